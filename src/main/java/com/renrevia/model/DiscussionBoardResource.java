/*
 * Localized row of a discussion board. Deletion evicts the row's cached entry and detaches it from
 * the board, a lookup finds the row for a board and locale, and linking attaches a new row to its
 * board and locale. The row reports no extra attribute, and its extraAttribute value is null.
 */
package com.renrevia.model;

import com.renrevia.foundation.cache.CacheLoader;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

public class DiscussionBoardResource extends _DiscussionBoardResource {

	public DiscussionBoardResource() {
		super();
	}

	public void prepareForDeletion() throws CVException {
		if (discussionBoard() != null) {

			// The cache entry is removed before the relationship is broken, because its key needs
			// discussionBoard().guid(). Without a locale there is no keyed value to evict.
			if (locale() != null)
				CacheLoader.removeValueForKey(7,
						discussionBoard().guid() + "_"
								+ locale().localeValue());
			super.removeObjectFromBothSidesOfRelationshipWithKey(
					discussionBoard(), discussionBoardKey());
		}
	}

	public static DiscussionBoardResource fetchResourceForDiscussionBoardInLocale(
			EOEditingContext ec, DiscussionBoard discussion, Locale locale)
			throws CVDatabaseException {
		// Returns the first row that matches both the board and the locale, or null if none does.
		NSArray result = fetchWithKeyAndValue(ec, eoEntityName(),
				discussionBoardKey(), discussion, localeKey(), locale);

		if (result != null && result.count() > 0) {
			return (DiscussionBoardResource) result.objectAtIndex(0);
		}

		return null;
	}

	public void linkOwnerAndLocale(AbstractResourceOwner resourceOwner,
			Locale locale) {
		// A null or non-board owner and a null locale are each skipped on their own, so a partial
		// link is possible.
		if (resourceOwner != null
				&& resourceOwner instanceof DiscussionBoard) {
			addObjectToBothSidesOfRelationshipWithKey(
					(DiscussionBoard) resourceOwner, discussionBoardKey());
		}
		if (locale != null)
			addObjectToBothSidesOfRelationshipWithKey(locale,
					localeKey());
	}

	public boolean hasExtraAttribute() {
		return false;
	}

	public String extraAttribute() {
		// Callers get null here, not an empty string.
		return null;
	}

	public void setExtraAttribute(String newValue) {

	}

	public AbstractResourceOwner resourceOwner() {
		return discussionBoard();
	}
}
