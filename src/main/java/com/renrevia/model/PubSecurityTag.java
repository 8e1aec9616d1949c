/*
 * Adds no behavior; every member comes from _PubSecurityTag.
 */
package com.renrevia.model;

public class PubSecurityTag extends _PubSecurityTag {

}
