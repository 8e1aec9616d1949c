/*
 * Entity with no behavior beyond its generated superclass.
 */
package com.renrevia.model;

public class SurveyResultsNewsLetter extends _SurveyResultsNewsLetter {
}
