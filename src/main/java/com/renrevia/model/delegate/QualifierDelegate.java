package com.renrevia.model.delegate;

import com.renrevia.model.AbstractEO;
import com.renrevia.model.Site;
import com.renrevia.model.Tag;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOKeyValueQualifier;
import com.webobjects.eocontrol.EOOrQualifier;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSMutableSet;

import java.util.Enumeration;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Static helpers that turn dotted objectIDs into EOQualifiers. An ID counts as a child of every
 * kept ID that is a string prefix of it.
 */
public class QualifierDelegate {
	public static Logger logger = Logger.getLogger(QualifierDelegate.class);

	/**
	 * This method returns an EOQualifier that takes a list of Sites and
	 * consolidates any addresses that have a hierarchical relationship.  For
	 * example if the parent has siblings, the list of siblings will be
	 * replaces by the parent. The resulting set of objectIDs will return an EOQualifier
	 * @param sites
	 * @param key
	 * @return
	 */

	public static EOQualifier sitesObjectIDQualifier(NSArray sites, String key)
	{
		NSMutableArray qualifiers = null;
		NSMutableArray objectIDArray = new NSMutableArray();
		EOQualifier siteQualifier = null;
		String siteObjectID;
		String string;

		// A null list returns null. An empty list returns an OR qualifier with no clauses.
		if(sites!=null)
		{
			try {
				qualifiers = new NSMutableArray();

				int i=sites.count();
				boolean found;
				// Walks the sites from last to first. objectIDArray keeps only IDs that no other
				// kept ID is a prefix of. Example: 1.1.1, 1.1, 1.2 leaves 1.2 and 1.1.
				while(i>0){
					i--;
					siteObjectID=((Site)sites.objectAtIndex(i)).objectID();
					found=false;
					if(objectIDArray!=null && objectIDArray.count()>0){
						int j=objectIDArray.count();
						while(j>0){
							j--;
							string=(String)objectIDArray.objectAtIndex(j);
							// A kept ID is a prefix of this site, so the site is already covered
							// and must not be added. The second check is skipped for this entry.
							if(siteObjectID.startsWith(string)){
								found=true;
								continue;
							}
							// The site is a prefix of a kept ID, so the descendant is dropped and
							// the site takes its place. Scanning downward keeps the indices still
							// to visit valid after the removal and the append.
							if(string.startsWith(siteObjectID))
							{
								objectIDArray.removeObject(string);
								if(!objectIDArray.containsObject(siteObjectID)){
									objectIDArray.addObject(siteObjectID);

								}
								found=true;
							}
						}
						if(!found){
							if(!objectIDArray.containsObject(siteObjectID)){
								objectIDArray.addObject(siteObjectID);

							}
						}
					} else {
						if(!objectIDArray.containsObject(siteObjectID)){
							objectIDArray.addObject(siteObjectID);

						}
					}
				}
				if(objectIDArray!=null){

					int i2=objectIDArray.count();
					while(i2>0){
						i2--;
						string=(String)objectIDArray.objectAtIndex(i2);
						// Each kept ID becomes a LIKE on its prefix. For example, 1.1 yields
						// "1.1*", which matches 1.1 and everything below it.
						qualifiers.addObject(new EOKeyValueQualifier(key, EOQualifier.QualifierOperatorLike,string + "*"));

					}
				}
				siteQualifier = new EOOrQualifier(qualifiers);
			} catch (Exception ex) {
				// Any failure is logged, and the method returns null instead of a partial
				// qualifier.
				Logger.getLogger(QualifierDelegate.class).error(ex, ex);
			}
		}

		return siteQualifier;
	}

	/**
	 * This method removes any hierarchical objectIds inside a jointed list
	 * For example if the list is 1.1.1,1.1,1.2 it would return 1.1,1.2,
	 * removing 1.1.1 since 1.1 contains that item.  This is used for building
	 * query constraints so that if one item contains another
	 * @param objectIDs
	 * @return filtered list of objectIds
	 */
	public static NSMutableArray<String> hierarchicalObjectIds(NSArray<String> objectIDs)
	{
	    // Stays null when objectIDs is empty, so callers get null rather than an empty array. A
	    // null argument throws at the count below.
	    NSMutableArray<String> objectIDArray = null;
	    String tagObjectID;
	    String string;
	    boolean found;
	    int i = objectIDs.count();
	    // Same reduction as sitesObjectIDQualifier, over plain strings. Reading from the end, an
	    // ID is dropped when a kept ID is its prefix, and it replaces any kept ID it is a prefix
	    // of.
	    while (i > 0) {
	        if (objectIDArray == null) {
	            objectIDArray = new NSMutableArray();
	        }

	        i--;
	        tagObjectID = (String) objectIDs.objectAtIndex(i);
	        found = false;
	        if (objectIDArray.count() > 0) {
	            int j = objectIDArray.count();
	            while (j > 0) {
	                j--;
	                string = (String) objectIDArray.objectAtIndex(j);
	                if (tagObjectID.startsWith(string)) {
	                    found = true;
	                    continue;
	                }

	                if (string.startsWith(tagObjectID)) {
	                    objectIDArray.removeObject(string);
	                    if (!objectIDArray.containsObject(tagObjectID)) {
	                        objectIDArray.addObject(tagObjectID);
	                    }

	                    found = true;
	                }
	            }
	            if (!found) {
	                if (!objectIDArray.containsObject(tagObjectID)) {
	                    objectIDArray.addObject(tagObjectID);
	                }
	            }
	        } else {
	            // Only the first ID read lands here, because nothing is removed without a
	            // replacement being added.
	            objectIDArray.addObject(tagObjectID);
	        }
	    }
	    return objectIDArray;
	}

	/**
	 * This method returns an EOQualifier that takes a list of tags and
	 * consolidates any tags that have a hierarchical relationship.  For
	 * example if U.S has children, the list of children will be
	 * replaces by the parent. The resulting set of objectIDs will return an EOQualifier
	 * @param tags
	 * @param key
	 * @return EOQualifier
	 */
	public static EOQualifier tagObjectIDQualifier(NSArray tags, String key)
	{
		NSMutableArray qualifiers = null;
		EOQualifier tagQualifier = null;
		String tagObjectID;
		String string;

		if(tags!=null)
		{
			// IDs are collected in reverse, and hierarchicalObjectIds reads from the end again, so
			// the tags are reduced in their original order.
			NSMutableArray<String> objectIDs = new NSMutableArray<String>();
			int numTags = tags.count();
			while(numTags>0){
				numTags--;
				tagObjectID=((Tag)tags.objectAtIndex(numTags)).objectID();

				objectIDs.add(tagObjectID);
			}
			try {
				qualifiers = new NSMutableArray();
	            NSMutableArray objectIDArray = QualifierDelegate.hierarchicalObjectIds(objectIDs);
				// Null here means tags was empty. The result is then an OR with no clauses.
				if(objectIDArray!=null){

					int i2=objectIDArray.count();
					while(i2>0){
						i2--;
						string=(String)objectIDArray.objectAtIndex(i2);
						qualifiers.addObject(new EOKeyValueQualifier(key,EOQualifier.QualifierOperatorLike, string + "*"));

					}
				}
				tagQualifier = new EOOrQualifier(qualifiers);
			} catch (Exception ex) {
				Logger.getLogger(QualifierDelegate.class).error(ex, ex);
			}
		}

		return tagQualifier;
	}
	
	/**
	 * Same reduction as sitesObjectIDQualifier over Tag IDs. The LIKE clauses are then joined with
	 * OR, or with AND when orQualifier is false. With AND, every clause must match the same key.
	 */
	public static EOQualifier tagObjectIDQualifier(NSArray tags, String key, boolean orQualifier)
	{
		NSMutableArray qualifiers = null;
		NSMutableArray objectIDArray = new NSMutableArray();
		EOQualifier tagQualifier = null;
		String tagObjectID;
		String string;

		if(tags!=null)
		{
			try {
				qualifiers = new NSMutableArray();

				int i=tags.count();
				boolean found;
				while(i>0){
					i--;
					tagObjectID=((Tag)tags.objectAtIndex(i)).objectID();
					found=false;
					if(objectIDArray!=null && objectIDArray.count()>0){
						int j=objectIDArray.count();
						while(j>0){
							j--;
							string=(String)objectIDArray.objectAtIndex(j);
							if(tagObjectID.startsWith(string)){
								found=true;
								continue;
							}
							if(string.startsWith(tagObjectID))
							{
								objectIDArray.removeObject(string);
								if(!objectIDArray.containsObject(tagObjectID)){
									objectIDArray.addObject(tagObjectID);

								}
								found=true;
							}
						}
						if(!found){
							if(!objectIDArray.containsObject(tagObjectID)){
								objectIDArray.addObject(tagObjectID);

							}
						}
					} else {
						if(!objectIDArray.containsObject(tagObjectID)){
							objectIDArray.addObject(tagObjectID);

						}
					}
				}
				if(objectIDArray!=null){

					int i2=objectIDArray.count();
					while(i2>0){
						i2--;
						string=(String)objectIDArray.objectAtIndex(i2);
						qualifiers.addObject(new EOKeyValueQualifier(key,EOQualifier.QualifierOperatorLike, string + "*"));

					}
				}
				if(orQualifier)
				{
					tagQualifier = new EOOrQualifier(qualifiers);
				}
				else
				{
					tagQualifier = new EOAndQualifier(qualifiers);
				}
			} catch (Exception ex) {
				Logger.getLogger(QualifierDelegate.class).error(ex, ex);
			}
		}

		return tagQualifier;
	}	
	

	/**
	 * This method takes a array of views and builds a reverse qualifier query so that
	 * each view's ancestors are included on the query as well.
	 * For example if US.CA was added to the query it will add 'US' and 'US.CA'
	 * and return an EOQualifier for use on a query
	 * @param views
	 * @param keyPath
	 * @return
	 */

	public static EOQualifier reverseViewsQualifier(NSArray views, String keyPath)
	{
		// A null views array throws here. An empty one yields an OR with no clauses.
		Enumeration e= views.objectEnumerator();
		// A set, so ancestors shared by several views appear once: US.CA and US.NY give US, US.CA
		// and US.NY. Set order is unspecified, so the clause order is too.
		NSMutableSet objectIds = new NSMutableSet();
		NSMutableArray viewArgs = new NSMutableArray();

		while(e.hasMoreElements())
			objectIds.addObjectsFromArray(QualifierDelegate.disectObjectId(((Site)e.nextElement()).objectID(), null));
		if(objectIds!=null)
		{
			e=objectIds.objectEnumerator();
			while (e.hasMoreElements())
				viewArgs.addObject(AbstractEO.equalsQualifier(keyPath, (String)e.nextElement()));
		}
		EOOrQualifier viewsQualifier = new EOOrQualifier(viewArgs);
		return viewsQualifier;
	}

	/**
	 * This method takes an array of tags and builds a reverse qualifier query so that
	 * each tag's ancestors are included in the query as well.
	 * For example if US.CA was added to the query it will add 'US' and 'US.CA'
	 * and return an EOQualifier for use on a query
	 * @param tags
	 * @param keyPath
	 * @return
	 */

	public static EOQualifier reverseTagQualifier(NSArray tags, String keyPath)
	{
		// Same expansion as reverseViewsQualifier, but each element must be a Tag.
		Enumeration e= tags.objectEnumerator();
		NSMutableSet objectIds = new NSMutableSet();
		NSMutableArray tagArgs = new NSMutableArray();
		while(e.hasMoreElements())
			objectIds.addObjectsFromArray(QualifierDelegate.disectObjectId(((Tag)e.nextElement()).objectID(), null));
		if(objectIds!=null)
		{
			e=objectIds.objectEnumerator();
			while (e.hasMoreElements())
				tagArgs.addObject(AbstractEO.equalsQualifier(keyPath, (String)e.nextElement()));
		}

		EOOrQualifier viewsQualifier = new EOOrQualifier(tagArgs);
		return viewsQualifier;
	}

	/**
	 * This method takes and objectId and returns an array of objectIds
	 * that are built by a sub part of String objectId at each point of the '.'
	 * For example: the string 'US.CA' will return 'US', 'US.CA'.  The
	 * order it is returned is from the first segment up to the full objectId;
	 * the wildCard, if given, is appended to the last entry.
	 * @param value to disect
	 * @param wildCard value
	 * @return NSArray - disected array of objectIds
	 */
	public static NSArray disectObjectId(String value, String wildCard)
	{
		NSMutableArray keys = new NSMutableArray();
		NSMutableArray results = new NSMutableArray();
		// Null or empty input returns an empty array.
		if(value!=null && !value.equals(""))
		{
			// Splits only when a dot appears after the first character. A value with no dot, or
			// one starting with a dot, is kept whole as a single entry.
			if(value.indexOf(".")>0)
			{
				// Empty segments are dropped and the rest are rejoined with single dots, so
				// "US..CA" gives US and US.CA.
				StringTokenizer st = new StringTokenizer(value, ".", false);

				while (st.hasMoreTokens())
					keys.addObject(st.nextToken());
			}
			else
				keys.addObject(value);

			StringBuffer sb = new StringBuffer();
			int count = keys.count();
			for(int i =0; i<count;i++)
			{
				if(i!=0)
					sb.append(".");
				sb.append((String)keys.objectAtIndex(i));
				// The wildcard goes on the last entry only: "US.CA" with "*" gives US and US.CA*.
				if(i==(count-1) && wildCard != null){
					sb.append(wildCard);
				}
				results.addObject(sb.toString());
			}
		}
		return results;
	}
}
