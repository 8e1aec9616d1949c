/*
 * Extends its generated base class, adding only a class logger.
 */
package com.renrevia.model;

import org.apache.log4j.Logger;

public class GSRRequestChannel extends _GSRRequestChannel {
	
	private static Logger logger = Logger.getLogger(GSRRequestChannel.class);
	
}
