package com.renrevia.model;

import com.renrevia.foundation.data.ExportStreamHandler;
import com.renrevia.foundation.data.SQLGenerator;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.interfaces.IProgressStatus;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EORelationshipManipulation;
import com.webobjects.foundation.NSArray;

import java.sql.Connection;

public class ContentChannelPrivilege
    extends     _ContentChannelPrivilege
{

    /**
     * Detaches from the channel and security roles and deletes the security role privileges; the
     * roles themselves are only unlinked.
     */
    @Override
    public void prepareForDeletion()
    throws CVDatabaseException
    {
        EOEditingContext editingContext = super.editingContext();
        try
        {
            if ( this.contentChannel() != null )
            {
                removeObjectFromBothSidesOfRelationshipWithKey( this.contentChannel(), contentChannelKey() );
            }

            // Break the relationships with Security roles
            NSArray<SecurityRole> securityRoles = this.securityRoles();
            if ( securityRoles != null )
            {
                int securityRolesCount = securityRoles.count();
                // The reverse walk keeps the remaining indices valid if unlinking shrinks the
                // array being read.
                for ( int j= securityRolesCount; j > 0; )
                { 
                    j--;
                    removeObjectFromBothSidesOfRelationshipWithKey( (EORelationshipManipulation) securityRoles.objectAtIndex(j), securityRolesKey() );
                }
            }
            NSArray<SecurityRolePrivilege> securityRolePrivileges = this.securityRolePrivileges();
            if ( securityRolePrivileges != null )
            {
                int securityRolePrivCount = securityRolePrivileges.count();
                for ( int j=securityRolePrivCount; j > 0;)
                {
                    j--;
                    SecurityRolePrivilege securityRolePrivilege = (SecurityRolePrivilege) securityRolePrivileges.objectAtIndex(j);
                    removeObjectFromBothSidesOfRelationshipWithKey( securityRolePrivilege, securityRolePrivilegesKey() );
                    // Unlinked and also deleted, unlike the roles above.
                    editingContext.deleteObject(securityRolePrivilege);
                }
            }
        }
        catch(Throwable thrownCondition)
        {
            // Any Throwable is rethrown as CVDatabaseException; unlike ContentBatchRequest,
            // nothing is logged here first.
            CVDatabaseException dbException = new CVDatabaseException(thrownCondition);
            dbException.appendLogInfo( "ContentChannelPrivilege.prepareForDeletion(). Failed to delete objects while preparing the ContentChannel for deletion" );
            throw dbException;
        }
    }
    
	/**
	 * @param contentchannelid, conn,status,esh
	 * @return total as long
	 */
	public static long exportData (String contentchannelid,Connection conn,IProgressStatus status,ExportStreamHandler esh)
	{
		// Returns 0 without a query when the id is null; the id is trimmed and its quotes doubled
		// before going into the literal, e.g. " a'b " becomes 'a''b'.
		long x = 0;
		if (contentchannelid != null){
				x = SQLGenerator.generateXMLForResultSet("SELECT * FROM CONTENTCHANNELPRIVILEGE WHERE CONTENTCHANNELID ='"+contentchannelid.trim().replace("'", "''")+"'", conn, status, esh);
		}
		return x;
	}

    /**
     * this operation tests if the attached EOPrivilege of type VIEW.
     * @return true if the assigned EOPrivilege type is VIEW, false otherwise.
     */
    public boolean isView()
    {
    	// Exact, case-sensitive match on the system value; throws NullPointerException if
    	// privilege() or its systemValue() is null. Every is* test below follows the same rule.
    	return privilege().systemValue().equals( "VIEW" );
    }

    /**
     * this operation tests if the attached EOPrivilege of type MODIFY.
     * @return true if the assigned EOPrivilege type is MODIFY, false otherwise.
     */
    public boolean isModify()
    {
    	return privilege().systemValue().equals( "MODIFY" );
    }

    /**
     * this operation tests if the attached EOPrivilege of type PUBLISH.
     * @return true if the assigned EOPrivilege type is PUBLISH, false otherwise.
     */
    public boolean isPublish()
    {
    	return privilege().systemValue().equals( "PUBLISH" );
    }

    /**
     * this operation tests if the attached EOPrivilege of type DELETE.
     * @return true if the assigned EOPrivilege type is DELETE, false otherwise.
     */
    public boolean isDelete()
    {
    	return privilege().systemValue().equals( "DELETE" );
    }

    /**
     * this operation tests if the attached EOPrivilege of type TRANSLATE.
     * @return true if the assigned EOPrivilege type is TRANSLATE, false otherwise.
     */
    public boolean isTranslate()
    {
    	return privilege().systemValue().equals( "TRANSLATE" );
    }

    /**
     * this operation tests if the attached EOPrivilege of type ContentReview.
     * @return true if the assigned EOPrivilege type is ContentReview, false otherwise.
     */
    public boolean isContentReview()
    {
    	return privilege().systemValue().equals( "MANAGE_CONTENT_REVIEW_TASKS" );
    }

    /**
     * this operation tests if the attached EOPrivilege of type Rating Analysis.
     * @return true if the assigned EOPrivilege type is Rating Analysis, false otherwise.
     */
    public boolean isRatingAnalysis()
    {
    	return privilege().systemValue().equals( "MANAGE_RATING_ANALYSIS_TASKS" );
    }


    /**
     * this operation tests if the attached EOPrivilege of type BULK_CATEGORY_CHANGE.
     * @return true if the assigned EOPrivilege type is BULK_CATEGORY_CHANGE, false otherwise.
     */
    public boolean isBulkCategoryChange()
    {
    	return privilege().systemValue().equals( "BULK_CATEGORY_CHANGE" );
    }

	/**
     * this operation tests if the attached EOPrivilege of type BULK_VIEW_CHANGE.
     * @return true if the assigned EOPrivilege type is BULK_VIEW_CHANGE, false otherwise.
     */
    public boolean isBulkViewChange()
    {
    	return privilege().systemValue().equals( "BULK_VIEW_CHANGE" );
    }
    
 }
