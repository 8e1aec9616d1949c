/*
 * Decides whether a workflow condition applies to a piece of content text and, optionally, to the
 * acting user. The constructor reads the condition's evaluate-all and contains flags. It then
 * evaluates each sub-condition at once: locale role, locales, categories, user groups, views and,
 * when a user is given, work teams. Each non-null Boolean result is stored in subConditions.
 * conditionIsMet later combines those stored results with OR or AND, so the outcome reflects the
 * state at construction time. Array sub-conditions use the public contains and not-contains
 * checkers, except user groups, which go through checkConditionArray and can also match security
 * attribute values from the content's XML.
 */
package com.renrevia.model.utilities;

import com.renrevia.foundation.xml.DOMHelper;
import com.renrevia.foundation.xml.XPathHelper;
import com.renrevia.model.AbstractEO;
import com.renrevia.model.ContentText;
import com.renrevia.model.Tag;
import com.renrevia.model.UserInformation;
import com.renrevia.model.WorkflowCondition;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class WorkflowConditionEngine {
	
	public static Logger logger = Logger.getLogger(WorkflowConditionEngine.class);
	
	public ContentText contentText = null;
	public WorkflowCondition wc = null;
	/**
	 * True when the condition's evaluate-all flag equals AbstractEO.no(); it selects OR over AND
	 * when combining results and is passed as the any option to most array checks.
	 */
	public boolean any = false;
	/**
	 * True when conditionContains equals AbstractEO.yes(); it selects the contains checker over
	 * the not-contains one, and for user groups it is compared against the security-aware result.
	 */
	public boolean contains = false;
	private UserInformation activeUser = null;
	/**
	 * When true, checkConditionArray also matches condition tags against attribute values read
	 * from the content's XML.
	 */
	private boolean checkAttributeSecurity = false;
	
	/**
	 * Holds only non-null Boolean results, one per active sub-condition, in init order;
	 * sub-conditions without settings are left out rather than stored as null.
	 */
	public NSMutableArray subConditions = new NSMutableArray();
	
	public WorkflowConditionEngine(WorkflowCondition wc, ContentText contentText, UserInformation user, boolean checkAttributeSecurity) {
		this.wc = wc;
		this.contentText = contentText;
		this.activeUser = user;
		this.checkAttributeSecurity = checkAttributeSecurity;
		
		any = wc.evaluateAll().equals(AbstractEO.no());
		contains = wc.conditionContains().equals(AbstractEO.yes());
		
		if (logger.isDebugEnabled()) {
			logger.debug("any = " + any);
			logger.debug("contains = " + contains);
		}
		// init runs last because the sub-conditions read any, contains and the other fields set
		// above.
		init();
	}
	
	private void init() {
		
		if(logger.isDebugEnabled())logger.debug("LocaleSubCondition");
		addSubcondition(new LocaleSubCondition());
		
		if(logger.isDebugEnabled())logger.debug("Locales Array SubCondition");
		// The single locale is wrapped as a one-element array and always matched with the any
		// option, regardless of the evaluate-all flag.
		addSubcondition(new ArraySubCondition(new NSArray(contentText.locale()), wc.locales(), true));
		
		if(logger.isDebugEnabled())logger.debug("Categories SubCondition");
		addSubcondition(new ArraySubCondition(contentText.categories(), wc.categories(), any));
		
		if(logger.isDebugEnabled())logger.debug("User Groups SubCondition");
		// User groups use the constructor that takes the content text, which routes evaluation
		// through checkConditionArray and its security attribute lookup.
		addSubcondition(new ArraySubCondition(contentText.userGroups(), wc.userGroups(), contentText, any));
		
		if(logger.isDebugEnabled())logger.debug("Views SubCondition");
		addSubcondition(new ArraySubCondition(contentText.views(), wc.views(), any)); 
		
		// Work teams come from the acting user, so without a user this sub-condition is simply
		// absent.
		if(activeUser != null) {
			if(logger.isDebugEnabled())logger.debug("Work Teams SubCondition");
			addSubcondition(new ArraySubCondition(activeUser.workTeams(), wc.workTeams(), any)); 
		}
		
	}
	
	private void addSubcondition(WcSubCondition cond) {
		if(cond != null) {
			// Sub-conditions are evaluated here, when they are registered, not when conditionIsMet
			// is called.
			Boolean condValue = ((WcSubCondition)cond).conditonIsMet();
			if(condValue != null) {
				subConditions.addObject(condValue);	
				if(logger.isDebugEnabled())logger.debug("RESULT = " + subConditions.lastObject());
			} else {
				if(logger.isDebugEnabled())logger.debug("Condition not set in WC");
			}
		}
	}
	
	public boolean conditionIsMet() {
		boolean result = false;
		// With no active sub-conditions the result stays false.
		if(subConditions != null && subConditions.count() > 0) {
			
			for(int i = 0; i < subConditions.count(); i++) {
				
				Boolean conditionMet = (Boolean)subConditions.objectAtIndex(i);
				
				if(conditionMet != null) {
					
					// The first stored value seeds the result; later ones are ORed when any is set
					// and ANDed otherwise. Example: the values true and false give true with any
					// and false without it.
					if(i == 0) { 
						if(logger.isDebugEnabled())logger.debug("result = " + conditionMet.booleanValue());
						result = conditionMet.booleanValue(); 
					} 
					else if (any) {
						if(logger.isDebugEnabled())logger.debug("result = " + result + " || " + conditionMet.booleanValue());
						result = result || conditionMet.booleanValue();
					} else {
						if(logger.isDebugEnabled())logger.debug("result = " + result + " && " + conditionMet.booleanValue());
						result = result && conditionMet.booleanValue();
					}
				} else {
					if(logger.isDebugEnabled())logger.debug("CONDITION IS NULL - " + result);
				}
			}
			
		}
		
		if(logger.isDebugEnabled())logger.debug("TOTAL RESULT = " + result);
		
		return result;
		
	}
	
	/**
	 * Returns null when the condition has no setting for this aspect, so addSubcondition skips it.
	 */
	private interface WcSubCondition {
		
		Boolean conditonIsMet();
			
	}
	
	private class LocaleSubCondition implements WcSubCondition {
		
		public Boolean conditonIsMet() {
			Boolean result = null;
			// A master-document condition requires the base locale, and a translated-document
			// condition requires a non-base locale; when neither is set the result is null.
			if(wc.isMasterDocument()) {
				if(logger.isDebugEnabled())logger.debug("IS MASTER");
				result = new Boolean(contentText.isBaseLocale());
			} else if (wc.isTranslatedDocument()){
				if(logger.isDebugEnabled())logger.debug("IS Transalation");
				result = new Boolean(!contentText.isBaseLocale());
			} else {
				if(logger.isDebugEnabled())logger.debug("Condition not set");
			}
			
			return result;
		}
		
	}

	/**
	 * Compares an array taken from the content or the user against an array from the condition; it
	 * is inactive, giving null, when the condition array is null or empty.
	 */
	private class ArraySubCondition implements WcSubCondition {

		public boolean process = false;
		public NSArray contentArray = null;
		public NSArray conditionArray = null;
		public ContentText checkForContentTextSecurity = null;
		public boolean useAnyOption = false;

		public ArraySubCondition(NSArray contentArray, NSArray conditionArray,
				boolean useAnyOption) {
			this.conditionArray = conditionArray;
			this.contentArray = contentArray;
			this.useAnyOption = useAnyOption;
		}

		public ArraySubCondition(NSArray contentArray, NSArray conditionArray,
				ContentText checkForContentTextSecurity, boolean useAnyOption) {
			this.conditionArray = conditionArray;
			this.contentArray = contentArray;
			this.checkForContentTextSecurity = checkForContentTextSecurity;
			this.useAnyOption = useAnyOption;
		}

		public boolean isConditionActive() {
			return conditionArray != null && conditionArray.count() > 0;
		}

		public Boolean conditonIsMet() {

			Boolean result = null;
			boolean resolvedSubCondition = false;
			if (isConditionActive()) {

				if (checkForContentTextSecurity != null) {
					// In the security variant the match result is compared with contains, so a
					// not-contains condition passes exactly when checkConditionArray reports no
					// match.
					resolvedSubCondition = (contains == checkConditionArray(contentArray, conditionArray, useAnyOption, checkForContentTextSecurity));
				} else if (contains) {
					resolvedSubCondition = checkArrayForConditionContains(contentArray, conditionArray, useAnyOption);
				} else {
					resolvedSubCondition = checkArrayForConditionNotContains(contentArray, conditionArray, useAnyOption);
				}
				if(logger.isDebugEnabled())logger.debug("CONDITION RESULT = " + resolvedSubCondition);

				result = new Boolean(resolvedSubCondition);
			} else {
				if(logger.isDebugEnabled())logger.debug("Condition is not active");
			}
			return result;
		}
	}

	
	/**
	 * With the any option, the result is true as soon as one content item is in the condition
	 * array or is a Tag whose object ID starts with a condition tag's ID. Without it, every
	 * condition item must be in the content or be a prefix of some content tag's ID. Null arrays
	 * give false, as does an empty content array under the any option.
	 */
	public boolean checkArrayForConditionContains(NSArray contentArray, NSArray conditionArray, boolean useAnyOption) {
		
			boolean result = false;
			if(contentArray != null && conditionArray != null) {
				
				if(useAnyOption) {
					
					for(int i = 0; i < contentArray.count(); i++) {
						
						AbstractEO item = (AbstractEO)contentArray.objectAtIndex(i);
						if(item instanceof Tag && containsChild((Tag)item, conditionArray)) {
							if(logger.isDebugEnabled())logger.debug("object Found");
							result = true;
							break;
						} else if (conditionArray.containsObject(item)) {
							if(logger.isDebugEnabled())logger.debug("object Found");
							result = true;
							break;
						}
					}
					
				} else {
					
					for(int i = 0; i < conditionArray.count(); i++) {
						
						AbstractEO item = (AbstractEO)conditionArray.objectAtIndex(i);
						// Example: a condition tag with ID "A1" is satisfied by a content tag with
						// ID "A1B" through the prefix check, or by the same object through
						// containsObject.
						if(item instanceof Tag && containsParent((Tag)item, contentArray)) {
							result = true;
						} else if (contentArray.containsObject(item)) {
							result = true;
						} else {
							// One missing condition item fails the whole check; breaking here
							// keeps a later match from resetting result to true.
							result = false;
							break;
						}
					}
				}
			}
			return result;
	}
	
	/**
	 * With the any option, the result is true only if the content has at least one item and none
	 * of them match the condition. Without it, the result is true only if no condition item is
	 * found in the content. Null arrays give false, and so does an empty content array under the
	 * any option.
	 */
	public boolean checkArrayForConditionNotContains(NSArray contentArray, NSArray conditionArray, boolean useAnyOption) {
		
		boolean result = false;

		if(contentArray != null && conditionArray != null) {
			
			if(useAnyOption) {
				
				for(int i = 0; i < contentArray.count(); i++) {
					
					AbstractEO item = (AbstractEO)contentArray.objectAtIndex(i);
					if(item instanceof Tag && containsChild((Tag)item, conditionArray)) {
						if(logger.isDebugEnabled())logger.debug("object Found");
						result = false;
						break;
					} else if (conditionArray.containsObject(item)) {
						if(logger.isDebugEnabled())logger.debug("object Found");
						result = false;
						break;
					} else {
						// This is set on each non-matching item, so a non-empty content array with
						// no match ends true.
						result = true;
					}
				}
				
			} else {
				
				for(int i = 0; i < conditionArray.count(); i++) {
					
					AbstractEO item = (AbstractEO)conditionArray.objectAtIndex(i);
					if(item instanceof Tag && containsParent((Tag)item, contentArray)) {
						result = false;
						break;
					} else if (contentArray.containsObject(item)) {
						result = false;
						break;
					} else {
						result = true;
					}
				}
				
			}
			
		}
		
		return result;
	
	}
	
	// A tag counts as a child of a condition tag when its object ID starts with the condition tag's object ID
	private boolean containsChild(Tag child, NSArray conditionArray){
		boolean result = false;
		for(int i = 0; i < conditionArray.count(); i++){
			// Each condition entry is cast to Tag, and the first prefix match ends the scan.
			Tag suspect = (Tag)conditionArray.objectAtIndex(i);
			if(child.objectID().startsWith(suspect.objectID())) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Reports whether any content tag's object ID starts with the given tag's ID; each content
	 * entry is cast to Tag.
	 */
	private boolean containsParent(Tag parent, NSArray contentArray){
		boolean result = false;
		for(int i = 0; i < contentArray.count(); i++){
			Tag suspect = (Tag)contentArray.objectAtIndex(i);
			if(suspect.objectID().startsWith(parent.objectID())) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * In the any mode it returns true on the first condition tag that matches; in the all mode it
	 * returns false on the first that does not. Otherwise it ends with the starting value !any, so
	 * any with no match gives false and all with every tag matched gives true. The any parameter
	 * shadows the field of the same name.
	 */
	public boolean checkConditionArray(NSArray contentArray,
			NSArray conditionArray, boolean any, ContentText ct) {
		boolean ret = !any;

		NSMutableArray fullAttList = new NSMutableArray();
		if (logger.isDebugEnabled()) {
			logger.debug("Checking ConditionArray ");
			logger.debug(" All = " + ret + " Any = " + any);
		}
		if(checkAttributeSecurity && ct != null) {
			try {
				// Collect the '+'-separated attribute values of all elements carrying a SECURITY attribute
				Document doc = DOMHelper.stringToDocument(ct.xml(), true);
				NodeList nl = XPathHelper.findNodesUsingExpression("//*[@SECURITY]", doc);
				
				int y = nl.getLength();
				for (int t = 0; t < y; t++) {
					int u = nl.item(t).getAttributes().getLength();
					for (int p = 0; p < u; p++) {
						// Every attribute of a matched element is split, not only SECURITY; a
						// value such as "X+Y" adds X and Y, each once.
						String[] secu = nl.item(t).getAttributes().item(p).getNodeValue().split("\\+");
						for (int s = 0; s < secu.length; s++) {
							if(logger.isDebugEnabled())logger.debug("The partial - " + secu[s]);
							if (!fullAttList.containsObject(secu[s])) {
								fullAttList.addObject(secu[s]);
							}
						}
					}
				}
			} catch(Exception e) {
				logger.error(e,e);
				// On a parse or lookup failure the error is logged, and matching continues with
				// whatever values were collected before it.
				ct = null;
			}
			
		}

		for (int i = 0; i < conditionArray.count(); i++) {
			Tag t = (Tag) conditionArray.objectAtIndex(i);
			if (logger.isDebugEnabled()) {
				logger.debug("Does array contain " + t);
			}
			// A condition tag matches if it is in the content array or, with security checking on,
			// its reference key appears among the collected attribute values.
			if (contentArray.containsObject(t) || (checkAttributeSecurity && fullAttList.containsObject(t.referenceKey()))) {
				if (logger.isDebugEnabled()) {
					logger.debug("Yes it does");
				}

				if (any) {
					if (logger.isDebugEnabled()) {
						logger.debug("We're looking for any, so return true");
					}
					ret = true;
					return ret;
				} else {
					if (logger.isDebugEnabled()) {
						logger.debug("We're looking for all, so keep going " + ret);
					}
				}
			} else {

				if (any) {
					if (logger.isDebugEnabled()) {
					logger.debug("Did not match. Looking for any, so keep going. Ret = " + ret);
					}
				} else {
					if (logger.isDebugEnabled()) {
					logger.debug("Does not. We're looking for all, so this method failed. Return false");
					}
					ret = false;
					return ret;
				}
			}
		}
		if (logger.isDebugEnabled()) {
			logger.debug("Ok, we're done with method. Return " + ret);
		}
		return ret;
	}
}
