/*
 * Model class for user locales with no behavior beyond its superclass.
 */
package com.renrevia.model;

public class UserLocale extends _UserLocale {
}
