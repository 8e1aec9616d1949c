package com.renrevia.model;

import com.renrevia.foundation.data.ExportStreamHandler;
import com.renrevia.foundation.data.SQLGenerator;
import com.renrevia.foundation.database.DataBaseTypes;
import com.renrevia.foundation.exceptions.CVDataFormatException;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.renrevia.foundation.interfaces.IProgressStatus;
import com.renrevia.model.delegate.QualifierDelegate;
import com.renrevia.model.utilities.ContentImportWrapper;
import com.renrevia.model.utilities.PreparedStatementHelper;
import com.webobjects.eoaccess.EOUtilities;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOKeyValueQualifier;
import com.webobjects.eocontrol.EOOrQualifier;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSMutableSet;
import com.webobjects.foundation.NSTimestamp;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

public class ContentTextPub extends _ContentTextPub implements IContentText, ISearchable  {

  /**
   * Each key path joins relationship and attribute keys with dots, e.g. the content key followed
   * by the alias ID key.
   */
  private static final String CONTENT_ALIASID_KEYPATH
          = dotSeperatedKeys(contentKey(), Content.aliasIDNonClassKey());

  private static final String CONTENT_OWNERSITE_KEYPATH
          = dotSeperatedKeys(contentKey(), Content.ownerSiteKey());

  private static final String CONTENT_CONTENTCHANNEL_KEYPATH
          = dotSeperatedKeys(contentKey(), Content.contentChannelKey());

  private static final String CONTENT_CONTENTCHANNEL_RECORDID_KEYPATH
          = dotSeperatedKeys(CONTENT_CONTENTCHANNEL_KEYPATH, ContentChannel.recordIDNonClassKey());

  private static final String CONTENT_PARENT_KEYPATH
          = dotSeperatedKeys(contentKey(), Content.parentKey());

  private static final String CONTENT_CONTENTMETRICS_ISDEFAULT_KEYPATH
          = dotSeperatedKeys(contentKey(), Content.contentMetricsKey(), ContentMetrics.isDefaultKey());

  private static final String CONTENT_CONTENTMETRICS_COUNT_KEYPATH
          = dotSeperatedKeys(contentKey(), Content.contentMetricsKey(), ContentMetrics.countKey());

  private static final String CONTENT_CASELINKCONTENTS_CASELINK_KEYPATH
          = dotSeperatedKeys(contentKey(), Content.caseLinkContentsKey(), CaseLinkContent.caseLinkKey());

  private static final String CONTENT_CASELINKCONTENTS_CASELINK_CASEVALUE_KEYPATH
          = dotSeperatedKeys(CONTENT_CASELINKCONTENTS_CASELINK_KEYPATH, CaseLink.caseValueKey());

  private static final String PRIORITY_GENERALUSEINT_KEYPATH
          = dotSeperatedKeys(priorityKey(), LookupCode.generalUseIntKey());

  private static final String PRIORITY_SYSTEMVALUE_KEYPATH
          = dotSeperatedKeys(priorityKey(), LookupCode.systemValueKey());

  private static final String PUBTAGLIST_TAG_OBJECTID_KEYPATH
          = dotSeperatedKeys(pubTagListKey(), PubTag.tagKey(), Tag.objectIDKey());

  private static final String PUBSITELIST_SITE_OBJECTID_KEYPATH
          = dotSeperatedKeys(pubSiteListKey(), PubSite.siteKey(), Site.objectIDKey());

  private static final String SECURITY_TAGS_RECORDID_KEYPATH
      = dotSeperatedKeys(securityTagsKey(), AbstractEO.recordIDNonClassKey());

  /**
   * Used whenever a caller passes a fetch limit below 1.
   */
  private static final int DEFAULT_MAX_RECORDS = 100;

  public static String contentAliasIDKeyPath() {
    return CONTENT_ALIASID_KEYPATH;
  }
  
  public static String contentCaseLinkContentsCaseLinkCaseValueKeyPath() {
    return CONTENT_CASELINKCONTENTS_CASELINK_CASEVALUE_KEYPATH;
  }

  public static final String contentOwnerSiteKeypath() {
    return CONTENT_OWNERSITE_KEYPATH;
  }

  public static final String contentContentChannelKeypath() {
    return CONTENT_CONTENTCHANNEL_KEYPATH;
  }

  public static final String contentContentChannelRecordIDKeypath() {
    return CONTENT_CONTENTCHANNEL_RECORDID_KEYPATH;
  }

  public static final String contentParentKeypath() {
    return CONTENT_PARENT_KEYPATH;
  }

  public static final String contentContentMetricsIsDefaultKeypath() {
    return CONTENT_CONTENTMETRICS_ISDEFAULT_KEYPATH;
  }

  public static final String contentContentMetricsCountKeypath() {
    return CONTENT_CONTENTMETRICS_COUNT_KEYPATH;
  }

  public static final String contentCaseLinkContentsCaseLinkKeypath() {
    return CONTENT_CASELINKCONTENTS_CASELINK_KEYPATH;
  }

  public static final String priorityGeneralUseIntKeypath() {
    return PRIORITY_GENERALUSEINT_KEYPATH;
  }

  public static final String prioritySystemValueKeypath() {
    return PRIORITY_SYSTEMVALUE_KEYPATH;
  }

  public static final String pubTagListTagObjectIDKeypath() {
    return PUBTAGLIST_TAG_OBJECTID_KEYPATH;
  }

  public static final String pubSiteListSiteObjectIDKeypath() {
    return PUBSITELIST_SITE_OBJECTID_KEYPATH;
  }

  public static String securityTagsRecordIDKeyPath() {
    return SECURITY_TAGS_RECORDID_KEYPATH;
  }
  
  /**
   * This value is held only in memory and is never part of the stored record.
   */
  private Long searchScore = null;

  /**
   * Add on to handle an active search result on a non persistent field.
   * @return
   */
  public Long searchScore() {
    return searchScore;
  }

  /**
   * Sets the score used on a search result page. Certain search engines may use this to return a calculated score.
   * @param scoreValue
   */
  public void setSearchScore(Long scoreValue) {
    searchScore = scoreValue;
  }

  /**
   * Performs cleanup when the object is being deleted from the database.
   * This includes removing the object from all relationships it needs to break in order to delete the object.
   * NOTE: COULD NOT IMPLEMENT WILLDELETE BECAUSE EOF HATES RELATIONSHIP UPDATES IN THAT METHOD.
   *
   * @throws CVDatabaseException Wraps any CVException that occurs while attempting to remove an object from a relationship.
   */
  @Override
  public void prepareForDeletion() throws CVDatabaseException {
    try {
      //We're about to delete this object, so clean up any relationships it has with other objects by removing this from it's relationships.

      // Remove ourselves from the relationships with Content and ContentText objects.
      removeObjectFromBothSidesOfRelationshipWithKey(content(), contentKey());
      removeObjectFromBothSidesOfRelationshipWithKey(contentText(), contentTextKey());

      // Remove our associated categorization, security, and view (site) tags.
      removeArrayFromBothSidesOfRelationshipWithKey(super.categories(), categoriesKey());
      removeArrayFromBothSidesOfRelationshipWithKey(super.securityTags(), securityTagsKey());
      removeArrayFromBothSidesOfRelationshipWithKey(super.views(), viewsKey());

      // Remove ourselves from the relationships with ContentValue objects.
      // Iterate backwards because objects are removed along the way.
      NSArray<ContentValue> contentValues = contentValues();

      if (contentValues != null) {
        int contentValuesCount = contentValues.count();
        int j = contentValuesCount;
        // j counts down from the size. For 3 values it visits indexes 2, 1 and 0.
        while(j > 0) {
          j--;
          ContentValue val = contentValues.objectAtIndex(j);
          removeObjectFromBothSidesOfRelationshipWithKey(val, contentValuesKey());

          // manually cascade the delete to the ContentValue
          val.prepareForDeletion();
          // Each value is prepared for deletion before it is handed to deleteObject, so its own
          // relationships are cleared first.
          super.editingContext().deleteObject(val);
        }
      }
    } catch (CVException e) {
      // Any CVException from removing relationships is logged, then rethrown as
      // CVDatabaseException with this object's description attached.
      logger.error(e,e);
      CVDatabaseException dbException = new CVDatabaseException(e);
      dbException.appendLogInfo("ContentTextPub.prepareForDeletion(). Failed to remove ContentTextPub object from its relationships.\nValue: ");
      dbException.appendLogInfo(toString());
      throw dbException;
    }
  }

  /**
   * This method will request all sites represented by <code>NSArray</code> parameter <b>sites</b>.
   *
   * This method will be used in the <code>FetchSpecification</code> objects when search records
   *
   * @param sites <code>NSArray</code> of sites to search records from.
   *
   * @return <code>EOQualifier</code> to be used for searching records.
   */
  public static EOQualifier sitesQualifier(NSArray sites) {
    // A null sites array gives a null qualifier. An empty array gives an OR with no terms.
    NSMutableArray qualifiers = null;
    EOQualifier siteQualifier = null;

    if (sites != null) {
      qualifiers = new NSMutableArray();

      int i = sites.count();
      while (i > 0) { qualifiers.addObject(AbstractEO.equalsQualifier(viewsKey(), sites.objectAtIndex(--i))); }

      siteQualifier = new EOOrQualifier(qualifiers);
    }

    return siteQualifier;
  }

  /**
   * The result is always an OR that includes the null security tag, even for a null or empty list.
   * Content with no specific security therefore stays visible to every caller.
   */
  public static EOOrQualifier securityTagsQualifierIncludeNullTagIfNotPresent(EOEditingContext ec, NSArray<Tag> securityTags) {
    NSMutableArray<EOQualifier> qualifiers = new NSMutableArray<>();
    boolean hasNullTag = false;
    if (securityTags != null) {
      for (Tag securityTag : securityTags) {
        // If the caller already supplied the null tag, it is not added a second time.
        if (securityTag.isNullSecurityTag()) {
          hasNullTag = true;
        }
        qualifiers.addObject(AbstractEO.equalsQualifier(securityTagsKey(), securityTag));
      }
    }
    if (!hasNullTag) {
      try {
        // If the null tag cannot be fetched, the failure is only logged. The OR then holds only
        // the given tags, or no terms at all.
        qualifiers.addObject(AbstractEO.equalsQualifier(securityTagsKey(), Tag.nullSecurityTag(ec)));
      } catch (CVDatabaseException e) {
        logger.error("Unable to retrieve null security tag: " + e, e);
      }
    }
    return new EOOrQualifier(qualifiers);
  }

  /**
   * This method will request all categorization objects represented by <code>NSArray</code> parameter <b>categorizationList</b>.
   *
   * This method will be used in the <code>FetchSpecification</code> objects when search records
   *
   * @param categorizationList <code>NSArray</code> of categorizations to search records from.
   *
   * @return <code>EOQualifier</code> to be used for searching records.
   */
  public static EOQualifier categorizationQualifier(NSArray categorizationList) {
    NSMutableArray qualifiers = null;
    EOQualifier categorizationQualifier = null;

    if (categorizationList != null) {
      qualifiers = new NSMutableArray();

      int i = categorizationList.count();
      while (i > 0) { qualifiers.addObject(AbstractEO.equalsQualifier(categoriesKey(), categorizationList.objectAtIndex(--i))); }

      categorizationQualifier = new EOOrQualifier(qualifiers);
    }

    return categorizationQualifier;
  }

  /**
   * This method will request all publish objects represented by <code>NSArray</code> parameter <b>publishedContentList</b>.
   *
   * This method will be used in the <code>FetchSpecification</code> objects when search records
   *
   * @param publishedContentList <code>NSArray</code> of publishedID to search records from.
   *
   * @return <code>EOQualifier</code> to be used for searching records.
   */
  public static EOQualifier publishedIDQualifier(NSArray publishedContentList) {
    // Each element is cast to ContentTextPub, so any other type raises ClassCastException.
    NSMutableArray qualifiers = null;
    EOQualifier contentQualifier = null;

    if (publishedContentList != null) {
      qualifiers = new NSMutableArray();

      int i = publishedContentList.count();
      while (i > 0) {
        qualifiers.addObject(AbstractEO.equalsQualifier(guidKey(), ((ContentTextPub)publishedContentList.objectAtIndex(--i)).guid()));
      }

      contentQualifier = new EOOrQualifier(qualifiers);
    }

    return contentQualifier;
  }

  /** Factory that returns publish objects that meet the specific condition locale (locale can be <code>null</code>) and
   * great or equals to current date (<code>NSTimestamp</code>).
   * In addition, this factory returns published objects representing the following parameter:
   * 1- <b>guid</b> String parameter representing the <code>ContentTextPub</code> primary key
   * 2- <b>sites</b> : <code>NSArray</code> If a site is provided, only the content belonging to
   *                   that site will be returned. If null, all content accross all sites will be returned.
   * 2- <b>securityTags</b> <code>securityTags</code> to be used when fetching the records.
   */
  public static NSArray publishedContentWithSecurity(EOEditingContext editingContext, Locale localeForContent,
  String contentGuid, NSArray sites, NSArray securityTags, EOQualifier dateRestrictions) {
    return publishedContentWithSecurity(editingContext, localeForContent, contentGuid, null, sites, securityTags, dateRestrictions);
  }

  public static NSArray publishedContentWithSecurityAndDocumentID(EOEditingContext editingContext, Locale localeForContent,
    String documentID, NSArray sites, NSArray securityTags, EOQualifier dateRestrictions
  ) {
    return publishedContentWithSecurity(editingContext, localeForContent, null, documentID, sites, securityTags, dateRestrictions);
  }

  /** Factory that returns publish objects that meet the specific condition locale and
   * great or equals to current date (<code>NSTimestamp</code>).
   * In addition, this factory returns published objects representing the following parameter:
   * 1- <b>guid</b> String parameter representing the <code>ContentTextPub</code> primary key or
   * 2- documentid <code>String</code> parameter representing the documentid
   * 3- <b>sites</b> : <code>NSArray</code> If a site is provided, only the content belonging to
   *                   that site will be returned. If null, all content accross all sites will be returned.
   * 4- <b>securityTags</b> <code>securityTags</code> to be used when fetching the records.
   */
  public static NSArray publishedContentWithSecurity(EOEditingContext editingContext, Locale localeForContent,
    String contentGuid, String documentid, NSArray sites, NSArray securityTags, EOQualifier dateRestrictions
  ) {
    // Failures are logged through ExceptionHandler and not rethrown. The caller gets null both
    // when the fetch fails and when no rows match.
    NSArray fetchedObjects = null;
    EOAndQualifier andQualifier = null;

    try {
      NSMutableArray qualifiers = new NSMutableArray();

      // Here the guid and the document ID are both applied when both are present, so a record must
      // match both. publishedContentWithoutSecurity instead uses only one of them.
      if ((contentGuid != null) && !contentGuid.trim().equals("")) {
        qualifiers.addObject(AbstractEO.equalsQualifier(contentIDNonClassKey(), contentGuid));
      }

      if ((documentid != null) && !(documentid.trim().equals(""))) {
        qualifiers.addObject(AbstractEO.equalsQualifier(documentIDKey(), documentid));
      }

      if (localeForContent != null) {
        qualifiers.addObject(AbstractEO.equalsQualifier(localeKey(), localeForContent));
      }

      if ((sites != null) && (sites.count() > 0)) {
        // Only the first site in the array is used, and it is compared with the content owner site
        // rather than the view sites.
        qualifiers.addObject(AbstractEO.equalsQualifier(contentOwnerSiteKeypath(), (Site) sites.objectAtIndex(0)));
      }
      
      // The security qualifier is added even when securityTags is null, which leaves only the null
      // tag as the allowed security.
      qualifiers.addObject(securityTagsQualifierIncludeNullTagIfNotPresent(editingContext, securityTags));

      // When no date restriction is passed, the "valid today" window is used, so expired and
      // pending records are left out by default.
      if (dateRestrictions != null) {
        qualifiers.addObject(dateRestrictions);
      } else {
        qualifiers.addObject(defaultQualifierForToday());
      }

      andQualifier = new EOAndQualifier(qualifiers);

      fetchedObjects = AbstractEO.fetchWithQualifier(editingContext, eoEntityName(), andQualifier, false);

    } catch (CVDatabaseException dbException) {
      dbException.appendLogInfo("ContentTextPub.publishedContentWithSecurity()."
        + " Problem fetching ContentText records with values: Qualifier: ");
      dbException.appendLogInfo(andQualifier.toString());
      dbException.appendLogInfo("; Locale: ");
      dbException.appendLogInfo(String.valueOf(localeForContent));
      ExceptionHandler exceptionHandler = new ExceptionHandler(dbException);
      exceptionHandler.logException(editingContext);
    } catch (CVDataFormatException dataFormatException) {
      dataFormatException.appendLogInfo("ContentTextPub.publishedContentWithSecurity()."
        + " Problem assembling qualifier");
      dataFormatException.appendLogInfo(String.valueOf(andQualifier));
      dataFormatException.appendLogInfo("; Locale: ");
      dataFormatException.appendLogInfo(String.valueOf(localeForContent));
      ExceptionHandler exceptionHandler = new ExceptionHandler(dataFormatException);
      exceptionHandler.logException(editingContext);
    }

    return fetchedObjects;
  }

  /**
   * Factory that returns publish objects that meet the specific condition locale and
   * great or equals to current date (<code>NSTimestamp</code>).
   * In addition, this factory returns published objects representing the following parameter:
   * 1- <b>guid</b> String parameter representing the <code>ContentTextPub</code> primary key or
   * 2- documentid <code>String</code> parameter representing the documentid
   * 3- <b>sites</b> : <code>NSArray</code> If a site is provided, only the content belonging to
   *                   that site will be returned. If null, all content accross all sites will be returned.
   *
   * HOWEVER: this method does not perform any security so the caller should only use this method if security is really not
   *  needed.
   */
  public static NSArray publishedContentWithoutSecurity(EOEditingContext editingContext, Locale localeForContent,
    String contentGuid, String documentid, NSArray sites, EOQualifier dateRestrictions
  ) {
    // Returns null when neither a usable guid nor a usable document ID is given. In that case
    // nothing is fetched at all.
    NSArray fetchedObjects = null;
    EOAndQualifier andQualifier = null;

    try {
      NSMutableArray qualifiers = new NSMutableArray();

      // The content text id must take precedence over document id, so we will use an equals qualifier on
      //  content text id OR document id, not both.
      if ((contentGuid != null) && !contentGuid.trim().equals("")) {
        // A non-blank guid wins, and the document ID is then ignored even if it is also given.
        qualifiers.addObject(AbstractEO.equalsQualifier(contentIDNonClassKey(), contentGuid));
      } else if ((documentid != null) && !(documentid.trim().equals(""))) {
        qualifiers.addObject(AbstractEO.equalsQualifier(documentIDKey(), documentid));
      }

      // OK fetch them but we need something in the qualifiers!
      if (qualifiers.count() > 0) {

        // The locale, site and date terms are added only after an ID term exists. Without one,
        // they alone never trigger a fetch.
        if (localeForContent != null) {
          qualifiers.addObject(AbstractEO.equalsQualifier(localeKey(), localeForContent));
        }

        if ((sites != null) && (sites.count() > 0)) {
          qualifiers.addObject(AbstractEO.equalsQualifier(contentOwnerSiteKeypath(), (Site) sites.objectAtIndex(0)));
        }

        if (dateRestrictions != null) {
          qualifiers.addObject(dateRestrictions);
        } else {
          try {
            // The format failure is rewrapped as CVDatabaseException, so the single catch below
            // also handles it.
            qualifiers.addObject(defaultQualifierForToday());
          } catch (CVDataFormatException e) {
            throw new CVDatabaseException(e);
          }
        }

        andQualifier = new EOAndQualifier(qualifiers);

        fetchedObjects = AbstractEO.fetchWithQualifier(editingContext, eoEntityName(), andQualifier, false);
      }

    } catch (CVDatabaseException dbException) {
      dbException.appendLogInfo("ContentTextPub.publishedContentWithoutSecurity()."
        + " Problem fetching ContentText records with values: Qualifier: ");
      dbException.appendLogInfo(String.valueOf(andQualifier));
      dbException.appendLogInfo("; Locale: ");
      dbException.appendLogInfo(String.valueOf(localeForContent));
      ExceptionHandler exceptionHandler = new ExceptionHandler(dbException);
      exceptionHandler.logException(editingContext);
    }

    return fetchedObjects;
  }

  /**
   * Qualifier for records whose display dates are valid today; the default start and end dates
   * also match.
   *
   * @return default qualifier for today.
   */
  public static final EOQualifier defaultQualifierForToday() throws CVDataFormatException {
    // A record matches when its display window contains the current instant. A start or end equal
    // to the database default timestamp matches regardless of how that value compares with now.
    if (logger.isDebugEnabled()) {
      logger.debug("Using Default Qualifier for TODAY");
    }

    // now is taken once, so the start and end comparisons use the same instant.
    NSTimestamp now = new NSTimestamp();

    NSMutableArray startDateQualifiers = new NSMutableArray();
    startDateQualifiers.addObject(AbstractEO.lessOrEqualQualifier(displayStartDateKey(), now));
    // The default start timestamp is matched by equality, so a record keeping the default start is
    // treated as already started.
    startDateQualifiers.addObject(AbstractEO.equalsQualifier(displayStartDateKey(), DataBaseTypes.defaultStartDateTimestamp()));

    NSMutableArray endDateQualifiers = new NSMutableArray();
    endDateQualifiers.addObject(AbstractEO.greaterOrEqualQualifier(displayEndDateKey(), now));
    // The default end timestamp is matched by equality, so a record keeping the default end is
    // treated as not yet ended.
    endDateQualifiers.addObject(AbstractEO.equalsQualifier(displayEndDateKey(), DataBaseTypes.defaultEndDateTimestamp()));

    NSMutableArray dateQualifiers = new NSMutableArray();
    dateQualifiers.addObject(new EOOrQualifier(startDateQualifiers));
    dateQualifiers.addObject(new EOOrQualifier(endDateQualifiers));

    return new EOAndQualifier(dateQualifiers);
  }

	/**
   * Factory that returns published objects that meet the specific condition locale (locale can be <code>null</code>) and
   * great or equals to current date (<code>NSTimestamp</code>).
   * In addition, this factory returns published objects representing the following parameter:
   * 1- <b>publishedContentList</b> <code>NSArray</code> containing published structure from
   *                                PublishedStructure table.
   * 2- <b>sites</b> : <code>NSArray</code> If a site is provided, only the content belonging to
   *                   that site will be returned. If null, all content accross all sites will be returned.
   * 2- <b>securityTags</b> <code>securityTags</code> to be used when fetching the records.
   */

  public static NSArray publishedContentWithSecurity(EOEditingContext editingContext, Locale localeForContent,
          NSArray publishedContentList, NSArray sites, NSArray securityTags, EOQualifier dateRestrictions) {
    // Unlike the guid variant, this overload filters on all given sites through the views
    // relationship. It also skips security entirely when securityTags is null or empty.
    NSArray fetchedObjects = null;
    EOAndQualifier andQualifier = null;
		try {
      NSMutableArray qualifiers = new NSMutableArray();

      if ((publishedContentList != null) && (publishedContentList.count() > 0)) {
        // The pubs in this list must be ContentTextPub instances, because they are matched by
        // their guid.
        qualifiers.addObject(publishedIDQualifier(publishedContentList));
      }

      if (localeForContent != null) {
        qualifiers.addObject(
                AbstractEO.equalsQualifier(localeKey(), localeForContent));
      }

      if ((sites != null) && (sites.count() > 0)) {
        qualifiers.addObject(sitesQualifier(sites));
      }

      // Security tags are optional.
      if ((securityTags != null) && (securityTags.count() > 0)) {
        // An empty tag list applies no security restriction here. The null tag is not added
        // either.
        qualifiers.addObject(ContentText.securityTagsQualifier(securityTags));
      }

			if (dateRestrictions != null) {
				qualifiers.addObject(dateRestrictions);
			} else {
				qualifiers.addObject(defaultQualifierForToday());
			}

			andQualifier = new EOAndQualifier(qualifiers);

      fetchedObjects = AbstractEO.fetchWithQualifier(editingContext, eoEntityName(), andQualifier, false);

		} catch (CVDatabaseException dbException) {
			dbException.appendLogInfo("ContentTextPub.publishedContentWithSecurity()."
              + " Problem fetching ContentText records with values: Qualifier: ");
			dbException.appendLogInfo(andQualifier.toString());
			dbException.appendLogInfo("; Locale: ");
			dbException.appendLogInfo(String.valueOf(localeForContent));
			ExceptionHandler exceptionHandler = new ExceptionHandler(dbException);
			exceptionHandler.logException(editingContext);
		} catch (CVDataFormatException dataFormatException) {
			dataFormatException.appendLogInfo("ContentTextPub.publishedContentWithSecurity()."
              + " Problem assembling qualifier");
			dataFormatException.appendLogInfo(String.valueOf(andQualifier));
			dataFormatException.appendLogInfo("; Locale: ");
			dataFormatException.appendLogInfo(String.valueOf(localeForContent));
			ExceptionHandler exceptionHandler = new ExceptionHandler(dataFormatException);
			exceptionHandler.logException(editingContext);
		}
    return fetchedObjects;
  }

	/**
   * Factory that returns ContentTextPub records that meet the following criteria (null values are ignored):
   * 1.  Locale - The locale that the ContentText record must be supported in
   * 2.  ContentChannel - The content channel that the published text must belong to
   * 3.  Sites - An NSArray containing a list of sites that the pub records must be added in
   * 4.  Security Tags - An NSArray of security tags
   * 5.  Date Restrictions
   */
  public static NSArray publishedContentWithSecurity(EOEditingContext editingContext, Locale localeForContent,
          ContentChannel typeForContent, NSArray sites, NSArray securityTags, EOQualifier dateRestrictions) throws CVDatabaseException {
    NSArray fetchedObjects = null;
    EOAndQualifier andQualifier = null;

		try {
      NSMutableArray qualifiers = new NSMutableArray();

      // Every filter is optional. With all of them null, only the date qualifier restricts the
      // fetch.
      if (typeForContent != null) {
        qualifiers.addObject(
                AbstractEO.equalsQualifier(contentContentChannelKeypath(), typeForContent));
      }

      if (localeForContent != null) {
        qualifiers.addObject(
                AbstractEO.equalsQualifier(localeKey(), localeForContent));
      }

      if ((sites != null) && (sites.count() > 0)) {
        qualifiers.addObject(sitesQualifier(sites));
      }

      // Security tags are optional.
      if ((securityTags != null) && (securityTags.count() > 0)) {
        qualifiers.addObject(ContentText.securityTagsQualifier(securityTags));
      }

      if (dateRestrictions != null) {
        qualifiers.addObject(dateRestrictions);
      } else {
				qualifiers.addObject(defaultQualifierForToday());
      }

			andQualifier = new EOAndQualifier(qualifiers);

      fetchedObjects = AbstractEO.fetchWithQualifier(editingContext, eoEntityName(), andQualifier, false);

		} catch (CVDatabaseException dbException) {
			dbException.appendLogInfo("ContentTextPub.publishedContentWithSecurity()."
              + " Problem fetching ContentText records with values: Qualifier: ");
			dbException.appendLogInfo(andQualifier.toString());
			dbException.appendLogInfo("; Locale: ");
			dbException.appendLogInfo(String.valueOf(localeForContent));
			ExceptionHandler exceptionHandler = new ExceptionHandler(dbException);
			exceptionHandler.logException(editingContext);
		} catch (CVDataFormatException dataFormatException) {
			dataFormatException.appendLogInfo("ContentTextPub.publishedContentWithSecurity()."
              + " Problem assembling qualifier");
			dataFormatException.appendLogInfo(String.valueOf(andQualifier));
			dataFormatException.appendLogInfo("; Locale: ");
			dataFormatException.appendLogInfo(String.valueOf(localeForContent));
			ExceptionHandler exceptionHandler = new ExceptionHandler(dataFormatException);
			exceptionHandler.logException(editingContext);
		}
    return fetchedObjects;
  }

  /**
   * Factory that allows getting published ContentTextPub records read from database.
   * Note: This operates against the entire database.
   *
   * @param languageContext Specifies what language you would like the ContentText record returned in
   * @param typeForContent The content channel we're looking for text in
   * @param siteList The sites we want to look in
   *
   * @return An array containing all the content text records that are published and in the specified language and site ...
   */
  public static NSArray publishedContent(EOEditingContext editingContext, Locale languageContext, ContentChannel typeForContent, NSArray siteList) {
    // Every term is added unconditionally. A failure is logged into the exception but not
    // rethrown, and the method then returns null.
    NSMutableArray qualifiers = new NSMutableArray();

    qualifiers.addObject(sitesQualifier(siteList));
    qualifiers.addObject(AbstractEO.equalsQualifier(contentContentChannelKeypath(), typeForContent));
    qualifiers.addObject(AbstractEO.equalsQualifier(localeKey(), languageContext));


    NSArray fetchResults = null;
    try {
      fetchResults = AbstractEO.fetchWithQualifier(editingContext, eoEntityName(), new EOAndQualifier(qualifiers));
    } catch (CVDatabaseException dbException) {
      dbException.appendLogInfo("Failed to fetch published content text from ContentTextPub with the following values: \nSites:\n");
      dbException.appendLogInfo(siteList.toString());
      dbException.appendLogInfo("\nContentChannel:\n");
      dbException.appendLogInfo(typeForContent.toString());
      dbException.appendLogInfo("\nLocale:\n");
      dbException.appendLogInfo(languageContext.toString());
      ExceptionHandler exceptionHandler = new ExceptionHandler(dbException);
      exceptionHandler.logException(editingContext);
    }

    return fetchResults;
  }

	/**
   * Retrieve content text pub records with published date greater than (or equal to) the date parameter.
   *
   * @param locale Specifies what language you would like the ContentText record returned in
   * @param channel The content channel we're looking for text in
   * @param domain The owner site we want to look in
   * @param date The earliest published date
   *
   * @return An array containing all the content text records that are published and in the specified language and site ...
   */
	 public static NSArray publishedContentAfterDate(EOEditingContext ec, Locale locale, ContentChannel channel, Site domain, NSTimestamp date) throws CVDatabaseException {
    // The published date bound is inclusive. Channel, locale and owner site are all required as
    // equality terms.
    NSArray results = null;
    NSMutableArray args = new NSMutableArray();

    args.addObject(AbstractEO.equalsQualifier(contentContentChannelKeypath(), channel));
    args.addObject(AbstractEO.equalsQualifier(localeKey(), locale));
    args.addObject(AbstractEO.equalsQualifier(contentOwnerSiteKeypath(), domain));
		//Add date            
		args.addObject(AbstractEO.greaterOrEqualQualifier(publishedDateKey(), date));

    try {
      results = AbstractEO.fetchWithQualifier(ec, eoEntityName(), new EOAndQualifier(args));
    } catch (CVDatabaseException e) {
      e.appendLogInfo("ContentTextPub.publishedContentAfterDate() -- Unable to fetch contentTextPubs");
			throw e;
    }

    return results;
  }

  /**
   * Allows getting published ContentText records from database.  This operates against a specific content owner site.
   *
   * @param languageContext Specifies what language you would like the ContentText record returned in
   * @param typeForContent The content channel we're looking for text in
   * @param owner The owner site we want to look in
   *
   * @return An array containing all the content text records that are published and in the specified language and site wich belong(owner site) to
   * the passed in content channel.
   */
	 public static NSArray publishedContentForOwnerSiteAndContentChannel(EOEditingContext editingContext, Locale languageContext,
  ContentChannel typeForContent, Site owner) throws CVDatabaseException {

    NSMutableArray qualifiers = new NSMutableArray();

    qualifiers.addObject(AbstractEO.equalsQualifier(contentOwnerSiteKeypath(), owner));
    qualifiers.addObject(AbstractEO.equalsQualifier(contentContentChannelKeypath(), typeForContent));
    qualifiers.addObject(AbstractEO.equalsQualifier(localeKey(), languageContext));
    NSArray fetchResults = null;
    try {
      fetchResults = AbstractEO.fetchWithQualifier(editingContext, eoEntityName(), new EOAndQualifier(qualifiers));

    } catch (CVDatabaseException dbException) {
      dbException.appendLogInfo("Failed to fetch published content text from ContentTextPub with the following values: \nOwnerSite:\n");
      dbException.appendLogInfo(owner.toString());
      dbException.appendLogInfo("\nContentChannel:\n");
      dbException.appendLogInfo(typeForContent.toString());
      dbException.appendLogInfo("\nLocale:\n");
      dbException.appendLogInfo(languageContext.toString());
			throw dbException;
    }
    return fetchResults;
  }

  /**
   * This method will return ContentTextPub object that matches the objectID passed to this method.
   *
   * @param editingContext <code>EOEditingContext</code> used to fetch the record.
   * @param contentTextPubID <code>String objectID</code> representing the value that uniquely identify the objecy in the DB
   *
   * @return a <code>ContentTextPub</code> object from the DB.
   */
  public final static ContentTextPub objectForID(EOEditingContext editingContext, String contentTextPubID) throws CVDatabaseException {
		ContentTextPub recordFound = null;

    try {
      recordFound = null;

      // Pull it in from the database.
      if (recordFound == null) {
        recordFound = (ContentTextPub)AbstractEO.objectForID(editingContext, eoEntityName(), contentTextPubID);
      }
    } catch (CVDatabaseException dbException) {
      dbException.appendLogInfo("ContentTextPub.objectForID() contentTextPubID=" + contentTextPubID);
      throw dbException;
    }

    return recordFound;
  }

  /**
   * Builds a qualifier on the property called <B>displayStartDate</B>.
   *
   * @param displayStartDate (NSTimestamp) that represents the value to be used.
   *
   * @return <code>EOKeyValueQualifier</code> containing the <B>displayStartDate</B> qualification to be used.
   */
  public static EOKeyValueQualifier displayStartDateQualifier(NSTimestamp displayStartDate) {
    // Matches records whose display start is on or after the given value. This is the opposite
    // direction from the "valid now" check in defaultQualifierForToday.
    return AbstractEO.greaterOrEqualQualifier(displayStartDateKey(), displayStartDate);
  }

  /**
   * Builds a qualifier on the property called <B>displayEndDate</B>.
   *
   * @param displayEndDate (NSTimestamp) that represents the value to be used.
   *
   * @return <code>EOKeyValueQualifier</code> containing the <B>displayEndDate</B> qualification to be used.
   */
  public static EOKeyValueQualifier displayEndDateQualifier(NSTimestamp displayEndDate) {
    // Matches records whose display end is on or before the given value. Used together with
    // displayStartDateQualifier, it keeps windows that lie entirely inside the range.
    return AbstractEO.lessOrEqualQualifier(displayEndDateKey(), displayEndDate);
  }

  /**
   * This factory returns <code>NSArray</code> containing <code>ContentTextPub</code> objects from a cross-reference multiple values search.
   * @param keys <code>NSArray</code> of primary keys to be searched.
   * @param startDate earliest display start date.
   * @param endDate latest display end date.
   * @param categories <code>NSArray</code> of categorization tags to be searched.
   * @param sites <code>NSArray</code> of site tags to be searched.
   * @param sortCode <code>LookupCode</code> representing how the user wants to sort the result.
   * @param useOrForTopic if false, the results are additionally filtered by the categories.
   *
   * @return <code>NSArray</code> filled by <code>ContentTextPub</code> objects.
   */
  public static NSArray searchResultsForPrimaryKeysAndValues(EOEditingContext ec, NSArray keys, NSTimestamp startDate,
    NSTimestamp endDate, NSArray categories, NSArray sites, LookupCode sortCode, boolean useOrForTopic
  ) throws CVDatabaseException {
    // With keys null or empty, the key term is an OR with no entries.
    NSMutableArray qualifiers = new NSMutableArray();
    EOOrQualifier recordIDQualifier = null;
    NSMutableArray keyQualifiers = new NSMutableArray();
    if (keys != null) {
      int i = keys.count();
      while (i > 0) {
        keyQualifiers.addObject(AbstractEO.equalsQualifier(AbstractEO.guidKey(), keys.objectAtIndex(--i)));
      }
    }
    recordIDQualifier = new EOOrQualifier(keyQualifiers);
    qualifiers.addObject(recordIDQualifier);

    if (categories != null && categories.count() > 0) {
      // Categories are matched by tag object ID prefix, so child categories also match.
      qualifiers.addObject(ContentText.categorizationTagsObjectIDQualifier(categories));
    }

    if (sites != null && sites.count() > 0) {
      qualifiers.addObject(ContentText.sitesObjectIDQualifier(sites));
    }

    if (startDate != null) {
      qualifiers.addObject(displayStartDateQualifier(startDate));
    }

    if (endDate != null) {
      qualifiers.addObject(displayEndDateQualifier(endDate));
    }

    EOAndQualifier finalAndQualifier = new EOAndQualifier(qualifiers);

    NSArray tempResults = AbstractEO.fetchWithQualifier(ec, eoEntityName(), finalAndQualifier);

    // The set drops any object returned more than once. It also discards the fetch order, so
    // results are unordered unless a sortCode is given.
    NSMutableSet resSet = new NSMutableSet();
    resSet.addObjectsFromArray(tempResults);

    NSArray uniqueList = resSet.allObjects();
    // With useOrForTopic false, the deduplicated list is filtered again by the categories.
    if (!useOrForTopic) { uniqueList = ContentText.filterContentTextArrayByTags(ec, categories, uniqueList); }

    NSArray finalArray = null;
    if (sortCode != null) {
      EOSortOrdering sortOrdering = null;
      // Sort codes are compared by reference. They must be the same instances that LookupCode
      // returns for this ec.
      if (sortCode == LookupCode.searchResultSortStartDateLookupCode(ec)) {
        sortOrdering = EOSortOrdering.sortOrderingWithKey(displayStartDateKey(), EOSortOrdering.CompareAscending);
      } else if (sortCode == LookupCode.searchResultSortMostPopularLookupCode(ec)) {
        // No sort ordering for most popular.
      } else if (sortCode == LookupCode.searchResultSortMasterIdentifierLookupCode(ec)) {
        sortOrdering = EOSortOrdering.sortOrderingWithKey(indexMasterIdentifiersKey(), EOSortOrdering.CompareAscending);
      }

      finalArray = EOSortOrdering.sortedArrayUsingKeyOrderArray(uniqueList, (sortOrdering == null ? new NSArray() : new NSArray(sortOrdering)));
    } else {
      finalArray = uniqueList;
    }

    return finalArray;
  }

  public static NSArray childrenForParentAndType(EOEditingContext ec, Content rootNode, ContentChannel aType) throws CVDatabaseException {
    NSArray fetchedObjects = null;

    NSMutableArray qualifiers = new NSMutableArray();

    try {
      qualifiers.addObject(AbstractEO.equalsQualifier(contentParentKeypath(), rootNode));
      qualifiers.addObject(AbstractEO.equalsQualifier(contentContentChannelKeypath(), aType));

      EOAndQualifier andQualifier = new EOAndQualifier(qualifiers);

      fetchedObjects = AbstractEO.fetchWithQualifier(ec, eoEntityName(), andQualifier);
    } catch (CVDatabaseException t) {
      CVDatabaseException exception = new CVDatabaseException(t);
      exception.appendLogInfo("ContentText.childrenForParentAndType() rootNode=" + rootNode + "; contentchannel=" + aType);
      throw exception;
    }

    return fetchedObjects;
  }

  public static NSArray valuesForContentIDs(EOEditingContext editingContext, Locale localeForText, NSArray contentIDList) throws CVDatabaseException {
    // Every element of contentIDList must be a String content ID. The IDs are ORed together, then
    // ANDed with the locale.
    NSArray fetchedObjects = null;

		try {
			NSMutableArray qualifierList = new NSMutableArray();

			String nextContentID = null;
			int i = contentIDList.count();

			while (i > 0) {
				nextContentID = (String)contentIDList.objectAtIndex(--i);
	      qualifierList.addObject(AbstractEO.equalsQualifier(contentIDNonClassKey(), nextContentID));
			}

      EOOrQualifier contentTextListQualifier = new EOOrQualifier(qualifierList);

      qualifierList = null;
			qualifierList = new NSMutableArray();
      qualifierList.addObject(contentTextListQualifier);

      qualifierList.addObject(AbstractEO.equalsQualifier(localeKey(), localeForText));

      EOAndQualifier fetchQualifier = new EOAndQualifier(qualifierList);

			fetchedObjects = AbstractEO.fetchWithQualifier(editingContext, eoEntityName(), fetchQualifier);
		} catch (CVDatabaseException t) {
			CVDatabaseException e = new CVDatabaseException(t);
			e.appendLogInfo("ContentText.valuesForContentIDListInLocale() locale=");
			e.appendLogInfo(localeForText.toString());
			e.appendLogInfo("; contentIDList=");
			e.appendLogInfo(contentIDList.toString());
			throw e;
		}

    return fetchedObjects;
  }

  /**
   * Escapes single quotes for use inside a quoted SQL literal.
   */
  private static String sqlLiteral(String value) {
    // Doubles each single quote. For example, it's becomes it''s. A null value is returned as
    // null.
    return value == null ? null : value.replace("'", "''");
  }

  public static Vector exportData(String contentchannelid,String rootSiteId, Connection conn, IProgressStatus status, ExportStreamHandler esh){
    Vector results = null;
    if(contentchannelid != null){
	  long four = SQLGenerator.generateXMLForResultSet( "SELECT * FROM CONTENTTEXTPUB WHERE CONTENTID IN (SELECT RECORDID FROM CONTENT WHERE CONTENTCHANNELID='"+sqlLiteral(contentchannelid.trim())+"'  AND ROOTSITEID='"+sqlLiteral(rootSiteId)+"')", conn, status, esh);
	  // The pub security tag, pub site and pub tag rows are exported only when the pub query
	  // reported a positive result. All four queries share the same channel and root site filter.
	  if(four>0){
	    SQLGenerator.generateXMLForResultSet( "SELECT * FROM PUBSECURITYTAG  WHERE PUBID IN (SELECT RECORDID FROM CONTENTTEXTPUB WHERE CONTENTID IN (SELECT RECORDID FROM CONTENT WHERE CONTENTCHANNELID='"+sqlLiteral(contentchannelid.trim())+"'  AND ROOTSITEID='"+sqlLiteral(rootSiteId)+"'))", conn, status, esh);
	    SQLGenerator.generateXMLForResultSet( "SELECT * FROM PUBSITE  WHERE PUBID IN (SELECT RECORDID FROM CONTENTTEXTPUB WHERE CONTENTID IN (SELECT RECORDID FROM CONTENT WHERE CONTENTCHANNELID='"+sqlLiteral(contentchannelid.trim())+"'  AND ROOTSITEID='"+sqlLiteral(rootSiteId)+"'))", conn, status, esh);
	    SQLGenerator.generateXMLForResultSet( "SELECT * FROM PUBTAG  WHERE PUBID IN (SELECT RECORDID FROM CONTENTTEXTPUB WHERE CONTENTID IN (SELECT RECORDID FROM CONTENT WHERE CONTENTCHANNELID='"+sqlLiteral(contentchannelid.trim())+"'  AND ROOTSITEID='"+sqlLiteral(rootSiteId)+"'))", conn, status, esh);
	  }
	}
	return results;
  }

  /**
   * Parameter positions must match the column order of the prepared statements that helper returns
   * for each name. The pub row is written first, then its site, tag and security tag rows, and
   * finally the content values.
   */
  public static void importData(ContentImportWrapper wrapper, PreparedStatementHelper helper) throws Exception {
    PreparedStatement stmt = helper.getStatement("ContentTextPub");
    stmt.setString(1, wrapper.getContentID());
    stmt.setString(2, wrapper.getContentTextID());
    // Truncate MI values > 3999 chars
    String masterid = wrapper.getMasterIdentifier();
    // The master identifier is trimmed first, then cut to its first 3999 characters. A
    // 4200-character value keeps characters 0 to 3998. A null value is written as null.
    if(masterid != null){
      masterid = masterid.trim();
      if(masterid.length()>3999){
        masterid = masterid.substring(0,3999);
      }
    }
    stmt.setString(3, masterid);
    stmt.setString(4, wrapper.getLocaleID());
    stmt.setString(5, wrapper.getPriorityID());
    // Positions 6 and 10 both get the import time, not values from the wrapper.
    stmt.setTimestamp(6, new NSTimestamp());
    stmt.setString(7, wrapper.getContentTextPubID());
    stmt.setTimestamp( 8,wrapper.getDateAdded() );
    stmt.setTimestamp( 9,wrapper.getDateModified() );
    stmt.setTimestamp( 10,new NSTimestamp() );
    stmt.setTimestamp( 11,wrapper.getDisplayEndDate() );
    stmt.setTimestamp( 12,wrapper.getDisplayStartDate() );
    stmt.setTimestamp( 13,wrapper.getEventEndDate() );
    stmt.setTimestamp( 14,wrapper.getEventStartDate() );
	stmt.setString(15, wrapper.getDocumentID());
    stmt.setString(16, wrapper.getOwnerID());
    stmt.setString(17, wrapper.getOwnerName());
    stmt.executeUpdate();

    stmt = helper.getStatement("PUBSITE");
    // Each selected site inserts one PUBSITE row by reusing the same statement. With no sites, no
    // rows are written.
    if(wrapper.getSelectedSites()!=null&&wrapper.getSelectedSites().count()>0){
		Enumeration e = wrapper.getSelectedSites().objectEnumerator();
      while(e.hasMoreElements()){
		stmt.setString(1, wrapper.getContentTextPubID());
		stmt.setString(2, ((Site)e.nextElement()).guid());
		stmt.executeUpdate();
	  }
	}


   stmt = helper.getStatement("PUBTAG");
    if(wrapper.getSelectedContentTags()!=null&&wrapper.getSelectedContentTags().count()>0){
		Enumeration e = wrapper.getSelectedContentTags().objectEnumerator();
		while(e.hasMoreElements()){
			stmt.setString(1, wrapper.getContentTextPubID());
			String ttt = ((Tag)e.nextElement()).guid();
			stmt.setString(2, ttt);
			stmt.executeUpdate();
		}
	}

	stmt = helper.getStatement("PUBSECURITYTAG");
	if(wrapper.getSelectedSecurityTags()!=null&&wrapper.getSelectedSecurityTags().count()>0){
		Enumeration e = wrapper.getSelectedSecurityTags().objectEnumerator();
		while(e.hasMoreElements()){
			stmt.setString(1, wrapper.getContentTextPubID());
			stmt.setString(2, ((Tag)e.nextElement()).guid());
			stmt.executeUpdate();
		}
	}else{//Importing all content in PUBSECURITYTAG with Default Security Tag
		// Without selected security tags, exactly one security tag row is still written. Every
		// imported pub therefore has at least one.
		stmt.setString(1,wrapper.getContentTextPubID());
		stmt.setString(2,"-5");
		stmt.executeUpdate();
    }

	  // Content values are imported only after all the pub rows above have been written.
	  ContentValue.importData(wrapper,helper);

	}

	@Override
   	public String xml() {
		String result = null;

		// Returns null when there is no XML data.
		if (super.xmlData() != null) {
			result = super.xmlData().xml();
		}

		return result;
	}

	@Override
	public Number majorVersion() {
		return contentText().majorVersion();
	}

	@Override
	public Number minorVersion() {
		return contentText().minorVersion();
	}

	@Override
	public String userName() {
		return contentText().userName();
	}

	@Override
	public String userID() {
		return contentText().userID();
	}


	/**
   *  Method that gets called during validation insert. Right before the actual insert.
   *  It will set the dateCreated to be the same as the one from the contentText.
   *
   */
	@Override
	public void validateForInsert() {
		// The create date is copied from the content text before the superclass validation runs.
		// An insert without a content text fails with IllegalStateException.
		if (contentText() != null) {
			super.setCreateDate(contentText().createDate());
			super.validateForInsert();
			return;
		}
		//still here? It means there was a problem. Toss anexception
		throw new IllegalStateException("ContentTextPub record does not have a contentText relationship assigned");


	}
	
   /**
   * get the ContentTextPub for the given docID
   *
   * @param ec    editing context
   * @param repository  the repository
   * @param docID ID of the document
   * @param locale the locale
   *
   * @return ContentTextPub or null
   *
   */
   public static ContentTextPub getContentTextPubForDocumentID(
			EOEditingContext ec,
			Site             repository,
			String           docID,
			Locale           locale
	)
      throws CVDatabaseException {
      ContentTextPub ctp = null;

      // A null docID or repository returns null without querying. A null locale is still passed to
      // the equality qualifier.
      if (docID != null && repository != null) {
        NSMutableArray args = new NSMutableArray();

        args.addObject(AbstractEO.equalsQualifier(contentOwnerSiteKeypath(), repository));
        args.addObject(AbstractEO.equalsQualifier(documentIDKey(), docID));
		args.addObject(AbstractEO.equalsQualifier(localeKey(), locale));

        EOAndQualifier qualifier = new EOAndQualifier(args);
        NSArray results = AbstractEO.fetchWithQualifier(ec, eoEntityName(), qualifier);

        if (results != null && results.count() > 0) {
          ctp = (ContentTextPub) results.objectAtIndex(0);

          // When several pubs match, the first one in fetch order is returned and a warning is
          // logged.
          if (results.count() > 1) {
            logger.warn("ContentTextPub.getContentTextPubForDocumentID() Found multiple content text pub records with the same documentid. Using first one. DOC ID = "+ docID);
          }
        }
      }

      return ctp;
    }

	/**
   * get the ContentTextPub for the given contentID
   *
   * @param ec    editing context
   * @param repository  the repository
   * @param contentID ID of the content
   * @param locale the locale
   *
   * @return ContentTextPub or null
   *
   */
   public static ContentTextPub getContentTextPubForContentID(
			EOEditingContext ec,
			Site             repository,
			String           contentID,
			Locale		     locale
	)
      throws CVDatabaseException {
      ContentTextPub ctp = null;

      // A null contentID or repository returns null without querying.
      if (contentID != null && repository != null) {
        NSMutableArray args = new NSMutableArray();

        args.addObject(AbstractEO.equalsQualifier(contentOwnerSiteKeypath(), repository));
        args.addObject(AbstractEO.equalsQualifier(contentIDNonClassKey(), contentID));
		args.addObject(AbstractEO.equalsQualifier(localeKey(), locale));

        EOAndQualifier qualifier = new EOAndQualifier(args);
        NSArray results = AbstractEO.fetchWithQualifier(ec, eoEntityName(), qualifier);

        if (results != null && results.count() > 0) {
          ctp = (ContentTextPub) results.objectAtIndex(0);

          if (results.count() > 1) {
            logger.warn("ContentTextPub.getContentTextPubForContentID() Found multiple content text pub records with the same contentid. Using first one. Content ID = "+ contentID);
          }
        }
      }

      return ctp;
    }

	/**
   * get the ContentTextPub for the given content
   *
   * @param ec    editing context
   * @param content  the content
   * @param locale the locale
   *
   * @return ContentTextPub or null
   *
   */
   public static ContentTextPub getContentTextPubForContent(
			EOEditingContext ec,
			Content          content,
			Locale		     locale
	)throws CVDatabaseException {
      ContentTextPub ctp = null;

      // A null content returns null without querying.
      if (content != null) {
        NSMutableArray args = new NSMutableArray();

        args.addObject(AbstractEO.equalsQualifier(contentKey(), content));
		    args.addObject(AbstractEO.equalsQualifier(localeKey(), locale));

        EOAndQualifier qualifier = new EOAndQualifier(args);
        NSArray results = AbstractEO.fetchWithQualifier(ec, eoEntityName(), qualifier);

        if (results != null && results.count() > 0) {
          ctp = (ContentTextPub) results.objectAtIndex(0);

          if (results.count() > 1) {
            logger.warn("ContentTextPub.getContentTextPubForContent() Found multiple content text pub records for content. Using first one. Content ID = "+ content.guid());
          }
        }
      }

      return ctp;
  }
  
  	/**
   * Return the latest version content text for the same content and specified Locale
   * 
   * @param locale
   * @return content text or null.
   *
   * @throws CVDatabaseException  wrapper for any CVException
   *
   */
  public ContentText latestContentTextForLocale(Locale locale) throws CVDatabaseException {
    ContentText ct = null;

    try {
			NSMutableArray qualifiers = new NSMutableArray();

			qualifiers.addObject(ContentText.latestVersionQualifier());
			// content() must be set, because its guid selects the content text rows.
			qualifiers.addObject(AbstractEO.equalsQualifier(ContentText.contentIDNonClassKey(), content().guid()));
			qualifiers.addObject(ContentText.localeQualifier(locale));

			EOAndQualifier andQualifier = new EOAndQualifier(qualifiers);
			NSArray result = AbstractEO.fetchWithQualifier(super.editingContext(), ContentText.eoEntityName(), andQualifier, false);

      if (result != null && result.count() > 0) {
        ct = (ContentText)result.objectAtIndex(0);
      }
    } catch (CVDatabaseException dbException) {
      dbException.appendLogInfo("ContentTextPub.latestContentTextForLocale() Unable to fetch LatestVersion contentText");
      throw dbException;
    }

    return ct;
	}

	/**
   * Return content text for the same content and specified Locale
   * 
   * @param locale
   * @return content text or null.
   *
   * @throws CVDatabaseException  wrapper for any CVException
   *
   */
	public ContentText contentTextForLocale(Locale locale) throws CVDatabaseException {
    ContentText ct = null;

    // Unlike latestContentTextForLocale, a fetch failure is not rethrown here. The method returns
    // null instead.
    try {
			NSMutableArray qualifiers = new NSMutableArray();

			qualifiers.addObject(AbstractEO.equalsQualifier(ContentText.contentIDNonClassKey(), content().guid()));
			qualifiers.addObject(ContentText.localeQualifier(locale));

			EOAndQualifier andQualifier = new EOAndQualifier(qualifiers);
			NSArray result = AbstractEO.fetchWithQualifier(super.editingContext(), ContentText.eoEntityName(), andQualifier, false);

      if (result != null && result.count() > 0) {
        ct = (ContentText)result.objectAtIndex(0);
      }
    } catch (CVDatabaseException dbException) {
      dbException.appendLogInfo("ContentTextPub.contextTextForLocale() unable to fetch contentText");
    }

    return ct;
	}
  
	/**
   * Return the published content text of the top most ancestor content for the given locale.
   * This can also be the current content.
   * 
   * @param locale
   * @return published content text
   *
   * @throws CVDatabaseException
   *
   */
  public ContentText topContentTextForLocale(Locale locale) throws CVDatabaseException {
    // Walks up the parent links to the root content, then asks the root for its published text.
    // Content with no parent uses itself.
    Content c = content();
    
    while(c.parent() != null) {
      c = c.parent();
    }
    
    return c.getPublishedContentTextForLocale(locale);
  }
  
  /**
   * A single content gives a plain equality term, and a longer list gives an OR. A null list gives
   * a null qualifier, and an empty list gives an OR with no terms.
   */
  private static EOQualifier contentQualifier(NSArray contentList) {
    NSMutableArray qualifiers = null;
    EOQualifier contentQualifier = null;

    if (contentList != null) {
      if (contentList.count() == 1) {
        contentQualifier = AbstractEO.equalsQualifier(contentKey(), contentList.objectAtIndex(0));
      } else {
        qualifiers = new NSMutableArray();

        int i = contentList.count();
        while (i > 0) { qualifiers.addObject(AbstractEO.equalsQualifier(contentKey(), contentList.objectAtIndex(--i))); }

        contentQualifier = new EOOrQualifier(qualifiers);
      }
    }

    return contentQualifier;
  }
  
  /**
   * Get a list of published content texts to match the list of incoming content records for the given locale.
   * 
   * @param ec
   * @param contentList
   * @param aLocale
   * @param fetchLimit
   * @return 
   */
  public static NSArray<ContentTextPub> publishedContentTextsForContentListAndLocale(
    EOEditingContext ec, NSArray contentList, Locale aLocale, int fetchLimit
  ) throws CVDatabaseException {
    String methodName = "ContentTextPub.publishedContentTextsForContentListAndLocale()";
    NSArray<ContentTextPub> finalArray = null;
    // A limit of zero or below falls back to DEFAULT_MAX_RECORDS, i.e. 100.
    if (fetchLimit <= 0) {
      fetchLimit = DEFAULT_MAX_RECORDS;
    }
    try {
      NSMutableArray qualifiers = new NSMutableArray();

      qualifiers.addObject(contentQualifier(contentList));
      qualifiers.addObject(localeQualifier(aLocale));

      EOAndQualifier andQualifier = new EOAndQualifier(qualifiers);

      finalArray = (NSArray<ContentTextPub>)AbstractEO.fetchWithQualifierAndSortOrdering(ec, eoEntityName(), andQualifier, null, false, fetchLimit);

    } catch (CVDatabaseException dbException) {
      dbException.appendLogInfo(methodName + " unable to perform fetch");
      throw dbException;
    }

    return finalArray;
  }
  
  /**
   * Get a list of published and sorted content text's to match the list of incoming content records for the given locale.
   * 
   * @param ec
   * @param contentList
   * @param aLocale
   * @param fetchLimit
   * @param orderings
   * @return 
   */
  public static NSArray<ContentTextPub> publishedSortedContentTextsForContentListAndLocale(
    EOEditingContext ec, NSArray contentList, Locale aLocale, int fetchLimit, NSArray<EOSortOrdering> orderings
  ) throws CVDatabaseException {
    String methodName = "ContentTextPub.publishedSortedContentTextsForContentListAndLocale()";
    NSArray<ContentTextPub> finalArray = null;
    if (fetchLimit <= 0) {
      fetchLimit = DEFAULT_MAX_RECORDS;
    }
    try {
      NSMutableArray qualifiers = new NSMutableArray();

      qualifiers.addObject(contentQualifier(contentList));
      qualifiers.addObject(localeQualifier(aLocale));
      // When ordering by the metrics count, only the default ContentMetrics row is matched, so the
      // count sort uses that row alone.
      if (orderingsHaveMostPopular(orderings)) {
        qualifiers.addObject(defaultMetricQualifier());
      }

      EOAndQualifier andQualifier = new EOAndQualifier(qualifiers);

      finalArray = (NSArray<ContentTextPub>)AbstractEO.fetchWithQualifierAndSortOrdering(ec, eoEntityName(), andQualifier, orderings, false, fetchLimit);

    } catch (CVDatabaseException dbException) {
      dbException.appendLogInfo(methodName + " unable to perform fetch");
      throw dbException;
    }

    return finalArray;
  }  
  
  /**
   * Get a qualifier for filtering just on the default ContentMetrics object for a ContentTextPub
   * 
   * @return 
   */
  public static EOQualifier defaultMetricQualifier() {
    return AbstractEO.equalsQualifier(contentContentMetricsIsDefaultKeypath(), AbstractEO.yes());
  }
  
  /**
   * Get a basic Locale EOKeyValueQualifier 
   * @param aLocale
   * @return 
   */
  public static EOKeyValueQualifier localeQualifier(Locale aLocale) {
    return new EOKeyValueQualifier(AbstractLocaleResource.localeKey(), EOQualifier.QualifierOperatorEqual, aLocale);
  }
  
  /**
   * Utility method that looks thru passed in sort ordering list and returns true if
   * one of the keys is ContentMetrics.count.
   * 
   * @param orderings
   * @return 
   */
  private static boolean orderingsHaveMostPopular(NSArray<EOSortOrdering> orderings) {
    // Matching is by exact key string. An ordering on a differently written path to the same count
    // is not detected.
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
   * General purpose method for retrieval of ContentTextPub records.
   * 
   * @param callerEC
   * @param contentChannel
   * @param locale
   * @param displayDatesValidNow
   * @param mode
   * @param startDate
   * @param endDate
   * @param updatedSince
   * @param views
   * @param categories
   * @param useHierarchialCategories
   * @param userGroups
   * @param caselinks
   * @param orderings
   * @param maxRecords
   * @return 
   */
  public static NSArray<ContentTextPub> publishedContentTextPubList(
    EOEditingContext callerEC, ContentChannel contentChannel, Locale locale, boolean displayDatesValidNow, ContentText.DisplayDateFilterMode mode,
    NSTimestamp startDate,  NSTimestamp endDate,  NSTimestamp updatedSince, NSArray<Site> views, NSArray<Tag> categories,  
    boolean useHierarchialCategories,  NSArray<Tag> userGroups, NSArray<CaseLink> caselinks, NSArray<EOSortOrdering> orderings, int maxRecords
  ) throws CVDatabaseException {
    // At least one of these filters is required. Locale, views and displayDatesValidNow alone do
    // not count, so a call with only those throws before any fetch.
    if (contentChannel == null && startDate == null && endDate == null && updatedSince == null && categories == null
        && userGroups == null && caselinks == null) {
      throw new IllegalArgumentException("At least one filter must be specified");
    }

    // Views are mandatory because the site qualifier below is always added.
    if (views == null || views.size() == 0) {
      throw new IllegalArgumentException("Views must not be null or empty");
    }
    
    // When sorting on most popular or priority, the fetch runs in a separate action editing context
    //  with local instances of the filter objects.
    EOEditingContext ec = callerEC;
    boolean ecLocked = false;
    try {
      // On this path the action editing context is locked here. It is unlocked in the finally
      // block only if the lock call returned true.
      if (sortByMostPopularOrPriority(orderings)) {
        ec = EOFactory.actionEditingContext();
        // From here until the fetch, every filter object is swapped for its local instance in the
        // action context. Any new filter parameter added on this path must be localized the same
        // way.
        ecLocked = EOFactory.lock(ec);
        if(contentChannel != null){
          contentChannel = (ContentChannel)EOUtilities.localInstanceOfObject(ec, contentChannel);   
        }
        if (locale != null) {
          locale = (Locale)EOUtilities.localInstanceOfObject(ec, locale);
        }
        if (views != null) {
          views = (NSArray<Site>)EOUtilities.localInstancesOfObjects(ec, views);
        }

        if (categories != null) {
          categories = (NSArray<Tag>)EOUtilities.localInstancesOfObjects(ec, categories);
        }

        if (userGroups != null) {
          userGroups = (NSArray<Tag>)EOUtilities.localInstancesOfObjects(ec, userGroups);
        }

        if (caselinks != null) {
          caselinks = (NSArray<CaseLink>)EOUtilities.localInstancesOfObjects(ec, caselinks);
        }        
      }
      
      NSArray<ContentTextPub> wanted = null;
      NSMutableArray qualifiers = new NSMutableArray();

      if (contentChannel != null) {
        qualifiers.addObject(contentChannelQualifier(contentChannel));
      }

      if (locale != null) {
        qualifiers.addObject(localeQualifier(locale));
      }

      // Restrict to display dates valid now if requested.
      if (displayDatesValidNow) {
        try {
          qualifiers.addObject(defaultQualifierForToday());
        } catch (CVDataFormatException e) {
          throw new CVDatabaseException(e);
        }
      }

      // Check for date boundaries next.
      if (startDate != null && endDate != null) {
        // Both dates must be given for any range filter. With only one of them, no date range is
        // applied.
        switch (mode) {
          // This mode matches records whose display window overlaps the range. The default branch
          // only checks that the start date falls inside the range.
          case VALIDATE_DATES_IN_RANGE:
            try {
              qualifiers.addObject(validateDisplayDatesInRange(startDate, endDate));
            } catch (CVDataFormatException e) {
              throw new CVDatabaseException(e);
            }
            break;
          default:
            qualifiers.addObject(validateDisplayStartDateInRangeQualifier(startDate, endDate));
            break;
        }
      }

      if (updatedSince != null) {
        // Filter ONLY on the contentrecord modification date
        qualifiers.addObject(AbstractEO.greaterOrEqualQualifier(dateModifiedKey(), updatedSince));
      }

      // Now the site qualifier.
      qualifiers.addObject(QualifierDelegate.sitesObjectIDQualifier(views, pubSiteListSiteObjectIDKeypath()));

      // And categories.
      if (categories != null && categories.size() > 0) {
        if (useHierarchialCategories) {
          qualifiers.addObject(categorizationTagsObjectIDQualifier(categories));
        } else {
          qualifiers.addObject(categorizationTagsQualifier(categories));
        }
      }
      
      // And user groups.
      if (userGroups != null && userGroups.size() > 0) {
          // The null security tag is always added to the OR. Content carrying that tag is returned
          // for any user group list.
          qualifiers.addObject(securityTagsQualifierIncludeNullTagIfNotPresent(ec, userGroups));
      }

      // And case links.
      if (caselinks != null && caselinks.size() > 0) {
        // Each case link becomes a separate AND term. A pub must be linked to every given case
        // link, not just one of them.
        for (CaseLink caselink : caselinks) {
          qualifiers.addObject(AbstractEO.equalsQualifier(contentCaseLinkContentsCaseLinkKeypath(), caselink));
        }
      }

      // A limit below 1 falls back to DEFAULT_MAX_RECORDS. For example, 0 or -5 both become 100.
      if(maxRecords < 1) {
        maxRecords = DEFAULT_MAX_RECORDS;
      }

      EOAndQualifier andQualifier = new EOAndQualifier(qualifiers);
      // When sorting on most popular or priority, fetch raw rows including the sort key paths and
      //  turn them into faults in the caller's editing context.
      if (sortByMostPopularOrPriority(orderings)) {
        NSMutableArray<String> keyPaths =  new NSMutableArray<String>();
        keyPaths.add(AbstractEO.guidKey());
        keyPaths.add(contentContentMetricsCountKeypath());
        keyPaths.add(prioritySystemValueKeypath());
        NSArray<NSDictionary> wantedIDs = null;
        wantedIDs = AbstractEO.fetchWithQualifierAndSortOrderingWithRelationships(ec, eoEntityName(), andQualifier, orderings, true, maxRecords, keyPaths);
        wanted = new NSMutableArray();
        for (NSDictionary rawRow : wantedIDs) {
          // Each raw row becomes a fault registered in callerEC. The returned objects therefore
          // belong to the caller's context, not the action context that is unlocked in the finally
          // block.
          wanted.add((ContentTextPub)callerEC.faultForRawRow(rawRow, eoEntityName()));
        }
      } else {
        // Without a popularity or priority ordering, the fetch runs directly in the caller's
        // context and no lock is taken.
        wanted = AbstractEO.fetchWithQualifierAndSortOrdering(callerEC, eoEntityName(), andQualifier, orderings, true, maxRecords);
      }

      return wanted;
    } finally {
      // The unlock is guarded by ecLocked, so the caller's own context is never unlocked here.
      if (ecLocked) {
        EOFactory.unlock(ec);
      }
    }
  }
  
  /**
   * Returns an EOOrQualifier based upon the passed in categories array.
   * 
   * @param categoryTags
   * @return 
   */
  public static EOOrQualifier categorizationTagsQualifier(NSArray categoryTags) {
    NSMutableArray qualifiers = null;
    EOOrQualifier tagQualifier = null;
            
    if (categoryTags != null) {
      qualifiers = new NSMutableArray();

      int i = categoryTags.count();
      while (i > 0) { qualifiers.addObject(AbstractEO.equalsQualifier(categoriesKey(), categoryTags.objectAtIndex(--i))); }

      tagQualifier = new EOOrQualifier(qualifiers);
    }

    return tagQualifier;
  }
  
  /**
   * Return date based on displayStartDate only.
   * @return 
   */
  public static EOQualifier validateDisplayStartDateInRangeQualifier(NSTimestamp start, NSTimestamp end) {
    // Only the display start date is checked, inclusively on both ends. The display end date is
    // ignored.
    NSMutableArray startDateQualifiers = new NSMutableArray();

    startDateQualifiers.add(displayStartDateQualifier(start));
    startDateQualifiers.add(AbstractEO.lessOrEqualQualifier(displayStartDateKey(), end));

    return new EOAndQualifier(startDateQualifiers);
  }
  
  /**
   * Returns a LIKE qualifier on the tag object IDs, keeping only the broadest object ID prefixes
   * so that child tags match as well.
   * @param tags
   * @return 
   */
  public static EOQualifier categorizationTagsObjectIDQualifier(NSArray tags) {
    // Builds one LIKE term per kept object ID, keeping only the shortest prefixes, so a tag and
    // all of its descendants match through a single term. The qualifier is null when tags is null.
    // For an empty array it is an OR with no terms.
    NSMutableArray qualifiers = null;
    NSMutableArray objectIDArray = new NSMutableArray();
    EOQualifier tagQualifier = null;

    if (tags != null) {
      qualifiers = new NSMutableArray();

      int i = tags.count();
      // Tags are read from the end of the array backwards. For input objectIDs "abc" then "ab",
      // "ab" is read first and kept. When "abc" is read, it starts with "ab", so it is dropped.
      // The result is one term, LIKE "ab*".
      while (i > 0) {
        String tagObjectID = ((Tag)tags.objectAtIndex(--i)).objectID();
        boolean found = false;

        if(objectIDArray == null || objectIDArray.count() <= 0) {
          if (!objectIDArray.containsObject(tagObjectID)) { objectIDArray.addObject(tagObjectID); }
        } else {
          int j = objectIDArray.count();
          while (j > 0) {
            String candidate = (String)objectIDArray.objectAtIndex(--j);

            // The prefix test is plain string comparison. A kept "ab" therefore also covers an
            // unrelated ID such as "abz".
            if (tagObjectID.startsWith(candidate)) {
              // The new value being sought is more specific.
              found = true;
            } else if (candidate.startsWith(tagObjectID)) {
              // The value already in the list is more specific than the one being applied.
              objectIDArray.removeObject(candidate);
              if (!objectIDArray.containsObject(tagObjectID)) { objectIDArray.addObject(tagObjectID); }
              found = true;
            }
          }

          // Check whether we found one or not. If we haven't already seen this value add it.
          if (!found && !objectIDArray.containsObject(tagObjectID)) {
            objectIDArray.addObject(tagObjectID);
          }
        }
      }

      if(objectIDArray != null){
        int i1 = objectIDArray.count();
        while (i1 > 0) {
          String stringID = (String)objectIDArray.objectAtIndex(--i1);
          // The "*" wildcard turns each kept ID into a prefix match on the tag object ID path,
          // e.g. "ab" becomes LIKE "ab*".
          qualifiers.addObject(new EOKeyValueQualifier(pubTagListTagObjectIDKeypath(),
            EOQualifier.QualifierOperatorLike, stringID + "*"
          ));
        }
      }

      tagQualifier = new EOOrQualifier(qualifiers);
    }

    return tagQualifier;
  }

  /**
   * This is an overlap test: display start <= end, and display end >= start. For a range of day 10
   * to day 20, a window of day 15 to day 40 matches. A window starting on day 21, or ending on day
   * 9, does not. The default timestamps match as in defaultQualifierForToday.
   */
  public static EOQualifier validateDisplayDatesInRange(NSTimestamp start, NSTimestamp end)
      throws CVDataFormatException {
    NSMutableArray startDateQualifiers = new NSMutableArray();
    startDateQualifiers.addObject(AbstractEO.lessOrEqualQualifier(displayStartDateKey(), end));
    startDateQualifiers.addObject(AbstractEO.equalsQualifier(displayStartDateKey(), DataBaseTypes.defaultStartDateTimestamp()));

    NSMutableArray endDateQualifiers = new NSMutableArray();
    endDateQualifiers.addObject(AbstractEO.greaterOrEqualQualifier(displayEndDateKey(), start));
    endDateQualifiers.addObject(AbstractEO.equalsQualifier(displayEndDateKey(), DataBaseTypes.defaultEndDateTimestamp()));

    NSMutableArray dateQualifiers = new NSMutableArray();
    dateQualifiers.addObject(new EOOrQualifier(startDateQualifiers));
    dateQualifiers.addObject(new EOOrQualifier(endDateQualifiers));

    return new EOAndQualifier(dateQualifiers);
  }
  
  public static EOKeyValueQualifier contentChannelQualifier(ContentChannel aContentChannel) {
    return new EOKeyValueQualifier(contentContentChannelKeypath(), EOQualifier.QualifierOperatorEqual, aContentChannel);
  }
  
  /**
   * Utility method that looks thru passed in sort ordering list and returns true if
   * one of the keys is ContentMetrics.count or priority.systemValue.
   * 
   * @param orderings
   * @return 
   */
  private static boolean sortByMostPopularOrPriority(NSArray<EOSortOrdering> orderings) {
    // The result decides both the context switch and the raw row fetch in
    // publishedContentTextPubList. Both checks must stay in agreement.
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
  
  @Override
  public WorkflowStep workflowStep() {
    return null;
  }
  
  /**
   * Determines if the contentText is the latest version.
   *
   * @return True if the ContentText is the latest version, false otherwise
   */
  public boolean isLatestVersion() {
    return contentText().isLatestVersion();
  }
  
  /**
   * Determines if the contentText is checked out.
   *
   * @return True if the ContentText is checked out, false otherwise
   */
  @Override
  public boolean isCheckedOut() {
    return contentText().isCheckedOut();
  }
 
    /**
   * Determines if the contentText has checked out by and enabled on channel.
   *
   * @return True if the ContentText is checked out and enabled on channes, false otherwise
   */
  @Override
  public boolean isChannelCheckoutEnabledAndIsCheckedOut() {
		boolean value =false;
    // True only when the channel allows checkout and the content text is checked out.
    boolean isCheckoutEnabled=content().contentChannel().channelAllowsCheckOut();
    boolean isCheckedOut=isCheckedOut();
		value=isCheckoutEnabled && isCheckedOut;
    return value;
  }

  /**
   * Returns if the current locale is base locale or not.
   * @return true or false
   */
  @Override
  public boolean isBaseLocale(){
    // Returns false when either the locale or the content is missing.
    return (locale()!=null && content()!=null && locale().equals(content().locale()));
  }

  
  
	@Override
	public String getOriginalAuthor()
  {
    String result = null;
    if ( content()!= null )
      result = content().userName();
    return result;
  }  
  
  	/**
   * This method has been written to return the status of the current PUB EO.
	 * This right now will be Y, N, E. We do not have the provision to distinguish 
	 * between versions of promoted page as of now in this EO. This can be 
	 * improved by using publishedVersion field.
   * @return
   */
	@Override
	public String publishedStatus()
	{
		// Returns no when there is no content text, yes when there is one, and "E" when its
		// display end date has already passed.
		String result = AbstractEO.no();
		
		ContentText publishedVersion = contentText();
    if ( publishedVersion != null )
    {
      result = AbstractEO.yes();
      if ( publishedVersion.displayEndDate() != null && publishedVersion.displayEndDate().before( new Date() ))
        result = "E" ;
    }
		
		return result;
	} 
    
  @Override
  public String aliasID()
  {
     return contentText().aliasID();
  }

  @Override
  public Number basedMinorVersion()
  {
      return contentText().basedMinorVersion();
  }
  
  @Override
  public Number basedMajorVersion()
  { 
     return contentText().basedMajorVersion();
  }  
  
  @Override
  public Locale basedLocale()
  {
     return contentText().basedLocale();
  }

 	@Override
 	public NSTimestamp displayReviewDate(){ return contentText().displayReviewDate(); }
 	
 	@Override
 	public ContentChannel contentChannel(){
 		return content().contentChannel();
 	}

  @Override
  public String checkedOutById() {
		return contentText().checkedOutById();
	}
	
  	@Override
  	public String contentRecordOwnerID() {
	 	return contentText().ownerID();
	}
  
  	@Override
  	public String contentRecordOwnerName() {
	 	return contentText().ownerName();
	}
  
	@Override
	public NSTimestamp contentRecordDateAdded() {
		return contentText().dateAdded();
	}
  
	@Override
	public NSTimestamp contentRecordDateModified() {
		return contentText().dateModified();
	}

    @Override
    public NSTimestamp contentRecordCreateDate() {
		return contentText().createDate();
	}
  
    @Override
    public boolean isPublished(){
    	// Every pub record reports itself as published, whatever its dates are.
    	return true;
    }
    
    @Override
    public UserInformation contentOwner() {
    	return contentText().contentOwner();
    }
    
	@Override
	public Number priorityValue(){
		return priority().generalUseInt();
	}
    
	@Override
	public NSTimestamp publishDate() {
		return publishedDate();
	}
	
	@Override
	public Number publishedMajorVersion() {
		return majorVersion();
	}
    
 	@Override
 	public Number publishedMinorVersion() {
		return minorVersion();
	}
  
  	@Override
  	public Site site() {
  		return content().contentChannel().site();
  	}
  
  	@Override
  	public String contentRecordRecordID() {
	 	return contentText().contentRecordRecordID();
	}
  
  
 	@Override
 	public NSTimestamp wfStepNotificationOverride() {
		return contentText().wfStepNotificationOverride();
	}
  
  
	public static EOSortOrdering publishedDateAscendingSortOrdering() {
		return EOSortOrdering.sortOrderingWithKey(publishedDateKey(), EOSortOrdering.CompareAscending);
	}

	public static EOSortOrdering publishedDateDescendingSortOrdering() {
		return EOSortOrdering.sortOrderingWithKey(publishedDateKey(), EOSortOrdering.CompareDescending);
  }
  
  @Override
  public IContentText.Status status() {
    IContentText.Status status = null;
    
    // The checks run in order of precedence: redirected, then expired, then pending, then
    // published. An empty alias ID is not treated as redirected.
    if (aliasID() != null && !aliasID().equals("")) {
      status = IContentText.Status.REDIRECTED;
    } else if (isExpired()) {
      status = IContentText.Status.EXPIRED;
    } else if (displayStartDate() != null && displayStartDate().after(new com.webobjects.foundation.NSTimestamp())) {
      status = IContentText.Status.PENDING;
    } else {
      status = IContentText.Status.PUBLISHED;
    }
    
  	return status;
  }

  @Override
  public IContentText.StatusDetails statusAndVersion() {
  	IContentText.StatusDetails details = new IContentText.StatusDetails();
  	
  	details.setStatus(status());
  	details.setVersion(version());
  	
  	return details;
  }

  /**
   * A null display end date never counts as expired.
   */
  public boolean isExpired(){
      boolean ret = false;
      if( displayEndDate() != null && displayEndDate().before( new com.webobjects.foundation.NSTimestamp() ) )
        ret = true;
      return ret;
  }
  
  @Override
  public String version() {
  	StringBuffer versionSB = new StringBuffer();
  	
    // For major 2 and minor 5 this gives "2.5". If either part is null, the result is the empty
    // string.
    if((majorVersion() != null) && (minorVersion() != null)) {
      versionSB.append(majorVersion());
      versionSB.append(".");
      versionSB.append(minorVersion());
    }
    
    return versionSB.toString();
  }

  @Override
  public NSArray<Tag> userGroups() {
    return securityTags();
  }
  
}
