// Stand-in for WebObjects' com.webobjects.eoaccess.EODatabaseContext: the one context of the model's database. Its lock
// serializes the sessions that share it, and its adaptor context runs their transactions.
package com.webobjects.eoaccess;

import java.util.concurrent.locks.ReentrantLock;

public class EODatabaseContext
{
	private final ReentrantLock lock = new ReentrantLock();
	private final EOAdaptorContext adaptorContext;

	EODatabaseContext(_EODatabaseStore store)
	{
		adaptorContext = new EOAdaptorContext(store, this);
	}

	public void lock()
	{
		lock.lock();
	}

	public void unlock()
	{
		lock.unlock();
	}

	public EOAdaptorContext adaptorContext()
	{
		return adaptorContext;
	}

	boolean _isLockedByCurrentThread()
	{
		return lock.isHeldByCurrentThread();
	}
}
