/*
 * Subclass of _TagUser with no behaviour of its own beyond construction.
 */
package com.renrevia.model;

public class TagUser extends _TagUser {
    public TagUser() {
        super();
    }
}
