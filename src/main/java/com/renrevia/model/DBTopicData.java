/*
 * Adds nothing to its generated superclass beyond a no-argument constructor.
 */
package com.renrevia.model;

public class DBTopicData extends _DBTopicData {
    public DBTopicData() {
        super();
    }
}
