/*
 * Abstract dated record describing one document within a GSR request. It holds status strings, a
 * document identifier, a replacement count and a version, plus to-one links to a content channel,
 * content text, locale, the owning request, a workflow step and translation info. Static methods
 * return the key names, including the raw ID names that have no typed accessor, so fetch and
 * qualifier code can avoid literal strings. Each accessor reads or writes through
 * storedValueForKey or takeStoredValueForKey and casts to its declared type, so a stored value of
 * another type fails with a ClassCastException at the getter.
 */
package com.renrevia.model;

public abstract class _GSRDocDetail extends DatedEO {

    private static final String ENTITY_NAME = "GSRDocDetail";
    private static final String DOC_STATUS_STR_KEY = "docStatusStr";
    private static final String DOCUMENT_ID_KEY = "documentID";
    private static final String INDEX_MASTER_IDENTIFIERS_KEY = "indexMasterIdentifiers";
    private static final String NUM_REPLACEMENTS_KEY = "numReplacements";
    private static final String REPLACE_STATUS_STR_KEY = "replaceStatusStr";
    private static final String VERSION_KEY = "version";
    private static final String GSR_DOC_TRANSLATION_INFO_KEY = "gsrDocTranslationInfo";
    private static final String CONTENT_CHANNEL_KEY = "contentChannel";
    private static final String CONTENT_TEXT_KEY = "contentText";
    private static final String LOCALE_KEY = "locale";
    private static final String REQUEST_KEY = "request";
    private static final String WORKFLOW_STEP_KEY = "workflowStep";
    /**
     * Each ID name matches one of the to-one relationships by name (localeID and locale, requestID
     * and request, and so on), but only the string is exposed here.
     */
    private static final String LOCALE_ID_NONCLASS_KEY = "localeID";
    private static final String WORKFLOW_STEP_ID_NONCLASS_KEY = "workflowStepID";
    private static final String CONTENT_CHANNEL_ID_NONCLASS_KEY = "contentChannelID";
    private static final String REQUEST_ID_NONCLASS_KEY = "requestID";
    private static final String CONTENT_TEXT_ID_NONCLASS_KEY = "contentTextID";

    public static String eoEntityName() {
        return ENTITY_NAME;
    }

    public static String docStatusStrKey() {
         return DOC_STATUS_STR_KEY;
    }

    public static String documentIDKey() {
         return DOCUMENT_ID_KEY;
    }

    public static String indexMasterIdentifiersKey() {
         return INDEX_MASTER_IDENTIFIERS_KEY;
    }

    public static String numReplacementsKey() {
         return NUM_REPLACEMENTS_KEY;
    }

    public static String replaceStatusStrKey() {
         return REPLACE_STATUS_STR_KEY;
    }

    public static String versionKey() {
         return VERSION_KEY;
    }

    public static String contentChannelKey() {
         return CONTENT_CHANNEL_KEY;
    }

    public static String contentTextKey() {
         return CONTENT_TEXT_KEY;
    }

    public static String localeKey() {
         return LOCALE_KEY;
    }

    public static String requestKey() {
         return REQUEST_KEY;
    }

    public static String workflowStepKey() {
         return WORKFLOW_STEP_KEY;
    }

    /**
     * The getter name drops "Info", but it returns GSR_DOC_TRANSLATION_INFO_KEY, the same key the
     * gsrDocTranslationInfo accessors use.
     */
    public static String gsrDocTranslationKey() {
         return GSR_DOC_TRANSLATION_INFO_KEY;
    }

    public static String localeIDNonClassKey() {
         return LOCALE_ID_NONCLASS_KEY;
    }

    public static String workflowStepIDNonClassKey() {
         return WORKFLOW_STEP_ID_NONCLASS_KEY;
    }

    public static String contentChannelIDNonClassKey() {
         return CONTENT_CHANNEL_ID_NONCLASS_KEY;
    }

    public static String requestIDNonClassKey() {
         return REQUEST_ID_NONCLASS_KEY;
    }

    public static String contentTextIDNonClassKey() {
         return CONTENT_TEXT_ID_NONCLASS_KEY;
    }


    /**
     * The status is kept as a String; no conversion or validation happens on either read or write.
     */
    public String docStatusStr() {
        return (String)storedValueForKey(DOC_STATUS_STR_KEY);
    }
	
    public void setDocStatusStr(String aValue) {
        takeStoredValueForKey(aValue, DOC_STATUS_STR_KEY);
    }
	
    public String documentID() {
        return (String)storedValueForKey(DOCUMENT_ID_KEY);
    }
	
    public void setDocumentID(String aValue) {
        takeStoredValueForKey(aValue, DOCUMENT_ID_KEY);
    }
	
    public String indexMasterIdentifiers() {
        return (String)storedValueForKey(INDEX_MASTER_IDENTIFIERS_KEY);
    }
	
    public void setIndexMasterIdentifiers(String aValue) {
        takeStoredValueForKey(aValue, INDEX_MASTER_IDENTIFIERS_KEY);
    }
	
    /**
     * Cast only to Number, so any Number subclass the store holds is accepted; callers should use
     * intValue and the like rather than cast to a specific wrapper.
     */
    public Number numReplacements() {
        return (Number)storedValueForKey(NUM_REPLACEMENTS_KEY);
    }
	
    public void setNumReplacements(Number aValue) {
        takeStoredValueForKey(aValue, NUM_REPLACEMENTS_KEY);
    }
	
    /**
     * Like docStatusStr, this comes back as the raw stored String with no checks.
     */
    public String replaceStatusStr() {
        return (String)storedValueForKey(REPLACE_STATUS_STR_KEY);
    }
	
    public void setReplaceStatusStr(String aValue) {
        takeStoredValueForKey(aValue, REPLACE_STATUS_STR_KEY);
    }
	
    /**
     * The version is a String, so ordering or equality on it is textual unless callers convert it
     * first.
     */
    public String version() {
        return (String)storedValueForKey(VERSION_KEY);
    }
	
    public void setVersion(String aValue) {
        takeStoredValueForKey(aValue, VERSION_KEY);
    }
    public ContentChannel contentChannel() {
        return (ContentChannel)storedValueForKey(CONTENT_CHANNEL_KEY);
    }
	
    public void setContentChannel(ContentChannel aValue) {
        takeStoredValueForKey(aValue, CONTENT_CHANNEL_KEY);
    }
    public ContentText contentText() {
        return (ContentText)storedValueForKey(CONTENT_TEXT_KEY);
    }
	
    public void setContentText(ContentText aValue) {
        takeStoredValueForKey(aValue, CONTENT_TEXT_KEY);
    }
    public Locale locale() {
        return (Locale)storedValueForKey(LOCALE_KEY);
    }
	
    public void setLocale(Locale aValue) {
        takeStoredValueForKey(aValue, LOCALE_KEY);
    }
    /**
     * Setting this alone does not put the detail into the request's docDetails array;
     * GSRRequest.addToDocDetails covers that side.
     */
    public GSRRequest request() {
        return (GSRRequest)storedValueForKey(REQUEST_KEY);
    }
	
    public void setRequest(GSRRequest aValue) {
        takeStoredValueForKey(aValue, REQUEST_KEY);
    }
    public WorkflowStep workflowStep() {
        return (WorkflowStep)storedValueForKey(WORKFLOW_STEP_KEY);
    }
	
    public void setWorkflowStep(WorkflowStep aValue) {
        takeStoredValueForKey(aValue, WORKFLOW_STEP_KEY);
    }
    /**
     * A single related GSRDocTranslationInfo record, reached under the gsrDocTranslationInfo key
     * rather than the shorter name its static getter uses.
     */
    public GSRDocTranslationInfo gsrDocTranslationInfo() {
        return (GSRDocTranslationInfo)storedValueForKey(GSR_DOC_TRANSLATION_INFO_KEY);
    }
	
    public void setGsrDocTranslationInfo(GSRDocTranslationInfo aValue) {
        takeStoredValueForKey(aValue, GSR_DOC_TRANSLATION_INFO_KEY);
    }


}
