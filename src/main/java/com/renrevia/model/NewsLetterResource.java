package com.renrevia.model;

import com.renrevia.foundation.cache.CacheLoader;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

/**
 * Per-locale name of a newsletter. It has no extra attribute: reads return false or "" and writes
 * are ignored.
 */
public class NewsLetterResource extends _NewsLetterResource {

	/**
	 * Retrieves the NewsLetterResource for a give newsLetter and target locale.
	 * 
	 * @param ec
	 *            - an EOEditingContext in which to fetch the resource
	 * @param newsLetterValue
	 *            - a NewsLetter object
	 * @param aLocale
	 *            - a target Locale
	 * @return the resource for the requested locale, or null if none is found
	 * @throws CVDatabaseException
	 */
	public static NewsLetterResource fetchResourceForNewsLetterInLocale(EOEditingContext ec, NewsLetter newsLetterValue, Locale aLocale) throws CVDatabaseException {

		NewsLetterResource returnVal = null;
		NSArray result = AbstractEO.fetchWithKeyAndValue(ec, eoEntityName(), newsLetterKey(), newsLetterValue, localeKey(), aLocale);

		if (result != null && result.count() > 0) {
			returnVal = (NewsLetterResource) result.objectAtIndex(0);
		}

		return returnVal;
	}

	/**
	 * Evicts the cached display name under the same guid + "_" + localeValue key that NewsLetter
	 * writes. Nothing is evicted when no newsletter is linked.
	 */
	public void prepareForDeletion() {

		if(this.newsLetter() != null){
			CacheLoader.removeValueForKey(7, this.newsLetter().guid() + "_" + this.locale().localeValue());
		}
	}

	/**
	 * The owner link is made only for a NewsLetter owner. The locale is linked in every case.
	 */
	public void linkOwnerAndLocale(AbstractResourceOwner resourceOwner, Locale locale) {
		if (resourceOwner instanceof NewsLetter)
			addObjectToBothSidesOfRelationshipWithKey((NewsLetter) resourceOwner, newsLetterKey());
		addObjectToBothSidesOfRelationshipWithKey(locale, localeKey());
	}

	public boolean hasExtraAttribute() {
		return false;
	}

	public String extraAttribute() {
		return "";
	}

	public void setExtraAttribute(String newValue) {
		return;
	}

	public AbstractResourceOwner resourceOwner() {
		return newsLetter();
	}

}
