// Stand-in for Project Wonder's er.extensions.remoteSynchronizer.ERXRemoteSynchronizer: the base of a transport that
// carries commits between programs. It writes and reads the records of a message: per change a type byte (INSERT 3,
// UPDATE 4, DELETE 5, TO_MANY_UPDATE 6) and a global ID (entity name, key count, keys); a to-many change adds the
// relationship name, the added and removed global IDs and a remove-all flag.
package er.extensions.remoteSynchronizer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

import com.webobjects.eocontrol.EOClassDescription;
import com.webobjects.eocontrol.EOGlobalID;
import com.webobjects.eocontrol.EOKeyGlobalID;
import com.webobjects.eocontrol._EOVectorKeyGlobalID;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

import er.extensions.eof.ERXDatabase;
import er.extensions.eof.ERXEOControlUtilities;
import er.extensions.eof.ERXObjectStoreCoordinatorSynchronizer;

/**
 * The base class of a transport: subclasses join, listen and send, and pass each received commit
 * to the listener through addChange. Writing accepts only _EOVectorKeyGlobalID and tags each key
 * as a number or a string, writing BigDecimal keys in plain form. Reading rebuilds number keys as
 * BigDecimal and resolves single-key IDs of entities in this program's model from the key's text.
 * Other IDs are skipped with a warning, but only after their bytes are read, so the stream stays
 * in step. An empty or null change list is never sent.
 */
public abstract class ERXRemoteSynchronizer
{
	private static final Logger logger = Logger.getLogger(ERXRemoteSynchronizer.class);
	private static final int INSERT = 3;
	private static final int UPDATE = 4;
	private static final int DELETE = 5;
	private static final int TO_MANY_UPDATE = 6;
	private static final int STRING_KEY = 1;
	private static final int NUMBER_KEY = 2;

	private final ERXObjectStoreCoordinatorSynchronizer.IChangeListener listener;

	public static class RefByteArrayOutputStream extends ByteArrayOutputStream
	{
		public RefByteArrayOutputStream()
		{
			super();
		}

		/** the buffer itself (its first size() bytes are the data) */
		public byte[] buffer()
		{
			return buf;
		}
	}

	public ERXRemoteSynchronizer(ERXObjectStoreCoordinatorSynchronizer.IChangeListener listener)
	{
		this.listener = listener;
	}

	public abstract void join() throws Throwable;

	public abstract void leave() throws Throwable;

	public abstract void listen() throws Throwable;

	protected abstract void _writeCacheChanges(int transactionID, NSArray cacheChanges) throws Throwable;

	/** sends the changes of one commit (called after each commit) */
	public void writeCacheChanges(int transactionID, NSArray cacheChanges) throws Throwable
	{
		if (cacheChanges != null && cacheChanges.count() > 0)
		{
			_writeCacheChanges(transactionID, cacheChanges);
		}
	}

	protected void addChange(ERXObjectStoreCoordinatorSynchronizer.RemoteChange change)
	{
		listener.addChange(change);
	}

	protected void _writeCacheChange(DataOutputStream dos, ERXDatabase.CacheChange cacheChange) throws IOException
	{
		if (cacheChange instanceof ERXDatabase.SnapshotInserted)
		{
			dos.writeByte(INSERT);
			writeGID(dos, cacheChange.gid());
		}
		else if (cacheChange instanceof ERXDatabase.SnapshotUpdated)
		{
			dos.writeByte(UPDATE);
			writeGID(dos, cacheChange.gid());
		}
		else if (cacheChange instanceof ERXDatabase.SnapshotDeleted)
		{
			dos.writeByte(DELETE);
			writeGID(dos, cacheChange.gid());
		}
		else if (cacheChange instanceof ERXDatabase.ToManySnapshotUpdated)
		{
			ERXDatabase.ToManySnapshotUpdated toMany = (ERXDatabase.ToManySnapshotUpdated) cacheChange;
			dos.writeByte(TO_MANY_UPDATE);
			writeGID(dos, toMany.gid());
			dos.writeUTF(toMany.name());
			writeGIDs(dos, toMany.addedGIDs());
			writeGIDs(dos, toMany.removedGIDs());
			dos.writeBoolean(toMany.removeAll());
		}
		else
		{
			throw new IOException("Unknown cache change " + cacheChange);
		}
	}

	protected void _readCacheChange(ERXObjectStoreCoordinatorSynchronizer.RemoteChange remoteChange, DataInputStream dis) throws IOException
	{
		int type = dis.readByte();
		if (type == TO_MANY_UPDATE)
		{
			EOGlobalID source = readGID(dis);
			String name = dis.readUTF();
			NSArray added = readGIDs(dis);
			NSArray removed = readGIDs(dis);
			boolean removeAll = dis.readBoolean();
			if (source != null)
			{
				remoteChange.addRemoteCacheChange(new ERXDatabase.ToManySnapshotUpdated(source, name, added, removed, removeAll));
			}
			return;
		}
		EOGlobalID gid = readGID(dis);
		if (gid == null)
		{
			return;
		}
		if (type == INSERT)
		{
			remoteChange.addRemoteCacheChange(new ERXDatabase.SnapshotInserted(gid));
		}
		else if (type == UPDATE)
		{
			remoteChange.addRemoteCacheChange(new ERXDatabase.SnapshotUpdated(gid));
		}
		else if (type == DELETE)
		{
			remoteChange.addRemoteCacheChange(new ERXDatabase.SnapshotDeleted(gid));
		}
		else
		{
			throw new IOException("Unknown cache change type " + type);
		}
	}

	private EOGlobalID readGID(DataInputStream dis) throws IOException
	{
		String entityName = dis.readUTF();
		return _readGID(EOClassDescription.classDescriptionForEntityName(entityName), entityName, dis);
	}

	/** reads the keys that follow the entity name; null when this program's model has no such entity */
	protected EOGlobalID _readGID(EOClassDescription classDescription, String entityName, DataInputStream dis) throws IOException
	{
		int count = dis.readByte();
		Object[] keys = new Object[count];
		for (int i = 0; i < count; i++)
		{
			int type = dis.readByte();
			String text = dis.readUTF();
			keys[i] = type == NUMBER_KEY ? new java.math.BigDecimal(text) : text;
		}
		if (classDescription == null || count != 1)
		{
			logger.warn("Ignoring a change of " + entityName + " " + java.util.Arrays.toString(keys));
			return null;
		}
		return ERXEOControlUtilities.globalIDForString(null, entityName, keys[0].toString());
	}

	protected NSArray readGIDs(DataInputStream dis) throws IOException
	{
		int count = dis.readInt();
		NSMutableArray<EOGlobalID> gids = new NSMutableArray<EOGlobalID>();
		for (int i = 0; i < count; i++)
		{
			EOGlobalID gid = readGID(dis);
			if (gid != null)
			{
				gids.addObject(gid);
			}
		}
		return gids;
	}

	private static void writeGIDs(DataOutputStream dos, NSArray gids) throws IOException
	{
		dos.writeInt(gids.count());
		for (Object gid : gids)
		{
			writeGID(dos, (EOGlobalID) gid);
		}
	}

	private static void writeGID(DataOutputStream dos, EOGlobalID gid) throws IOException
	{
		if (!(gid instanceof _EOVectorKeyGlobalID))
		{
			throw new IOException("Cannot send the global ID " + gid);
		}
		dos.writeUTF(((_EOVectorKeyGlobalID) gid)._subEntityName());
		Object[] keys = ((EOKeyGlobalID) gid).keyValues();
		dos.writeByte(keys.length);
		for (Object key : keys)
		{
			dos.writeByte(key instanceof Number ? NUMBER_KEY : STRING_KEY);
			dos.writeUTF(key instanceof java.math.BigDecimal ? ((java.math.BigDecimal) key).toPlainString() : String.valueOf(key));
		}
	}
}
