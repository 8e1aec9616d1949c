package com.renrevia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.webobjects.eoaccess.EOUtilities;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOEnterpriseObject;

import er.extensions.eof.ERXGenericRecord;

/**
 * The entity model and the schema agree: an object of every concrete entity is inserted, saved,
 * fetched back and deleted through an editing context, join tables and TASKS included.
 */
public class EntityModelTest extends ProgramTestCase
{
	@Test
	public void everyEntityRoundTripsThroughItsTable() throws Exception
	{
		List<String[]> entities = concreteEntities();
		assertTrue(entities.size() > 150);
		for (String[] entity : entities)
		{
			EOEditingContext ec = EOFactory.actionEditingContext();
			int seeded = rowCount(entity[0]);
			ERXGenericRecord eo = (ERXGenericRecord) Class.forName(entity[1]).getDeclaredConstructor().newInstance();
			if (eo instanceof NotificationRecipients)
			{
				Notification notification = new Notification();
				ec.insertObject(notification);
				((NotificationRecipients) eo).setNotification(notification);
			}
			ec.insertObject((EOEnterpriseObject) eo);
			if (eo instanceof ContentTextPub)
			{
				ContentText contentText = new ContentText();
				ec.insertObject(contentText);
				((ContentTextPub) eo).setContentText(contentText);
			}
			if (eo instanceof Task)
			{
				((Task) eo).setOwnerSiteID(Site.SYSTEM_SITE_ID);
			}
			for (int i = 2; i < entity.length; i++)
			{
				eo.takeStoredValueForKey(entity[i].equals("instance") ? (Object) Integer.valueOf(7) : "K" + i, entity[i]);
			}
			ec.saveChanges();
			assertEquals(entity[0], seeded + 1, rowCount(entity[0]));
			ec.deleteObject((EOEnterpriseObject) eo);
			ec.saveChanges();
			assertEquals(entity[0], seeded, rowCount(entity[0]));
		}
	}

	private static int rowCount(String entityName)
	{
		return EOUtilities.objectsForEntityNamed(EOFactory.actionEditingContext(), entityName).count();
	}

	/**
	 * Entity name, class and the keys of a compound primary key, for every entity the model does not
	 * mark abstract and that has a class of its own (generic join records are made by the
	 * relationships that flatten through them).
	 */
	private static List<String[]> concreteEntities() throws Exception
	{
		List<String[]> entities = new ArrayList<String[]>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(EntityModelTest.class.getResourceAsStream("/Content.model"), "UTF-8"));
		String name = null, className = null, keys = "";
		boolean isAbstract = false;
		for (String line = reader.readLine(); line != null; line = reader.readLine())
		{
			String[] words = line.trim().split("\\s+");
			if (words[0].equals("entity"))
			{
				name = words[1];
				className = null;
				keys = "";
				isAbstract = false;
			}
			else if (words[0].equals("class"))
			{
				className = words[1];
			}
			else if (words[0].equals("abstract"))
			{
				isAbstract = true;
			}
			else if (words[0].equals("primaryKey"))
			{
				keys = line.trim().substring("primaryKey".length()).trim();
			}
			else if (words[0].equals("end") && !isAbstract && !className.equals(ERXGenericRecord.class.getName()))
			{
				entities.add((name + " " + className + (keys.length() > 0 ? " " + keys : "")).split(" "));
			}
		}
		reader.close();
		return entities;
	}
}
