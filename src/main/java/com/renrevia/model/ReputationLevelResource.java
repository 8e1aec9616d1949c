package com.renrevia.model;

import com.renrevia.foundation.cache.CacheLoader;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

/**
 * Localized name and description of one ReputationLevel in one locale.
 */
public class ReputationLevelResource extends _ReputationLevelResource
{
	/**
     * This method will override the default provided with its superEO to do the necessary work 
     * prior to the deletion of a persisted EO from its EOEditingContext.
     * 
     * @throws CVException Will be thrown if a  validation error is found.
     */
	@Override
	public void prepareForDeletion() throws CVException 
	{
		// Both cache entries are removed before unlinking, because their keys are built from
		// reputationLevel().guid(). Without a locale there is no keyed value to evict.
		if (reputationLevel() != null){
			if (locale() != null){
				CacheLoader.removeValueForKey(7, reputationLevel().guid() + "_" + locale().localeValue());
				CacheLoader.removeValueForKey(7, reputationLevel().guid() + "_DESC_" + locale().localeValue());
			}
            super.removeObjectFromBothSidesOfRelationshipWithKey(reputationLevel(), reputationLevelKey());
		}
	}
    
    public static ReputationLevelResource fetchResourceForReputationLevelInLocale(
										EOEditingContext ec, ReputationLevel repLEvel, Locale locale) throws CVDatabaseException{			
    	// If several resources match, only the first is returned.
    	NSArray result = fetchWithKeyAndValue(ec, eoEntityName(), reputationLevelKey(), repLEvel, localeKey(), locale);
        if(result != null && result.count() > 0){
            return (ReputationLevelResource)result.objectAtIndex(0);
        }
        return null;
    }
    
    /**
     * Provides a mechanism for linking a EO with its resource owner and the given locale.
     * 
     * @param resourceOwner The AbstractResourceOwner instance with which to associate this resource.
     * @param locale The Locale used to identify this resource.
     */
    @Override
    public void linkOwnerAndLocale(AbstractResourceOwner resourceOwner, Locale locale)
    {
        // Owners other than ReputationLevel are ignored. The locale is linked regardless of the
        // owner.
        if (resourceOwner != null && resourceOwner instanceof ReputationLevel) {
            addObjectToBothSidesOfRelationshipWithKey((ReputationLevel)resourceOwner, reputationLevelKey());
        }
        if (locale != null){
            addObjectToBothSidesOfRelationshipWithKey(locale, localeKey());
        }
    }
    
    /**
     * This resource type has no extra attribute, and the setter discards any value passed to it.
     */
    @Override
    public boolean hasExtraAttribute(){return false;}
    @Override
    public String extraAttribute(){return null;}
    @Override
    public void setExtraAttribute(String newValue){}
	
	@Override
	public AbstractResourceOwner resourceOwner() {
		return reputationLevel();
	}
    
}
