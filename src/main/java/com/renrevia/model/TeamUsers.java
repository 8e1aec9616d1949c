/*
 * Subclass of _TeamUsers with no behaviour of its own beyond construction.
 */
package com.renrevia.model;

public class TeamUsers extends _TeamUsers {

    public TeamUsers() {
        super();
    }
}
