/*
 * Gives the GSRSearchResult entity a typed face over key-value coding. Static methods hand out the
 * entity name and each attribute key string, so callers can build qualifiers and key paths without
 * repeating literals. Instance getters and setters read and write the record's stored values under
 * those same keys. Each getter casts the Object that storedValueForKey returns, so a null
 * attribute comes back as null and a value of another type fails with ClassCastException at the
 * call site. The class is abstract, so it supplies accessors only to a concrete subclass.
 */
package com.renrevia.model;

import er.extensions.eof.ERXGenericRecord;

public abstract class _GSRSearchResult extends ERXGenericRecord {

	//Class Constants
	private static final String ENTITY_NAME 						= "GSRSearchResult";
	
	//Model Keys
	private static final String CHANNEL_NAME_KEY					= "channelName";
	private static final String CONTENT_CHANNEL_ID_KEY				= "contentChannelID";
	private static final String CONTENT_TEXT_ID_KEY					= "contentTextID";
	private static final String DOCUMENT_ID_KEY						= "documentID";
	private static final String GSR_DOC_DETAIL_GUID_KEY	 			= "gsrDocDetailGUID";
	private static final String INDEX_MASTER_IDENTIFIERS_KEY		= "indexMasterIdentifiers";
	private static final String INSTANCE_KEY						= "instance";
	private static final String LOCALE_CODE_KEY	 					= "localeCode";
	private static final String LOCALE_DESC_KEY						= "localeDesc";
	private static final String SELECTED_KEY						= "selected";
	private static final String VERSION_KEY	 	 					= "version";
	private static final String WORKFLOW_STEP_ID_KEY				= "workflowStepID";
	private static final String WORKFLOW_STEP_NAME_KEY				= "workflowStepName";
	/**
	 * Unlike the other keys, sessionid has only a static key method and no instance getter or
	 * setter here, so code reaches it through key-value coding under this name.
	 */
	private static final String SESSIONID_NONCLASS_KEY				= "sessionid";
	
	
	// Plural Model Object Accessor Methods
	public static String eoEntityName() {
		return ENTITY_NAME;
	}
	public static String channelNameKey() {
		return CHANNEL_NAME_KEY;
	}
	public static String contentChannelIDKey() {
		return CONTENT_CHANNEL_ID_KEY;
	}
	public static String contentTextIDKey() {
		return CONTENT_TEXT_ID_KEY;
	}
	public static String documentIDKey() {
		return DOCUMENT_ID_KEY;
	}
	public static String gsrDocDetailGUIDKey() {
		return GSR_DOC_DETAIL_GUID_KEY;
	}
	public static String indexMasterIdentifiersKey() {
		return INDEX_MASTER_IDENTIFIERS_KEY;
	}
	public static String instanceKey() {
		return INSTANCE_KEY;
	}
	public static String localeCodeKey() {
		return LOCALE_CODE_KEY;
	}
	public static String localeDescKey() {
		return LOCALE_DESC_KEY;
	}
	public static String selectedKey() {
		return SELECTED_KEY;
	}
	public static String versionKey() {
		return VERSION_KEY;
	}
	public static String workflowStepIDKey() {
		return WORKFLOW_STEP_ID_KEY;
	}
	public static String workflowStepNameKey() {
		return WORKFLOW_STEP_NAME_KEY;
	}
	public static String sessionidNonClassKey() {
		return SESSIONID_NONCLASS_KEY;
	}
	
	
	//Singular Model Object Accessor Methods
	public String channelName() {
        return (String) storedValueForKey(CHANNEL_NAME_KEY);
    }

    public void setChannelName(String aValue) {
        takeStoredValueForKey(aValue, CHANNEL_NAME_KEY);
    }
    public String contentChannelID() {
        return (String) storedValueForKey(CONTENT_CHANNEL_ID_KEY);
    }

    public void setContentChannelID(String aValue) {
        takeStoredValueForKey(aValue, CONTENT_CHANNEL_ID_KEY);
    }
    public String contentTextID() {
        return (String) storedValueForKey(CONTENT_TEXT_ID_KEY);
    }

    public void setContentTextID(String aValue) {
        takeStoredValueForKey(aValue, CONTENT_TEXT_ID_KEY);
    }
    public String documentID() {
        return (String) storedValueForKey(DOCUMENT_ID_KEY);
    }

    public void setDocumentID(String aValue) {
        takeStoredValueForKey(aValue, DOCUMENT_ID_KEY);
    }
    public String gsrDocDetailGUID() {
        return (String) storedValueForKey(GSR_DOC_DETAIL_GUID_KEY);
    }

    public void setGsrDocDetailGUID(String aValue) {
        takeStoredValueForKey(aValue, GSR_DOC_DETAIL_GUID_KEY);
    }
    public String indexMasterIdentifiers() {
        return (String) storedValueForKey(INDEX_MASTER_IDENTIFIERS_KEY);
    }

    public void setIndexMasterIdentifiers(String aValue) {
        takeStoredValueForKey(aValue, INDEX_MASTER_IDENTIFIERS_KEY);
    }
    public Number instance() {
        // instance is the only numeric attribute here, and the cast is to Number rather than a
        // specific subtype, so callers choose intValue or longValue themselves.
        return (Number) storedValueForKey(INSTANCE_KEY);
    }

    public void setInstance(Number aValue) {
        takeStoredValueForKey(aValue, INSTANCE_KEY);
    }
    public String localeCode() {
        return (String) storedValueForKey(LOCALE_CODE_KEY);
    }

    public void setLocaleCode(String aValue) {
        takeStoredValueForKey(aValue, LOCALE_CODE_KEY);
    }
    public String localeDesc() {
        return (String) storedValueForKey(LOCALE_DESC_KEY);
    }

    public void setLocaleDesc(String aValue) {
        takeStoredValueForKey(aValue, LOCALE_DESC_KEY);
    }
    /**
     * selected is held as a String, not a Boolean, so callers compare against stored text rather
     * than test a truth value.
     */
    public String selected() {
        return (String) storedValueForKey(SELECTED_KEY);
    }

    /**
     * The setter passes its argument straight through, so null is stored as is and nothing checks
     * the value before it is written.
     */
    public void setSelected(String aValue) {
        takeStoredValueForKey(aValue, SELECTED_KEY);
    }
    public String version() {
        return (String) storedValueForKey(VERSION_KEY);
    }

    public void setVersion(String aValue) {
        takeStoredValueForKey(aValue, VERSION_KEY);
    }
    public String workflowStepID() {
        return (String) storedValueForKey(WORKFLOW_STEP_ID_KEY);
    }

    public void setWorkflowStepID(String aValue) {
        takeStoredValueForKey(aValue, WORKFLOW_STEP_ID_KEY);
    }
    public String workflowStepName() {
        return (String) storedValueForKey(WORKFLOW_STEP_NAME_KEY);
    }

    public void setWorkflowStepName(String aValue) {
        takeStoredValueForKey(aValue, WORKFLOW_STEP_NAME_KEY);
    }	
}
