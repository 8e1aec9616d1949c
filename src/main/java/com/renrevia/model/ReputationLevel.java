package com.renrevia.model;

import com.renrevia.foundation.cache.CacheLoader;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

import java.util.Enumeration;

import org.apache.log4j.Logger;

/**
 * One tier of a reputation config. Its localized name and description live in
 * ReputationLevelResource rows and are cached in slot 7 under the keys guid_locale and
 * guid_DESC_locale.
 */
public class ReputationLevel extends _ReputationLevel implements IReferenceKey<ReputationLevel>
{
	public static Logger logger = Logger.getLogger(ReputationLevel.class);

	public static String REPUTATION_CONFIG_KEY= "reputationConfig";
	/**
	 * Keypath from a level through its config to the owner site, used to filter levels by
	 * repository.
	 */
	private static final String REPUTATIONCONFIG_OWNERSITE_KEYPATH = AbstractEO.dotSeperatedKeys(reputationConfigKey(), ReputationConfig.ownerSiteNonClassKey());
	
	public static final String reputationConfigOwnerSiteKeypath()
	{
		return ReputationLevel.REPUTATIONCONFIG_OWNERSITE_KEYPATH;
	}
	
	@Override
	public void prepareForDeletion() throws CVException 
	{
		if (reputationConfig() != null) {
			// Breaks the link to the config and deletes the localized resources together with the
			// level.
			removeObjectFromBothSidesOfRelationshipWithKey(reputationConfig(), reputationConfigKey());
		}
		if (reputationLevelResources() != null) {
			super.prepareForDeletionAndDeleteObjects(reputationLevelResources());
		}
	}
	
	 /** 
     * This method will search the resources of this level for the one matching the 
     * passed in locale. If no resource is found for the specified locale then 
     * a new, uninserted resource will be returned.
     * 
     * @param localeForResource The Locale for which a resource is being requested 
     * @return The resource associated with this level and Locale, or a new resource if 
     * one can not be found.
     */
	@Override
	public AbstractLocaleResource resourceInstanceForLocale(Locale localeForResource)
	{
		ReputationLevelResource localizedResource  = null;
		
		//we should have resources in this case if not we have a bad insertion
		NSArray cResources = reputationLevelResources();
		if (cResources != null)
		{			
			for (int i=0; i<cResources.count(); i++)
			{
				//there should be only one resoruce for a specified locale so we break when found
				if (((ReputationLevelResource)cResources.objectAtIndex(i)).locale() == localeForResource)
				{
					localizedResource = (ReputationLevelResource) cResources.objectAtIndex(i);
				    break;
				}
			} 
		}
		if (localizedResource == null)
		{
			localizedResource = new ReputationLevelResource();				
		}
		
		return localizedResource;
	}
	
	

	/**
     * Provides the localized name for the reputation level based on the supplied 
     * locale.
     *
     * @param locale The locale in which the value should be displayed.
     * @return The localized name of the reputation level.
     */
    @Override
    public String name(Locale locale)
    {
        String levelName = null;
        try
        {
            if(locale != null) 
            {
            	// This key must match the one written by setName and setNameAndDescription and the
            	// one removed in ReputationLevelResource.prepareForDeletion.
            	String localizedString = (String)CacheLoader.fetchNonECValueForKey(7,  guid()+"_"+locale.localeValue());
                if (localizedString == null)
                {
                	ReputationLevelResource resource = 
                	              	    ReputationLevelResource.fetchResourceForReputationLevelInLocale(super.editingContext(), this, locale);
                	if (resource != null)
                	{
                		levelName = resource.name();
                		CacheLoader.mapKeyToNonECValue(7, guid()+"_"+locale.localeValue(), levelName);
                	}      	
            	}
                else
                {
                    levelName = localizedString;
                }
            }
        } 
        catch (CVDatabaseException e)
        {
            logger.error("ReputationLevel.name()", e);
        }       
        // With no locale, a cache and fetch miss, or a database error, the reference key is shown
        // instead.
        if (levelName == null)
		{
			levelName = referenceKey();
		}
        return levelName;
    }

    /**
     * Provides the localized description for the reputation level based on the supplied 
     * locale.
     *
     * @param locale The locale in which the value should be displayed.
     * @return The localized description of the reputation level.
     */
    public String description(Locale locale) {
    	String levelDesc = null;
    	try {
            if(locale != null) {
                // The "_DESC_" infix lets name and description share cache slot 7 without
                // colliding.
                String localizedString = (String)CacheLoader.fetchNonECValueForKey(7,  guid() + "_DESC_" + locale.localeValue());
                if (localizedString == null){
                    ReputationLevelResource resource = 
                    	ReputationLevelResource.fetchResourceForReputationLevelInLocale(super.editingContext(), this, locale);
                    if (resource != null) {
                        levelDesc = resource.entityDescription();
                        if(levelDesc == null){
                            // A missing description is cached as an empty string, so the next call
                            // is a cache hit instead of a refetch.
                            levelDesc = "";
                        }
                        CacheLoader.mapKeyToNonECValue(7, guid() + "_DESC_" + locale.localeValue(), levelDesc);
                    }
                } else {
                    levelDesc = localizedString;
                }
            }
        } catch (CVDatabaseException e){
            logger.error("ReputationLevel.description()", e);
        }       
        // Unlike name(Locale), this returns null rather than a fallback when nothing is found.
        return levelDesc;
    }
    
    /**
     * Creates the needed ReputationLevelResource for the reputation level based on the 
     * supplied locale and sets the values.
     *
     * @param locale The locale in which the value should be displayed.
     * @param value The value that should be set for the localized resource
     * @param description The description that should be set for the localized resource
     */
    public void setNameAndDescription(Locale locale, String value, String description) throws CVDatabaseException  {
    	EOEditingContext editingContext = super.editingContext();
    	ReputationLevelResource resource = ReputationLevelResource.fetchResourceForReputationLevelInLocale(editingContext, this, locale);
        // A new resource is created only when a locale is given. It is inserted into this level's
        // editing context and linked both ways to the level and the locale.
        if ((resource == null) && (locale != null)){
            resource = new ReputationLevelResource();
            editingContext.insertObject(resource);
            resource.addObjectToBothSidesOfRelationshipWithKey(this, ReputationLevelResource.reputationLevelKey());
            resource.addObjectToBothSidesOfRelationshipWithKey(locale, AbstractLocaleResource.localeKey());
        }
        if (resource != null){
            resource.setName(value);
            resource.setEntityDescription(description);
        }
        // Cache keys are built from the guid, so the cache is updated only once the level has a
        // non-blank guid. Until then, reads fall through to the resource fetch.
        if (locale != null && guid() != null && !guid().trim().equals("")) {
            CacheLoader.mapKeyToNonECValue(7, guid() + "_" + locale.localeValue(), value);
            CacheLoader.mapKeyToNonECValue(7, guid() + "_DESC_" + locale.localeValue(), description);
        }
    }

    /**
     * Creates the needed ReputationLevelResource for the reputation level based on the 
     * supplied locale and sets the value.
     *
     * @param locale The locale in which the value should be displayed.
     * @param value The value that should be set for the localized resource.
     */
    public void setName(Locale locale, String value) throws CVDatabaseException {
    	EOEditingContext editingContext = super.editingContext();
       ReputationLevelResource resource = ReputationLevelResource.fetchResourceForReputationLevelInLocale(editingContext, this, locale);
       if ((resource == null) && (locale != null)){
           resource = new ReputationLevelResource();
           editingContext.insertObject(resource);
           resource.addObjectToBothSidesOfRelationshipWithKey(this, ReputationLevelResource.reputationLevelKey());
           resource.addObjectToBothSidesOfRelationshipWithKey(locale, AbstractLocaleResource.localeKey());
       }
       if (resource != null){
           // The non-persistent description is stored only when one was set, so a stored
           // description is not overwritten with null.
           if (description != null) {
               resource.setEntityDescription(description);
           }
           resource.setName(value);    
       }
       
       if (locale != null && guid() != null && !guid().trim().equals(""))
       {
           CacheLoader.mapKeyToNonECValue(7, guid()+"_"+locale.localeValue(), value);
           if (description != null) {
               CacheLoader.mapKeyToNonECValue(7, guid()+"_DESC_"+locale.localeValue(), description);
           }
       }
    }
    
    //non-persistent attribute. Used for initial setting of the level description
    private String description = null;
    
    /**
     * Accesses the non-persistent description associated with the reputation level
     * 
     * @return The description of the reputation level
     */
    public String description(){
        return description;
    }

    /**
     * Mutator method for the description of the reputation level
     * 
     * @param val
     *            The new description of the reputation level
     */
    public void setDescription(String val){
        description = val;
    }
	
    /**
     * Fetches the levels of config sorted ascending by level number. Returns null for a null
     * config or a database error, which is logged.
     */
    public static NSArray levelsForReputation (ReputationConfig config)
    {
    	NSArray results = null;
    	try 
    	{
    		if (config != null)
    		{
    			EOEditingContext ec = config.editingContext();
    	        NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();
    	        args.addObject(equalsQualifier(reputationConfigKey(), config));

    	        EOQualifier qualifier = new EOAndQualifier(args);
    	        results = AbstractEO.fetchWithQualifierAndSortOrdering(ec, eoEntityName(), qualifier, simpleOrderings(reputationLevelKey(), true));
    		}
        } 
    	catch (CVDatabaseException e)
    	{
            logger.error(e, e);
        }
    	return results;
    }
    
    /**
     * Copies maxVal and each localized name and description onto this level. level must not be
     * null. Resources are created or overwritten per locale in this level's editing context.
     */
    public void copyNecessaryDataFromLevel(ReputationLevel level) throws CVDatabaseException
    {
        // what it will copy: max value, and the localized names and descriptions
        this.setMaxVal(level.maxVal());
        NSArray originalResources = level.reputationLevelResources();
        if (originalResources != null)
        {
            for (Enumeration e = originalResources.objectEnumerator(); e.hasMoreElements();)
            {
                ReputationLevelResource r = (ReputationLevelResource)e.nextElement();
                this.setNameAndDescription(r.locale(), r.name(), r.entityDescription());
            }
        }
    }
    
    /**
     * Returns null for a null repository, no match, or a logged database error. referenceKey is
     * compared as given, without formatReferenceKey.
     */
    public static ReputationLevel levelForReferenceKey(EOEditingContext ec, Site repository, String referenceKey)
    {
    	ReputationLevel level = null;
    	if (repository != null)
    	{
    		try 
        	{
    	        NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();
    	        args.addObject(equalsQualifier(referenceKeyKey(), referenceKey));
    	        args.addObject(equalsQualifier(reputationConfigOwnerSiteKeypath(), repository.guid()));
    	        

    	        EOQualifier qualifier = new EOAndQualifier(args);
    	        NSArray results = AbstractEO.fetchWithQualifier(ec, eoEntityName(), qualifier);
    	        // The "-1" site's levels are searched only when the repository has no match, so a
    	        // repository level overrides a default level with the same key.
    	        if (results == null || results.count() == 0)
    	        {
    	        	 args = new NSMutableArray<EOQualifier>();
         	        args.addObject(equalsQualifier(referenceKeyKey(), referenceKey));
	    	        args.addObject(equalsQualifier(reputationConfigOwnerSiteKeypath(), "-1"));
	 	        
	     	        qualifier = new EOAndQualifier(args);
	     	        results = AbstractEO.fetchWithQualifier(ec, eoEntityName(), qualifier);
    	        }
    	        if (results != null && results.count() > 0)
    	        {
    	        	level = (ReputationLevel)results.objectAtIndex(0);
    	        }
        } 
    	catch (CVDatabaseException e)
    	{
            logger.error(e, e);
        }
    	}
    	return level;
    }

	@Override
	public ReputationLevel objectForReferenceKey(EOEditingContext ec, Site site, String referenceKey) throws CVDatabaseException {
		return ReputationLevel.levelForReferenceKey(ec, site, referenceKey);
	}
    
}
