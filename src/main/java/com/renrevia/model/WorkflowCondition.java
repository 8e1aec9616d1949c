/*
 * Adds behaviour to a workflow-condition entity: it detaches the condition from related records
 * before deletion, looks conditions up by name or by step, maps two flag fields between booleans
 * and yes/no values, and streams condition rows plus five link tables to XML. Lookups go through
 * AbstractEO fetch helpers over an editing context. sortedWorkflowContitions fetches by step id
 * and then passes the result through sortWorkflowArray. Both export methods share one shape:
 * condition rows first, then each link table restricted by a nested subquery chain back to the
 * workflow, all written through the same connection, status and stream handler.
 */
package com.renrevia.model;

import com.renrevia.foundation.data.ExportStreamHandler;
import com.renrevia.foundation.data.SQLGenerator;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.renrevia.foundation.interfaces.IProgressStatus;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

import java.sql.Connection;

public class WorkflowCondition extends _WorkflowCondition {

	/**
	 * Detaches this condition from every related user group, category, locale, view and work team
	 * on both sides of each relationship, so the related objects drop their link to it before it
	 * is deleted.
	 */
	@Override
	public void prepareForDeletion() throws CVException {
		try {
			// i is shared by all five loops, and each loop resets it to its own array's count.
			int i = 0;
	
			NSArray userGroups = this.userGroups();
	
			if (userGroups != null) {
				// Counting down from the end keeps the indexes still to be visited valid if a
				// removal shrinks the array being read; a null relationship array is skipped.
				for (i = userGroups.count(); i > 0;) {
					--i;
					this.removeObjectFromBothSidesOfRelationshipWithKey((Tag) userGroups
							.objectAtIndex(i), userGroupsKey());
				}
			}
	
			NSArray categories = this.categories();
	
			if (categories != null) {
				for (i = categories.count(); i > 0;) {
					--i;
					this.removeObjectFromBothSidesOfRelationshipWithKey((Tag) categories
							.objectAtIndex(i), categoriesKey());
				}
			}
	
			NSArray locales = this.locales();
	
			if (locales != null) {
				for (i = locales.count(); i > 0;) {
					--i;
					this.removeObjectFromBothSidesOfRelationshipWithKey((Locale) locales
							.objectAtIndex(i), localesKey());
				}
			}
	
			NSArray views = this.views();
	
			if (views != null) {
				for (i = views.count(); i > 0;) {
					--i;
					this.removeObjectFromBothSidesOfRelationshipWithKey((Site) views
							.objectAtIndex(i), viewsKey());
				}
			}
	
			NSArray teams = this.workTeams();
	
			if (teams != null) {
				for (i = teams.count(); i > 0;) {
					--i;
					this.removeObjectFromBothSidesOfRelationshipWithKey((WorkTeam) teams
							.objectAtIndex(i), workTeamsKey());
				}
			}
		} catch (Throwable unforeseenCondition) {
			// Any failure, including runtime errors, is wrapped in CVDatabaseException with a log
			// note and rethrown, so callers see a single exception type.
			CVDatabaseException dbException = new CVDatabaseException(unforeseenCondition);
			dbException.appendLogInfo("WorkflowCondition.prepareForDeletion(). "
							+ "Failed to delete objects while preparing the "
							+ "WorkflowCondition for deletion");
			throw dbException;
		}
	}
	
	/**
	 * Looks for a {@link WorkflowCondition} by the given name in the {@link WorkflowStep}; get
	 * the first match if any.
	 * @param ec
	 * @param workflowStep
	 * @param name
	 * @return a valid {@link WorkflowCondition} object or <code>null</code> when the object wasnt found.
	 * @throws CVDatabaseException
	 */
	public static WorkflowCondition workflowConditionWithName(
			EOEditingContext ec, WorkflowStep workflowStep, String name)
			throws CVDatabaseException {

		WorkflowCondition retValue = null;

		try {
			NSMutableArray fetchArgs = new NSMutableArray();
			
			// Both qualifiers are ANDed, so a match must have exactly this name and belong to this
			// step; a condition with the same name in another step is not returned.
			fetchArgs.addObject(AbstractEO.equalsQualifier(conditionNameKey(), name));
			fetchArgs.addObject(AbstractEO.equalsQualifier(workflowStepKey(), workflowStep));
			
			EOAndQualifier fetchQualifier = new EOAndQualifier(fetchArgs);
			
			NSArray foundWorkflowConditions = null;
			foundWorkflowConditions = fetchWithQualifier(ec, eoEntityName(), fetchQualifier);

			// A null or empty fetch result leaves retValue null; if several conditions match,
			// whichever comes first in fetch order is returned.
			if (foundWorkflowConditions != null && foundWorkflowConditions.count() > 0) {
				// get the first one.
				retValue = (WorkflowCondition) foundWorkflowConditions.objectAtIndex(0);
			}
		} catch (Exception ex) {
			// Fetch errors are rewrapped with the step and name in the log note so the failing
			// lookup can be identified.
			CVDatabaseException e = new CVDatabaseException(ex);
			e.appendLogInfo("WorkflowCondition.workflowWithName() " + "workflowStep=" + workflowStep + "; name=" + name);
			throw e;
		}

		return retValue;
	}

	/**
	 * Retrieves a sorted list ({@link WorkflowCondition}'s) for the given {@link WorkflowStep}
	 * @param ec
	 * @param wfStep
	 * @return
	 */
	public static NSArray sortedWorkflowContitions(EOEditingContext ec,
			WorkflowStep wfStep) {
		// Starts as an empty array, so a fetch failure, which is only logged, still returns an
		// empty array rather than null; a null fetch result is returned as null.
		NSArray results = new NSArray();

		try {
			// Matches on the step's guid through the non-class step-ID key rather than on the step
			// object itself.
			results = AbstractEO.fetchWithQualifier(ec, eoEntityName(),
					AbstractEO.equalsQualifier(workflowStepIDNonClassKey(), wfStep.guid()));

			if (results != null && results.count() > 0) {
				// Only arrays with at least one element are sorted, and always in ascending sort
				// order.
				results = sortWorkflowArray(results, true);
			}
		} catch (CVDatabaseException e) {
			logger.error(e,e);
		}

		return results;
	}

	/**
	 * Sort an NSArray of WorkflowConditions by the sort_order property
	 * 
	 * @param unorderedConditions
	 * @param ascending
	 * @return
	 */
	private static NSArray sortWorkflowArray(NSArray unorderedConditions,
			boolean ascending) {
		// A null input yields null; otherwise the result is a new array ordered by a single
		// ordering on the sort-order key.
		NSArray orderedConditions = null;

		if (unorderedConditions != null) {
			NSArray orderingsArray = null;

			// The two branches differ only in the comparison selector passed to the ordering.
			if (ascending) {
				Object[] orderings = { EOSortOrdering.sortOrderingWithKey(
						sortOrderKey(),
						EOSortOrdering.CompareAscending) };
				orderingsArray = new NSArray(orderings);
			} else {
				Object[] orderings = { EOSortOrdering.sortOrderingWithKey(
						sortOrderKey(),
						EOSortOrdering.CompareDescending) };
				orderingsArray = new NSArray(orderings);
			}

			orderedConditions = EOSortOrdering.sortedArrayUsingKeyOrderArray(
					unorderedConditions, orderingsArray);
		}

		return orderedConditions;

	}

	/**
	 * Property getter helper method for isMasterDoc().
	 * 
	 * This translates the YayNay member of the EO into a boolean.
	 * 
	 * @return true if the Condition.isMasterDoc is set to yes, false otherwise.
	 */
	public boolean isMasterDocument() {
		// A null flag reads as false, as does any stored value other than yes().
		return super.isMasterDoc() != null && super.isMasterDoc().equals(yes());
	}

	/**
	 * Property setter helper method for setIsMasterDoc.
	 * 
	 * This translates the boolean passed in into a YayNay value for the
	 * Condition.isMasterDoc member.
	 * 
	 * @param val
	 */
	public void setIsMasterDocument(boolean val) {
		// False stores no() rather than null, so after any call the flag holds either yes() or
		// no().
		if (val)
			super.setIsMasterDoc(yes());
		else
			super.setIsMasterDoc(no());
	}

	/**
	 * Property getter helper method for isTranslation().
	 * 
	 * This translates the YayNay member of the EO into a boolean.
	 * 
	 * @return true if the Condition.isTranslation is set to yes, false otherwise.
	 */
	public boolean isTranslatedDocument() {
		// Same rule as isMasterDocument: null or any non-yes value reads as false.
		return super.isTranslation() != null
				&& super.isTranslation().equals(yes());
	}

	/**
	 * Property setter helper method for setIsTranslation.
	 * 
	 * This translates the boolean passed in into a YayNay value for the
	 * Condition.isTranslation member.
	 * 
	 * @param val
	 */
	public void setIsTranslatedDocument(boolean val) {
		// As with setIsMasterDocument, false writes no() and never clears the field.
		if (val)
			super.setIsTranslation(yes());
		else
			super.setIsTranslation(no());
	}
	
	/**
	 * Exports the conditions of every workflow whose OWNERSITEID matches siteid, then the rows of
	 * the five link tables for those conditions, each as XML through esh. A null siteid exports
	 * nothing and returns 0.
	 */
	public static long exportData(String siteid, Connection conn,
			IProgressStatus status, ExportStreamHandler esh) {
		long x = 0;
		// siteid is trimmed and its single quotes doubled before being spliced into each query, so
		// " a'b " becomes LIKE 'a''b'; no wildcard is added.
		if (siteid != null) {
			// Export WORKFLOWCONDITION

			x = SQLGenerator
					.generateXMLForResultSet(
							" SELECT * FROM WORKFLOWCONDITION WHERE WORKFLOWSTEPID IN " +
							" (SELECT RECORDID FROM WORKFLOWSTEP WHERE WORKFLOWID IN " +
							" (SELECT RECORDID FROM WORKFLOW WHERE OWNERSITEID LIKE '"
									+ siteid.trim().replace("'", "''") + "' ))",
							conn, status, esh);

			// Export WFCONDCATEGORIES
			SQLGenerator
					.generateXMLForResultSet(
				"SELECT * FROM WFCONDCATEGORIES WHERE WORKFLOWCONDITIONID IN( " +
				" (SELECT RECORDID FROM WORKFLOWCONDITION WHERE WORKFLOWSTEPID IN " +
				" (SELECT RECORDID FROM WORKFLOWSTEP WHERE WORKFLOWID IN " +
				" (SELECT RECORDID FROM WORKFLOW WHERE OWNERSITEID LIKE '"
								+ siteid.trim().replace("'", "''") + "' )))) ",
							conn, status, esh);

			// EXPORT WFCONDUSERGROUPS

			SQLGenerator
					.generateXMLForResultSet(
					"SELECT * FROM WFCONDUSERGROUPS WHERE WORKFLOWCONDITIONID IN( " +
					" (SELECT RECORDID FROM WORKFLOWCONDITION WHERE WORKFLOWSTEPID IN " +
					" (SELECT RECORDID FROM WORKFLOWSTEP WHERE WORKFLOWID IN " +
					" (SELECT RECORDID FROM WORKFLOW WHERE OWNERSITEID LIKE '"
									+ siteid.trim().replace("'", "''") + "' )))) ",
							conn, status, esh);
			
			//Export WFCONDLOCALES
			
			SQLGenerator
			.generateXMLForResultSet(
			"SELECT * FROM WFCONDLOCALES WHERE WORKFLOWCONDITIONID IN( " +
			" (SELECT RECORDID FROM WORKFLOWCONDITION WHERE WORKFLOWSTEPID IN " +
			" (SELECT RECORDID FROM WORKFLOWSTEP WHERE WORKFLOWID IN " +
			" (SELECT RECORDID FROM WORKFLOW WHERE OWNERSITEID LIKE '"
							+ siteid.trim().replace("'", "''") + "' )))) ",
					conn, status, esh);
			
			// Export WFCONDSITES
			SQLGenerator
			.generateXMLForResultSet(
			"SELECT * FROM WFCONDSITES WHERE WORKFLOWCONDITIONID IN( " +
			" (SELECT RECORDID FROM WORKFLOWCONDITION WHERE WORKFLOWSTEPID IN " +
			" (SELECT RECORDID FROM WORKFLOWSTEP WHERE WORKFLOWID IN " +
			" (SELECT RECORDID FROM WORKFLOW WHERE OWNERSITEID LIKE '"
			+ siteid.trim().replace("'", "''") + "' )))) ",
			conn, status, esh);
			
			//Export WFCONDTEAMS
			SQLGenerator
			.generateXMLForResultSet(
			"SELECT * FROM WFCONDTEAMS WHERE WORKFLOWCONDITIONID IN( " +
			" (SELECT RECORDID FROM WORKFLOWCONDITION WHERE WORKFLOWSTEPID IN " +
			" (SELECT RECORDID FROM WORKFLOWSTEP WHERE WORKFLOWID IN " +
			" (SELECT RECORDID FROM WORKFLOW WHERE OWNERSITEID LIKE '"
			+ siteid.trim().replace("'", "''") + "' )))) ",
			conn, status, esh);

			}
		// x holds only the WORKFLOWCONDITION query's result; the link-table queries' results are
		// not kept, and x is 0 when siteid was null.
		return x;
	}

	/**
	 * Same export as exportData but for one workflow: recordid is compared with
	 * WORKFLOWSTEP.WORKFLOWID, so it must be a workflow's record id, not a condition's.
	 */
	public static long exportSingleData(String recordid, Connection conn,
			IProgressStatus status, ExportStreamHandler esh) {
		long x = 0;
		if (recordid != null) {
			// Escaped once up front, so all six queries below reuse the trimmed, quote-doubled
			// value.
			recordid = recordid.trim().replace("'", "''");
			// Export WORKFLOWCONDITION

			x = SQLGenerator
					.generateXMLForResultSet(
							" SELECT * FROM WORKFLOWCONDITION WHERE WORKFLOWSTEPID IN " +
							" (SELECT RECORDID FROM WORKFLOWSTEP WHERE WORKFLOWID = '"
									+ recordid + "' )",
							conn, status, esh);

			// Export WFCONDCATEGORIES
			SQLGenerator
					.generateXMLForResultSet(
				"SELECT * FROM WFCONDCATEGORIES WHERE WORKFLOWCONDITIONID IN( " +
				" (SELECT RECORDID FROM WORKFLOWCONDITION WHERE WORKFLOWSTEPID IN " +
				" (SELECT RECORDID FROM WORKFLOWSTEP WHERE WORKFLOWID = '"
								+ recordid + "' ))) ",
							conn, status, esh);

			// EXPORT WFCONDUSERGROUPS

			SQLGenerator
					.generateXMLForResultSet(
					"SELECT * FROM WFCONDUSERGROUPS WHERE WORKFLOWCONDITIONID IN( " +
					" (SELECT RECORDID FROM WORKFLOWCONDITION WHERE WORKFLOWSTEPID IN " +
					" (SELECT RECORDID FROM WORKFLOWSTEP WHERE WORKFLOWID = '"
									+ recordid + "' ))) ",
							conn, status, esh);
			
			//Export WFCONDLOCALES
			
			SQLGenerator
			.generateXMLForResultSet(
			"SELECT * FROM WFCONDLOCALES WHERE WORKFLOWCONDITIONID IN( " +
			" (SELECT RECORDID FROM WORKFLOWCONDITION WHERE WORKFLOWSTEPID IN " +
			" (SELECT RECORDID FROM WORKFLOWSTEP WHERE WORKFLOWID = '"
							+ recordid + "' ))) ",
					conn, status, esh);
			
			// Export WFCONDSITES
			SQLGenerator
			.generateXMLForResultSet(
			"SELECT * FROM WFCONDSITES WHERE WORKFLOWCONDITIONID IN( " +
			" (SELECT RECORDID FROM WORKFLOWCONDITION WHERE WORKFLOWSTEPID IN " +
			" (SELECT RECORDID FROM WORKFLOWSTEP WHERE WORKFLOWID = '"
			+ recordid + "' ))) ",
			conn, status, esh);
			
			//Export WFCONDTEAMS
			SQLGenerator
			.generateXMLForResultSet(
			"SELECT * FROM WFCONDTEAMS WHERE WORKFLOWCONDITIONID IN( " +
			" (SELECT RECORDID FROM WORKFLOWCONDITION WHERE WORKFLOWSTEPID IN " +
			" (SELECT RECORDID FROM WORKFLOWSTEP WHERE WORKFLOWID = '"
			+ recordid + "' ))) ",
			conn, status, esh);
			
			}
		// As in exportData, only the WORKFLOWCONDITION query's result is returned.
		return x;

	}

}
