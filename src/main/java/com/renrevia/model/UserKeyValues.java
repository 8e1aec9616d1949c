/*
 * User key-value record whose prepareForDeletion override does no cleanup at all.
 */
package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVException;

public class UserKeyValues extends _UserKeyValues {
	
    @Override
    public void prepareForDeletion() throws CVException {
    	return;
    }   
	
}
