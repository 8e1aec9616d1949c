package com.renrevia.model.utilities;

import com.webobjects.eoaccess.EOAttribute;
import com.webobjects.eoaccess.EOEntity;
import com.webobjects.eoaccess.EOUtilities;
import com.webobjects.eocontrol.EOEditingContext;

import java.io.UnsupportedEncodingException;

import org.apache.log4j.Logger;

public class EOAttributeValidator {
	public static Logger logger = Logger.getLogger(EOAttributeValidator.class);
	/**
     * Determines if the length of the attribute string is larger than the platform attribute length 
     * @param ec EOEditingContext
     * @param eo String Entity to check
     * @param attr String attribute to check 
     * @param value String attribute value to check 
     * @return the attribute width if the UTF-8 value is longer than it, 0 if the encoding is unsupported, otherwise -1
     */
	public static int validateEOAttributeStr(EOEditingContext ec,String eo, String attr, String value){
		// Stays -1 when the entity or attribute is missing, the value is null, or the value fits.
		int ret=-1;
		if(logger.isDebugEnabled()){ 
			logger.debug( " ---> EO "+eo+"  --> attr " +attr+ " value "+ value);
		}
		try {
			EOEntity me = EOUtilities.entityNamed(ec, eo);
			if(me!=null){
				EOAttribute att = me.attributeNamed(attr);
				if(att!=null && value!=null && value.getBytes("UTF-8")!=null){
					if(logger.isDebugEnabled()) logger.debug("The width is supposed to be "+att.width());
					if(logger.isDebugEnabled()) logger.debug(" Length - >  "+value.length()+" bytes size "+value.getBytes("UTF-8").length);
				}
				// Compares UTF-8 byte count, not character count. Width 10 with six two-byte
				// characters (12 bytes) returns 10.
				if(value!=null && att!=null && (att.width() <(value.getBytes("UTF-8").length))) ret=att.width();
			}
		} catch (UnsupportedEncodingException e) {
			ret=0;
		}
		
		return ret;
	}
	
	public static boolean validateEOAttributeString(EOEditingContext ec,String eo, String attr, String value){
		boolean ret=true;
		// Only a positive width fails. An encoding failure (0) and -1 both pass.
		if( (validateEOAttributeStr(ec, eo, attr, value)) >0 ) ret=false;
		
		if(logger.isDebugEnabled()) logger.debug("validateEOAttributeString returns "+ ret);
		
		return ret;
	}
}
