/*
 * Models one permission type on either a discussion board or a forum. Its settings for each
 * audience (user groups, reputation level and owner) are held in DBPrivilegeValue rows.
 * generatePrivilegesForObject creates one privilege per known type, each with its three audience
 * values. The sync methods copy a board's settings onto forums that are not overridden, creating
 * any missing privilege or value on the way. checkSecurityForForum reads the forum's privilege for
 * a type and decides access by combining the level and user-group settings. The accessor overrides
 * expose the audience values as plain properties of the privilege.
 */
package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

import java.util.Enumeration;

import org.apache.log4j.Logger;

public class DBPrivilege extends _DBPrivilege {
    public static Logger logger = Logger.getLogger( DBPrivilege.class );

    /**
     * Type codes stored in privilegeType and passed as the type argument of checkSecurityForForum.
     */
    public static final int PRIVILEGE_READ_FORUM = 1;
    public static final int PRIVILEGE_POST_MESSAGE = 2;
    public static final int PRIVILEGE_POST_TOPIC = 3;
    public static final int PRIVILEGE_EDIT_MESSAGE = 4;
    public static final int PRIVILEGE_EDIT_TOPIC = 5;
    public static final int PRIVILEGE_POST_ANNOUNCEMENT = 6;
    public static final int PRIVILEGE_RATE_MESSAGE = 7;
    public static final int PRIVILEGE_RATE_TOPIC = 8;
    public static final int PRIVILEGE_REPORT_ABUSE = 9;
    public static final int PRIVILEGE_MANAGE_SOLUTIONS = 10;
    public static final int PRIVILEGE_RECOMMEND_CONTENT = 11 ;
    public static final int PRIVILEGE_ATTACH_FILES = 12 ;

    /**
     * Shared list of every type code, built once on first use by availablePrivileges.
     */
    private static NSMutableArray _availablePrivileges = null;

    /**
     * Detaches the privilege from whichever board or forum owns it, then hands its audience values
     * to prepareForDeletionAndDeleteObjects so they go with it.
     */
    public void prepareForDeletion()  throws CVException {
        if( discussionBoard() != null ) {
            this.removeObjectFromBothSidesOfRelationshipWithKey( discussionBoard() , discussionBoardKey() );
        }
        if( forum() != null ) {
            this.removeObjectFromBothSidesOfRelationshipWithKey( forum() , forumKey() );
        }
        if( privilegeValues() != null ) {
            super.prepareForDeletionAndDeleteObjects( privilegeValues() );
        }
    }

    /**
     * Built on the first call, then the same array is returned to every caller. It holds all
     * twelve codes, with POST_ANNOUNCEMENT placed after RECOMMEND_CONTENT rather than in numeric
     * order. generatePrivilegesForObject creates privileges in this order.
     */
    public static NSArray availablePrivileges() {
        if( _availablePrivileges == null ) {
            _availablePrivileges = new NSMutableArray();
            _availablePrivileges.addObject( new Integer( PRIVILEGE_READ_FORUM ) );
            _availablePrivileges.addObject( new Integer( PRIVILEGE_POST_MESSAGE ) );
            _availablePrivileges.addObject( new Integer( PRIVILEGE_POST_TOPIC ) );
            _availablePrivileges.addObject( new Integer( PRIVILEGE_EDIT_MESSAGE ) );
            _availablePrivileges.addObject( new Integer( PRIVILEGE_EDIT_TOPIC ) );
            _availablePrivileges.addObject( new Integer( PRIVILEGE_RATE_MESSAGE ) );
            _availablePrivileges.addObject( new Integer( PRIVILEGE_RATE_TOPIC ) );
            _availablePrivileges.addObject( new Integer( PRIVILEGE_REPORT_ABUSE ) );
            _availablePrivileges.addObject( new Integer( PRIVILEGE_MANAGE_SOLUTIONS ) );
            _availablePrivileges.addObject( new Integer( PRIVILEGE_RECOMMEND_CONTENT ) );
            _availablePrivileges.addObject( new Integer( PRIVILEGE_POST_ANNOUNCEMENT ) );
            _availablePrivileges.addObject( new Integer( PRIVILEGE_ATTACH_FILES ) );
        }
        return _availablePrivileges;
    }

    /**
     * Linear scan of the board's privileges that returns the first one whose type equals the given
     * Integer. It returns null when the board, the type or the list is null, or when nothing
     * matches.
     */
    public static DBPrivilege privilegeForBoard( DiscussionBoard board , Integer type ) {
        DBPrivilege result = null;
        if( type != null && board != null && board.privileges() != null ) {
            DBPrivilege nextPrivilege = null;
            for( Enumeration e = board.privileges().objectEnumerator() ; e.hasMoreElements() ; ) {
                nextPrivilege = (DBPrivilege)e.nextElement();
                if( nextPrivilege.privilegeType().equals( type ) ) {
                    result = nextPrivilege;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Same scan as privilegeForBoard, over a forum's privileges.
     */
    public static DBPrivilege privilegeForForum( DBForum forum , Integer type ) {
        DBPrivilege result = null;
        if( type != null && forum != null && forum.privileges() != null ) {
            DBPrivilege nextPrivilege = null;
            for( Enumeration e = forum.privileges().objectEnumerator() ; e.hasMoreElements() ; ) {
                nextPrivilege = (DBPrivilege)e.nextElement();
                if( nextPrivilege.privilegeType().equals( type ) ) {
                    result = nextPrivilege;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Creates a privilege for each available type, so one call adds twelve privileges and, through
     * generatePrivilegeForObject, thirty-six audience values. It does not look for existing
     * privileges, so each call adds a full new set.
     */
    public static void generatePrivilegesForObject( EOEditingContext ec , DiscussionBoard board , DBForum forum ) {
        NSArray privilegesArray = availablePrivileges();
        Integer nextPrivilege = null;
        for( Enumeration e = privilegesArray.objectEnumerator() ; e.hasMoreElements() ; ) {
            nextPrivilege = (Integer)e.nextElement();
            generatePrivilegeForObject( ec , board , forum , nextPrivilege );
        }
    }

    /**
     * The board wins when both a board and a forum are given; with neither, the privilege is
     * inserted unattached. Every new privilege gets one value per audience, all switched off.
     */
    public static DBPrivilege generatePrivilegeForObject( EOEditingContext ec , DiscussionBoard board , DBForum forum , Integer type ) {
        DBPrivilege privilege = new DBPrivilege();
        ec.insertObject( privilege );
        privilege.setPrivilegeType( type );
        if( board != null ) {
            privilege.addObjectToBothSidesOfRelationshipWithKey( board , discussionBoardKey() );
        } else if( forum != null ) {
            privilege.addObjectToBothSidesOfRelationshipWithKey( forum , forumKey() );
        }
        DBPrivilegeValue.generateValuesForPrivilege( ec , privilege );
        return privilege;
    }

    /**
     * Returns the value for the audience, or null. If several values share an audience, the last
     * one enumerated is returned, because the loop does not stop at the first match.
     */
    public DBPrivilegeValue valueForAudience( Integer audience ) {
        DBPrivilegeValue value = null;
        if( audience != null && this.privilegeValues() != null ) {
            DBPrivilegeValue nextVal = null;
            for( Enumeration e = privilegeValues().objectEnumerator() ; e.hasMoreElements() ; ) {
                nextVal = (DBPrivilegeValue)e.nextElement();
                if( nextVal.audience() != null && nextVal.audience().intValue() == audience.intValue() ) {
                    value = nextVal;
                }
            }
        }
        return value;
    }

    /**
     * Primitive-int twin of the method above, with the same last-match rule.
     */
    public DBPrivilegeValue valueForAudience( int audience ) {
        DBPrivilegeValue value = null;
        if( this.privilegeValues() != null ) {
            DBPrivilegeValue nextVal = null;
            for( Enumeration e = privilegeValues().objectEnumerator() ; e.hasMoreElements() ; ) {
                nextVal = (DBPrivilegeValue)e.nextElement();
                if( nextVal.audience() != null && nextVal.audience().intValue() == audience ) {
                    value = nextVal;
                }
            }
        }
        return value;
    }

    /**
     * Returns false when the forum has no privilege of this type at all. Otherwise access is
     * granted unless an active audience setting rejects the user.
     */
    public static boolean checkSecurityForForum( DBForum forum , ReputationLevel level , NSArray usergroups , int type ) {

        boolean isGood = false ;

        // get the privilege
        DBPrivilege privilege = privilegeForForum( forum , new Integer(type) ) ;
        if( privilege != null ) {

            // now get values for the priv
            boolean levelOK = false ;
            // Reading a forum never checks reputation. levelOK starts true, so the level block is
            // skipped and levelIsSet stays false.
            if( type == PRIVILEGE_READ_FORUM ) {
                levelOK = true ;
            }

            boolean levelIsSet = false ;
            boolean groupsOK = false ;
            boolean groupsAreSet = false ;

            // check user level
            if( !levelOK ) {
                DBPrivilegeValue levelValue = privilege.valueForAudience( DBPrivilegeValue.AUDIENCE_LEVEL ) ;
                // A missing level value or a null activity leaves both flags false, so the level
                // audience counts as not set.
                if( ( levelValue != null ) && ( levelValue.activityValue() !=null ) ) {
                    if (levelValue.activityValue().intValue() == 0) {
                        // off
                        levelOK = true ;
                        levelIsSet = false ;
                    } else {
                        // on
                        levelIsSet = true ;
                        // The user passes when the required level is at most their reputation
                        // level. For example, a required level of 3 passes a user at 5 and fails a
                        // user at 2. A null user level or a null required level fails.
                        if ((level != null) && (level.reputationLevel() != null) && (levelValue.userLevel() != null) && (levelValue.userLevel().intValue() <= level.reputationLevel().intValue())) {
                            levelOK = true ;
                        }
                    }
                }
            }

            // check user group
            DBPrivilegeValue userGroupValue = privilege.valueForAudience( DBPrivilegeValue.AUDIENCE_USER_GROUPS ) ;

            // As with the level check, a missing value or a null activity means the group audience
            // is not set. Any nonzero activity counts as on.
            if( ( userGroupValue!=null ) && ( userGroupValue!=null ) && ( userGroupValue.activityValue()!=null) ) {
                if( userGroupValue.activityValue().intValue() == 0) {
                    // off
                    groupsOK = true ;
                    groupsAreSet = false ;
                } else {
                    // on
                    groupsAreSet = true ;
                    // we have groups?
                    if( ( userGroupValue.userGroups() !=null ) && ( userGroupValue.userGroups().count() > 0 ) ) {
                        if ( ( usergroups !=null ) && ( usergroups.count() > 0 ) ) {
                            for( int i = 0 ; i < usergroups.count() ; i++ ) {
                                Tag ug = (Tag)usergroups.objectAtIndex( i ) ;
                                if( userGroupValue.userGroups().containsObject( ug ) ) {
                                    groupsOK = true ;
                                    break ;
                                }
                            }
                        }
                    } else {
                        groupsOK = true ;
                    }
                }
            }

            // if both are set the user passes if either check passes
            if( levelIsSet && groupsAreSet ) {
                isGood = ( levelOK || groupsOK ) ;
            } else if( levelIsSet ) {
                isGood = levelOK ;
            } else if( groupsAreSet ) {
                isGood = groupsOK ;
            } else {
                // not set or active so it's passing
                isGood = true ;
            }

        }
        return isGood ;
    }

    /**
     * Pushes the board's settings onto each forum whose isOverriden is false; overridden forums
     * keep their own settings.
     */
    public static void syncAllForumSecurityWithBoard( EOEditingContext ec , DiscussionBoard discussion ) {
        NSArray forums = discussion.forums() ;
        if( ( forums != null ) && ( forums.count() > 0 ) ) {
            for( Enumeration forumEnum = forums.objectEnumerator() ; forumEnum.hasMoreElements() ; ) {
                DBForum forum = (DBForum)forumEnum.nextElement() ;
                if( forum.isOverriden() ) {
                   continue ;
                }
                syncForumSecurityWithBoard( ec , forum , discussion ) ;
            }
        }
    }

    /**
     * For each board privilege, finds the forum privilege of the same type, or creates one
     * attached to the forum by passing a null board. It then copies the group, level and owner
     * settings. Forum privileges of a type the board lacks are left unchanged.
     */
    public static void syncForumSecurityWithBoard( EOEditingContext ec , DBForum forum , DiscussionBoard discussion ) {
        NSArray boardPrivileges = discussion.privileges() ;
        if( ( boardPrivileges != null ) && ( boardPrivileges.count() > 0 ) ) {
            for( int i = 0 ; i < boardPrivileges.count() ; i++ ) {
                DBPrivilege boardPrivilege = (DBPrivilege)boardPrivileges.objectAtIndex( i ) ;
                DBPrivilege forumPrivilege = privilegeForForum( forum , (Integer)boardPrivilege.privilegeType() ) ;
                if( forumPrivilege == null ) {
                    forumPrivilege = generatePrivilegeForObject( ec , null , forum , (Integer)boardPrivilege.privilegeType() ) ;
                }
                syncUserGroupsPrivileges( ec , boardPrivilege , forumPrivilege ) ;
                syncUserLevelPrivileges( ec , boardPrivilege , forumPrivilege ) ;
                syncOwnerPrivileges( ec , boardPrivilege , forumPrivilege ) ;
            }
        }
    }

    // INTERNAL METHODS
    public static void syncUserGroupsPrivileges( EOEditingContext ec , DBPrivilege boardPrivilege , DBPrivilege forumPrivilege ) {
        // The board privilege must have a user-group value, since it is read without a null check.
        // A missing forum value is created first, switched off, and then overwritten.
        DBPrivilegeValue boardUserGroupsPrivilegeValue = boardPrivilege.valueForAudience( new Integer( DBPrivilegeValue.AUDIENCE_USER_GROUPS ) ) ;
        DBPrivilegeValue forumUserGroupsPrivilegeValue = forumPrivilege.valueForAudience( new Integer( DBPrivilegeValue.AUDIENCE_USER_GROUPS ) ) ;
        if( forumUserGroupsPrivilegeValue == null ) {
            forumUserGroupsPrivilegeValue = DBPrivilegeValue.generatePrivilegeValueForAudience( ec , forumPrivilege , new Integer( DBPrivilegeValue.AUDIENCE_USER_GROUPS ) ) ;
        }
        forumUserGroupsPrivilegeValue.setActivityValue( boardUserGroupsPrivilegeValue.activityValue() ) ;
        // After copying the on/off flag, passes the board's and the forum's group lists to
        // syncObjectsToProperty under the userGroups key.
        forumUserGroupsPrivilegeValue.syncObjectsToProperty( boardUserGroupsPrivilegeValue.userGroups() , forumUserGroupsPrivilegeValue.userGroups() , DBPrivilegeValue.userGroupsKey() ) ;
    }

    public static void syncUserLevelPrivileges( EOEditingContext ec , DBPrivilege boardPrivilege , DBPrivilege forumPrivilege ) {
        // Copies both the on/off flag and the required level; the board value must exist here too.
        DBPrivilegeValue boardPrivilegeValue = boardPrivilege.valueForAudience( new Integer( DBPrivilegeValue.AUDIENCE_LEVEL ) ) ;
        DBPrivilegeValue forumPrivilegeValue = forumPrivilege.valueForAudience( new Integer( DBPrivilegeValue.AUDIENCE_LEVEL ) ) ;
        if( forumPrivilegeValue == null ) {
            forumPrivilegeValue = DBPrivilegeValue.generatePrivilegeValueForAudience( ec , forumPrivilege , new Integer( DBPrivilegeValue.AUDIENCE_LEVEL ) ) ;
        }
        forumPrivilegeValue.setActivityValue( boardPrivilegeValue.activityValue() ) ;
        forumPrivilegeValue.setUserLevel( boardPrivilegeValue.userLevel() ) ;
    }

    public static void syncOwnerPrivileges( EOEditingContext ec , DBPrivilege boardPrivilege , DBPrivilege forumPrivilege ) {
        // For the owner audience only the on/off flag is copied, since that value carries no other
        // setting here.
        DBPrivilegeValue boardPrivilegeValue = boardPrivilege.valueForAudience( new Integer( DBPrivilegeValue.AUDIENCE_OWNER ) ) ;
        DBPrivilegeValue forumPrivilegeValue = forumPrivilege.valueForAudience( new Integer( DBPrivilegeValue.AUDIENCE_OWNER ) ) ;
        if( forumPrivilegeValue == null ) {
            forumPrivilegeValue = DBPrivilegeValue.generatePrivilegeValueForAudience( ec , forumPrivilege , new Integer( DBPrivilegeValue.AUDIENCE_OWNER ) ) ;
        }
        forumPrivilegeValue.setActivityValue( boardPrivilegeValue.activityValue() ) ;
    }

    // CUSTOM EOGENERATOR OVERRIDES
    public NSArray<Tag> userGroups() {
        // Returns a new array holding the groups of the user-group audience value. It returns
        // null, never an empty array, when that value is missing or has no groups. The on/off flag
        // is not consulted.
        NSArray<Tag> rv = null ;
        DBPrivilegeValue userGroupValue = this.valueForAudience( DBPrivilegeValue.AUDIENCE_USER_GROUPS ) ;
        if( ( userGroupValue!=null ) && ( userGroupValue.userGroups()!=null ) && ( userGroupValue.userGroups().count() > 0 ) ) {
            rv = new NSMutableArray( userGroupValue.userGroups() ) ;
        }
        return rv ;
    }

    public Number userLevel() {
        // The level required by the level audience value, or null when that value is missing; the
        // on/off flag is ignored.
        Number userLevel = null ;
        DBPrivilegeValue levelValue = this.valueForAudience( DBPrivilegeValue.AUDIENCE_LEVEL ) ;
        if( levelValue != null ) {
            userLevel = levelValue.userLevel() ;
        }
        return userLevel ;
    }

    public boolean restrictToOwner() {
        // True only when the owner value exists and its flag equals VALUE_ON.
        boolean rv = false ;
        DBPrivilegeValue ownerValue = valueForAudience( DBPrivilegeValue.AUDIENCE_OWNER ) ;
        if( ownerValue != null ) {
           rv = ( ownerValue.activityValue()==null ? false : ownerValue.activityValue().intValue()==DBPrivilegeValue.VALUE_ON ) ;
        }
        return rv ;
    }

    /**
     * Maps the stored level number to a ReputationLevel, using the active reputation config of the
     * site reached through the board or through the forum's board. It returns null when no level
     * is stored. A privilege with neither a board nor a forum throws IllegalArgumentException, and
     * database errors are rethrown unchecked as RuntimeException.
     */
    public ReputationLevel reputationLevel()  {
        ReputationLevel level = null;
        try {
            Number userLevel = this.userLevel() ;
            if( userLevel != null ) {
                ReputationConfig reputationConfig ;
                Site repository = null;
                if( discussionBoard() != null ) {
                    repository = discussionBoard().site();
                } else if( forum() != null )  {
                    repository = forum().discussionBoard().site();
                } else {
                    throw new IllegalArgumentException("Attempt to access the reputation level of a DBPrivilege object that its not assigned to a DisucssionBoard or to a DBForum obect");
                }
                reputationConfig = ReputationConfig.activeReputationConfigForRepository( this.editingContext() , repository );
                level = reputationConfig.level( userLevel.intValue() ) ;
            }
        } catch (CVDatabaseException e) {
             throw new RuntimeException(e);
        }
        return level ;
    }

}
