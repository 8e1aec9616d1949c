/*
 * Hands out EOF editing contexts: a shared read-only context for fetches and fresh worker contexts
 * for edits. At initialization it chooses between a pooled context manager and the default shared
 * context. initialize must run first, because until then editingContext() always returns the
 * default shared context. The provider classes let callers receive either a fixed context or the
 * current read-only one through a single interface. lock and unlock wrap a context's own locking
 * with logging.
 */
package com.renrevia.model;

import com.renrevia.foundation.utilities.ExceptionLogWriter;
import com.renrevia.foundation.utilities.IQECManager;
import com.renrevia.foundation.utilities.StringUtils;
import com.webobjects.eoaccess.EOUtilities;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOEnterpriseObject;
import com.webobjects.eocontrol.EOSharedEditingContext;
import com.webobjects.foundation.NSDictionary;

import er.extensions.eof.ERXEC;
import er.extensions.eof.ERXObjectStoreCoordinatorSynchronizer;
import er.extensions.foundation.ERXProperties;

import org.apache.log4j.Logger;

// Factory for obtaining editing contexts.
public class EOFactory
{
	private static EOFactory _instance;
	private static final Logger logger = Logger.getLogger(EOFactory.class);


	public static final boolean LOCK_EC = true;
	/**
	 * Set only by initialize. It decides which read-only context editingContext() returns and
	 * whether context details are logged.
	 */
	private static boolean useObjectStorePooling = false;
	
	// -- Editing context providers
	public interface ECProvider {
		public EOEditingContext getEditingContext();
	}
	
	// -- Provider for edits. An editing context will be passed to the constructor
	public static class AssignedECProvider implements ECProvider {
		private EOEditingContext ec;
		public AssignedECProvider(EOEditingContext ec) {
			super();
			this.ec = ec;
		}
		/**
		 * Returns the context given to the constructor, which may be null.
		 */
		public EOEditingContext getEditingContext() {return ec;}
	}
	
	// -- Provider for read only access.
	public static class ReadOnlyECProvider implements ECProvider {
		/**
		 * The context is looked up on each call, so the result follows the current pooling mode.
		 */
		public EOEditingContext getEditingContext() {return EOFactory.editingContext();}
	}

	public static void initialize(boolean useOnlySingleEOF){
		logger.info("Initializing EOFactory!");
		// Try to connect to IQECManager
		if (!useOnlySingleEOF) {
			useObjectStorePooling = IQECManager.initializeIfNecessary();
			
			// The coordinator synchronizer starts only when pooling is unavailable and no maximum
			// coordinator count is configured.
			if (!useObjectStorePooling && ERXProperties.stringForKey("er.extensions.ERXObjectStoreCoordinatorPool.maxCoordinators") == null) {
				ERXObjectStoreCoordinatorSynchronizer.initialize();
			}
		}
		logger.info("MultiOSC: EOFactory initialized: " + (useObjectStorePooling?"Using ":"Not using ") + " IQECManager.ObjectStore pooling!");
	}
	
	public static boolean usesObjectStorePooling() {
		return useObjectStorePooling;
	}
	
	protected EOFactory(){
		super();
	}	
	
	public static EOFactory getFactory() {
		// The instance is created lazily on the first call; later calls return that same instance.
		if (_instance == null)
			_instance = new EOFactory();
		return _instance;
	}
	
	public static EOEnterpriseObject objectForPrimaryKey(NSDictionary key,String entity)
	{
		EOEnterpriseObject obj=null;

		try
		{
			// A null key, null entity or blank entity returns null without fetching. Any fetch
			// failure is logged and also yields null. The object is fetched into the read-only
			// context from editingContext().
			if((key!=null)&&(entity!=null)&&(!entity.trim().equals("")))
			{obj = EOUtilities.objectWithPrimaryKey(EOFactory.editingContext(),entity,key);}
		}
		catch(Exception e)
		{ ExceptionLogWriter.logException(e,"EOFactory.objectForPrimaryKey key=" + key + "; entity=" + entity);}
		return obj;
	}



	// Creates a new worker EC for a create or edit action.
	public static EOEditingContext actionEditingContext() {
        EOEditingContext ec = ERXEC.newEditingContext();
		// Context details are logged only when pooling is on and trace logging is enabled.
		if (useObjectStorePooling && logger.isTraceEnabled()) {
			logger.info("MultiOSC: aEC(): ReqID:" + IQECManager.instance().getRequestID() + ", sessionID: " + IQECManager.instance().currentSessionID() + ",  " + StringUtils.toSB(Thread.currentThread()) + ", EC:" + StringUtils.toId(ec) + ", OS:" + StringUtils.toId(ec.parentObjectStore()));
		}
        return ec;
    }
    
	// Same as action, but alternative to allow creating new EC as child of explicitly provided ec
	public static EOEditingContext actionEditingContext(EOEditingContext parentEC) {
		EOEditingContext ec;
		// A null parent falls back to a new top-level worker context.
		if (parentEC != null) {
			ec = ERXEC.newEditingContext(parentEC);
			if (useObjectStorePooling && logger.isTraceEnabled()) {
				logger.info("MultiOSC: aEC(p): ReqID:" + IQECManager.instance().getRequestID() + ", sessionID: " + IQECManager.instance().currentSessionID() + ",  " + StringUtils.toSB(Thread.currentThread()) + ", EC:" + StringUtils.toId(ec) + ", OS:" + StringUtils.toId(ec.parentObjectStore()));
			}
		}
		else {
			ec = actionEditingContext();
		}
        return ec;
	}
    
	// Returns the read only EC. When object store pooling is not used the defaultSharedEditingContext is returned.
	public static EOEditingContext editingContext() {
        EOEditingContext ec = null;
        if (useObjectStorePooling) {
            ec = (EOEditingContext) IQECManager.instance().getReadOnlyEditingContext();
        } else {
            ec = EOSharedEditingContext.defaultSharedEditingContext();
        }
		if (useObjectStorePooling && logger.isTraceEnabled()) {
			logger.info("MultiOSC: eC(): ReqID:" + IQECManager.instance().getRequestID() + ", sessionID: " + IQECManager.instance().currentSessionID() + ",  " + StringUtils.toSB(Thread.currentThread()) + ", EC:" + StringUtils.toId(ec) + ", OS:" + StringUtils.toId(ec.parentObjectStore()));
		}
		return ec;
    }
    
    
    public static boolean lock(EOEditingContext ec) {
        // Returns false for a null context. A failure to lock is logged and rethrown, so true
        // means the lock is held.
        if (ec != null) {
            try {
                ec.lock();
                return true;
            } catch (RuntimeException e) {
                logger.error("ERROR: While locking :" + StringUtils.toId(ec) + ": " + e, e);
                throw e;
            }
        }
        return false;
    }

    public static boolean unlock(EOEditingContext ec) {
        // Mirrors lock: false for a null context, true after unlocking, and any failure is logged
        // and rethrown.
        if (ec != null) {
            try {
                ec.unlock();
                return true;
            } catch (RuntimeException e) {
                logger.error("ERROR: While locking :" + StringUtils.toId(ec) + ": " + e, e);
                throw e;
            }
        }
        return false;
    }
}
