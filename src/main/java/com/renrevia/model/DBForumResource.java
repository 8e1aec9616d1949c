package com.renrevia.model;

import com.renrevia.foundation.cache.CacheLoader;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

public class DBForumResource extends _DBForumResource {

  @Override
  public void prepareForDeletion() throws CVException {
	  if (forum() != null)
	  {
		  // Cached values in store 7 are keyed by forum guid and locale value. For example, guid
		  // F1 with en_US gives F1_en_US and F1_DESC_en_US. Both are evicted before unlinking,
		  // while forum() is still reachable. Without a locale there is no keyed value to evict.
		  if (locale() != null)
		  {
			  CacheLoader.removeValueForKey(7, forum().guid() + "_" + locale().localeValue());
			  CacheLoader.removeValueForKey(7, forum().guid() + "_DESC_" + locale().localeValue());
		  }
		  super.removeObjectFromBothSidesOfRelationshipWithKey(forum(), forumKey());
	  }
  }

  
  /**
   * @return the first resource of the forum in the given locale, or null if there is none
   * @throws CVDatabaseException
   */
  public static DBForumResource fetchResourceForForumInLocale(EOEditingContext ec, 
                                                             DBForum forum, 
                                                             Locale locale) throws CVDatabaseException {
        NSArray result = fetchWithKeyAndValue(ec, eoEntityName(), forumKey(), forum, localeKey(), locale);
        if (result != null && result.count() > 0) {
            return (DBForumResource) result.objectAtIndex(0);
        }
        return null;
  }
  
  /* (non-Javadoc)
   * @see com.renrevia.model.AbstractResource#linkOwnerAndLocale(com.renrevia.model.AbstractResourceOwner, com.renrevia.model.Locale)
   */
  @Override
  public void linkOwnerAndLocale(AbstractResourceOwner resourceOwner, Locale locale) {
	  // An owner of any other type is ignored. Owner and locale are linked independently, so
	  // either may be set without the other.
	  if (resourceOwner != null && resourceOwner instanceof DBForum) {
		  addObjectToBothSidesOfRelationshipWithKey((DBForum)resourceOwner, forumKey());
	  }
	  if (locale != null) {
		  addObjectToBothSidesOfRelationshipWithKey(locale, localeKey());
	  }
  }

  /* (non-Javadoc)
   * @see com.renrevia.model.AbstractResource#hasExtraAttribute()
   */
  @Override
  public boolean hasExtraAttribute() {
    // Forum resources carry no extra attribute; the setter below ignores its argument.
    return false;
  }

  /* (non-Javadoc)
   * @see com.renrevia.model.AbstractResource#extraAttribute()
   */
  @Override
  public String extraAttribute() {
    return null;
  }

  /* (non-Javadoc)
   * @see com.renrevia.model.AbstractResource#setExtraAttribute(java.lang.String)
   */
  @Override
  public void setExtraAttribute(String theExtraAttribute) {
  }

@Override
public AbstractResourceOwner resourceOwner() {
	return this.forum();
}

}
