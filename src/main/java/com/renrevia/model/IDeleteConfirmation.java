package com.renrevia.model;

/** 
 * All classes which need to have a confirmation before deleting should implement this interface
 */
public interface IDeleteConfirmation
{
	/** 
	 * Used to generate a locale-specific deletion confirmation message
	 * @param locale locale of the message
	 */
	public String deleteConfirmationMessage(Locale locale);

}
