/*
 * Survey entity logic on top of the generated _Survey base: localized names live in SurveyResource
 * rows and are cached by guid and locale, and prepareForDeletion detaches or deletes every related
 * object before the survey itself is deleted. The static finders build EOAnd/EOOr qualifiers,
 * fetch through AbstractEO and sort with an OwnerResourceComparator for the requested locale.
 * Yes/no string columns and integer rating columns are exposed as booleans, and privilege checks
 * go through the survey's SurveyPrivilege list. exportData writes the survey tables for one site
 * to XML through SQLGenerator, then hands off to the question and result exports.
 */
package com.renrevia.model;

import com.renrevia.foundation.cache.CacheLoader;
import com.renrevia.foundation.data.ExportDataWrapper;
import com.renrevia.foundation.data.ExportStreamHandler;
import com.renrevia.foundation.data.SQLGenerator;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.interfaces.IProgressStatus;
import com.renrevia.foundation.utilities.ExceptionLogWriter;
import com.renrevia.model.delegate.QualifierDelegate;
import com.renrevia.model.utilities.OwnerResourceComparator;
import com.renrevia.model.utilities.logs.audit.SurveyQuestionActivityLog;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOKeyValueQualifier;
import com.webobjects.eocontrol.EOOrQualifier;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.eocontrol.EORelationshipManipulation;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSMutableSet;

import java.sql.Connection;

public class Survey extends _Survey implements IReferenceKey<Survey>
{
	/**
	 * Dotted key paths that cross a relationship into an attribute of the related entity, built
	 * once from the generated key accessors and used in qualifiers below.
	 */
	private static final String ASSIGNEDSITES_OBJECTID_KEYPATH = AbstractEO.dotSeperatedKeys(assignedSitesKey(),Site.objectIDKey());
	private static final String SURVEYPRIVILEGES_SECURITYROLES_KEYPATH = AbstractEO.dotSeperatedKeys(surveyPrivilegesKey(), SurveyPrivilege.securityRolesKey());
	private static final String SURVEYPRIVILEGES_PRIVILEGE_KEYPATH = AbstractEO.dotSeperatedKeys(surveyPrivilegesKey(), SurveyPrivilege.privilegeKey());
	private static final String SURVEYRESOURCES_NAME_KEYPATH = AbstractEO.dotSeperatedKeys(surveyResourcesKey(),SurveyResource.nameKey());
	
	/**
	 * Values stored in the ratingType column; isCustomRating also treats a null ratingType as
	 * custom.
	 */
	public static final int RATING_TYPE_CUSTOM = 0;
	public static final int RATING_TYPE_YES = 1;
	public static final int RATING_TYPE_YES_NO = 2;
	public static final int RATING_TYPE_THREE_STARS = 3;
	public static final int RATING_TYPE_FIVE_STARS = 4;
	
	/**
	 * Values stored in the reverseRatingOrder column; a null value is read as ascending.
	 */
	public static final int RATING_REVERSE_ORDER = 1;
	public static final int RATING_ASCENDING_ORDER = 0;
	
	public static final String assignedSitesObjectIDKeypath(){return ASSIGNEDSITES_OBJECTID_KEYPATH;}
	public static final String surveyPrivilegesSecurityRolesKeypath(){return SURVEYPRIVILEGES_SECURITYROLES_KEYPATH;}
	public static final String surveyPrivilegesPrivilegeKeypath(){return SURVEYPRIVILEGES_PRIVILEGE_KEYPATH;}
	public static final String surveyResourcesNameKeypath(){return SURVEYRESOURCES_NAME_KEYPATH;}

	
	
	/**
	 * Looks in the non-editing-context cache first, then fetches the SurveyResource for the locale
	 * and caches its name; with no resource, or when the fetch fails, the reference key is
	 * returned instead.
	 */
	@Override
	public String name(Locale aLocale)
	{
		//Obtain name in desired locale
		String result = null;
		// A blank guid would make every such survey share one cache key, for example "_en", so
		// caching is skipped unless the guid has text.
		boolean hasGuid = (guid() != null) && (!guid().trim().equals(""));
		String localizedString = null;
		if (hasGuid)
			localizedString = (String)CacheLoader.fetchNonECValueForKey(7, guid() + "_" + aLocale.localeValue());
		if (localizedString == null)
		{
			EOEditingContext ec = super.editingContext();
			SurveyResource aResource = null;
			try
			{
				aResource = SurveyResource.fetchResourceForSurveyInLocale(ec, this, aLocale);			
				if (aResource != null)
				{
					result = aResource.name();
					// Only a name that was actually found is cached, so a missing resource is
					// looked up again on the next call.
					if (hasGuid)
						CacheLoader.mapKeyToNonECValue(7, guid() + "_" + aLocale.localeValue(),result);			
				}
			}
			catch (CVDatabaseException dbException)
			{
				dbException.appendLogInfo("Survey.name(). Failed to fetch the survey resource for values: Survey: " + this + "; Locale: " + aLocale);
				ExceptionHandler exceptionHandler = new ExceptionHandler(dbException);
				exceptionHandler.logException(ec);
				// The failure is logged and swallowed, and the caller gets the reference key instead.
			}
		}
		else result = localizedString;
	
		return result == null ? referenceKey() : result;
	
	}
	
	/**
	 * Reuses the locale's existing SurveyResource or inserts a new one linked to both the locale
	 * and this survey, then sets its name and refreshes the cache entry that name() reads.
	 */
	public void setName(Locale aLocale, String aName) throws CVDatabaseException
	{
		
		try
		{
			EOEditingContext ec = super.editingContext();
			SurveyResource aResource = SurveyResource.fetchResourceForSurveyInLocale(ec, this, aLocale);
			if (aResource == null)
			{
				aResource = new SurveyResource();
				// The new resource is inserted into this survey's editing context before
				// relationships are set, so both ends of each link live in the same context.
				ec.insertObject(aResource);
				aResource.addObjectToBothSidesOfRelationshipWithKey(aLocale, AbstractLocaleResource.localeKey());
				addObjectToBothSidesOfRelationshipWithKey(aResource, surveyResourcesKey());
			}
			aResource.setName(aName);
			// The cache is overwritten here so name() returns the new value right away instead of
			// a stale cached one.
			if ((guid() != null) && (!guid().trim().equals("")))
				CacheLoader.mapKeyToNonECValue(7, guid() + "_" + aLocale.localeValue(),aName);
		}
		catch(CVDatabaseException dbException)
		{
			dbException.appendLogInfo("Survey.setName(). Failed to fetch the SurveyResource to set the name of the Survey. Values: Locale: " + aLocale + 
					"; Name: " + aName);
			// Database failures are rethrown with added context; anything else is wrapped in a
			// CVDatabaseException below, so callers only have to handle that one type.
			throw dbException;
		}
		catch(Throwable thrownCondition)
		{
			CVDatabaseException exception = new CVDatabaseException(thrownCondition);
			exception.appendLogInfo("Survey.setName(). Failed to create a SurveyResource to set the name of the Survey. Values: Locale: " + aLocale +
					"; Name: " + aName);
			throw exception;
		}
	}
	
	/**
	 * Unlinks or deletes each related object so the survey can be deleted cleanly: resources, site
	 * join rows, questions, results and privileges are deleted, while owner site, assigned sites,
	 * user, notification users, newsletters, content channels and discussion board ratings are
	 * only unlinked. Any failure is wrapped in a CVDatabaseException.
	 */
	@Override
	public void prepareForDeletion() throws CVDatabaseException {
		EOEditingContext editingContext = super.editingContext();
		try {
			NSArray resourceList = surveyResources();
			if (resourceList != null) {
				int resourceListCount = resourceList.count();
				SurveyResource nextResource = null;
				int i = resourceListCount;
				// Counting down from the end keeps each remaining index in range while the
				// removals shrink the relationship array being walked.
				while (i > 0) {
					i--;
					nextResource = (SurveyResource) resourceList
							.objectAtIndex(i);
					nextResource.removeObjectFromBothSidesOfRelationshipWithKey(
							this, SurveyResource.surveyKey());
					editingContext.deleteObject(nextResource);
				}
			}

			// Only the link to the owner site is removed; the site itself stays.
			if (ownerSite() != null) {
				this.removeObjectFromBothSidesOfRelationshipWithKey(
						ownerSite(), ownerSiteKey());
			}

			// Assigned sites are unlinked but not deleted, unlike the SurveySite rows handled
			// next.
			if (assignedSites() != null) {
				int assignedSitesCount = assignedSites().count();
				int j = assignedSitesCount;
				while (j > 0) {
					removeObjectFromBothSidesOfRelationshipWithKey(
							(Site) (assignedSites().objectAtIndex(--j)),
							assignedSitesKey());
				}
			}

			if (surveySiteList() != null) {
				int surveySiteListCount = surveySiteList().count();
				SurveySite surveySite = (SurveySite) null;
				int j = surveySiteListCount;
				while (j > 0) {
					surveySite = (SurveySite) (surveySiteList()
							.objectAtIndex(--j));
					removeObjectFromBothSidesOfRelationshipWithKey(surveySite,
							surveySiteListKey());
					editingContext.deleteObject(surveySite);
				}
			}

			if (surveyQuestionList() != null) {
				int surveyQuestionListCount = surveyQuestionList().count();
				SurveyQuestion surveyQuestion = (SurveyQuestion) null;
				int j = surveyQuestionListCount;
				while (j > 0) {
					surveyQuestion = (SurveyQuestion) (surveyQuestionList()
							.objectAtIndex(--j));
					removeObjectFromBothSidesOfRelationshipWithKey(
							surveyQuestion, surveyQuestionListKey());
					// The activity log entry is written while the question is still attached and
					// undeleted; the question's own prepareForDeletion runs before it is deleted.
					SurveyQuestionActivityLog
							.logDeleteSurveyQuestion(surveyQuestion);
					surveyQuestion.prepareForDeletion();
					editingContext.deleteObject(surveyQuestion);
				}
			}

			if (user() != null) {
				removeObjectFromBothSidesOfRelationshipWithKey(user(), userKey());
			}

			if (usersForEmailNotification() != null) {
				int usersForEmailNotificationCount = usersForEmailNotification()
						.count();
				int j = usersForEmailNotificationCount;
				while (j > 0) {
					removeObjectFromBothSidesOfRelationshipWithKey(
							(UserInformation) (usersForEmailNotification()
									.objectAtIndex(--j)),
							usersForEmailNotificationKey());
				}
			}

			if (newsLetters() != null) {
				int newsLettersCount = newsLetters().count();
				int j = newsLettersCount;
				while (j > 0) {
					removeObjectFromBothSidesOfRelationshipWithKey(
							(NewsLetter) (newsLetters().objectAtIndex(--j)),
							newsLettersKey());
				}
			}

			// Results are fetched with a query rather than read from a relationship, and each one
			// prepares its own children before it is deleted.
			NSArray<SurveyResults> surveyResults = SurveyResults
					.surveyResultsForSurvey(editingContext(), this);
			if (surveyResults != null) {
				int count = surveyResults.count();
				SurveyResults result = (SurveyResults) null;
				int j = count;
				while (j > 0) {
					j--;
					result = (SurveyResults) surveyResults.objectAtIndex(j);
					result.prepareForDeletion();
					editingContext().deleteObject(result);
				}
			}

			if (contentChannelList() != null) {
				int contentChannelListCount = contentChannelList().count();
				int j = contentChannelListCount;
				while (j > 0) {
					removeObjectFromBothSidesOfRelationshipWithKey(
							(ContentChannel) (contentChannelList()
									.objectAtIndex(--j)),
							contentChannelListKey());
				}
			}

			NSArray privilegeList = surveyPrivileges();
			SurveyPrivilege nextPrivilege = null;
			// Each privilege cleans up its own relationships before it is deleted.
			for (int i = privilegeList.count(); i > 0; ) {
				i--;
				nextPrivilege = (SurveyPrivilege) privilegeList.objectAtIndex(i);
				nextPrivilege.prepareForDeletion();
				editingContext.deleteObject(nextPrivilege);

			}
			
			NSArray<DiscussionBoard> discussionBoardMessagesRating = discussionBoardMessagesRating();
			if (discussionBoardMessagesRating != null) {
				int discussBoardMsgRatingCount = discussionBoardMessagesRating.count();
				int i = discussBoardMsgRatingCount;
				while (i > 0) {
					i--;
					this
							.removeObjectFromBothSidesOfRelationshipWithKey(
									(EORelationshipManipulation) (discussionBoardMessagesRating
											.objectAtIndex(i)),
									discussionBoardMessagesRatingKey());
				}
			}

			NSArray<DiscussionBoard> discussionBoardTopicsRating = this
					.discussionBoardTopicsRating();
			if (discussionBoardTopicsRating != null) {
				int discussBoardTopicRatingCount = discussionBoardTopicsRating.count();
				int i = discussBoardTopicRatingCount;
				while (i > 0) {
					i--;
					this.removeObjectFromBothSidesOfRelationshipWithKey(
							(EORelationshipManipulation) (discussionBoardTopicsRating
									.objectAtIndex(i)),discussionBoardTopicsRatingKey());
				}
			}
		}
		catch (Throwable thrownCondition) {
			CVDatabaseException dbException = new CVDatabaseException(
					thrownCondition);
			dbException
					.appendLogInfo("Survey.prepareForDeletion(). Delete preparation failed for Survey: "
							+ this);
			throw dbException;
		}
	}
	
	/**
	 * Scans the loaded resources for one whose locale is the same object as the argument, which
	 * works because objects are unique within one editing context. If none matches, a new
	 * SurveyResource is returned that has not been inserted into any editing context.
	 */
	@Override
	public AbstractLocaleResource resourceInstanceForLocale(Locale locale)
	{
		SurveyResource localizedResource = null;
		NSArray cResources =surveyResources();
		if (cResources != null)
		{
			for (int i=0; i<cResources.count(); i++)
			{
				if (((SurveyResource) cResources.objectAtIndex(i)).locale() == locale)
				{
					localizedResource = (SurveyResource) cResources.objectAtIndex(i);
					break;
				}
			}
			
		}
		if (localizedResource == null) localizedResource = new SurveyResource();
		return localizedResource;
		
	}
	
	// ** static class methods **//
	
	public static NSArray ratingsForSiteInLocale(EOEditingContext editingContext, Locale localeForList, Site ownerSite) throws CVDatabaseException
	{
		// Finds rating surveys for a site, matching on the rating lookup code and on the site's
		// guid in the non-class site id column, sorted by resource name for the locale. Any
		// failure is logged and rethrown as a CVDatabaseException.
		NSMutableArray args = new NSMutableArray();
		NSArray results=null;	
		try{
			//type and site
			args.addObject(AbstractEO.equalsQualifier(surveyTypeKey(),LookupCode.ratingCode(editingContext)));
			args.addObject(AbstractEO.equalsQualifier(siteIDNonClassKey(),ownerSite.guid()));
			EOAndQualifier qualifierForSearch = new EOAndQualifier(args);
			//ALways sort by resoruce when a comparator is used
			results = AbstractEO.fetchWithQualifierAndComparator(editingContext,eoEntityName(),qualifierForSearch,new OwnerResourceComparator(localeForList));
		}
		catch (Exception ex)
		{
			ExceptionLogWriter.logException(ex,"Survey.ratingsForSiteInLocale() locale=" + localeForList + "; ownerSite="+ownerSite);
			CVDatabaseException e = new  CVDatabaseException(ex);
			e.appendLogInfo("ContentChannel.surveysForSiteInLocale() locale=" + localeForList + "; ownerSite=" + ownerSite);
			throw e;
		}
		
		return results;
	}
	
	/**
	 * Returns every survey owned by the given site, of any type, sorted through the locale-aware
	 * resource comparator; any failure is logged and rethrown as a CVDatabaseException.
	 */
	public static NSArray surveysForSiteInLocale(EOEditingContext editingContext, Locale localeForList, Site ownerSite) throws CVDatabaseException
	{
		NSMutableArray args = new NSMutableArray();
		NSArray results=null;	
		try{
			//site
			args.addObject(AbstractEO.equalsQualifier(ownerSiteKey(),ownerSite));
			EOAndQualifier qualifierForSearch = new EOAndQualifier(args);
			//ALways sort by resoruce when a comparator is used
			results = AbstractEO.fetchWithQualifierAndComparator(editingContext,eoEntityName(),qualifierForSearch,new OwnerResourceComparator(localeForList));
		}
		catch (Exception ex)
		{
			ExceptionLogWriter.logException(ex,"Survey.surveysForSiteInLocale() locale=" + localeForList + "; ownerSite="+ownerSite);
			CVDatabaseException e = new  CVDatabaseException(ex);
			e.appendLogInfo("ContentChannel.surveysForSiteInLocale() locale=" + localeForList + "; ownerSite=" + ownerSite);
			throw e;
		}
		
		return results;
	}
	
	/**
	 * No includeParents
	 * @param editingContext
	 * @param localeForList
	 * @param sites
	 * @param type
	 * @return
	 * @throws CVDatabaseException
	 */
	public static NSArray surveysAssignedToSitesInLocaleAndType(EOEditingContext editingContext, Locale localeForList,NSArray sites, LookupCode type) throws CVDatabaseException
	{
		// The explicit false keeps matching to the given sites only, leaving out their parent
		// sites.
		return surveysAssignedToSitesInLocaleAndType(editingContext,localeForList,sites,type,false); // do not include parents by default
	}

	public static NSArray surveysAssignedToSitesInLocaleAndType(EOEditingContext editingContext, Locale localeForList,NSArray sites,LookupCode type, boolean includeParents) throws CVDatabaseException
	{
		// Wraps the single type in a one-element array so both overloads share the multi-type
		// query.
		return surveysAssignedToSitesInLocaleAndTypes(editingContext,localeForList,sites,new NSArray(type),includeParents);
	}
	
	/**
	 * Returns null when sites is null or empty, since no query runs then. A null types array drops
	 * the type filter. The result is sorted by the locale comparator with repeats removed.
	 */
	public static NSArray surveysAssignedToSitesInLocaleAndTypes(EOEditingContext editingContext, Locale localeForList, NSArray sites, NSArray types, boolean includeParents) throws CVDatabaseException
	{
		NSMutableArray args = new NSMutableArray();
		NSMutableArray uniqueEOs = new NSMutableArray();
		NSArray results = null;
		
		try
		{			
			if (sites != null && sites.count() > 0)
			{
				if(types!=null) {
					NSMutableArray typeArgs = new NSMutableArray();
					for(int i=0;i<types.count();i++) {
						typeArgs.addObject(AbstractEO.equalsQualifier(surveyTypeKey(),(LookupCode)types.objectAtIndex(i)));
					}
					// Several types are ORed, so a survey of any listed type matches; the site
					// clause is then ANDed on.
					EOOrQualifier siteQualifier = new EOOrQualifier(typeArgs);
					args.addObject(siteQualifier);
				}
				
				if (includeParents)
				{
					// match the sites and their parents; keys ending in "*" are matched with LIKE
					NSMutableSet set = new NSMutableSet();
					NSMutableArray siteArgs = new NSMutableArray();
					for (int i=0; i<sites.count(); i++)
					{
						Site site = (Site) sites.objectAtIndex(i);
						set.addObjectsFromArray(QualifierDelegate.disectObjectId(site.objectID(),"*"));
					}
					NSArray keys = set.allObjects();
					for (int i=0; i<keys.count(); i++)
					{			
						String val = (String)keys.objectAtIndex(i);
						if(val.endsWith("*"))
							siteArgs.addObject(new EOKeyValueQualifier(assignedSitesObjectIDKeypath(),EOQualifier.QualifierOperatorLike,val));
						else
							siteArgs.addObject(AbstractEO.equalsQualifier(assignedSitesObjectIDKeypath(),val));
					}
					args.addObject(new EOOrQualifier(siteArgs));
				}
				else
					args.addObject(QualifierDelegate.sitesObjectIDQualifier(sites,assignedSitesObjectIDKeypath()));
				EOAndQualifier qualifierForSearch = new EOAndQualifier(args);
				// Always sort by resource when a comparator is used
				results = AbstractEO.fetchWithQualifierAndComparator(editingContext,eoEntityName(),qualifierForSearch,new OwnerResourceComparator(localeForList));
				// Repeats are removed while keeping the comparator's order: the first occurrence
				// stays and later copies are skipped.
				if(results!=null)
				{					
					for (int i=0; i < results.count(); i++)
						if (!uniqueEOs.containsObject(results.objectAtIndex(i))) uniqueEOs.addObject(results.objectAtIndex(i));
					
					results = uniqueEOs;
				}
			}
		}
		catch (Exception ex)
		{
			ExceptionLogWriter.logException(ex,"Survey.surveysAssignedToSitesInLocale() locale=" + localeForList + "; sites=" + sites);
			CVDatabaseException e = new  CVDatabaseException(ex);
			e.appendLogInfo("ContentChannel.surveysAssignedToSitesInLocale() locale=" + localeForList + "; sites =" + sites);
			throw e;
		}
		
		return results;
	}

	/**
	 * Needs a non-null user and returns null when the user has no security roles. Otherwise it
	 * matches surveys owned by the site's root parent whose privileges include one of the user's
	 * roles and the given privilege, and whose type is a user, newsletter or channel alert form.
	 */
	public static NSArray sortedSurveysForSiteAndTypesAndUserAndPrivilegeByLocale(EOEditingContext editingContext,Site site, Locale locale, UserInformation user, Privilege privilege) throws CVDatabaseException
	{ 
		NSArray result = null;
		try {
			NSArray roles = user.securityRoles();
		
			if (roles != null && roles.count() > 0)
			{
				NSMutableArray roleArgs = new NSMutableArray();
				for(int i=0; i<roles.count(); i++)
				roleArgs.addObject(AbstractEO.equalsQualifier(surveyPrivilegesSecurityRolesKeypath(),(SecurityRole) roles.objectAtIndex(i)));
			
				EOOrQualifier roleQualifier = new EOOrQualifier(roleArgs);

				NSMutableArray typeArgs = new NSMutableArray();
				typeArgs.addObject(AbstractEO.equalsQualifier(surveyTypeKey(), LookupCode.userFormCode(editingContext)));
				typeArgs.addObject(AbstractEO.equalsQualifier(surveyTypeKey(), LookupCode.newsLetterFormCode(editingContext)));
				typeArgs.addObject(AbstractEO.equalsQualifier(surveyTypeKey(), LookupCode.channelAlertFormCode(editingContext)));
				EOOrQualifier typeQualifier = new EOOrQualifier(typeArgs);

				NSMutableArray fetchArgs = new NSMutableArray();
				// Ownership is checked against site.rootParent(), so surveys owned by the top site
				// are found for any site below it.
				fetchArgs.addObject(AbstractEO.equalsQualifier(ownerSiteKey(), site.rootParent()));
				fetchArgs.addObject(roleQualifier);
				fetchArgs.addObject(AbstractEO.equalsQualifier(surveyPrivilegesPrivilegeKeypath(), privilege));
				fetchArgs.addObject(typeQualifier);

				EOAndQualifier fetchQualifier = new EOAndQualifier(fetchArgs);
				NSArray fetchResult = fetchWithQualifierAndComparator(
						editingContext, eoEntityName(), fetchQualifier,
						new OwnerResourceComparator(locale));
				if (fetchResult != null) {
					// The set gives fast membership checks and the array keeps the sorted order of
					// first occurrences.
					NSMutableSet uniqueSet = new NSMutableSet();
					NSMutableArray uniqueArray = new NSMutableArray();
					for (int i = 0; i < fetchResult.count(); i++) {
						if (!uniqueSet.containsObject(fetchResult.objectAtIndex(i))) {
							uniqueSet.addObject(fetchResult.objectAtIndex(i));
							uniqueArray.addObject(fetchResult.objectAtIndex(i));
						}
					}
					result = uniqueArray;
				}
			}
		}
		catch(CVDatabaseException dbException)
		{
			dbException.appendLogInfo("Survey.sortedSurveysForSiteAndTypesAndUserAndPrivilegeByLocale() site=" + site);
			throw dbException;
		}
		catch (Exception ex)
		{
			CVDatabaseException e = new CVDatabaseException(ex);
			e.appendLogInfo("Survey.sortedSurveysForSiteAndTypesAndUserAndPrivilegeByLocale() site=" + site );
			throw e;
		}
		
		return result;
	}
	
	/**
	 * @return Returns the allowsMultiple.
	 */
	public boolean allowsMultiple() {
		
		 
		boolean result = false;
		
		// The column holds a yes/no string; it is true only for a non-null value equal, after
		// trimming and ignoring case, to AbstractEO.yes(), so null or any other text reads as
		// false.
		if ((allowMultipleRetakes() != null) && (allowMultipleRetakes().trim().equalsIgnoreCase(AbstractEO.yes())))
			result = true;
						
		return result;
	}

	/**
	 * @param value The allowsMultiple to set.
	 */
	public void setAllowsMultiple(boolean value) {
		// Writes the same AbstractEO yes/no strings that allowsMultiple reads back.
		if (value)
			setAllowMultipleRetakes(AbstractEO.yes());
		else 
			setAllowMultipleRetakes(AbstractEO.no());
		}
	
	
			/**
		 * @return Returns the isPublished.
		 */
		public boolean isPublished() {
 
			boolean result = false;
		
			// Same trimmed, case-insensitive yes test as allowsMultiple, applied to the published
			// column.
			if ((published() != null) && (published().trim().equalsIgnoreCase(AbstractEO.yes())))
				result = true;
					
			return result;
		}
		
		/**
		 * @param value The isPublished to set.
		 */
		public void setIsPublished(boolean value) {
			if (value)
				setPublished(AbstractEO.yes());
			else 
				setPublished(AbstractEO.no());
		}
		
		/**
		 * @return Returns the include content in email.
		 */
		public boolean includeContentInEmail() {
 
			boolean result = false;
				
			// Same trimmed, case-insensitive yes test, applied to the emailContent column.
			if ((emailContent() != null) && (emailContent().trim().equalsIgnoreCase(AbstractEO.yes())))
				result = true;
							
			return result;
		}
		
		/**
		 * @param value The content in the email to set.
		 */
		public void setIncludeContentInEmail(boolean value) {
			if (value)
				setEmailContent(AbstractEO.yes());
			else 
				setEmailContent(AbstractEO.no());
		}
		
	/**
	 * Checks the editing-context cache first and fetches only on a miss, storing the first match
	 * under the same key. The key is the reference key followed by the site guid, so "intake" with
	 * guid "G1" gives "intakeG1". The search is limited to surveys owned by the site's root
	 * parent.
	 */
	public static Survey surveyForRefKey(EOEditingContext editingContext,Site site,String referenceKey) throws CVDatabaseException
	{
		Survey searchResult = null;
		NSArray foundSurveys = null;
		
		try
		{
			String cacheKey = referenceKey+site.guid();
			searchResult = (Survey)objectInECForKey(editingContext, cacheKey, 21);
				
				if (searchResult == null)
				{        
			
					NSMutableArray siteArgs = new NSMutableArray();
					siteArgs.addObject(AbstractEO.equalsQualifier(ownerSiteKey(), site.rootParent()));
					// An OR over a single clause matches exactly what that clause matches; the
					// array constructor then starts the AND list with it.
					EOOrQualifier siteQualifier = new EOOrQualifier(siteArgs);
					NSMutableArray fetchArgs = new NSMutableArray(siteQualifier);
					fetchArgs.addObject(AbstractEO.equalsQualifier(referenceKeyKey(),referenceKey));
					
					EOAndQualifier fetchQualifier = new EOAndQualifier(fetchArgs);
					foundSurveys = AbstractEO.fetchWithQualifier(editingContext,eoEntityName(),fetchQualifier);
					if ((foundSurveys != null) && (foundSurveys.count() > 0)) 
					{
						// When several surveys share the key, only the first fetched one is
						// returned and cached.
						searchResult = (Survey) foundSurveys.objectAtIndex(0);
						addGlobalIDToCache(editingContext,cacheKey,searchResult,21);				
					}
				}		
		}
		catch (Exception ex)
		{
			CVDatabaseException e = new  CVDatabaseException(ex);
			e.appendLogInfo("Survey.surveyForRefKey() site=" + site +"; referenceKey="+referenceKey);
			throw e;
		}
		
		return searchResult;
	}
	
	
	/**
	 * Matches the name against resources in every locale, limited to surveys owned by the site's
	 * root parent, and returns the first hit or null. Unlike surveyForRefKey, nothing is cached.
	 */
	public static Survey surveyForName(EOEditingContext editingContext,Site site,String name) throws CVDatabaseException
	{
		Survey searchResult = null;
		NSArray foundSurveys = null;
		
		try
		{
			
					NSMutableArray siteArgs = new NSMutableArray();
					siteArgs.addObject(AbstractEO.equalsQualifier(ownerSiteKey(), site.rootParent()));
					EOOrQualifier siteQualifier = new EOOrQualifier(siteArgs);
					NSMutableArray fetchArgs = new NSMutableArray(siteQualifier);
					
					// Search by resource name.
					fetchArgs.addObject(AbstractEO.equalsQualifier(surveyResourcesNameKeypath(), name));
					
					EOAndQualifier fetchQualifier = new EOAndQualifier(fetchArgs);
					foundSurveys = AbstractEO.fetchWithQualifier(editingContext,eoEntityName(),fetchQualifier);
					if ((foundSurveys != null) && (foundSurveys.count() > 0)) 
					{
						searchResult = (Survey) foundSurveys.objectAtIndex(0);
					}
		}
		catch (Exception ex)
		{
			CVDatabaseException e = new  CVDatabaseException(ex);
			e.appendLogInfo("Survey.surveyForRefKey() site=" + site +"; name="+name);
			throw e;
		}
		
		return searchResult;
	}
	
	/**
	 * Returns the questions sorted by sortOrder, smallest first, as a new array; the relationship
	 * itself is left as it was.
	 */
	public NSArray sortedQuestions()
	{	
		NSArray arrayToOrder = surveyQuestionList();
		Object[] orderings = { EOSortOrdering.sortOrderingWithKey(SurveyQuestion.sortOrderKey(),EOSortOrdering.CompareAscending) };
		NSArray newOrderedArray = EOSortOrdering.sortedArrayUsingKeyOrderArray(arrayToOrder,new NSArray(orderings));
		
		return newOrderedArray;
	}
	
	/**
	 * Fetches all results for this survey and sorts them by date added, newest first.
	 */
	public NSArray orderedResultArrayByDateAdded()
	{
		Object[] orderings = { EOSortOrdering.sortOrderingWithKey(SurveyResults.dateAddedKey(),EOSortOrdering.CompareDescending) };
		NSArray<SurveyResults> surveyResults = SurveyResults.surveyResultsForSurvey(
				editingContext(), this);
		return (NSArray)EOSortOrdering.sortedArrayUsingKeyOrderArray(surveyResults,new NSArray(orderings));
	}
	
	/**
	 * Stops at the first file-type question; the loop reads the relationship array as an NSArray
	 * of SurveyQuestion.
	 */
	public boolean hasFileTypeQuestion() {
		boolean hasFileTypeQuestion = false;
		for(SurveyQuestion question : (NSArray<SurveyQuestion>) surveyQuestionList()) {
			if(question.isFile()) {
				hasFileTypeQuestion = true;
				break;
			}
		}
		
		return hasFileTypeQuestion;
	}

	public boolean isRating()
	{
		boolean result = false;
		
		// The type is read from the lookup code's trimmed system value; with no type the answer is
		// false.
		if ((surveyType() != null) && (surveyType().systemValue().trim().equals("RATING")))
			result = true;
		
		return result;
	}
	
	public boolean isNewsLetterForm()
	{
		boolean result = false;
		
		if ((surveyType() != null) && (surveyType().systemValue().trim().equals("NEWSLETTER_FORM")))
			result = true;
		
		return result;
	}
	
	public boolean isChannelAlertForm()
	{
		boolean result = false;
		
		if ((surveyType() != null) && (surveyType().systemValue().trim().equals("CHANNEL_ALERT_FORM")))
			result = true;
		
		return result;
	}
	
	/**
	 * Returns the first SurveyPrivilege whose privilege is the same object as the argument, or
	 * null when the argument is null or nothing matches.
	 */
	public SurveyPrivilege surveyPrivilegeForPrivilege(Privilege privilege) {
		SurveyPrivilege retValue = null;

		if (privilege != null) {
			NSArray spList = surveyPrivileges();

			if (spList != null) {
				final int count = spList.count();
				for (int i = 0; i < count; i++) {
					if (privilege == ((SurveyPrivilege) spList.objectAtIndex(i))
							.privilege()) {
						retValue = (SurveyPrivilege) spList.objectAtIndex(i);
						break;
					}
				}
			}
		}

		return retValue;
	}
	
	/**
	 * Grants by default: the answer is false only when the user is non-null, the survey has a
	 * SurveyPrivilege for this privilege, the user's privilege list is non-null and that list
	 * lacks it.
	 */
	public boolean userHasPrivilege(UserInformation user, Privilege privilege)  throws CVDatabaseException
	{
		boolean result = true;
		
		 SurveyPrivilege surveyPrivilege = surveyPrivilegeForPrivilege(privilege);
		 if (user != null && surveyPrivilege != null)
		 {
			 NSArray surveyPrivilegesForUser = user.surveyPrivilegesForUser();
			 if (surveyPrivilegesForUser != null)
			 {
				 result = surveyPrivilegesForUser.containsObject(surveyPrivilege);
			 }
		 }
		 
		return result;		
	}
	
	/**
	 * Also true when no privilege with system value MODIFY exists or the user is null, since
	 * userHasPrivilege is skipped then.
	 */
	public boolean userCanModify(UserInformation user)  throws CVDatabaseException
	{
		boolean result = true;
		
		EOEditingContext ec = super.editingContext();
		Privilege privilege = Privilege.privilegeForSystemValue(ec,"MODIFY");
		
		if (privilege != null && user != null)
			result = userHasPrivilege(user,privilege);
		
		return result;		
	}
	
	
	/**
	 * Same default-grant rule as userCanModify, using the VIEW privilege.
	 */
	public boolean userCanView(UserInformation user)  throws CVDatabaseException
	{
		boolean result = true;
		
		EOEditingContext ec = super.editingContext();
		Privilege privilege = Privilege.privilegeForSystemValue(ec,"VIEW");
		
		if (privilege != null && user != null)
			result = userHasPrivilege(user,privilege);
		
		return result;		
	}
	
	/**
	 * Same default-grant rule as userCanModify, using the DELETE privilege.
	 */
	public boolean userCanDelete(UserInformation user)  throws CVDatabaseException
	{
		boolean result = true;
		
		EOEditingContext ec = super.editingContext();
		Privilege privilege = Privilege.privilegeForSystemValue(ec,
				"DELETE");
		
		if (privilege != null && user != null)
			result = userHasPrivilege(user,privilege);
		
		return result;		
	}
	
	/**
	 * Boxes the int for the generated Integer setter; callers pass one of the RATING_TYPE
	 * constants.
	 */
	public void setRatingType(int val)
	{
		super.setRatingType(new Integer(val));
	}
	
	public boolean isCustomRating()
	{
		// A null ratingType counts as custom, so a survey with no stored rating type reads as
		// custom rather than as any fixed scale.
		return (ratingType() == null || ratingType().intValue() == RATING_TYPE_CUSTOM);
	}
	
	public boolean isYesRating()
	{
		return (ratingType() != null && ratingType().intValue() == RATING_TYPE_YES);
	}

	public boolean isYesNoRating()
	{
		return (ratingType() != null && ratingType().intValue() == RATING_TYPE_YES_NO);
	}
	
	public boolean isThreeStarRating()
	{
		return (ratingType() != null && ratingType().intValue() == RATING_TYPE_THREE_STARS);
	}

	public boolean isFiveStarRating()
	{
		return (ratingType() != null && ratingType().intValue() == RATING_TYPE_FIVE_STARS);
	}
	
	
	public void setReverseRatingOrder(boolean val)
	{
		// Stores 1 or 0, the same values as RATING_REVERSE_ORDER and RATING_ASCENDING_ORDER.
		if (val)
			super.setReverseRatingOrder(new Integer(1));
		else
			super.setReverseRatingOrder(new Integer(0));
	}

	public boolean isRatingAscendingOrder()
	{
		// Null counts as ascending, so this and isRatingReverseOrder are never both true.
		return (reverseRatingOrder() == null || (reverseRatingOrder() != null && reverseRatingOrder().intValue() == Survey.RATING_ASCENDING_ORDER));
	}
	
	public boolean isRatingReverseOrder()
	{
		return (reverseRatingOrder() != null && reverseRatingOrder().intValue() == Survey.RATING_REVERSE_ORDER);
	}
	
	
	/**
	 * Writes the site's SURVEY rows, then its resource, privilege and site-link rows, chosen
	 * through a subquery on SURVEY.RECORDID, then questions, and results only when the wrapper
	 * includes content. Returns only the SURVEY row count, which is added to the DATAFORMS summary
	 * when above zero. For example, a site id of a'b becomes a''b in the query.
	 */
	public static long exportData(ExportDataWrapper wrapper, String siteid, Connection conn, IProgressStatus status, ExportStreamHandler esh)
	{
		// quotes are doubled so the id stays a single SQL string literal
		String safeSiteId = siteid.trim().replace("'", "''");
		long x =0;
		x = SQLGenerator.generateXMLForResultSet("select * from SURVEY where SITEID='" + safeSiteId + "'", conn, status, esh);
		if (x > 0) status.addToSummary("DATAFORMS", String.valueOf(x));
		
		SQLGenerator.generateXMLForResultSet("select * from SURVEYRESOURCE where SURVEYID in (select RECORDID from SURVEY where SITEID='" + safeSiteId + "')", conn, status, esh);
		SQLGenerator.generateXMLForResultSet("select * from SURVEYPRIVILEGE where SURVEYID in (select RECORDID from SURVEY where SITEID='" + safeSiteId + "')", conn, status, esh);
		SQLGenerator.generateXMLForResultSet("select * from SURVEYSITE where SURVEYID in (select RECORDID from SURVEY where SITEID='" + safeSiteId + "')", conn, status, esh);
		SurveyQuestion.exportData(siteid, conn, status, esh);
		if(wrapper.isIncludeContent())		
			SurveyResults.exportData(siteid,conn,status,esh);
		
		return x;
	}

	/**
	 * The reference-key lookup goes through surveyForRefKey, so it shares that method's cache.
	 */
	@Override
	public Survey objectForReferenceKey(EOEditingContext ec, Site site, String referenceKey) throws CVDatabaseException {
		return surveyForRefKey(ec, site, referenceKey);
	}
}
