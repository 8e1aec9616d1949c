/*
 * Holds one audience setting of a privilege: an on/off activity flag plus, depending on the
 * audience, a list of user groups or a required level. generateValuesForPrivilege creates one
 * value for each of the three audiences, all switched off. The predicates read the audience and
 * the flag with null checks.
 */
package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVException;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

import java.util.Enumeration;

import org.apache.log4j.Logger;

public class DBPrivilegeValue extends _DBPrivilegeValue {
    public static Logger logger = Logger.getLogger( DBPrivilegeValue.class );

    /**
     * Activity flags. checkSecurityForForum treats any nonzero activity as on, while
     * isRestrictionOn accepts only VALUE_ON.
     */
    public static final int VALUE_ON = 1;
    public static final int VALUE_OFF = 0;
    /**
     * Audience codes stored in audience; availableAudiences lists them in this order.
     */
    public static final int AUDIENCE_USER_GROUPS = 1;
    public static final int AUDIENCE_LEVEL = 2;
    public static final int AUDIENCE_OWNER = 3;

    private static NSMutableArray _availableAudiences = null;

    /**
     * Detaches the value from its owning privilege and from all of its user groups, on both sides,
     * before deletion.
     */
    public void prepareForDeletion()  throws CVException {
        if( privilege() != null ) {
            this.removeObjectFromBothSidesOfRelationshipWithKey( privilege() , privilegeKey() );
        }
        if( userGroups() != null ) {
            super.removeArrayFromBothSidesOfRelationshipWithKey( userGroups() , userGroupsKey() );
        }
    }

    public static NSArray availableAudiences() {
        if( _availableAudiences == null ) {
            _availableAudiences = new NSMutableArray();
            _availableAudiences.addObject( new Integer( AUDIENCE_USER_GROUPS ) );
            _availableAudiences.addObject( new Integer( AUDIENCE_LEVEL ) );
            _availableAudiences.addObject( new Integer( AUDIENCE_OWNER ) );
        }
        return _availableAudiences;
    }

    public static void generateValuesForPrivilege( EOEditingContext ec , DBPrivilege privilege ) {
        NSArray audienceArray = availableAudiences();
        Integer nextAudience = null;
        for( Enumeration e = audienceArray.objectEnumerator() ; e.hasMoreElements() ;) {
            nextAudience = (Integer)e.nextElement();
            generatePrivilegeValueForAudience( ec , privilege , nextAudience );
        }
    }

    /**
     * Inserts a new value into ec, links it to the privilege and starts it switched off for the
     * given audience.
     */
    public static DBPrivilegeValue generatePrivilegeValueForAudience( EOEditingContext ec , DBPrivilege privilege , Integer audience ) {
        DBPrivilegeValue privilegeValue = new DBPrivilegeValue();
        ec.insertObject( privilegeValue );
        privilegeValue.addObjectToBothSidesOfRelationshipWithKey( privilege , privilegeKey() );
        privilegeValue.setActivityValue( new Integer( VALUE_OFF ) );
        privilegeValue.setAudience( audience );
        return privilegeValue;
    }

    public boolean isAudienceType( int type ) {
        // False when audience is null, so an unset audience matches no type.
        return ((this.audience() != null) && (this.audience().intValue() == type));
    }

    public boolean isUserGroupAudience() {
        return this.isAudienceType(AUDIENCE_USER_GROUPS);
    }

    public boolean isUserLevelAudience() {
        return this.isAudienceType(AUDIENCE_LEVEL);
    }

    public boolean isOwnerAudience() {
        return this.isAudienceType(AUDIENCE_OWNER);
    }

    public boolean isRestrictionOn() {
        return activityValue()!=null && activityValue().intValue() == VALUE_ON;
    }
}
