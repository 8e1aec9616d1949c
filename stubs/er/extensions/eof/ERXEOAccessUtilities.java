// Stand-in for Project Wonder's er.extensions.eof.ERXEOAccessUtilities: tells a lost update (optimistic locking failure).
package er.extensions.eof;

import com.webobjects.eoaccess.EOGeneralAdaptorException;

public class ERXEOAccessUtilities
{
	/** the start of the message the database stand-in gives when an UPDATE or DELETE matched no row */
	private static final String LOCKING_FAILURE = "Optimistic locking failure";

	private ERXEOAccessUtilities()
	{
	}

	public static boolean isOptimisticLockingFailure(EOGeneralAdaptorException e)
	{
		return e != null && e.getMessage() != null && e.getMessage().startsWith(LOCKING_FAILURE);
	}
}
