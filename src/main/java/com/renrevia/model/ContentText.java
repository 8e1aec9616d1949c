package com.renrevia.model;

import com.renrevia.foundation.data.ExportDataWrapper;
import com.renrevia.foundation.data.ExportStreamHandler;
import com.renrevia.foundation.data.SQLGenerator;
import com.renrevia.foundation.database.DataBaseTypes;
import com.renrevia.foundation.database.SQLHelper;
import com.renrevia.foundation.database.TransactionManager;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.renrevia.foundation.interfaces.IProgressStatus;
import com.renrevia.foundation.utilities.ExceptionLogWriter;
import com.renrevia.foundation.utilities.StringUtils;
import com.renrevia.model.delegate.QualifierDelegate;
import com.renrevia.model.utilities.ContentImportWrapper;
import com.renrevia.model.utilities.PreparedStatementHelper;
import com.webobjects.eoaccess.EOUtilities;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOKeyComparisonQualifier;
import com.webobjects.eocontrol.EOKeyValueQualifier;
import com.webobjects.eocontrol.EOOrQualifier;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.eocontrol.EORelationshipManipulation;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSKeyValueCoding;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSMutableSet;
import com.webobjects.foundation.NSSet;
import com.webobjects.foundation.NSTimestamp;

import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Bean class for the entity ContentText.
 */

public class ContentText extends _ContentText implements IContentText, ISearchable, ISubscribable {

    public static Logger logger = Logger.getLogger(ContentText.class);

    private static final String CONTENT_CONTENTMETRICS_ISDEFAULT_KEYPATH = AbstractEO.dotSeperatedKeys(contentKey(), Content.contentMetricsKey(), ContentMetrics.isDefaultKey());

    private static final String CONTENT_CONTENTCHANNEL_KEYPATH = AbstractEO.dotSeperatedKeys(contentKey(), Content.contentChannelKey());

    private static final String CONTENT_CONTENTCHANNELID_KEYPATH = AbstractEO.dotSeperatedKeys(contentKey(), Content.contentChannelIDNonClassKey());
    
    private static final String CONTENT_PARENT_KEYPATH = AbstractEO.dotSeperatedKeys(contentKey(), Content.parentKey());

    private static final String CONTENT_PARENTCONTENTID_KEYPATH = AbstractEO.dotSeperatedKeys(contentKey(), Content.parentContentIDNonClassKey());

    private static final String CONTENT_OWNERSITE_KEYPATH = AbstractEO.dotSeperatedKeys(contentKey(), Content.ownerSiteKey());

    private static final String PRIORITY_SYSTEMVALUE_KEYPATH = AbstractEO.dotSeperatedKeys(priorityKey(), LookupCode.systemValueKey());

    private static final String CONTENT_CONTENTMETRICS_COUNT_KEYPATH = AbstractEO.dotSeperatedKeys(contentKey(), Content.contentMetricsKey(), ContentMetrics.countKey());

    private static final String CONTENT_CONTENTCHANNEL_LOOKUPCODE_KEYPATH = AbstractEO.dotSeperatedKeys(contentKey(), Content.contentChannelKey(), ContentChannel.lookupCodeKey());

    private static final String CONTENT_CASELINKCONTENTS_CASELINK_KEYPATH = AbstractEO.dotSeperatedKeys(contentKey(), Content.caseLinkContentsKey(), CaseLinkContent.caseLinkKey());

    private static final String CONTENT_CONTENTLOCALEREQUESTS_LOCALE_KEYPATH = AbstractEO.dotSeperatedKeys(contentKey(), Content.contentLocaleRequestsKey(), ContentLocaleRequest.localeKey());

    private static final String CONTENT_LOCALE_KEYPATH = AbstractEO.dotSeperatedKeys(contentKey(), Content.localeKey());

    private static final String CONTENT_LOCALEID_KEYPATH = AbstractEO.dotSeperatedKeys(contentKey(), Content.localeIDNonClassKey());

    private static final String CONTENT_CONTENTLOCALEREQUESTS_ACTIVEREQUEST_KEYPATH = AbstractEO.dotSeperatedKeys(contentKey(), Content.contentLocaleRequestsKey(), ContentLocaleRequest.activeRequestKey());

    private static final String CONTENT_CONTENTLOCALEREQUESTS_DATETRANSLATED_KEYPATH = AbstractEO.dotSeperatedKeys(contentKey(), Content.contentLocaleRequestsKey(), ContentLocaleRequest.dateTranslatedKey());

    private static final String CONTENTOWNER_WORKTEAMS_RECORDID_KEYPATH = AbstractEO.dotSeperatedKeys(contentOwnerKey(), UserInformation.workTeamsKey(), WorkTeam.recordIDNonClassKey());

    private static final String CONTENT_CONTENTCHANNEL_RECORDID_KEYPATH = AbstractEO.dotSeperatedKeys(contentKey(), Content.contentChannelKey(), ContentChannel.recordIDNonClassKey());

    private static final String CONTENT_OWNERSITE_RECORDID_KEYPATH = AbstractEO.dotSeperatedKeys(contentKey(), Content.ownerSiteKey(), Site.recordIDNonClassKey());

    private static final String CONTENT_RECORDID_KEYPATH = AbstractEO.dotSeperatedKeys(contentKey(), Content.recordIDNonClassKey());

    private static final String WORKFLOWSTEP_SORTORDER_KEYPATH = AbstractEO.dotSeperatedKeys(workflowStepKey(), WorkflowStep.sortOrderKey());

    private static final String WORKFLOWSTEP_WORKFLOW_KEYPATH = AbstractEO.dotSeperatedKeys(workflowStepKey(), WorkflowStep.workflowKey());
    
    private static final String CONTENT_CONTENTTEXTS_VIEWS_OBJECTID_KEYPATH = AbstractEO.dotSeperatedKeys(contentKey(), Content.contentTextsViewsObjectIDKeyPath());

    private static final String CONTENT_CONTENTTEXTS_LATESTVERSION_KEYPATH = AbstractEO.dotSeperatedKeys(contentKey(), Content.contentTextsLatestVersionKeyPath());

    private static final String CONTENT_CONTENTTEXTS_LOCALEID_KEYPATH = AbstractEO.dotSeperatedKeys(contentKey(), Content.contentTextsLocaleIDKeyPath());

    private static final String CONTENT_CONTENTTEXTS_CATEGORIES_OBJECTID_KEYPATH = AbstractEO.dotSeperatedKeys(contentKey(), Content.contentTextsCategoriesObjectIDKeyPath());

    public Object sortObject = null;

    private boolean isSaveAndContinueClicked = false;

    private static final int DEFAULT_MAX_RECORDS = 100;

    public ContentText() {
        super();
        // Published is a String in the database
        setPublished(AbstractEO.no());
        setPending(false);
    }

    /**
     * @return The Keypath to the metrics "isDefault" field on the
     * ContentMetrics
     */
    public static final String contentContentMetricsIsDefaultKeypath() {

        return CONTENT_CONTENTMETRICS_ISDEFAULT_KEYPATH;

    }

    public static final String contentContentChannelKeypath() {

        return CONTENT_CONTENTCHANNEL_KEYPATH;

    }
    
    public static final String contentContentChannelIDKeypath() {

        return CONTENT_CONTENTCHANNELID_KEYPATH;

    }
    
    public static final String contentParentKeypath() {

        return CONTENT_PARENT_KEYPATH;

    }

    public static final String contentParentContentIDKeypath() {

        return CONTENT_PARENTCONTENTID_KEYPATH;

    }

    public static final String contentOwnerSiteKeypath() {

        return CONTENT_OWNERSITE_KEYPATH;

    }

    public static final String prioritySystemValueKeypath() {

        return PRIORITY_SYSTEMVALUE_KEYPATH;

    }

    /**
     * @return The Keypath to the contentMetrics count field
     */
    public static final String contentContentMetricsCountKeypath() {

        return CONTENT_CONTENTMETRICS_COUNT_KEYPATH;

    }

    public static final String contentContentChannelLookupCodeKeypath() {
        return CONTENT_CONTENTCHANNEL_LOOKUPCODE_KEYPATH;
    }

    public static final String contentCaselinkContentsCaselinkKeypath() {

        return CONTENT_CASELINKCONTENTS_CASELINK_KEYPATH;

    }

    public static final String contentContentLocaleRequestsLocaleKeypath() {

        return CONTENT_CONTENTLOCALEREQUESTS_LOCALE_KEYPATH;

    }

    public static final String contentLocaleKeypath() {

        return CONTENT_LOCALE_KEYPATH;

    }

    public static final String contentLocaleIDKeypath() {

        return CONTENT_LOCALEID_KEYPATH;

    }
    
    public static final String contentContentLocaleRequestsActiveRequestKeypath() {

        return CONTENT_CONTENTLOCALEREQUESTS_ACTIVEREQUEST_KEYPATH;

    }

    public static final String contentContentLocaleRequestsDateTranslatedKeypath() {

        return CONTENT_CONTENTLOCALEREQUESTS_DATETRANSLATED_KEYPATH;

    }

    public static final String workflowStepWorkflowKeypath() {
        return WORKFLOWSTEP_WORKFLOW_KEYPATH;
    }

    public static final String contentOwnerWorkteamsRecordIDKeypath() {
        return CONTENTOWNER_WORKTEAMS_RECORDID_KEYPATH;
    }

    public static final String contentContentChannelRecordIDKeypath() {

        return CONTENT_CONTENTCHANNEL_RECORDID_KEYPATH;

    }

    public static final String contentOwnerSiteRecordIDKeypath() {
        return CONTENT_OWNERSITE_RECORDID_KEYPATH;
    }

    public static final String contentRecordIDKeypath() {

        return CONTENT_RECORDID_KEYPATH;

    }

    public static final String workflowStepSortOrderKeypath() {

        return WORKFLOWSTEP_SORTORDER_KEYPATH;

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
    
    public static final String contentContentTextsCategoriesObjectIDKeyPath()  {
        return CONTENT_CONTENTTEXTS_CATEGORIES_OBJECTID_KEYPATH;
    }

    public static enum DisplayDateFilterMode {
        VALIDATE_DATES_IN_RANGE, VALIDATE_START_DATE_IN_RANGE
    }

    /**
     * @return a Qualifier for the default metric record
     */
    public static EOQualifier defaultMetricQualifier() {

        return AbstractEO.equalsQualifier(contentContentMetricsIsDefaultKeypath(), AbstractEO.yes());

    }

    /**
     * Inner implementation for the Unassigned FAQ list. Used for the FAQ
     * Category Tool within the FAQ Channel
     * 
     * @param ec
     *            editingContext
     * @param locale
     *            the locale to find FAQs in.
     * @return an NSArray of ContentText objects
     * @throws CVDatabaseException
     */
    public static NSArray unassignedFaqList(EOEditingContext ec, Locale locale, Site ownerSite) throws CVDatabaseException {

        NSArray results = null;
        try {

            NSMutableArray faqQualifierList = new NSMutableArray();
            faqQualifierList.addObject(AbstractEO.equalsQualifier(contentContentChannelKeypath(), ContentChannel.faq(ec)));
            faqQualifierList.addObject(AbstractEO.equalsQualifier(localeKey(), locale));
            // No parent relationship!
            faqQualifierList.addObject(AbstractEO.equalsQualifier(contentParentKeypath(), NSKeyValueCoding.NullValue));
            faqQualifierList.addObject(AbstractEO.equalsQualifier(contentOwnerSiteKeypath(), ownerSite));
            EOAndQualifier contentQualifier = new EOAndQualifier(faqQualifierList);

            results = AbstractEO.fetchWithQualifier(ec, eoEntityName(), contentQualifier);

        } catch (CVDatabaseException t) {

            CVDatabaseException exception = new CVDatabaseException(t);
            exception.appendLogInfo("ContentText.unassignedFaqList(EOEditingContext ec, Locale locale, Site ownerSite ) Problem Fetching Unassigned FAQs for locale: " + locale);
            throw exception;
        }

        return results;

    }

    public static NSArray latestContentTextForAllLocalesWithReviewDate(EOEditingContext ec, ContentChannel channelToUse, NSTimestamp revDate) throws CVDatabaseException {

        NSArray results = null;

        try {

            NSMutableArray qualifiers = new NSMutableArray();
            qualifiers.addObject(latestVersionQualifier());
            qualifiers.addObject(AbstractEO.lessOrEqualQualifier(displayReviewDateKey(), revDate));

            qualifiers.addObject(AbstractEO.equalsQualifier(contentContentChannelKeypath(), channelToUse));
            EOAndQualifier andQualifier = new EOAndQualifier(qualifiers);

            results = AbstractEO.fetchWithQualifier(ec, eoEntityName(), andQualifier, true);

        } catch (CVDatabaseException t) {

            CVDatabaseException exception = new CVDatabaseException(t);
            exception.appendLogInfo("ContentText.latestContentTextForAllLocalesWithReviewDate(EOEditingContext ec, ContentChannel channelToUse, NSTimestamp revDate ) Problem Fetching latest contentTexts ");
            throw exception;
        }

        return results;

    }

    /**
     * Get the lastest Content Text for all locales for a given CV Content object
     * 
     * @param content
     * @return results An array of content texts of all locales
     * @throws CVDatabaseException
     */
    public static NSArray latestContentTextInAllLocales(Content content) throws CVDatabaseException {

        return content.latestContentTextForAllLocales();

    }

    /**
     * Publish a contentText. If its display start date is not in the future,
     * the previously published version is unpublished and a new ContentTextPub
     * is created; otherwise this contentText is only marked as pending.
     * 
     * @return the newly-published contentTextPub record, or null if only
     *         marked as pending
     * 
     * @param ec
     *            the EOEditingContext
     * 
     * @throws CVDatabaseException
     */
    public ContentTextPub publishRecord(EOEditingContext ec) throws CVDatabaseException {

        Content referenceContent = content();
        if (referenceContent == null) {
            throw new IllegalStateException("ERROR: ContentText needs corresponding Content to be published!");
        }

        NSTimestamp now = new NSTimestamp();
        // make sure we're not going live with a date in the future
        boolean reallyPublishingCurrentlyValidContent = (displayStartDate() == null || !displayStartDate().after(now));

        if (reallyPublishingCurrentlyValidContent) {
            // fetch the version which is live now before publishing this record
            ContentText previouslyPublishedContentText = getPublishedContentText();
            if (previouslyPublishedContentText != null) {
                previouslyPublishedContentText.unpublishThisVersion();
            }
        }
        ContentTextPub liveContentText = null;
        try {
            // content not valid yet => just mark pending and remove workflow step
            if (!reallyPublishingCurrentlyValidContent) {
                removeObjectFromBothSidesOfRelationshipWithKey(workflowStep(), ContentText.workflowStepKey());
                setPublished(AbstractEO.no());
                setPending(true);
            }
            // really publish the content as live
            else {
                liveContentText = new ContentTextPub();
                ec.insertObject(liveContentText);

                liveContentText.setLocale(locale());
                // Relationships:
                // content()
                liveContentText.addObjectToBothSidesOfRelationshipWithKey(referenceContent, ContentTextPub.contentKey());

                // contentText
                liveContentText.addObjectToBothSidesOfRelationshipWithKey(this, ContentTextPub.contentTextKey());

                // workflowStep() - remove from DRAFT List!
                removeObjectFromBothSidesOfRelationshipWithKey(workflowStep(), ContentText.workflowStepKey());

                // Properties:
                liveContentText.setPriority(priority());
                liveContentText.setIndexMasterIdentifiers(indexMasterIdentifiers());
                liveContentText.setRequiresTranslation(requiresTranslation());
                // publishedDate:
                liveContentText.setPublishedDate(now);

                liveContentText.setXmlData(xmlData());
                liveContentText.setCreateDate(createDate());

                liveContentText.setDisplayStartDate(displayStartDate());
                liveContentText.setDisplayEndDate(displayEndDate());
                liveContentText.setEventStartDate(eventStartDate());
                liveContentText.setEventEndDate(eventEndDate());
                liveContentText.setDocumentID(documentID());
                liveContentText.setOwnerID(ownerID());
                liveContentText.setOwnerName(ownerName());

                // relationships
                liveContentText.addArrayToBothSidesOfRelationshipWithKey(categories(), ContentTextPub.categoriesKey());
                liveContentText.addArrayToBothSidesOfRelationshipWithKey(userGroups(), ContentTextPub.securityTagsKey());
                liveContentText.addArrayToBothSidesOfRelationshipWithKey(views(), ContentTextPub.viewsKey());

                // take care of some updating
                setPublished(AbstractEO.yes());
                setPending(false);
                setPublishDate(liveContentText.publishedDate());

                // is this content channel configured to *NOT* keep all versions
                if (content().contentChannel().isRemoveVersions()) {
                    // get the latest version
                    ContentText latest = latestVersionContentText();
                    // it it's not published, and it's not major version
                    if (latest != null && !latest.isPublished() && (latest.minorVersion().intValue() > 0)) {
                        // flip the latest version flag to the last published
                        // major version
                        ContentText pubHighContenttxt = getLatestMajorVersion();
                        if (pubHighContenttxt != null) {
                            pubHighContenttxt.setLatestVersionFlag(AbstractEO.yes());
                            latest.setLatestVersionFlag(AbstractEO.no());
                        }
                    }
                }

                // create the content values the contenttextpub points to
                ContentValue.generateContentValuesForContentTextPub(ec, liveContentText);

                // clear tasks
                if (isBaseLocale()) {
                    TaskLog.deleteTaskLogEntriesForIDAndType(ec, referenceContent.guid(), 3);
                }
                ContentExpirationTask.clearTasksForContent(this);
                RatingAnalysisTask.clearTasksForContentAndLocale(this);
            }
        } catch (CVDatabaseException t) {
            t.appendLogInfo("ContentText.publishRecord(). Failed to set values for the ContentTextPub while publishing.");
            throw t;
        }

        return liveContentText;

    }

    public ContentTextPub publishRecord(boolean shouldPublish, boolean sendNotification) throws CVDatabaseException {
        if (shouldPublish == false) {
            throw new IllegalArgumentException("ERROR: Cannot be used for unpublishing a contentText any more!");
        }
        if ((shouldPublish == true) && (sendNotification == true)) {
            setLastModifiedDate(new NSTimestamp());
        }
        return publishRecord(super.editingContext());
    }

    /**
     * Static convenience method to get a content text object for an id.
     * 
     * @param ec
     *            EOEditingContext
     * 
     * @param contentTextID
     *            String contentText ID
     * 
     * @return the Content text object for the given id
     * @throws CVDatabaseException
     */
    public static final ContentText contentTextForGuid(EOEditingContext ec, String contentTextID) throws CVDatabaseException {

        ContentText recordFound = null;

        try {
            recordFound = null;

            if (recordFound == null) {
                recordFound = (ContentText) AbstractEO.objectForID(ec, eoEntityName(), contentTextID);
            }
        } catch (CVDatabaseException dbException) {

            dbException.appendLogInfo("ContentText.contentTextForGuid() contentTextID=" + contentTextID);
            throw dbException;

        }

        return recordFound;

    }

    /**
     * Static convenience method to get contentTexts for a Guid List
     * 
     * @param ec
     *            editingContext
     * 
     * @return list of contentTexts
     * 
     * @throws CVDatabaseException
     */
    public static final List<ContentText> contentTextListForGuidList(EOEditingContext ec, List<String> contentTextIDList) throws CVDatabaseException {

        List<ContentText> contentTextList = new ArrayList<ContentText>();
        if (contentTextIDList != null) {

            for (String contentTextID : contentTextIDList) {
                ContentText contentText = (ContentText) AbstractEO.objectForID(ec, eoEntityName(), contentTextID);
                if (contentText != null) {
                    contentTextList.add(contentText);
                }
            }
        }

        return contentTextList;

    }

    /**
     * Does this ContentText have a published flag < YES >?
     * 
     * @return true if published is < YES >; false otherwise
     */
    public boolean isPublished() {

        return ((published() != null) && published().equalsIgnoreCase(AbstractEO.yes()));

    }

    /**
     * Gets the content text with the latest version flag for this
     * contentText's content and locale.
     * 
     * @return ContentText
     * @throws CVDatabaseException
     */
    public ContentText latestVersionContentText() throws CVDatabaseException {

        ContentText ct = null;

        try {
            NSMutableArray qualifiers = new NSMutableArray();
            qualifiers.addObject(latestVersionQualifier());
            qualifiers.addObject(contentQualifier(content()));
            qualifiers.addObject(localeQualifier(locale()));

            EOAndQualifier andQualifier = new EOAndQualifier(qualifiers);
            NSArray result = AbstractEO.fetchWithQualifier(super.editingContext(), eoEntityName(), andQualifier, false);
            if (result != null && !result.isEmpty()) {
                ct = (ContentText) result.objectAtIndex(0);
            }
        } catch (CVDatabaseException dbException) {

            dbException.appendLogInfo("ContentText.latestVersionContentText() Unable to fetch LatestVersion contentText");
            throw dbException;
        }

        return ct;
    }

    /**
     * Gets the content text with the latest version flag for this
     * contentText's content in the given locale.
     * 
     * @param locale
     *            Locale
     * @return ContentText
     * @throws CVDatabaseException
     */
    public ContentText latestVersionContentTextForLocale(Locale locale) throws CVDatabaseException {

        ContentText ct = null;

        try {
            NSMutableArray qualifiers = new NSMutableArray();
            qualifiers.addObject(latestVersionQualifier());

            qualifiers.addObject(contentQualifier(content()));
            qualifiers.addObject(localeQualifier(locale));

            EOAndQualifier andQualifier = new EOAndQualifier(qualifiers);
            NSArray result = AbstractEO.fetchWithQualifier(super.editingContext(), eoEntityName(), andQualifier, false);
            if (result != null && result.count() > 0) {
                ct = (ContentText) result.objectAtIndex(0);
            }
        } catch (CVDatabaseException dbException) {

            dbException.appendLogInfo("Unable to fetch LatestVersion contentText");
            throw dbException;
        }

        return ct;
    }

    public String checkedOutById() {
        String userId = null;
        try {
            ContentText contentText = latestVersionContentText();
            if (contentText != null) {
                userId = contentText._checkedOutById();
            }
        } catch (CVDatabaseException e) {
            logger.error(e, e);
        }

        return (userId);
    }

    private String _checkedOutById() {
        return super.checkedOutById();
    }

    /**
     * @return the published ContentText for this Content and Locale, or null
     *         unless exactly one is found
     */
    public ContentText getPublishedVersion() throws CVDatabaseException {
        NSArray results = null;

        try {
            Content content = content();
            NSMutableArray qualifiers = new NSMutableArray();

            qualifiers.addObject(contentQualifier(content));
            qualifiers.addObject(localeQualifier(locale()));
            qualifiers.addObject(publishedQualifier());

            EOAndQualifier andQualifier = new EOAndQualifier(qualifiers);

            results = AbstractEO.fetchWithQualifier(super.editingContext(), eoEntityName(), andQualifier);

        } catch (CVDatabaseException t) {

            CVDatabaseException exception = new CVDatabaseException(t);
            throw exception;
        }

        return results != null && results.count() == 1 ? (ContentText) results.objectAtIndex(0) : null;
    }

    /**
     * @return the published ContentText for this Content and the given Locale,
     *         or null unless exactly one is found
     */
    public ContentText getPublishedVersionForLocale(Locale locale) throws CVDatabaseException {
        NSArray results = null;

        try {
            Content content = content();
            NSMutableArray qualifiers = new NSMutableArray();

            qualifiers.addObject(contentQualifier(content));
            qualifiers.addObject(localeQualifier(locale));
            qualifiers.addObject(publishedQualifier());

            EOAndQualifier andQualifier = new EOAndQualifier(qualifiers);

            results = AbstractEO.fetchWithQualifier(super.editingContext(), eoEntityName(), andQualifier);

        } catch (CVDatabaseException t) {

            CVDatabaseException exception = new CVDatabaseException(t);
            throw exception;
        }
        // only one ContentText is expected to be published for a Content and Locale
        return results != null && results.count() == 1 ? (ContentText) results.objectAtIndex(0) : null;
    }

    public ContentTextPub getCurrentContentTextPub() throws CVDatabaseException {
        NSArray results = null;
        try {
            Content content = content();
            NSMutableArray qualifiers = new NSMutableArray();

            qualifiers.addObject(contentQualifier(content));
            qualifiers.addObject(AbstractEO.equalsQualifier(localeKey(), locale()));

            EOAndQualifier andQualifier = new EOAndQualifier(qualifiers);

            results = AbstractEO.fetchWithQualifier(super.editingContext(), ContentTextPub.eoEntityName(), andQualifier);

        } catch (CVDatabaseException t) {

            CVDatabaseException exception = new CVDatabaseException(t);
            throw exception;
        }

        return results != null && results.count() == 1 ? (ContentTextPub) results.objectAtIndex(0) : null;
    }

    public ContentTextPub getCurrentContentTextPubForLocale(Locale locale) throws CVDatabaseException {
        NSArray results = null;

        Content content = content();
        NSMutableArray qualifiers = new NSMutableArray();

        qualifiers.addObject(contentQualifier(content));
        qualifiers.addObject(AbstractEO.equalsQualifier(localeKey(), locale));

        EOAndQualifier andQualifier = new EOAndQualifier(qualifiers);

        results = AbstractEO.fetchWithQualifier(super.editingContext(), ContentTextPub.eoEntityName(), andQualifier);

        return results != null && results.count() == 1 ? (ContentTextPub) results.objectAtIndex(0) : null;
    }

    /**
     * @return the ContentText with the highest Major Version (minor version 0)
     *         associated with the Content and Locale
     */
    public ContentText getLatestMajorVersion() throws CVDatabaseException {

        ContentText ct = null;
        NSArray results = null;

        try {

            Content content = content();
            NSMutableArray qualifiers = new NSMutableArray();

            qualifiers.addObject(contentQualifier(content));
            qualifiers.addObject(AbstractEO.equalsQualifier(minorVersionKey(), new Integer(0)));
            qualifiers.addObject(AbstractEO.equalsQualifier(localeKey(), locale()));

            EOAndQualifier andQualifier = new EOAndQualifier(qualifiers);
            results = AbstractEO.fetchWithQualifier(super.editingContext(), eoEntityName(), andQualifier);

            if (results != null && results.count() > 0) {

                results = sortedByMajorAndMinorVersion(results);
                ct = (ContentText) results.objectAtIndex(0);

            }

        } catch (CVDatabaseException t) {

            CVDatabaseException exception = new CVDatabaseException(t);
            throw exception;
        }

        return ct;
    }

    public ContentText getLatestMajorVersionForLocale(Locale aLocale) throws CVDatabaseException {

        ContentText ct = null;
        NSArray results = null;

        try {

            Content content = content();
            NSMutableArray qualifiers = new NSMutableArray();

            qualifiers.addObject(contentQualifier(content));
            qualifiers.addObject(AbstractEO.equalsQualifier(minorVersionKey(), new Integer(0)));
            qualifiers.addObject(AbstractEO.equalsQualifier(localeKey(), aLocale));

            EOAndQualifier andQualifier = new EOAndQualifier(qualifiers);
            results = AbstractEO.fetchWithQualifier(super.editingContext(), eoEntityName(), andQualifier);

            if (results != null && results.count() > 0) {

                results = sortedByMajorAndMinorVersion(results);
                ct = (ContentText) results.objectAtIndex(0);

            }

        } catch (CVDatabaseException t) {

            CVDatabaseException exception = new CVDatabaseException(t);
            throw exception;

        }

        return ct;
    }

    public static NSArray sortedByMajorAndMinorVersion(NSArray contentTextArray) {

        EOSortOrdering orderings[] = { EOSortOrdering.sortOrderingWithKey(majorVersionKey(), EOSortOrdering.CompareCaseInsensitiveDescending), EOSortOrdering.sortOrderingWithKey(minorVersionKey(), EOSortOrdering.CompareCaseInsensitiveDescending) };

        return EOSortOrdering.sortedArrayUsingKeyOrderArray(contentTextArray, new NSArray(orderings));

    }

    public void prepareForDeletion() throws CVDatabaseException {

        EOEditingContext editingContext = super.editingContext();
        try {

            // gsr detail
            NSArray<GSRDocDetail> docList = GSRDocDetail.docDetailsForContentText(editingContext, this);
            prepareForDeletionAndDeleteObjects(docList);
            // bulk update
            NSArray<BulkUpdateDocDetail> bulkList = BulkUpdateDocDetail.docDetailsForContentText(editingContext, this);
            prepareForDeletionAndDeleteObjects(bulkList);
            // content text pub
            ContentTextPub liveVersion = contentTextPub();
            if (liveVersion != null) {
                liveVersion.prepareForDeletion();
                editingContext.deleteObject(liveVersion);
            }
            // Content history
            ContentHistory nextContentHistory = null;
            NSArray<ContentHistory> contentHistory = contentHistory();
            if (contentHistory != null) {
                int contentHistoryCount = contentHistory.count();
                for (int i = contentHistoryCount - 1; i >= 0; i--) {
                    nextContentHistory = (ContentHistory) contentHistory.objectAtIndex(i);
                    nextContentHistory.prepareForDeletion();
                    editingContext.deleteObject(nextContentHistory);
                }

            }

            SurveyResults nextSurveyResults = null;
            NSArray<SurveyResults> surveyResults = surveyResults();
            if (surveyResults != null) {
                int surveyResultsCount = surveyResults.count();
                for (int i = surveyResultsCount - 1; i >= 0; i--) {
                    nextSurveyResults = (SurveyResults) surveyResults.objectAtIndex(i);
                    nextSurveyResults.prepareForDeletion();
                    editingContext.deleteObject(nextSurveyResults);
                }
            }

            if (workflowStep() != null) {
                removeObjectFromBothSidesOfRelationshipWithKey(workflowStep(), ContentText.workflowStepKey());
            }

            if (priority() != null) {
                removeObjectFromBothSidesOfRelationshipWithKey(priority(), ContentText.priorityKey());
            }

            if (locale() != null) {
                removeObjectFromBothSidesOfRelationshipWithKey(locale(), ContentText.localeKey());
            }

            ContentData data = xmlData();
            if (data != null) {
                removeObjectFromBothSidesOfRelationshipWithKey(data, ContentText.xmlDataKey());
                editingContext().deleteObject(data);
            }
            ContentBatchDocument batchDocument = null;
            NSArray<ContentBatchDocument> contentBatchDocuments = contentBatchDocuments();
            if (contentBatchDocuments != null) {
                int contetnBatchDocCount = contentBatchDocuments.count();
                int i = contetnBatchDocCount;
                while (i > 0) {
                    i--;
                    batchDocument = (ContentBatchDocument) contentBatchDocuments.objectAtIndex(i);
                    batchDocument.removeObjectFromBothSidesOfRelationshipWithKey(batchDocument.batchRequest(), ContentBatchDocument.batchRequestKey());
                    batchDocument.prepareForDeletion();
                    editingContext.deleteObject(batchDocument);
                }
            }

        } catch (CVException cve) {
            CVDatabaseException e = new CVDatabaseException(cve);
            e.appendLogInfo("ContentText.prepareForDeletion failed");
            throw e;
        }
    }

    /**
     * Returns an EOQualifier for the Today Smart Folder
     */
    public static final EOQualifier defaultQualifierForToday() {
        if (logger.isDebugEnabled()) {
            logger.debug("Using Default Qualifier for TODAY");
        }

        NSTimestamp now = new NSTimestamp();

        NSMutableArray startDateQualifiers = new NSMutableArray();
        // Start Date <= today OR Start Date is the default start date
        startDateQualifiers.addObject(AbstractEO.lessOrEqualQualifier(displayStartDateKey(), now));
        // OR:
        startDateQualifiers.addObject(AbstractEO.equalsQualifier(displayStartDateKey(), DataBaseTypes.defaultStartDateTimestamp()));

        NSMutableArray endDateQualifiers = new NSMutableArray();
        // End Date is >= today OR End Date is the default end date
        endDateQualifiers.addObject(AbstractEO.greaterOrEqualQualifier(displayEndDateKey(), now));
        // OR:
        endDateQualifiers.addObject(AbstractEO.equalsQualifier(displayEndDateKey(), DataBaseTypes.defaultEndDateTimestamp()));

        NSMutableArray dateQualifiers = new NSMutableArray();
        dateQualifiers.addObject(new EOOrQualifier(startDateQualifiers));
        dateQualifiers.addObject(new EOOrQualifier(endDateQualifiers));

        return new EOAndQualifier(dateQualifiers);
    }

    /**
     * validate display start date in a give range
     * 
     * @param start
     * @param end
     * @return EOQualifier according to a given range
     */
    public static EOQualifier validateDisplayStartDateInRangeQualifier(NSTimestamp start, NSTimestamp end) {
        NSMutableArray startDateQualifiers = new NSMutableArray();
        startDateQualifiers.add(displayStartDateQualifier(start));
        startDateQualifiers.add(AbstractEO.lessOrEqualQualifier(displayStartDateKey(), end));

        return new EOAndQualifier(startDateQualifiers);
    }

    /**
     * Qualifies records whose display start date is not after the range end
     * and whose display end date is not before the range start.
     * 
     * @param start
     * @param end
     * @return and qualifier
     */
    public static EOQualifier validateDisplayDatesInRange(NSTimestamp start, NSTimestamp end) {
        NSMutableArray startDateQualifiers = new NSMutableArray();
        startDateQualifiers.addObject(AbstractEO.lessOrEqualQualifier(displayStartDateKey(), end));

        NSMutableArray endDateQualifiers = new NSMutableArray();
        endDateQualifiers.addObject(AbstractEO.greaterOrEqualQualifier(displayEndDateKey(), start));

        NSMutableArray dateQualifiers = new NSMutableArray();
        dateQualifiers.addObject(new EOOrQualifier(startDateQualifiers));
        dateQualifiers.addObject(new EOOrQualifier(endDateQualifiers));
        return new EOAndQualifier(dateQualifiers);
    }

    /**
     * @return An EOKeyValueQualifier for the contentText regarding locales
     */
    public static EOKeyValueQualifier localeQualifier(Locale aLocale) {

        return new EOKeyValueQualifier(localeIDKey(), EOQualifier.QualifierOperatorEqual, aLocale.guid());

    }

    /**
     * @return An EOKeyValueQualifier for the ContentText regarding the latest
     *         version flag
     */
    public static EOKeyValueQualifier latestVersionQualifier() {
        return AbstractEO.equalsQualifier(latestVersionFlagKey(), AbstractEO.yes());
    }

    /**
     * @return EOQualifier restricting results to published ContentText with a
     *         minor version of 0
     */

    public static EOQualifier publishedQualifier() {

        NSMutableArray qualifiers = new NSMutableArray();
        qualifiers.addObject(AbstractEO.equalsQualifier(minorVersionKey(), new Integer(0)));
        qualifiers.addObject(AbstractEO.equalsQualifier(publishedKey(), AbstractEO.yes()));
        return new EOAndQualifier(qualifiers);
    }

    public static EOQualifier notPublishedQualifier() {
        return AbstractEO.equalsQualifier(publishedKey(), AbstractEO.no());
    }

    /**
     * @return An EOKeyValueQualifier for restricting results based on display
     *         start date
     */
    public static EOKeyValueQualifier displayStartDateQualifier(NSTimestamp displayStartDate) {

        return AbstractEO.greaterOrEqualQualifier(displayStartDateKey(), displayStartDate);

    }

    /**
     * @return An EOKeyValueQualifier object for restricting results based on
     *         display end date
     */
    public static EOKeyValueQualifier displayEndDateQualifier(NSTimestamp displayEndDate) {

        return AbstractEO.lessOrEqualQualifier(displayEndDateKey(), displayEndDate);

    }

    /**
     * Generates an OR qualifier matching any of the given sites as views.
     * 
     * @return The generated qualifier, or null if sites is null.
     * 
     */
    public static EOQualifier sitesQualifier(NSArray sites) {

        NSMutableArray qualifiers = null;
        EOQualifier siteQualifier = null;

        if (sites != null) {

            qualifiers = new NSMutableArray();

            for (int i = sites.count(); i > 0;) {

                qualifiers.addObject(AbstractEO.equalsQualifier(viewsKey(), sites.objectAtIndex(--i)));

            }

            siteQualifier = new EOOrQualifier(qualifiers);

        }

        return siteQualifier;

    }

    /**
     * @return An EOOrQualifier with a statement for each workflow step
     */
    public static EOQualifier wfStepIDQualifier(NSArray<WorkflowStep> steps)  {

        EOQualifier workflowStepQualifier = null;
        NSMutableArray qualifiers = null;

        if (steps != null && steps.count() > 0) {

            qualifiers = new NSMutableArray();

            for (int j = 0; j < steps.count(); j++) {
                WorkflowStep wfStep = (WorkflowStep) steps.objectAtIndex(j);
                qualifiers.addObject(AbstractEO.equalsQualifier(wfStepIDNonClassKey(), wfStep.guid()));
            }
            workflowStepQualifier = new EOOrQualifier(qualifiers);

        }

        return workflowStepQualifier;

    }
    
    public static EOQualifier sitesObjectIDQualifier(NSArray sites) {
        NSMutableArray<EOQualifier> latestVersionInMasterLocaleHasViewsQualifiers = new NSMutableArray<EOQualifier>();
        
        EOQualifier viewsOrQualifier = QualifierDelegate.sitesObjectIDQualifier(sites, contentContentTextsViewsObjectIDKeyPath() );
        EOQualifier latestVersionQualifier = new EOKeyValueQualifier(contentContentTextsLatestVersionKeyPath(), EOQualifier.QualifierOperatorEqual, AbstractEO.yes());
        EOKeyComparisonQualifier qualifier = AbstractEO.equalsQualifierKeyBased(contentContentTextsLocaleIDKeyPath(), contentLocaleIDKeypath());
        latestVersionInMasterLocaleHasViewsQualifiers.add(latestVersionQualifier);
        latestVersionInMasterLocaleHasViewsQualifiers.add(qualifier);
        latestVersionInMasterLocaleHasViewsQualifiers.add(viewsOrQualifier);
        EOQualifier siteQualifier = new EOAndQualifier(latestVersionInMasterLocaleHasViewsQualifiers);
        return siteQualifier;
    }

    // This uses tag object ids to find contenttexts with tags that start with that objectid. 
    //Do no use pagination on a qualifier like this! It selects based on the 'master locale' 
    //ignoring the locale selection, selects for latest version, and then selects for tags!
    public static EOQualifier categorizationTagsObjectIDQualifier(NSArray tags) {
       NSMutableArray qualifiers = null;
       NSMutableArray<String> objectIDArray = new NSMutableArray<String>();
       
       EOQualifier tagQualifier = null;
       
       if (tags != null) {
           qualifiers = new NSMutableArray();
           for (int j = tags.count(); j > 0;) {
               String tagObjectID = ((Tag) tags.objectAtIndex(--j)).objectID();
               boolean found = false;
               if (objectIDArray != null && objectIDArray.count() > 0) {
                   for (int k = objectIDArray.count(); k > 0;) {
                       String candidate = (String)objectIDArray.objectAtIndex(--k);
                       if (tagObjectID.startsWith(candidate)) {
                           found = true;
                       } else if (candidate.startsWith(tagObjectID)) {
                           objectIDArray.removeObject(candidate);
                           if (!objectIDArray.containsObject(tagObjectID))
                               objectIDArray.addObject(tagObjectID);
                           found = true;
                       }
                   }
                   if (found == false ) {
                       if (!objectIDArray.containsObject(tagObjectID))
                           objectIDArray.addObject(tagObjectID);
                   }
               } else {
                   if (!objectIDArray.containsObject(tagObjectID))
                       objectIDArray.addObject(tagObjectID);
               }
            }
           if (objectIDArray != null) {
               for (int i = objectIDArray.count(); i > 0;) {
                   String stringID = (String)objectIDArray.objectAtIndex(--i);
                   qualifiers.addObject(new EOKeyValueQualifier(contentContentTextsCategoriesObjectIDKeyPath(), EOQualifier.QualifierOperatorLike, stringID + "*"));
               }
           }
           //The categories form an OR qualifier, which is ANDed with the latest version and master locale qualifiers
           EOQualifier latestVersionQualifier = new EOKeyValueQualifier(contentContentTextsLatestVersionKeyPath(), EOQualifier.QualifierOperatorEqual, AbstractEO.yes());
           EOKeyComparisonQualifier qualifier = AbstractEO.equalsQualifierKeyBased(contentContentTextsLocaleIDKeyPath(), contentLocaleIDKeypath());
           EOQualifier categoriesOrQualifier = new EOOrQualifier(qualifiers); 
           NSMutableArray<EOQualifier> latestVersionInMasterLocaleHasCategoriesQualifiers = new NSMutableArray<EOQualifier>();
           latestVersionInMasterLocaleHasCategoriesQualifiers.add(latestVersionQualifier);
           latestVersionInMasterLocaleHasCategoriesQualifiers.add(qualifier);
           latestVersionInMasterLocaleHasCategoriesQualifiers.add(categoriesOrQualifier);
           tagQualifier = new EOAndQualifier(latestVersionInMasterLocaleHasCategoriesQualifiers);
           
       }

       return tagQualifier;
   } 

    /**
     * @return An EOSortOrdering for the IndexMasterIdentifier value
     */
    public static EOSortOrdering indexMasterIdentifierAscendingSortOrdering() {

        return EOSortOrdering.sortOrderingWithKey(indexMasterIdentifiersKey(), EOSortOrdering.CompareAscending);

    }

    public static EOSortOrdering priorityAscendingSortOrdering() {

        return EOSortOrdering.sortOrderingWithKey(prioritySystemValueKeypath(), EOSortOrdering.CompareAscending);

    }

    /**
     * @return an EOSortOrdering for the priority value
     */
    public static EOSortOrdering priorityDescendingSortOrdering() {

        return EOSortOrdering.sortOrderingWithKey(prioritySystemValueKeypath(), EOSortOrdering.CompareDescending);

    }

    /**
     * @return An EOSortOrdering for the content metrics count key
     */
    public static EOSortOrdering mostPopularAscendingSortOrdering() {

        return EOSortOrdering.sortOrderingWithKey(contentContentMetricsCountKeypath(), EOSortOrdering.CompareAscending);

    }

    /**
     * @return An EOSortOrdering for the content metrics count key
     */
    public static EOSortOrdering mostPopularDescendingSortOrdering() {

        return EOSortOrdering.sortOrderingWithKey(contentContentMetricsCountKeypath(), EOSortOrdering.CompareDescending);

    }

    /**
     * @return An EOSortOrdering for the publish date of a record
     */
    public static EOSortOrdering publishDateAscendingSortOrdering() {
        return EOSortOrdering.sortOrderingWithKey(publishDateKey(), EOSortOrdering.CompareAscending);
    }

    /**
     * @return An EOSortOrdering on date added
     */
    public static EOSortOrdering dateAddedAscendingSortOrdering() {
        return EOSortOrdering.sortOrderingWithKey(dateAddedKey(), EOSortOrdering.CompareAscending);
    }

    /**
     * @return An EOSortOrdering on date modified
     */
    public static EOSortOrdering dateModifiedAscendingSortOrdering() {
        return EOSortOrdering.sortOrderingWithKey(dateModifiedKey(), EOSortOrdering.CompareAscending);
    }

    /**
     * @return An EOSortOrdering on date created
     */
    public static EOSortOrdering createDateAscendingSortOrdering() {
        return EOSortOrdering.sortOrderingWithKey(createDateKey(), EOSortOrdering.CompareAscending);
    }

    /**
     * @return An EOSortOrdering on displayEndDate
     */
    public static EOSortOrdering displayEndDateAscendingSortOrdering() {
        return EOSortOrdering.sortOrderingWithKey(displayEndDateKey(), EOSortOrdering.CompareAscending);
    }

    /**
     * @return An EOSortOrdering on displayStartDate
     */
    public static EOSortOrdering displayStartDateAscendingSortOrdering() {
        return EOSortOrdering.sortOrderingWithKey(displayStartDateKey(), EOSortOrdering.CompareAscending);
    }

    /**
     * @return An EOSortOrdering on event EndDate
     */
    public static EOSortOrdering eventEndDateAscendingSortOrdering() {
        return EOSortOrdering.sortOrderingWithKey(eventEndDateKey(), EOSortOrdering.CompareAscending);
    }

    /**
     * @return An EOSortOrdering on event StartDate
     */
    public static EOSortOrdering eventStartDateAscendingSortOrdering() {
        return EOSortOrdering.sortOrderingWithKey(eventStartDateKey(), EOSortOrdering.CompareAscending);
    }

    /**
     * @return An EOSortOrdering on DocumentID
     */
    public static EOSortOrdering documentIDAscendingSortOrdering() {
        return EOSortOrdering.sortOrderingWithKey(documentIDKey(), EOSortOrdering.CompareAscending);
    }

    /**
     * @return An EOSortOrdering for the IndexMasterIdentifier value
     */
    public static EOSortOrdering indexMasterIdentifierDescendingSortOrdering() {

        return EOSortOrdering.sortOrderingWithKey(indexMasterIdentifiersKey(), EOSortOrdering.CompareDescending);

    }

    /**
     * @return An EOSortOrdering for the publish date of a record
     */
    public static EOSortOrdering publishDateDescendingSortOrdering() {
        return EOSortOrdering.sortOrderingWithKey(publishDateKey(), EOSortOrdering.CompareDescending);
    }

    /**
     * @return An EOSortOrdering on date added
     */
    public static EOSortOrdering dateAddedDescendingSortOrdering() {
        return EOSortOrdering.sortOrderingWithKey(dateAddedKey(), EOSortOrdering.CompareDescending);
    }

    /**
     * @return An EOSortOrdering on date modified
     */
    public static EOSortOrdering dateModifiedDescendingSortOrdering() {
        return EOSortOrdering.sortOrderingWithKey(dateModifiedKey(), EOSortOrdering.CompareDescending);
    }

    /**
     * @return An EOSortOrdering on date created
     */
    public static EOSortOrdering createDateDescendingSortOrdering() {
        return EOSortOrdering.sortOrderingWithKey(createDateKey(), EOSortOrdering.CompareDescending);
    }

    /**
     * @return An EOSortOrdering on displayEndDate
     */
    public static EOSortOrdering displayEndDateDescendingSortOrdering() {
        return EOSortOrdering.sortOrderingWithKey(displayEndDateKey(), EOSortOrdering.CompareDescending);
    }

    /**
     * @return An EOSortOrdering on displayStartDate
     */
    public static EOSortOrdering displayStartDateDescendingSortOrdering() {
        return EOSortOrdering.sortOrderingWithKey(displayStartDateKey(), EOSortOrdering.CompareDescending);
    }

    /**
     * @return An EOSortOrdering on event EndDate
     */
    public static EOSortOrdering eventEndDateDescendingSortOrdering() {
        return EOSortOrdering.sortOrderingWithKey(eventEndDateKey(), EOSortOrdering.CompareDescending);
    }

    /**
     * @return An EOSortOrdering on event StartDate
     */
    public static EOSortOrdering eventStartDateDescendingSortOrdering() {
        return EOSortOrdering.sortOrderingWithKey(eventStartDateKey(), EOSortOrdering.CompareDescending);
    }

    /**
     * @return An EOSortOrdering on DocumentID
     */
    public static EOSortOrdering documentIDDescendingSortOrdering() {
        return EOSortOrdering.sortOrderingWithKey(documentIDKey(), EOSortOrdering.CompareDescending);
    }

    public static NSArray filterContentTextArrayByTags(EOEditingContext editingContext, NSArray tags, NSArray contentTextArray) {
        return filterContentTextArrayByTags(editingContext, tags, contentTextArray, true);
    }

    // Passing false for useHierarchical excludes child tags.
    public static NSArray filterContentTextArrayByTags(EOEditingContext editingContext, NSArray tags, NSArray contentTextArray, boolean useHierarchical) {

        NSArray result = contentTextArray;
        if (contentTextArray != null && contentTextArray.count() > 0) {
            if (tags != null && tags.size() > 1) {

                Object firstElement = contentTextArray.objectAtIndex(0);
                Boolean isPub = (firstElement instanceof ContentTextPub) ? Boolean.TRUE : ((firstElement instanceof ContentText) ? Boolean.FALSE : null);
                if (isPub == null) {
                    throw new IllegalArgumentException("ERROR: Cannot handle unknown type:[" + firstElement + "]");
                }
                // Start with very beginning of the select query
                StringBuilder selectQuery = new StringBuilder();
                StringBuilder whereClause = new StringBuilder();
                Iterator<Tag> tagIter = tags.iterator();
                int count = 1;
                String previousSubqueryName = null;
                String currentSubqueryName = null;
                while (tagIter.hasNext()) {
                    currentSubqueryName = "QUERY" + count;
                    Tag tag = tagIter.next();
                    if (count == 1) {
                        selectQuery.append("SELECT " + currentSubqueryName + ".RECORDID FROM ");
                        whereClause.append(" WHERE ");
                    }
                    if (isPub) {
                        selectQuery.append("(SELECT CXP.RECORDID FROM CONTENTTEXTPUB CXP, PUBTAG PT, TAG T WHERE CXP.RECORDID = PT.PUBID AND PT.TAGID = T.RECORDID ");
                    } else {
                        selectQuery.append("(SELECT CT.RECORDID FROM CONTENTTEXT CT, CONTENTTEXTCATEGORY CXCAT, TAG T WHERE CT.RECORDID = CXCAT.CONTENTTEXTID AND CXCAT.TAGID = T.RECORDID ");
                    }

                    if (useHierarchical) {
                        selectQuery.append("AND T.OBJECTID LIKE '" + tag.objectID() + "%') " + currentSubqueryName);
                    } else {
                        selectQuery.append("AND T.OBJECTID = '" + tag.objectID() + "') " + currentSubqueryName);
                    }
                    if (tagIter.hasNext()) {
                        selectQuery.append(", ");
                    }
                    if ((previousSubqueryName != null) && (!previousSubqueryName.isEmpty())) {
                        whereClause.append(previousSubqueryName + ".RECORDID = " + currentSubqueryName + ".RECORDID");

                        if (tagIter.hasNext()) {
                            whereClause.append(" AND ");
                        }
                    }
                    ++count;
                    previousSubqueryName = currentSubqueryName;
                }

                selectQuery.append(whereClause.toString());

                NSArray searchResults = EOUtilities.rawRowsForSQL(editingContext, AbstractEO.modelName(), selectQuery.toString());

                // get the rawValues
                if (searchResults != null) {
                    NSMutableArray keys = new NSMutableArray();
                    for (int i = 0; i < searchResults.size(); i++) {
                        NSDictionary val = (NSDictionary) searchResults.objectAtIndex(i);
                        if (val != null) {
                            String guid = (String) val.objectForKey("RECORDID");
                            if (guid != null) {
                                keys.addObject(guid);
                            }
                        }
                    }

                    // keep only the contentTexts whose guid was returned by the raw query
                    NSSet set = new NSSet(keys);
                    NSMutableArray resultArray = new NSMutableArray();

                    int i = 0;
                    while (i < contentTextArray.size()) {

                        // get the contentText
                        if (set.containsObject(((AbstractEO) contentTextArray.objectAtIndex(i)).guid())) {
                            resultArray.addObject(contentTextArray.objectAtIndex(i));
                        }
                        i++;
                    }

                    result = resultArray;

                }

            }
        }

        return result;
    }

    /**
     * @return An EOQualifiers for the categary tags associated to a ContentText
     */
    public static EOOrQualifier categorizationTagsQualifier(NSArray categoryTags) {

        NSMutableArray qualifiers = null;
        EOOrQualifier tagQualifier = null;

        if (categoryTags != null) {

            qualifiers = new NSMutableArray();

            for (int i = categoryTags.count(); i > 0;) {

                qualifiers.addObject(AbstractEO.equalsQualifier(categoriesKey(), categoryTags.objectAtIndex(--i)));
            }
            tagQualifier = new EOOrQualifier(qualifiers);

        }

        return tagQualifier;

    }

    public static EOOrQualifier securityTagsQualifier(NSArray<Tag> securityTags) {

        NSMutableArray<EOQualifier> qualifiers = null;
        EOOrQualifier tagQualifier = null;

        if (securityTags != null) {

            qualifiers = new NSMutableArray<EOQualifier>();

            for (int i = securityTags.count(); i > 0;) {

                qualifiers.addObject(AbstractEO.equalsQualifier(userGroupsKey(), securityTags.objectAtIndex(--i)));
            }
            tagQualifier = new EOOrQualifier(qualifiers);

        }

        return tagQualifier;
    }

    public static EOOrQualifier securityTagsQualifierIncludeNullTagIfNotPresent(EOEditingContext ec, NSArray<Tag> securityTags) {

        NSMutableArray<EOQualifier> qualifiers = new NSMutableArray<EOQualifier>();
        boolean hasNullTag = false;
        if (securityTags != null) {
            for (Tag securityTag : securityTags) {
                if (securityTag.isNullSecurityTag()) {
                    hasNullTag = true;
                }
                qualifiers.addObject(AbstractEO.equalsQualifier(userGroupsKey(), securityTag));
            }
        }
        if (!hasNullTag) {
            try {
                qualifiers.addObject(AbstractEO.equalsQualifier(userGroupsKey(), Tag.nullSecurityTag(ec)));
            } catch (CVDatabaseException e) {
                logger.error("Unable to retrieve null security tag: " + e, e);
            }
        }

        return new EOOrQualifier(qualifiers);
    }

    /**
     * @return An EOQualifier for the content text associated to the content.
     */
    private static EOQualifier contentQualifier(NSArray contentList) {
        NSMutableArray qualifiers = null;
        EOQualifier contentQualifier = null;
        if (contentList != null) {
            if (contentList.count() == 1) {
                contentQualifier = AbstractEO.equalsQualifier(contentKey(), contentList.objectAtIndex(0));
            } else {

                qualifiers = new NSMutableArray();
                for (int i = contentList.count(); i > 0;) {
                    qualifiers.addObject(AbstractEO.equalsQualifier(contentKey(), contentList.objectAtIndex(--i)));
                }
                contentQualifier = new EOOrQualifier(qualifiers);
            }
        }

        return contentQualifier;
    }

    /**
     * @return An EOQualifier for the content text associated to the content.
     */
    public static EOKeyValueQualifier contentQualifier(Content aContent) {
        return new EOKeyValueQualifier(contentIDNonClassKey(), EOQualifier.QualifierOperatorEqual, aContent.guid());
    }

    /**
     * @return An EOKeyValueQualifier for the content text associated to the
     *         contentChannel.
     */
    public static EOKeyValueQualifier contentChannelQualifier(ContentChannel aContentChannel) {
        return new EOKeyValueQualifier(contentContentChannelIDKeypath(), EOQualifier.QualifierOperatorEqual, aContentChannel.guid());
    }
    
    /**
     * @return An EOKeyValueQualifier for the children texts of the parent.
     */
    public static EOKeyValueQualifier childrenQualifier(ContentText parent) {
        return new EOKeyValueQualifier(contentParentContentIDKeypath(), EOQualifier.QualifierOperatorEqual, parent.content().guid());
    }

    /**
     * Used for bean properties and search results displays
     * 
     * @return NSArray list of survey results of this contentText's content
     */
    public NSArray ratingList() {

        return content().surveyResultsList();
    }

    /**
     * Convenience Method for retrieving children of the given rootNode and type
     * 
     * @param rootNode
     *            ContentText object
     * @param aType
     *            ContentChannel object
     * @return results an array of children documents of the tree
     * @throws CVDatabaseException
     */
    public static NSArray childrenForParentAndType(EOEditingContext ec, ContentText rootNode, ContentChannel aType) throws CVDatabaseException {
        NSArray fetchedObjects = null;
        NSMutableArray qualifiers = new NSMutableArray();
        try {
            qualifiers.addObject(childrenQualifier(rootNode));
            qualifiers.addObject(contentChannelQualifier(aType));
            EOAndQualifier andQualifier = new EOAndQualifier(qualifiers);
            fetchedObjects = AbstractEO.fetchWithQualifier(ec, eoEntityName(), andQualifier);

        } catch (CVDatabaseException t) {

            CVDatabaseException exception = new CVDatabaseException(t);
            exception.appendLogInfo("ContentText.childrenForParentAndType() rootNode=" + rootNode + "; contentchannel=" + aType);
            throw exception;
        }
        return fetchedObjects;
    }

    /**
     * Convenience Method for retrieving children of the given rootNode and
     * locale
     * 
     * @param rootNode
     *            ContentText object
     * @param loc
     *            Locale object
     * @return results an array of children documents of the tree
     * @throws CVDatabaseException
     */
    public static NSArray localizedChildrenForParent(EOEditingContext ec, ContentText rootNode, Locale loc) throws CVDatabaseException {
        NSArray fetchedObjects = null;
        NSMutableArray qualifiers = new NSMutableArray();
        try {
            qualifiers.addObject(childrenQualifier(rootNode));
            qualifiers.addObject(localeQualifier(loc));
            EOAndQualifier andQualifier = new EOAndQualifier(qualifiers);
            fetchedObjects = AbstractEO.fetchWithQualifier(ec, eoEntityName(), andQualifier);

        } catch (CVDatabaseException t) {

            CVDatabaseException exception = new CVDatabaseException(t);
            exception.appendLogInfo("ContentText.localizedChildrenForParentAndType() rootNode=" + rootNode + "; locale = " + loc);
            throw exception;
        }
        return fetchedObjects;
    }

    /**
     * Counts the number of children nodes contents associated with this parent
     * node
     * 
     * @param contentText
     *            the parent contenttext
     * @param locale
     *            the locale
     * @return number of children
     */
    public static int localizedChildCountForParent(EOEditingContext ec, ContentText contentText, Locale locale) {

        if (contentText == null) {
            throw new IllegalArgumentException("ContentText can not be null");
        }

        if (locale == null) {
            throw new IllegalArgumentException("Locale can not be null");
        }

        return localizedChildCountForParent(ec, contentText.content().guid(), locale.guid());
    }

    /**
     * Convenience method to count children nodes for contentID and localeID
     * 
     * @param ec
     * @param contentID
     *            the contentID
     * @param localeID
     *            the localeID
     * @return number of children
     */
    private static int localizedChildCountForParent(EOEditingContext ec, String contentID, String localeID) {

        int result = 0;

        NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();
        args.addObject(equalsQualifier(contentParentContentIDKeypath(), contentID));
        args.addObject(equalsQualifier(localeIDKey(), localeID));
        EOAndQualifier qualifier = new EOAndQualifier(args);

        Number numResult = countFunctionWithQualifier(ec, eoEntityName(), qualifier);
        if (numResult != null) {
            result = numResult.intValue();
        }

        return result;
    }

    public static NSArray contentTextsForContentChannelAndSitesAndLocale(ContentChannel aContentChannel, NSArray sites, Locale aLocale, EOEditingContext ec, boolean publishedOnly, boolean latestVersionOnly, NSArray<WorkflowStep> wfSteps, boolean notPublishedOnly) throws CVDatabaseException {
        // the qualifier is built separately so that it can be used standalone
        // by others
        EOQualifier eoQualifier = qualifierForContentTextFetch(aContentChannel, sites, aLocale, latestVersionOnly, notPublishedOnly, publishedOnly, wfSteps);
        // finally perform the fetch
        return AbstractEO.fetchWithQualifier(ec, eoEntityName(), eoQualifier, false);
    }

    public static EOQualifier qualifierForContentTextFetch(ContentChannel aContentChannel, NSArray sites, Locale aLocale, boolean latestVersionOnly, boolean notPublishedOnly, boolean publishedOnly, NSArray<WorkflowStep> wfSteps) {
        // form the context
        NSMutableArray qualifiers = new NSMutableArray();
        // Views
        qualifiers.addObject(sitesObjectIDQualifier(sites));
        // Channel
        qualifiers.addObject(contentChannelQualifier(aContentChannel));
        // Language code
        qualifiers.addObject(localeQualifier(aLocale));
        // Latest version?
        if (latestVersionOnly) {
            qualifiers.addObject(latestVersionQualifier());
        }
        // If workflow steps are present say IN
        if (wfSteps != null) {
            qualifiers.addObject(wfStepIDQualifier(wfSteps));
        }
        // If not published only
        if (notPublishedOnly) {
            qualifiers.addObject(AbstractEO.equalsQualifier(publishedKey(), AbstractEO.no()));
        }
        // If published only
        if (publishedOnly) {
            qualifiers.addObject(AbstractEO.equalsQualifier(publishedKey(), AbstractEO.yes()));
        }
        // now combine all the qualifiers
        EOAndQualifier andQualifier = new EOAndQualifier(qualifiers);
        return andQualifier;
    }

    public static NSArray<ContentText> allCheckedOutContentTextsNotLatest(EOEditingContext ec) {
        NSArray<ContentText> results = null;
        try {
            NSMutableArray qualifiers = new NSMutableArray();
            qualifiers.addObject(AbstractEO.equalsQualifier(checkedOutKey(), yes()));
            qualifiers.add(AbstractEO.equalsQualifier(latestVersionFlagKey(), no()));
            NSMutableArray sortOrderings = new NSMutableArray();
            sortOrderings.addObject(ContentText.documentIDAscendingSortOrdering());
            sortOrderings.addObject(ContentText.dateModifiedAscendingSortOrdering());
            results = AbstractEO.fetchWithQualifierAndSortOrdering(ec, eoEntityName(), new EOAndQualifier(qualifiers), sortOrderings);
        } catch (CVDatabaseException e) {
            logger.error(e.getMessage(), e);
        }
        return results;
    }

    /**
     * Finds all Latest ContentTexts for a given list of content and Locale. The
     * list is a Content list. NOTE: This is a value based search. Not using the
     * identity of the object.
     * 
     * @param ec
     *            EOEditingContext
     * @param contentList
     * @param aLocale
     * 
     * @param fetchLimit
     * 
     * @return list of the latest ContentTexts
     */
    public static NSArray<ContentText> latestContentTextsForContentListAndLocale(EOEditingContext ec, NSArray contentList, Locale aLocale, int fetchLimit) throws CVDatabaseException {

        String methodName = "ContentText.latestContentTextsForContentListAndLocale()";

        NSArray<ContentText> finalArray = null;
        if (fetchLimit <= 0)
            fetchLimit = 100;
        try {

            NSMutableArray qualifiers = new NSMutableArray();
            qualifiers.addObject(contentQualifier(contentList));
            qualifiers.addObject(latestVersionQualifier());
            qualifiers.addObject(localeQualifier(aLocale));
            EOAndQualifier andQualifier = new EOAndQualifier(qualifiers);

            finalArray = AbstractEO.fetchWithQualifierAndSortOrdering(ec, eoEntityName(), andQualifier, null, false, fetchLimit);

        } catch (CVDatabaseException dbException) {
            dbException.appendLogInfo(methodName + " unable to perform fetch");
            throw dbException;
        }

        return finalArray;
    }

    /**
     * Finds all Latest Sorted ContentTexts for a given list of content and
     * Locale. The list is a Content list. NOTE: This is a value based search.
     * Not using the identity of the object.
     * 
     * @param ec
     *            EOEditingContext
     * @param contentList
     * @param aLocale
     * 
     * @param fetchLimit
     * @param orderings
     * 
     * @return list of the latest Sorted ContentTexts
     */
    public static NSArray<ContentText> latestSortedContentTextsForContentListAndLocale(EOEditingContext ec, NSArray contentList, Locale aLocale, int fetchLimit, NSArray<EOSortOrdering> orderings) throws CVDatabaseException {

        String methodName = "ContentText.latestSortedContentTextsForContentListAndLocale()";

        NSArray<ContentText> finalArray = null;

        if (fetchLimit <= 0) {
            fetchLimit = 100;
        }

        try {
            NSMutableArray qualifiers = new NSMutableArray();
            qualifiers.addObject(contentQualifier(contentList));
            qualifiers.addObject(latestVersionQualifier());
            qualifiers.addObject(localeQualifier(aLocale));

            if (orderingsHaveMostPopular(orderings)) {
                qualifiers.addObject(defaultMetricQualifier());
            }

            EOAndQualifier andQualifier = new EOAndQualifier(qualifiers);
            finalArray = AbstractEO.fetchWithQualifierAndSortOrdering(ec, eoEntityName(), andQualifier, orderings, false, fetchLimit);

        } catch (CVDatabaseException dbException) {
            dbException.appendLogInfo(methodName + " unable to perform fetch");
            throw dbException;

        }

        return finalArray;
    }

    /**
     * Finds all Latest Content Texts base on specified criteria
     * 
     * @param callerEC
     *            - Caller's EditingContext
     * @param contentChannel
     *            - Content Channel (can be null)
     * @param locale
     *            - Locale (can be null)
     * @param displayDatesValidNow
     *            - Filter by Display Start/End dates valid now
     * @param mode
     *            - Date filter mode - validate date range (start-end
     *            dates/start date only)
     * @param startDate
     *            - The range start date (inclusive)
     * @param endDate
     *            The range end date
     * @param updatedSince
     *            - Only content list updated since specified date
     * @param views
     *            - Views (sites) to include in results
     * @param categories
     *            - Categories to filter from results
     * @param useHierarchialCategories
     *            flag if hierarchy of categories will be used to filter results
     * @param userGroups
     *            - User groups to filter from results
     * @param caselinks
     *            - Caselinks to filter from results
     * @param orderings
     *            - Orderings to use
     * @param maxRecords
     *            - max number of records to fetch
     * @return NSArray of ContentText objects
     * @throws CVDatabaseException
     */

    public static NSArray<ContentText> latestContentTextList(EOEditingContext callerEC, 
            ContentChannel contentChannel, 
            Locale locale, 
            boolean displayDatesValidNow, 
            DisplayDateFilterMode mode, 
            NSTimestamp startDate, 
            NSTimestamp endDate, 
            NSTimestamp updatedSince, 
            NSArray<Site> views, 
            NSArray<Tag> categories, 
            boolean useHierarchialCategories, 
            NSArray<Tag> userGroups,
            NSArray<CaseLink> caselinks, 
            NSArray<EOSortOrdering> orderings, 
            int maxRecords) throws CVDatabaseException {
        
        if ((contentChannel == null) && (startDate == null) && (endDate == null) && (updatedSince == null) && (categories == null) && (userGroups == null) && (caselinks == null)) { throw new IllegalArgumentException("At least one filter must be specified"); }

        if ((views == null) || (views.size() == 0)) { 
            throw new IllegalArgumentException("Views must not be null or empty"); 
            }

        EOEditingContext ec = callerEC;
        boolean ecLocked = false;
        try {
            // for most popular/priority we must fetch the list of ids separately
            // before getting the contenttext objects
            // to work around the joins in EOFetchSpec fetches
            if (ContentText.sortByMostPopularOrPriority(orderings)) {
                ec = EOFactory.actionEditingContext();
                ecLocked = EOFactory.lock(ec);

                // Translate objects to isolated EditingContext instances
                if (contentChannel != null)
                    contentChannel = (ContentChannel) EOUtilities.localInstanceOfObject(ec, contentChannel);
                if (locale != null)
                    locale = (Locale) EOUtilities.localInstanceOfObject(ec, locale);
                if (views != null)
                    views = (NSArray<Site>) EOUtilities.localInstancesOfObjects(ec, views);
                if (categories != null)
                    categories = (NSArray<Tag>) EOUtilities.localInstancesOfObjects(ec, categories);
                if (userGroups != null)
                    userGroups = (NSArray<Tag>) EOUtilities.localInstancesOfObjects(ec, userGroups);
                if (caselinks != null)
                    caselinks = (NSArray<CaseLink>) EOUtilities.localInstancesOfObjects(ec, caselinks);
            }

            NSArray<ContentText> wanted = null;

            NSMutableArray qualifiers = new NSMutableArray();

            if (contentChannel != null) {
                qualifiers.addObject(contentChannelQualifier(contentChannel));
            }

            if (locale != null) {
                qualifiers.addObject(localeQualifier(locale));
            }

            qualifiers.addObject(latestVersionQualifier());

            if (displayDatesValidNow)
                qualifiers.addObject(defaultQualifierForToday());

            if ((startDate != null) && (endDate != null)) {
                switch (mode) {
                case VALIDATE_DATES_IN_RANGE:
                    qualifiers.addObject(validateDisplayDatesInRange(startDate, endDate));
                    break;
                default:
                    qualifiers.addObject(validateDisplayStartDateInRangeQualifier(startDate, endDate));
                    break;
                }
            }

            if (updatedSince != null)
                qualifiers.addObject(AbstractEO.greaterOrEqualQualifier(dateModifiedKey(), updatedSince));

            qualifiers.addObject(sitesObjectIDQualifier(views));
            if (categories != null && categories.size() > 0) {
                if (useHierarchialCategories)
                    qualifiers.addObject(categorizationTagsObjectIDQualifier(categories));
                else {
                    qualifiers.addObject(categorizationTagsQualifier(categories));
                }
            }

            // make sure that 'No Restriction' tag is always on the user groups
            if (userGroups != null && userGroups.size() > 0)
                qualifiers.addObject(securityTagsQualifierIncludeNullTagIfNotPresent(ec, userGroups));

            if (caselinks != null && caselinks.size() > 0) {
                for (CaseLink caselink : caselinks)
                    qualifiers.addObject(AbstractEO.equalsQualifier(contentCaselinkContentsCaselinkKeypath(), caselink));
            }

            if (maxRecords < 1)
                maxRecords = DEFAULT_MAX_RECORDS;

            EOAndQualifier andQualifier = new EOAndQualifier(qualifiers);

            if (ContentText.sortByMostPopularOrPriority(orderings)) {
                NSArray<NSDictionary> wantedIDs = null;
                NSMutableArray<String> keyPaths = new NSMutableArray<String>();
                keyPaths.add(guidKey());
                keyPaths.add(ContentText.contentContentMetricsCountKeypath());
                keyPaths.add(ContentText.prioritySystemValueKeypath());

                wantedIDs = AbstractEO.fetchWithQualifierAndSortOrderingWithRelationships(ec, eoEntityName(), andQualifier, orderings, true, maxRecords, keyPaths);
                wanted = new NSMutableArray<ContentText>();
                for (NSDictionary rawRow : wantedIDs) {
                    wanted.add((ContentText) callerEC.faultForRawRow(rawRow, eoEntityName()));
                }
            } else {
                wanted = AbstractEO.fetchWithQualifierAndSortOrdering(callerEC, eoEntityName(), andQualifier, orderings, true, maxRecords);
            }
            return wanted;
        } finally {
            if (ecLocked) {
                EOFactory.unlock(ec);
            }
        }
    }

    /**
     * Finds all distinct Latest ContentTexts for a given list of content,
     * sites and locale, sorted by display start date descending.
     * 
     * NOTE: This is a value based search. Not using the identity of the object.
     * 
     * @param ec
     *            EOEditingContext
     * @param contentList
     * @param sites
     * @param aLocale
     * 
     * @return list of the latest ContentText
     */
    public static NSArray contentTextListForContentListAndLocaleAndSites(EOEditingContext ec, NSArray contentList, NSArray sites, Locale aLocale) throws CVDatabaseException {

        NSArray finalArray = null;
        String methodName = "ContentText.contentTextListForContentListAndLocaleAndSites()";

        try {

            NSMutableArray qualifiers = new NSMutableArray();
            qualifiers.addObject(sitesObjectIDQualifier(sites));
            qualifiers.addObject(contentQualifier(contentList));

            qualifiers.addObject(latestVersionQualifier());
            qualifiers.addObject(localeQualifier(aLocale));

            EOAndQualifier andQualifier = new EOAndQualifier(qualifiers);

            NSMutableSet distinctResults = new NSMutableSet();

            distinctResults.addObjectsFromArray(AbstractEO.fetchWithQualifier(ec, eoEntityName(), andQualifier, false));

            EOSortOrdering orderings[] = { EOSortOrdering.sortOrderingWithKey(displayStartDateKey(), EOSortOrdering.CompareDescending) };

            finalArray = EOSortOrdering.sortedArrayUsingKeyOrderArray(distinctResults.allObjects(), new NSArray(orderings));

        } catch (CVDatabaseException dbException) {
            dbException.appendLogInfo(methodName + " unable to perform fetch");
            throw dbException;
        }

        return finalArray;
    }

    /**
     * Get ContentHistory with the last date modified
     * 
     * @param ec
     *            EOEditingContext
     * 
     * @return the ContentHistory object
     */
    public static ContentHistory getLastContentHistory(EOEditingContext ec, ContentText ct) throws CVDatabaseException {

        ContentHistory contHist = null;
        NSArray results = null;
        try {

            NSMutableArray fetchArguments = new NSMutableArray();
            fetchArguments.addObject(ct);

            results = AbstractEO.fetchRecords(ec, ContentHistory.eoEntityName(), "(contentText = %@)", fetchArguments);

            EOSortOrdering sortOrdering = null;

            sortOrdering = EOSortOrdering.sortOrderingWithKey(dateModifiedKey(), EOSortOrdering.CompareDescending);

            results = EOSortOrdering.sortedArrayUsingKeyOrderArray(results, new NSArray(sortOrdering));

            if (results != null && results.count() > 0)
                contHist = (ContentHistory) results.objectAtIndex(0);

        } catch (CVDatabaseException t) {

            CVDatabaseException e = new CVDatabaseException(t);
            e.appendLogInfo("ContentText.getLastContentHistory() contenttext=" + ct);
            throw e;

        }
        return contHist;
    }

    /**
     * Static convenience method to get the content texts of the given
     * contentText's content and locale with a major version lower than the
     * given one, optionally including the given major version with minor
     * version 0.
     * 
     * @param ec
     *            EditingContext
     * @param contentText
     *            contentText
     * @param version
     *            the version number
     * @return results the array of content text matching the given description
     * @throws CVDatabaseException
     */
    public static NSArray contentTextForContentAndLessThanMajorVersion(EOEditingContext ec, ContentText contentText, Number version, boolean includeMajorVersion) throws CVDatabaseException {
        NSArray results = null;

        try {
            Content content = contentText.content();
            NSMutableArray qualifiers = new NSMutableArray();
            NSMutableArray majorVersionParameters = new NSMutableArray();
            NSMutableArray majorAndMinorVersionParameters = new NSMutableArray();

            if (includeMajorVersion) {
                majorVersionParameters.addObject(AbstractEO.equalsQualifier(majorVersionKey(), version));
                majorVersionParameters.addObject(AbstractEO.equalsQualifier(minorVersionKey(), new Integer(0)));
                EOAndQualifier versionAndQualifier = new EOAndQualifier(majorVersionParameters);
                majorAndMinorVersionParameters.addObject(versionAndQualifier);
                majorAndMinorVersionParameters.addObject(AbstractEO.lessThanQualifier(majorVersionKey(), version));
                EOOrQualifier versionOrQualifier = new EOOrQualifier(majorAndMinorVersionParameters);
                qualifiers.addObject(versionOrQualifier);
            } else {
                qualifiers.addObject(AbstractEO.lessThanQualifier(majorVersionKey(), version));
            }

            qualifiers.addObject(contentQualifier(content));
            qualifiers.addObject(AbstractEO.equalsQualifier(localeKey(), contentText.locale()));
            EOAndQualifier andQualifier = new EOAndQualifier(qualifiers);

            results = AbstractEO.fetchWithQualifier(ec, eoEntityName(), andQualifier);

        } catch (CVDatabaseException t) {

            CVDatabaseException exception = new CVDatabaseException(t);
            exception.appendLogInfo("ContentText.contentTextForContentAndLessThanMajorVersion(); version=" + version);
            throw exception;
        }

        return results;
    }

    public static NSArray contentTextForContentAndMajorVersionAndLessThanMinorVersion(EOEditingContext ec, Content content, Number majorVersion, Number minorVersion) throws CVDatabaseException {

        NSArray results = null;
        try {
            NSMutableArray qualifiers = new NSMutableArray();
            qualifiers.addObject(AbstractEO.equalsQualifier(majorVersionKey(), majorVersion));
            qualifiers.addObject(AbstractEO.lessThanQualifier(minorVersionKey(), minorVersion));
            qualifiers.addObject(contentQualifier(content));
            EOAndQualifier andQualifier = new EOAndQualifier(qualifiers);

            results = AbstractEO.fetchWithQualifier(ec, eoEntityName(), andQualifier);

        } catch (CVDatabaseException t) {

            CVDatabaseException exception = new CVDatabaseException(t);
            exception.appendLogInfo("ContentText.contentTextForContentAndMAjorVersionAndLessThanMinorVersion() content=" + content + "; majorVersion=" + majorVersion + "; minorVersion=" + minorVersion);
            throw exception;
        }

        return results;
    }

    /**
     * Get a contentText array containing all the localized peers from all
     * locales which correspond to this contentText's content and version.
     * 
     * @return results array
     * @throws CVDatabaseException
     */
    public NSArray contentTextLocalizedPeerArray() throws CVDatabaseException {

        NSMutableArray fetchArguments = new NSMutableArray();
        NSArray results = null;

        try {
            fetchArguments.addObject(content());
            fetchArguments.addObject(majorVersion());
            fetchArguments.addObject(minorVersion());
            results = AbstractEO.fetchRecords(super.editingContext(), eoEntityName(), "content = %@ and majorVersion = %@ and minorVersion = %@ ", fetchArguments);

        } catch (CVDatabaseException t) {

            CVDatabaseException e = new CVDatabaseException(t);
            e.appendLogInfo("ContentText.contentTextArrayForContentAndLocale()");
            throw e;
        }

        return results;
    }

    /**
     * 
     * @param locale
     *            the locale used to locate appropriate contenttext
     * @param content
     *            the parent content associated with this contenttext
     * @return contenttext matching locale
     * @throws CVDatabaseException
     */
    public static ContentText localizedPeerByLocaleAndContent(EOEditingContext ec, Content content, Locale locale) throws CVDatabaseException {
        ContentText contentText = null;
        try {
            NSMutableArray qualifiers = new NSMutableArray();
            qualifiers.addObject(equalsQualifier(contentKey(), content));
            qualifiers.addObject(equalsQualifier(localeKey(), locale));

            EOAndQualifier andQualifier = new EOAndQualifier(qualifiers);

            NSArray results = AbstractEO.fetchWithQualifier(ec, eoEntityName(), andQualifier, false);
            if (results != null && results.count() > 0) {
                contentText = (ContentText) results.objectAtIndex(0);
            }
        } catch (CVDatabaseException dbException) {

            dbException.appendLogInfo("ContentText.localizedPeerByLocaleAndContent() unable to perform fetch");
            throw dbException;
        }
        return contentText;
    }

    /**
     * Search results for Primary Keys and parameters
     * 
     * @param keys
     * @param startDate
     * @param endDate
     * @param sortCode
     * @param workTeam
     * @param fetchLimit
     * @param requestedLocales
     * 
     * @return the filtered list by primary keys
     */
    public static NSArray searchResultsForPrimaryKeysAndValues(EOEditingContext ec, NSArray keys, NSTimestamp startDate, NSTimestamp endDate, LookupCode sortCode, WorkTeam workTeam, int fetchLimit, NSArray requestedLocales) throws CVDatabaseException {

        NSMutableArray qualifiers = new NSMutableArray();
        EOOrQualifier recordIDQualifier = null;

        NSMutableArray keyQualifiers = new NSMutableArray();

        if (keys != null) {
            for (int i = keys.count(); i > 0;) {

                keyQualifiers.addObject(AbstractEO.equalsQualifier(AbstractEO.guidKey(), keys.objectAtIndex(--i)));
            }
        }

        recordIDQualifier = new EOOrQualifier(keyQualifiers);
        qualifiers.addObject(recordIDQualifier);

        if (requestedLocales != null && requestedLocales.count() > 0) {

            // master locale only
            qualifiers.addObject(AbstractEO.equalsQualifierKeyBased(localeIDKey(), contentLocaleIDKeypath()));

            // only active locale requests, in any of the requested locales
            qualifiers.addObject(AbstractEO.equalsQualifier(contentContentLocaleRequestsActiveRequestKeypath(), AbstractEO.yes()));

            EOOrQualifier requestedLocalesQualifier = null;
            NSMutableArray localesQualifiers = new NSMutableArray();
            for (int i = requestedLocales.count(); i > 0;) {
                localesQualifiers.addObject(AbstractEO.equalsQualifier(contentContentLocaleRequestsLocaleKeypath(), requestedLocales.objectAtIndex(--i)));
            }

            requestedLocalesQualifier = new EOOrQualifier(localesQualifiers);
            qualifiers.addObject(requestedLocalesQualifier);
        }

        qualifiers.addObject(AbstractEO.equalsQualifier(latestVersionFlagKey(), AbstractEO.yes()));
        if (workTeam != null)
            qualifiers.addObject(AbstractEO.equalsQualifier(contentOwnerWorkteamsRecordIDKeypath(), workTeam.guid()));

        if (startDate != null) {
            qualifiers.addObject(ContentText.displayStartDateQualifier(startDate));
        }
        if (endDate != null) {
            qualifiers.addObject(ContentText.displayEndDateQualifier(endDate));
        }

        EOAndQualifier finalAndQualifier = new EOAndQualifier(qualifiers);

        NSArray tempResults = AbstractEO.fetchWithQualifier(ec, eoEntityName(), finalAndQualifier, fetchLimit);
        NSMutableSet resSet = new NSMutableSet();
        resSet.addObjectsFromArray(tempResults);

        NSArray uniqueList = resSet.allObjects();

        EOSortOrdering sortOrdering = null;
        NSArray finalArray = null;

        if (sortCode != null) {
            if (sortCode == LookupCode.searchResultSortStartDateLookupCode(ec)) {
                sortOrdering = EOSortOrdering.sortOrderingWithKey(displayStartDateKey(), EOSortOrdering.CompareAscending);

            } else if (sortCode == LookupCode.searchResultSortMostPopularLookupCode(ec)) {
                // no sort ordering for most popular

            } else if (sortCode == LookupCode.searchResultSortMasterIdentifierLookupCode(ec)) {
                sortOrdering = EOSortOrdering.sortOrderingWithKey(indexMasterIdentifiersKey(), EOSortOrdering.CompareAscending);
            }
            finalArray = EOSortOrdering.sortedArrayUsingKeyOrderArray(uniqueList, (sortOrdering == null ? new NSArray() : new NSArray(sortOrdering)));
        } else {
            finalArray = uniqueList;
        }

        return finalArray;
    }

    /**
     * Find ContentText objects given array of GUIDs
     * 
     * @param ec
     * @param keys
     *            the guids
     * 
     * @return array of ContentText objects
     */
    public static NSArray contentTextArrayForGuids(EOEditingContext ec, NSArray keys) throws CVDatabaseException {

        NSMutableArray qualifiers = new NSMutableArray();
        EOOrQualifier recordIDQualifier = null;

        NSMutableArray keyQualifiers = new NSMutableArray();

        if (keys != null) {
            for (int i = keys.count(); i > 0;) {
                keyQualifiers.addObject(AbstractEO.equalsQualifier(AbstractEO.guidKey(), keys.objectAtIndex(--i)));
            }
        }

        recordIDQualifier = new EOOrQualifier(keyQualifiers);
        qualifiers.addObject(recordIDQualifier);

        EOAndQualifier finalAndQualifier = new EOAndQualifier(qualifiers);

        NSArray results = (keys == null) ? NSArray.EmptyArray : AbstractEO.fetchWithQualifier(ec, eoEntityName(), finalAndQualifier, keys.count());

        return results;

    }

    /**
     * Result should always be one contenttext unless we are searching for a
     * localized peer, then the contenttext of the child is returned also
     * 
     * @param ec
     * @param docIDText
     *            the documentID to find
     * @param contentChannelGuid
     *            this content belongs to the contentchannel
     * @param activeSiteGuid
     *            this content belongs to the site
     * @param latestVerion
     *            the latest version flag value to match
     * @param sites
     *            the acl restriction
     * @param locale
     *            the locale this App is in
     * @param resolveToMasterLocale
     *            should the locale resolve to master
     * @return An NSArray with all the objects matching the criteria
     */
    public static NSArray searchResultsForDocId(EOEditingContext ec, String docIDText, String contentChannelGuid, String activeSiteGuid, String latestVerion, NSArray sites, Locale locale, boolean resolveToMasterLocale) throws CVDatabaseException {

        NSMutableArray qualifiers = new NSMutableArray();

        NSMutableArray docIDQualifiers = new NSMutableArray();
        StringTokenizer st = new StringTokenizer(docIDText, "+");
        while (st.hasMoreTokens()) {
            docIDQualifiers.addObject(AbstractEO.equalsQualifier(documentIDKey(), st.nextToken().trim()));
        }

        qualifiers.addObject(new EOOrQualifier(docIDQualifiers));

        qualifiers.addObject(AbstractEO.equalsQualifier(contentContentChannelRecordIDKeypath(), contentChannelGuid));
        qualifiers.addObject(AbstractEO.equalsQualifier(contentOwnerSiteRecordIDKeypath(), activeSiteGuid));
        qualifiers.addObject(AbstractEO.equalsQualifier(latestVersionFlagKey(), latestVerion));

        NSMutableArray localeQualifiers = new NSMutableArray();
        localeQualifiers.addObject(AbstractEO.equalsQualifier(localeIDKey(), locale.guid()));

        if (resolveToMasterLocale) {
            // All request locales resolve to master
            localeQualifiers.addObject(AbstractEO.equalsQualifierKeyBased(localeIDKey(), contentLocaleIDKeypath()));
        }

        qualifiers.addObject(new EOOrQualifier(localeQualifiers));

        if (sites != null && sites.count() > 0)
            qualifiers.addObject(sitesObjectIDQualifier(sites));

        EOAndQualifier finalAndQualifier = new EOAndQualifier(qualifiers);
        NSMutableArray results = (NSMutableArray) AbstractEO.fetchWithQualifier(ec, eoEntityName(), finalAndQualifier, true);
        // if both the request locale and the master locale matched, drop the
        // record which is not in the request locale
        if (results != null && results.count() == 2) {
            for (int i = 0; i < results.count(); i++) {
                ContentText ct = (ContentText) results.objectAtIndex(i);
                if (!ct.locale().equals(locale)) {
                    // only return 1 record
                    results.remove(ct);
                    break;
                }
            }
        }

        return results;
    }

    public UserInformation userInformation() {
        UserInformation user = null;

        try {
            if (userID() != null && !userID().trim().equals("")) {
                user = (UserInformation) AbstractEO.objectForID(super.editingContext(), UserInformation.eoEntityName(), userID());
            }
        } catch (CVDatabaseException exception) {
            ExceptionLogWriter.logException(exception, "ContentText.userInformation() Unable to fetch user with userID: " + userID());
        }
        return user;
    }

    public UserInformation owner() {
        UserInformation user = null;

        try {
            if (ownerID() != null && !ownerID().trim().equals("")) {
                user = (UserInformation) AbstractEO.objectForID(super.editingContext(), UserInformation.eoEntityName(), ownerID());
            }
        } catch (CVDatabaseException exception) {
            logger.error("ContentText.owner() Unable to fetch user with userID: " + ownerID(), exception);
        }
        return user;
    }

    public void setUserInformation(UserInformation aValue) {

        if (aValue != null) {
            setUserID(aValue.guid());
            setUserName(aValue.fullName());
        } else {
            setUserID(null);
        }
    }

    /**
     * Checks whether the latest version is checked out by a user other than
     * the given one
     * 
     * @return true if checked out by another user
     */
    public boolean isCheckedOutByOtherUser(UserInformation user) {

        boolean isCheckedOut = false;
        if (isCheckedOut()) {
            if (!user.guid().equals(checkedOutById())) {
                isCheckedOut = true;
            }
        }

        return isCheckedOut;
    }

    /**
     * Generate xml data for all content texts of a channel exported
     * 
     * @param contentchannelid
     * @param rootSiteId
     * @param conn
     * @param status
     * @param wrapper
     * @param esh
     */
    public static Vector exportData(String contentchannelid, String rootSiteId, Connection conn, IProgressStatus status, ExportDataWrapper wrapper, ExportStreamHandler esh) {

        Vector results = null;

        if (contentchannelid != null) {

            String contentChannelID = contentchannelid.trim();
            if (SQLGenerator.generateXMLForResultSet("SELECT * FROM CONTENTTEXT WHERE CONTENTID IN (SELECT RECORDID FROM CONTENT WHERE CONTENTCHANNELID='" + contentchannelid.trim() + "' AND ROOTSITEID='" + rootSiteId + "')", conn, status, esh) > 0L) {

                if (wrapper.getExportRepository() || wrapper.getExportCategories()) {
                    SQLGenerator.generateXMLForResultSet("SELECT * FROM CONTENTTEXTCATEGORY CXCAT WHERE CXCAT.CONTENTTEXTID IN (  SELECT CX.RECORDID FROM CONTENTTEXT CX, CONTENT C WHERE CX.CONTENTID = C.RECORDID AND C.CONTENTCHANNELID = '" + contentChannelID + "' AND C.ROOTSITEID='" + rootSiteId + "')", conn, status, esh);
                }
                if (wrapper.getExportRepository() || wrapper.getExportUserGroups()) {
                    SQLGenerator.generateXMLForResultSet("SELECT * FROM CONTENTTEXTUSERGROUP CXUG WHERE CXUG.CONTENTTEXTID IN (  SELECT CX.RECORDID FROM CONTENTTEXT CX, CONTENT C WHERE CX.CONTENTID = C.RECORDID AND C.CONTENTCHANNELID = '" + contentChannelID + "' AND C.ROOTSITEID='" + rootSiteId + "')", conn, status, esh);
                }
                if (wrapper.getExportRepository()) {
                    SQLGenerator.generateXMLForResultSet("SELECT * FROM CONTENTTEXTVIEW CXV WHERE CXV.CONTENTTEXTID IN (  SELECT CX.RECORDID FROM CONTENTTEXT CX, CONTENT C WHERE CX.CONTENTID = C.RECORDID AND C.CONTENTCHANNELID = '" + contentChannelID + "' AND C.ROOTSITEID='" + rootSiteId + "')", conn, status, esh);
                } else {
                    // Export views for current site
                    SQLGenerator.generateXMLForResultSet("SELECT * FROM CONTENTTEXTVIEW CXV WHERE CXV.CONTENTTEXTID IN (  SELECT CX.RECORDID FROM CONTENTTEXT CX, CONTENT C WHERE CX.CONTENTID = C.RECORDID AND C.CONTENTCHANNELID = '" + contentChannelID + "' AND C.ROOTSITEID='" + rootSiteId + "') AND CXV.SITEID='" + rootSiteId + "'", conn, status, esh);
                }
                SQLGenerator.generateXMLForResultSet("SELECT * FROM CONTENTDATA WHERE RECORDID IN (SELECT RECORDID FROM CONTENTTEXT WHERE CONTENTID IN (SELECT RECORDID FROM CONTENT WHERE CONTENTCHANNELID='" + contentchannelid.trim() + "' AND ROOTSITEID='" + rootSiteId + "'))", conn, status, esh);
            }
        }

        return results;
    }

    /**
     * Static convenience method to get the content text object corresponding to
     * the last version. It must be the latest minor ContentText, with latest
     * flag set to Yes.
     * 
     * @param content
     *            Content
     * @param locale
     *            Locale
     * @param ec
     *            EOEditingContext
     * @return ContentText
     */
    public static ContentText latestContentTextForContentAndLocale(Content content, Locale locale, EOEditingContext ec) throws CVDatabaseException {
        ContentText ct = null;

        NSMutableArray qualifiers = new NSMutableArray();
        qualifiers.addObject(AbstractEO.equalsQualifier(contentKey(), content));
        qualifiers.addObject(localeQualifier(locale));
        qualifiers.addObject(latestVersionQualifier());

        EOAndQualifier andQualifier = new EOAndQualifier(qualifiers);

        NSMutableSet distinctResults = new NSMutableSet();
        distinctResults.addObjectsFromArray(AbstractEO.fetchWithQualifier(ec, eoEntityName(), andQualifier, false));

        if (distinctResults != null && !distinctResults.isEmpty()) {

            NSArray results = distinctResults.allObjects();
            ct = (ContentText) results.objectAtIndex(0);
        }
        return ct;
    }

    /**
     * Static convenience method to get the latest version content text in the
     * master locale for a content id.
     * 
     * @param contentID
     *            the content id
     * @param ec
     *            EOEditingContext
     * @return ContentText
     */
    public static ContentText latestMasterContentTextForContentID(String contentID, EOEditingContext ec) throws CVDatabaseException {
        ContentText ct = null;

        NSMutableArray qualifiers = new NSMutableArray();
        qualifiers.addObject(AbstractEO.equalsQualifier(contentIDNonClassKey(), contentID));
        qualifiers.addObject(AbstractEO.equalsQualifierKeyBased(localeIDKey(), contentLocaleIDKeypath()));
        qualifiers.addObject(latestVersionQualifier());

        EOAndQualifier andQualifier = new EOAndQualifier(qualifiers);

        NSMutableSet distinctResults = new NSMutableSet();
        distinctResults.addObjectsFromArray(AbstractEO.fetchWithQualifier(ec, eoEntityName(), andQualifier, false));

        if (distinctResults != null && !distinctResults.isEmpty()) {

            NSArray results = distinctResults.allObjects();
            ct = (ContentText) results.objectAtIndex(0);
        }
        return ct;
    }

    /**
     * Static convenience method to get the latest content text object
     * corresponding to the last version.
     * 
     * @param rootSite
     *            Site
     * @param documentid
     *            String
     * @param locale
     *            Locale
     * @param ec
     *            EOEditingContext
     * @return ContentText
     */
    public static ContentText latestContentTextForDocumentIDAndLocale(Site rootSite, String documentid, Locale locale, EOEditingContext ec) throws CVDatabaseException {
        ContentText ct = null;

        NSMutableArray qualifiers = new NSMutableArray();
        qualifiers.addObject(AbstractEO.equalsQualifier(contentOwnerSiteKeypath(), rootSite));
        qualifiers.addObject(AbstractEO.equalsQualifier(documentIDKey(), documentid));
        qualifiers.addObject(localeQualifier(locale));
        qualifiers.addObject(latestVersionQualifier());

        EOAndQualifier andQualifier = new EOAndQualifier(qualifiers);

        NSMutableSet distinctResults = new NSMutableSet();
        NSArray ns = AbstractEO.fetchWithQualifier(ec, eoEntityName(), andQualifier, false);
        distinctResults.addObjectsFromArray(ns);
        if (distinctResults != null && !distinctResults.isEmpty()) {

            NSArray results = distinctResults.allObjects();
            ct = (ContentText) results.objectAtIndex(0);
        }
        return ct;
    }

    /**
     * Static convenience method to get the content text object corresponding to
     * the last version.
     * 
     * @param rootSite
     *            Site
     * @param documentid
     *            String
     * @param ec
     *            EOEditingContext
     * @return ContentText
     */
    public static ContentText latestMasterContentTextForDocumentID(Site rootSite, String documentid, EOEditingContext ec) throws CVDatabaseException {
        ContentText ct = null;

        NSMutableArray qualifiers = new NSMutableArray();
        qualifiers.addObject(AbstractEO.equalsQualifier(contentOwnerSiteKeypath(), rootSite));
        qualifiers.addObject(AbstractEO.equalsQualifier(documentIDKey(), documentid));
        qualifiers.addObject(AbstractEO.equalsQualifierKeyBased(localeIDKey(), contentLocaleIDKeypath()));
        qualifiers.addObject(latestVersionQualifier());

        EOAndQualifier andQualifier = new EOAndQualifier(qualifiers);

        NSMutableSet distinctResults = new NSMutableSet();
        NSArray ns = AbstractEO.fetchWithQualifier(ec, eoEntityName(), andQualifier, false);
        distinctResults.addObjectsFromArray(ns);
        if (distinctResults != null && !distinctResults.isEmpty()) {

            NSArray results = distinctResults.allObjects();
            ct = (ContentText) results.objectAtIndex(0);
        }
        return ct;
    }

    public static ContentText masterContentTextForDocumentIDAndVersions(Site repository, String documentid, int majorVersion, int minorVersion, EOEditingContext ec) throws CVDatabaseException {

        ContentText contentText = null;

        NSMutableArray qualifiers = new NSMutableArray();
        qualifiers.addObject(AbstractEO.equalsQualifier(contentOwnerSiteKeypath(), repository));
        qualifiers.addObject(AbstractEO.equalsQualifier(documentIDKey(), documentid));
        qualifiers.addObject(AbstractEO.equalsQualifier(majorVersionKey(), majorVersion));
        qualifiers.addObject(AbstractEO.equalsQualifier(minorVersionKey(), minorVersion));
        qualifiers.addObject(AbstractEO.equalsQualifierKeyBased(localeIDKey(), contentLocaleIDKeypath()));

        NSArray<ContentText> resultArray = AbstractEO.fetchWithQualifier(ec, eoEntityName(), new EOAndQualifier(qualifiers), false);

        if (resultArray != null) {
            if (resultArray.count() == 1)
                contentText = (ContentText) resultArray.objectAtIndex(0);
            else if (resultArray.count() > 1)
                logger.warn("Found multiple content records with the same version and locale. Document ID = " + documentid + " Version = " + majorVersion + "." + minorVersion);
        }

        return contentText;
    }

    /**
     * return true if there is at least one match
     * 
     * @param userGroups
     * @return true if the given user groups grant access to this contentText
     */
    public boolean checkSecurity(NSArray userGroups) {
        boolean result = false;
        NSArray existing = userGroups();
        if (existing != null && existing.count() == 1) {
            // This array should only have a 1 item, the user groups
            Tag checkTag = (Tag) existing.objectAtIndex(0);
            if (checkTag.isNullSecurityTag()) { // null security
                result = true;
            } else if (userGroups != null && userGroups.containsObject(checkTag)) {
                result = true;
            }
        } else if (existing != null && existing.count() > 0) {
            // if the user has any of these groups, they can view it
            if (userGroups != null && userGroups.count() > 0) {
                Enumeration e = existing.objectEnumerator();
                while (e.hasMoreElements()) {
                    Tag existingTag = (Tag) e.nextElement();
                    if (userGroups.containsObject(existingTag)) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Import
     * 
     * @param wrapper
     * @param helper
     * @throws Exception
     */
    public static void importData(ContentImportWrapper wrapper, PreparedStatementHelper helper) throws Exception {

        PreparedStatement stmt = helper.getStatement("ContentText");

        stmt.setString(1, wrapper.getContentID());
        stmt.setTimestamp(2, wrapper.getDateAdded());
        stmt.setTimestamp(3, wrapper.getDateModified());
        String masterid = wrapper.getMasterIdentifier();
        if (masterid != null) {
            masterid = masterid.trim();
            if (masterid.length() > 3999) {
                masterid = masterid.substring(0, 3999);
            }
        }
        stmt.setString(4, masterid);
        stmt.setString(5, wrapper.getLocaleID());

        if (wrapper.hasWorkflow && !wrapper.getPublish()) {
            stmt.setInt(6, 0);
            stmt.setInt(7, 1);
            stmt.setString(8, wrapper.getWorkflowStep().guid());
        } else {
            stmt.setInt(6, 1);
            stmt.setInt(7, 0);
            stmt.setNull(8, java.sql.Types.VARCHAR);
        }

        stmt.setString(9, wrapper.getPriorityID());

        if (wrapper.getPublish()) {
            stmt.setTimestamp(10, new NSTimestamp());
            // records published as pending are not marked published
            if (wrapper.needToPublishAsPending()) {
                stmt.setString(11, "N");
            } else {
                stmt.setString(11, "Y");
            }

        } else {
            stmt.setNull(10, java.sql.Types.TIMESTAMP);
            stmt.setString(11, "N");
        }

        stmt.setString(12, wrapper.getContentTextID());
        stmt.setString(13, wrapper.getUserID());
        stmt.setString(14, "Y");
        stmt.setString(15, wrapper.getUserName());
        stmt.setTimestamp(16, new NSTimestamp());

        stmt.setTimestamp(17, wrapper.getDisplayEndDate());
        stmt.setTimestamp(18, wrapper.getDisplayStartDate());
        stmt.setTimestamp(19, wrapper.getEventEndDate());
        stmt.setTimestamp(20, wrapper.getEventStartDate());
        stmt.setString(21, wrapper.getDocumentID());
        stmt.setString(22, wrapper.getOwnerID());
        stmt.setString(23, wrapper.getOwnerName());
        // pending flag
        if (wrapper.getPublish() && wrapper.needToPublishAsPending()) {
            stmt.setString(24, AbstractEO.yes());
        } else {
            stmt.setString(24, AbstractEO.no());
        }

        if (wrapper.getContentChannel() != null && wrapper.getContentChannel().reviewDate() != null) {
            NSTimestamp now = new NSTimestamp();
            NSTimestamp reviewDate = now.timestampByAddingGregorianUnits(0, 0, wrapper.getContentChannel().reviewDate().intValue(), 0, 0, 0);

            stmt.setTimestamp(25, reviewDate);
        } else {
            stmt.setNull(25, java.sql.Types.TIMESTAMP);
        }

        stmt.executeUpdate();

        stmt = helper.getStatement("ContentData");
        stmt.setString(1, wrapper.getContentTextID());
        if (DataBaseTypes.isOracle()) {

            stmt.setClob(2, SQLHelper.getEmptyClob());

        } else {

            stmt.setString(2, wrapper.getXml());

        }

        stmt.executeUpdate();

        if (DataBaseTypes.isOracle()) {

            final String selectSql = "SELECT XML FROM CONTENTDATA WHERE RECORDID=?";
            PreparedStatement s = helper.getConnection().prepareStatement(selectSql);
            try {
            s.setString(1, wrapper.getContentTextID());
            ResultSet rs = s.executeQuery();

            stmt = helper.getStatement("UPDATECONTENTDATA");
            while (rs.next()) {

                Clob xmlClob = rs.getClob(1);
                SQLHelper.setValueToClob(xmlClob, wrapper.getXml());

                stmt.setClob(1, xmlClob);

                stmt.setString(2, wrapper.getContentTextID());

                stmt.executeUpdate();

            }

            } finally {
                // Closing the statement closes its result set too.
                TransactionManager.closeStatementAndConnection(s, null);
            }

        }

        stmt = helper.getStatement("CONTENTTEXTCATEGORY");
        if (wrapper.getSelectedContentTags() != null && wrapper.getSelectedContentTags().count() > 0) {

            Enumeration e = wrapper.getSelectedContentTags().objectEnumerator();

            while (e.hasMoreElements()) {
                stmt.setString(1, wrapper.getContentTextID());
                stmt.setString(2, ((Tag) e.nextElement()).guid());
                stmt.executeUpdate();
            }

        }

        stmt = helper.getStatement("CONTENTTEXTUSERGROUP");
        if (wrapper.getSelectedSecurityTags() != null && wrapper.getSelectedSecurityTags().count() > 0) {

            Enumeration e = wrapper.getSelectedSecurityTags().objectEnumerator();

            while (e.hasMoreElements()) {
                stmt.setString(1, wrapper.getContentTextID());
                stmt.setString(2, ((Tag) e.nextElement()).guid());
                stmt.executeUpdate();
            }
        } else {
            stmt.setString(1, wrapper.getContentTextID());
            stmt.setString(2, "-5");
            stmt.executeUpdate();
        }

        stmt = helper.getStatement("CONTENTTEXTVIEW");
        if (wrapper.getSelectedSites() != null && wrapper.getSelectedSites().count() > 0) {

            Enumeration e = wrapper.getSelectedSites().objectEnumerator();

            while (e.hasMoreElements()) {
                stmt.setString(1, wrapper.getContentTextID());
                stmt.setString(2, ((Site) e.nextElement()).guid());
                stmt.executeUpdate();
            }

        } else {
            String channelRepositoryID = wrapper.getChannelRepositoryID();
            if (channelRepositoryID == null || channelRepositoryID.trim().length() == 0) {
                throw new IllegalArgumentException("ERROR: channelRepositoryID cannot be null on ContentImportWrapper!");
            }
            stmt.setString(1, wrapper.getContentTextID());
            stmt.setString(2, channelRepositoryID);
            stmt.executeUpdate();
        }
    }

    public void setXml(String aValue) {
        ContentData data = super.xmlData();
        if (data == null) {
            data = new ContentData();
            editingContext().insertObject(data);
            addObjectToBothSidesOfRelationshipWithKey(data, ContentText.xmlDataKey());
        }
        data.setXml(aValue);
    }

    public String xml() {
        String result = null;
        if (super.xmlData() != null)
            result = super.xmlData().xml();
        return result;
    }

    /**
     * Convenience method to set properties fro an existing contentrecord.
     * 
     * @param content
     *            - the content
     */
    public void copyDatafromContentRecord(Content content) {

        if (content != null) {
            super.setDisplayStartDate(content.displayStartDate());
            super.setDisplayEndDate(content.displayEndDate());
            super.setEventStartDate(content.eventStartDate());
            super.setEventEndDate(content.eventEndDate());
            super.setDocumentID(content.documentID());
            if (content.alias() != null)
                super.setAliasID(content.alias().guid());
        }
    }

    /**
     * Utility method to preserve checkout state
     */
    public void rollCheckOutContentFromPrevious(ContentText previousContentText, UserInformation user) {

        if (!previousContentText.isCheckedOutByOtherUser(user) && previousContentText.isCheckedOut()) {
            super.setCheckedOut(AbstractEO.yes());
            super.setCheckedOutById(previousContentText.checkedOutById());
            // Release the checkout from other content object
            previousContentText.checkInThisContentText();
        }
    }

    /**
     * Gets the content text pub object for this live content text
     * 
     * @return the published contenttext record for this contenttext
     * @throws CVDatabaseException
     *             if population go wrong
     */
    public ContentTextPub currentContentTextPub() throws CVDatabaseException {
        return getCurrentContentTextPubForLocale(this.locale());
    }

    /**
     * Is the given content linked to this content 's alias!
     */
    public boolean isContentLinkedToAlias(EOEditingContext ec, Content content) {
        boolean ret = false;
        if (logger.isDebugEnabled()) {
            logger.debug("ContentText = content's alias =- " + content().alias());
        }

        if (content() != null) {
            String guid = content().guid();

            while (content.alias() != null) {
                if (logger.isDebugEnabled()) {
                    logger.debug("passed content != null. Guid = " + content.alias().guid());
                }

                if (guid.equals(content.alias().guid())) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("they equal - return true");
                    }
                    ret = true;
                }

                content = content.alias();
            }
        }
        return ret;
    }

    /**
     * Gets the latest contentTexts in the given locale of all content linked
     * through aliases
     */
    public NSArray allContentLinkedToAlias(EOEditingContext ec, Locale locale) throws CVDatabaseException {
        NSArray ret = null;
        NSMutableArray nsm = new NSMutableArray();

        if (logger.isDebugEnabled()) {
            logger.debug("ContentText = content's alias =- " + content().alias());
        }

        if (content() != null) {
            Content content = content().alias();
            if (logger.isDebugEnabled()) {
                logger.debug("The content  = " + content);
            }

            while (content != null) {
                ContentText ct = content.latestContentTextForLocale(locale);
                nsm.addObject(ct);
                content = content.alias();
            }

            ret = nsm;
        }
        return ret;
    }

    /**
     * 
     * Where the contentText - content is linked to a content's alias, the
     * last content of the alias chain is returned
     * 
     * @return the last content in the link.
     */
    public Content lastContentLinkedToAlias() {
        Content ret = content();

        if (ret != null) {
            Content content = content().alias();

            while (content != null) {
                if (logger.isDebugEnabled()) {
                    logger.debug("lastContentLinkedToAlias - content's alias = " + content.guid());
                }

                ret = content;
                content = content.alias();
            }
        }
        if (ret != null) {
            if (logger.isDebugEnabled()) {
                logger.debug("returning content, id " + ret.guid());
            }
        } else {
            if (logger.isDebugEnabled()) {
                logger.debug("lastContentLinkedToAlias, returning null, shouldn't ever happen.");
            }

        }

        return ret;
    }

    /**
     * 
     * @return true if the contenttext's locale matches the content's locale
     */
    public boolean isBaseLocale() {
        return (locale() != null && content() != null && locale().equals(content().locale()));
    }

    /**
     * 
     * @return the major.minor version, or an empty string
     */
    public String prettyPrintVersion() {

        if (majorVersion() == null || minorVersion() == null)
            return "";

        return majorVersion() + "." + minorVersion();
    }

    /**
     * If this is not the master locale, copies the translation based locale
     * and version data from the previous contentText.
     */
    public void copyLocalizedData(ContentText previousContentText) {
        if (!isBaseLocale()) {
            if (previousContentText.basedLocaleID() != null)
                setBasedLocaleID(previousContentText.basedLocaleID());

            if (previousContentText.basedMajorVersion() != null)
                setBasedMajorVersion(previousContentText.basedMajorVersion());

            if (previousContentText.basedMinorVersion() != null)
                setBasedMinorVersion(previousContentText.basedMinorVersion());
        }
    }

    /**
     * 
     * @return the XX.XX version of the basedString
     */
    public String prettyPrintTranslationBasedVersion() {
        if (basedMajorVersion() == null || basedMinorVersion() == null)
            return "";

        return basedMajorVersion() + "." + basedMinorVersion();
    }

    /**
     * Marks the latest version as checked out by the given user
     */
    public void checkOutContent(UserInformation user) {

        ContentText latestContentText = null;
        try {
            latestContentText = latestVersionContentText();
        } catch (CVDatabaseException e) {
            logger.error(e, e);
        }
        if (latestContentText != null) {
            latestContentText.setCheckedOut(AbstractEO.yes());
            if (user == null) {
                latestContentText.setCheckedOutById(null);
            } else {
                latestContentText.setCheckedOutById(user.guid());
            }
        }
    }

    /**
     * Marks the latest version as checked in
     */
    public void checkInContent() {
        ContentText latestContentText = null;
        try {
            latestContentText = latestVersionContentText();
        } catch (CVDatabaseException e) {
            logger.error(e, e);
        }
        if (latestContentText != null) {
            latestContentText.setCheckedOut(AbstractEO.no());
            latestContentText.setCheckedOutById(null);
        }
    }

    /**
     * Utility method to invoke checkIn on this particular instance of
     * ContentText
     */
    public void checkInThisContentText() {

        setCheckedOut(AbstractEO.no());
        setCheckedOutById(null);

    }

    /**
     * Gets the checkout state of the latest version this contentText
     * 
     * @return true if this contentText is checked out
     */
    public boolean isCheckedOut() {
        boolean checkedOut = false;
        ContentText latestVersion = null;

        try {
            latestVersion = latestVersionContentText();
        } catch (CVDatabaseException e) {
            logger.error(e, e);
        }

        if (latestVersion != null) {
            checkedOut = (latestVersion.checkedOut() == null ? false : latestVersion.checkedOut().equals(AbstractEO.yes()));
        }

        return checkedOut;
    }

    /**
     * 
     * Checks to see if this checkout enabled for the given channel, and if so
     * return true if it is checked out
     * 
     * @return true if this checkout is enabled and if it is check out
     */
    public boolean isChannelCheckoutEnabledAndIsCheckedOut() {
        boolean value = false;

        boolean isCheckoutEnabled = contentChannel().channelAllowsCheckOut();
        boolean isCheckedOut = isCheckedOut();

        value = isCheckoutEnabled && isCheckedOut;
        return value;
    }

    /**
     * Checks to see if this content text is updateable.
     * 
     * @param user
     *            The user, used to check for valid checkouts.
     * @return updateable
     */
    public boolean isUpdateable(UserInformation user) {

        boolean updateable = true;
        updateable = (!isCheckedOutByOtherUser(user) && isLatestVersion());

        return updateable;

    }

    public void setOwnerInformation(UserInformation aValue) {
        if (aValue != null) {
            setOwnerID(aValue.guid());
            setOwnerName(aValue.fullName());
        } else {
            setOwnerID(null);
        }
    }

    public boolean isLatestVersion() {

        int count = 0;

        NSMutableArray args = new NSMutableArray();
        args.addObject(equalsQualifier(guidKey(), guid()));
        args.addObject(equalsQualifier(latestVersionFlagKey(), AbstractEO.yes()));

        EOAndQualifier qualifier = new EOAndQualifier(args);

        Number numResult = countFunctionWithQualifier(editingContext(), eoEntityName(), qualifier);

        if (numResult != null) {
            count = numResult.intValue();
        }

        return (count != 0);
    }

    /**
     * 
     * @param ec
     *            the editing context
     * 
     * @param content
     *            - the master contenttext
     * 
     * @param locale
     *            - the mapped language
     * 
     * @return every contentText with a minor version other than 0
     */
    public static NSArray minorVersionsContentTextsForContentAndLocale(EOEditingContext ec, Content content, Locale locale) throws CVDatabaseException {
        NSArray results = null;
        try {

            NSMutableArray qualifiers = new NSMutableArray();
            qualifiers.addObject(AbstractEO.notEqualsQualifier(minorVersionKey(), new Integer(0)));
            qualifiers.addObject(AbstractEO.equalsQualifier(localeIDKey(), locale.guid()));
            qualifiers.addObject(contentQualifier(content));
            EOAndQualifier andQualifier = new EOAndQualifier(qualifiers);
            results = AbstractEO.fetchWithQualifier(ec, eoEntityName(), andQualifier);

        } catch (CVDatabaseException t) {

            CVDatabaseException exception = new CVDatabaseException(t);
            exception.appendLogInfo("ContentText.minorVersionsContentTextsForContent() content=" + content);
            throw exception;
        }
        return results;

    }

    /**
     * Convenience method to return the version of this contentText in major and
     * minor forms.
     * 
     * @return the version string
     */
    public String version() {
        StringBuilder versionSB = new StringBuilder();
        if (majorVersion() != null && minorVersion() != null) {
            versionSB.append(majorVersion());
            versionSB.append(".");
            versionSB.append(minorVersion());
        }
        return versionSB.toString();
    }

    public static NSArray<ContentText> contentTextsForSubscription(EOEditingContext ec, Subscription subscription, ContentChannel aContentChannel, Locale aLocale, NSArray views, NSArray userGroups, NSArray subscriptionCategories, boolean isSingleContentSubscription) throws CVDatabaseException {
        NSArray<ContentText> results = null;

        NSMutableArray<EOQualifier> qualifiers = new NSMutableArray<EOQualifier>();
        // Content check - done only for single content subscription
        if (isSingleContentSubscription) {
            qualifiers.addObject(AbstractEO.equalsQualifier(contentKey(), subscription.content()));
        }
        // Channel
        qualifiers.addObject(contentChannelQualifier(aContentChannel));
        // Language code
        qualifiers.addObject(localeQualifier(aLocale));
        // Views
        if (views != null && views.count() > 0) { 
            qualifiers.addObject(sitesObjectIDQualifier(views));
        }

        // UserGroups - make sure that 'No Restriction' tag is always on the user groups
        qualifiers.addObject(securityTagsQualifierIncludeNullTagIfNotPresent(ec, userGroups));

        // Categories
        if (subscriptionCategories != null && subscriptionCategories.count() > 0) {
            qualifiers.addObject(QualifierDelegate.tagObjectIDQualifier(subscriptionCategories, contentContentTextsCategoriesObjectIDKeyPath()));
        }

        // Published only
        qualifiers.addObject(publishedQualifier());

        // Display Start Date <= Now
        qualifiers.addObject(AbstractEO.lessOrEqualQualifier(displayStartDateKey(), new NSTimestamp()));
        // Display End Date >= Now
        qualifiers.addObject(AbstractEO.greaterOrEqualQualifier(displayEndDateKey(), new NSTimestamp()));

        // Date added, last modified date >= last crawl
        NSMutableArray dateQualifier = new NSMutableArray();
        dateQualifier.addObject(AbstractEO.greaterOrEqualQualifier(dateAddedKey(), subscription.lastCrawl()));
        dateQualifier.addObject(AbstractEO.greaterOrEqualQualifier(lastModifiedDateKey(), subscription.lastCrawl()));
        qualifiers.addObject(new EOOrQualifier(dateQualifier));

        EOAndQualifier qualifier = new EOAndQualifier(qualifiers);

        results = AbstractEO.fetchWithQualifier(ec, eoEntityName(), qualifier, true);

        NSMutableArray<ContentText> contentTexts = new NSMutableArray();

        for (ContentText ct : results) {
            // skip content only published by GSR requests which suppress
            // subscription notifications
            LookupCode GSRPublishCode = LookupCode.contentHistoryGSRPublishedCode(ec);
            NSMutableArray publishCodes = new NSMutableArray();
            publishCodes.addObject(GSRPublishCode);
            publishCodes.addObject(LookupCode.contentHistoryPublishedCode(ec));
            NSArray<ContentHistory> ctHistories = ContentHistory.historyForContentAndLocaleAfterTimeWithLookupCodes(ec, ct.content(), ct.locale(), subscription.lastCrawl(), publishCodes);

            boolean publishedByGSROnly = (ctHistories.size() > 0);
            for (ContentHistory history : ctHistories) {
                if (!history.descLookupCode().equals(GSRPublishCode)) {
                    publishedByGSROnly = false;
                    break;
                }
            }

            if (publishedByGSROnly) {
                NSMutableArray<GSRDocDetail> docDetails = new NSMutableArray<GSRDocDetail>();
                for (ContentHistory history : ctHistories) {
                    docDetails.addAll(GSRDocDetail.docDetailsForContentTextAfterTime(ec, history.contentText(), subscription.lastCrawl()));
                }

                boolean suppressSubscriptionNotifications = (docDetails.size() > 0);
                for (GSRDocDetail detail : docDetails) {
                    if (detail.request().suppressSubscriptions() == false) {
                        suppressSubscriptionNotifications = false;
                        break;
                    }
                }

                if (suppressSubscriptionNotifications == false) {
                    contentTexts.add(ct);
                }
            } else {
                contentTexts.add(ct);
            }
        }

        return contentTexts;
    }

    // Get Original Author from Content
    public String getOriginalAuthor() {
        String result = null;
        if (content() != null) {
            result = content().userName();
        }
        return result;
    }

    public String publishedStatus() {
        String result = AbstractEO.no();

        // a little expensive, but for large, not displayed lists, shouldn't be
        // too bad
        try {
            ContentText publishedVersion = getPublishedVersionForLocale(locale());
            if (publishedVersion != null) {
                result = AbstractEO.yes();
                if (publishedVersion.displayEndDate() != null) {
                    if (publishedVersion.displayEndDate().before(new Date())) {
                        result = "E";
                    }
                }
            }
        } catch (CVDatabaseException e) {
            logger.error(e, e);
        }

        return result;
    }

    /**
     * Convenience method to find orders that sort by most popular (used for
     * contenttexts)
     * 
     * @param orderings
     * @return true/false
     */
    private static boolean orderingsHaveMostPopular(NSArray<EOSortOrdering> orderings) {
        boolean result = false;

        if (orderings != null) {
            for (EOSortOrdering sortOrdering : orderings) {
                if (sortOrdering.key().equals(contentContentMetricsCountKeypath())) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Convenience method to determine if specified orderings include most
     * popular or priority, which require id/order/fetch since they can't be
     * done in one fetch due to how multiple JOINS are performed
     * 
     * @param orderings
     * @return
     */
    private static boolean sortByMostPopularOrPriority(NSArray<EOSortOrdering> orderings) {

        boolean result = false;

        if (orderings != null) {
            for (EOSortOrdering sortOrdering : orderings) {
                String sortOrderKey = sortOrdering.key();

                if (sortOrderKey.equals(contentContentMetricsCountKeypath()) || sortOrderKey.equals(prioritySystemValueKeypath())) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Returns the latest of each content text in the given locale in the given
     * channel for utilities
     * 
     * @param ec
     *            the editing context
     * @param channel
     *            the channel
     * @param locale
     *            the locale
     * @param masterContentOnly
     *            just master content
     * @return a collection of content texts
     */
    public static NSArray<ContentText> latestContentTextsInLocale(EOEditingContext ec, ContentChannel channel, Locale locale, boolean masterContentOnly) {

        NSArray<ContentText> results = null;
        try {
            NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();

            if (masterContentOnly) {
                args.addObject(AbstractEO.equalsQualifier(contentLocaleKeypath(), locale));
            }
            args.addObject(AbstractEO.equalsQualifier(localeKey(), locale));
            args.addObject(AbstractEO.equalsQualifier(latestVersionFlagKey(), AbstractEO.yes()));
            args.addObject(AbstractEO.equalsQualifier(AbstractEO.dotSeperatedKeys(contentKey(), Content.contentChannelKey()), channel));
            EOAndQualifier qual = new EOAndQualifier(args);
            results = AbstractEO.fetchWithQualifier(ec, eoEntityName(), qual);
        } catch (CVDatabaseException e) {
            logger.error(e.getMessage(), e);
        }

        return results;
    }

    /**
     * Finds all content texts in the specified repository.
     * 
     * @param ec
     *            a database editing context
     * @return all the content texts in a repository
     * @throws CVDatabaseException
     *             if something goes wrong
     */
    public static NSArray<ContentText> allContentTextInRepository(EOEditingContext ec, Site repository) throws CVDatabaseException {
        EOKeyValueQualifier qualifier = equalsQualifier(contentOwnerSiteKeypath(), repository);
        NSArray<ContentText> resultArray = AbstractEO.fetchWithQualifier(ec, eoEntityName(), qualifier);
        return resultArray;
    }

    /**
     * Finds all pending translation requests for the specified destination
     * locale with the specified content channels.
     * 
     * @param ec
     *            a database editing context
     * @param channel
     *            the channel to search through
     * @param baseLocale
     *            the locale of origin
     * @param destinationLocale
     *            the intended locale
     * @return a collection of content texts pending in the locale at hand
     */
    public static NSArray<ContentText> pendingTranslationRequestsForLocaleInChannel(EOEditingContext ec, ContentChannel channel, Locale baseLocale, Locale destinationLocale) {
        NSArray<ContentText> results = null;
        try {
            NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();
            // get latest version
            args.addObject(AbstractEO.equalsQualifier(latestVersionFlagKey(), AbstractEO.yes()));
            // in the master locale
            args.addObject(AbstractEO.equalsQualifier(localeKey(), baseLocale));
            args.addObject(AbstractEO.equalsQualifier(contentLocaleKeypath(), baseLocale));
            // in the requested channel
            args.addObject(AbstractEO.equalsQualifier(contentContentChannelKeypath(), channel));
            // also with a pending request
            args.addObject(AbstractEO.equalsQualifier(contentContentLocaleRequestsActiveRequestKeypath(), AbstractEO.yes()));
            // pending request in the specified locale
            args.addObject(AbstractEO.equalsQualifier(contentContentLocaleRequestsLocaleKeypath(), destinationLocale));
            // and has not been translated in said locale yet
            args.addObject(AbstractEO.equalsQualifier(contentContentLocaleRequestsDateTranslatedKeypath(), NSKeyValueCoding.NullValue));
            EOAndQualifier qual = new EOAndQualifier(args);
            results = AbstractEO.fetchWithQualifier(ec, eoEntityName(), qual);
        } catch (CVDatabaseException e) {
            logger.error(e.getMessage(), e);
        }
        return results;

    }

    /**
     * Gets the parent ContentChannel for the Content related to this
     * ContentText record.
     * 
     * @return The parent ContentChannel.
     * 
     */
    @Override
    public ContentChannel contentChannel() {
        return content().contentChannel();
    }

    /**
     * Gets the Create date of this ContentText record.
     * 
     * @return The createDate value.
     * 
     */
    @Override
    public NSTimestamp contentRecordCreateDate() {
        return createDate();
    }

    /**
     * Gets the CVDateAdded date of this ContentText record.
     * 
     * @return The CVDateAdded value.
     */
    @Override
    public NSTimestamp contentRecordDateAdded() {
        return dateAdded();
    }

    /**
     * Gets the CVDateModified date of this ContentText record.
     * 
     * @return The CVDateModified value.
     */
    @Override
    public NSTimestamp contentRecordDateModified() {
        return dateModified();
    }

    /**
     * Gets the owner of the content relating to this ContentText record.
     * 
     * @return The Owner.
     */
    @Override
    public UserInformation contentOwner() {
        return owner();
    }

    /**
     * Gets the name of the owner of the content relating to this ContentText
     * record.
     * 
     * @return The owner name.
     */
    @Override
    public String contentRecordOwnerName() {
        return ownerName();
    }

    /**
     * Gets the ID of the owner of the content relating to this ContentText
     * record.
     * 
     * @return The owner ID.
     */
    @Override
    public String contentRecordOwnerID() {
        return ownerID();
    }

    /**
     * Gets the RecordID of this ContentText record.
     * 
     * @return The RecordID.
     */
    @Override
    public String contentRecordRecordID() {
        return guid();
    }

    /**
     * Gets the Priority value of the content relating to this ContentText
     * record.
     * 
     * @return The priority.
     */
    @Override
    public Number priorityValue() {
        return priority().generalUseInt();
    }

    /**
     * Gets the site of the channel of the content relating to this
     * ContentText record.
     * 
     * @return The site.
     */
    @Override
    public Site site() {
        return content().contentChannel().site();
    }

    /**
     * Gets the Major Version of the published version of this ContentText
     * record.
     * 
     * @return The Major Version of published doc.
     */
    @Override
    public Number publishedMajorVersion() {
        Number result = null;

        // Get the published version
        try {
            ContentText publishedVersion = getPublishedVersion();
            if (publishedVersion != null) {
                result = publishedVersion.majorVersion();
            }
        } catch (CVDatabaseException e) {
            logger.error(e, e);
        }

        return result;
    }

    /**
     * Gets the Minor Version of the published version of this ContentText
     * record.
     * 
     * @return The Minor Version of published doc.
     */
    @Override
    public Number publishedMinorVersion() {
        Number result = null;

        // Get the published version
        try {
            ContentText publishedVersion = getPublishedVersion();
            if (publishedVersion != null) {
                result = publishedVersion.minorVersion();
            }
        } catch (CVDatabaseException e) {
            logger.error(e, e);
        }

        return result;
    }

    public boolean canCheckInOrCheckOutThisContentTextInstance(UserInformation activeUser) {
        boolean result = false;

        try {
            ContentChannel channel = content().contentChannel();
            boolean isSuperUserOrAdminOrSupportOrSiteAdmin = activeUser.isSuperUserOrAdminOrSupportOrSiteAdmin();

            result = isSuperUserOrAdminOrSupportOrSiteAdmin || channel.userCanModify(activeUser);

            if (result == true) {
                if (isSuperUserOrAdminOrSupportOrSiteAdmin == false) {
                    if (activeUser.locales() == null || activeUser.locales().containsObject(this.locale()) == false) {
                        result = false;
                    }
                }
            }
        } catch (CVDatabaseException e) {
            logger.error(e, e);
        }

        return result;
    }

    /**
     * Returns the ContentText.Status enum for this record in its own locale
     * 
     * @return the status
     */
    @Override
    public Status status() {
        return status(locale());
    }

    /**
     * Returns the ContentText.Status enum for this record in the specified
     * locale.
     * 
     * @return the status
     */
    public Status status(Locale locale) {
        Status status = null;
        StatusDetails details = statusAndVersion(locale);
        status = details.getStatus();
        return status;
    }

    /**
     * Returns the ContentText.Status enum and the version for this record in
     * its own locale.
     * 
     * @return the status/version
     */
    @Override
    public StatusDetails statusAndVersion() {
        return statusAndVersion(locale());
    }

    /**
     * Returns the ContentText.Status enum and the version for this record in
     * the specified locale
     * 
     * @return the status/version
     */
    public StatusDetails statusAndVersion(Locale locale) {
        Status status = null;
        String version = null;

        StatusDetails details = new StatusDetails();
        if (aliasID() != null && !aliasID().equals("")) {
            status = Status.REDIRECTED;
        } else {

            // Get the published or next pending version
            NSArray<ContentText> publishedOrPending = null;
            try {
                publishedOrPending = content().publishedAndNextPendingContentTextsForLocale(locale);
            } catch (CVDatabaseException e) {
                logger.error("Could not retrieve the published or pending ContentText record");
            }

            ContentText published = null;
            ContentText nextPending = null;
            if (publishedOrPending != null) {
                for (ContentText ct : publishedOrPending) {
                    if (ct.isPublished() == true) {
                        published = ct;
                    } else if (ct.isPending() == true) {
                        nextPending = ct;
                        break;
                    }
                }
            }

            if (published != null) {
                if (published.isExpired() == false) {
                    status = Status.PUBLISHED;
                    version = published.majorVersion() + "." + published.minorVersion();
                } else {
                    if (nextPending == null) {
                        status = Status.EXPIRED;
                        version = published.majorVersion() + "." + published.minorVersion();
                    }
                }
            }

            if (status == null) {
                // If nextPending is non-null, then it either has no published
                // version or, if there is a published version, that version
                // has expired. Now we need to set the status and the version
                // for pending.
                if (nextPending != null) {
                    status = Status.PENDING;
                    version = nextPending.majorVersion() + "." + nextPending.minorVersion();
                } else {
                    status = Status.UNPUBLISHED;
                }
            }
        }
        details.setStatus(status);
        details.setVersion(version);

        return details;
    }

    /**
     * Is the display end date of this record in the past?
     * 
     * @return true if it's expired.
     */
    public boolean isExpired() {
        boolean ret = false;

        if ((displayEndDate() != null)) {
            if (displayEndDate().before(new NSTimestamp()))
                ret = true;
        }

        return ret;
    }

    public boolean isPending() {
        return StringUtils.getBooleanValue(pendingStr());
    }

    public void setPending(boolean pending) {
        setPendingStr(StringUtils.getStringValue(pending));
    }

    public void updateCategories(NSArray<Tag> updatedCategories) {
        Tag nextCategory = null;
        NSMutableArray<Tag> resultingCategories = null;

        // no categories given: remove all current ones
        if (updatedCategories == null || updatedCategories.count() == 0) {
            NSArray<Tag> categories = categories();
            int categoriesCount = categories.count();
            int i = categoriesCount;
            while (i > 0) {
                i--;
                removeObjectFromBothSidesOfRelationshipWithKey((EORelationshipManipulation) categories.objectAtIndex(i), categoriesKey());
            }
        } else {
            resultingCategories = new NSMutableArray<Tag>(updatedCategories);
            // remove anything from the current list that doesn't need to be
            // there, and keep only the new categories to be added
            NSArray<Tag> categories = categories();
            int categoriesCount = categories.count();
            int i = categoriesCount;
            while (i > 0) {
                i--;
                nextCategory = (Tag) categories.objectAtIndex(i);
                if (resultingCategories.containsObject(nextCategory) == false) {
                    removeObjectFromBothSidesOfRelationshipWithKey(nextCategory, categoriesKey());
                } else {
                    resultingCategories.removeObject(nextCategory);
                }

            }
            // add all the new tags
            int i1 = resultingCategories.count();
            while (i1 > 0) {
                i1--;
                
                addObjectToBothSidesOfRelationshipWithKey((EORelationshipManipulation) resultingCategories.objectAtIndex(i1), categoriesKey());
            }

        }
    }

    public void updateUserGroups(NSArray<Tag> updatedUserGroups) {
        Tag nextUserGroup = null;
        NSMutableArray<Tag> resultingUserGroups = null;
        // no user groups given: remove all current ones
        if (updatedUserGroups == null || updatedUserGroups.count() == 0) {
            NSArray<Tag> userGroups = userGroups();
            int userGroupCount = userGroups.count();
            int i = userGroupCount;
            while (i > 0) {
                i--;

                removeObjectFromBothSidesOfRelationshipWithKey((EORelationshipManipulation) userGroups.objectAtIndex(i), userGroupsKey());
            }
        } else {
            resultingUserGroups = new NSMutableArray<Tag>(updatedUserGroups);

            // remove anything from the current list that doesn't need to be
            // there, and keep only the new user groups to be added
            NSArray<Tag> userGroups = userGroups();
            int userGroupCount = userGroups.count();
            int i = userGroupCount;
            while (i > 0) {
                i--;
                nextUserGroup = (Tag) userGroups.objectAtIndex(i);
                if (resultingUserGroups.containsObject(nextUserGroup) == false) {
                    // the null security tag is not removed here
                    if (nextUserGroup.isNullSecurityTag() == false) {
                        removeObjectFromBothSidesOfRelationshipWithKey(nextUserGroup, userGroupsKey());
                    }
                } else {
                    resultingUserGroups.removeObject(nextUserGroup);
                }

            }

        }
        // add all the new tags
        if (resultingUserGroups != null) {
            int i = resultingUserGroups.count();
            while (i > 0) {
                i--;
                
                addObjectToBothSidesOfRelationshipWithKey((EORelationshipManipulation) resultingUserGroups.objectAtIndex(i), userGroupsKey());
            }
        }

    }

    public void updateViews(NSArray<Site> updatedViews) {
        Site nextView = null;
        NSArray<Site> views = views();

        if (views != null) {
            int viewsCount = views.count();
            int i = viewsCount;
            while (i > 0) {
                i--;

                nextView = (Site) views.objectAtIndex(i);

                if (updatedViews.containsObject(nextView) == false) {
                    removeObjectFromBothSidesOfRelationshipWithKey(nextView, viewsKey());
                }
            }
        }
        views = views();
        if (views != null) {
            NSMutableArray<Site> viewsMutableClone = views.mutableClone();
            int i = updatedViews.count();
            while (i > 0) {
                i--;

                Site site = (Site) updatedViews.objectAtIndex(i);
                if ((viewsMutableClone.containsObject(site) == false)) {
                    viewsMutableClone.add(site);
                    addObjectToBothSidesOfRelationshipWithKey(site, viewsKey());
                }
            }
        }
    }

    public boolean userCanViewDocument(UserInformation user) {
        boolean result = false;
        if (user.isSuperUserOrAdminOrSupportOrSiteAdmin()) {
            return true;
        }
        NSArray userViews = user.views();
        NSArray documentViews = this.views();
        if (documentViews != null && documentViews.count() > 0) {
            for (int i = 0; i < userViews.count(); i++) {
                Site userSite = (Site) userViews.objectAtIndex(i);
                for (int j = 0; j < documentViews.count(); j++) {
                    Site docSite = (Site) documentViews.objectAtIndex(j);
                    // check sub objects
                    if (docSite.objectID().startsWith(userSite.objectID())) {
                        return true;
                    }
                }
            }
        } else {
            // if no views, then subscribed to ALL sites
            result = true;
        }

        return result;
    }

    /**
     * Returns the SQL statements deleting all versions of a content in a
     * locale, together with their related records.
     */
    public static List<String> jdbcDeleteAllVersionsForLocale(String contentID, String localeID) {

        if (contentID == null || localeID == null) {
            throw new IllegalArgumentException("ERROR: contentID:" + contentID + ", localeID:" + localeID + " cannot be null!");
        }
        List<String> results = new ArrayList<String>();
        // gsr
        results.add("DELETE FROM GSRDOCDETAIL             WHERE CONTENTTEXTID IN (SELECT RECORDID FROM CONTENTTEXT WHERE CONTENTID='" + contentID + "' AND LOCALEID = '" + localeID + "')");
        // bulk
        results.add("DELETE FROM BULKUPDATEDOCDETAIL             WHERE CONTENTTEXTID IN (SELECT RECORDID FROM CONTENTTEXT WHERE CONTENTID='" + contentID + "' AND LOCALEID = '" + localeID + "')");
        // batch
        results.add("DELETE FROM CONTENTBATCHDOCUMENT     WHERE CONTENTTEXTID IN (SELECT RECORDID FROM CONTENTTEXT WHERE CONTENTID='" + contentID + "' AND LOCALEID = '" + localeID + "')");
        // security
        results.add("DELETE FROM CONTENTTEXTUSERGROUP WHERE CONTENTTEXTID IN (SELECT RECORDID FROM CONTENTTEXT WHERE CONTENTID='" + contentID + "' AND LOCALEID = '" + localeID + "')");
        // linktable
        results.add("DELETE FROM CONTENTTEXTCATEGORY   WHERE CONTENTTEXTID IN (SELECT RECORDID FROM CONTENTTEXT WHERE CONTENTID='" + contentID + "' AND LOCALEID = '" + localeID + "')");
        // links
        results.add("DELETE FROM CONTENTTEXTVIEW       WHERE CONTENTTEXTID IN (SELECT RECORDID FROM CONTENTTEXT WHERE CONTENTID='" + contentID + "' AND LOCALEID = '" + localeID + "')");
        // history
        results.add("DELETE FROM CONTENTHISTORY           WHERE CONTENTTEXTID IN (SELECT RECORDID FROM CONTENTTEXT WHERE CONTENTID='" + contentID + "' AND LOCALEID = '" + localeID + "')");
        // data
        results.add("DELETE FROM CONTENTDATA              WHERE RECORDID IN (SELECT RECORDID FROM CONTENTTEXT WHERE CONTENTID='" + contentID + "' AND LOCALEID = '" + localeID + "')");

        results.add("DELETE FROM CONTENTTEXT              WHERE CONTENTID='" + contentID + "' AND LOCALEID = '" + localeID + "'");
        return results;
    }

    public static List<String> jdbcDeleteContent(String contentID) {

        if (contentID == null) {
            throw new IllegalArgumentException("ERROR: contentID:" + contentID + " cannot be null!");
        }
        List<String> results = new ArrayList<String>();
        // alias
        results.add("UPDATE CONTENTTEXT SET ALIASID = NULL WHERE ALIASID = '" + contentID + "'");
        // gsr
        results.add("DELETE FROM GSRDOCDETAIL WHERE CONTENTTEXTID IN (SELECT RECORDID FROM CONTENTTEXT WHERE CONTENTID='" + contentID + "')");
        // bulk
        results.add("DELETE FROM BULKUPDATEDOCDETAIL WHERE CONTENTTEXTID IN (SELECT RECORDID FROM CONTENTTEXT WHERE CONTENTID='" + contentID + "')");
        // security
        results.add("DELETE FROM CONTENTTEXTUSERGROUP WHERE CONTENTTEXTID IN (SELECT RECORDID FROM CONTENTTEXT WHERE CONTENTID='" + contentID + "')");
        results.add("DELETE FROM CONTENTTEXTCATEGORY   WHERE CONTENTTEXTID IN (SELECT RECORDID FROM CONTENTTEXT WHERE CONTENTID='" + contentID + "')");
        results.add("DELETE FROM CONTENTTEXTVIEW       WHERE CONTENTTEXTID IN (SELECT RECORDID FROM CONTENTTEXT WHERE CONTENTID='" + contentID + "')");
        results.add("DELETE FROM CONTENTDATA WHERE RECORDID IN (SELECT RECORDID FROM CONTENTTEXT WHERE CONTENTID='" + contentID + "')");
        results.add("DELETE FROM CONTENTTEXT WHERE CONTENTID='" + contentID + "'");
        return results;
    }

    /**
     * Generates the qualifier to match on the 'pending' field within the given
     * contentText object. This qualifier will, if constrained with an AND
     * clause, limit the set of contentText objects to only those marked as
     * 'pending', when true or only those contentText objects that are not
     * marked as pending when false below.
     * 
     * @param pending
     *            the pending value to match
     * @return the qualifier to add to a qualifiers array
     */
    public static EOKeyValueQualifier pendingQualifier(boolean pending) {
        return AbstractEO.equalsQualifier(pendingStrKey(), pending ? AbstractEO.yes() : AbstractEO.no());
    }

    /**
     * Utility method to copy relationships
     * 
     * @param sourceContentText
     *            the source from which views/categories/usergroups are read
     * 
     * @throws IllegalArgumentException
     *             if the destination object already has views/categories/usergroups
     *             OR if source object does not have a view
     */
    public void copyViewsCategoriesUserGroupsFrom(ContentText sourceContentText) throws IllegalArgumentException {
        validateSourceContentText(sourceContentText);
        StringBuilder sb = new StringBuilder();
        if (!this.views().isEmpty())
            sb.append("Views=").append(this.views().count());
        if (!this.categories().isEmpty())
            sb.append(", Categories=").append(this.categories().count());
        if (!this.userGroups().isEmpty())
            sb.append(", UserGroups=").append(this.userGroups().count());
        if (sb.length() > 0) {
            throw new IllegalArgumentException("ERROR: Cannot initialize this contentText which has " + sb.toString() + " with those from sourceContentText!");
        }
        // the source contentText must have at least one view
        if (sourceContentText.views().isEmpty()) {

            String msg = "ERROR: Cannot initialize this contentText from SourceContentText which does not have any views.!";
            logger.error(msg);
            throw new IllegalArgumentException(msg);

        }

        this.addArrayToBothSidesOfRelationshipWithKey(sourceContentText.views(), viewsKey());
        this.addArrayToBothSidesOfRelationshipWithKey(sourceContentText.categories(), categoriesKey());
        this.addArrayToBothSidesOfRelationshipWithKey(sourceContentText.userGroups(), userGroupsKey());

    }

    /**
     * Convenience method to set properties from an existing content record.
     * 
     * @param sourceContentText
     *            - the source contentText
     * @param sourceContent
     *            - the source content
     */
    private void copyPropertiesFrom(ContentText sourceContentText, Content sourceContent) {
        this.setDisplayStartDate(sourceContentText.displayStartDate());
        this.setDisplayEndDate(sourceContentText.displayEndDate());
        this.setEventStartDate(sourceContentText.eventStartDate());
        this.setEventEndDate(sourceContentText.eventEndDate());
        this.setDocumentID(sourceContent.documentID());
        if (sourceContent.alias() != null) {
            super.setAliasID(sourceContent.alias().guid());
        }
    }

    private void validateSourceContentText(ContentText sourceContentText) {
        if (sourceContentText == null) {
            throw new IllegalArgumentException("ERROR: Cannot handle null sourceContentText!");
        }
        if ((this.content() != null) && (this.content().guid() != null)) {
            if (this.content().guid().equals(sourceContentText.content().guid()) == false) {
                throw new IllegalArgumentException("ERROR: Cannot copy properties, Views, Categories, UserGroups of contentText of a different Content: " + sourceContentText.content().guid());
            }
        }
    }

    /**
     * 
     * @param sourceContentText
     * @param sourceContent
     * @throws IllegalArgumentException
     */
    public void copyPropertiesAndViewsCategoriesUserGroupsFrom(ContentText sourceContentText, Content sourceContent) {
        validateSourceContentText(sourceContentText);
        if (sourceContent == null) {
            throw new IllegalArgumentException("ERROR: Cannot handle null sourceContent!");
        }
        if ((this.content() != null) && (this.content().guid() != null)) {
            if (this.content().guid().equals(sourceContent.guid()) == false) {
                throw new IllegalArgumentException("ERROR: Cannot copy content properties of a different Content: " + sourceContentText.content().guid());
            }
        }
        copyViewsCategoriesUserGroupsFrom(sourceContentText);
        copyPropertiesFrom(sourceContentText, sourceContent);
    }

    /**
     * @return the ContentTextPub of this ContentText or null if none
     */
    public ContentTextPub contentTextPub() {
        com.webobjects.foundation.NSArray<ContentTextPub> pubs = super.contentTextPubs();
        ContentTextPub contentTextPub = null;
        if (pubs != null && pubs.count() > 0) {
            contentTextPub = pubs.objectAtIndex(0);
        }

        return contentTextPub;
    }

    /**
     * Returns a set of orderings based on the published state followed by
     * pending state followed by display_start_date and major_version
     * 
     * @return the array of orderings
     */
    public static NSArray<EOSortOrdering> sortByPublishedAndNextPendingInOneLocale() {
        EOSortOrdering orderings[] = { EOSortOrdering.sortOrderingWithKey(publishedKey(), EOSortOrdering.CompareCaseInsensitiveDescending), EOSortOrdering.sortOrderingWithKey(pendingStrKey(), EOSortOrdering.CompareCaseInsensitiveDescending), EOSortOrdering.sortOrderingWithKey(displayStartDateKey(), EOSortOrdering.CompareAscending), EOSortOrdering.sortOrderingWithKey(majorVersionKey(), EOSortOrdering.CompareAscending) };
        NSArray<EOSortOrdering> orderingsToUse = new NSArray<EOSortOrdering>(orderings);
        return orderingsToUse;
    }

    /**
     * Returns a set of orderings based on the locale ID followed by published
     * state followed by pending state followed by display_start_date and
     * major_version
     * 
     * @return the array of orderings
     */
    public static NSArray<EOSortOrdering> sortByPublishedAndNextPendingInEachLocale() {
        EOSortOrdering orderings[] = { EOSortOrdering.sortOrderingWithKey(localeIDKey(), EOSortOrdering.CompareCaseInsensitiveDescending), EOSortOrdering.sortOrderingWithKey(publishedKey(), EOSortOrdering.CompareCaseInsensitiveDescending), EOSortOrdering.sortOrderingWithKey(pendingStrKey(), EOSortOrdering.CompareCaseInsensitiveDescending), EOSortOrdering.sortOrderingWithKey(displayStartDateKey(), EOSortOrdering.CompareAscending), EOSortOrdering.sortOrderingWithKey(majorVersionKey(), EOSortOrdering.CompareAscending) };
        NSArray<EOSortOrdering> orderingsToUse = new NSArray<EOSortOrdering>(orderings);
        return orderingsToUse;
    }

    /**
     * Returns a qualifier which filters on pending or published ContentText
     * records.
     * 
     * @return The qualifier.
     */
    public static EOQualifier publishedOrPendingQualifier() {
        NSMutableArray<EOQualifier> pendingOrPublishedQualifiers = new NSMutableArray<EOQualifier>();
        pendingOrPublishedQualifiers.addObject(pendingQualifier(true));
        pendingOrPublishedQualifiers.addObject(AbstractEO.equalsQualifier(publishedKey(), AbstractEO.yes()));
        return new EOOrQualifier(pendingOrPublishedQualifiers);
    }

    public static EOQualifier publishedOrPendingOrLatestVersionQualifier() {
        NSMutableArray<EOQualifier> qualifiers = new NSMutableArray<EOQualifier>();
        qualifiers.addObject(pendingQualifier(true));
        qualifiers.addObject(AbstractEO.equalsQualifier(publishedKey(), AbstractEO.yes()));
        qualifiers.addObject(latestVersionQualifier());
        return new EOOrQualifier(qualifiers);
    }

    /**
     * Deletes the ContentTextPub record for this ContentText
     */
    private void deleteMyContentTextPub() throws CVDatabaseException {
        ContentTextPub contentTextPub = contentTextPub();
        if (contentTextPub != null) {
            contentTextPub.prepareForDeletion();
            editingContext().deleteObject(contentTextPub);
            contentTextPub = null;
        }
    }

    /**
     * Unpublishes this version: deletes its ContentTextPub if published and
     * clears the published and pending flags.
     * 
     * @throws CVDatabaseException
     *             if something goes wrong
     * @throws IllegalStateException
     *             if this version is neither published nor pending
     */
    public void unpublishThisVersion() throws CVDatabaseException, IllegalStateException {

        if (isPublished()) {
            deleteMyContentTextPub();
            setPublished(AbstractEO.no());
            setPending(false);
            setPublishDate(null);
            ContentChangeTask.clearTasksForContent(this);

        } else if (isPending()) {
            setPublished(AbstractEO.no());
            setPending(false);
            setPublishDate(null);

        } else {
            throw new IllegalStateException("ERROR: Cannot unpublish a ContentText which is neither published nor pending!");
        }
    }

    /**
     * Translates a list a Locale objects into an OR qualifier matching any of
     * the locales.
     * 
     * @return the locale qualifiers orred together, or null if none given
     */
    public static EOQualifier multipleLocaleQualifier(List<Locale> localeList) {
        EOQualifier multipleLocaleQualifier = null;
        NSMutableArray<EOQualifier> qualifiers = null;
        if (localeList != null && localeList.size() > 0) {
            qualifiers = new NSMutableArray<EOQualifier>();
            for (Locale locale : localeList) {
                qualifiers.add(localeQualifier(locale));
            }
            multipleLocaleQualifier = new EOOrQualifier(qualifiers);
        }
        return multipleLocaleQualifier;
    }

    /**
     * Get the published ContentText for this ContentText's content in its
     * locale
     * 
     * @return
     * @throws CVDatabaseException
     */
    public ContentText getPublishedContentText() throws CVDatabaseException {
        return content().getPublishedContentTextForLocale(locale());
    }

    /**
     * @param an
     *            activeUser
     * @return whether or not the activeUser can modify this particular instance
     *         of ContentText
     */
    public boolean canModifyThisContentTextInstance(UserInformation activeUser) {
        boolean result = false;
        try {
            ContentChannel channel = contentChannel();
            result = activeUser.isSuperUserOrAdminOrSupportOrSiteAdmin() || channel.userCanModify(activeUser);

            if (result == true) {
                // if not SU,Support,Admin or siteAdmin
                if (activeUser.isSuperUserOrAdminOrSupportOrSiteAdmin() == false) {
                    if (activeUser.locales() == null || activeUser.locales().containsObject(this.locale()) == false) {
                        result = false;
                    }
                }
            }
            if (result) {
                if (channel.channelAllowsCheckOut() && isCheckedOut() && isCheckedOutByOtherUser(activeUser)) {
                    result = false;
                }
            }
        } catch (CVDatabaseException e) {
            logger.error(e, e);
        }

        return result;

    }
    
    public boolean isUserhasModifyPrivilege(UserInformation activeUser) {
        boolean result = false;
        try {
            ContentChannel channel = contentChannel();
            result = activeUser.isSuperUserOrAdminOrSupportOrSiteAdmin() || channel.userCanModify(activeUser);
            if (result == true) {
                // if not SU,Support,Admin or siteAdmin
                if (activeUser.isSuperUserOrAdminOrSupportOrSiteAdmin() == false) {
                    if (activeUser.locales() == null || activeUser.locales().containsObject(this.locale()) == false) {
                        result = false;
                    }
                }
            }
        } catch (CVDatabaseException e) {
            logger.error(e, e);
        }

        return result;
    }

    /**
     * @param an
     *            activeUser
     * @return whether or not the activeUser can publish this particular
     *         instance of ContentText
     */
    public boolean canPublishThisContentTextInstance(UserInformation activeUser) {
        boolean result = false;
        try {
            ContentChannel channel = contentChannel();
            // can publish if allowed in the channel and locale and not checked
            // out by another user
            result = activeUser.canPublishInContentChannelAndLocale(channel, locale());

            if (result) {
                if (channel.channelAllowsCheckOut() && isCheckedOut() && isCheckedOutByOtherUser(activeUser)) {
                    result = false;
                }
            }
        } catch (CVDatabaseException e) {
            logger.error(e, e);
        }

        return result;

    }

    public boolean isSaveAndContinueClicked() {
        return isSaveAndContinueClicked;
    }

    public void setSaveAndContinueClicked(boolean isSaveAndContinueClicked) {
        this.isSaveAndContinueClicked = isSaveAndContinueClicked;
    }

}
