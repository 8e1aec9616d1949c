// Stand-in for Project Wonder's er.extensions.eof.ERXEC: makes editing contexts (top-level or nested in a parent).
// It also gives the other Wonder stand-ins of this package the editing contexts' commit hooks.
package er.extensions.eof;

import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOGlobalID;
import com.webobjects.eocontrol.EOObjectStore;
import com.webobjects.foundation.NSArray;

public class ERXEC extends EOEditingContext
{
	private ERXEC(EOObjectStore parent)
	{
		super(parent);
	}

	public static EOEditingContext newEditingContext()
	{
		return new ERXEC(null);
	}

	/** a nested editing context: its saveChanges hands its changes to the parent instead of the database */
	public static EOEditingContext newEditingContext(EOObjectStore parent)
	{
		return new ERXEC(parent);
	}

	static EOGlobalID globalIDForKey(String entityName, Object key)
	{
		return _globalIDForKey(entityName, key);
	}

	static void applyRemoteChanges(NSArray inserted, NSArray updated, NSArray deleted, NSArray toManyUpdates)
	{
		_applyRemoteChanges(inserted, updated, deleted, toManyUpdates);
	}

	interface CommitListener
	{
		void committed(NSArray inserted, NSArray updated, NSArray deleted, NSArray toManyUpdates);
	}

	static void addCommitListener(final CommitListener listener)
	{
		_addCommitObserver(new _CommitObserver()
		{
			public void committed(NSArray inserted, NSArray updated, NSArray deleted, NSArray toManyUpdates)
			{
				listener.committed(inserted, updated, deleted, toManyUpdates);
			}
		});
	}
}
