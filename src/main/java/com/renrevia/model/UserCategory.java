/*
 * Model class for user categories, adding nothing beyond its generated superclass.
 */
package com.renrevia.model;

public class UserCategory extends _UserCategory {

	public UserCategory() {
		super();
	}
}
