/*
 * Represents a discussion board's message filter, mapping its integer active and customFilter
 * fields to booleans. A lazily built shared map links built-in filter property names to filter
 * class names, and sortedFiltersForBoard orders a board's filters by sortOrder.
 */
package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVException;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableDictionary;

public class DBMessageFilter extends _DBMessageFilter
{
	private static NSMutableDictionary defaultFiltersDict = null;
	
	/**
	 * Returns a dictionary of the built in filter property names
	 * mapped to their respective filter class names.
	 * 
	 * @return dictionary of <property name, filterClassName>
	 */
	public static synchronized NSMutableDictionary defaultFiltersDict()
	{
		// Built once under the class lock; every caller then gets the same mutable dictionary
		// instance.
		if (defaultFiltersDict == null)
		{
			defaultFiltersDict = new NSMutableDictionary();
			
			// The key is the property name and the value is the filter class name.
			defaultFiltersDict.setObjectForKey(
					"com.renrevia.services.discussion.filters.IMDiscussionProfanityFilter",
					"IMDB_FILTER_PROFANITY");

			defaultFiltersDict.setObjectForKey(
					"com.renrevia.services.discussion.filters.IMDiscussionHTMLFilter",
					"IMDB_FILTER_HTML");
		}
		return defaultFiltersDict; 
	}
	
  @Override
  public void prepareForDeletion() throws CVException {
		// Unlinks the board on both sides only when one is set.
		if (super.discussionBoard() != null) {
			this.removeObjectFromBothSidesOfRelationshipWithKey(discussionBoard(),
					DBMessageFilter.discussionBoardKey());
		}
  }
  
  /**
	 * @return Returns the active.
	 */
	public boolean isActive()
	{
		// Null or any value other than 1 reads as false; a stored 2, for example, returns false.
		return active() != null && active().intValue() == 1; 
	}
	
	/**
	 * @param val The active to set.
	 */
	public void setActive(boolean val)
	{
		if (val)
			super.setActive(new Integer(1));
		else
			super.setActive(new Integer(0));
	}
	
	/**
	 * @return Returns the customFilter.
	 */
	public boolean isCustomFilter()
	{
		return customFilter() != null && customFilter().intValue() == 1; 
	}

	/**
	 * @param val The customFilter to set.
	 */
	public void setCustomFilter(boolean val)
	{
		if (val)
			super.setCustomFilter(new Integer(1));
		else
			super.setCustomFilter(new Integer(0));
	}


  /**
   * Returns null when the board has no filter list, otherwise a new array sorted ascending by
   * sortOrder; board itself must not be null.
   */
  public static NSArray sortedFiltersForBoard(DiscussionBoard board)
  {
    NSArray filters = null;
    if (board.messageFilters() != null)
    {
      Object[] orderings = {
    		  EOSortOrdering.sortOrderingWithKey(sortOrderKey(), EOSortOrdering.CompareAscending)};
      filters = EOSortOrdering.sortedArrayUsingKeyOrderArray(board.messageFilters(), 
                                                             new NSArray(orderings));
    }
    return filters;
  }
}
