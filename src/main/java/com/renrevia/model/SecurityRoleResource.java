package com.renrevia.model;

import com.renrevia.foundation.cache.CacheLoader;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

/**
 * Localized resource owned by a security role. It has no extra attribute.
 */
public class SecurityRoleResource extends _SecurityRoleResource
{
	/**
	 * Convenience method to retreive a resource based on the passed role.
	 * @param editingContext is the editing context to use when fetching the resource
	 * @param aSecurityRoleValue is the securityRole to use in the fetch
	 * @param aLocale is the locale to lookup the resource in
	 * @return the localized resource or null
	 */
	public static SecurityRoleResource fetchResourceForSecurityRoleInLocale (EOEditingContext editingContext, SecurityRole aSecurityRoleValue, Locale aLocale) throws CVDatabaseException
	{
		// Unlike the secured activity version, fetch exceptions pass through with nothing
		// appended. Only the first match is returned.
		NSArray result = fetchWithKeyAndValue (editingContext, eoEntityName(), _SecurityRoleResource.securityRoleKey(), aSecurityRoleValue, _SecurityRoleResource.localeKey(), aLocale);
		if (result != null && result.count() > 0)
		{
			return  (SecurityRoleResource)result.objectAtIndex(0);
		}
		return null;
	}
	
	/**
	 * Override prepare for deletion To remove from cache
	 */
	 public void prepareForDeletion ()
	 {
		 // The cache entry is skipped when there is no role. Otherwise locale() must be non-null,
		 // and the key is guid + "_" + locale value, as in "G1_L1".
		 if (securityRole() != null)
		 {
			 CacheLoader.removeValueForKey(7, this.securityRole().guid() + "_" + this.locale().localeValue());	//security role value key
		 }
	 }
	 
	 /**
	  * A security role resource doesn't have an extra attribute.
	  * Therefore this method returns false.
	  */
	 public boolean hasExtraAttribute()
	 {
		return false;
	 }

	 /**
	  * A security role resource doesn't have an extra attribute.
	  * This method does nothing, but is required to meet the requirement
	  * of extending AbstractResource
	  */
	 public void setExtraAttribute(String newValue)
	 {
	 }
	 
	 /**
	  * A security role resource doesn't have an extra attribute.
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
			// An owner that is not a SecurityRole is not linked, but the locale is still linked.
			if(resourceOwner instanceof SecurityRole)
				addObjectToBothSidesOfRelationshipWithKey((SecurityRole)resourceOwner,_SecurityRoleResource.securityRoleKey());
			
			addObjectToBothSidesOfRelationshipWithKey(locale,_SecurityRoleResource.localeKey());
	 }
	 
	/**
	 * @return AbstractResourceOwner the parent instance that owns this resource
	 */
	 public AbstractResourceOwner resourceOwner() 
	 {
		 return this.securityRole();
	 }
}
