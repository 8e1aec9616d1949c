package com.renrevia.model;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

import org.junit.BeforeClass;

import com.renrevia.foundation.utilities.Application;
import com.webobjects.eocontrol.EOEditingContext;

/**
 * Starts the program once per test class, the way the README starts it, on the fresh in-memory
 * database of the test's own JVM (surefire forks one per class), and makes the rows that the jobs
 * start from through the model's own methods.
 */
public abstract class ProgramTestCase
{
	@BeforeClass
	public static void startProgram() throws Exception
	{
		if (Application.appInstance() == null)
		{
			Application.main(new String[0]);
		}
	}

	/**
	 * Starts the analytics collector stand-in and points the program's analytics client at it; the
	 * client reads the setting at each event.
	 */
	protected static void startCollector()
	{
		try
		{
			System.setProperty("analytics.collector.url", "http://127.0.0.1:" + servers.AnalyticsCollector.start(0) + "/events");
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Collects, from now on, the messages that the given loggers write.
	 */
	protected static List<String> captureMessages(Logger... loggers)
	{
		final List<String> messages = new CopyOnWriteArrayList<String>();
		AppenderSkeleton appender = new AppenderSkeleton()
		{
			protected void append(LoggingEvent event)
			{
				messages.add(event.getRenderedMessage());
			}

			public void close()
			{
			}

			public boolean requiresLayout()
			{
				return false;
			}
		};
		for (Logger logger : loggers)
		{
			logger.addAppender(appender);
		}
		return messages;
	}

	protected static Site newRepository(EOEditingContext ec, String referenceKey) throws Exception
	{
		Site repository = new Site();
		ec.insertObject(repository);
		repository.setReferenceKey(referenceKey);
		repository.generateObjectId(ec);
		repository.setName(Locale.defaultLocale(ec), referenceKey);
		return repository;
	}

	/** a view (child site); parent and view are saved, as generateObjectId reads the parent's OBJECTCOUNT from the database */
	protected static Site newView(Site parent, String referenceKey) throws Exception
	{
		EOEditingContext ec = parent.editingContext();
		ec.saveChanges();
		Site view = new Site();
		ec.insertObject(view);
		view.setReferenceKey(referenceKey);
		view.addObjectToBothSidesOfRelationshipWithKey(parent, Site.parentKey());
		view.generateObjectId(ec);
		view.setName(Locale.defaultLocale(ec), referenceKey);
		ec.saveChanges();
		return view;
	}

	/** a tag of the repository (a category or user group by its type), saved so the next sibling is numbered from the stored count */
	protected static Tag newTag(Site repository, Tag parent, LookupCode type, String referenceKey) throws Exception
	{
		EOEditingContext ec = repository.editingContext();
		Tag tag = new Tag();
		ec.insertObject(tag);
		tag.setLookupCode(type);
		tag.setOwnerSite(repository);
		tag.setReferenceKey(referenceKey);
		tag.setParent(parent);
		tag.generateObjectId(ec);
		tag.setName(Locale.defaultLocale(ec), referenceKey);
		ec.saveChanges();
		return tag;
	}

	protected static UserInformation newUser(EOEditingContext ec, Site repository, String login, String password)
	{
		UserInformation user = new UserInformation();
		ec.insertObject(user);
		user.setOwnerSite(repository);
		user.setLogin(login);
		user.setPassword(password);
		user.setFirstName(login);
		user.setLastName(login);
		user.setEmail(login + "@example.com");
		user.setActive();
		return user;
	}
}
