/*
 * Entity with no behavior beyond its generated superclass.
 */
package com.renrevia.model;

public class SurveySite extends _SurveySite {
}
