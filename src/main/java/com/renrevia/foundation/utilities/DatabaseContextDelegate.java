package com.renrevia.foundation.utilities;

import com.renrevia.foundation.exceptions.CVIOException;

import java.util.UUID;

/**
 * Primary keys. Every RECORDID is a GUID string; the EOF stand-in takes its keys from here at
 * insertObject, and hand-written JDBC inserts (ContentAttributeSummary, GSRSearchResult,
 * ContentUserVisit, the content import) do the same, so both kinds of rows share one key format.
 */
public final class DatabaseContextDelegate
{
	private DatabaseContextDelegate()
	{
	}

	/**
	 * A new GUID (36 characters, e.g. "3f2b8c1e-9a4d-4e57-b0c2-7d1e5a9f6b30").
	 */
	public static String newPrimaryKey() throws CVIOException
	{
		return UUID.randomUUID().toString();
	}
}
