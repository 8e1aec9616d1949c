/*
 * Abstract base whose deletion hook is empty; subclasses override it to clean up.
 */
package com.renrevia.model;

public abstract class XMLProperty extends _XMLProperty 
{
	
	public void prepareForDeletion()
	{}
}
