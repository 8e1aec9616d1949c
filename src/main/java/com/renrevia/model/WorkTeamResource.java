/*
 * Holds one localized work-team name for one locale. WorkTeam finds an existing name through
 * resourceForWorkTeamWithLocale and deletes its names through prepareForDeletion. Both classes
 * share a cache entry in region 7 keyed by the team guid, an underscore and the locale value.
 */
package com.renrevia.model;

import com.renrevia.foundation.cache.CacheLoader;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

public class WorkTeamResource extends _WorkTeamResource {
	
	/**
	 * Links the owner only when it is a WorkTeam; any other owner is skipped, but the locale is
	 * linked either way.
	 */
	public void linkOwnerAndLocale(AbstractResourceOwner resourceOwner, Locale locale) {
		if(resourceOwner instanceof WorkTeam) {
			addObjectToBothSidesOfRelationshipWithKey((WorkTeam)resourceOwner, WorkTeamResource.workTeamKey());
		}
		addObjectToBothSidesOfRelationshipWithKey( locale, WorkTeamResource.localeKey());
	}

	/**
	 * This resource has no extra attribute, so the setter below discards its value.
	 */
	public boolean hasExtraAttribute() {
		return false;
	}
	
	public String extraAttribute() {
		return "";
	}

	public void setExtraAttribute(String newValue) {
	}
	/**
	 * Matches on both locale and team. If several rows match, the first fetched one is returned;
	 * if none match, null is returned.
	 */
	public static WorkTeamResource resourceForWorkTeamWithLocale(EOEditingContext editingContext, Locale loc, WorkTeam team) throws CVDatabaseException {
		NSMutableArray fetchArguments = new NSMutableArray();
		WorkTeamResource tr = null;
		try
		{
			fetchArguments.addObject(loc);
			fetchArguments.addObject(team);
			NSArray results = null;
				results = AbstractEO.fetchRecords(editingContext, 
							eoEntityName(), 
							"(locale = %@) AND (workTeam = %@)",
							fetchArguments); 
			
			if((results != null) && (results.count() > 0)) {
				tr = (WorkTeamResource)results.objectAtIndex(0);
			}
			else {
				tr = null;
			}
			
		}
		catch(Throwable t)
		{
			// Any failure, including a Throwable, is logged and rethrown as a CVDatabaseException
			// that carries the locale and team.
			logger.error(t,t);
			CVDatabaseException exception = new CVDatabaseException(t);
			exception.appendLogInfo("WorkTeamResource.resourceForWorkTeamWithLocale() locale=" + loc + "; workTeam=" + team);
			throw exception;
		}
		
		return tr;
	}
	
	public void prepareForDeletion() throws CVException
 	{
		EOEditingContext editingContext = super.editingContext();
		try {
			// Cache eviction needs both team and locale, but the unlink and delete still run
			// without them.
			if ( workTeam()!=null && locale()!=null ) {
				// remove the work team with Locale key from the cache
				CacheLoader.removeValueForKey(7,workTeam().guid()+"_"+locale().localeValue());
			}
			// remove the relationship from the locale
			removeObjectFromBothSidesOfRelationshipWithKey(locale(),WorkTeamResource.localeKey());
			editingContext.deleteObject(this);
		} catch(Throwable thrownCondition) {
			CVDatabaseException dbException = new CVDatabaseException(thrownCondition);
			dbException.appendLogInfo("WorkTeamResource.prepareForDeletion()." +
					" Failed to delete objects while preparing the WorkTeamResource for deletion");
			throw dbException;
		}
	}

	public AbstractResourceOwner resourceOwner() {
		return workTeam();
	}
}
