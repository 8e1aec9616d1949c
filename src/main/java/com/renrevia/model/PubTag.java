/*
 * Adds no behavior; every member comes from _PubTag.
 */
package com.renrevia.model;

public class PubTag extends _PubTag {

}
