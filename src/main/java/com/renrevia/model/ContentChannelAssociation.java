/*
 * Subclass of _ContentChannelAssociation that overrides only the deletion hook.
 */
package com.renrevia.model;

public class ContentChannelAssociation
	extends		_ContentChannelAssociation
{
	
	/**
	 * Empty on purpose here: deletion cascades nothing and unlinks no relationships.
	 */
	@Override
	public void prepareForDeletion() {
	
	}
}
