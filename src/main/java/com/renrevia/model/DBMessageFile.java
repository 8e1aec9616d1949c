/*
 * Before deletion, unlinks this object from its dBMessage relationship on both sides, skipping the
 * step when no message is set.
 */
package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVException;

import org.apache.log4j.Logger;

public class DBMessageFile extends _DBMessageFile {
    
    private static Logger log = Logger.getLogger(DBMessageFile.class);

    @Override
    public void prepareForDeletion() throws CVException {
        if (dBMessage() != null) {
            removeObjectFromBothSidesOfRelationshipWithKey(dBMessage(), "dBMessage");
        }
    }
    
}
