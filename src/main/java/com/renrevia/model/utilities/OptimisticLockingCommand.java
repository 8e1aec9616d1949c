/*
 * Contract for work that OptimisticLockingExecutor retries: execute makes the changes and the
 * executor saves them. After a locking failure, the executor reverts and calls reset(true) before
 * the next try. The nested base class keeps the editing context and refresh flag, and routes
 * saveChanges and revert to that context.
 */
package com.renrevia.model.utilities;

import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.webobjects.eoaccess.EOGeneralAdaptorException;
import com.webobjects.eocontrol.EOEditingContext;

public interface OptimisticLockingCommand {
    public void execute() throws CVDatabaseException, CVException;
    public void set(EOEditingContext ec);
    public void reset(boolean refreshRefetched);
    public String getErrorMessage(EOGeneralAdaptorException e);
    public boolean isCustomOptimisticLockingFailure(EOGeneralAdaptorException e);
    
    public abstract static class AbstractOptimisticLockingCommand implements OptimisticLockingCommand {
        private boolean refreshRefetched;
        private EOEditingContext ec;
        
        /**
         * No other adaptor failure counts as a locking failure by default, so only the ones EOF
         * recognises are retried.
         */
        public boolean isCustomOptimisticLockingFailure(EOGeneralAdaptorException e) {
            return false;
        }
        
        public void reset(boolean refreshRefetched) {
            this.refreshRefetched = refreshRefetched;
        }
        
        public void revert() throws EOGeneralAdaptorException {
            ec.revert();
        }
        
        public void saveChanges() throws EOGeneralAdaptorException {
            ec.saveChanges();
        }
        
        protected boolean refreshRefetched() {
            return refreshRefetched;
        }
        
        protected EOEditingContext editingContext() {
            return ec;
        }
        
        protected void setEditingContext(EOEditingContext ec) {
            // The context can be set only once: a second call throws even with the same context.
            // revert and saveChanges need set to have been called first.
            if(this.ec != null){
                throw new IllegalStateException("ERROR: This class does not support reseting EC!");
            }
            
            this.ec = ec;
        }
        
        public void set(EOEditingContext ec) {
            setEditingContext(ec);
        }
    }
}
