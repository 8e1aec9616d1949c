/*
 * Subclass of _TagRole with no behaviour of its own beyond construction.
 */
package com.renrevia.model;

public class TagRole extends _TagRole {
    public TagRole() {
        super();
    }
}
