/*
 * Maintains ContentValue rows, which hold chunked xpath values for a content record, and rebuilds
 * the full strings from them. generateContentValuesForContentTextPub deletes a publication's
 * existing values, then hands generation to ContentValueGenerator. The channel queries fetch
 * values, and the multi-qualifier query sorts them by node sequence and sequence so
 * assemblePseudoContentRecordsFromArray can concatenate chunks in order. importData writes raw
 * import strings through a shared prepared statement, numbering the chunks of each string from
 * zero.
 */
package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.renrevia.model.delegate.QualifierDelegate;
import com.renrevia.model.utilities.ContentImportWrapper;
import com.renrevia.model.utilities.ContentValueGenerator;
import com.renrevia.model.utilities.PreparedStatementHelper;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOOrQualifier;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSMutableDictionary;
import com.webobjects.foundation.NSMutableSet;
import com.webobjects.foundation.NSTimestamp;

import java.sql.PreparedStatement;
import java.util.Enumeration;

/**
 * Class which handles the binding of a mini-representation of data directly to a content record. 
 * Each xpath value is stored flat, split into chunks of 600 characters.
 */
public class ContentValue extends _ContentValue {
	/**
	 * Dotted key paths are built once at class load from the relationship key names and reused in
	 * the qualifiers below.
	 */
	private static final String CONTENT_CONTENTCHANNEL_KEYPATH = dotSeperatedKeys(contentKey(), Content.contentChannelKey());
	private static final String CONTENT_LOCALEID_KEYPATH = dotSeperatedKeys(contentKey(), Content.localeIDNonClassKey());
	private static final String CONTENT_CONTENTTEXTS_VIEWS_OBJECTID_KEYPATH = dotSeperatedKeys(contentKey(),Content.contentTextsViewsObjectIDKeyPath());
	private static final String CONTENT_CONTENTTEXTS_LATESTVERSION_KEYPATH = dotSeperatedKeys(contentKey(),Content.contentTextsLatestVersionKeyPath());
	private static final String CONTENT_CONTENTTEXTS_LOCALEID_KEYPATH = dotSeperatedKeys(contentKey(),Content.contentTextsLocaleIDKeyPath());

	
	public static final String contentContentChannelKeypath() {
		return CONTENT_CONTENTCHANNEL_KEYPATH;
	}
	public static final String contentLocaleIDKeypath() {
		return CONTENT_LOCALEID_KEYPATH;
	}
	public static final String contentContentTextsViewsObjectIDKeyPath() {
		return CONTENT_CONTENTTEXTS_VIEWS_OBJECTID_KEYPATH;
	}
	public static final String contentContentTextsLatestVersionKeyPath() {
		return CONTENT_CONTENTTEXTS_LATESTVERSION_KEYPATH;
	}
	public static final String contentContentTextsLocaleIDKeyPath() {
		return CONTENT_CONTENTTEXTS_LOCALEID_KEYPATH;
	}
	
	/**
	 * Breaks both relationships on both sides, so the content and the publication no longer
	 * reference this object once it is deleted.
	 */
	@Override
	public void prepareForDeletion() throws CVException {
		if (content() != null) {
			removeObjectFromBothSidesOfRelationshipWithKey(content(), contentKey());
		}
		if (contentTextPub() != null) {
			removeObjectFromBothSidesOfRelationshipWithKey(contentTextPub(), contentTextPubKey());
		}
	}
	
	
	/**
	 * Objects are only marked deleted in ec here; nothing reaches the database until the editing
	 * context is saved. A CVException from a fetch or a prepareForDeletion call is rethrown as
	 * CVDatabaseException with context appended.
	 */
	public static void removeValuesForContentTexPub(EOEditingContext ec, ContentTextPub contentTextPub) throws CVDatabaseException {
		try {
			NSArray results = fetchWithQualifier(ec, eoEntityName(), equalsQualifier(contentTextPubKey(), contentTextPub));
			if (results != null) {
				for (int i=0; i < results.count(); i++) {
					ContentValue value = (ContentValue)results.objectAtIndex(i);
					value.prepareForDeletion();
					ec.deleteObject(value);
				}
			}
		} catch (CVException e) {
			CVDatabaseException dbException = new CVDatabaseException(e);
			dbException.appendLogInfo("ContentValue.removeValuesForContentTexPub() -- Unable to remove values for contentTextPub");
			throw dbException;			
		}
		
	}

	/**
	 * Removal must come first so old chunks for the publication are not mixed with newly generated
	 * ones in the same editing context.
	 */
	public static void generateContentValuesForContentTextPub(EOEditingContext ec, ContentTextPub contentTextPub) throws CVDatabaseException {
		try {
			removeValuesForContentTexPub(ec, contentTextPub);
			ContentValueGenerator generator = new ContentValueGenerator();
			generator.generateContentValues(ec, contentTextPub);
		} catch (CVDatabaseException dbException) {
			dbException.appendLogInfo("ContentValue.generateContentValuesForContentTextPub() -- Unable to generate contenValues for contentTextPub");
			throw dbException;			
		}
	}
	
	/**
	 * Utility which retrieves the values of a specific xpath for a given channel.
	 */
	@SuppressWarnings("unchecked")
	public static NSArray<ContentValue> contentValuesForChannelAndXpath(EOEditingContext ec, ContentChannel channel, String xpath) throws CVDatabaseException {
		NSArray<ContentValue> result = null;
		try {
			// The result is null, not an empty array, when channel is null or xpath is blank;
			// xpath is trimmed before matching.
			if (channel != null && xpath != null && xpath.trim().length() > 0) {
				NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();
				args.addObject(equalsQualifier(ContentValue.contentContentChannelKeypath(), channel));
				args.addObject(equalsQualifier(xpathKey(), xpath.trim()));
				EOAndQualifier qualifier = new EOAndQualifier(args);
				result = (NSArray<ContentValue>)fetchWithQualifier(ec, eoEntityName(), qualifier);
			}
		} catch (CVDatabaseException dbException) {
			dbException.appendLogInfo("ContentValue.contentValuesForChannelAndXpath() channel="+ channel + "; xpath=" + xpath);
			throw dbException;			
		}
		
		return result;
	}
	
	@SuppressWarnings("unchecked")
	public static NSDictionary contentValuesForChannelAndAllowedSitesAndXpathArgsAndLocale(EOEditingContext ec, ContentChannel channel, Locale locale, NSArray allowedSites, NSArray xpathArgs) throws CVDatabaseException {
		NSDictionary values = null;
		try {
			if (channel != null) {
				NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();
				args.addObject(equalsQualifier(contentContentChannelKeypath(),channel));
				// Locale is matched on the value's own locale relationship, while the next
				// qualifiers constrain the content's texts.
				args.addObject(equalsQualifier(localeKey(), locale));
				// Limits matches to content texts flagged as the latest version.
				args.addObject(equalsQualifier(contentContentTextsLatestVersionKeyPath(), yes()));
				// Compares two key paths rather than a constant, so a content text counts only
				// when its locale id equals the content's own locale id.
				args.addObject(equalsQualifierKeyBased(contentContentTextsLocaleIDKeyPath(), contentLocaleIDKeypath()));
				args.addObject(QualifierDelegate.sitesObjectIDQualifier(allowedSites, contentContentTextsViewsObjectIDKeyPath()));

				// Optional qualifiers
				if (xpathArgs != null) {
					// Each xpath argument must be a String; they are trimmed and combined with OR,
					// so a value matching any one of them passes.
					NSMutableArray<EOQualifier> xpathOrArgs = new NSMutableArray<EOQualifier>();
					for (int i=0; i < xpathArgs.count(); i++) {
						xpathOrArgs.addObject(equalsQualifier(xpathKey(), ((String)xpathArgs.objectAtIndex(i)).trim()));
					}
					args.addObject(new EOOrQualifier(xpathOrArgs));
				}

				EOAndQualifier qualifier = new EOAndQualifier(args);

				NSMutableArray<EOSortOrdering> ordering = new NSMutableArray<EOSortOrdering>();
				// The sort order drives reassembly: chunks of one xpath arrive in sequence order,
				// so concatenation reproduces the original string.
				ordering.addObject(EOSortOrdering.sortOrderingWithKey(nodeSequenceKey(), EOSortOrdering.CompareAscending));
				ordering.addObject(EOSortOrdering.sortOrderingWithKey(sequenceKey(), EOSortOrdering.CompareAscending));

				NSArray<ContentValue> results = (NSArray<ContentValue>)fetchWithQualifierAndSortOrdering(ec, eoEntityName(), qualifier, ordering, true);
				if (results != null) {
					// If the fetch returns null, values also stays null.
					values = assemblePseudoContentRecordsFromArray(results);
				}
			}
		} catch (CVDatabaseException dbException) {
			dbException.appendLogInfo("ContentValue.contentValuesForChannelAndAllowedSitesAndXpathArgsAndLocale() channel="+ channel);
			throw dbException;			
		}
		
		return values;
	}
	
	/**
	 * Builds a map from content guid to a map from xpath to the concatenated value. A set skips
	 * repeated objects. For example, chunks "abc" at sequence 0 and "def" at sequence 1 for xpath
	 * /a of content X give {X: {/a: "abcdef"}}; pieces are joined in input order, so the input
	 * must already be sorted.
	 */
	public static NSDictionary assemblePseudoContentRecordsFromArray(NSArray<ContentValue> values) {
		@SuppressWarnings("unchecked")
		NSMutableDictionary contents = new NSMutableDictionary();
		NSMutableSet<ContentValue> set = new NSMutableSet<ContentValue>();
			
		for (ContentValue contentValue : values) {
			if (!set.containsObject(contentValue)) {
				set.addObject(contentValue);
				@SuppressWarnings("unchecked")
				NSMutableDictionary xpaths = (NSMutableDictionary)contents.objectForKey(contentValue.content().guid());
				if (xpaths == null) {
					xpaths = new NSMutableDictionary();
					contents.setObjectForKey(xpaths, contentValue.content().guid());
				}
				String xpathValue = (String)xpaths.objectForKey(contentValue.xpath()); 
				if (xpathValue == null) {
					xpaths.setObjectForKey(contentValue.value(), contentValue.xpath());
				} else {
					xpaths.setObjectForKey(xpathValue+contentValue.value(), contentValue.xpath());
				}
			}
		}			
		return contents;
	}
	
	/**
	 * Walks every key of the raw record; only String values are written, so array values and any
	 * other type produce no rows.
	 */
	public static void importData(ContentImportWrapper wrapper, PreparedStatementHelper helper) throws Exception {
		PreparedStatement stmt = helper.getStatement("ContentValue");
		Enumeration e = wrapper.getRawRecord().keyEnumerator();
		
		while(e.hasMoreElements()) {
			String key = (String)e.nextElement();
			Object objectValue = wrapper.getRawRecord().objectForKey(key);
			
			if (objectValue instanceof String) {
				String currentValue = (String)objectValue;
				handleValueFromRawRecord(currentValue, stmt, wrapper, key);
			} else if (objectValue instanceof NSMutableArray) {
				//TODO: What do we do when we get an NSMutableArray?
			} 	
		}
	}

	/**
	 * Cuts off 600-character pieces while at least 600 remain, then writes any remainder. A
	 * 1300-character value gives sequences 0, 1 and 2 (600, 600 and 100 characters); exactly 1200
	 * gives only 0 and 1, since the empty remainder is skipped. An empty string writes nothing.
	 */
	private static void handleValueFromRawRecord(String currentValue, PreparedStatement stmt, ContentImportWrapper wrapper, String key) throws Exception {
		if (currentValue != null) {
			int sequence = 0;
			String xpath = key;
				
			while (currentValue != null && currentValue.length() >= 600) {
				String valueToSave = currentValue.substring(0,600);
				currentValue = currentValue.substring(600);
				handleImportRecord(valueToSave, stmt, wrapper, sequence, xpath);
				sequence++;
			}
			
			if (currentValue != null && currentValue.length() > 0) {
				handleImportRecord(currentValue, stmt, wrapper, sequence, xpath);
			}
		}
	}

	/**
	 * Parameter positions must match the statement the helper registered under "ContentValue".
	 * Slot 3 is always 0, each chunk gets a new primary key from the wrapper, and every call
	 * executes immediately.
	 */
	private static void handleImportRecord(String value, PreparedStatement stmt, ContentImportWrapper wrapper, int sequence, String xpath) throws Exception {
		stmt.setTimestamp(1, new NSTimestamp());
		stmt.setTimestamp(2, new NSTimestamp());
		stmt.setInt(3, 0);
		stmt.setString(4, wrapper.getContentID());
		stmt.setString(5, wrapper.getContentTextPubID());
		stmt.setString(6, wrapper.getLocaleID());
		stmt.setString(7, wrapper.createPrimaryKey());
		stmt.setInt(8, sequence);
		stmt.setString(9, value);
		stmt.setString(10, xpath);
		stmt.executeUpdate();
	}
}
