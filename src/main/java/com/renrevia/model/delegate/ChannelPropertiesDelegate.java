/*
 * Stores a channel's option switches as public booleans, packs them into one long bit mask, and
 * checks such masks for given bits. The static createLongRepresentation builds a mask from nine
 * flags passed in as arguments, using the SHOW_, REQUIRED_ and RESTRICT_USERGROUPS constants. The
 * instance version builds a mask from this object's fields and also uses the WORKFLOW_AFFECTED_BY_
 * constants and the step-holder bit. testForProperty reads bits back from either kind of mask.
 * Every field is public and also has a bean-style getter and setter.
 */
package com.renrevia.model.delegate;

public class ChannelPropertiesDelegate
{
	/**
	 * Each constant in this group is a single bit, so flags combine with | and are read back with
	 * &. A flag can only be told apart in a mask if its value is a power of two that no other flag
	 * in the same mask uses.
	 */
	public static final long SHOW_CATEGORIES		= 1;
	public static final long SHOW_USER_GROUPS		= 2;
	public static final long SHOW_VIEWS				= 8;
	public static final long SHOW_DISPLAYDATES		= 16;
	public static final long REQUIRED_CATEGORIES	= 32;
	public static final long REQUIRED_USERGROUPS	= 64;
	public static final long SHOW_CONTENT_ENTRY_FIELDS = 128;
	public static final long SHOW_META_DATA_ENTRY_FIELDS = 256;
	
	/**
	 * These workflow bits are set only by the instance createLongRepresentation. The step-holder
	 * bit 4096 below is also set only there.
	 */
	public static final long WORKFLOW_AFFECTED_BY_CATEGORIES	= 1;
	public static final long WORKFLOW_AFFECTED_BY_VIEWS			= 2;
	public static final long WORKFLOW_AFFECTED_BY_USERGROUPS	= 4;
	public static final long WORKFLOW_AFFECTED_BY_DISPLAYDATES	= 16;
	public static final long WORKFLOW_AFFECTED_BY_EVENTDATES	= 512;
	public static final long RESTRICT_USERGROUPS_SELECTION	= 2048;
	
	public static final long RESTRICT_EDITING_TO_CURRENT_STEP_HOLDERS = 4096;

	public boolean workflowCategories = true;
	public boolean workflowViews = true;
	public boolean workflowUserGroups = true;
	
	/**
	 * Accessors read and write the public fields directly, with no checks. A change made through
	 * them or through the field shows up in the next instance createLongRepresentation call.
	 */
	public boolean getWorkflowDisplayDates()
	{
		return workflowDisplayDates;
	}

	public void setWorkflowDisplayDates(boolean workflowDisplayDates)
	{
		this.workflowDisplayDates = workflowDisplayDates;
	}
	
	public boolean getWorkflowEventDates()
	{
		return workflowEventDates;
	}

	public void setWorkflowEventDates(boolean workflowEventDates)
	{
		this.workflowEventDates = workflowEventDates;
	}
	
	public boolean getRestrictEditingToStepHolders()
	{
		return restrictEditingToStepHolders;
	}

	public void setRestrictEditingToStepHolders(boolean restrictEditingToStepHolders)
	{
		this.restrictEditingToStepHolders = restrictEditingToStepHolders;
	}

	public boolean restrictEditingToStepHolders = true;

	public boolean workflowDisplayDates = true;
	public boolean workflowEventDates = true;
	public boolean requireCategories = false;
	public boolean requireUserGroups = false;
	public boolean restrictUserGroupsSelection = false;
	
	public boolean showContentEntryField = true;
	public boolean showMetaEntryField = true;

	
	/**
	 * Parameter order does not follow bit order: restrictUserGroups comes last but sets 2048.
	 * Example: showCats and requiredCategories true and the rest false give 1 | 32 = 33. The
	 * step-holder and WORKFLOW_ bits are never set by this form.
	 */
	public static long createLongRepresentation(boolean showCats,
			boolean showUserGroups,
			boolean showViews,
			boolean showDisplayDates,
			boolean requiredCategories,
			boolean requiredUserGroups,
			boolean showContentEntry,
			boolean showMetaDataEntry,
			boolean restrictUserGroups)
	{
		long result = 0;
		
		if ( showCats )
			result |= SHOW_CATEGORIES;
		
		if ( showUserGroups )
			result |= SHOW_USER_GROUPS;
		
		if ( showViews )
			result |= SHOW_VIEWS;
		
		if ( showDisplayDates )
			result |= SHOW_DISPLAYDATES;
		
		if ( requiredCategories )
			result |= REQUIRED_CATEGORIES;
		
		if ( requiredUserGroups )
			result |= REQUIRED_USERGROUPS;
		
		if ( restrictUserGroups )
			result |= RESTRICT_USERGROUPS_SELECTION;
		
		if ( showContentEntry )
			result |= SHOW_CONTENT_ENTRY_FIELDS;

		if ( showMetaDataEntry )
			result |= SHOW_META_DATA_ENTRY_FIELDS;
		
		return result;
	}
	
	/**
	 * Builds the mask from this object's current fields, one OR per true field, so the order of
	 * the ifs has no effect on the result. With every field at its default, the result is 1 + 4 +
	 * 2 + 16 + 512 + 128 + 256 + 4096 = 5015, since the require and restrict-selection fields
	 * start false.
	 */
	public long createLongRepresentation()
	{
		long result = 0;
		
		if ( workflowCategories )
			result |= WORKFLOW_AFFECTED_BY_CATEGORIES;
		
		if ( workflowUserGroups )
			result |= WORKFLOW_AFFECTED_BY_USERGROUPS;
		
		if ( workflowViews )
			result |= WORKFLOW_AFFECTED_BY_VIEWS;
		
		if ( workflowDisplayDates )
			result |= WORKFLOW_AFFECTED_BY_DISPLAYDATES;
		
		if ( workflowEventDates )
			result |= WORKFLOW_AFFECTED_BY_EVENTDATES;
		
		if ( requireCategories )
			result |= REQUIRED_CATEGORIES;
		
		if ( requireUserGroups )
			result |= REQUIRED_USERGROUPS;
		
		if ( restrictUserGroupsSelection )
			result |= RESTRICT_USERGROUPS_SELECTION;
		
		if ( showContentEntryField )
			result |= SHOW_CONTENT_ENTRY_FIELDS;
		
		if ( showMetaEntryField )
			result |= SHOW_META_DATA_ENTRY_FIELDS;
		
		if ( restrictEditingToStepHolders)
			result |= RESTRICT_EDITING_TO_CURRENT_STEP_HOLDERS;
		
		return result;

	}
	
	/**
	 * Returns true only when every bit of candidate is also set in channelProperties, so a
	 * candidate that combines several flags needs all of them. Example: with properties 160 (32 |
	 * 128), candidate 32 gives 160 & 32 = 32, true; candidate 64 gives 0, false; candidate 96
	 * gives 32, which is not 96, so false. A candidate of 0 always yields true.
	 */
	public static boolean testForProperty(long channelProperties, long candidate)
	{
		boolean result = false;
		
		if ( (channelProperties & candidate) == candidate )
			result = true;
		
		return result;
			
	}
	
	public boolean getRequireCategories()
	{
		return requireCategories;
	}

	public void setRequireCategories(boolean requireCategories)
	{
		this.requireCategories = requireCategories;
	}

	public boolean getRequireUserGroups()
	{
		return requireUserGroups;
	}

	public void setRequireUserGroups(boolean requireUserGroups)
	{
		this.requireUserGroups = requireUserGroups;
	}

	public boolean getRestrictUserGroupsSelection()
	{
		return restrictUserGroupsSelection;
	}

	public void setRestrictUserGroupsSelection(boolean restrictUserGroupsSelection)
	{
		this.restrictUserGroupsSelection = restrictUserGroupsSelection;
	}
	
	public boolean getShowContentEntryField()
	{
		return showContentEntryField;
	}

	public void setShowContentEntryField(boolean showContentEntryField)
	{
		this.showContentEntryField = showContentEntryField;
	}

	public boolean getShowMetaEntryField()
	{
		return showMetaEntryField;
	}

	public void setShowMetaEntryField(boolean showMetaEntryField)
	{
		this.showMetaEntryField = showMetaEntryField;
	}

	public boolean getWorkflowCategories()
	{
		return workflowCategories;
	}

	public void setWorkflowCategories(boolean workflowCategories)
	{
		this.workflowCategories = workflowCategories;
	}

	public boolean getWorkflowUserGroups()
	{
		return workflowUserGroups;
	}

	public void setWorkflowUserGroups(boolean workflowUserGroups)
	{
		this.workflowUserGroups = workflowUserGroups;
	}

	public boolean getWorkflowViews()
	{
		return workflowViews;
	}

	public void setWorkflowViews(boolean workflowViews)
	{
		this.workflowViews = workflowViews;
	}
}
