package com.renrevia.model;

/**
 *  Class which represents the workflow conditions for locales.
 *
 */
public class WorkflowConditionLocales extends _WorkflowConditionLocales {

}
