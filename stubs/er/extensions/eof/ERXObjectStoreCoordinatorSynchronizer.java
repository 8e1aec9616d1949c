// Stand-in for Project Wonder's er.extensions.eof.ERXObjectStoreCoordinatorSynchronizer: keeps editing contexts in step.
// Within the program the editing contexts do it themselves; initialize() starts, when the settings enable it, the
// remote synchronizer that carries each commit's changes to the other programs and applies theirs here.
package er.extensions.eof;

import java.lang.reflect.Constructor;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;

import com.webobjects.eocontrol.EOGlobalID;
import com.webobjects.eocontrol.EOKeyGlobalID;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

import er.extensions.foundation.ERXProperties;
import er.extensions.remoteSynchronizer.ERXRemoteSynchronizer;

/**
 * The first call to initialize sets the initialized flag even if it later fails, so later calls do
 * nothing. Only when the enabled setting is "true" does it build, by reflection, the synchronizer
 * class named in the settings, join it and start it listening. It then hooks ERXEC commits, so
 * that each commit's changes go out as one numbered message, carrying only global IDs that have a
 * single key. Incoming changes are sorted back into inserted, updated, deleted and to-many lists
 * for ERXEC. A to-many change reaches ERXEC only as its owner's global ID and relationship name.
 * Failures to start, send or apply are logged, not thrown.
 */
public class ERXObjectStoreCoordinatorSynchronizer
{
	private static final Logger logger = Logger.getLogger(ERXObjectStoreCoordinatorSynchronizer.class);
	private static ERXRemoteSynchronizer remoteSynchronizer;
	private static boolean initialized;
	private static final AtomicInteger transactionID = new AtomicInteger();

	/** receives the changes other programs committed */
	public static interface IChangeListener
	{
		void addChange(RemoteChange remoteChange);
	}

	/** the changes of one commit of another program */
	public static class RemoteChange
	{
		private final String identifier;
		private final int identifierTag;
		private final int transactionCount;
		private final NSMutableArray<ERXDatabase.CacheChange> remoteCacheChanges = new NSMutableArray<ERXDatabase.CacheChange>();

		public RemoteChange(String identifier, int identifierTag, int transactionCount)
		{
			this.identifier = identifier;
			this.identifierTag = identifierTag;
			this.transactionCount = transactionCount;
		}

		public void addRemoteCacheChange(ERXDatabase.CacheChange cacheChange)
		{
			remoteCacheChanges.addObject(cacheChange);
		}

		public NSArray remoteCacheChanges()
		{
			return remoteCacheChanges;
		}

		@Override
		public String toString()
		{
			return "[RemoteChange " + identifier + "/" + identifierTag + " " + transactionCount + " changes: " + remoteCacheChanges + "]";
		}
	}

	private ERXObjectStoreCoordinatorSynchronizer()
	{
	}

	public static synchronized void initialize()
	{
		if (initialized)
		{
			return;
		}
		initialized = true;
		if (!"true".equalsIgnoreCase(ERXProperties.stringForKey("er.extensions.remoteSynchronizer.enabled")))
		{
			logger.info("Remote synchronizer not enabled");
			return;
		}
		String className = ERXProperties.stringForKey("er.extensions.remoteSynchronizer");
		if (className == null)
		{
			logger.error("er.extensions.remoteSynchronizer.enabled is true but er.extensions.remoteSynchronizer names no class");
			return;
		}
		try
		{
			Class<?> synchronizerClass = Class.forName(className);
			Constructor<?> constructor = synchronizerClass.getConstructor(IChangeListener.class);
			ERXRemoteSynchronizer synchronizer = (ERXRemoteSynchronizer) constructor.newInstance(new RemoteChangeApplier());
			synchronizer.join();
			synchronizer.listen();
			remoteSynchronizer = synchronizer;
			ERXEC.addCommitListener(new ERXEC.CommitListener()
			{
				public void committed(NSArray inserted, NSArray updated, NSArray deleted, NSArray toManyUpdates)
				{
					send(inserted, updated, deleted, toManyUpdates);
				}
			});
			logger.info("Remote synchronizer " + className + " started");
		}
		catch (java.lang.reflect.InvocationTargetException e)
		{
			logger.error("Could not start the remote synchronizer " + className + ": " + e.getCause(), e.getCause());
		}
		catch (Throwable e)
		{
			logger.error("Could not start the remote synchronizer " + className + ": " + e, e);
		}
	}

	/** only single-key global IDs travel (the rows of join tables travel as to-many changes of their owners) */
	private static boolean sendable(Object gid)
	{
		return gid instanceof EOKeyGlobalID && ((EOKeyGlobalID) gid).keyValues().length == 1;
	}

	private static NSArray sendable(NSArray gids)
	{
		NSMutableArray<Object> result = new NSMutableArray<Object>();
		for (Object gid : gids)
		{
			if (sendable(gid))
			{
				result.addObject(gid);
			}
		}
		return result;
	}

	private static void send(NSArray inserted, NSArray updated, NSArray deleted, NSArray toManyUpdates)
	{
		ERXRemoteSynchronizer synchronizer = remoteSynchronizer;
		if (synchronizer == null)
		{
			return;
		}
		NSMutableArray<ERXDatabase.CacheChange> changes = new NSMutableArray<ERXDatabase.CacheChange>();
		for (Object gid : sendable(inserted))
		{
			changes.addObject(new ERXDatabase.SnapshotInserted((EOGlobalID) gid));
		}
		for (Object gid : sendable(updated))
		{
			changes.addObject(new ERXDatabase.SnapshotUpdated((EOGlobalID) gid));
		}
		for (Object gid : sendable(deleted))
		{
			changes.addObject(new ERXDatabase.SnapshotDeleted((EOGlobalID) gid));
		}
		for (Object o : toManyUpdates)
		{
			NSArray update = (NSArray) o;
			if (sendable(update.objectAtIndex(0)))
			{
				changes.addObject(new ERXDatabase.ToManySnapshotUpdated((EOGlobalID) update.objectAtIndex(0), (String) update.objectAtIndex(1),
					sendable((NSArray) update.objectAtIndex(2)), sendable((NSArray) update.objectAtIndex(3)), false));
			}
		}
		if (changes.count() == 0)
		{
			return;
		}
		try
		{
			synchronizer.writeCacheChanges(transactionID.incrementAndGet(), changes);
		}
		catch (Throwable e)
		{
			logger.error("Could not send " + changes.count() + " changes to the other programs: " + e, e);
		}
	}

	/** applies what the other programs committed to this program's editing contexts */
	private static final class RemoteChangeApplier implements IChangeListener
	{
		public void addChange(RemoteChange remoteChange)
		{
			NSMutableArray<Object> inserted = new NSMutableArray<Object>();
			NSMutableArray<Object> updated = new NSMutableArray<Object>();
			NSMutableArray<Object> deleted = new NSMutableArray<Object>();
			NSMutableArray<Object> toManyUpdates = new NSMutableArray<Object>();
			for (Object o : remoteChange.remoteCacheChanges())
			{
				ERXDatabase.CacheChange change = (ERXDatabase.CacheChange) o;
				if (change.gid() == null)
				{
					continue;
				}
				if (change instanceof ERXDatabase.SnapshotInserted)
				{
					inserted.addObject(change.gid());
				}
				else if (change instanceof ERXDatabase.SnapshotUpdated)
				{
					updated.addObject(change.gid());
				}
				else if (change instanceof ERXDatabase.SnapshotDeleted)
				{
					deleted.addObject(change.gid());
				}
				else if (change instanceof ERXDatabase.ToManySnapshotUpdated)
				{
					NSMutableArray<Object> update = new NSMutableArray<Object>();
					update.addObject(change.gid());
					update.addObject(((ERXDatabase.ToManySnapshotUpdated) change).name());
					toManyUpdates.addObject(update);
				}
			}
			try
			{
				ERXEC.applyRemoteChanges(inserted, updated, deleted, toManyUpdates);
				if (logger.isDebugEnabled())
				{
					logger.debug("Applied " + remoteChange);
				}
			}
			catch (RuntimeException e)
			{
				logger.error("Could not apply " + remoteChange + ": " + e, e);
			}
		}
	}
}
