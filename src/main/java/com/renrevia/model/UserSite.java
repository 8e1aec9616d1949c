/*
 * Model class for user sites, adding only an explicit no-argument constructor.
 */
package com.renrevia.model;

public class UserSite extends _UserSite {

	public UserSite() {
		super();
	}
	
}
