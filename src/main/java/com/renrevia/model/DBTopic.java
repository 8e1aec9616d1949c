/*
 * Forum topic entity: it adds the type, open/closed, answer-status and publish codes, key paths
 * that reach through the forum, discussion board and metrics relationships, and static fetches
 * that AND together forum, locale, publish, status, type and date filters, with the ordered
 * fetches defaulting to newest dateAdded first. A topic can be a redirect that points at another
 * topic. guid(), body(), the deletion cascade and the redirect qualifiers all branch on that link,
 * so a redirect reports its target's guid and has no body of its own. Ratings come from raw SQL
 * over survey result details and are set on the topic as a plain average and as an average
 * weighted toward the board's scale midpoint. moveTopic relinks a topic to another forum inside
 * the caller's editing context and adjusts abuses, statuses, logs, counts, subscriptions and
 * ratings. It also records, in maps and a set the caller supplies, which forums, boards and topics
 * need their metrics recomputed.
 */
package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.renrevia.foundation.exceptions.CVSecurityException;
import com.renrevia.model.delegate.QualifierDelegate;
import com.renrevia.model.utilities.logs.audit.DiscussionMessageActivityLog;
import com.webobjects.eoaccess.EOUtilities;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOKeyValueCoding;
import com.webobjects.eocontrol.EOKeyValueQualifier;
import com.webobjects.eocontrol.EOOrQualifier;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSMutableDictionary;
import com.webobjects.foundation.NSMutableSet;
import com.webobjects.foundation.NSTimestamp;

import java.util.Iterator;
import java.util.Map;

/**
 * Persistent attributes and relationship accessors come from _DBTopic; the numeric codes below are
 * stored as Integer attributes and compared through intValue().
 */
public class DBTopic extends _DBTopic implements IMessage, ISubscribable {

	/**
	 * Codes stored in the type attribute; the isNormalType, isQuestionType and isAnnouncementType
	 * tests compare against them, and typeDictionary maps resource keys to them.
	 */
	public static final int TYPE_NORMAL = 1;
	public static final int TYPE_QUESTION = 2;
	public static final int TYPE_ANNOUNCEMENT = 3;

	/**
	 * Codes of the closed attribute; a null closed value makes both isClosed and isOpen return
	 * false.
	 */
	public static final int TOPIC_OPEN = 0;
	public static final int TOPIC_CLOSED = 1;

	/**
	 * Codes of the status attribute; moveTopic writes 0, the same number as STATUS_ANSWERED, onto
	 * solved and helpful messages when it demotes them.
	 */
	public static final int STATUS_ANSWERED = 0;
	public static final int STATUS_HELPFUL = 1;
	public static final int STATUS_SOLVED = 2;

	/**
	 * Codes of the published attribute; the moderate attribute reuses the same pair, so a moderate
	 * value of 1 means moderation is pending.
	 */
	public static final int PUBLISHED = 1;
	public static final int NOT_PUBLISHED = 0;

	/**
	 * Key paths are joined once, when the class loads, from the relationship key names; for
	 * example this one goes from the forum to its board and then to that board's site, for
	 * qualifiers that cross relationships.
	 */
	private static final String FORUM_DISCUSSIONBOARD_SITE_KEYPATH = AbstractEO
			.dotSeperatedKeys(forumKey(), DBForum.discussionBoardKey(),
					DiscussionBoard.siteKey());

	/**
	 * Ends at the board's owner-site ID attribute rather than at the site object, so
	 * allTopicsForRepository can compare it with a guid string.
	 */
	private static final String FORUM_DISCUSSIONBOARD_SITEID_KEYPATH = AbstractEO
			.dotSeperatedKeys(forumKey(),
					DBForum.discussionBoardKey(),
					DiscussionBoard.ownerSiteIDNonClassKey());

	private static final String FORUM_STARTDATE_KEYPATH = AbstractEO
			.dotSeperatedKeys(forumKey(), DBForum.startDateKey());

	private static final String FORUM_ENDDATE_KEYPATH = AbstractEO
			.dotSeperatedKeys(forumKey(), DBForum.endDateKey());

	private static final String FORUM_DISCUSSIONBOARD_KEYPATH = AbstractEO
			.dotSeperatedKeys(forumKey(), DBForum.discussionBoardKey());

	/**
	 * Paths into the topic's metrics record: orderingsByLastPost sorts on the last post date, and
	 * topicsForSubscription filters on the last-modified date.
	 */
	private static final String DBTOPICMETRICS_LASTPOSTDATE_KEYPATH = AbstractEO
			.dotSeperatedKeys(dbTopicMetricsKey(), DBTopicMetrics.lastPostDateKey());

	private static final String DBTOPICMETRICS_LASTMODIFIEDDATE_KEYPATH = AbstractEO
			.dotSeperatedKeys(dbTopicMetricsKey(), DBTopicMetrics.lastModifiedDateKey());

	/**
	 * Walks from the forum's board through its list of board-site links to each site's objectID;
	 * topicsForSubscription hands this path to QualifierDelegate to filter by the viewed sites.
	 */
	private static final String FORUM_DISCUSSIONBOARD_DISCUSSIONBOARDSITELIST_SITE_OBJECTID_KEYPATH = AbstractEO
			.dotSeperatedKeys(forumKey(),
					DBForum.discussionBoardKey(),
					DiscussionBoard.discussionBoardSiteListKey(),
					DiscussionBoardSite.siteKey(),
					Site.objectIDKey());

	private static final String FORUM_DISCUSSIONBOARDID_KEYPATH = AbstractEO
			.dotSeperatedKeys(forumKey(),
					DBForum.discussionBoardIDNonClassKey());

	private static final String FORUM_CATEGORY_OBJECTID_KEYPATH = AbstractEO
			.dotSeperatedKeys(forumKey(), DBForum.categoryKey(),
					Tag.objectIDKey());

	private static final String FORUM_CATEGORYID_KEYPATH = AbstractEO
			.dotSeperatedKeys(forumKey(),
					DBForum.categoryIDNonClassKey());

	/**
	 * Null until typeDictionary() first runs; read it through that method, which builds it under
	 * the class lock.
	 */
	public static NSMutableDictionary typeDictionary = null;

	/**
	 * Public accessors expose the precomputed paths so qualifiers in other classes can use them.
	 */
	public static final String forumDiscussionBoardSiteKeypath() {
		return FORUM_DISCUSSIONBOARD_SITE_KEYPATH;
	}

	public static final String forumDiscussionBoardSiteIDKeypath() {
		return FORUM_DISCUSSIONBOARD_SITEID_KEYPATH;
	}

	public static final String forumStartDateKeypath() {
		return FORUM_STARTDATE_KEYPATH;
	}

	public static final String forumEndDateKeypath() {
		return FORUM_ENDDATE_KEYPATH;
	}

	public static final String forumDiscussionBoardKeypath() {
		return FORUM_DISCUSSIONBOARD_KEYPATH;
	}

	public static final String dbTopicMetricsLastPostDateKeypath() {
		return DBTOPICMETRICS_LASTPOSTDATE_KEYPATH;
	}

	public static final String dbTopicMetricsLastModifiedDateKeypath() {
		return DBTOPICMETRICS_LASTMODIFIEDDATE_KEYPATH;
	}

	public static final String forumDiscussionBoardDiscussionBoardSiteListSiteObjectIDKeypath() {
		return FORUM_DISCUSSIONBOARD_DISCUSSIONBOARDSITELIST_SITE_OBJECTID_KEYPATH;
	}

	public static final String forumDiscussionBoardIDKeypath() {
		return FORUM_DISCUSSIONBOARDID_KEYPATH;
	}

	public static final String forumCategoryObjectIDKeypath() {
		return FORUM_CATEGORY_OBJECTID_KEYPATH;
	}

	public static final String forumCategoryIDKeypath() {
		return FORUM_CATEGORYID_KEYPATH;
	}

	/**
	 * Runs when a new topic is inserted; after the superclass validation passes, both ratings are
	 * forced to 0.0, overwriting any value set earlier.
	 */
	@Override
	public void validateForInsert() {
		super.validateForInsert();
		setActualRating(new Double("0.0"));
		setWeightedRating(new Double("0.0"));

		//if redirect has been set, adopt the redirected topic's
		//dateAdded and dateModified.
		if (this.redirectedTopic() != null) {
			// A redirect made by createRedirect therefore sorts under the default dateAdded
			// ordering at the same position as the topic it points to.
			this.setDateAdded(this.redirectedTopic().dateAdded());
			this.setDateModified(this.redirectedTopic().dateModified());
		}
	}

	/**
	 * Deletion cascade: redirects that point at this topic go first, then the forum and locale
	 * links are cut on both sides. Only a real topic, not a redirect, deletes its messages, survey
	 * results, abuses, metrics, body data, view counts, queued hits, visits, moderation tasks,
	 * subscriptions and attachments. A redirect skips that block because guid() returns the
	 * target's guid, so the guid-based lookups would reach the target's dependents.
	 */
	@Override
	public void prepareForDeletion() throws CVException {

		// redirects() matches on this record's own stored guid through super.guid(), so only
		// topics whose redirectTopicID names this row are found; a null result means the fetch
		// failed and was logged.
		NSArray reds = redirects();
		if (reds != null) {
			super.prepareForDeletionAndDeleteObjects(reds);
		}

		if (super.forum() != null) {
			super
					.removeObjectFromBothSidesOfRelationshipWithKey(
							super.forum(), DBTopic.forumKey());
		}

		if (super.locale() != null) {
			super
					.removeObjectFromBothSidesOfRelationshipWithKey(
							super.locale(), DBTopic.localeKey());
		}

		if (redirectedTopic() == null) {
			NSArray<DBMessage> parentMessages = DBMessage.parentMessagesForTopic(
					editingContext(),
					this);
			if (parentMessages != null) {
				// Walks the messages from the last index down to 0; each one is logged as deleted,
				// runs its own cascade, and is then removed from the editing context.
				int j = parentMessages.count();
				while (j > 0) {
					j--;
					DBMessage message = parentMessages.objectAtIndex(j);
					DiscussionMessageActivityLog.logDeleteMessage(message);
					message.prepareForDeletion();
					editingContext().deleteObject(message);
				}
			}

			if (super.surveyResults() != null) {
				super.prepareForDeletionAndDeleteObjects(super
						.surveyResults());
			}

			if (super.abuses() != null) {
				super.prepareForDeletionAndDeleteObjects(super.abuses());
			}

			if (super.dbTopicMetrics() != null) {
				super.prepareForDeletionAndDeleteObjects(super
						.dbTopicMetrics());
			}

			// The body is kept in a separate DBTopicData row; the link is cut on both sides before
			// that row is deleted.
			DBTopicData data = topicData();
			if (data != null) {
				removeObjectFromBothSidesOfRelationshipWithKey(
						data,
						DBTopic.topicDataKey());
				editingContext().deleteObject(data);
			}
			NSArray dbViewCount = DBViewCount.objectsForTopic(this);
			if (dbViewCount != null && dbViewCount.count() > 0) {
				super.prepareForDeletionAndDeleteObjects(dbViewCount);
			}

			// Queued view hits are matched by guid string, not through a relationship.
			NSArray<DBViewCountQueue> hits = DBViewCountQueue.objectsForTopic(editingContext(), guid());
			prepareForDeletionAndDeleteObjects(hits);

			NSArray dbUserVisits = DBUserVisit.objectsForTopic(this);
			if (dbUserVisits != null && dbUserVisits.count() > 0) {
				super.prepareForDeletionAndDeleteObjects(dbUserVisits);
			}

			NSArray forumModerationTasks = DBForumModerationTask.allTaskForTopic(this);
			if (forumModerationTasks != null && forumModerationTasks.count() > 0) {
				super.prepareForDeletionAndDeleteObjects(forumModerationTasks);
			}

			NSArray subscriptions = subscribers();
			if (subscriptions != null && subscriptions.count() > 0) {
				super.prepareForDeletionAndDeleteObjects(subscriptions);
			}

			if (super.attachments() != null) {
				super.prepareForDeletionAndDeleteObjects(super
						.attachments());
			}
		}
	}

	/**
	 * Fetches every DBTopic whose redirectTopicID equals this row's stored guid; a database error
	 * is logged and yields null, which the callers treat as no redirects.
	 */
	private NSArray redirects() {
		NSArray _redirects = null;
		try {
			_redirects = AbstractEO.fetchWithQualifier(super.editingContext(),
					"DBTopic", AbstractEO.equalsQualifier(
							"redirectTopicID", super.guid()));
		} catch (CVDatabaseException e) {
			logger.error(e, e);
		}
		return _redirects;
	}

	/**
	 * Fetches Subscription rows whose topicID equals the overridden guid(), so for a redirect the
	 * target's subscriptions would come back; returns null after logging a database error.
	 */
	private NSArray subscribers() {
		NSArray _subscriptions = null;
		try {
			_subscriptions = AbstractEO.fetchWithQualifier(super.editingContext(),
					Subscription.eoEntityName(), AbstractEO.equalsQualifier(
							Subscription.topicIDKey(), this.guid()));
		} catch (CVDatabaseException e) {
			logger.error(e, e);
		}

		return _subscriptions;
	}

	/**
	 * Boxes the int for the superclass Integer setter; for example setType(TYPE_QUESTION) stores
	 * Integer 2.
	 */
	public void setType(int val) {
		super.setType(new Integer(val));
	}

	/**
	 * Matches the owner-site ID on each topic's forum's board against the repository guid; it
	 * applies no redirect filter and no ordering, and a database error leaves null.
	 */
	public static NSArray<DBTopic> allTopicsForRepository(EOEditingContext ec, Site repository) {
		NSArray<DBTopic> results = null;
		try {
			EOKeyValueQualifier qualifier = equalsQualifier(
					forumDiscussionBoardSiteIDKeypath(),
					repository.guid());
			results = AbstractEO.fetchWithQualifier(ec,
					DBTopic.eoEntityName(), qualifier);
		} catch (CVDatabaseException e) {
			logger.error(e, e);
		}
		return results;
	}

	/**
	 * Method to return a collection of topics for a given forum and locale.
	 * Defaults ordering by dateAdded.
	 * 
	 * @param ec
	 * @param forum
	 * @param locale
	 * @return
	 */
	public static NSArray topicsForForumAndLocale(EOEditingContext ec,
			DBForum forum, Locale locale) {
		// Null orderings select the newest-first dateAdded default in the method below.
		return topicsForForumAndLocaleAndOrderings(ec, forum, locale, null);
	}

	/**
	 * Method to return a collection of topics for a given forum, locale and
	 * orderings
	 * 
	 * @param ec
	 * @param forum
	 * @param locale
	 * @return
	 */
	public static NSArray topicsForForumAndLocaleAndOrderings(
			EOEditingContext ec, DBForum forum, Locale locale,
			NSArray orderings) {
		NSArray results = null;
		try {
			// All conditions are ANDed: forum guid, locale, and not an expired redirect;
			// unpublished topics are included.
			NSMutableArray args = new NSMutableArray();
			args.addObject(equalsQualifier(forumIDNonClassKey(),
					forum.guid()));
			args.addObject(equalsQualifier(localeKey(), locale));
			args.addObject(noExpiredRedirectsQualifier());
			EOAndQualifier qualifier = new EOAndQualifier(args);

			// A null orderings argument is replaced by dateAdded descending, so the most recently
			// added topic comes first.
			if (orderings == null) {
				orderings = new NSMutableArray();
				((NSMutableArray) orderings)
						.addObject(EOSortOrdering.sortOrderingWithKey(
								dateAddedKey(),
								EOSortOrdering.CompareDescending));
			}
			results = AbstractEO.fetchWithQualifierAndSortOrdering(ec,
					eoEntityName(), qualifier, orderings);
		} catch (CVDatabaseException e) {
			logger.error(e, e);
		}
		return results;
	}

	/**
	 * Same query as topicsForForumAndLocaleAndOrderings plus one condition: published must equal
	 * 1.
	 */
	public static NSArray publishedTopicsForForumAndLocaleAndOrderings(
			EOEditingContext ec, DBForum forum, Locale locale,
			NSArray orderings) {
		NSArray results = null;
		try {
			NSMutableArray args = new NSMutableArray();
			args.addObject(equalsQualifier(forumIDNonClassKey(),
					forum.guid()));
			args.addObject(equalsQualifier(localeKey(), locale));
			args.addObject(equalsQualifier(
					DBTopic.publishedKey(),
					new Integer(DBTopic.PUBLISHED)));
			args.addObject(noExpiredRedirectsQualifier());
			EOAndQualifier qualifier = new EOAndQualifier(args);

			if (orderings == null) {
				orderings = new NSMutableArray();
				((NSMutableArray) orderings)
						.addObject(EOSortOrdering.sortOrderingWithKey(
								dateAddedKey(),
								EOSortOrdering.CompareDescending));
			}
			results = AbstractEO.fetchWithQualifierAndSortOrdering(ec,
					eoEntityName(), qualifier, orderings);
		} catch (CVDatabaseException e) {
			logger.error(e, e);
		}
		return results;
	}

	/**
	 * Selects the topics waiting for moderation: moderate equals 1, plus the forum, locale and
	 * expired-redirect filters; published is not checked.
	 */
	public static NSArray topicsForForumAndModerationAndLocaleAndOrderings(
			EOEditingContext ec, DBForum forum, Locale locale,
			NSArray orderings) {
		NSArray results = null;
		try {
			NSMutableArray args = new NSMutableArray();
			args.addObject(equalsQualifier(forumIDNonClassKey(),
					forum.guid()));
			args.addObject(equalsQualifier(localeKey(), locale));
			args.addObject(equalsQualifier(moderateKey(),
					new Integer(1)));
			args.addObject(noExpiredRedirectsQualifier());
			EOAndQualifier qualifier = new EOAndQualifier(args);

			if (orderings == null) {
				orderings = new NSMutableArray();
				((NSMutableArray) orderings)
						.addObject(EOSortOrdering.sortOrderingWithKey(
								dateAddedKey(),
								EOSortOrdering.CompareDescending));
			}
			results = AbstractEO.fetchWithQualifierAndSortOrdering(ec,
					eoEntityName(), qualifier, orderings);
		} catch (CVDatabaseException e) {
			logger.error(e, e);
		}
		return results;
	}

	/**
	 * Method to return a topic for a given recordid
	 * 
	 * @param ec
	 * @param recordid
	 * @return
	 */
	public static DBTopic forRecordid(EOEditingContext ec, String recordid) {
		DBTopic topic = null;
		if (recordid != null) {
			try {
				// The id is trimmed before it is compared with the stored guid. A null id, no
				// match, or a database error each return null; when several rows match, only the
				// first is returned.
				recordid = recordid.trim();
				NSMutableArray args = new NSMutableArray();
				args.addObject(equalsQualifier(guidKey(), recordid));
				EOAndQualifier qualifier = new EOAndQualifier(args);
				NSArray results = fetchWithQualifier(ec, eoEntityName(), qualifier);
				if (results != null && results.count() > 0) {
					topic = (DBTopic) results.objectAtIndex(0);
				}
			} catch (CVDatabaseException e) {
				logger.error(e, e);
			}
		}
		return topic;
	}

	/**
	 * Fetches topics up to a certain amount based on the criteria passed.
	 * 
	 * @param ec
	 * @param site
	 * @param forum
	 * @param locale
	 * @param status
	 * @param user
	 * @param usergroups
	 * @param orderings
	 * @param types
	 * @param fetchSize
	 * @return
	 */
	public static NSArray topicTagLibraryFetch(EOEditingContext ec, Site site,
			DBForum forum, Locale locale, NSArray status, UserInformation user,
			NSArray usergroups, NSArray orderings, NSArray types,
			Integer fetchSize) {
		NSArray results = null;
		try {
			// Optional filters are added only when their argument is given: forum, after a level-1
			// privilege check against usergroups; status and types as OR lists; user as that
			// author's guid. A failed check throws CVSecurityException, which the catch below
			// logs, and the method then returns null.
			NSMutableArray args = new NSMutableArray();
			if (forum != null) {
				if (!DBPrivilege.checkSecurityForForum(forum, null, usergroups,
						1))
					throw new CVSecurityException("User not allowed to view data");
				args
						.addObject(equalsQualifier(forumKey(),
								forum));
			}
			args.addObject(equalsQualifier(localeKey(), locale));
			// The site is matched through the forum's board, and only published topics qualify.
			args.addObject(equalsQualifier(forumDiscussionBoardSiteKeypath(), site));

			args.addObject(equalsQualifier(
					publishedKey(),
					new Integer(DBTopic.PUBLISHED)));

			if (status != null)
				args.addObject(orQualifierForKeyAndArray(statusKey(),
						status));
			if (user != null)
				args.addObject(equalsQualifier(userIDKey(),
						user.guid()));
			if (types != null)
				args.addObject(orQualifierForKeyAndArray(typeKey(),
						types));

			// The forum must be live now: its start date is null or not after now, and its end
			// date is null or not before now. For example, a forum that ended yesterday is
			// excluded, and one with no dates always passes.
			NSTimestamp today = new NSTimestamp();
			NSMutableArray startDateArgs = new NSMutableArray();
			startDateArgs.addObject(equalsQualifier(forumStartDateKeypath(),
					null));
			startDateArgs.addObject(lessOrEqualQualifier(
					forumStartDateKeypath(), today));
			EOQualifier startDateQualifier = new EOOrQualifier(startDateArgs);

			NSMutableArray endDateArgs = new NSMutableArray();
			endDateArgs.addObject(equalsQualifier(forumEndDateKeypath(), null));
			endDateArgs.addObject(greaterOrEqualQualifier(
					forumEndDateKeypath(), today));
			EOQualifier endDateQualifier = new EOOrQualifier(endDateArgs);

			args.addObject(startDateQualifier);
			args.addObject(endDateQualifier);
			args.addObject(noExpiredRedirectsQualifier());

			// A null fetchSize passes 0 to the fetch helper as the size.
			int size = 0;
			if (fetchSize != null)
				size = fetchSize.intValue();

			EOAndQualifier qualifier = new EOAndQualifier(args);
			if (orderings == null) {
				orderings = new NSMutableArray();
				((NSMutableArray) orderings)
						.addObject(EOSortOrdering.sortOrderingWithKey(
								dateAddedKey(),
								EOSortOrdering.CompareDescending));
			}
			results = AbstractEO.fetchWithQualifierAndSortOrdering(ec,
					eoEntityName(), qualifier, orderings, false, size);
		} catch (CVSecurityException e) {
			logger.error(e, e);
		} catch (CVDatabaseException e) {
			logger.error(e, e);
		}
		return results;
	}

	/**
	 * Method to return a collection of topics for a given discussion board,
	 * categories, locale and orderings
	 * 
	 * @param ec
	 * @param board
	 * @param categories
	 * @param locale
	 * @param status -
	 *            topic status
	 * @param user -
	 *            user for filter option, ie. show only selected user's results
	 * @param orderings
	 * @param types -
	 *            1, 2 or 3
	 * @param usergroups
	 * @param fetchSize
	 * @return
	 */
	public static NSArray topicsForCategoriesAndBoardAndLocaleAndOrderings(
			EOEditingContext ec, DiscussionBoard board, NSArray categories,
			Locale locale, NSArray status, UserInformation user,
			NSArray orderings, NSArray types, NSArray usergroups,
			Integer fetchSize) {
		NSArray results = null;
		try {
			NSMutableArray args = new NSMutableArray();

			// Only forums that DBForum returns for this board, these categories and these user
			// groups are searched; when none come back, no query runs and the result is null, the
			// same as after a database error.
			NSArray securedForums = DBForum.forumsForDiscussionBoardAndCategoriesAndSecurity(
					ec,
					board,
					categories,
					usergroups);

			if (securedForums != null && securedForums.count() > 0) {

				args.addObject(orQualifierForKeyAndArray(forumKey(),
						securedForums));
				// When a board is given, the topic's forum must also belong to it, in addition to
				// being one of the secured forums.
				if (board != null)
					args.addObject(equalsQualifier(forumDiscussionBoardKeypath(),
							board));

				args
						.addObject(equalsQualifier(localeKey(), locale));
				args
						.addObject(equalsQualifier(
								DBTopic.publishedKey(),
								new Integer(DBTopic.PUBLISHED)));

				if (status != null)
					args.addObject(orQualifierForKeyAndArray(
							statusKey(),
							status));
				if (user != null)
					args.addObject(equalsQualifier(
							userIDKey(),
							user.guid()));

				if (types != null)
					args.addObject(orQualifierForKeyAndArray(typeKey(),
							types));
				args.addObject(noExpiredRedirectsQualifier());
				EOAndQualifier qualifier = new EOAndQualifier(args);

				if (orderings == null) {
					orderings = new NSMutableArray();
					((NSMutableArray) orderings)
							.addObject(EOSortOrdering
									.sortOrderingWithKey(
											dateAddedKey(),
											EOSortOrdering.CompareDescending));
				}
				int size = 0;
				if (fetchSize != null)
					size = fetchSize.intValue();

				results = AbstractEO.fetchWithQualifierAndSortOrdering(ec,
						eoEntityName(), qualifier, orderings, false, size);
			}
		} catch (CVDatabaseException e) {
			logger.error(e, e);
		}
		return results;
	}

	/* Return Orderings by Actual Rating */
	public static NSArray orderingsByActualRating(boolean ascending) {
		// Each single-key ordering helper delegates to simpleOrderings with the given direction.
		return simpleOrderings(actualRatingKey(), ascending);
	}

	/* Return Orderings by Weighted Rating */
	public static NSArray orderingsByWeightedRating(boolean ascending) {
		return simpleOrderings(weightedRatingKey(), ascending);
	}

	/* Return Orderings by Date Added */
	public static NSArray orderingsByDateAdded(boolean ascending) {
		return simpleOrderings(dateAddedKey(), ascending);
	}

	/* Return Orderings by Title */
	public static NSArray orderingsByTitle(boolean ascending) {
		return simpleOrderings(titleKey(), ascending);
	}

	/* Return Orderings by Last Post */
	public static NSArray orderingsByLastPost(boolean ascending) {
		// Keys are passed in this order, the metrics' last post date and then dateAdded, with one
		// direction for both.
		NSMutableArray<String> keys = new NSMutableArray<String>();
		keys.addObject(DBTopic.dbTopicMetricsLastPostDateKeypath());
		keys.addObject(DBTopic.dateAddedKey());

		return multipleOrderings(keys, ascending);
	}

	/*
	 * Method to get a count of all Active Topics for a Forum in a Locale.
	 */
	public static int topicCountForForumAndLocale(EOEditingContext ec,
			DBForum forum, Locale locale) {

		int result = 0;
		try {

			// Counts with raw SQL instead of a fetch: DBTOPIC rows with this forum and locale id
			// that are not redirects at all, whether expired or not. A database error is logged
			// and gives 0.
			String sql = "SELECT COUNT(*) AS TOPICCOUNT FROM DBTOPIC WHERE FORUMID = '"
					+ forum.guid()
					+ "' AND LOCALEID='"
					+ locale.guid()
					+ "' AND "
					+ noRedirectsSQL();

			result = executeIntRawRowsForSql(ec, sql, "TOPICCOUNT");
		} catch (CVDatabaseException exception) {
			logger.error(exception, exception);
		}
		return result;

	}

	public int messageCountForTopic() {

		int result = 0;
		try {

			// Counts every message, published or not; a database error is logged and gives 0
			// instead of being thrown.
			result = messageCountForTopic(false);

		} catch (CVDatabaseException exception) {
			logger.error(exception, exception);
		}

		return result;
	}

	public int messageCountForTopic(boolean publishedOnly)
			throws CVDatabaseException {

		int result = 0;

		// Counts DBMESSAGE rows whose TOPICID equals guid(); because guid() follows a redirect, a
		// redirect reports its target's count. publishedOnly appends PUBLISHED=1, and errors
		// propagate to the caller.
		String sql = "SELECT COUNT(*) AS MESSAGECOUNT FROM DBMESSAGE WHERE TOPICID = '"
				+ guid() + "'";
		if (publishedOnly)
			sql = sql + " AND PUBLISHED=1";

		result = executeIntRawRowsForSql(editingContext(), sql,
				"MESSAGECOUNT");

		return result;
	}

	public NSTimestamp lastPostDateForTopic() {
		return lastPostDateForTopic(false);
	}

	public NSTimestamp lastPostDateForTopic(boolean publishedOnly) {

		NSTimestamp result = null;
		NSMutableArray args = new NSMutableArray();
		DBTopic topic;
		// A redirect has no messages of its own, so the MAX of message dateAdded is taken over the
		// topic it points to.
		if (this.redirectedTopic() != null) {
			topic = this.redirectedTopic();
		} else {
			topic = this;
		}
		args.addObject(equalsQualifier(DBMessage.topicKey(),
				topic));
		if (publishedOnly)
			args.addObject(equalsQualifier(
					DBMessage.publishedKey(),
					new Integer(1)));

		EOAndQualifier qualifier = new EOAndQualifier(args);

		result = aggregateDateFunctionWithQualifier(editingContext(),
				DBMessage.eoEntityName(),
				DBMessage.dateAddedKey(), "MAX", qualifier);
		return result;

	}

	/**
	 * Built on the first call under the class lock; it maps resource keys to Integer codes, for
	 * example DBTOPIC_QUESTION to 2, and later calls return the same mutable instance.
	 */
	public static synchronized NSDictionary typeDictionary() {
		if (typeDictionary == null) {
			typeDictionary = new NSMutableDictionary();
			typeDictionary.setObjectForKey("DBTOPIC_NORMAL",
					new Integer(DBTopic.TYPE_NORMAL));
			typeDictionary.setObjectForKey("DBTOPIC_QUESTION",
					new Integer(DBTopic.TYPE_QUESTION));
			typeDictionary.setObjectForKey("DBTOPIC_ANNOUNCEMENT",
					new Integer(DBTopic.TYPE_ANNOUNCEMENT));
		}
		return typeDictionary;
	}

	/**
	 * Each of these tests is false when its attribute is null, so a topic with unset fields is
	 * neither open nor closed and has no status or type.
	 */
	public boolean isClosed() {
		return (closed() != null && closed().intValue() == DBTopic.TOPIC_CLOSED);
	}

	public boolean isOpen() {
		return (closed() != null && closed().intValue() == DBTopic.TOPIC_OPEN);
	}

	public boolean isAnswered() {
		return (status() != null && status().intValue() == DBTopic.STATUS_ANSWERED);
	}

	public boolean isSolved() {
		return (status() != null && status().intValue() == DBTopic.STATUS_SOLVED);
	}

	public boolean isHelpful() {
		return (status() != null && status().intValue() == DBTopic.STATUS_HELPFUL);
	}

	public boolean isNormalType() {
		return (type() != null && type().intValue() == DBTopic.TYPE_NORMAL);
	}

	public boolean isQuestionType() {
		return (type() != null && type().intValue() == DBTopic.TYPE_QUESTION);
	}

	public boolean isAnnouncementType() {
		return (type() != null && type().intValue() == DBTopic.TYPE_ANNOUNCEMENT);
	}

	public boolean hasAttachments() {
		return (attachments() != null && attachments().size() > 0);
	}

	@Override
	public DiscussionBoard discussionBoard() {
		DiscussionBoard board = null;
		if (forum() != null && forum().discussionBoard() != null)
			board = (DiscussionBoard) forum().discussionBoard();
		return board;
	}

	public double ratingForTopic() {

		double result = 0;
		int count = 0;
		int sum = 0;

		// Rating rows are the survey result detail rows joined to survey results whose TOPICID
		// equals guid().
		String afterSql = "FROM SURVEYRESULTSDETAILS srd JOIN SURVEYRESULTS sr ON srd.SURVEYRESULTID = sr.RECORDID "
				+ "WHERE sr.TOPICID='" + guid() + "'";

		String sql = "SELECT COUNT(*) as COUNTVALUE " + afterSql;

		NSArray resArray = EOUtilities.rawRowsForSQL(editingContext(),
				AbstractEO.modelName(), sql, null);

		if (resArray != null && resArray.count() > 0) {
			NSDictionary dict = (NSDictionary) resArray.objectAtIndex(0);
			Number resultNumber = (Number) dict.objectForKey("COUNTVALUE");
			if (resultNumber != null) {
				count = resultNumber.intValue();
			}
		}

		// The sum is queried only when the count is positive, so a topic with no ratings returns 0
		// without dividing. For example, four rows with values 5, 4, 3 and 4 give 16 / 4 = 4.0.
		// The sum is cut to an int before the division.
		if (count > 0) {
			// getting the sum
			sql = "SELECT SUM(srd.VALUE) as TOTALVALUE " + afterSql;
			resArray = EOUtilities.rawRowsForSQL(editingContext(),
					AbstractEO.modelName(), sql, null);
			if (resArray != null) {
				NSDictionary dict = (NSDictionary) resArray.objectAtIndex(0);
				Number resultNumber = (Number) dict.objectForKey("TOTALVALUE");
				if (resultNumber != null) {
					sum = resultNumber.intValue();
				}
				result = (double) sum / (double) count;
			}
		}
		return result;
	}

	/**
	 * Uses the same join and filter as ratingForTopic; a null SUM, which comes back when there are
	 * no rows, leaves 0.
	 */
	public int ratingSumValue() {
		int sum = 0;

		String sql = "SELECT SUM(srd.VALUE) AS TOTALVALUE "
				+ "FROM SURVEYRESULTSDETAILS srd JOIN SURVEYRESULTS sr ON srd.SURVEYRESULTID = sr.RECORDID "
				+ "WHERE sr.TOPICID='" + guid() + "'";

		NSArray resArray = EOUtilities.rawRowsForSQL(editingContext(),
				AbstractEO.modelName(), sql, null);
		if (resArray != null) {
			NSDictionary dict = (NSDictionary) resArray.objectAtIndex(0);
			Number resultNumber = (Number) dict.objectForKey("TOTALVALUE");
			if (resultNumber != null) {
				sum = resultNumber.intValue();
			}
		}
		return sum;

	}

	/**
	 * Row count of the same join; despite the variable name, the value returned is a count.
	 */
	public int ratingCountValue() {
		int sum = 0;

		String sql = "SELECT COUNT(*) AS COUNTVALUE "
				+ "FROM SURVEYRESULTSDETAILS srd JOIN SURVEYRESULTS sr ON srd.SURVEYRESULTID = sr.RECORDID "
				+ "WHERE sr.TOPICID='" + guid() + "'";

		NSArray resArray = EOUtilities.rawRowsForSQL(editingContext(),
				AbstractEO.modelName(), sql, null);
		if (resArray != null) {
			NSDictionary dict = (NSDictionary) resArray.objectAtIndex(0);
			Number resultNumber = (Number) dict.objectForKey("COUNTVALUE");
			if (resultNumber != null) {
				sum = resultNumber.intValue();
			}
		}
		return sum;
	}

	/**
	 * Midpoint of the board's topic rating scale: 1 for yes/no, 1.5 for three-star, 2.5 for
	 * five-star, and 0 for any other scale or when there is none.
	 */
	public double ratingMidPoint() {
		double result = 0;
		Survey rating = discussionBoard().topicRating();
		if (rating != null) {
			if (rating.isYesNoRating()) {
				result = 1;
			} else if (rating.isThreeStarRating()) {
				result = 1.5;
			} else if (rating.isFiveStarRating()) {
				result = 2.5;
			}
		}
		return result;
	}

	/**
	 * Weighted average: with v ratings averaging r, the result is (v/(v+20))*r + (20/(v+20))*c,
	 * where c is the scale midpoint, so 20 acts as that many extra votes at c. For example, on a
	 * five-star board with 5 ratings summing to 25, r = 5 and c = 2.5, giving 0.2*5 + 0.8*2.5 =
	 * 3.0. With no ratings the result equals c.
	 */
	public double weightedRatingValue() {
		double result = 0;

		double sum = ratingSumValue();
		double v = ratingCountValue();
		double m = 20;
		double r = v > 0 ? sum / v : 0;
		double c = ratingMidPoint();

		result = (v / (v + m)) * r + (m / (v + m)) * c;

		return result;
	}

	public void storeActualRating() {
		setActualRating(new Double(ratingForTopic()));
	}

	public void storeWeightedRating() {
		setWeightedRating(new Double(weightedRatingValue()));
	}

	/**
	 * Recomputes both ratings from the database and sets them on this object, first the average
	 * and then the weighted value.
	 */
	public void storeRatingValues() {
		storeActualRating();
		storeWeightedRating();
	}

	/**
	 * Returns -1 when there is no board or the board has no threshold, otherwise the board's
	 * value.
	 */
	public int abuseThreshold() {
		int val = -1;
		DiscussionBoard board = discussionBoard();
		if (board != null) {
			Integer valObject = (Integer) board.abuseThreshold();
			if (valObject != null) {
				val = valObject.intValue();
			}
		}
		return val;
	}

	/**
	 * Looks the metrics up through DBTopicMetrics rather than through the dbTopicMetrics
	 * relationship.
	 */
	public DBTopicMetrics metricsForTopic() {
		return DBTopicMetrics.metricsForTopic(this, false);
	}

	public boolean isPublished() {
		return published() != null
				&& published().intValue() == DBTopic.PUBLISHED;
	}

	/**
	 * Maps the boolean onto the 1/0 codes stored in published.
	 */
	public void setPublished(boolean val) {
		if (val) {
			super.setPublished(new Integer(DBTopic.PUBLISHED));
		} else {
			super.setPublished(new Integer(DBTopic.NOT_PUBLISHED));
		}
	}

	/**
	 * moderate uses the same 1/0 codes as published; true means moderation is pending.
	 */
	public boolean needsModeration() {
		return moderate() != null
				&& moderate().intValue() == DBTopic.PUBLISHED;
	}

	public void setModerate(boolean val) {
		if (val) {
			super.setModerate(new Integer(DBTopic.PUBLISHED));
		} else {
			super.setModerate(new Integer(DBTopic.NOT_PUBLISHED));
		}
	}

	/**
	 * Both go through updatePublishedFlag, which passes an Integer and so reaches the superclass
	 * setter directly; the stored value matches setPublished(boolean).
	 */
	public void publishTopic() {
		updatePublishedFlag(DBTopic.PUBLISHED);
	}

	public void unPublishTopic() {
		updatePublishedFlag(DBTopic.NOT_PUBLISHED);
	}

	private void updatePublishedFlag(int val) {
		setPublished(new Integer(val));
	}

	/**
	 * Returns the topics changed since the subscription's last crawl, or null when forum is null
	 * or the user groups lack level-1 view access. The filters are forum, locale, sites in views,
	 * published, forum live now, and metrics lastModifiedDate at or after lastCrawl. Unlike the
	 * listing fetches, every redirect is excluded whether expired or not, and database errors are
	 * thrown.
	 */
	public static NSArray<DBTopic> topicsForSubscription(EOEditingContext ec,
			Subscription subscription, DBForum forum, Locale locale, NSArray views,
			NSArray userGroups, boolean isSingleTopicSubscription) throws CVDatabaseException {

		NSArray<DBTopic> results = null;
		if (forum != null
				&& DBPrivilege.checkSecurityForForum(forum, null, userGroups, 1)) {
			NSMutableArray args = new NSMutableArray();
			args.addObject(equalsQualifier(forumKey(), forum));
			args.addObject(equalsQualifier(localeKey(), locale));
			args.addObject(QualifierDelegate.sitesObjectIDQualifier(views,
                    forumDiscussionBoardDiscussionBoardSiteListSiteObjectIDKeypath()));
			args.addObject(equalsQualifier(
					DBTopic.publishedKey(),
					new Integer(DBTopic.PUBLISHED)));

			NSTimestamp today = new NSTimestamp();
			NSMutableArray startDateArgs = new NSMutableArray();
			startDateArgs.addObject(equalsQualifier(forumStartDateKeypath(), null));
			startDateArgs.addObject(lessOrEqualQualifier(forumStartDateKeypath(),
					today));
			EOQualifier startDateQualifier = new EOOrQualifier(startDateArgs);
			args.addObject(startDateQualifier);
			
			NSMutableArray endDateArgs = new NSMutableArray();
			endDateArgs.addObject(equalsQualifier(forumEndDateKeypath(), null));
			endDateArgs.addObject(greaterOrEqualQualifier(forumEndDateKeypath(),
					today));
			EOQualifier endDateQualifier = new EOOrQualifier(endDateArgs);
			args.addObject(endDateQualifier);

			// A single-topic subscription narrows the result to the record whose id equals
			// subscription.topicID().
			if (isSingleTopicSubscription) {
				args.addObject(equalsQualifier(recordIDNonClassKey(), subscription
						.topicID()));
			}

			args.addObject(greaterOrEqualQualifier(
					dbTopicMetricsLastModifiedDateKeypath(),
					subscription.lastCrawl()));

			args.addObject(noRedirectsQualifier());
			EOAndQualifier qualifier = new EOAndQualifier(args);

			results = AbstractEO.fetchWithQualifier(ec, eoEntityName(), qualifier, true);

		}
		return results;
	}

	/**
	 * Method to return the body of this topic, or null for a redirect.
	 * 
	 * @return
	 */
	@Override
	public String body() {
		String body = null;
		// A redirect has no body; a real topic reads it from its separate topicData row and
		// returns null when there is none.
		if (!isRedirect()) {
			DBTopicData topicData = (DBTopicData) topicData();
			if (topicData != null) {
				body = topicData.body();
			}
		}
		return body;
	}

	/**
	 * Method to set the body of this topic. Null values
	 * will not be set as the body.
	 * 
	 * @param aValue
	 */
	public void setBody(String aValue) {
		// The first non-null body creates a DBTopicData row in this editing context and links it.
		// A later edit bumps dateModified only when the text differs ignoring case; for example,
		// changing Hello to HELLO leaves dateModified unchanged. The new text is stored either
		// way.
		DBTopicData topicData = null;
		if (aValue != null) {
			topicData = (DBTopicData) topicData();
			if (topicData == null) {
				topicData = new DBTopicData();
				editingContext().insertObject(topicData);
				addObjectToBothSidesOfRelationshipWithKey(topicData,
						DBTopic.topicDataKey());
			} else {
				if (aValue.compareToIgnoreCase(topicData.body()) != 0) {
					setDateModified(new NSTimestamp());
				}
			}
			topicData.setBody(aValue);
		}
	}

	/**
	 * Passes a topic that is not a redirect, a redirect with no expiry date, or a redirect whose
	 * expiry is still after now. For example, a redirect that expires tomorrow is listed and one
	 * that expired an hour ago is not. Null comparisons use EOKeyValueCoding.NullValue.
	 */
	private static EOQualifier noExpiredRedirectsQualifier() {
		EOQualifier noExpiredRedirectsQualifier = null;

		NSMutableArray args = new NSMutableArray();
		NSTimestamp current = new NSTimestamp();
		args.addObject(equalsQualifier("redirectTopicID",
				EOKeyValueCoding.NullValue));
		args.addObject(equalsQualifier("redirectExpiryDate",
				EOKeyValueCoding.NullValue));
		args.addObject(greaterThanQualifier(
				"redirectExpiryDate",
				current));

		noExpiredRedirectsQualifier = new EOOrQualifier(
				args);

		return noExpiredRedirectsQualifier;
	}

	/**
	 * Excludes every redirect regardless of expiry; topicsForSubscription uses it.
	 */
	private static EOQualifier noRedirectsQualifier() {
		return equalsQualifier("redirectTopicID", EOKeyValueCoding.NullValue);
	}

	/**
	 * SQL form of noRedirectsQualifier, for raw queries such as topicCountForForumAndLocale.
	 */
	public static String noRedirectsSQL() {
		return "(REDIRECTTOPICID IS NULL)";
	}

	/**
	 * 
	 * @return The guid of this object, or the guid of DBTopic this object
	 *         redirects to if there is one.
	 */
	@Override
	public String guid() {
		// Code that needs this row's own key must call super.guid(), as redirects() does; lookups,
		// logs and SQL built from guid() resolve to the target.
		if (redirectedTopic() != null) {
			return redirectedTopic().guid();
		} else {
			return super.guid();
		}
	}

	public DBTopic createRedirect(EOEditingContext ec, DBForum oldForum,
			NSTimestamp expiryDate, String localizedResource) {
		// Creates and inserts a new topic in ec, linked to oldForum and this topic's locale, whose
		// title is the localized prefix, a space and this title; for example, Moved: and Setup
		// give Moved: Setup. It points at this topic, carries the expiry date, and copies the
		// author, IP, status, closed, type and published values. validateForInsert later copies
		// this topic's dates onto it.
		DBTopic redirect = new DBTopic();
		ec.insertObject(redirect);
		redirect.addObjectToBothSidesOfRelationshipWithKey(oldForum, forumKey());
		redirect.setTitle(localizedResource + " " + title());
		redirect.setRedirectedTopic(this);
		redirect.setRedirectExpiryDate(expiryDate);
		redirect.addObjectToBothSidesOfRelationshipWithKey(locale(),
				localeKey());
		redirect.setUserID(userID());
		redirect.setUserName(userName());
		redirect.setIpAddress(ipAddress());
		redirect.setStatus(status());
		redirect.setClosed(closed());
		redirect.setType(type());
		redirect.setPublished(published());
		return redirect;
	}
	
	/**
	 * Value record for a forum or board in one locale whose metrics need recomputing; moveTopic
	 * stores these under uniqueKey(guid, locale), with create true for the destination side and
	 * false for the source side.
	 */
	public static class EntityInLocale {
		private String entityID;
		private String localeID;
		private boolean create;				
		
		public EntityInLocale(String entityID, String localeID, boolean create) {
			this.entityID=entityID;
			this.localeID = localeID;
			this.create=create;
		}
		
		public String getEntityID() {
			return entityID;
		}
		
		public String getLocaleID() {
			return localeID;
		}

		public boolean isCreate() {
			return create;
		}
		public void setCreate(boolean create) {
			this.create = create;
		}
		
	}
	/*
	 * 
	 * @param ec
	 *            The Sessions Editing Context
	 * @param newForum
	 *            The forum to move the topic to
	 * @param user
	 *            UserInfo record for logging info for audit trail
	 * @param createRedirect
	 *            true/false to create a redirect topic in the old forum
	 * @param redirectExpiryDate
	 *            If createRedirect is true, decides when redirect topic will
	 *            expire.
	 * @param forumMetricsToUpdate
	 *            Collects the forums, per locale, whose metrics need updating.
	 * @param boardMetricsToUpdate
	 *            Collects the discussion boards, per locale, whose metrics need updating.
	 * @param topicMetricsToUpdate
	 *            Collects the guids of topics whose metrics need updating.
	 * @param localizedResource
	 *            The localized text put in front of the redirect's title
	 * @return The newly created redirect DBTopic, which will be null if createRedirect is false.
	 * 
	 * Move the current topic to the specified forum. Also updates all related entities        
	 */
	public DBTopic moveTopic(EOEditingContext ec, DBForum newForum, UserInformation user, boolean createRedirect, NSTimestamp redirectExpiryDate, Map<String, EntityInLocale> forumMetricsToUpdate, Map<String, EntityInLocale> boardMetricsToUpdate, NSMutableSet<String> topicMetricsToUpdate, String localizedResource) throws CVException {

		// The old forum, the locale and the message list are read before the forum link changes,
		// so later steps still refer to the source.
		DBForum oldForum = forum();
		Locale locale = locale();		
		//Get all the messages for this topic.
		NSArray<DBMessage> messages = DBMessage.messagesForTopic(ec, this, null);
        DiscussionBoard oldBoard = oldForum.discussionBoard();
		DiscussionBoard newBoard = newForum.discussionBoard();
		DBTopic redirect = null;
        
        if (logger.isDebugEnabled()) {
            logger.debug("Moving topic: " + title() + " from " + oldForum.referenceKey() + " to " + newForum.referenceKey());
        }
	
	    // The move is refused before any change when the destination board lacks the topic's
	    // locale; this unchecked exception is not caught by the handler below.
	    if (!newBoard.hasLocale(locale)) {
	    	throw new IllegalArgumentException("Discussion Board does not support locale:  " + locale.guid());	 
	    }
	    if (!newBoard.hasLocale(locale)) {
	    	throw new IllegalArgumentException("Discussion Board does not support locale:  " + locale.guid());
	    }
	
        // A CVException stops the rest of the move; it is logged and passed on, so that the caller
        // can revert ec instead of saving the changes already made there.
        try {
		            //Manually update the forum relationship.
		            removeObjectFromBothSidesOfRelationshipWithKey(oldForum, forumKey());
		            // Removing and then adding keeps both inverse sides in step: the old forum
		            // loses the topic and the new one gains it.
		            addObjectToBothSidesOfRelationshipWithKey(newForum, forumKey());
                    
		            // The redirect is created after the relink and points back at this topic from
		            // oldForum.
		            if (createRedirect) {
                        redirect = createRedirect(ec, oldForum, redirectExpiryDate, localizedResource);
                    }
                    
		            // An earlier redirect that sits in the destination forum would point at a
		            // topic in its own forum, so it is deleted; redirects in other forums stay.
		            // Forums are compared by object identity within this editing context.
		            NSArray<DBTopic> redirects = redirects();
					if(redirects != null && redirects.count() > 0) {
						for(DBTopic r : redirects) {
							if(r.forum() == newForum) {
								r.prepareForDeletion();
								editingContext().deleteObject(r);
							}
						}
					}
                    
		            // When the destination board does not allow abuse reports, every abuse record
		            // on the topic and on each of its messages is deleted.
		            if (!newForum.discussionBoard().allowAbuse()) {
			            //delete topic abuse
			            NSArray<DBAbuse> topicAbuses = DBAbuse.allAbusesForTopic(ec, this, null);
			            Iterator<DBAbuse> iAbuse = topicAbuses.iterator();
			            while (iAbuse.hasNext()) {
				            DBAbuse abuse = (DBAbuse) iAbuse.next();
				            abuse.prepareForDeletion();				
				            ec.deleteObject(abuse);
			                }//DBabuses
			            
			            //delete abuses for this topic's messages
			            Iterator<DBMessage> iterator = messages.iterator();
			            while (iterator.hasNext()) {
				            DBMessage message = (DBMessage) iterator.next();
				            NSArray<DBAbuse> messageAbuses = DBAbuse.allAbusesForMessage(ec, message, null);			    
				            Iterator<DBAbuse> iter = messageAbuses.iterator();
				            while (iter.hasNext()) {
					            DBAbuse abuse = (DBAbuse) iter.next();					
					            abuse.prepareForDeletion();		        	
					            ec.deleteObject(abuse);
				                }//DBabuses
			                }//messages
			            }
					
                    //Old Metrics - Both Non-Question and Question            
                    String oldForumUniqueKey=uniqueKey(oldForum.guid(), locale.guid());
                    // Keys of the form forumGuid-localeId stop duplicates when several topics move
                    // in one batch; the first entry for a key is kept, so a forum first recorded
                    // as a source keeps create false.
                    if(!forumMetricsToUpdate.containsKey(oldForumUniqueKey)) {
                        forumMetricsToUpdate.put(oldForumUniqueKey, new EntityInLocale(oldForum.guid(), locale.guid(), false));
                    }
					
                    //New Metrics - Both Non-Question and Question            
                    String newForumUniqueKey=uniqueKey(newForum.guid(), locale.guid());
                    if(!forumMetricsToUpdate.containsKey(newForumUniqueKey)) {
                        forumMetricsToUpdate.put(newForumUniqueKey, new EntityInLocale(newForum.guid(), locale.guid(), true));
                    }
					
		            // The topic's moderation tasks move to the new forum.
		            NSArray<DBForumModerationTask> moderationTasks = DBForumModerationTask.allTaskForTopic(this);
		            for (DBForumModerationTask task : moderationTasks) {
		                task.setForum(newForum);
		            }
					
                    // For a question, if the topic has more solved messages than the new board
                    // allows, or more helpful ones, every solved and helpful message goes back to
                    // status 0, not only the excess. For example, 2 solved messages against a
                    // limit of 1 demotes both, and the topic's guid is queued for a metrics
                    // update.
                    if(isQuestionType()) {
                        // Question Metrics
                        //Reset solved/helpful messages to answered if the new board allows fewer of them
                        //Get all solved messages for this topic.
                        NSArray<DBMessage> solvedMessages = DBMessage.solvedMessagesForTopic(ec, this, null);
                        //Get moved to DB's solvedQuantity.
                        int newBoardSolved = newBoard.solvedQuantity().intValue();
                        //Get all helpful messages for this topic.
                        NSArray<DBMessage> helpfulMessages = DBMessage.helpfulMessagesForTopic(ec, this, null);
                        //Get moved to DB's helpfulquantity.
                        int newBoardHelpful = newBoard.helpfulQuantity().intValue();
                        //Check if the new DB has quantities less than the old count
                        if (solvedMessages.size() > newBoardSolved || helpfulMessages.size() > newBoardHelpful) {
                            //set all messages to answered
                            for(DBMessage message : solvedMessages) {
                                message.setStatus(0);
                            }
                            //set all messages to answered
                            for(DBMessage message : helpfulMessages) {
                                message.setStatus(0);
                            }
                            
                            //Update question metrics
                            topicMetricsToUpdate.addObject(guid());
                        }
                    }
                    
		            //Both Non-Question and Question
		            //If moved to another discussion board, update discussion board metrics for the old and new one
		            if (oldBoard !=newBoard) {
                        //Old Metrics - Both Non-Question and Question            
                        String oldBoardUniqueKey=uniqueKey(oldBoard.guid(), locale.guid());
                        // Board metrics are queued only when the boards differ, with the same key
                        // scheme and first-entry-wins rule as the forums.
                        if(!boardMetricsToUpdate.containsKey(oldBoardUniqueKey)) {
                            boardMetricsToUpdate.put(oldBoardUniqueKey, new EntityInLocale(oldBoard.guid(), locale.guid(), false));
                        }
                        
                        //New Metrics - Both Non-Question and Question            
                        String newBoardUniqueKey=uniqueKey(newBoard.guid(), locale.guid());
                        if(!boardMetricsToUpdate.containsKey(newBoardUniqueKey)) {
                            boardMetricsToUpdate.put(newBoardUniqueKey, new EntityInLocale(newBoard.guid(), locale.guid(), true));
                        }
                    }// if boards differ
			            
		            // Insert logs for all of the topic's messages
		            Iterator<DBMessage> iterator = messages.iterator();
		            // Each message gets a deletion log for the old forum under guid(), using the
		            // list read before the move.
		            while (iterator.hasNext()) {
				        DBMessage message = (DBMessage) iterator.next();
				        DBTopicLog.createLogForMessageDeleted(message.guid(),oldForum.guid(),guid(),locale,user);  
		                }
		            
		            //Log the topic as deleted from the oldForum and published in the newForum.
		            DBTopicLog.createLogForTopicDeleted(guid(), oldForum, locale, user);
		            // After the deletion log for the old forum, the topic gets a publish log in
		            // its moved state.
		            DBTopicLog.createLogForTopicPublished(this, locale, user);			        
		            
		            // Update User Visits and View Counts to keep accurate.
		            NSArray<DBUserVisit> userVisits = DBUserVisit.objectsForTopic(this);
		            Iterator<DBUserVisit> iUserVisit = userVisits.iterator();
		            while (iUserVisit.hasNext()) {
		                DBUserVisit uvCount = (DBUserVisit) iUserVisit.next();
		                uvCount.setForumID(newForum.guid());
		            }
					
		            NSArray<DBViewCount> viewCounts = DBViewCount.objectsForTopic(this);
		            Iterator<DBViewCount> iViewCounts = viewCounts.iterator();
		            while (iViewCounts.hasNext()) {
		                DBViewCount vcCount = (DBViewCount) iViewCounts.next();
		                vcCount.setForumID(newForum.guid());
		                //If the board has changed, update the records for newboard
		                if(oldBoard !=newBoard) {
		                    vcCount.setDiscussionBoardID(newBoard.guid());
		                }
		            }			        
					
					//Delete subscriptions if needed
		            NSArray<Subscription> subscriptions = AbstractEO.fetchWithQualifier(ec, "Subscription", AbstractEO.equalsQualifier("topicID", guid()));
		            for (Subscription s : subscriptions) {
		                if (!DBPrivilege.checkSecurityForForum(newForum, null, s.subscriptionOwner().contentSecurityTagsForUser(), 1)) {
				            s.prepareForDeletion(ec);
				            ec.deleteObject(s);
		                }//deletion
		            }		            

					//If New and Old Boards have different TopicRatings, reset all Ratings and blow away Ratings 
		            // for All Topic SurveyResults and Topic Messages Survey Results
		            if (newBoard != oldBoard) {			        
		                // Ratings are reset only across boards, and only when the rating survey
		                // objects differ by identity. For the topic survey, both stored ratings go
		                // to 0.0 and its survey results are deleted; for the message survey, each
		                // message's actual rating is zeroed and its results are deleted.
		                if (newBoard.topicRating() != oldBoard.topicRating()) {
					        setActualRating(new Double("0.0"));
					        setWeightedRating(new Double("0.0"));
		                    NSArray<SurveyResults> surveyResultsForTopic = SurveyResults.surveyResultsForTopic(ec, this);
		                    for (SurveyResults s : surveyResultsForTopic) {		                        
		                        s.prepareForDeletion();
		                        ec.deleteObject(s);
		                    }//survey results
		                }//topic rating
		                //If New and Old Boards have different Message Ratings, reset all Message Ratings and blow away MessageRating surveyResults
		                if (newBoard.messageRating() != oldBoard.messageRating()) {
		                    Iterator<DBMessage> iter = messages.iterator();
		                    while (iter.hasNext()) {
		                        DBMessage message = iter.next();
					            message.setActualRating(new Double("0.0"));
		                        NSArray<SurveyResults> surveyResultsForMessage = SurveyResults.surveyResultsForMessage(ec, message);
		                        for (SurveyResults s : surveyResultsForMessage) {				            
		                            s.prepareForDeletion();				            
		                            ec.deleteObject(s);
		                        }//survey rating
		                    } //messages     		            
		                }//message rating       
					}// boards differ
		   }catch (CVException e) {
		       logger.error(e, e);
		       throw e;
		   }
        	
	        // Null unless createRedirect was true.
	        return redirect;
	    }// method

	    private String uniqueKey(String forumOrBoardGUID, String localeID) {
	        // For example, forum guid F1 and locale L2 give F1-L2.
	        return forumOrBoardGUID+"-"+localeID;
	    }

        public boolean isRedirect() {
        	// True when this topic points at another; body() makes this test, and guid() and
        	// lastPostDateForTopic check the same link.
        	return redirectedTopic() != null;
        }
}
