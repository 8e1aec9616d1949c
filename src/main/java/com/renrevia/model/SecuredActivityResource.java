package com.renrevia.model;

import com.renrevia.foundation.cache.CacheLoader;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

/**
 * Localized resource owned by a secured activity. It has no extra attribute.
 */
public class SecuredActivityResource extends _SecuredActivityResource
{
	/**
	 * Convenience method to retreive a resource based on the passed activity.
	 * @param editingContext is the editing context to use when fetching the resource
	 * @param aSecuredActivityValue is the securedActvity to use in the fetch
	 * @param aLocale is the locale to lookup the resource in
	 * @return the localized resource or null
	 */
	public static SecuredActivityResource fetchResourceForSecuredActivityInLocale (EOEditingContext editingContext, SecuredActivity aSecuredActivityValue, Locale aLocale) throws CVDatabaseException
	{
		try
		{
			// Matches on activity and locale together. Only the first match is returned, and null
			// if none match.
			NSArray result = SecuredActivityResource.fetchWithKeyAndValue (editingContext, eoEntityName(), _SecuredActivityResource.securedActivityKey(), aSecuredActivityValue, _SecuredActivityResource.localeKey(), aLocale);
			if (result != null && result.count() > 0)
			{
				return  (SecuredActivityResource)result.objectAtIndex(0);
			}
		}
		catch (CVDatabaseException dbException)
		{
			// Database exceptions are rethrown with context appended, and any other Throwable,
			// Errors included, is wrapped below.
			dbException.appendLogInfo("SecuredActivityResource.fetchResourceForSecuredActivityInLocale() Problem fetching securedActivityResoure for activity:" + aSecuredActivityValue + " in locale:" + aLocale);
			throw dbException;
		} 
		catch (Throwable thrownCondition)
		{
			CVDatabaseException exception = new CVDatabaseException (thrownCondition);
			exception.appendLogInfo("SecuredActivityResource.fetchResourceForSecuredActivityInLocale() Problem fetching securedActivityResoure for activity:" + aSecuredActivityValue + " in locale:" + aLocale);
			
			throw exception;
		}
		return null;
	}

	/**
	 * Override prepare for deletion To remove from cache
	 */
	 public void prepareForDeletion ()
	 {
		 // The cache entry is skipped when there is no activity. Otherwise locale() must be
		 // non-null, and the key is guid + "_" + locale value, e.g. "G1" and "L1" give "G1_L1".
		 if (securedActivity() != null)
		 {
			 CacheLoader.removeValueForKey(7, this.securedActivity().guid() + "_" + this.locale().localeValue());	//secured Activity value key
		 }
	 }
	 
	 /**
	  * A secured activity resource doesn't have an extra attribute.
	  * Therefore this method returns false.
	  */
	 public boolean hasExtraAttribute()
	 {
		return false;
	 }

	 /**
	  * A secured activity resource doesn't have an extra attribute.
	  * This method does nothing, but is required to meet the requirement
	  * of extending AbstractResource
	  */
	 public void setExtraAttribute(String newValue)
	 {
	 }
	 
	 /**
	  * A secured activity resource doesn't have an extra attribute.
	  * Therefore this method returns an empty string.
	  */
	 public String extraAttribute()
	 {
		return "";
	 }
	 
		/**
		 * Helper method to set the relationships for this instance
		 * @param resourceOwner the resource owner.
		 * @param locale the locale for this resource.
		 */
		public void linkOwnerAndLocale(AbstractResourceOwner resourceOwner, Locale locale) 
		{
			// An owner that is not a SecuredActivity is not linked, but the locale is still
			// linked.
			if(resourceOwner instanceof SecuredActivity)
				addObjectToBothSidesOfRelationshipWithKey((SecuredActivity)resourceOwner,_SecuredActivityResource.securedActivityKey());
			
			addObjectToBothSidesOfRelationshipWithKey(locale,_SecuredActivityResource.localeKey());
		}
	 /**
	  * @return AbstractResourceOwner the parent instance that owns this resource
	  */
	 public AbstractResourceOwner resourceOwner() 
	 {
		 return this.securedActivity();
	 }
}
