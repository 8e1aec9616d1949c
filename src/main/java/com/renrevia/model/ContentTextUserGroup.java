/*
 * Pairs one content text with one tag record.
 */
package com.renrevia.model;

import org.apache.log4j.Logger;

public class ContentTextUserGroup extends _ContentTextUserGroup {

	private static Logger logger = Logger.getLogger(ContentTextUserGroup.class);


	/**
	 * Clears both relationships from each side first, so neither object keeps this row.
	 */
	public void prepareForDeletion() {
		removeObjectFromBothSidesOfRelationshipWithKey(tag(),tagKey());
		removeObjectFromBothSidesOfRelationshipWithKey(contentText(),contentTextKey());
	}
}
