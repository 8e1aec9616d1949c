/*
 * Finds and closes open rating-analysis content tasks. The two shorter openTasksForUser overloads
 * take the user's channel privileges, categories, views and locales and pass them to the full
 * overload. The full overload either hands off to ContentTask's branch-skill fetch or builds its
 * own query in openTasksForUsersWithModifyPrivilegeAndLocaleRegular. That query always requires an
 * open status, no assigned user and the repository as owner site, and for non-super users also
 * narrows by privileges, locales, views and categories. The two clear methods fetch the open tasks
 * for a record and close each one in the name of the content text's user.
 */
package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.model.delegate.QualifierDelegate;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOOrQualifier;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSKeyValueCoding;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSSelector;

public class RatingAnalysisTask extends _RatingAnalysisTask {

	public static final String RESOURCE_SELECTOR	= "TASKRESOURCE_RATING_ANALYSIS";

	public int taskTypeToUse() {
		return 7;
	}

	/**
	 * Views and locales come from the caller, while channel privileges and assigned categories
	 * still come from the user.
	 */
	public static NSArray openTasksForUser (
			EOEditingContext ec,
			Site repository,
			UserInformation user,
			NSArray views,
			NSArray locales,
			boolean isSuperUser,
			boolean skillsAreTurnedOn,
			Site selectedView,
			Locale selectedLocale,
			ContentChannel selectedChannel) {
		return RatingAnalysisTask.openTasksForUser(
				ec,
				repository,
				user.contentChannelPrivilegesForUser(),
				views,
				user.assignedCategories(),
				locales,
				isSuperUser,
				skillsAreTurnedOn,
				selectedView,
				selectedLocale,
				selectedChannel);
	}

	/**
	 * Views and locales, like privileges and categories, are all read from the user.
	 */
	public static NSArray openTasksForUser (
			EOEditingContext ec,
			Site repository,
			UserInformation user,
			boolean isSuperUser,
			boolean skillsAreTurnedOn,
			Site selectedView,
			Locale selectedLocale,
			ContentChannel selectedChannel) {
		return RatingAnalysisTask.openTasksForUser(
				ec,
				repository,
				user.contentChannelPrivilegesForUser(),
				user.views(),
				user.assignedCategories(),
				user.locales(),
				isSuperUser,
				skillsAreTurnedOn,
				selectedView,
				selectedLocale,
				selectedChannel);
	}

	public static NSArray openTasksForUser (
			EOEditingContext ec,
			Site repository,
			NSArray channelPrivileges,
			NSArray views,
			NSArray categories,
			NSArray locales,
			boolean isSuperUser,
			boolean skillsAreTurnedOn,
			Site selectedView,
			Locale selectedLocale,
			ContentChannel selectedChannel) {
		// Branch-based filtering needs all three: skills on, a non-null repository and the
		// repository's branch flag; otherwise the regular query below is used.
		if (skillsAreTurnedOn &&
		    repository != null &&
		    repository.branchSkillTaskFiltering()) {
			if (logger.isDebugEnabled()) {
				logger.debug("Using Branched based filtering");
			}
			// Both paths pass true for useLocales, so locale restriction can apply whenever no
			// locale is selected.
			return ContentTask.openTasksForUsersWithModifyPrivilegeAndLocaleSkillsBranchFetch(
					eoEntityName(),
					ec,
					repository,
					channelPrivileges,
					views,
					categories,
					isSuperUser,
					skillsAreTurnedOn,
					locales,
					true,
					selectedView,
					selectedLocale,
					selectedChannel);
		} else {
			return openTasksForUsersWithModifyPrivilegeAndLocaleRegular(
					ec,
					repository,
					channelPrivileges,
					views,
					categories,
					isSuperUser,
					skillsAreTurnedOn,
					locales,
					true,
					selectedView,
					selectedLocale,
					selectedChannel);
		}
	}

	/**
	 * Passing this class's entity name keeps the lookup to rating-analysis tasks only.
	 */
	public static NSArray openTaskForRecord (ContentText ct) {
		return ContentTask.openTaskForRecord(eoEntityName(), ct);
	}

	/**
	 * A null or empty result closes nothing; otherwise every open task is closed with the text's
	 * user ID and name and a null third argument.
	 */
	public static void clearTasksForContent (ContentText contentText) {
		NSArray openTask = RatingAnalysisTask.openTaskForRecord(contentText);
		if (openTask != null &&
		    openTask.count() > 0) {
			for (int i = 0; i < openTask.count(); i++) {
				RatingAnalysisTask task = (RatingAnalysisTask)openTask.objectAtIndex(i);
				task.closeTask(
						contentText.userID(),
						contentText.userName(),
						null);
			}
		}
	}

	/**
	 * Matches tasks by the text's content and locale rather than by the text record itself.
	 */
	public static void clearTasksForContentAndLocale (ContentText contentText) {
		NSArray openTask = ContentTask.openTaskForRecord(eoEntityName(), contentText.content(), contentText.locale());
		if (openTask != null &&
		    openTask.count() > 0) {
			for (int i = 0; i < openTask.count(); i++) {
				RatingAnalysisTask task = (RatingAnalysisTask)openTask.objectAtIndex(i);
				task.closeTask(
						contentText.userID(),
						contentText.userName(),
						null);
			}
		}
	}

	/**
	 * Returns null when a required filter set turns out empty (process false) or when the fetch
	 * throws CVDatabaseException, which is logged.
	 */
	public static NSArray openTasksForUsersWithModifyPrivilegeAndLocaleRegular (
			EOEditingContext ec,
			Site repository,
			NSArray channelPrivileges,
			NSArray views,
			NSArray categories,
			boolean isSuperUser,
			boolean skillsAreTurnedOn,
			NSArray locales,
			boolean useLocales,
			Site selectedView,
			Locale selectedLocale,
			ContentChannel selectedChannel) {
		NSArray results = null;
		try {
			boolean process                                = true;
			boolean addLatestVersionContentTextInMasterLocaleQualifier = false;
			boolean distinctRecords                        = true;
			NSMutableArray<EOQualifier> args               = new NSMutableArray();
			NSMutableArray<EOQualifier> statusArgs         = new NSMutableArray();
			statusArgs.addObject(AbstractEO.equalsQualifier(ContentTask.statusKey(), new Integer(1)));
			statusArgs.addObject(AbstractEO.equalsQualifier(ContentTask.statusKey(), new Integer(0)));
			statusArgs.addObject(AbstractEO.equalsQualifier(ContentTask.statusKey(), new Integer(2)));
			// A task counts as open when its status equals any one of the three codes in this OR.
			args.addObject(new EOOrQualifier(statusArgs));
			// Only tasks with no assigned user are returned.
			args.addObject(AbstractEO.equalsQualifier(ContentTask.userAssignedIDKey(), NSKeyValueCoding.NullValue));
			args.addObject(AbstractEO.equalsQualifier(ContentTask.ownerSiteIDKey(), repository.guid()));
			if (selectedLocale != null) {
				args.addObject(AbstractEO.equalsQualifier(ContentTask.localeRecordIDKeypath(), selectedLocale.guid()));
			}
			if (selectedView != null) {
				args.addObject(QualifierDelegate.sitesObjectIDQualifier(new NSArray(selectedView), ContentTask.contentContentTextsViewsObjectIDKeyPath()));
				addLatestVersionContentTextInMasterLocaleQualifier = true;
			}
			if (selectedChannel != null) {
				args.addObject(AbstractEO.equalsQualifier(ContentTask.contentContentChannelKeypath(), selectedChannel));
			}
			// Newest tasks come first, by dateAdded descending.
			NSMutableArray<EOSortOrdering> orderings = new NSMutableArray();
			NSSelector direction	= EOSortOrdering.CompareDescending;
			orderings.addObject(EOSortOrdering.sortOrderingWithKey(ContentTask.dateAddedKey(), direction));
			// Super users skip every restriction in this block, and their fetch is not distinct.
			if (isSuperUser == false) {
				if (channelPrivileges != null &&
				    channelPrivileges.count() > 0) {
					NSMutableArray<EOQualifier> cpArgs = new NSMutableArray();
					for (int i = 0; i < channelPrivileges.count(); i++) {
						ContentChannelPrivilege ccp = (ContentChannelPrivilege)channelPrivileges.objectAtIndex(i);
						// Only modify privileges count, and with a selected channel only that
						// channel's privilege does: modify on A and B with no selection gives
						// OR(A, B); selecting a channel C without modify leaves cpArgs empty and
						// stops the fetch.
						if (ccp.isModify()) {
							if (selectedChannel == null ||
									ccp.contentChannel().equals(selectedChannel)) {
								cpArgs.addObject(AbstractEO.equalsQualifier(ContentTask.contentContentChannelIDKeypath(), ccp.contentChannel().guid()));
							}
						}
					}
					if (cpArgs.count() > 0) {
						args.addObject(new EOOrQualifier(cpArgs));
					} else {
						process = false;
					}
				} else {
					process	= false;
				}
				// The user's locale list applies only when no single locale was picked.
				if (selectedLocale == null &&
				    useLocales) {
					// Once process is false, this and the later checks keep it false and add
					// nothing more.
					if (process &&
					    locales != null &&
					    locales.count() > 0) {
						NSMutableArray<EOQualifier> tmpArgs = new NSMutableArray();
						for (int i = 0; i < locales.count(); i++) {
							tmpArgs.addObject(AbstractEO.equalsQualifier(ContentTask.localeKey(), locales.objectAtIndex(i)));
						}
						args.addObject(new EOOrQualifier(tmpArgs));
					} else {
						process	= false;
					}
				}
				// Without a selected view, a null views list blocks the fetch, while a non-null
				// list becomes the view filter.
				if (selectedView == null) {
					if (process &&
						views != null) {
						args.addObject(QualifierDelegate.sitesObjectIDQualifier(views, ContentTask.contentContentTextsViewsObjectIDKeyPath()));
						addLatestVersionContentTextInMasterLocaleQualifier = true;
					} else {
						process	= false;
					}
				}
				// Category restriction applies only when the repository asks for it and skills are
				// on; an empty or null category list then blocks the fetch.
				if (repository.restrictTaskCategories() &&
				    skillsAreTurnedOn) {
					if (process &&
						categories != null &&
						categories.count() > 0) {
						args.addObject(QualifierDelegate.tagObjectIDQualifier(categories, ContentTask.contentContentTextsCategoriesObjectIDKeyPath()));
						addLatestVersionContentTextInMasterLocaleQualifier = true;
					} else {
						process	= false;
						addLatestVersionContentTextInMasterLocaleQualifier = false;
					}
				}
				distinctRecords	= true;
			} else {
				distinctRecords	= false;
			}
			if (process) {
				// The latest-version master-locale qualifier is added whenever any view or
				// category filter was added, and it must go into args before the AND below is
				// built.
				if (addLatestVersionContentTextInMasterLocaleQualifier) {
					addLatestVersionContentTextInMasterLocaleQualifier(
							args);
				}
				EOAndQualifier qual	= new EOAndQualifier(args);
				results	= AbstractEO.fetchWithQualifierAndSortOrdering(
						ec,
						eoEntityName(),
						qual,
						orderings,
						distinctRecords);
			}
		} catch (CVDatabaseException e) {
			logger.error(e, e);
		}
		return results;
	}

}
