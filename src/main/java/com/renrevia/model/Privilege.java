/*
 * Represents a privilege record and its per-locale display names, each stored in a
 * PrivilegeResource child. displayName and setDisplayName keep a shared cache (area 7) keyed by
 * guid plus "_" plus the locale value, and PrivilegeResource.prepareForDeletion evicts from it.
 * Static lookups find privileges by system value through a second cache (area 18) that holds
 * editing-context objects, falling back to a database fetch. prepareForDeletion must run before
 * the privilege itself is deleted, because it detaches and deletes every child object.
 */
package com.renrevia.model;

import com.renrevia.foundation.cache.CacheLoader;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.utilities.ExceptionLogWriter;
import com.webobjects.eoaccess.EOUtilities;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

public class Privilege extends _Privilege {

	/**
	 * System values matched against the systemValue attribute by privilegeForSystemValue and the
	 * accessor methods below.
	 */
	public static final String VIEW_TYPE = "VIEW";
	public static final String DELETE_TYPE = "DELETE";
	public static final String MODIFY_TYPE = "MODIFY";
	public static final String PUBLISH_TYPE = "PUBLISH";
	public static final String DELETE_HISTORY_TYPE = "DELETE_HISTORY";
	public static final String IMPORT_TYPE = "IMPORT";
	public static final String TRANSLATE_TYPE = "TRANSLATE";
	public static final String MASTER_PUBLISH_TYPE = "MASTER_PUBLISH";

	public static final String CONTENT_REVIEW_TYPE = "MANAGE_CONTENT_REVIEW_TASKS";
	public static final String RATING_ANALYSIS_TYPE = "MANAGE_RATING_ANALYSIS_TASKS";
	
	public static final String BULK_CATEGORY_CHANGE_TYPE = "BULK_CATEGORY_CHANGE";
	public static final String BULK_VIEW_CHANGE_TYPE = "BULK_VIEW_CHANGE";
	public static final String CLEAR_CHECK_OUT_TYPE = "CLEAR_CHECK_OUT";

	/**
	 * Cascades to both child relationships. Each child runs its own prepareForDeletion, is removed
	 * from both sides of the relationship and is deleted from this editing context. Any Throwable
	 * is rethrown wrapped in a CVDatabaseException.
	 */
	public void prepareForDeletion() throws CVDatabaseException{
		EOEditingContext editingContext = super.editingContext();

		try{
			// delete ContentChannelPrivilge objects
			NSArray contentChannelPrivileges = contentChannelPrivileges();

			if(contentChannelPrivileges != null){
				int contentChannelPrivCount = contentChannelPrivileges.count();

				// Counting down keeps the remaining indices valid if removing a child shrinks the
				// array being walked; with 3 children, j visits 2, 1 and 0.
				for(int j = contentChannelPrivCount; j>0; ){
					j--;

					ContentChannelPrivilege ctPrivilege = (ContentChannelPrivilege)contentChannelPrivileges.objectAtIndex(j);

					ctPrivilege.prepareForDeletion();

					removeObjectFromBothSidesOfRelationshipWithKey(ctPrivilege, contentChannelPrivilegesKey());

					editingContext.deleteObject(ctPrivilege);
				}
			}

			// delete privilege resource objects
			NSArray privilegeResources = privilegeResources();

			if(privilegeResources != null){
				int privilegeResourceCount = privilegeResources.count();

				for(int j = privilegeResourceCount; j>0; ){
					j--;

					PrivilegeResource resource = (PrivilegeResource)privilegeResources.objectAtIndex(j);

					// This must run before the relationship is removed, since the resource builds
					// its cache key from privilege() and locale().
					resource.prepareForDeletion();

					removeObjectFromBothSidesOfRelationshipWithKey(resource, privilegeResourcesKey());

					editingContext.deleteObject(resource);
				}
			}

		} catch (Throwable thrownCondition){
			CVDatabaseException exception = new CVDatabaseException(thrownCondition);
			exception.appendLogInfo("Privilege.prepareForDeletion() method failed!");
			throw exception;
		}
	}

	/**
	 * Checks the cache first, then fetches the resource for this locale, and finally falls back to
	 * systemValue(). For guid "abc" and locale value "en", the key is "abc_en". A null locale, or
	 * a database error (which is logged, not thrown), also yields systemValue().
	 */
	public String displayName(Locale localeForPrivilege){
		String typeDisplayName=null;
		try{
			if(localeForPrivilege!=null){
				String localizedString = (String)CacheLoader.fetchNonECValueForKey(7,guid()+"_"+localeForPrivilege.localeValue() );
				if(localizedString == null){
					PrivilegeResource resource = PrivilegeResource.fetchResourceForPrivilegeInLocale(super.editingContext(), this, localeForPrivilege);
					if(resource!=null){
						typeDisplayName=resource.name();
						// Only names that are found get cached, so a locale with no resource is
						// fetched again on every call.
						CacheLoader.mapKeyToNonECValue(7,guid()+"_"+localeForPrivilege.localeValue(),typeDisplayName );
					}
				}else{
					typeDisplayName=localizedString;
				}
			}
		}catch(CVDatabaseException e){
			ExceptionLogWriter.logException( e,"Privilege.displayName() locale="+localeForPrivilege, super.editingContext() );
		}

		if(typeDisplayName==null)typeDisplayName=systemValue();

		return typeDisplayName;
	}


	/**
	 * Updates the existing resource for the locale, or creates and links one when none exists and
	 * the locale is non-null. With a null locale, any resource found is renamed, but nothing is
	 * created and the cache is left untouched.
	 */
	public void setDisplayName(Locale localeForPrivilege, String value) throws CVDatabaseException {

		EOEditingContext editingContext = super.editingContext();

		PrivilegeResource resource = PrivilegeResource.fetchResourceForPrivilegeInLocale(editingContext, this, localeForPrivilege);

		if((resource == null) && (localeForPrivilege != null)){

			resource = new PrivilegeResource();

			// The new resource is inserted before it is linked, so it shares the editing context
			// of this privilege and the locale.
			editingContext.insertObject(resource);

			resource.addObjectToBothSidesOfRelationshipWithKey(this, PrivilegeResource.privilegeKey());
			resource.addObjectToBothSidesOfRelationshipWithKey(localeForPrivilege, AbstractLocaleResource.localeKey());

		}

		if(resource != null){
			resource.setName(value);
		}

		// The cache is updated right away, so displayName returns the new value even before the
		// editing context is saved; a blank guid skips the update.
		if ((localeForPrivilege != null) && (guid()!= null) && (guid().trim().equals("") == false)){
			CacheLoader.mapKeyToNonECValue(7,guid()+"_"+localeForPrivilege.localeValue(),value);
		}

	}

	/**
	 * @return Default privileges for all content channels
	 */
	public static NSArray channelDefaultPrivileges( EOEditingContext editingContext ) throws CVDatabaseException {
		// Matches privileges whose lookup code belongs to the PRIVILEGES category and has system
		// value DEFAULT or CONTENT.
		String qualifierString = 	"(lookupCode.lookupCategory.systemValue = 'PRIVILEGES')" + " AND " +
				"((lookupCode.systemValue = 'DEFAULT') OR (lookupCode.systemValue = 'CONTENT') )";

		return AbstractEO.fetchRecords( editingContext, eoEntityName(), qualifierString);
	}

	/**
	 * @return Default privileges for all Surveys/Questions
	 */
	public static NSArray surveyDefaultPrivileges( EOEditingContext editingContext ) throws CVDatabaseException {
		// Same category filter as channelDefaultPrivileges, but only the DEFAULT lookup code.
		String qualifierString = 	"(lookupCode.lookupCategory.systemValue = 'PRIVILEGES')" + " AND " +
				"(lookupCode.systemValue = 'DEFAULT')";
		return AbstractEO.fetchRecords(editingContext, eoEntityName(), qualifierString);
	}


	/**
	 * @return array of all privileges
	 */
	public static NSArray allPrivileges(EOEditingContext sessionEditingContext) {
		// Returns every Privilege row, with no qualifier applied.
		return EOUtilities.objectsForEntityNamed(sessionEditingContext, eoEntityName());
	}

	/**
	 * Returns the first child whose locale is the same object (compared by reference) as the
	 * argument. Otherwise it returns a new PrivilegeResource that is neither inserted into an
	 * editing context nor linked to this privilege.
	 */
	public AbstractLocaleResource resourceInstanceForLocale(Locale locale) {
		PrivilegeResource localizedResource = null;
		NSArray cResources = privilegeResources();
		int i;
		if (cResources != null){
			for(i = 0; i< cResources.count(); i++){
				if(((PrivilegeResource) cResources.objectAtIndex(i)).locale() == locale){
					localizedResource = (PrivilegeResource) cResources.objectAtIndex(i);
					break;
				}
			}
		}

		if(localizedResource == null){
			localizedResource = new PrivilegeResource();
		}

		return localizedResource;
	}


	/**
	 * Looks up a cache entry in area 18 keyed by the raw system value and scoped to the editing
	 * context, then falls back to a qualified fetch. A miss returns null and caches nothing, so
	 * the next call fetches again. Any failure is rethrown as a CVDatabaseException carrying the
	 * requested value.
	 */
	public static Privilege privilegeForSystemValue(EOEditingContext editingContext, String privilegeSystemValue) throws CVDatabaseException{
		Privilege privilege = null;
		try{	  
			String cacheKey = privilegeSystemValue;

    	privilege= (Privilege) objectInECForKey(editingContext, cacheKey, 18);

    	
    	if (privilege!=null)return privilege;

    //fetch from persistent store
    NSMutableArray fetchArguments = new NSMutableArray();
    // The single argument fills the %@ placeholder in the qualifier.
    fetchArguments.addObject(privilegeSystemValue);
    
    NSArray results = AbstractEO.fetchRecords(editingContext, eoEntityName(), "(systemValue = %@)", fetchArguments, null, null,0);
    
    if ((results!=null) && (results.count()>0)){
      // If several rows share the system value, the first one returned is used and cached.
      privilege=(Privilege)results.objectAtIndex(0);

      //add to cache
      addGlobalIDToCache(editingContext, cacheKey, privilege, 18);
    }} catch ( Throwable t ) {
    		CVDatabaseException dbException = new CVDatabaseException( t );
    		dbException.appendLogInfo("Privilege.privilegeForSystemValue() privilegeSystemValue=" + privilegeSystemValue);
    		throw dbException;
    	}
    
    	return privilege;
	}

	/**
	 * Each accessor below simply calls privilegeForSystemValue with one of the type constants.
	 */
	public static Privilege viewPrivilege(EOEditingContext editingContext) throws CVDatabaseException {
		return privilegeForSystemValue(editingContext, VIEW_TYPE);
	}

	public static Privilege modifyPrivilege(EOEditingContext editingContext) throws CVDatabaseException {
		return privilegeForSystemValue(editingContext, MODIFY_TYPE);
	}

	public static Privilege publishPrivilege(EOEditingContext editingContext) throws CVDatabaseException {
		return privilegeForSystemValue(editingContext, PUBLISH_TYPE);
	}

	public static Privilege deletePrivilege(EOEditingContext editingContext) throws CVDatabaseException {
		return privilegeForSystemValue(editingContext, DELETE_TYPE);
	}

	public static Privilege deleteHistoryPrivilege(EOEditingContext editingContext) throws CVDatabaseException {
		return privilegeForSystemValue(editingContext, DELETE_HISTORY_TYPE);
	}

	public static Privilege importPrivilege(EOEditingContext editingContext) throws CVDatabaseException {
		return privilegeForSystemValue(editingContext, IMPORT_TYPE);
	}
	
	public static Privilege contentReviewPrivilege(EOEditingContext editingContext) throws CVDatabaseException {
		return privilegeForSystemValue(editingContext, CONTENT_REVIEW_TYPE);
	}
	
	public static Privilege ratingAnalysisPrivilege(EOEditingContext editingContext) throws CVDatabaseException {
		return privilegeForSystemValue(editingContext, RATING_ANALYSIS_TYPE);
	}
	
	public static Privilege bulkCategoryChangePrivilege(EOEditingContext editingContext) throws CVDatabaseException {
		return privilegeForSystemValue(editingContext, BULK_CATEGORY_CHANGE_TYPE);
	}
	
	public static Privilege bulkViewChangePrivilege(EOEditingContext editingContext) throws CVDatabaseException {
		return privilegeForSystemValue(editingContext, BULK_VIEW_CHANGE_TYPE);
	}

	/**
	 * These aliases let callers use the generic name and setName pair, which forwards to the
	 * display-name methods.
	 */
	public String name(Locale locale){
		return displayName(locale);
	}

	public void setName(Locale locale, String val)throws CVDatabaseException{
		setDisplayName(locale,val);
	}
}
