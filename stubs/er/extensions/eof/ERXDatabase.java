// Stand-in for Project Wonder's er.extensions.eof.ERXDatabase: the cache changes of a commit that the remote
// synchronizer sends to the other programs (inserted, updated and deleted rows, changed to-many relationships).
package er.extensions.eof;

import com.webobjects.eocontrol.EOGlobalID;
import com.webobjects.foundation.NSArray;

public class ERXDatabase
{
	/**
	 * Here ERXDatabase only holds the change classes and cannot be created; Wonder's ERXDatabase
	 * is an EODatabase subclass.
	 */
	private ERXDatabase()
	{
	}

	public static abstract class CacheChange
	{
		private final EOGlobalID gid;

		CacheChange(EOGlobalID gid)
		{
			this.gid = gid;
		}

		public EOGlobalID gid()
		{
			return gid;
		}

		@Override
		public String toString()
		{
			return "[" + getClass().getSimpleName() + " " + gid + "]";
		}
	}

	public static class SnapshotInserted extends CacheChange
	{
		public SnapshotInserted(EOGlobalID gid)
		{
			super(gid);
		}
	}

	public static class SnapshotUpdated extends CacheChange
	{
		public SnapshotUpdated(EOGlobalID gid)
		{
			super(gid);
		}
	}

	public static class SnapshotDeleted extends CacheChange
	{
		public SnapshotDeleted(EOGlobalID gid)
		{
			super(gid);
		}
	}

	public static class ToManySnapshotUpdated extends CacheChange
	{
		private final String name;
		private final NSArray addedGIDs;
		private final NSArray removedGIDs;
		private final boolean removeAll;

		public ToManySnapshotUpdated(EOGlobalID sourceGID, String name, NSArray addedGIDs, NSArray removedGIDs, boolean removeAll)
		{
			super(sourceGID);
			this.name = name;
			this.addedGIDs = addedGIDs == null ? new NSArray() : addedGIDs;
			this.removedGIDs = removedGIDs == null ? new NSArray() : removedGIDs;
			this.removeAll = removeAll;
		}

		public String name()
		{
			return name;
		}

		public NSArray addedGIDs()
		{
			return addedGIDs;
		}

		public NSArray removedGIDs()
		{
			return removedGIDs;
		}

		public boolean removeAll()
		{
			return removeAll;
		}

		@Override
		public String toString()
		{
			return "[ToManySnapshotUpdated " + gid() + "." + name + " +" + addedGIDs + " -" + removedGIDs + "]";
		}
	}
}
