/*
 * When deleted, a parameter that has a task removes the link between itself and that task on both
 * sides.
 */
package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVException;

public class TaskParameter extends _TaskParameter {
    public TaskParameter() {
        super();
    }

    public void prepareForDeletion() throws CVException {
        if ( super.task() != null )
            super.removeObjectFromBothSidesOfRelationshipWithKey( super.task(), _TaskParameter.taskKey() );
    }
}
