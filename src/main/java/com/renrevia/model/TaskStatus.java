/*
 * A status record tied to a task. Its setters for priority, status, assigned user and modifying
 * user write the value to the record and copy it onto the task. getStatusString maps the numeric
 * status to text through Task.STATUS. Deleting the record unlinks it from its task, if it has one.
 */
package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVException;

public class TaskStatus extends _TaskStatus {

    public TaskStatus() {
        super();
    }

    @Override
    public void prepareForDeletion() throws CVException {
        if ( super.task() != null )
        {
            super.removeObjectFromBothSidesOfRelationshipWithKey( super.task(), _TaskStatus.taskKey() );
        }

    }

    public String getStatusString() {
        String ret = "";
        
        try {
           // A null status or an index outside Task.STATUS is caught and logged, and an empty
           // string is returned; for example, a status of -1 gives "".
           ret = Task.STATUS[status().intValue()];
        } catch (Exception e) {
           logger.error("TaskStatus.getStatusString - status =" + status());
           logger.error(e, e);
        }

        return ret;
    }

  public void setPriority(Number val) {
    // Each mirroring setter requires a task: with task() null, the value is stored on this record
    // first and then a NullPointerException is thrown.
    super.setPriority(val);
    super.task().setPriority(val);
  }

  public void setStatus(Number val) {
    super.setStatus(val);
    super.task().setStatus(val);
  }

  public void setUserAssignedID(String val) {
    super.setUserAssignedID(val);
    super.task().setUserAssignedID(val);
  }

  public void setUserAssignedName(String val) {
    super.setUserAssignedName(val);
    super.task().setUserAssignedName(val);
  }

  public void setUserModifiedID(String val) {
    super.setUserModifiedID(val);
    super.task().setUserModifiedID(val);
  }

  public void setUserModifiedName(String val) {
    super.setUserModifiedName(val);
    super.task().setUserModifiedName(val);
  }
    
}
