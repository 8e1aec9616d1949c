/*
 * Pairs one content text with one site.
 */
package com.renrevia.model;

import org.apache.log4j.Logger;

public class ContentTextView extends _ContentTextView {

	private static Logger logger = Logger.getLogger(ContentTextView.class);

	/**
	 * Unlinks the site and content text on both sides before deletion.
	 */
	public void prepareForDeletion() {
		removeObjectFromBothSidesOfRelationshipWithKey(site(),siteKey());
		removeObjectFromBothSidesOfRelationshipWithKey(contentText(),contentTextKey());
	}
}
