package com.renrevia.model.utilities;

/**
 * Interface specifies that whatever class implements this entity will have a stackPageFlow by design. 
 * @param <T>
 */
public interface HasPageFlow<T> {
	/**
	 * Getter and setter share T, so a flow set here is returned with the same element type.
	 */
	public StackPageFlow<T> getPageFlow();
	public void setPageFlow(StackPageFlow<T> newPageFlow);
}
