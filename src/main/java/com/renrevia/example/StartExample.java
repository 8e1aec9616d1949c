package com.renrevia.example;

import com.renrevia.foundation.utilities.Application;
import com.renrevia.model.EOFactory;
import com.renrevia.model.Locale;
import com.renrevia.model.Site;
import com.renrevia.model.UserInformation;
import com.webobjects.eocontrol.EOEditingContext;

/**
 * The README's example: does the web host's part. It starts the application, creates a repository
 * and a user in it, saves, logs that user in and prints what came back.
 */
public class StartExample
{
	public static void main(String[] args) throws Exception
	{
		Application.main(args);
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = new Site();
		ec.insertObject(repository);
		repository.setReferenceKey("DEMO");
		repository.generateObjectId(ec);
		repository.setName(Locale.defaultLocale(ec), "Demo repository");
		UserInformation user = new UserInformation();
		ec.insertObject(user);
		user.setOwnerSite(repository);
		user.setLogin("Admin");
		user.setPassword("s3cret");
		user.setFirstName("Ada");
		user.setLastName("Admin");
		user.setEmail("admin@example.com");
		user.setActive();
		ec.saveChanges();
		UserInformation loggedIn = UserInformation.userWithIDAndPasswordInSite(ec, repository, "admin", "s3cret");
		System.out.println("Logged in: " + (loggedIn == null ? null : loggedIn.login() + " (" + loggedIn.guid() + ") in " + repository.objectID()));
		UserInformation refused = UserInformation.userWithIDAndPasswordInSite(ec, repository, "admin", "wrong");
		System.out.println("Wrong password: " + refused);
	}
}
