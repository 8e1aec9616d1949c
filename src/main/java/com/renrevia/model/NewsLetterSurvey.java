/*
 * Adds nothing to _NewsLetterSurvey, so every member is inherited.
 */
package com.renrevia.model;

public class NewsLetterSurvey extends _NewsLetterSurvey {
}
