/*
 * Model class for user roles, adding only an explicit no-argument constructor.
 */
package com.renrevia.model;

public class UserRole extends _UserRole {

	public UserRole() {
		super();
	}
	
}
