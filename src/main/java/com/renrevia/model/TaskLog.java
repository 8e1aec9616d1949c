/*
 * Looks up TaskLog entries by an object ID string and an integer task type. findTaskLogByIDAndType
 * returns one match, and findTaskLogEntriesByIDAndType returns all matches.
 * deleteTaskLogEntriesForIDAndType uses the second finder and marks each match as deleted in the
 * caller's editing context. Fetch failures are wrapped in a CVDatabaseException that records the
 * ID and type. prepareForDeletion does nothing, so deleting an entry detaches no relationships.
 */
package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

public class TaskLog extends _TaskLog {

    // task type identifiers constant
    public static final int CONTENTEXPIRATION_LOG_TYPE = 1;
    public static final int TASK_TYPE_CONTENT_WORKFLOWSTEP_EXPIRED = 5;
    public static final int TASK_TYPE_SUBSCRIPTION = 6;
    public static final int DROP_INTO_REVIEW_LOG_TYPE = 2;
    /**
     * EXPIRED_WORKFLOW_STEP_LOG_TYPE has the same value (1) as CONTENTEXPIRATION_LOG_TYPE, and
     * RATING_ANALYSIS_LOG_TYPE has the same value (2) as DROP_INTO_REVIEW_LOG_TYPE, so a stored
     * task type cannot tell these pairs apart.
     */
    public static final int EXPIRED_WORKFLOW_STEP_LOG_TYPE = 1;
    public static final int RATING_ANALYSIS_LOG_TYPE = 2;
    
    /**
     * Returns the first entry that matches both the object ID and the task type, or null when none
     * match.
     */
    public static TaskLog findTaskLogByIDAndType(EOEditingContext ec,
                                                                   String objectId,
                                                                   int taskType) throws
            CVDatabaseException {

        TaskLog ret = null;
        NSMutableArray qualifiers = new NSMutableArray();

        try {
        qualifiers.addObject(AbstractEO.equalsQualifier( _TaskLog.objectIDKey(),
                                                                       objectId));
        // The int task type is boxed to Integer so that it can serve as the qualifier value.
        qualifiers.addObject(AbstractEO.equalsQualifier( _TaskLog.taskTypeKey(),
                                                                       new Integer(
                taskType)));

        EOAndQualifier andQualifier = new EOAndQualifier(qualifiers);
        NSArray result =
                AbstractEO.fetchWithQualifier(ec, _TaskLog.eoEntityName(),
                                                        andQualifier);

        if (result != null && result.count() > 0)
            ret = (TaskLog)result.objectAtIndex(0);

        } catch (Throwable t) {
            CVDatabaseException exception = new CVDatabaseException(t);
            exception.appendLogInfo(
                    "TaskLog.findTaskLogByIDAndType() objectID=" + objectId + " taskType = " +
                    taskType);
            throw exception;
        }
        return ret;
    }
    
    /**
  * Convenience function that returns array of <code> TaskLog</code> for a given objectID and task type
  * @return <code> TaskLog</code> array
  */
    @SuppressWarnings("unchecked")
    public static NSArray<TaskLog> findTaskLogEntriesByIDAndType(EOEditingContext ec, String objectId, int taskType) throws
            CVDatabaseException {
        NSArray<TaskLog> results = null;
        NSMutableArray<EOQualifier> qualifiers = new NSMutableArray();

        try {
            // These literal attribute names must match the ones behind objectIDKey() and
            // taskTypeKey() used above, or the two finders would select different rows.
            qualifiers.addObject(AbstractEO.equalsQualifier("objectID", objectId));
            qualifiers.addObject(AbstractEO.equalsQualifier("taskType", new Integer(
                    taskType)));
            
            EOAndQualifier andQualifier = new EOAndQualifier(qualifiers);
            // Returns the whole fetched array without checking it for null or emptiness; callers
            // handle both cases.
            results = AbstractEO.fetchWithQualifier(ec,
                                                             eoEntityName(),
                                                             andQualifier);
        } catch (Exception e) {
            CVDatabaseException exception = new CVDatabaseException(e);
            exception.appendLogInfo("TaskLog.findTaskLogEntriesByIDAndType() objectID=" + objectId + " taskType = " + taskType);
            throw exception;
        }
        return results;
    }

    /**
 * Convenience function that removes all the TaskLog entries corresponding to the objectID and task type
 * @exception <code>com.renrevia.foundation.exceptions.CVDatabaseException</code>
 */
    @SuppressWarnings("unchecked")
    public static void deleteTaskLogEntriesForIDAndType(EOEditingContext ec,
                                                        String objectId, int taskType) throws CVDatabaseException {

        // A failed fetch propagates as a CVDatabaseException; nothing is deleted unless the fetch
        // succeeds.
        NSArray<TaskLog> taskLogEntries = findTaskLogEntriesByIDAndType(ec,objectId,taskType) ;
        if (taskLogEntries != null)
        {
            for(TaskLog taskLog:taskLogEntries){
                if (taskLog != null) {
                        // This only marks the entry as deleted in ec; nothing here saves, so the
                        // caller must save the editing context to remove the rows.
                        ec.deleteObject(taskLog);
                    }
                }

        }

    }        
    /** Nothing needs to be detached before a TaskLog is deleted.
     * @see com.webobjects.eocontrol.EOEnterpriseObject#prepareForDeletion
     */

    public void prepareForDeletion() throws CVException {

    }    

}
