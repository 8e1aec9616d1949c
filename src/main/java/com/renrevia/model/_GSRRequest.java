/*
 * Abstract dated record for a GSR request. It holds find and replace text with its matching
 * options, several options stored as strings (the Str-suffixed keys), a document count, a state
 * number and a completion timestamp. It also links to the requesting and last-modifying users, a
 * site, and to-many lists of channels, locales and per-document details. Static methods return the
 * key names, including join and ID names with no typed accessor. Accessors use stored-value
 * key-value coding; the to-many lists can be replaced whole with setX or changed one item at a
 * time with addToX and removeFromX.
 */
package com.renrevia.model;

import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSTimestamp;

public abstract class _GSRRequest extends DatedEO {

    private static final String ENTITY_NAME = "GSRRequest";
    /**
     * The Str-suffixed options are returned as raw Strings; this class does no conversion to
     * booleans.
     */
    private static final String BYPASS_WORKFLOW_STR_KEY = "bypassWorkflowStr";
    private static final String DATE_COMPLETED_KEY = "dateCompleted";
    private static final String FIND_TEXT_KEY = "findText";
    private static final String MATCH_CASE_STR_KEY = "matchCaseStr";
    private static final String MATCH_WHOLE_WORDS_ONLY_STR_KEY = "matchWholeWordsOnlyStr";
    private static final String NUM_DOCS_SELECTED_KEY = "numDocsSelected";
    private static final String REPLACE_TEXT_KEY = "replaceText";
    /**
     * The request state is kept as a number; no mapping from number to state appears in this
     * class.
     */
    private static final String REQUEST_STATE_NUM_KEY = "requestStateNum";
    private static final String RETAIN_CASE_STR_KEY = "retainCaseStr";
    private static final String SUPPRESS_NOTIFICATION_TO_OWNER_STR_KEY = "suppressNotificationToOwnerStr";
    private static final String SUPPRESS_SUBSCRIPTIONS_STR_KEY = "suppressSubscriptionsStr";
    private static final String SUPPRESS_TRANSLATION_STR_KEY = "suppressTranslationStr";
    private static final String CHANNELS_KEY = "channels";
    private static final String DOC_DETAILS_KEY = "docDetails";
    private static final String LAST_MODIFIED_BY_KEY = "lastModifiedBy";
    private static final String LOCALES_KEY = "locales";
    private static final String REQUESTOR_KEY = "requestor";
    private static final String SITE_KEY = "site";
    private static final String SITE_ID_NONCLASS_KEY = "siteID";
    private static final String USER_ID_NONCLASS_KEY = "userID";
    private static final String LAST_MODIFIED_BY_USER_ID_NONCLASS_KEY = "lastModifiedByUserID";
    /**
     * requestChannels and requestLocales, like the ID names above, have no typed accessor; code
     * reaching them must use these strings.
     */
    private static final String REQUEST_CHANNELS_NONCLASS_KEY = "requestChannels";
    private static final String REQUEST_LOCALES_NONCLASS_KEY = "requestLocales";

    public static String eoEntityName() {
        return ENTITY_NAME;
    }

    public static String bypassWorkflowStrKey() {
         return BYPASS_WORKFLOW_STR_KEY;
    }

    public static String dateCompletedKey() {
         return DATE_COMPLETED_KEY;
    }

    public static String findTextKey() {
         return FIND_TEXT_KEY;
    }

    public static String matchCaseStrKey() {
         return MATCH_CASE_STR_KEY;
    }

    public static String matchWholeWordsOnlyStrKey() {
         return MATCH_WHOLE_WORDS_ONLY_STR_KEY;
    }

    public static String numDocsSelectedKey() {
         return NUM_DOCS_SELECTED_KEY;
    }

    public static String replaceTextKey() {
         return REPLACE_TEXT_KEY;
    }

    public static String requestStateNumKey() {
         return REQUEST_STATE_NUM_KEY;
    }

    public static String retainCaseStrKey() {
         return RETAIN_CASE_STR_KEY;
    }

    public static String suppressNotificationToOwnerStrKey() {
         return SUPPRESS_NOTIFICATION_TO_OWNER_STR_KEY;
    }

    public static String suppressSubscriptionsStrKey() {
         return SUPPRESS_SUBSCRIPTIONS_STR_KEY;
    }

    public static String suppressTranslationStrKey() {
         return SUPPRESS_TRANSLATION_STR_KEY;
    }

    public static String channelsKey() {
         return CHANNELS_KEY;
    }

    public static String docDetailsKey() {
         return DOC_DETAILS_KEY;
    }

    public static String lastModifiedByKey() {
         return LAST_MODIFIED_BY_KEY;
    }

    public static String localesKey() {
         return LOCALES_KEY;
    }

    public static String requestorKey() {
         return REQUESTOR_KEY;
    }

    public static String siteKey() {
         return SITE_KEY;
    }

    public static String siteIDNonClassKey() {
         return SITE_ID_NONCLASS_KEY;
    }

    public static String userIDNonClassKey() {
         return USER_ID_NONCLASS_KEY;
    }

    public static String lastModifiedByUserIDNonClassKey() {
         return LAST_MODIFIED_BY_USER_ID_NONCLASS_KEY;
    }

    public static String requestChannelsNonClassKey() {
         return REQUEST_CHANNELS_NONCLASS_KEY;
    }

    public static String requestLocalesNonClassKey() {
         return REQUEST_LOCALES_NONCLASS_KEY;
    }


    public String bypassWorkflowStr() {
        return (String)storedValueForKey(BYPASS_WORKFLOW_STR_KEY);
    }
	
    public void setBypassWorkflowStr(String aValue) {
        takeStoredValueForKey(aValue, BYPASS_WORKFLOW_STR_KEY);
    }
	
    /**
     * NSTimestamp extends java.sql.Timestamp, so it carries both a date and a time of day.
     */
    public NSTimestamp dateCompleted() {
        return (NSTimestamp)storedValueForKey(DATE_COMPLETED_KEY);
    }
	
    public void setDateCompleted(NSTimestamp aValue) {
        takeStoredValueForKey(aValue, DATE_COMPLETED_KEY);
    }
	
    /**
     * findText and replaceText are stored exactly as given. The matchCase, matchWholeWordsOnly and
     * retainCase options that go with them are only stored here, never applied.
     */
    public String findText() {
        return (String)storedValueForKey(FIND_TEXT_KEY);
    }
	
    public void setFindText(String aValue) {
        takeStoredValueForKey(aValue, FIND_TEXT_KEY);
    }
	
    public String matchCaseStr() {
        return (String)storedValueForKey(MATCH_CASE_STR_KEY);
    }
	
    public void setMatchCaseStr(String aValue) {
        takeStoredValueForKey(aValue, MATCH_CASE_STR_KEY);
    }
	
    public String matchWholeWordsOnlyStr() {
        return (String)storedValueForKey(MATCH_WHOLE_WORDS_ONLY_STR_KEY);
    }
	
    public void setMatchWholeWordsOnlyStr(String aValue) {
        takeStoredValueForKey(aValue, MATCH_WHOLE_WORDS_ONLY_STR_KEY);
    }
	
    /**
     * numDocsSelected is a stored value, not computed from docDetails().count(); the two can
     * differ unless callers keep them in step.
     */
    public Number numDocsSelected() {
        return (Number)storedValueForKey(NUM_DOCS_SELECTED_KEY);
    }
	
    public void setNumDocsSelected(Number aValue) {
        takeStoredValueForKey(aValue, NUM_DOCS_SELECTED_KEY);
    }
	
    public String replaceText() {
        return (String)storedValueForKey(REPLACE_TEXT_KEY);
    }
	
    public void setReplaceText(String aValue) {
        takeStoredValueForKey(aValue, REPLACE_TEXT_KEY);
    }
	
    public Number requestStateNum() {
        return (Number)storedValueForKey(REQUEST_STATE_NUM_KEY);
    }
	
    public void setRequestStateNum(Number aValue) {
        takeStoredValueForKey(aValue, REQUEST_STATE_NUM_KEY);
    }
	
    public String retainCaseStr() {
        return (String)storedValueForKey(RETAIN_CASE_STR_KEY);
    }
	
    public void setRetainCaseStr(String aValue) {
        takeStoredValueForKey(aValue, RETAIN_CASE_STR_KEY);
    }
	
    public String suppressNotificationToOwnerStr() {
        return (String)storedValueForKey(SUPPRESS_NOTIFICATION_TO_OWNER_STR_KEY);
    }
	
    public void setSuppressNotificationToOwnerStr(String aValue) {
        takeStoredValueForKey(aValue, SUPPRESS_NOTIFICATION_TO_OWNER_STR_KEY);
    }
	
    public String suppressSubscriptionsStr() {
        return (String)storedValueForKey(SUPPRESS_SUBSCRIPTIONS_STR_KEY);
    }
	
    public void setSuppressSubscriptionsStr(String aValue) {
        takeStoredValueForKey(aValue, SUPPRESS_SUBSCRIPTIONS_STR_KEY);
    }
	
    public String suppressTranslationStr() {
        return (String)storedValueForKey(SUPPRESS_TRANSLATION_STR_KEY);
    }
	
    public void setSuppressTranslationStr(String aValue) {
        takeStoredValueForKey(aValue, SUPPRESS_TRANSLATION_STR_KEY);
    }
    /**
     * lastModifiedBy and requestor are separate UserInformation relationships, so setting one
     * leaves the other unchanged.
     */
    public UserInformation lastModifiedBy() {
        return (UserInformation)storedValueForKey(LAST_MODIFIED_BY_KEY);
    }
	
    public void setLastModifiedBy(UserInformation aValue) {
        takeStoredValueForKey(aValue, LAST_MODIFIED_BY_KEY);
    }
    public UserInformation requestor() {
        return (UserInformation)storedValueForKey(REQUESTOR_KEY);
    }
	
    public void setRequestor(UserInformation aValue) {
        takeStoredValueForKey(aValue, REQUESTOR_KEY);
    }
    public Site site() {
        return (Site)storedValueForKey(SITE_KEY);
    }
	
    public void setSite(Site aValue) {
        takeStoredValueForKey(aValue, SITE_KEY);
    }
    /**
     * Returns the stored NSArray as is; change its membership with addToChannels or
     * removeFromChannels, or replace it with setChannels.
     */
    public NSArray channels() {
        return (NSArray)storedValueForKey(CHANNELS_KEY);
    }
	
    /**
     * Replaces the whole channel list in one call instead of including objects one at a time.
     */
    public void setChannels(NSArray aValue) {
        takeStoredValueForKey(aValue, CHANNELS_KEY);
    }
	
    /**
     * Adds to this request's side only; includeObjectIntoPropertyWithKey does not update any
     * inverse relationship on the ContentChannel.
     */
    public void addToChannels(ContentChannel aValue) {
        includeObjectIntoPropertyWithKey(aValue, CHANNELS_KEY);
    }

    public void removeFromChannels(ContentChannel aValue) {
        excludeObjectFromPropertyWithKey(aValue, CHANNELS_KEY);
    }
    public NSArray docDetails() {
        return (NSArray)storedValueForKey(DOC_DETAILS_KEY);
    }
	
    public void setDocDetails(NSArray aValue) {
        takeStoredValueForKey(aValue, DOC_DETAILS_KEY);
    }
	
    /**
     * Adds the detail to this request's list only; GSRDocDetail.setRequest must also be called if
     * the detail should point back at this request.
     */
    public void addToDocDetails(GSRDocDetail aValue) {
        includeObjectIntoPropertyWithKey(aValue, DOC_DETAILS_KEY);
    }

    /**
     * The detail keeps whatever request it already references after being removed from this list.
     */
    public void removeFromDocDetails(GSRDocDetail aValue) {
        excludeObjectFromPropertyWithKey(aValue, DOC_DETAILS_KEY);
    }
    public NSArray locales() {
        return (NSArray)storedValueForKey(LOCALES_KEY);
    }
	
    public void setLocales(NSArray aValue) {
        takeStoredValueForKey(aValue, LOCALES_KEY);
    }
	
    /**
     * The same one-sided add as for channels, here for a Locale.
     */
    public void addToLocales(Locale aValue) {
        includeObjectIntoPropertyWithKey(aValue, LOCALES_KEY);
    }

    public void removeFromLocales(Locale aValue) {
        excludeObjectFromPropertyWithKey(aValue, LOCALES_KEY);
    }


}
