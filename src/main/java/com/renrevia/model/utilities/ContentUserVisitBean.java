/*
 * Carries one visit row between JDBC reading code and its callers: nine private fields, each with
 * a plain getter and setter that store and return the value unchanged. Nothing is validated,
 * defaulted or derived. Every field stays null until its setter is called, and any caller may
 * change it afterwards.
 */
package com.renrevia.model.utilities;

import java.sql.Timestamp;

/**
 * Plain holder for one CONTENTUSERVISIT row, as ContentUserVisit reads it with JDBC.
 */
public class ContentUserVisitBean
{
	/**
	 * The identifiers, the address and the locale are kept as Strings, and no format is checked
	 * here.
	 */
	private String recordID;
	private String contentID;
	private String contentChannelID;
	private String ipAddress;
	private String localeID;
	private String userID;
	private String userName;
	/**
	 * Both dates use java.sql.Timestamp, the type JDBC result sets give for timestamp columns, so
	 * values can be stored without conversion.
	 */
	private Timestamp dateAdded;
	private Timestamp dateModified;

	public String getRecordID()
	{
		return recordID;
	}

	public void setRecordID(String recordID)
	{
		this.recordID = recordID;
	}

	public String getContentID()
	{
		return contentID;
	}

	public void setContentID(String contentID)
	{
		this.contentID = contentID;
	}

	public String getContentChannelID()
	{
		return contentChannelID;
	}

	public void setContentChannelID(String contentChannelID)
	{
		this.contentChannelID = contentChannelID;
	}

	public String getIpAddress()
	{
		return ipAddress;
	}

	public void setIpAddress(String ipAddress)
	{
		this.ipAddress = ipAddress;
	}

	public String getLocaleID()
	{
		return localeID;
	}

	public void setLocaleID(String localeID)
	{
		this.localeID = localeID;
	}

	public String getUserID()
	{
		return userID;
	}

	public void setUserID(String userID)
	{
		this.userID = userID;
	}

	public String getUserName()
	{
		return userName;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	public Timestamp getDateAdded()
	{
		return dateAdded;
	}

	public void setDateAdded(Timestamp dateAdded)
	{
		this.dateAdded = dateAdded;
	}

	public Timestamp getDateModified()
	{
		return dateModified;
	}

	public void setDateModified(Timestamp dateModified)
	{
		this.dateModified = dateModified;
	}
}
