// Stand-in for WebObjects' com.webobjects.eocontrol.EOFetchSpecification: what to fetch (entity, qualifier, orderings)
// and how (limit, distinct, deep, refresh, raw rows).
package com.webobjects.eocontrol;

import com.webobjects.foundation.NSArray;

/**
 * Unlike WebObjects, which offers public getters such as entityName(), qualifier() and
 * fetchLimit(), this stub holds its settings in package fields only.
 */
public class EOFetchSpecification
{
	final String entityName;
	final EOQualifier qualifier;
	final NSArray sortOrderings;
	int fetchLimit;
	boolean usesDistinct;
	boolean isDeep = true;
	boolean refreshesRefetchedObjects;
	boolean fetchesRawRows;
	NSArray rawRowKeyPaths;

	public EOFetchSpecification(String entityName, EOQualifier qualifier, NSArray sortOrderings)
	{
		this.entityName = entityName;
		this.qualifier = qualifier;
		this.sortOrderings = sortOrderings;
	}

	public void setFetchLimit(int limit)
	{
		fetchLimit = limit;
	}

	public void setUsesDistinct(boolean b)
	{
		usesDistinct = b;
	}

	public void setIsDeep(boolean b)
	{
		isDeep = b;
	}

	public void setRefreshesRefetchedObjects(boolean b)
	{
		refreshesRefetchedObjects = b;
	}

	public void setFetchesRawRows(boolean b)
	{
		fetchesRawRows = b;
	}

	public void setRawRowKeyPaths(NSArray keyPaths)
	{
		rawRowKeyPaths = keyPaths;
	}

	@Override
	public String toString()
	{
		return "<EOFetchSpecification entity=" + entityName + " qualifier=" + qualifier + " sortOrderings=" + sortOrderings + " fetchLimit="
			+ fetchLimit + " distinct=" + usesDistinct + " deep=" + isDeep + " refresh=" + refreshesRefetchedObjects + " rawRows="
			+ (fetchesRawRows || rawRowKeyPaths != null) + ">";
	}
}
