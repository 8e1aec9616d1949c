package com.renrevia.model.utilities;

import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.renrevia.foundation.exceptions.EOOptimisticLockingException;
import com.webobjects.eoaccess.EOGeneralAdaptorException;
import com.webobjects.eocontrol.EOEditingContext;

import er.extensions.eof.ERXEOAccessUtilities;

import org.apache.log4j.Logger;

/**
 * Runs a command and saves it, retrying only on optimistic locking failures.
 */
public class OptimisticLockingExecutor {
    private static final Logger logger = Logger.getLogger(OptimisticLockingExecutor.class);
    
    private static final boolean REFRESH_REFETCHED = true;

    private int retryLimit = 0;

    private EOEditingContext ec;

    /**
     * retryLimit counts total attempts, including the first. A limit of 3 runs execute() at most
     * three times.
     */
    public OptimisticLockingExecutor(int retryLimit) {
        if (retryLimit < 1) {
            throw new IllegalArgumentException("ERROR: Cannot handle 0 or negative retryLimit!");
        }

        this.retryLimit = retryLimit;
    }

    /**
     * ec is used only for commands that do not extend AbstractOptimisticLockingCommand. With the
     * one-argument constructor it stays null.
     */
    public OptimisticLockingExecutor(EOEditingContext ec, int retryLimit) {
        this(retryLimit);

        this.ec = ec;
    }

    /**
     * Other adaptor failures are rethrown at once without a revert. A locking failure on the last
     * attempt is wrapped in EOOptimisticLockingException. Exceptions of any other type propagate
     * without a revert.
     */
    public void execute(OptimisticLockingCommand command)  throws CVDatabaseException, CVException {
        for (int i = 0; i < retryLimit; i++) {
            try {
                command.execute();
                    
                saveChanges(command);

                // The operation succeeded
                return;
            } catch (EOGeneralAdaptorException e) {
                // If the operation failed not due to an optimistic locking
                // failure, re-throw an exception.
                // or
                // If a custom optimistic locking failure happened and the
                // last retry have been used up, re-throw an exception.
                if (!ERXEOAccessUtilities.isOptimisticLockingFailure(e) && !command.isCustomOptimisticLockingFailure(e)) {
                    throw e;
                } else if (i == (retryLimit - 1)) { // If the operation failed due to an optimistic locking failure and we exhausted all retries
                    throw new EOOptimisticLockingException(e);
                }

                // At this point we know we processed an Optimistic locking failure
                // and we are still ok to keep on trying.
                //
                rollback(command, e);
                command.reset(REFRESH_REFETCHED);
            }
        }
    }

    private void rollback(OptimisticLockingCommand command, EOGeneralAdaptorException e) {
        if (logger.isDebugEnabled()) {
            logger.debug("Optimistic locking failure " + command.getErrorMessage(e) + ": " + e, e);
        }

        revert(command);
    }

    protected void saveChanges(OptimisticLockingCommand command) {
        if (command instanceof OptimisticLockingCommand.AbstractOptimisticLockingCommand) {
            ((OptimisticLockingCommand.AbstractOptimisticLockingCommand) command).saveChanges();
        } else {
            ec.saveChanges();
        }
    }

    protected void revert(OptimisticLockingCommand command) {
        if (command instanceof OptimisticLockingCommand.AbstractOptimisticLockingCommand) {
            ((OptimisticLockingCommand.AbstractOptimisticLockingCommand) command).revert();
        } else {
            ec.revert();
        }
    }
}
