/*
 * Extends its generated base class, adding only a class logger.
 */
package com.renrevia.model;

import org.apache.log4j.Logger;

public class GSRRequestLocale extends _GSRRequestLocale {
	
	private static Logger logger = Logger.getLogger(GSRRequestLocale.class);
	
}
