/*
 * Turns a sort choice plus a direction into EOSortOrdering objects on ContentText or
 * ContentTextPub keys. The choice comes either as a LookupCode, matched on its systemValue string,
 * or as one of the int COMPARE_ constants. The direction is descending unless the direction
 * LookupCode's systemValue is exactly "ASCENDING". The orderArray variants and
 * orderContentTextPubArray sort the given array in memory and return the result. The
 * eoSortOrderingsFor methods return the orderings without applying them. Text keys such as
 * identifiers, document ID and user name swap in a case-insensitive selector, while date, version
 * and workflow keys compare with the plain one.
 */
package com.renrevia.model.delegate;

import com.renrevia.foundation.database.SQLHelper;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.model.ContentText;
import com.renrevia.model.ContentTextPub;
import com.renrevia.model.LookupCode;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSSelector;

public class ContentSortDelegate
{
	public static final int DIRECTION_ASCENDING = 0;
	public static final int DIRECTION_DESCENDING = 1;

	// number keyed sort options
	public static final int COMPARE_STATUS = 0;
	/**
	 * These int codes are read by eoSortOrderingsForNonCodes and orderArray(NSArray, int,
	 * LookupCode). Each one maps to one or two ContentText keys.
	 */
	public static final int COMPARE_WORKFLOW = 1;
	public static final int COMPARE_VERSION = 2;
	public static final int COMPARE_DOCID = 4;
	public static final int COMPARE_MODAUTHOR = 5;
	public static final int COMPARE_MASTERIDENTIFIERS = 6;
	public static final int COMPARE_START_DATE = 7;
	public static final int COMPARE_END_DATE = 8;
	public static final int COMPARE_DATE_ADDED = 9;
	public static final int COMPARE_DATE_MODIFIED = 10;
	public static final int COMPARE_EVENT_START_DATE = 11;
	public static final int COMPARE_EVENT_END_DATE = 12;
	public static final int COMPARE_TRANSLATION_TYPE = 13;
	
	/**
	 * Sorts an NSArray of content texts using LookupCodes which represent the type of sort the user would like to use.
	 */
	public static NSArray orderArray (NSArray contentTextArray, LookupCode sortCode, LookupCode sortType) 
	{
		// we have to have some default direction, descending is default
		boolean ascending = false;
		
		// if a direction was passed in
		if (sortType != null)
		{
			// Only the exact string ASCENDING switches the direction. Any other value, like a null
			// sortType, keeps the descending default.
			if (sortType.systemValue().equals("ASCENDING"))
				ascending = true;
		}
		
		NSSelector selector = null;
		
		if (ascending)
		{
			selector = EOSortOrdering.CompareAscending;
		}
		else
		{
			selector = EOSortOrdering.CompareDescending;
		}
		
		// The branches are separate ifs, but systemValue can equal at most one literal, so at most
		// one sort runs. An unmatched code returns the input array as it was passed.
		// sortedArrayUsingKeyOrderArray returns a sorted array, and that array replaces the local
		// reference.
		if (sortCode.systemValue().equals("SEARCH_SORT_START_DATE") )
        {
			NSArray orderings = new NSArray(EOSortOrdering.sortOrderingWithKey(ContentText.displayStartDateKey(), selector));
			contentTextArray = EOSortOrdering.sortedArrayUsingKeyOrderArray(contentTextArray, orderings);
        }
		
		if (sortCode.systemValue().equals("SEARCH_SORT_END_DATE") )
        {
			NSArray orderings = new NSArray(EOSortOrdering.sortOrderingWithKey(ContentText.displayEndDateKey(), selector));
			contentTextArray = EOSortOrdering.sortedArrayUsingKeyOrderArray(contentTextArray, orderings);
        }
		
		
		if (sortCode.systemValue().equals("SEARCH_SORT_DATE_ADDED") )
        {
			NSArray orderings = new NSArray(EOSortOrdering.sortOrderingWithKey(ContentText.createDateKey(), selector));
			contentTextArray = EOSortOrdering.sortedArrayUsingKeyOrderArray(contentTextArray, orderings);
        }
		
		if (sortCode.systemValue().equals("SEARCH_SORT_DATE_MODIFIED") )
        {
			NSArray orderings = new NSArray(EOSortOrdering.sortOrderingWithKey(ContentText.dateAddedKey(), selector));
			contentTextArray = EOSortOrdering.sortedArrayUsingKeyOrderArray(contentTextArray, orderings);
        }
		
        if (sortCode.systemValue().equals("SEARCH_SORT_EVENT_START_DATE" ))
        {
        	NSArray orderings = new NSArray(EOSortOrdering.sortOrderingWithKey(ContentText.eventStartDateKey(), selector));
			contentTextArray = EOSortOrdering.sortedArrayUsingKeyOrderArray(contentTextArray, orderings);
        }
        
		if (sortCode.systemValue().equals("SEARCH_SORT_EVENT_END_DATE" ))
        {
			NSArray orderings = new NSArray(EOSortOrdering.sortOrderingWithKey(ContentText.eventEndDateKey(), selector));
			contentTextArray = EOSortOrdering.sortedArrayUsingKeyOrderArray(contentTextArray, orderings);
        }        
		
		// Master identifiers are text, so the direction selector is replaced with a
		// case-insensitive one. No later branch can also match, so this replacement cannot affect
		// another key.
		if (sortCode.systemValue().equals("SEARCH_SORT_MASTER_IDENTIFIER") )
        {
			if ( ascending )
				selector = EOSortOrdering.CompareCaseInsensitiveAscending;
			else
				selector = EOSortOrdering.CompareCaseInsensitiveDescending;
			
			NSArray orderings = new NSArray(EOSortOrdering.sortOrderingWithKey(ContentText.indexMasterIdentifiersKey(), selector));
			contentTextArray = EOSortOrdering.sortedArrayUsingKeyOrderArray(contentTextArray, orderings);
        }
		
		// This is a key path followed from each element through content and then getDefaultMetric
		// to its count. The values found there are compared with the direction selector.
		if (sortCode.systemValue().equals("SEARCH_SORT_TOTAL_IMPRESSIONS") )
        {
			NSArray orderings = new NSArray(EOSortOrdering.sortOrderingWithKey("content.getDefaultMetric.count", selector));
			contentTextArray = EOSortOrdering.sortedArrayUsingKeyOrderArray(contentTextArray, orderings);
        }
		
		if (sortCode.systemValue().equals("SEARCH_SORT_LAST_ACCESSED") )
        {
			NSArray orderings = new NSArray(EOSortOrdering.sortOrderingWithKey("content.getDefaultMetric.lastAccessed", selector));
			contentTextArray = EOSortOrdering.sortedArrayUsingKeyOrderArray(contentTextArray, orderings);
        }
		
		return contentTextArray;
	}
	
	/**
	 * Uses the same string mapping for ContentTextPub elements, but takes no direction argument.
	 * Date keys always sort descending, and master identifiers always sort case-insensitive
	 * ascending. The event-date and metric codes have no branch here, so they return the input
	 * unchanged.
	 */
	public static NSArray orderContentTextPubArray (NSArray contentTextArray, LookupCode sortCode) 
	{
		if (sortCode.systemValue().equals("SEARCH_SORT_START_DATE") )
        {
			NSArray orderings = new NSArray(EOSortOrdering.sortOrderingWithKey(ContentTextPub.displayStartDateKey(), EOSortOrdering.CompareDescending));
			contentTextArray = EOSortOrdering.sortedArrayUsingKeyOrderArray(contentTextArray, orderings);
        }
		
		if (sortCode.systemValue().equals("SEARCH_SORT_END_DATE") )
        {
			NSArray orderings = new NSArray(EOSortOrdering.sortOrderingWithKey(ContentTextPub.displayEndDateKey(), EOSortOrdering.CompareDescending));
			contentTextArray = EOSortOrdering.sortedArrayUsingKeyOrderArray(contentTextArray, orderings);
        }
		
		
		if (sortCode.systemValue().equals("SEARCH_SORT_DATE_ADDED") )
        {
			NSArray orderings = new NSArray(EOSortOrdering.sortOrderingWithKey(ContentTextPub.dateAddedKey(), EOSortOrdering.CompareDescending));
			contentTextArray = EOSortOrdering.sortedArrayUsingKeyOrderArray(contentTextArray, orderings);
        }
		
		if (sortCode.systemValue().equals("SEARCH_SORT_DATE_MODIFIED") )
        {
			NSArray orderings = new NSArray(EOSortOrdering.sortOrderingWithKey(ContentTextPub.dateAddedKey(), EOSortOrdering.CompareDescending));
			contentTextArray = EOSortOrdering.sortedArrayUsingKeyOrderArray(contentTextArray, orderings);
        }
		
		if (sortCode.systemValue().equals("SEARCH_SORT_MASTER_IDENTIFIER") )
        {
			NSArray orderings = new NSArray(EOSortOrdering.sortOrderingWithKey(ContentTextPub.indexMasterIdentifiersKey(), EOSortOrdering.CompareCaseInsensitiveAscending));
			contentTextArray = EOSortOrdering.sortedArrayUsingKeyOrderArray(contentTextArray, orderings);
        }
		
		return contentTextArray;
	}
	
	
	/**
	 * Gets the date-added LookupCode through ec, which can throw CVDatabaseException, then passes
	 * a null direction. The result is therefore ordered by createDate, newest first.
	 */
	public static NSArray orderArraytByDateAdded(EOEditingContext ec, NSArray contentTextArray) throws CVDatabaseException 
	{
		LookupCode sortCode = LookupCode.searchResultSortDateAddedLookupCode(ec);
		
		return orderArray(contentTextArray, sortCode, null);
	}


	
	/**
	 * This method returns an NSArray of EOSortOrdering elements in order to perform a sort using a LookupCode as the sort type
	 */
	public static NSArray eoSortOrderingsForCodes(LookupCode sortCode, LookupCode sortType) 
	{
		
		// we have to have some default direction, descending is default
		boolean ascending = false;
		
		// if a direction was passed in
		if (sortType != null)
		{
			// Same direction rule as orderArray: only ASCENDING turns it around, and a null
			// sortType stays descending.
			if (sortType.systemValue().equals("ASCENDING"))
				ascending = true;
		}
		
		NSSelector selector = null;
		
		if (ascending)
		{
			selector = EOSortOrdering.CompareAscending;
		}
		else
		{
			selector = EOSortOrdering.CompareDescending;
		}
		
		// Collects the orderings that orderArray(LookupCode) would apply and returns them
		// unapplied, so the caller applies them. SEARCH_SORT_TOTAL_IMPRESSIONS,
		// SEARCH_SORT_LAST_ACCESSED and any unmatched code have no branch here, so they yield an
		// empty array.
		NSMutableArray results = new NSMutableArray();
		
		if (sortCode.systemValue().equals("SEARCH_SORT_START_DATE") )
        {
			results.addObject(EOSortOrdering.sortOrderingWithKey(ContentText.displayStartDateKey(), selector));
        }
		
		if (sortCode.systemValue().equals("SEARCH_SORT_END_DATE") )
        {
			results.addObject(EOSortOrdering.sortOrderingWithKey(ContentText.displayEndDateKey(), selector));
        }
		
		
		if (sortCode.systemValue().equals("SEARCH_SORT_DATE_ADDED") )
        {
			results.addObject(EOSortOrdering.sortOrderingWithKey(ContentText.createDateKey(), selector));
        }
		
		if (sortCode.systemValue().equals("SEARCH_SORT_DATE_MODIFIED") )
        {
			results.addObject(EOSortOrdering.sortOrderingWithKey(ContentText.dateAddedKey(), selector));
        }
		
        if (sortCode.systemValue().equals("SEARCH_SORT_EVENT_START_DATE" ))
        {
        	results.addObject(EOSortOrdering.sortOrderingWithKey(ContentText.eventStartDateKey(), selector));
        }
        
		if (sortCode.systemValue().equals("SEARCH_SORT_EVENT_END_DATE" ))
        {
			results.addObject(EOSortOrdering.sortOrderingWithKey(ContentText.eventEndDateKey(), selector));
        }     		
		
		if (sortCode.systemValue().equals("SEARCH_SORT_MASTER_IDENTIFIER") )
        {
			// Here the case-insensitive selectors come from SQLHelper, whereas
			// orderArray(LookupCode) uses the EOSortOrdering constants. Reassigning the selector
			// is confined to this branch, because only one literal can match.
			if ( ascending )
				selector = SQLHelper.compareCaseInsensitiveAscending();
			else
				selector = SQLHelper.compareCaseInsensitiveDescending();
			
			results.addObject(EOSortOrdering.sortOrderingWithKey(ContentText.indexMasterIdentifiersKey(), selector));
        }
		
		
		return results;
	}
	
	/**
	 * This method returns an NSArray of EOSortOrdering elements in order to perform a sort using an integer as the sort type
	 */
	public static NSArray eoSortOrderingsForNonCodes(int sortCode, LookupCode sortType)
	{
		// we have to have some default direction, descending is default
		boolean ascending = false;
		
		// if a direction was passed in
		if (sortType != null)
		{
			// A null sortType or any value other than ASCENDING leaves the sort descending.
			if (sortType.systemValue().equals("ASCENDING"))
				ascending = true;
		}
		
		NSSelector selector = null;
		
		if ( ascending )
		{
			selector = EOSortOrdering.CompareAscending;
		}
		else
		{
			selector = EOSortOrdering.CompareDescending;
		}
		
		// Both case-insensitive selectors are fetched once up front. Document ID, user name and
		// master identifier branches switch to them. Date, version, workflow and translation
		// branches keep the plain selector.
		NSSelector compareCaseInsensitiveAscending = SQLHelper.compareCaseInsensitiveAscending();
		NSSelector compareCaseInsensitiveDescending = SQLHelper.compareCaseInsensitiveDescending();
		
		NSMutableArray results = new NSMutableArray();

		// sortCode is compared against distinct constants, so at most one branch adds orderings.
		// The selector swap inside one branch is therefore never seen by another branch.
		if ( sortCode == COMPARE_DOCID )
		{
        	if ( ascending )
        		selector = compareCaseInsensitiveAscending;
        	else
        		selector = compareCaseInsensitiveDescending;
			
			results.addObject(EOSortOrdering.sortOrderingWithKey(ContentText.documentIDKey(), selector));
		}

		if ( sortCode == COMPARE_MODAUTHOR )
		{
        	if ( ascending )
        		selector = compareCaseInsensitiveAscending;
        	else
        		selector = compareCaseInsensitiveDescending;
			
			results.addObject(EOSortOrdering.sortOrderingWithKey(ContentText.userNameKey(), selector));
		}
		
		// This branch adds two orderings: major version first, with minor version only breaking
		// ties. Ascending, versions 2.1, 1.5 and 2.0 come out as 1.5, 2.0, 2.1.
		if ( sortCode == COMPARE_VERSION )
		{
			results.addObject(EOSortOrdering.sortOrderingWithKey(ContentText.majorVersionKey(), selector));
			results.addObject(EOSortOrdering.sortOrderingWithKey(ContentText.minorVersionKey(), selector));
		}
        
        if ( sortCode == COMPARE_MASTERIDENTIFIERS )
        {
        	if ( ascending )
        		selector = compareCaseInsensitiveAscending;
        	else
        		selector = compareCaseInsensitiveDescending;
			
			results.addObject(EOSortOrdering.sortOrderingWithKey(ContentText.indexMasterIdentifiersKey(), selector));
        }
        
        if (sortCode == COMPARE_START_DATE)
        {
			results.addObject(EOSortOrdering.sortOrderingWithKey(ContentText.displayStartDateKey(), selector));
        }
		
		if (sortCode == COMPARE_END_DATE )
        {
			results.addObject(EOSortOrdering.sortOrderingWithKey(ContentText.displayEndDateKey(), selector));
        }
		
		if (sortCode == COMPARE_DATE_ADDED )
        {
			results.addObject(EOSortOrdering.sortOrderingWithKey(ContentText.createDateKey(), selector));
        }
		
		if (sortCode == COMPARE_DATE_MODIFIED )
        {
			results.addObject(EOSortOrdering.sortOrderingWithKey(ContentText.dateAddedKey(), selector));
        }
		
        if (sortCode == COMPARE_EVENT_START_DATE)
        {
        	results.addObject(EOSortOrdering.sortOrderingWithKey(ContentText.eventStartDateKey(), selector));
        }
        
		if (sortCode == COMPARE_EVENT_END_DATE )
        {
			results.addObject(EOSortOrdering.sortOrderingWithKey(ContentText.eventEndDateKey(), selector));
        }
		
		// Sorts by the value ContentText's workflow step sort-order key path reaches on each
		// element, using the plain direction selector.
		if ( sortCode == COMPARE_WORKFLOW )
		{
			results.addObject(EOSortOrdering.sortOrderingWithKey(ContentText.workflowStepSortOrderKeypath(), selector));
		}

        // Both orderings share one direction. Descending puts the highest basedMajorVersion first
        // and, within it, the newest createDate first.
        if (sortCode == COMPARE_TRANSLATION_TYPE)
        {
			results.addObject(EOSortOrdering.sortOrderingWithKey(ContentText.basedMajorVersionKey(), selector));

        	// Within translations and defaults, sort by date added
			results.addObject(EOSortOrdering.sortOrderingWithKey(ContentText.createDateKey(), selector));
        }
		
		// A code with no branch, such as COMPARE_STATUS (0), returns an empty array.
		return results;
	}
	
	
	/**
	 * Applies the int-code mappings to the array straight away instead of returning the orderings.
	 * A match returns a sorted array; an unmatched code returns contentTextArray as it was passed.
	 */
	public static NSArray orderArray (NSArray contentTextArray, int sortCode, LookupCode sortType) 
	{
		// we have to have some default direction, descending is default
		boolean ascending = false;
		
		// if a direction was passed in
		if (sortType != null)
		{
			if (sortType.systemValue().equals("ASCENDING"))
				ascending = true;
		}
		
		NSSelector selector = null;
		
		if (ascending)
		{
			selector = EOSortOrdering.CompareAscending;
		}
		else
		{
			selector = EOSortOrdering.CompareDescending;
		}
		
		// Each selector is fetched once. Only the text branches below (master identifiers,
		// document ID and user name) switch to them.
		NSSelector compareCaseInsensitiveAscending = SQLHelper.compareCaseInsensitiveAscending();
		NSSelector compareCaseInsensitiveDescending = SQLHelper.compareCaseInsensitiveDescending();
		
		if ( sortCode == COMPARE_WORKFLOW ) {
			NSArray orderings = new NSArray(EOSortOrdering.sortOrderingWithKey(ContentText.workflowStepSortOrderKeypath(), selector));
			contentTextArray = EOSortOrdering.sortedArrayUsingKeyOrderArray(contentTextArray, orderings);
		}
		
        if (sortCode == COMPARE_END_DATE)
        {
			NSArray orderings = new NSArray(EOSortOrdering.sortOrderingWithKey(ContentText.displayEndDateKey(), selector));
			contentTextArray = EOSortOrdering.sortedArrayUsingKeyOrderArray(contentTextArray, orderings);
        }
		
		
		if (sortCode == COMPARE_DATE_ADDED)
        {
			NSArray orderings = new NSArray(EOSortOrdering.sortOrderingWithKey(ContentText.createDateKey(), selector));
			contentTextArray = EOSortOrdering.sortedArrayUsingKeyOrderArray(contentTextArray, orderings);
        }
		
		if (sortCode == COMPARE_DATE_MODIFIED)
        {
			NSArray orderings = new NSArray(EOSortOrdering.sortOrderingWithKey(ContentText.dateAddedKey(), selector));
			contentTextArray = EOSortOrdering.sortedArrayUsingKeyOrderArray(contentTextArray, orderings);
        }
		
        if (sortCode == COMPARE_EVENT_START_DATE)
        {
        	NSArray orderings = new NSArray(EOSortOrdering.sortOrderingWithKey(ContentText.eventStartDateKey(), selector));
			contentTextArray = EOSortOrdering.sortedArrayUsingKeyOrderArray(contentTextArray, orderings);
        }
        
		if (sortCode == COMPARE_EVENT_END_DATE)
        {
			NSArray orderings = new NSArray(EOSortOrdering.sortOrderingWithKey(ContentText.eventEndDateKey(), selector));
			contentTextArray = EOSortOrdering.sortedArrayUsingKeyOrderArray(contentTextArray, orderings);
        }
        
        // This selector swap comes after the date branches, and sortCode matches only one
        // constant. Date sorts therefore never use the case-insensitive selector.
        if ( sortCode == COMPARE_MASTERIDENTIFIERS )
        {
        	if ( ascending )
        		selector = compareCaseInsensitiveAscending;
        	else
        		selector = compareCaseInsensitiveDescending;
			NSArray orderings = new NSArray(EOSortOrdering.sortOrderingWithKey(ContentText.indexMasterIdentifiersKey(), selector));
			contentTextArray = EOSortOrdering.sortedArrayUsingKeyOrderArray(contentTextArray, orderings);
        }
        
		if ( sortCode == COMPARE_DOCID )
		{
        	if ( ascending )
        		selector = compareCaseInsensitiveAscending;
        	else
        		selector = compareCaseInsensitiveDescending;
			
			NSArray orderings = new NSArray(EOSortOrdering.sortOrderingWithKey(ContentText.documentIDKey(), selector));
			contentTextArray = EOSortOrdering.sortedArrayUsingKeyOrderArray(contentTextArray, orderings);
		}
		
		if ( sortCode == COMPARE_MODAUTHOR )
		{
        	if ( ascending )
        		selector = compareCaseInsensitiveAscending;
        	else
        		selector = compareCaseInsensitiveDescending;
			
			NSArray orderings = new NSArray(EOSortOrdering.sortOrderingWithKey(ContentText.userNameKey(), selector));
			contentTextArray = EOSortOrdering.sortedArrayUsingKeyOrderArray(contentTextArray, orderings);
		}
		
		if ( sortCode == COMPARE_VERSION )
		{
			// A single sort call with both orderings makes the minor version a tie-breaker among
			// equal major versions. For example, 1.5 comes after 1.2 and before 2.0 when
			// ascending.
			NSArray orderings = new NSArray(new EOSortOrdering[]{
					EOSortOrdering.sortOrderingWithKey(ContentText.majorVersionKey(), selector),
					EOSortOrdering.sortOrderingWithKey(ContentText.minorVersionKey(), selector)});
			contentTextArray = EOSortOrdering.sortedArrayUsingKeyOrderArray(contentTextArray, orderings);
		}

        if (sortCode == COMPARE_TRANSLATION_TYPE)
        {
			// Example, descending: items with basedMajorVersion 3 come before those with 2. Two
			// items that both have 3 are ordered newest createDate first.
			NSArray orderings = new NSArray(new EOSortOrdering[]{
					EOSortOrdering.sortOrderingWithKey(ContentText.basedMajorVersionKey(), selector),
					// Within translations and defaults, sort by date added
					EOSortOrdering.sortOrderingWithKey(ContentText.createDateKey(), selector)});
			contentTextArray = EOSortOrdering.sortedArrayUsingKeyOrderArray(contentTextArray, orderings);
        }

		return contentTextArray;
	}
}
