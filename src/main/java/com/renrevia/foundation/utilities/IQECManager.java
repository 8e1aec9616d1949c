package com.renrevia.foundation.utilities;

import com.webobjects.eocontrol.EOEditingContext;

import er.extensions.eof.ERXEC;
import er.extensions.foundation.ERXProperties;

import org.apache.log4j.Logger;

/**
 * Pooling of read-only editing contexts, asked for by EOFactory.initialize(false). There is none
 * unless the setting com.renrevia.foundation.utilities.IQECManager.enabled is "true"; then each
 * thread reads through an editing context of its own instead of the default shared one.
 */
public final class IQECManager
{
	private static final Logger logger = Logger.getLogger(IQECManager.class);

	private static final String ENABLED_SETTING = "com.renrevia.foundation.utilities.IQECManager.enabled";
	private static final IQECManager instance = new IQECManager();

	private final ThreadLocal<EOEditingContext> readOnlyEditingContext = new ThreadLocal<EOEditingContext>();

	private IQECManager()
	{
	}

	/**
	 * True when pooling is switched on by the setting.
	 */
	public static boolean initializeIfNecessary()
	{
		boolean enabled = "true".equalsIgnoreCase(ERXProperties.stringForKey(ENABLED_SETTING));
		logger.info("IQECManager: read-only editing context pooling is " + (enabled ? "on" : "off"));
		return enabled;
	}

	public static IQECManager instance()
	{
		return instance;
	}

	/**
	 * The current thread's read-only editing context, made on first use.
	 */
	public EOEditingContext getReadOnlyEditingContext()
	{
		EOEditingContext ec = readOnlyEditingContext.get();
		if (ec == null)
		{
			ec = ERXEC.newEditingContext();
			readOnlyEditingContext.set(ec);
		}
		return ec;
	}

	/**
	 * The unit of work traced in EOFactory's logs: the current thread.
	 */
	public String getRequestID()
	{
		return StringUtils.toSB(Thread.currentThread()).toString();
	}

	public String currentSessionID()
	{
		return IQSession.getIQSessionID();
	}
}
