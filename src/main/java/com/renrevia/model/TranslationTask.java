/*
 * Finds the open translation tasks a user may take, closes tasks once a translation reaches the
 * requested version, and deletes a task together with its content locale request. Each
 * openTasksForUser overload feeds the regular fetch, which ANDs status, assignment, repository,
 * locale, view, channel and category qualifiers. When skills and branch skill filtering are on,
 * the fetched tasks are then filtered in memory by category. clearTasksForContent combines
 * openTaskForRecord with readyToBeClosed. deleteTaskAndContentLocaleRequest relies on
 * latestTranslationTaskForContentAndLocale to pick which task goes.
 */
package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.renrevia.model.delegate.QualifierDelegate;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOOrQualifier;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSKeyValueCoding;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSMutableSet;
import com.webobjects.foundation.NSSelector;

import java.util.Enumeration;

public class TranslationTask extends _TranslationTask {
    public static final String RESOURCE_SELECTOR = "TASKRESOURCE_TRANSLATION_TASK";

    @Override
    public int taskTypeToUse() {
        // latestTranslationTaskForContentAndLocale matches taskTypeKey against this same value 2,
        // so the two must change together.
        return 2;
    }

    public static NSArray openTasksForUser(EOEditingContext ec, Site repository, UserInformation user, NSArray views, NSArray locales, boolean isSuperUser, boolean skillsAreTurnedOn, Site selectedView, Locale selectedLocale, ContentChannel selectedChannel) {
        // Views and locales come from the caller, while channel privileges and categories are
        // always read from the user.
        return openTasksForUser(ec, repository, user.contentChannelPrivilegesForUser(), views, user.assignedCategories(), locales, isSuperUser, skillsAreTurnedOn, selectedView, selectedLocale, selectedChannel);
    }

    public static NSArray openTasksForUser(EOEditingContext ec, Site repository, UserInformation user, boolean isSuperUser, boolean skillsAreTurnedOn, Site selectedView, Locale selectedLocale, ContentChannel selectedChannel) {
        // Every filter list here (privileges, views, categories and locales) is read from the user
        // record.
        return openTasksForUser(ec, repository, user.contentChannelPrivilegesForUser(), user.views(), user.assignedCategories(), user.locales(), isSuperUser, skillsAreTurnedOn, selectedView, selectedLocale, selectedChannel);
    }

    public static NSArray openTasksForUser(EOEditingContext ec, Site repository, NSArray channelPrivileges, NSArray views, NSArray categories, NSArray locales, boolean isSuperUser, boolean skillsAreTurnedOn, Site selectedView, Locale selectedLocale, ContentChannel selectedChannel) {
        // Only the argument order changes: locales moves after skillsAreTurnedOn.
        return openTasksForUsersWithTranslatePrivilegeAndLocale(ec, repository, channelPrivileges, views, categories, isSuperUser, skillsAreTurnedOn, locales, selectedView, selectedLocale, selectedChannel);
    }

    public static NSArray openTasksForUsersWithTranslatePrivilegeAndLocale(EOEditingContext ec, Site repository, NSArray channelPrivileges, NSArray views, NSArray categories, boolean isSuperUser, boolean skillsAreTurnedOn, NSArray locales, Site selectedView, Locale selectedLocale, ContentChannel selectedChannel) {
        NSArray result = null;
        // A null repository takes the regular path, and that path dereferences repository for its
        // owner-site qualifier.
        if (skillsAreTurnedOn && ((repository != null) && repository.branchSkillTaskFiltering())) {
            //fetch all
            result = TranslationTask.openTasksForUsersWithTranslatePrivilegeAndLocaleSkillBranchFetch(ec, repository, channelPrivileges, views, categories, isSuperUser, skillsAreTurnedOn, locales, selectedView, selectedLocale, selectedChannel);
        } else {
            result = TranslationTask.openTasksForUsersWithTranslatePrivilegeAndLocaleRegularFetch(ec, repository, channelPrivileges, views, categories, isSuperUser, skillsAreTurnedOn, locales, selectedView, selectedLocale, selectedChannel);
        }
        return result;
    }

    private static NSArray openTasksForUsersWithTranslatePrivilegeAndLocaleSkillBranchFetch(EOEditingContext ec, Site repository, NSArray channelPrivileges, NSArray views, NSArray categories, boolean isSuperUser, boolean skillsAreTurnedOn, NSArray locales, Site selectedView, Locale selectedLocale, ContentChannel selectedChannel) {
        NSArray results = null;
        // The skill branch runs the same database query first and only narrows it afterwards, so
        // every qualifier from the regular fetch still applies. A null or empty fetch returns null
        // here, not an empty array.
        NSArray tasks = TranslationTask.openTasksForUsersWithTranslatePrivilegeAndLocaleRegularFetch(ec, repository, channelPrivileges, views, categories, isSuperUser, skillsAreTurnedOn, locales, selectedView, selectedLocale, selectedChannel);
        if ((tasks != null) && (tasks.count() > 0)) {
            NSMutableArray newResult = new NSMutableArray();
            for (Enumeration e = tasks.objectEnumerator(); e.hasMoreElements();) {
                TranslationTask task = (TranslationTask)e.nextElement();
                ContentText contentText = task.contentText();
                // Tasks without a content text are dropped. So are tasks whose text categories
                // fail analizeTaskcategories against the user's categories. If none pass, the
                // result is an empty array.
                if ((contentText != null) && analizeTaskcategories(contentText.categories(), categories)) {
                    newResult.addObject(task);
                }
            }
            results = newResult;
        }
        return results;
    }

    public static NSArray openTasksForUsersWithTranslatePrivilegeAndLocaleRegularFetch(EOEditingContext ec, Site repository, NSArray channelPrivileges, NSArray views, NSArray categories, boolean isSuperUser, boolean skillsAreTurnedOn, NSArray locales, Site selectedView, Locale selectedLocale, ContentChannel selectedChannel) {
        NSArray results = null;
        try {
            // Once process is false, no fetch runs and the method returns null. Callers therefore
            // cannot tell "nothing permitted" from a database failure.
            boolean process = true;
            boolean distinctRecords = true;
            NSMutableArray<EOQualifier> args = new NSMutableArray();
            NSMutableArray<EOQualifier> statusArgs = new NSMutableArray();
            // The status must be one of 1, 0 or 2. The three equality tests are ORed and ANDed
            // with the rest.
            statusArgs.addObject(AbstractEO.equalsQualifier(statusKey(), new Integer(1)));
            statusArgs.addObject(AbstractEO.equalsQualifier(statusKey(), new Integer(0)));
            statusArgs.addObject(AbstractEO.equalsQualifier(statusKey(), new Integer(2)));
            args.addObject(new EOOrQualifier(statusArgs));
            // Only tasks not yet assigned to a user are returned.
            args.addObject(AbstractEO.equalsQualifier(userAssignedIDKey(), NSKeyValueCoding.NullValue));
            args.addObject(AbstractEO.equalsQualifier(ownerSiteIDKey(), repository.guid()));
            if (selectedLocale != null) {
                // A selected locale replaces the user's locale list, which is applied further down
                // only when this is null.
                args.addObject(AbstractEO.equalsQualifier(localeRecordIDKeypath(), selectedLocale.guid()));
            }
            if (selectedView != null) {
                args.addObject(QualifierDelegate.sitesObjectIDQualifier(new NSArray(selectedView), ContentTask.contentTextViewsObjectIDKeyPath()));
            }
            // Super users are filtered by channel only when one is selected. Other users are
            // always limited to their translate-privileged channels below.
            if (isSuperUser) {
                if (selectedChannel != null) {
                    // add a qualifier to filter the selection by channel
                    args.addObject(AbstractEO.equalsQualifier(contentContentChannelIDKeypath(), selectedChannel.guid()));
                }
            }
            NSMutableArray<EOSortOrdering> orderings = new NSMutableArray();
            NSSelector direction = EOSortOrdering.CompareDescending;
            // Newest tasks come first, by dateAdded descending.
            orderings.addObject(EOSortOrdering.sortOrderingWithKey(dateAddedKey(), direction));
            if (!isSuperUser) {
                if ((channelPrivileges != null) && (channelPrivileges.count() > 0)) {
                    // grab all channels that the user has privileges for
                    NSMutableArray<EOQualifier> cpArgs = new NSMutableArray();
                    // Only privileges with translate set count, narrowed to the selected channel
                    // if one is given. Example: translate on A and C, none on B. With no selection
                    // the result is A OR C; selecting C gives only C; selecting B leaves nothing,
                    // so no fetch runs.
                    for (int i = 0; i < channelPrivileges.count(); i++) {
                        ContentChannelPrivilege ccp = (ContentChannelPrivilege)channelPrivileges.objectAtIndex(i);
                        if (ccp.isTranslate()) {
                            if ((selectedChannel == null) || ccp.contentChannel().equals(selectedChannel)) {
                                cpArgs.addObject(AbstractEO.equalsQualifier(contentContentChannelIDKeypath(), ccp.contentChannel().guid()));
                            }
                        }
                    }
                    if (cpArgs.count() > 0) {
                        // create an or qualifier to query for all content channels.
                        args.addObject(new EOOrQualifier(cpArgs));
                    } else {
                        process = false;
                    }
                } else {
                    // A non-super user with no channel privileges gets null rather than an empty
                    // result.
                    process = false;
                }
                // A null or empty locale list blocks the fetch. The same happens when process is
                // already false, since the check comes first.
                if (selectedLocale == null) {
                    // add a qualifier for all locales that the user is authorized to view in.
                    if ((process && (locales != null)) && (locales.count() > 0)) {
                        NSMutableArray<EOQualifier> tmpArgs = new NSMutableArray();
                        for (int i = 0; i < locales.count(); i++) {
                            tmpArgs.addObject(AbstractEO.equalsQualifier(localeKey(), locales.objectAtIndex(i)));
                        }
                        args.addObject(new EOOrQualifier(tmpArgs));
                    } else {
                        process = false;
                    }
                }
                if (selectedView == null) {
                    // add a qualifier for all views that the user is authorized to view in.
                    if (process && (views != null)) {
                        args.addObject(QualifierDelegate.sitesObjectIDQualifier(views, ContentTask.contentTextViewsObjectIDKeyPath()));
                    } else {
                        process = false;
                    }
                }
                // Category restriction applies only when the repository restricts task categories
                // and skills are on. Then missing or empty categories block the fetch.
                if (repository.restrictTaskCategories() && skillsAreTurnedOn) {
                    if (process && (categories != null) && (categories.count() > 0)) {
                        args.addObject(QualifierDelegate.tagObjectIDQualifier(categories, ContentTask.contentTextCategoriesObjectIDKeyPath()));
                    } else {
                        process = false;
                    }
                }
                // Non-super users get a distinct fetch; super users do not.
                distinctRecords = true;
            } else {
                distinctRecords = false;
            }
            if (process) {
                EOAndQualifier qual = new EOAndQualifier(args);
                results = AbstractEO.fetchWithQualifierAndSortOrdering(ec, eoEntityName(), qual, orderings, distinctRecords);
            }
        } catch (CVDatabaseException e) {
            // A database failure is only logged, and the method returns null.
            logger.error(e, e);
        }
        return results;
    }

    public boolean readyToBeClosed(ContentText tct) {
        if (logger.isDebugEnabled()) {
            logger.debug("Checking requested versions");
        }
        boolean result = false;
        // The requests looked up are those for this task's own content and locale. The tct passed
        // in supplies the translated version.
        NSArray clrs = ContentLocaleRequest.contentLocaleRequestsForContentAndLocale(editingContext(), content(), locale(), true, false);
        if ((clrs != null) && (clrs.count() > 0)) {
            for (int i = 0; i < clrs.count(); i++) {
                ContentLocaleRequest clr = (ContentLocaleRequest)clrs.objectAtIndex(i);
                // if clr is on version we then close
                int requestMajor = (clr.requestMajorVersion() != null) ? clr.requestMajorVersion().intValue() : -1;
                int translatedMajor = (tct.basedMajorVersion() != null) ? tct.basedMajorVersion().intValue() : -1;
                if (logger.isDebugEnabled()) {
                    logger.debug("requestMajor = " + requestMajor);
                    logger.debug("translatedMajor = " + translatedMajor);
                }
                // A request with no major version is always satisfied. Otherwise the translation's
                // based major version must reach it. Example: requested 3 with translated 2 stays
                // open, while translated 3 or 4 closes it.
                if (requestMajor != -1) {
                    if (translatedMajor >= requestMajor) {
                        result = true;
                    }
                } else {
                    result = true;
                }
                // One satisfied request is enough, so the loop stops at the first. With no
                // requests at all the result stays false.
                if (result == true) {
                    break;
                }
            }
        }
        if (logger.isDebugEnabled()) {
            logger.debug("IS OK TO CLEAR TRANSLATION TASK = " + result);
        }
        return result;
    }

    @Override
    protected boolean internalCanUserPerformTask(UserInformation user) {
        boolean canUserPerformTask = false;
        try {
            // Permission comes from whether the task content's channel lets the user translate. A
            // database error leaves it false.
            canUserPerformTask = content().contentChannel().userCanTranslate(user);
        } catch (CVDatabaseException cvdbe) {
            logger.error(cvdbe, cvdbe);
        }
        return canUserPerformTask;
    }

    @Override
    public NSArray<UserInformation> usersForTask(boolean skillsAreTurnedOn) {
        NSMutableSet privileges = new NSMutableSet();
        // Candidate users are selected by the TRANSLATE privilege, passed on to the two-argument
        // usersForTask.
        privileges.addObject("TRANSLATE");
        return this.usersForTask(skillsAreTurnedOn, privileges);
    }

    public static NSArray openTaskForRecord(ContentText translatedContentText) {
        NSArray tasks = null;
        // Base-locale content texts have no translation tasks, so this returns null for them
        // without querying.
        if (!translatedContentText.isBaseLocale()) {
            tasks = ContentTask.openTaskForRecord(eoEntityName(), translatedContentText);
        }
        return tasks;
    }

    public static TranslationTask latestTranslationTaskForContentAndLocale(EOEditingContext ec, Content content, Locale locale, boolean assigned) {
        TranslationTask latestTask = null;
        NSArray results = null;
        try {
            NSMutableArray args = new NSMutableArray();
            // There is no status filter, so closed tasks can also be returned.
            args.addObject(AbstractEO.equalsQualifier(contentIDNonClassKey(), content.guid()));
            args.addObject(AbstractEO.equalsQualifier(taskTypeKey(), new Integer(2)));
            args.addObject(AbstractEO.equalsQualifier(localeIDNonClassKey(), locale.guid()));
            if (assigned) {
                // With assigned true, only tasks that have a user assigned qualify. With false,
                // assignment is ignored.
                args.addObject(AbstractEO.notEqualsQualifier(taskStatusUserAssignedIDKeypath(), NSKeyValueCoding.NullValue));
            }
            NSMutableArray orderings = new NSMutableArray();
            NSSelector direction = EOSortOrdering.CompareDescending;
            orderings.addObject(EOSortOrdering.sortOrderingWithKey(dateAddedKey(), direction));
            EOAndQualifier qual = new EOAndQualifier(args);
            results = AbstractEO.fetchWithQualifierAndSortOrdering(ec, eoEntityName(), qual, orderings);
        } catch (CVDatabaseException e) {
            logger.error(e, e);
        }
        if ((results != null) && (results.count() > 0)) {
            // The descending dateAdded sort makes index 0 the most recently added match. The
            // result is null when nothing matches or the fetch fails.
            latestTask = (TranslationTask)results.objectAtIndex(0);
        }
        return latestTask;
    }

    public static void clearTasksForContent(ContentText translatedContentText) {
        // only close tasks whose requested version has been reached by the submitted content text
        NSArray openTask = TranslationTask.openTaskForRecord(translatedContentText);
        if ((openTask != null) && (openTask.count() > 0)) {
            for (int i = 0; i < openTask.count(); i++) {
                TranslationTask task = (TranslationTask)openTask.objectAtIndex(i);
                // check if ready to be closed
                if (task.readyToBeClosed(translatedContentText)) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("FOUND TRANSLATION TASK TO CLEAN UP ");
                    }
                    task.closeTask(translatedContentText.userID(), translatedContentText.userName(), null);
                } else {
                    if (logger.isDebugEnabled()) {
                        logger.debug("this task is not ready to be closed");
                    }
                }
            }
        }
    }

    public static void clearTasksForContentLocaleRequest(ContentLocaleRequest contentLocaleRequest, UserInformation user) {
        NSArray openTask = ContentTask.openTaskForRecord(TranslationTask.eoEntityName(), contentLocaleRequest.content(), contentLocaleRequest.locale());
        if ((openTask != null) && (openTask.count() > 0)) {
            for (int i = 0; i < openTask.count(); i++) {
                // Unlike clearTasksForContent, every open task for this content and locale is
                // closed here, with no version check. The close is credited to the given user.
                TranslationTask task = (TranslationTask)openTask.objectAtIndex(i);
                if (logger.isDebugEnabled()) {
                    logger.debug("FOUND TRANSLATION TASK TO CLEAN UP ");
                }
                task.closeTask(user.guid(), user.fullName(), null);
            }
        }
    }

    public static void deleteTaskAndContentLocaleRequest(EOEditingContext ec, ContentLocaleRequest contentLocaleRequest) {
        // let's delete this content locale request task if there
        TranslationTask task = TranslationTask.latestTranslationTaskForContentAndLocale(ec, contentLocaleRequest.content(), contentLocaleRequest.locale(), false);
        if (task != null) {
            try {
                task.prepareForDeletion();
                // deleteObject only marks the task for deletion in ec; nothing is removed until
                // the editing context saves. A failure here is logged and the request is still
                // deleted.
                ec.deleteObject(task);
            } catch (CVException cve) {
                logger.error("Unable to delete translation task for content locale request: " + contentLocaleRequest + " -> " + cve, cve);
            }
        }
        // delete content locale request
        try {
            // The request deletion runs regardless of whether a task was found or its deletion
            // failed.
            contentLocaleRequest.prepareForDeletion();
            ec.deleteObject(contentLocaleRequest);
        } catch (CVException cve) {
            logger.error("Unable to delete content locale request: " + contentLocaleRequest + " -> " + cve, cve);
        }
    }

}
