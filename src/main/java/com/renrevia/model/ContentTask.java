/*
 * Finds open, unassigned content tasks that a user may pick up, and decides which users may
 * perform a given task. Each public finder picks one of two paths. The regular path ANDs status,
 * owner-site, locale, view, channel, workflow-step and category qualifiers into a single fetch
 * sorted newest first. The branch path runs that same regular fetch, then keeps only tasks whose
 * content text categories pass analizeTaskcategories. In the regular fetches a local process flag
 * turns false when a required filter list is null or empty; the fetch is then skipped and null is
 * returned, as it is when a CVDatabaseException is caught and logged.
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
import com.webobjects.foundation.NSMutableSet;
import com.webobjects.foundation.NSSelector;

import java.util.Enumeration;

public abstract class ContentTask extends _ContentTask
{
   
  /**
   * Key paths built once at class load by AbstractEO.dotSeperatedKeys from relationship and
   * attribute keys; each constant has a matching static accessor below, and the finders use them
   * only through those accessors.
   */
  private static final String LOCALE_RECORDID_KEYPATH = AbstractEO.dotSeperatedKeys(ContentTask.localeKey(), Locale.recordIDKey());
  /**
   * This path starts at a UserInformation, not at a task. usersForTask uses it to match users
   * whose roles hold a given content channel privilege.
   */
  private static final String USERROLES_SECURITYROLE_CONTENTCHANNELPRIVILEGES_KEYPATH = AbstractEO.dotSeperatedKeys(UserInformation.userRolesKey(), UserRole.securityRoleKey(), SecurityRole.contentChannelPrivilegesKey());
  /**
   * Also rooted at UserInformation; usersForTask passes it to reverseViewsQualifier so that a
   * user's site list can be matched against a content text's views.
   */
  private static final String USERSITELIST_SITE_OBJECTID_KEYPATH = AbstractEO.dotSeperatedKeys(UserInformation.userSiteListKey() , UserSite.siteKey(),  Site.objectIDKey());
  private static final String USERCATEGORYLIST_CATEGORY_OBJECTID_KEYPATH = AbstractEO.dotSeperatedKeys(UserInformation.userCategoryListKey() , UserCategory.categoryKey(),  Tag.objectIDKey());
  /**
   * The content's own locale ID; addLatestVersionContentTextInMasterLocaleQualifier compares the
   * content texts' locale ID against it, key to key.
   */
  private static final String CONTENT_LOCALEID_KEYPATH = AbstractEO.dotSeperatedKeys(ContentTask.contentKey(), Content.localeIDNonClassKey());
  /**
   * Paths through content.contentTexts reach every text of the content, so a qualifier on them
   * needs the latest-version qualifiers below to narrow the join to one text.
   */
  private static final String CONTENT_CONTENTTEXTS_CATEGORIES_OBJECTID_KEYPATH = AbstractEO.dotSeperatedKeys(ContentTask.contentKey(), Content.contentTextsCategoriesObjectIDKeyPath());
  private static final String CONTENT_CONTENTTEXTS_VIEWS_OBJECTID_KEYPATH = AbstractEO.dotSeperatedKeys(ContentTask.contentKey(), Content.contentTextsViewsObjectIDKeyPath());
  private static final String CONTENT_CONTENTTEXTS_LATESTVERSION_KEYPATH = AbstractEO.dotSeperatedKeys(ContentTask.contentKey(), Content.contentTextsLatestVersionKeyPath());
  private static final String CONTENT_CONTENTTEXTS_LOCALEID_KEYPATH = AbstractEO.dotSeperatedKeys(ContentTask.contentKey(), Content.contentTextsLocaleIDKeyPath());
  /**
   * Paths through the task's own contentText relationship; the modify finder uses these for every
   * entity other than WorkflowChangedTask.
   */
  private static final String CONTENTTEXT_CATEGORIES_OBJECTID_KEYPATH = AbstractEO.dotSeperatedKeys(ContentTask.contentTextKey(), ContentText.categoriesKey(), Tag.objectIDKey());
  private static final String CONTENTTEXT_VIEWS_OBJECTID_KEYPATH = AbstractEO.dotSeperatedKeys(ContentTask.contentTextKey(), ContentText.viewsKey(), Site.objectIDKey());
  
  public static final String localeRecordIDKeypath() {
    return LOCALE_RECORDID_KEYPATH;
  }

  public static final String userRolesSecurityRoleContentChannelPrivilegesKeypath() {
    return USERROLES_SECURITYROLE_CONTENTCHANNELPRIVILEGES_KEYPATH;
  }

  public static final String userSiteListSiteObjectIDKeypath() {
    return USERSITELIST_SITE_OBJECTID_KEYPATH;
  }

  public static final String contentLocaleIDKeypath() {
    return CONTENT_LOCALEID_KEYPATH;
  }
  
  public static final String userCategoryListCategoryObjectIDKeypath() {
    return USERCATEGORYLIST_CATEGORY_OBJECTID_KEYPATH;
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
  
  public static final String contentContentTextsCategoriesObjectIDKeyPath() {
    return CONTENT_CONTENTTEXTS_CATEGORIES_OBJECTID_KEYPATH;
  }
  
  public static final String contentTextCategoriesObjectIDKeyPath() {
    return CONTENTTEXT_CATEGORIES_OBJECTID_KEYPATH;
  }  
  
  public static final String contentTextViewsObjectIDKeyPath() {
    return CONTENTTEXT_VIEWS_OBJECTID_KEYPATH;
  }  
  
  /**
   * Passes null locales with useLocales false, so the locale-list filter is skipped;
   * selectedLocale still narrows the fetch when it is given.
   */
  public static NSArray openTasksForUsersWithModifyPrivilege(String taskEntity, EOEditingContext ec, Site repository, NSArray channelPrivileges, NSArray views, NSArray categories, boolean isSuperUser, boolean skillsAreTurnedOn, Site selectedView, Locale selectedLocale, ContentChannel selectedChannel)
  {
    return ContentTask.openTasksForUsersWithModifyPrivilegeAndLocale(taskEntity, ec, repository, channelPrivileges, views, categories, isSuperUser, skillsAreTurnedOn, null, false, selectedView, selectedLocale, selectedChannel);
  }

  /**
   * The branch path is taken only when skills are on, repository is non-null and
   * repository.branchSkillTaskFiltering() is true; every other case uses the regular fetch alone.
   */
  public static NSArray openTasksForUsersWithModifyPrivilegeAndLocale(String taskEntity, EOEditingContext ec, Site repository, NSArray channelPrivileges, NSArray views, NSArray categories, boolean isSuperUser, boolean skillsAreTurnedOn, NSArray locales, boolean useLocales, Site selectedView, Locale selectedLocale, ContentChannel selectedChannel)
  {
    if (skillsAreTurnedOn && repository != null && repository.branchSkillTaskFiltering())
    {
      if (logger.isDebugEnabled())
      {
        logger.debug("Using Branched based filtering");
      }
      return ContentTask.openTasksForUsersWithModifyPrivilegeAndLocaleSkillsBranchFetch(taskEntity, ec, repository, channelPrivileges, views, categories, isSuperUser, skillsAreTurnedOn, locales, useLocales, selectedView, selectedLocale, selectedChannel);
    }
    else
    {
      return ContentTask.openTasksForUsersWithModifyPrivilegeAndLocaleRegular(taskEntity, ec, repository, channelPrivileges, views, categories, isSuperUser, skillsAreTurnedOn, locales, useLocales, selectedView, selectedLocale, selectedChannel);
    }
  }  
  
  /**
   * Same dispatch rule as the modify variant, but it routes to the content review fetches.
   */
  public static NSArray openTasksForUsersWithContentReviewPrivilegeAndLocale(String taskEntity, EOEditingContext ec, Site repository, NSArray channelPrivileges, NSArray views, NSArray categories, boolean isSuperUser, boolean skillsAreTurnedOn, NSArray locales, boolean useLocales, Site selectedView, Locale selectedLocale, ContentChannel selectedChannel)
  {
    if (skillsAreTurnedOn && repository != null && repository.branchSkillTaskFiltering())
    {
      if (logger.isDebugEnabled())
      {
        logger.debug("Using Branched based filtering");
      }
      return ContentTask.openTasksForUsersWithContentReviewPrivilegeAndLocaleSkillsBranchFetch(taskEntity, ec, repository, channelPrivileges, views, categories, isSuperUser, skillsAreTurnedOn, locales, useLocales, selectedView, selectedLocale, selectedChannel);
    }
    else
    {
      return ContentTask.openTasksForUsersWithContentReviewPrivilegeAndLocaleRegular(taskEntity, ec, repository, channelPrivileges, views, categories, isSuperUser, skillsAreTurnedOn, locales, useLocales, selectedView, selectedLocale, selectedChannel);
    }
  }

  /**
   * Runs the regular modify fetch, then keeps a task only when a content text is found and
   * analizeTaskcategories(text categories, categories) returns true. The task's own contentText is
   * used when set; otherwise the latest text for the task's locale is looked up. If that lookup
   * fails, the error is logged and the task is dropped.
   */
  public static NSArray openTasksForUsersWithModifyPrivilegeAndLocaleSkillsBranchFetch(String taskEntity, EOEditingContext ec, Site repository, NSArray channelPrivileges, NSArray views, NSArray categories, boolean isSuperUser, boolean skillsAreTurnedOn, NSArray locales, boolean useLocales, Site selectedView, Locale selectedLocale, ContentChannel selectedChannel)
  {
    NSArray results = null;
    NSArray tasks = ContentTask.openTasksForUsersWithModifyPrivilegeAndLocaleRegular(taskEntity, ec, repository, channelPrivileges, views, categories, isSuperUser, skillsAreTurnedOn, locales, useLocales, selectedView, selectedLocale, selectedChannel);
    // A null or empty regular result leaves results null, so this path returns null rather than an
    // empty array.
    if (tasks != null && tasks.count() > 0)
    {
        NSMutableArray newResult = new NSMutableArray();
        Enumeration e = tasks.objectEnumerator();
        ContentTask task = null;
        ContentText contentText = null;
        while (e.hasMoreElements())
        {
          task = (ContentTask) e.nextElement();
          contentText = task.contentText();
          if (contentText == null)
          {
            try
            {
              // Fallback for tasks with no contentText of their own. Content is read without a
              // null check, so every fetched task needs a content.
              contentText = task.content().latestContentTextForLocale(task.locale());
            }
            catch (CVDatabaseException ex)
            {
              logger.error(ex, ex);
            }
          }
          if (contentText != null && analizeTaskcategories(contentText.categories(), categories))
            newResult.addObject(task);
        }
        results = newResult;
     }
    return results;
  }

  /**
   * Unlike the modify variant, this path ignores task.contentText() and always filters on the
   * latest text in the task's locale.
   */
  private static NSArray openTasksForUsersWithContentReviewPrivilegeAndLocaleSkillsBranchFetch(String taskEntity, EOEditingContext ec, Site repository, NSArray channelPrivileges, NSArray views, NSArray categories, boolean isSuperUser, boolean skillsAreTurnedOn, NSArray locales, boolean useLocales, Site selectedView, Locale selectedLocale, ContentChannel selectedChannel)
  {
    NSArray results = null;
    NSArray tasks = ContentTask.openTasksForUsersWithContentReviewPrivilegeAndLocaleRegular(taskEntity, ec, repository, channelPrivileges, views, categories, isSuperUser, skillsAreTurnedOn, locales, useLocales, selectedView, selectedLocale, selectedChannel);
    if (tasks != null && tasks.count() > 0)
    {
      NSMutableArray newResult = new NSMutableArray();
      Enumeration e = tasks.objectEnumerator();
      ContentTask task = null;
      ContentText contentText = null;
      Content content = null;
      while (e.hasMoreElements())
      {
        task = (ContentTask) e.nextElement();
        // Reset on each pass, so a failed lookup cannot reuse the previous task's text and wrongly
        // keep this task.
        contentText = null;
        content = task.content();
        try
        {
          contentText = content.latestContentTextForLocale(task.locale());
        }
        catch (CVDatabaseException ex)
        {
          logger.error(ex, ex);
        }
        if (contentText != null && analizeTaskcategories(contentText.categories(), categories))
        {
          newResult.addObject(task);
        }
      }
      results = newResult;
    }
    return results;
  }

  
  
  
  /**
   * Builds the modify-privilege query. Super users get only the common filters and a fetch without
   * the distinct flag. Every other user must also pass the channel privilege, locale-list, view
   * and category checks, and any check without usable input stops the fetch. Example: a non-super
   * user holding only view privileges gets an empty cpArgs, so process becomes false and null
   * comes back without a query.
   */
  public static NSArray openTasksForUsersWithModifyPrivilegeAndLocaleRegular(String taskEntity, EOEditingContext ec, Site repository, NSArray channelPrivileges, NSArray views, NSArray categories, boolean isSuperUser, boolean skillsAreTurnedOn, NSArray locales, boolean useLocales, Site selectedView, Locale selectedLocale, ContentChannel selectedChannel)
  {
    NSArray results = null;
    try
    {
      // Once false, this flag stays false. Later checks test it before adding their qualifiers,
      // and the fetch at the end runs only while it is still true.
      boolean process = true;
      // Set whenever a filter goes through content.contentTexts, so the join is later limited to
      // the latest text in the task's locale.
      boolean addLatestVersionContentTextInTaskLocaleQualifier = false;
      boolean distinctRecords = true;
      NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();
      NSMutableArray<EOQualifier> statusArgs = new NSMutableArray<EOQualifier>();
      statusArgs.addObject(AbstractEO.equalsQualifier(ContentTask.statusKey(), new Integer(1)));
      statusArgs.addObject(AbstractEO.equalsQualifier(ContentTask.statusKey(), new Integer(0)));
      statusArgs.addObject(AbstractEO.equalsQualifier(ContentTask.statusKey(), new Integer(2)));
      args.addObject(new EOOrQualifier(statusArgs));
      // Matching NullValue selects tasks that have no assigned user ID.
      args.addObject(AbstractEO.equalsQualifier(ContentTask.userAssignedIDKey(), NSKeyValueCoding.NullValue));
      // repository is read here without a null check, so callers must pass one.
      args.addObject(AbstractEO.equalsQualifier(ContentTask.ownerSiteIDKey(), repository.guid()));
      if (selectedLocale != null)
      {
        // Compares the task locale's record ID with the selected locale's guid. The locale-list
        // filter below is skipped when a locale is selected.
        args.addObject(AbstractEO.equalsQualifier(localeRecordIDKeypath(), selectedLocale.guid()));
      }
      if (selectedView != null)
      {
        // The entity name is compared with ==, so this branch runs only when taskEntity is the
        // same String instance that WorkflowChangedTask.eoEntityName() returns. That entity
        // filters views through content.contentTexts; other entities filter through the task's own
        // contentText.
        if (taskEntity == WorkflowChangedTask.eoEntityName())
        {
          args.addObject(QualifierDelegate.sitesObjectIDQualifier(new NSArray(selectedView), contentContentTextsViewsObjectIDKeyPath()));
          addLatestVersionContentTextInTaskLocaleQualifier = true;
        }
        else
        {
          args.addObject(QualifierDelegate.sitesObjectIDQualifier(new NSArray(selectedView), contentTextViewsObjectIDKeyPath()));
        }
      }
      if (selectedChannel != null)
      {
        // Applies to super users too; here the channel relationship is compared with the object
        // itself.
        args.addObject(AbstractEO.equalsQualifier(contentContentChannelKeypath(), selectedChannel));
      }
      NSMutableArray<EOSortOrdering> orderings = new NSMutableArray<EOSortOrdering>();
      // Newest tasks come first, sorted by dateAdded descending.
      NSSelector direction = EOSortOrdering.CompareDescending;
      orderings.addObject(EOSortOrdering.sortOrderingWithKey(ContentTask.dateAddedKey(), direction));
      // Every restriction in this block applies only to non-super users.
      if (!isSuperUser)
      {
        if (channelPrivileges != null && channelPrivileges.count() > 0)
        {
          NSMutableArray<EOQualifier> cpArgs = new NSMutableArray<EOQualifier>();
          ContentChannelPrivilege ccp;
          for (int i = 0; i < channelPrivileges.count(); i++)
          {
            ccp = (ContentChannelPrivilege) channelPrivileges.objectAtIndex(i);
            // Only modify privileges count, and when a channel is selected only privileges on that
            // channel. Example: privileges modify on A, modify on B, view on C, with B selected,
            // give one OR term for B's guid.
            if (ccp.isModify() && (selectedChannel == null || ccp.contentChannel().equals(selectedChannel)))
            {
              cpArgs.addObject(AbstractEO.equalsQualifier(ContentTask.contentContentChannelIDKeypath(), ccp.contentChannel().guid()));
            }
          }
          if (cpArgs.count() > 0)
          {
            args.addObject(new EOOrQualifier(cpArgs));
          }
          else
          {
            process = false;
          }
        }
        else
        {
          process = false;
        }
        // The locale list applies only when no single locale was selected and useLocales is true;
        // a null or empty list then stops the fetch.
        if (selectedLocale == null && useLocales)
        {
          if (process && locales != null && locales.count() > 0)
          {
            NSMutableArray<EOQualifier> tmpArgs = new NSMutableArray<EOQualifier>();
            for (int i = 0; i < locales.count(); i++)
            {
              tmpArgs.addObject(AbstractEO.equalsQualifier(ContentTask.localeKey(), locales.objectAtIndex(i)));
            }
            args.addObject(new EOOrQualifier(tmpArgs));
          }
          else
          {
            process = false;
          }
        }
        // A null views list stops the fetch. A non-null list is handed to sitesObjectIDQualifier
        // whatever its size.
        if (selectedView == null)
        {
          if (process && views != null)
          {
            if (taskEntity == WorkflowChangedTask.eoEntityName())
            {
              args.addObject(QualifierDelegate.sitesObjectIDQualifier(views, contentContentTextsViewsObjectIDKeyPath()));
              addLatestVersionContentTextInTaskLocaleQualifier = true;
            }
            else
            {
              args.addObject(QualifierDelegate.sitesObjectIDQualifier(views, contentTextViewsObjectIDKeyPath()));
            }
          }
          else
          {
            process = false;
          }
        }
        // Categories are filtered only when the repository restricts task categories and skills
        // are on; in that case a null or empty category list stops the fetch.
        if (repository.restrictTaskCategories() && skillsAreTurnedOn)
        {
          if (process && categories != null && categories.count() > 0)
          {
            if (taskEntity == WorkflowChangedTask.eoEntityName())
            {
              args.addObject(QualifierDelegate.tagObjectIDQualifier(categories, contentContentTextsCategoriesObjectIDKeyPath()));
              addLatestVersionContentTextInTaskLocaleQualifier = true;
            }
            else
            {
              args.addObject(QualifierDelegate.tagObjectIDQualifier(categories, contentTextCategoriesObjectIDKeyPath()));
            }
          }
          else
          {
            process = false;
          }
        }
        // Non-super users fetch with the distinct flag set, since their qualifiers can follow
        // to-many key paths such as contentTexts.
        distinctRecords = true;
      }
      else
      {
        distinctRecords = false;
      }
      if (process)
      {
        // The latest-version qualifier is appended last, after all other filters are in args.
        if (taskEntity == WorkflowChangedTask.eoEntityName() && addLatestVersionContentTextInTaskLocaleQualifier)
        {
          ContentTask.addLatestVersionContentTextInTaskLocaleQualifier(args);
        }
        EOAndQualifier qual = new EOAndQualifier(args);
        results = AbstractEO.fetchWithQualifierAndSortOrdering(ec, taskEntity, qual, orderings, distinctRecords);
      }
    }
    catch (CVDatabaseException e)
    {
      // On a database error results keeps whatever it held. Because the fetch is the last call
      // that can throw, this is normally null.
      logger.error(e, e);
    }
    return results;
  }

  /**
   * Limits content.contentTexts to the latest version whose locale ID equals the content's own
   * (master) locale ID. equalsQualifierKeyBased compares two key paths instead of a key with a
   * value.
   */
  static void addLatestVersionContentTextInMasterLocaleQualifier(NSMutableArray<EOQualifier> args)
  {
    args.addObject(AbstractEO.equalsQualifier(ContentTask.contentContentTextsLatestVersionKeyPath(), AbstractEO.yes()));
    args.addObject(AbstractEO.equalsQualifierKeyBased(ContentTask.contentContentTextsLocaleIDKeyPath(), ContentTask.contentLocaleIDKeypath()));
  }

  /**
   * Same as the master variant, except the text locale must equal the task's locale record ID. The
   * modify and workflow finders use this one.
   */
  static void addLatestVersionContentTextInTaskLocaleQualifier(NSMutableArray<EOQualifier> args)
  {
    args.addObject(AbstractEO.equalsQualifier(ContentTask.contentContentTextsLatestVersionKeyPath(), AbstractEO.yes()));
    args.addObject(AbstractEO.equalsQualifierKeyBased(ContentTask.contentContentTextsLocaleIDKeyPath(), ContentTask.localeRecordIDKeypath()));
  }
  
  /**
   * Content review counterpart of the modify query. Views and categories are always matched
   * through content.contentTexts, and the join is limited to the latest text in the content's
   * master locale, not the task's locale. Only isContentReview privileges count, and an explicit
   * channel filter is added for super users only.
   */
  public static NSArray openTasksForUsersWithContentReviewPrivilegeAndLocaleRegular(String taskEntity, EOEditingContext ec, Site repository, NSArray channelPrivileges, NSArray views, NSArray categories, boolean isSuperUser, boolean skillsAreTurnedOn, NSArray locales, boolean useLocales, Site selectedView, Locale selectedLocale, ContentChannel selectedChannel)
  {
    NSArray results = null;
    try
    {
      boolean process = true;
      boolean addLatestVersionContentTextInMasterLocaleQualifier = false;
      boolean distinctRecords = true;
      NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();
      NSMutableArray<EOQualifier> statusArgs = new NSMutableArray<EOQualifier>();
      statusArgs.addObject(AbstractEO.equalsQualifier(ContentTask.statusKey(), new Integer(1)));
      statusArgs.addObject(AbstractEO.equalsQualifier(ContentTask.statusKey(), new Integer(0)));
      statusArgs.addObject(AbstractEO.equalsQualifier(ContentTask.statusKey(), new Integer(2)));
      args.addObject(new EOOrQualifier(statusArgs));
      args.addObject(AbstractEO.equalsQualifier(ContentTask.userAssignedIDKey(), NSKeyValueCoding.NullValue));
      args.addObject(AbstractEO.equalsQualifier(ContentTask.ownerSiteIDKey(), repository.guid()));
      if (selectedLocale != null)
      {
        args.addObject(AbstractEO.equalsQualifier(localeRecordIDKeypath(), selectedLocale.guid()));
      }
      if (selectedView != null)
      {
        // Unlike the modify query, review tasks of every entity filter views through
        // content.contentTexts.
        args.addObject(QualifierDelegate.sitesObjectIDQualifier(new NSArray(selectedView), contentContentTextsViewsObjectIDKeyPath()));
        addLatestVersionContentTextInMasterLocaleQualifier = true;
      }
      // Non-super users are limited to a selected channel through the privilege loop below, so
      // this explicit channel filter is needed only for super users.
      if (isSuperUser && selectedChannel != null) 
      {
        args.addObject(AbstractEO.equalsQualifier(ContentTask.contentContentChannelIDKeypath(), selectedChannel.guid()));
      }
      NSMutableArray<EOSortOrdering> orderings = new NSMutableArray<EOSortOrdering>();
      NSSelector direction = EOSortOrdering.CompareDescending;
      orderings.addObject(EOSortOrdering.sortOrderingWithKey(ContentTask.dateAddedKey(), direction));
      if (!isSuperUser)
      {
        if (channelPrivileges != null && channelPrivileges.count() > 0)
        {
          NSMutableArray<EOQualifier> cpArgs = new NSMutableArray<EOQualifier>();
          ContentChannelPrivilege ccp;
          for (int i = 0; i < channelPrivileges.count(); i++)
          {
            ccp = (ContentChannelPrivilege) channelPrivileges.objectAtIndex(i);
            // With three privileges where only one is content review, cpArgs gets one term; with
            // none, the fetch is skipped.
            if (ccp.isContentReview() 
                    && (selectedChannel == null 
                    || ccp.contentChannel().equals(selectedChannel)))
            {
              cpArgs.addObject(AbstractEO.equalsQualifier(ContentTask.contentContentChannelIDKeypath(), ccp.contentChannel().guid()));
            }
          }  
          if (cpArgs.count() > 0)
          {
            args.addObject(new EOOrQualifier(cpArgs));
          }
          else
          {
            process = false;
          }         
        }
        else
        {
          process = false;
        }
        // Same locale-list rule as the modify query: used only without a selected locale and only
        // when useLocales is true.
        if (selectedLocale == null && useLocales)
        {
          if (process && locales != null && locales.count() > 0)
          {
            NSMutableArray<EOQualifier> tmpArgs = new NSMutableArray<EOQualifier>();
            for (int i = 0; i < locales.count(); i++)
            {
              tmpArgs.addObject(AbstractEO.equalsQualifier(ContentTask.localeKey(), locales.objectAtIndex(i)));
            }
            args.addObject(new EOOrQualifier(tmpArgs));
          }
          else
          {
            process = false;
          }
        }
        if (selectedView == null)
        {
          if (process && views != null)
          {
            args.addObject(QualifierDelegate.sitesObjectIDQualifier(views, contentContentTextsViewsObjectIDKeyPath()));
            addLatestVersionContentTextInMasterLocaleQualifier = true;
          }
          else
          {
            process = false;
          }
        }
        // A null or empty category list stops the fetch when the repository restricts categories
        // and skills are on.
        if (repository.restrictTaskCategories() && skillsAreTurnedOn)
        {
          if (process && categories != null && categories.count() > 0)
          {
            args.addObject(QualifierDelegate.tagObjectIDQualifier(categories, contentContentTextsCategoriesObjectIDKeyPath()));
            addLatestVersionContentTextInMasterLocaleQualifier = true;
          }
          else
          {
            process = false;
            addLatestVersionContentTextInMasterLocaleQualifier = false;
          }
        }
        distinctRecords = true;
      }
      else
      {
          distinctRecords = false;
      }
      if (process)
      {
        // Only consider latest master
        if (addLatestVersionContentTextInMasterLocaleQualifier)
        {
          ContentTask.addLatestVersionContentTextInMasterLocaleQualifier(args);
        }
        EOAndQualifier qual = new EOAndQualifier(args);
        results = AbstractEO.fetchWithQualifierAndSortOrdering(ec, taskEntity, qual, orderings, distinctRecords);
      }
    }
    catch (CVDatabaseException e)
    {
      logger.error(e, e);
    }
    return results;
  }
  
  /**
   * Same branch-or-regular dispatch as the other finders, with workflowSteps passed along to the
   * regular fetch.
   */
  public static NSArray openWorkflowTasksForUser(String taskEntity, EOEditingContext ec, Site repository, NSArray channelPrivileges, NSArray views, NSArray workflowSteps, NSArray categories, NSArray locales, boolean isSuperUser, boolean skillsAreTurnedOn, Site selectedView, Locale selectedLocale, ContentChannel selectedChannel)
  {
    if (skillsAreTurnedOn && repository != null && repository.branchSkillTaskFiltering())
    {
      if (logger.isDebugEnabled())
      {
        logger.debug("Using Branched based filtering");
      }
      return ContentTask.openWorkflowTasksForUserSkillsBranchFetch(taskEntity, ec, repository, channelPrivileges, views, workflowSteps, categories, locales, isSuperUser, skillsAreTurnedOn, selectedView, selectedLocale, selectedChannel);
    }
    else
    {
      return ContentTask.openWorkflowTasksForUserRegularFetch(taskEntity, ec, repository, channelPrivileges, views, workflowSteps, categories, locales, isSuperUser, skillsAreTurnedOn, selectedView, selectedLocale, selectedChannel);
    }
  }

  /**
   * Keeps a regular result task only when its latest text in the task's locale exists and passes
   * analizeTaskcategories; a null or empty regular result returns null.
   */
  private static NSArray openWorkflowTasksForUserSkillsBranchFetch(String taskEntity, EOEditingContext ec, Site repository, NSArray channelPrivileges, NSArray views, NSArray workflowSteps, NSArray categories, NSArray locales, boolean isSuperUser, boolean skillsAreTurnedOn, Site selectedView, Locale selectedLocale, ContentChannel selectedChannel)
  {
    NSArray results = null;

    NSArray tasks = ContentTask.openWorkflowTasksForUserRegularFetch(taskEntity, ec, repository, channelPrivileges, views, workflowSteps, categories, locales, isSuperUser, skillsAreTurnedOn, selectedView, selectedLocale, selectedChannel);
    if (tasks != null && tasks.count() > 0)
    {
        NSMutableArray newResult = new NSMutableArray();
        Enumeration e = tasks.objectEnumerator();
        ContentTask task = null;
        ContentText contentText = null;
        Content content = null;
        while (e.hasMoreElements())
        {
          task = (ContentTask) e.nextElement();
          // Cleared on each pass so a failed lookup drops this task instead of reusing the
          // previous task's text.
          contentText = null;
          content = task.content();
          try {
            contentText = content.latestContentTextForLocale(task.locale());
          } catch (CVDatabaseException ex) {
            logger.error(ex, ex);
          } 
          if (contentText != null && analizeTaskcategories(contentText.categories(), categories))
          {
            newResult.addObject(task);
          }
        }
        results = newResult;
     }
     return results;
  }
  
  /**
   * Workflow task query. Non-super users need view or modify privileges, views, a locale list
   * whenever no locale is selected, and a non-empty workflowSteps list. Category restriction is
   * not part of the SQL qualifier: it only adds the latest-text qualifier, and categories are
   * checked in memory after the fetch.
   */
  private static NSArray openWorkflowTasksForUserRegularFetch(String taskEntity, EOEditingContext ec, Site repository, NSArray channelPrivileges, NSArray views, NSArray workflowSteps, NSArray categories, NSArray locales, boolean isSuperUser, boolean skillsAreTurnedOn, Site selectedView, Locale selectedLocale, ContentChannel selectedChannel)
  {
    NSArray results = null;
    try
    {
      boolean process = true;
      boolean distinctRecords = true;
      boolean addLatestVersionContentTextInTaskLocaleQualifier = false;
      NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();
      NSMutableArray<EOQualifier> statusArgs = new NSMutableArray<EOQualifier>();
      statusArgs.addObject(AbstractEO.equalsQualifier(ContentTask.statusKey(), new Integer(1)));
      statusArgs.addObject(AbstractEO.equalsQualifier(ContentTask.statusKey(), new Integer(0)));
      statusArgs.addObject(AbstractEO.equalsQualifier(ContentTask.statusKey(), new Integer(2)));
      args.addObject(new EOOrQualifier(statusArgs));
      args.addObject(AbstractEO.equalsQualifier(ContentTask.userAssignedIDKey(), NSKeyValueCoding.NullValue));
      args.addObject(AbstractEO.equalsQualifier(ContentTask.ownerSiteIDKey(), repository.guid()));      
      if (selectedLocale != null)
      {
        args.addObject(AbstractEO.equalsQualifier(localeRecordIDKeypath(), selectedLocale.guid()));
      }
      if (selectedView != null)
      {
        args.addObject(QualifierDelegate.sitesObjectIDQualifier(new NSArray(selectedView), contentContentTextsViewsObjectIDKeyPath()));
        addLatestVersionContentTextInTaskLocaleQualifier = true;
      }
      if (isSuperUser && selectedChannel != null) 
      {
        args.addObject(AbstractEO.equalsQualifier(ContentTask.contentContentChannelIDKeypath(), selectedChannel.guid()));
      } 
      NSMutableArray<EOSortOrdering> orderings = new NSMutableArray<EOSortOrdering>();
      NSSelector direction = EOSortOrdering.CompareDescending;
      orderings.addObject(EOSortOrdering.sortOrderingWithKey(ContentTask.dateAddedKey(), direction));
      if (!isSuperUser)
      {
        if (channelPrivileges != null && channelPrivileges.count() > 0)
        {
          NSMutableArray<EOQualifier> cpArgs = new NSMutableArray<EOQualifier>();
          // Collecting guids in a set gives each channel one OR term. Example: a view and a modify
          // privilege on the same channel yield one qualifier.
          NSMutableSet<String> contentChannelGuids = new NSMutableSet<String>();
          ContentChannelPrivilege ccp;
          for (int i = 0; i < channelPrivileges.count(); i++)
          {
            ccp = (ContentChannelPrivilege) channelPrivileges.objectAtIndex(i);
            if ((ccp.isView() || ccp.isModify()) 
                    && (selectedChannel == null 
                    || ccp.contentChannel().equals(selectedChannel)))
            {
              contentChannelGuids.add(ccp.contentChannel().guid());
            }
          }                 
          // Iteration order of the set only affects the order of OR terms, not which rows match.
          for (String guid : contentChannelGuids)
          {
            cpArgs.addObject(AbstractEO.equalsQualifier(ContentTask.contentContentChannelIDKeypath(), guid));
          }
          if (cpArgs.count() > 0)
          {
            args.addObject(new EOOrQualifier(cpArgs));
          }
          else
          {
            process = false;
          }
        }
        else
        {
          process = false;
        }      
        if (selectedView == null)
        {
          if (process && views != null)
          {
            args.addObject(QualifierDelegate.sitesObjectIDQualifier(views, ContentTask.contentContentTextsViewsObjectIDKeyPath()));
            addLatestVersionContentTextInTaskLocaleQualifier = true;
          }
          else
          {
            process = false;
          }
        }
        // There is no useLocales switch here. Without a selected locale, a null or empty locales
        // list always stops the fetch for non-super users.
        if (selectedLocale == null)
        {
          if (process && locales != null && locales.count() > 0)
          {
            NSMutableArray<EOQualifier> tmpArgs = new NSMutableArray<EOQualifier>();
            for (int i = 0; i < locales.count(); i++)
            {
              tmpArgs.addObject(AbstractEO.equalsQualifier(ContentTask.localeKey(), locales.objectAtIndex(i)));
            }
            args.addObject(new EOOrQualifier(tmpArgs));
          }
          else
          {
            process = false;
          }
        }
        // Reached only by non-super users; a null or empty workflowSteps list stops the fetch, and
        // each step becomes an OR term on WorkflowTask.workflowStepKey().
        if (process && workflowSteps != null && workflowSteps.count() > 0)
        {
            NSMutableArray<EOQualifier> tmpArgs = new NSMutableArray<EOQualifier>();
            for (int i = 0; i < workflowSteps.count(); i++)
            {
              tmpArgs.addObject(AbstractEO.equalsQualifier(WorkflowTask.workflowStepKey(), workflowSteps.objectAtIndex(i)));
            }
            args.addObject(new EOOrQualifier(tmpArgs));
        }
        else
        {
          process = false;
        }
        // Only requests the latest-text join here; the category check itself runs on the fetched
        // rows below.
        if (repository.restrictTaskCategories() && skillsAreTurnedOn && process)
        {          
          addLatestVersionContentTextInTaskLocaleQualifier = true;
        }
        distinctRecords = true;
      }
      else
      {
        distinctRecords = false;
      }
      if (process)
      {
        if (addLatestVersionContentTextInTaskLocaleQualifier)
        {
          ContentTask.addLatestVersionContentTextInTaskLocaleQualifier(args);
        }
        EOAndQualifier qual = new EOAndQualifier(args);
        results = AbstractEO.fetchWithQualifierAndSortOrdering(ec, taskEntity, qual, orderings, distinctRecords);
        // Category check in memory. It runs only when the category restriction and skills are both
        // on, and never for super users. A task is dropped when it has no latest text for its
        // locale, when a lookup fails, or when categories is null. A null categories list
        // therefore empties the result.
        if (!isSuperUser && repository.restrictTaskCategories() && skillsAreTurnedOn && results != null && results.count() > 0)
        {
          NSMutableArray newResult = new NSMutableArray();
          Enumeration e = results.objectEnumerator();
          ContentTask task = null;
          ContentText contentText = null;
          Content content = null;
          while (e.hasMoreElements())
          {
            task = (ContentTask) e.nextElement();
            contentText = null;
            content = task.content();
            try {
              contentText = content.latestContentTextForLocale(task.locale());
            } catch (CVDatabaseException ex) {
              logger.error(ex, ex);
            } 
            // This check calls analizeForRestrictTaskCategories, not the analizeTaskcategories
            // used by the branch paths.
            if (contentText != null && categories != null && analizeForRestrictTaskCategories(contentText.categories(), categories))
            {
              newResult.addObject(task);
            }
          }
          results = newResult;
        }
      }
    }
    catch (CVDatabaseException e)
    {
      logger.error(e, e);
    }          
    return results;
  }

  /**
   * Grants the task when the user has modify privilege on the content's channel. A database error
   * is logged and the result is false. canUserPerformTask calls this only after its locale,
   * repository and view checks pass.
   */
  protected boolean internalCanUserPerformTask(UserInformation user)
  {
    boolean canUserPerformTask = false;
    try
    {
      canUserPerformTask = user.hasModifyPrivilegeForContentChannel(content().contentChannel());
    }
    catch (CVDatabaseException cvdbe)
    {
      logger.error(cvdbe, cvdbe);
    }
    return canUserPerformTask;
  }

  /**
   * Admin-level users are always allowed. Any other user must be active, have the task's locale,
   * belong to the task's owner site, and share a view with the content's latest master-locale
   * text, and then internalCanUserPerformTask decides. Failing any step, or a database error,
   * leaves the result false.
   */
  @Override
  public boolean canUserPerformTask(UserInformation user)
  {
    boolean canUserPerformTask = false;
    if (user.isSuperUserOrAdminOrSupportOrSiteAdmin())
    {
      canUserPerformTask = true;
    }
    else
    {
      NSArray<Locale> userLocales = user.locales();
      if (user.isActive() && userLocales != null && userLocales.contains(locale()))
      {
        try
        {
          // The task stores only the owner site's ID, so the Site is loaded into this task's
          // editing context before it is compared with the user's owner site.
          Site repository = (Site) AbstractEO.objectForID(this.editingContext(), Site.eoEntityName(), this.ownerSiteID());
          if (user.ownerSite().equals(repository))
          {
            // Uses the content's own locale, not the task's, so views come from the master text. A
            // missing text gives no views, and the user is refused.
            ContentText latestContentText = this.content().latestContentTextForLocale(this.content().locale());
            NSArray<Site> contentViews = latestContentText != null ? latestContentText.views() : null;
            NSArray<Site> userViews = user.views();
            boolean contentInUsersView = false;
            if (contentViews != null && userViews != null)
            {
              // Stops at the first user view that equals a content view or for which
              // contentView.isParent(userView) is true. Example: user views [S1, S2] and content
              // views [S3, S2] match on S2 during the second outer pass.
              for (Site userView : userViews)
              {
                for (Site contentView : contentViews)
                {
                  if ((contentView.isEqual(userView)) || (contentView.isParent(userView)))
                  {
                    contentInUsersView = true;
                    break;
                  }
                }
                if (contentInUsersView)
                {
                  break;
                }
              }
            }
            if (contentInUsersView)
            {
              canUserPerformTask = this.internalCanUserPerformTask(user);
            }                    
          }
        }
        catch (CVDatabaseException cvdbe)
        {
          logger.error(cvdbe, cvdbe);
        }
      }
    }
    return canUserPerformTask;
  }

  /**
   * The default privilege set is {"MODIFY"}, matched against each channel privilege's
   * privilege().systemValue().
   */
  @Override
  public NSArray<UserInformation> usersForTask(boolean skillsAreTurnedOn)
  {
    NSMutableSet privileges = new NSMutableSet();
    privileges.addObject("MODIFY");
    return usersForTask(skillsAreTurnedOn, privileges);
  }

  /**
   * Finds active users of the task's owner site whose locales include the task's locale and whose
   * roles hold a matching privilege on the content's channel. Their site list must also match the
   * text's views, and their categories must match when the repository restricts categories and
   * skills are on. It returns null when no channel privilege matches or the lookup fails.
   */
  public NSArray<UserInformation> usersForTask(boolean skillsAreTurnedOn, NSMutableSet privileges)
  {
    NSArray<UserInformation> results = null;
    try
    {
      Site repository = (Site) AbstractEO.objectForID(this.editingContext(), Site.eoEntityName(), this.ownerSiteID());
      ContentText contentText = contentText();
      if (contentText == null)
      {
        // Falls back to the latest text in the content's master locale. The views and categories
        // steps below dereference contentText, so one of the two must exist.
        contentText = content().latestContentTextForLocale(content().locale());
      }
      NSMutableArray<EOQualifier> args = new NSMutableArray();
      args.addObject(AbstractEO.equalsQualifier(UserInformation.activeKey(), AbstractEO.yes()));
      args.addObject(AbstractEO.equalsQualifier(UserInformation.ownerSiteKey(), repository));
      args.addObject(AbstractEO.equalsQualifier(UserInformation.localesKey(), locale()));

      // A missing content or channel gives null here, so nothing is fetched and null is returned.
      NSArray channelPrivileges = content() != null && content().contentChannel() != null ? content().contentChannel().contentChannelPrivileges() : null;
      NSMutableArray<EOQualifier> cpArgs = new NSMutableArray();
      if (channelPrivileges != null && channelPrivileges.count() > 0)
      {
        for (int i = 0; i < channelPrivileges.count(); i++)
        {
          ContentChannelPrivilege ccp = (ContentChannelPrivilege) channelPrivileges.objectAtIndex(i);
          if (privileges.containsObject(ccp.privilege().systemValue()))
          {
            // Each matching privilege object becomes an OR term on the users' role privileges.
            cpArgs.addObject(AbstractEO.equalsQualifier(ContentTask.userRolesSecurityRoleContentChannelPrivilegesKeypath(), ccp));
          }
        }
        if (cpArgs.count() == 0)
        {
          // Returns null, not an empty array, when the channel has privileges but none is in the
          // requested set.
          return results;
        }
        args.addObject(new EOOrQualifier(cpArgs));
        args.addObject(QualifierDelegate.reverseViewsQualifier(contentText.views(), ContentTask.userSiteListSiteObjectIDKeypath()));
        if (repository.restrictTaskCategories() && skillsAreTurnedOn)
        {
          args.addObject(QualifierDelegate.reverseTagQualifier(contentText.categories(), ContentTask.userCategoryListCategoryObjectIDKeypath()));
        }
        EOAndQualifier finalQualifier = new EOAndQualifier(args);
        results = AbstractEO.fetchWithQualifier(this.editingContext(), UserInformation.eoEntityName(), finalQualifier, true);
        NSArray taskCats = contentText.categories();
        // The extra in-memory pass runs only when the text has categories, skills are on, and the
        // repository uses both branch skill filtering and category restriction. As in the task
        // filters, text categories are passed first and the user's categories second.
        if (taskCats != null && taskCats.count() > 0 && skillsAreTurnedOn && repository.branchSkillTaskFiltering() && repository.restrictTaskCategories() && results != null && results.count() > 0)
        {
            NSMutableArray<UserInformation> newResults = new NSMutableArray<UserInformation>();
            Enumeration e = results.objectEnumerator();
            UserInformation user;
            while (e.hasMoreElements())
            {
              user = (UserInformation) e.nextElement();
              if ((analizeTaskcategories(taskCats, user.assignedCategories())))
              {
                newResults.addObject(user);
              }
            }
            results = newResults;
        }
      }
    }
    catch (CVDatabaseException e)
    {
      // On failure the error is logged and null is returned.
      logger.error(e.getMessage() + " : Problem fetching users for  Content tasks", e);
    }
    return results;
  }
  

  /**
   * ct must be non-null; its content and locale are passed to the overload below.
   */
  public static NSArray openTaskForRecord(String entityName, ContentText ct)
  {
    return openTaskForRecord(entityName, ct.content(), ct.locale());
  }
  
  /**
   * Returns tasks for one content and locale with statuses 1, 0, 2 or 3 read through taskStatus,
   * regardless of who is assigned and which site owns them. A null content or locale returns null
   * without a query, and the fetch uses the content's editing context.
   */
  public static NSArray openTaskForRecord(String entityName, Content content, Locale locale)
  {
    NSArray results = null;
    try
    {
      if (content != null && locale != null)
      {
        NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();
        args.addObject(AbstractEO.equalsQualifier(ContentTask.contentKey(), content));
        args.addObject(AbstractEO.equalsQualifier(ContentTask.localeKey(), locale));
        NSMutableArray<EOQualifier> statusArgs = new NSMutableArray<EOQualifier>();
        statusArgs.addObject(AbstractEO.equalsQualifier(ContentTask.taskStatusStatusKeypath(), new Integer(1)));
        statusArgs.addObject(AbstractEO.equalsQualifier(ContentTask.taskStatusStatusKeypath(), new Integer(0)));
        statusArgs.addObject(AbstractEO.equalsQualifier(ContentTask.taskStatusStatusKeypath(), new Integer(2)));
        statusArgs.addObject(AbstractEO.equalsQualifier(ContentTask.taskStatusStatusKeypath(), new Integer(3)));
        args.addObject(new EOOrQualifier(statusArgs));
        EOAndQualifier qual = new EOAndQualifier(args);
        results = AbstractEO.fetchWithQualifier(content.editingContext(), entityName, qual);
      }
    }
    catch (CVDatabaseException e)
    {
      logger.error(e, e);
    }
    return results;
  }
  
  /**
   * Builds a task name from the trimmed documentID, with the index master identifiers appended
   * after " - ", or from the identifiers alone when documentID is blank. Examples: " D1 " and "M7"
   * give "D1 - M7"; blank and "M7" give "M7"; a null contentText or two blanks give "".
   */
  public static String contentTaskNameForContentText(ContentText contentText)
  {
    String taskName = "";
    StringBuilder sb = new StringBuilder();
    if (contentText != null)
    {
      String docID = contentText.documentID();
      String indexMasterIdentifiers = contentText.indexMasterIdentifiers();
      if (docID == null || docID.trim().isEmpty())
      {
        // Doc ID is empty
        if (indexMasterIdentifiers != null && !indexMasterIdentifiers.trim().isEmpty() )
        {
          // Use Index Master Identifier
          sb.append(indexMasterIdentifiers.trim());
        }
      }
      else
      {
        // Use Doc ID
        sb.append(docID.trim());
        if (indexMasterIdentifiers != null && !indexMasterIdentifiers.trim().isEmpty() )
        {
          // Add Index Master Identifier
          sb.append(" - ");
          sb.append(indexMasterIdentifiers.trim());
        }
        
      }
      // An empty builder leaves the default empty name, so this method never returns null.
      if (sb.length()>0)
      {
        taskName = sb.toString();
      }
    }
    return taskName;
  }
}
