/*
 * Adds nothing to its parent class; every member is inherited.
 */
package com.renrevia.model;

public class DBMessageData extends _DBMessageData
{
}
