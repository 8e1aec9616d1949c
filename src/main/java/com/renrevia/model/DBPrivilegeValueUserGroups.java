/*
 * Adds nothing to its generated superclass beyond a no-argument constructor.
 */
package com.renrevia.model;

public class DBPrivilegeValueUserGroups extends _DBPrivilegeValueUserGroups {

    public DBPrivilegeValueUserGroups() {
        super();
    }
}
