/*
 * Detaches a topic file from its topic on both sides before deletion, using the literal
 * relationship key dBTopic.
 */
package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVException;

import org.apache.log4j.Logger;

public class DBTopicFile extends _DBTopicFile {
    private static Logger log = Logger.getLogger( DBTopicFile.class );

    public DBTopicFile() {
        super();
    }
    
    public void prepareForDeletion()  throws CVException {
        if( dBTopic() != null ) {
            this.removeObjectFromBothSidesOfRelationshipWithKey( dBTopic() , "dBTopic" );
        }
    }
}
