/*
 * Model class for user survey emails, adding only an explicit constructor.
 */
package com.renrevia.model;

public class UserSurveyEmails extends _UserSurveyEmails {

	public UserSurveyEmails() {
		super();
	}
 
}
