/*
 * Holds one privilege's name in one locale. It is found by the privilege and locale pair, it
 * evicts its entry from the shared name cache before deletion, and it reports no extra attribute.
 */
package com.renrevia.model;

import com.renrevia.foundation.cache.CacheLoader;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

public class PrivilegeResource extends _PrivilegeResource {

	 /**
	  * Returns the first match for the privilege and locale pair, or null when no row matches.
	  */
	 public static PrivilegeResource fetchResourceForPrivilegeInLocale( EOEditingContext ec, 
	                             Privilege aPrivilegeValue,
	                             Locale aLocale ) throws CVDatabaseException {
	    
      NSArray result = fetchWithKeyAndValue( ec, eoEntityName(), privilegeKey(), aPrivilegeValue, 
                          localeKey(), aLocale );

      if ( result != null && result.count() > 0 ) {
        return ( PrivilegeResource )result.objectAtIndex( 0 );
      }

		return null;
	 }
    /**
     * Removes the "guid_localeValue" entry that Privilege.displayName fills, which requires both
     * relationships to still be set.
     */
    public void prepareForDeletion(){
        if (privilege()!=null && locale()!=null){
            CacheLoader.removeValueForKey( 7,privilege().guid()+"_"+locale().localeValue() );
        }
	}

	/**
	 * Links only a non-null Privilege owner and a non-null locale; other owners are ignored.
	 */
	public void linkOwnerAndLocale(AbstractResourceOwner resourceOwner, Locale locale) {
		if (resourceOwner != null && resourceOwner instanceof Privilege) {
			addObjectToBothSidesOfRelationshipWithKey((Privilege) resourceOwner, privilegeKey());
		}
		if (locale != null) {
			addObjectToBothSidesOfRelationshipWithKey(locale, localeKey());
		}
	}

	/**
	 * The getter yields an empty string and the setter discards its value.
	 */
	public boolean hasExtraAttribute() {
		return false;
	}

	public String extraAttribute() {
		return "";
	}

	public void setExtraAttribute(String newValue) {
		;
	}

	public AbstractResourceOwner resourceOwner() {
		return privilege();
	}
}
