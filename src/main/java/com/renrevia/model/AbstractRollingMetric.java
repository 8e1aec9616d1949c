/*
 * Declares no members; every field and method comes from its superclass.
 */
package com.renrevia.model;

public abstract class AbstractRollingMetric extends _AbstractRollingMetric {

}
