/*
 * Pairs one content text with one tag record.
 */
package com.renrevia.model;

import org.apache.log4j.Logger;

public class ContentTextCategory extends _ContentTextCategory {
	
	private static Logger logger = Logger.getLogger(ContentTextCategory.class);

	/**
	 * Detaches the tag and content text on both relationship sides before deletion.
	 */
	public void prepareForDeletion() {
		removeObjectFromBothSidesOfRelationshipWithKey(tag(),tagKey());
		removeObjectFromBothSidesOfRelationshipWithKey(contentText(),contentTextKey());
	}
}
