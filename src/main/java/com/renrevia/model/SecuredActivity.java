/*
 * Describes secured activities: it defines the system-value catalog, reads and writes per-locale
 * names and descriptions, and offers static lookups that fetch activities by system value,
 * category, usage context or user. Name and description access goes through one
 * SecuredActivityResource per locale, fetched for this activity. The setters create, insert and
 * link that resource when none exists, and name setters also write a shared cache keyed by guid
 * and locale value, which displayName reads before the database. Single lookups check an
 * editing-context cache keyed by system value before fetching. List lookups sort with the
 * locale-aware OwnerResourceComparator and wrap sorting failures in CVDatabaseException. setName
 * copies the in-memory description field into the resource, so setDescription must be called
 * before it.
 */
package com.renrevia.model;

import com.renrevia.foundation.cache.CacheLoader;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.utilities.ExceptionLogWriter;
import com.renrevia.model.utilities.OwnerResourceComparator;
import com.webobjects.eoaccess.EOUtilities;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EORelationshipManipulation;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSComparator;
import com.webobjects.foundation.NSMutableArray;

/**
 * This class contains all secured activities .
 */
public class SecuredActivity extends _SecuredActivity
{

    /**
     * System value of the lookup category that every category and usage-context query below also
     * requires, so only activities whose sort category belongs to this lookup category are
     * returned.
     */
    static final private String SECURED_ACTIVITY_CATEGORY = "SECURED_ACTIVITY_CATEGORY";

    /**
     * Category system values matched against sortCategory.systemValue by activitiesForCategory,
     * one per public category method; for example, contentActivities asks for sort categories
     * whose system value is CONTENTACTIVITY.
     */
    static final private String CONTENT_SYS_VALUE = "CONTENTACTIVITY";

    static final private String COLLABORATION_SYS_VALUE = "COLLABORATION";

    static final private String CONFIGURATION_SYS_VALUE = "CONFIGURATION";

    static final private String SUPPORT_SYS_VALUE = "SUPPORT";

    static final private String REPORT_SYS_VALUE = "REPORT";

    static final private String USER_SYS_VALUE = "USER";

    static final private String DESIGN_SYS_VALUE = "DESIGN";

    /**
     * Like the content value, this carries an ACTIVITY suffix that the other category values lack,
     * so it matches only a category stored with that exact text.
     */
    static final private String DATA_SYS_VALUE = "DATAACTIVITY";

    /**
     * Public system values of individual activity records; securedActivityForSystemValue matches
     * each one exactly against the systemValue column and also uses it as the cache key.
     */
    public static final String ADMIN_USER_ACTIVITY = "ADMIN_USER";

    /**
     * Same text as VIEW_USER_FORMS_ACTIVITY, so both constants resolve to the same record and the
     * same cache entry.
     */
    public static final String VIEW_DATAFORM_ACTIVITY = "VIEW_USER_FORMS";

    /**
     * Same text as MODIFY_USER_FORMS_ACTIVITY; modifyDataFormActivity fetches by this value and so
     * returns that record.
     */
    public static final String MODIFY_DATAFORM_ACTIVITY = "MODIFY_USER_FORMS";

    /**
     * Same text as DELETE_USER_FORMS_ACTIVITY, so the two names are interchangeable in lookups.
     */
    public static final String DELETE_DATAFORM_ACTIVITY = "DELETE_USER_FORMS";

    /**
     * Same text as MODIFY_CONTENT_DISCUSSION_ACTIVITY; modifyDiscussionActivity fetches by it.
     */
    public static final String MODIFY_DISCUSSION_ACTIVITY = "MODIFY_CONTENT_DISCUSSION";

    /**
     * Same text as VIEW_CONTENT_DISCUSSION_ACTIVITY; viewDiscussionActivity fetches by it.
     */
    public static final String VIEW_DISCUSSION_ACTIVITY = "VIEW_CONTENT_DISCUSSION";

    /**
     * Same text as VIEW_MESSAGE_BOARD_ACTIVITY; viewMessageBoardActivity fetches by it.
     */
    public static final String VIEW_MESSAGEBOARD_ACTIVITY = "VIEW_MESSAGE_BOARD";

    /**
     * Same text as MODIFY_NEWSLETETTERFORM_ACTIVITY, spelling included; changing the spelling in
     * one constant alone changes which record modifyNewsLetterFormActivity finds.
     */
    public static final String MODIFY_NEWSLETTERFORM_ACTIVITY = "MODIFY_NEWSLETETTERFORM";

    /**
     * Same text as MODIFY_CHANNEL_ALERTS_ACTIVITY; modifyChannelAlertActivity fetches by it.
     */
    public static final String MODIFY_CHANNEL_ALERT_ACTIVITY = "MODIFY_CHANNEL_ALERTS";
    
    /**
     * Same text as VIEW_CHANNEL_ALERTS_ACTIVITY.
     */
    public static final String VIEW_CHANNEL_ALERT_ACTIVITY = "VIEW_CHANNEL_ALERTS";

    /**
     * Same text as MODERATE_MESSAGES_ACTIVITY, so both names select the same record.
     */
    public static final String MODERATE_DISCUSSIONBOARDS_ACTIVITY = "MODERATE_MESSAGES";

    public static final String MANAGE_CONTENT_BATCHES_ACTIVITY = "MANAGE_CONTENT_BATCHES";

    public static final String ADD_PAGE_ACTIVITY = "ADD_PAGE";

    public static final String ADD_REGISTERED_VIEWS_ACTIVITY = "ADD_REGISTERED_VIEWS";
    
    public static final String ALLOW_TASK_IGNORE_ACTIVITY = "ALLOW_TASK_IGNORE";
    
    public static final String ASSIGN_TASK_TO_CURRENT_ACTIVITY = "ASSIGN_TASK_TO_CURRENT";
    
    public static final String ASSIGN_TASK_TO_OTHERS_ACTIVITY = "ASSIGN_TASK_TO_OTHERS";

    public static final String CREATE_SITE_ACTIVITY = "CREATE_SITE";

    public static final String DELETE_APPLICATION_PARAMETER_ACTIVITY = "DELETE_APPLICATION_PARAMETER";

    public static final String DELETE_CHANNEL_ALERTS_ACTIVITY = "DELETE_CHANNEL_ALERTS";

    public static final String DELETE_CHANNEL_DATA_ACTIVITY = "DELETE_CHANNEL_DATA";

    public static final String DELETE_CONTENT_CHANNELS_ACTIVITY = "DELETE_CONTENT_CHANNELS";

    public static final String DELETE_CONTENT_DISCUSSION_ACTIVITY = "DELETE_CONTENT_DISCUSSION";

    public static final String DELETE_CONTENT_SECURITY_TAG_ACTIVITY = "DELETE_CONTENT_SECURITY_TAG";

    public static final String DELETE_CONTENT_TAGS_ACTIVITY = "DELETE_CONTENT_TAGS";

    public static final String DELETE_CUSTOM_COUNTERS_ACTIVITY = "DELETE_CUSTOM_COUNTERS";

    public static final String DELETE_DATAFORM_RESULT_ACTIVITY = "DELETE_DATAFORM_RESULT";

    public static final String DELETE_DATA_LISTS_ACTIVITY = "DELETE_DATA_LISTS";

    public static final String DELETE_DOMAIN_ACTIVITY = "DELETE_DOMAIN";
    
    public static final String DELETE_EVENT_EMAIL_ACTIVITY = "DELETE_EVENT_EMAIL"; 

    public static final String DELETE_FAQ_ACTIVITY = "DELETE_FAQ";

    public static final String DELETE_FILE_ACTIVITY = "DELETE_FILE";

    public static final String DELETE_FORMDATA_ACTIVITY = "DELETE_FORMDATA";

    public static final String DELETE_MESSAGE_BOARD_ACTIVITY = "DELETE_MESSAGE_BOARD";
    
    public static final String DELETE_MESSAGE_BOARD_MESSAGES_ACTIVITY = "DELETE_MESSAGE_BOARD_MESSAGES";

    public static final String DELETE_NEWSLETETTERFORM_ACTIVITY = "DELETE_NEWSLETETTERFORM";

    public static final String DELETE_NEWSLETTER_ACTIVITY = "DELETE_NEWSLETTER";

    public static final String DELETE_PAGE_ACTIVITY = "DELETE_PAGE";

    public static final String DELETE_QUERIES_ACTIVITY = "DELETE_QUERIES";

    public static final String DELETE_RATINGS_ACTIVITY = "DELETE_RATINGS";

    public static final String DELETE_RECOMMENDATIONS_ACTIVITY = "DELETE_RECOMMENDATIONS";

    public static final String DELETE_REGISTERED_VIEWS_ACTIVITY = "DELETE_REGISTERED_VIEWS";

    public static final String DELETE_ROLE_ACTIVITY = "DELETE_ROLE";

    public static final String DELETE_SITE_ACTIVITY = "DELETE_SITE";

    public static final String DELETE_STYLESHEETS_ACTIVITY = "DELETE_STYLESHEETS";

    public static final String DELETE_SURVEY_ACTIVITY = "DELETE_SURVEY";

    public static final String DELETE_USER_ACTIVITY = "DELETE_USER";

    public static final String DELETE_USER_DATA_ACTIVITY = "DELETE_USER_DATA";

    public static final String DELETE_USER_FORMS_ACTIVITY = "DELETE_USER_FORMS";

    public static final String DELETE_WEB_ROLES_ACTIVITY = "DELETE_WEB_ROLES";

    public static final String DELETE_WEB_USERS_ACTIVITY = "DELETE_WEB_USERS";

    public static final String DELETE_WORKFLOW_ACTIVITY = "DELETE_WORKFLOW";

    public static final String ENABLE_TASKS_ACTIVITY = "ENABLE_TASKS";

    public static final String GLOBAL_SEARCH_AND_REPLACE_ACTIVITY = "GLOBAL_SEARCH_AND_REPLACE";

    public static final String IMPORT_CHANNEL_DATA_ACTIVITY = "IMPORT_CHANNEL_DATA";

    public static final String IMPORT_FORMDATA_ACTIVITY = "IMPORT_FORMDATA";

    public static final String IMPORT_USER_DATA_ACTIVITY = "IMPORT_USER_DATA";

    public static final String MANAGE_ANALYTICS_ACTIVITY = "MANAGE_ANALYTICS";

    public static final String MANAGE_CONTENT_ACTIVITY = "MANAGE_CONTENT";

    public static final String MODERATE_MESSAGES_ACTIVITY = "MODERATE_MESSAGES";

    public static final String MODIFY_APPLICATION_PARAMETER_ACTIVITY = "MODIFY_APPLICATION_PARAMETER";

    public static final String MODIFY_CHANNEL_ALERTS_ACTIVITY = "MODIFY_CHANNEL_ALERTS";

    public static final String MODIFY_CONTENT_CHANNELS_ACTIVITY = "MODIFY_CONTENT_CHANNELS";

    public static final String MODIFY_CONTENT_CHANNEL_SCHEMA_ACTIVITY = "MODIFY_CONTENT_CHANNEL_SCHEMA";

    public static final String MODIFY_CONTENT_DISCUSSION_ACTIVITY = "MODIFY_CONTENT_DISCUSSION";

    public static final String MODIFY_CONTENT_SECURITY_TAG_ACTIVITY = "MODIFY_CONTENT_SECURITY_TAG";

    public static final String MODIFY_CONTENT_TAGS_ACTIVITY = "MODIFY_CONTENT_TAGS";

    public static final String MODIFY_CUSTOM_COUNTERS_ACTIVITY = "MODIFY_CUSTOM_COUNTERS";

    public static final String MODIFY_DATAFORM_RESULTS_ACTIVITY = "MODIFY_DATAFORM_RESULTS";

    public static final String MODIFY_DATA_LISTS_ACTIVITY = "MODIFY_DATA_LISTS";

    public static final String MODIFY_DOMAIN_ACTIVITY = "MODIFY_DOMAIN";
    
    public static final String MODIFY_EVENT_EMAIL_ACTIVITY = "MODIFY_EVENT_EMAIL";
    

    public static final String MODIFY_FAQ_ACTIVITY = "MODIFY_FAQ";

    public static final String MODIFY_FILE_MANAGER_ACTIVITY = "MODIFY_FILE_MANAGER";

    public static final String MODIFY_MESSAGE_BOARD_ACTIVITY = "MODIFY_MESSAGE_BOARD";
    
    public static final String MODIFY_MESSAGE_BOARD_MESSAGES_ACTIVITY = "MODIFY_MESSAGE_BOARD_MESSAGES";

    public static final String MODIFY_NEWSLETETTERFORM_ACTIVITY = "MODIFY_NEWSLETETTERFORM";

    public static final String MODIFY_NEWSLETTER_ACTIVITY = "MODIFY_NEWSLETTER";

    public static final String MODIFY_QUERIES_ACTIVITY = "MODIFY_QUERIES";

    public static final String MODIFY_RATINGS_ACTIVITY = "MODIFY_RATINGS";

    public static final String MODIFY_RECOMMENDATIONS_ACTIVITY = "MODIFY_RECOMMENDATIONS";

    public static final String MODIFY_SECURITY_ROLES_ACTIVITY = "MODIFY_SECURITY_ROLES";

    public static final String MODIFY_SITE_ACTIVITY = "MODIFY_SITE";

    public static final String MODIFY_STYLESHEETS_ACTIVITY = "MODIFY_STYLESHEETS";

    public static final String MODIFY_SURVEY_ACTIVITY = "MODIFY_SURVEY";

    public static final String MODIFY_USER_ACTIVITY = "MODIFY_USER";

    public static final String MODIFY_USER_FORMS_ACTIVITY = "MODIFY_USER_FORMS";

    public static final String MODIFY_WEB_ROLES_ACTIVITY = "MODIFY_WEB_ROLES";

    public static final String MODIFY_WEB_USERS_ACTIVITY = "MODIFY_WEB_USERS";

    public static final String MODIFY_WORKFLOW_ACTIVITY = "MODIFY_WORKFLOW";

    public static final String PUBLISH_FAQ_ACTIVITY = "PUBLISH_FAQ";

    public static final String PUBLISH_POLL_ACTIVITY = "PUBLISH_POLL";

    public static final String PUBLISH_RATING_ACTIVITY = "PUBLISH_RATING";

    public static final String PUBLISH_SURVEY_ACTIVITY = "PUBLISH_SURVEY";

    public static final String RESTORE_USERS_ACTIVITY = "RESTORE_USERS";
    
    public static final String SEND_CHANNEL_ALERTS_ACTIVITY = "SEND_CHANNEL_ALERTS";

    public static final String SEND_NEWSLETTERS_ACTIVITY = "SEND_NEWSLETTERS";

    public static final String TRANSLATE_CONTENT_ACTIVITY = "TRANSLATE_CONTENT";

    public static final String UPLOAD_FILE_ACTIVITY = "UPLOAD_FILE";

    public static final String VIEW_ADMINISTRATION_ACTIVITY = "VIEW_ADMINISTRATION";

    public static final String VIEW_APPLICATION_PARAMETERS_ACTIVITY = "VIEW_APPLICATION_PARAMETERS";

    public static final String VIEW_CHANNEL_ALERTS_ACTIVITY = "VIEW_CHANNEL_ALERTS";

    public static final String VIEW_COLLABORATION_ACTIVITY = "VIEW_COLLABORATION";

    public static final String VIEW_CONFIGURATION_ACTIVITY = "VIEW_CONFIGURATION";

    public static final String VIEW_CONTENT_ACTIVITY = "VIEW_CONTENT";

    public static final String VIEW_CONTENT_CHANNELS_ACTIVITY = "VIEW_CONTENT_CHANNELS";

    public static final String VIEW_CONTENT_DISCUSSION_ACTIVITY = "VIEW_CONTENT_DISCUSSION";

    public static final String VIEW_CONTENT_SECURITY_TAGS_ACTIVITY = "VIEW_CONTENT_SECURITY_TAGS";

    public static final String VIEW_CONTENT_TAGS_ACTIVITY = "VIEW_CONTENT_TAGS";

    public static final String VIEW_CUSTOM_COUNTERS_ACTIVITY = "VIEW_CUSTOM_COUNTERS";

    public static final String VIEW_DATA_ACTIVITY = "VIEW_DATA";

    public static final String VIEW_DATAFORM_RESULT_ACTIVITY = "VIEW_DATAFORM_RESULT";

    public static final String VIEW_DATA_LISTS_ACTIVITY = "VIEW_DATA_LISTS";

    public static final String VIEW_DESIGN_ACTIVITY = "VIEW_DESIGN";

    public static final String VIEW_DOMAIN_ACTIVITY = "VIEW_DOMAIN";
    
    public static final String VIEW_EVENT_EMAIL_ACTIVITY = "VIEW_EVENT_EMAIL";

    public static final String VIEW_FAQ_ACTIVITY = "VIEW_FAQ";

    public static final String VIEW_FILE_MANAGER_ACTIVITY = "VIEW_FILE_MANAGER";

    public static final String VIEW_LOOKUP_CODES_ACTIVITY = "VIEW_LOOKUP_CODES";

    public static final String VIEW_MESSAGE_BOARD_ACTIVITY = "VIEW_MESSAGE_BOARD";

    public static final String VIEW_NEWSLETETTERFORM_ACTIVITY = "VIEW_NEWSLETETTERFORM";

    public static final String VIEW_NEWSLETTER_ACTIVITY = "VIEW_NEWSLETTER";

    public static final String VIEW_PAGES_ACTIVITY = "VIEW_PAGES";

    public static final String VIEW_PRIVILEGES_ACTIVITY = "VIEW_PRIVILEGES";

    public static final String VIEW_QUERIES_ACTIVITY = "VIEW_QUERIES";

    public static final String VIEW_RATINGS_ACTIVITY = "VIEW_RATINGS";

    public static final String VIEW_RECOMMENDATIONS_ACTIVITY = "VIEW_RECOMMENDATIONS";

    public static final String VIEW_REPORTS_ACTIVITY = "VIEW_REPORTS";

    public static final String VIEW_SECURED_ACTIVITIES_ACTIVITY = "VIEW_SECURED_ACTIVITIES";

    public static final String VIEW_SECURITY_ROLES_ACTIVITY = "VIEW_SECURITY_ROLES";

    public static final String VIEW_SITE_ACTIVITY = "VIEW_SITE";

    public static final String VIEW_SITE_MAINTENANCE_ACTIVITY = "VIEW_SITE_MAINTENANCE";

    public static final String VIEW_STYLESHEETS_ACTIVITY = "VIEW_STYLESHEETS";

    public static final String VIEW_SUPPORT_ACTIVITY = "VIEW_SUPPORT";

    public static final String VIEW_SURVEY_ACTIVITY = "VIEW_SURVEY";

    public static final String VIEW_USERS_ACTIVITY = "VIEW_USERS";

    public static final String VIEW_USER_FORMS_ACTIVITY = "VIEW_USER_FORMS";

    public static final String VIEW_WEB_ROLES_ACTIVITY = "VIEW_WEB_ROLES";

    public static final String VIEW_WEB_USERS_ACTIVITY = "VIEW_WEB_USERS";

    public static final String VIEW_WORKFLOW_ACTIVITY = "VIEW_WORKFLOW";

    // ---------------- Keypaths and Constants ----------------

    private static final String SECURITYROLES_USERROLES_USERINFORMATION_GUID_KEYPATH = AbstractEO.dotSeperatedKeys(securityRolesKey(), SecurityRole.userRolesKey(), UserRole.userInformationKey(), AbstractEO.guidKey());

    /**
     * Joins the relationship keys from an activity through its security roles and their user roles
     * to the user information; the GUID path above adds the guid key so a qualifier can compare
     * one user's guid.
     */
    private static final String SECURITYROLES_USERROLES_USERINFORMATION_KEYPATH = AbstractEO.dotSeperatedKeys(securityRolesKey(), SecurityRole.userRolesKey(), UserRole.userInformationKey());

    // ---------------- Behavior ----------------

    private String description = null;

    /***
     * Determine the guid key path used in conjunction with searching activities
     * based on user guid.
     */
    static public final String securityRolesUserRolesUserInformationGUIDKeypath()
    {
        // Built once when the class loads; allSecuredActivitiesForUser compares the end of this
        // path with the user's guid.
        return SECURITYROLES_USERROLES_USERINFORMATION_GUID_KEYPATH;
    }

    /***
     * Determine the key path used in conjunction with searching activities
     * based on user.
     */
    static public final String securityRolesUserRolesUserInformationKeypath()
    {
        // Same path without the guid key, for qualifiers that compare against a user object rather
        // than its guid.
        return SECURITYROLES_USERROLES_USERINFORMATION_KEYPATH;
    }

    /***
     * Takes care of any processing necessary for the delete rule specification
     * for the SecuredActivity. Cleans up the relationships to SecurityRole,
     * SecurityRoleActivity, SecuredActivityResource and SecuredAppItem.
     */
    @Override
    public void prepareForDeletion() throws CVDatabaseException
    {
        // Taken once up front because the loops below delete the owned rows through this same
        // context.
        EOEditingContext editingContext = super.editingContext();

        // Clean up front of relationships
        NSArray<SecurityRole> securityRoles = securityRoles();
        // Each relationship is checked for null before counting, so an activity with an unset
        // relationship is skipped rather than failing.
        if (securityRoles != null)
        {
            int securityRolesCount = securityRoles.count();
            // Counting down from the end keeps every index valid if a removal shrinks the live
            // relationship array; counting up would then skip elements.
            for (int j = securityRolesCount; j > 0; j--)
            {
                // Roles are only unlinked on both sides; the role records themselves are not
                // deleted here.
                removeObjectFromBothSidesOfRelationshipWithKey((EORelationshipManipulation) securityRoles.objectAtIndex(j - 1), securityRolesKey());
            }
        }
        // Take care of back of (autodelete)relationships
        NSArray<SecurityRoleActivity> securityRoleActivities = securityRoleActivities();
        if (securityRoleActivities != null)
        {
            int securityRoleActivitiesCount = securityRoleActivities.count();
            for (int j = securityRoleActivitiesCount; j > 0; j--)
            {
                // Each role-activity row is unlinked first and then deleted, so no remaining
                // object in the context still points at a row that is going away.
                SecurityRoleActivity securityRoleActivity = (SecurityRoleActivity) securityRoleActivities.objectAtIndex(j - 1);
                removeObjectFromBothSidesOfRelationshipWithKey(securityRoleActivity, securityRoleActivitiesKey());
                editingContext.deleteObject(securityRoleActivity);
            }
        }
        // take care of the (autodelete) relationship
        NSArray<SecuredActivityResource> securedActivityResources = securedActivityResources();
        if (securedActivityResources != null)
        {
            // Reads the count through the accessor again; it is the same relationship held in the
            // local array.
            int securedActivityResCount = securedActivityResources().count();
            for (int j = securedActivityResCount; j > 0; j--)
            {
                // Per-locale resources are unlinked and deleted like role-activity rows, so no
                // name or description rows stay behind for this activity.
                SecuredActivityResource resource = (SecuredActivityResource) securedActivityResources.objectAtIndex(j - 1);
                removeObjectFromBothSidesOfRelationshipWithKey(resource, securedActivityResourcesKey());
                editingContext.deleteObject(resource);
            }
        }
        // Clean up common relationships
        if (securedAppItem() != null)
        {
            // securedAppItem is a to-many relationship despite its singular name; each item is
            // unlinked on both sides but not deleted.
            int securedAppActivitiesCount = securedAppItem().count();
            for (int j = securedAppActivitiesCount; j > 0; j--)
            {
                removeObjectFromBothSidesOfRelationshipWithKey((SecuredAppItem) securedAppItem().objectAtIndex(j - 1), securedAppItemKey());
            }
        }
    }

    // ---------------- Common Behavior ----------------

    /***
     * Returns the resource of this activity for the given locale, or a new
     * unsaved resource if there is none.
     */
    @Override
    public AbstractLocaleResource resourceInstanceForLocale(Locale locale)
    {
        // Stays null unless a resource in the relationship matches the requested locale.
        SecuredActivityResource localizedResource = null;
        NSArray cResources = securedActivityResources();
        if (cResources != null)
        {
            for (int i = 0; i < cResources.count(); i++)
            {
                // Compares locale references, so a resource matches only when it holds the very
                // Locale instance passed in; the first match ends the loop.
                if (((SecuredActivityResource) cResources.objectAtIndex(i)).locale() == locale)
                {
                    localizedResource = (SecuredActivityResource) cResources.objectAtIndex(i);
                    break;
                }
            }
        }
        // never return a null one
        if (localizedResource == null)
        {
            // The fallback is neither inserted into an editing context nor linked to this activity
            // or the locale, so edits to it are not saved unless the caller inserts and links it.
            localizedResource = new SecuredActivityResource();
        }

        return localizedResource;
    }

    // ---------------- Support ----------------
    /***
     * Returns the cached or stored name for the locale; falls back to the
     * system value when there is none.
     */
    public String displayName(Locale localeForSecuredActivity)
    {
        // Stays null until the cache or the database supplies a name; the last step falls back to
        // systemValue.
        String typeDisplayName = null;

        try
        {
            // A null locale skips both the cache and the database and goes straight to the
            // systemValue fallback.
            if (localeForSecuredActivity != null)
            {
                // The cache key is the guid, an underscore and the locale value; for guid ABC and
                // locale value en the key is ABC_en, the same key setDisplayName writes with the
                // same first argument.
                String localizedString = (String) CacheLoader.fetchNonECValueForKey(7, guid() + "_" + localeForSecuredActivity.localeValue());

                if (localizedString == null)
                {
                    // Cache miss: read the resource for this activity and locale from the
                    // database.
                    SecuredActivityResource resource = SecuredActivityResource.fetchResourceForSecuredActivityInLocale(super.editingContext(), this, localeForSecuredActivity);
                    if (resource != null)
                    {
                        typeDisplayName = resource.name();
                        // Only a found name is cached; when no resource exists nothing is stored,
                        // so every later call repeats the fetch and returns systemValue.
                        CacheLoader.mapKeyToNonECValue(7, guid() + "_" + localeForSecuredActivity.localeValue(), typeDisplayName);
                    }
                } else
                {
                    typeDisplayName = localizedString;
                }
            }
        } catch (CVDatabaseException e)
        {
            // Database errors are logged, not thrown, and the method still returns the systemValue
            // fallback.
            ExceptionLogWriter.logException(e, "SecuredActivity.displayName() locale=" + localeForSecuredActivity);
        }

        if (typeDisplayName == null)
        {
            // Also taken when the resource exists but its name is null, or when a cached value was
            // null.
            typeDisplayName = systemValue();
        }

        return typeDisplayName;
    }

    /***
     * Sets the name of the resource for the locale, creating the resource if
     * needed, and updates the name cache.
     */
    public void setDisplayName(Locale localeForSecuredActivity, String value) throws CVDatabaseException
    {
        EOEditingContext editingContext = super.editingContext();

        try
        {
            // A new resource is created only when this fetch finds none, so repeated calls for one
            // locale reuse the same resource instead of adding another.
            SecuredActivityResource resource = SecuredActivityResource.fetchResourceForSecuredActivityInLocale(editingContext, this, localeForSecuredActivity);
            if (resource == null)
            {
                resource = new SecuredActivityResource();
                // Inserted into the editing context before it is linked, so the relationship
                // changes are tracked and the resource is saved with the next save of that
                // context.
                editingContext.insertObject(resource);
                resource.addObjectToBothSidesOfRelationshipWithKey(this, SecuredActivityResource.securedActivityKey());
                resource.addObjectToBothSidesOfRelationshipWithKey(localeForSecuredActivity, AbstractLocaleResource.localeKey());
            }

            resource.setName(value);

            // The cache is written only for a non-blank guid; with a null guid the concatenation
            // would produce a key beginning with "null_". The cache holds the new value at once,
            // before any save, so displayName returns it straight away.
            if (this.guid() != null && !"".equals(this.guid().trim()))
            {
                CacheLoader.mapKeyToNonECValue(7, guid() + "_" + localeForSecuredActivity.localeValue(), value);
            }
        } catch (CVDatabaseException dbException)
        {
            // Adds context and rethrows the same exception object, so callers see the original
            // failure with the extra log detail.
            dbException.appendLogInfo("SecuredActivity.setDisplayName() problem setting a securedActivity resource name in locale: ");
            dbException.appendLogInfo(localeForSecuredActivity.toString());
            throw dbException;
        }
    }

    /***
     * Get description if we have a resource for the locale, otherwise null.
     */
    public String desc(Locale localeForSecuredActivity)
    {
        // Returns null when no resource exists for the locale or when a database error occurs,
        // which is logged; unlike displayName there is no cache and no systemValue fallback.
        String securedActivityDescriptionValue = null;
        try
        {
            SecuredActivityResource resource = SecuredActivityResource.fetchResourceForSecuredActivityInLocale(super.editingContext(), this, localeForSecuredActivity);
            if (resource != null)
            {
                securedActivityDescriptionValue = resource.descValue();
            }
        } catch (CVDatabaseException t)
        {
            ExceptionLogWriter.logException(t, "SecurityRole.desc() locale=" + localeForSecuredActivity);
        }
        return securedActivityDescriptionValue;
    }

    /***
     * Sets the description of the resource for the locale, creating the
     * resource if needed.
     */
    public void setDesc(Locale localeForSecuredActivity, String value) throws CVDatabaseException
    {
        EOEditingContext editingContext = super.editingContext();
        try
        {
            // Same fetch-or-create path as setDisplayName, but the name cache is left alone
            // because only the description changes.
            SecuredActivityResource resource = SecuredActivityResource.fetchResourceForSecuredActivityInLocale(editingContext, this, localeForSecuredActivity);
            if (resource == null)
            {
                resource = new SecuredActivityResource();
                editingContext.insertObject(resource);
                resource.addObjectToBothSidesOfRelationshipWithKey(this, SecuredActivityResource.securedActivityKey());
                resource.addObjectToBothSidesOfRelationshipWithKey(localeForSecuredActivity, AbstractLocaleResource.localeKey());
            }

            resource.setDescValue(value);
        } catch (CVDatabaseException dbException)
        {
            dbException.appendLogInfo("SecuredActivity.setDesc() problem setting the securedActivity resource description in locale: ");
            dbException.appendLogInfo(localeForSecuredActivity.toString());
            throw dbException;
        }
    }

    /***
     * Sets name and description of the resource for the locale, creating the
     * resource if needed.
     */
    public void setNameAndDescription(Locale localeForSecuredActivity, String name, String description) throws CVDatabaseException
    {
        EOEditingContext editingContext = super.editingContext();

        try
        {
            // One fetch serves both values, so name and description always land on the same
            // resource.
            SecuredActivityResource localizedResource = SecuredActivityResource.fetchResourceForSecuredActivityInLocale(editingContext, this, localeForSecuredActivity);
            if (localizedResource == null)
            {
                localizedResource = new SecuredActivityResource();
                editingContext.insertObject(localizedResource);
                localizedResource.addObjectToBothSidesOfRelationshipWithKey(this, SecuredActivityResource.securedActivityKey());
                localizedResource.addObjectToBothSidesOfRelationshipWithKey(localeForSecuredActivity, AbstractLocaleResource.localeKey());
            }

            localizedResource.setName(name);
            // Writes the argument as given, so a null description replaces any stored one.
            localizedResource.setDescValue(description);

        } catch (CVDatabaseException dbException)
        {
            dbException.appendLogInfo("SecuredActivity.setNameAndDescription() problem setting the securedActivity resource description and name in locale: ");
            dbException.appendLogInfo(localeForSecuredActivity.toString());
            throw dbException;
        }
    }
    
    /**
     * Sets the name of the resource for the locale, together with the
     * description held by this object.
     */
    public void setName(Locale localeForSecuredActivity, String value) throws CVDatabaseException
    {
        EOEditingContext editingContext = super.editingContext();

        try
        {
            // Same fetch-or-create path; a missing resource is inserted and linked to this
            // activity and the locale before the values are set.
            SecuredActivityResource localizedResource = SecuredActivityResource.fetchResourceForSecuredActivityInLocale(editingContext, this, localeForSecuredActivity);
            if (localizedResource == null)
            {
                localizedResource = new SecuredActivityResource();
                editingContext.insertObject(localizedResource);
                localizedResource.addObjectToBothSidesOfRelationshipWithKey(this, SecuredActivityResource.securedActivityKey());
                localizedResource.addObjectToBothSidesOfRelationshipWithKey(localeForSecuredActivity, AbstractLocaleResource.localeKey());
            }

            // Unlike setDisplayName, this leaves the name cache untouched, so displayName can keep
            // returning an earlier cached name for this guid and locale.
            localizedResource.setName(value);
            // The description comes from the in-memory field, not from an argument; if
            // setDescription was not called first, the stored description becomes null.
            localizedResource.setDescValue(this.description);
        } catch (CVDatabaseException dbException)
        {
            dbException.appendLogInfo("SecuredActivity.setNameAndDescription() problem setting the securedActivity resource description and name in locale: ");
            dbException.appendLogInfo(localeForSecuredActivity.toString());
            throw dbException;
        }
    }

    public String description()
    {
        // Held only on this object in memory; setDescription sets it and setName copies it into
        // the locale resource.
        return description;
    }

    public void setDescription(String val)
    {
        description = val;
    }

    /***
     * Fetches and returns the SecuredActivity matching a particular SystemValue
     * property, using the cache where possible.
     */
    static public SecuredActivity securedActivityForSystemValue(EOEditingContext editingContext, String systemValueForFetch) throws CVDatabaseException
    {
        SecuredActivity securedActivity = null;
        try
        {
            // The system value itself is the key, passed with 20 both when reading the cache and
            // when storing into it.
            String cacheKey = systemValueForFetch;
            // Returns the object registered in this editing context when the key was cached
            // earlier; null falls through to a database fetch.
            securedActivity = (SecuredActivity) AbstractEO.objectInECForKey(editingContext, cacheKey, 20);
            if (securedActivity == null)
            {
                // The single %@ placeholder takes its value from the one-element argument array.
                NSArray results = AbstractEO.fetchRecords(editingContext, eoEntityName(), "(systemValue = %@)", new NSMutableArray(systemValueForFetch));

                if (results != null && results.count() > 0)
                {
                    // With several matches only the first is used; with none, null is returned and
                    // nothing is cached, so the next call fetches again.
                    securedActivity = (SecuredActivity) results.objectAtIndex(0);
                    AbstractEO.addGlobalIDToCache(editingContext, cacheKey, securedActivity, 20);
                }
            }
        } catch (CVDatabaseException t)
        {
            // Wraps the failure in a new exception carrying the system value, so the message shows
            // which lookup failed.
            CVDatabaseException exception = new CVDatabaseException(t);
            exception.appendLogInfo("SecuredActivity.securedActivityForSystemValue(). Failed to fetch " + "the systemValue for SecuredActivity value string: " + systemValueForFetch);
            throw exception;
        }

        return securedActivity;
    }

    /**
     * Fetches activities whose sort category has the given system value and whose lookup category
     * is SECURED_ACTIVITY_CATEGORY, sorted for the locale; returns null if the fetch does.
     */
    static public NSArray activitiesForCategory(EOEditingContext ec, Locale locale, String systemValue) throws CVDatabaseException
    {
        NSArray results = null;

        NSMutableArray args = new NSMutableArray();

        try
        {
            // Argument order must match the placeholder order: category system value first, lookup
            // category second.
            args.addObject(systemValue);
            args.addObject(SECURED_ACTIVITY_CATEGORY);
            results = AbstractEO.fetchRecords(ec, eoEntityName(), "(sortCategory.systemValue = %@) AND (sortCategory.lookupCategory.systemValue = %@)", args);

            if (results != null)
            {
                results = results.sortedArrayUsingComparator(new OwnerResourceComparator(locale, true));
            }
        } catch (NSComparator.ComparisonException t)
        {
            // Only a sorting failure is caught here; a CVDatabaseException from the fetch passes
            // through unchanged.
            CVDatabaseException exception = new CVDatabaseException(t);
            exception.appendLogInfo("SecuredActivity.activitiesForCategory() locale=" + locale + "; systemValue= " + systemValue);
            throw exception;
        }

        return results;
    }

    /**
     * Same filter as activitiesForCategory, except that usageContext is compared with a LookupCode
     * object instead of a category value; the result is never null.
     */
    static public NSArray activitiesWithUsageContext(EOEditingContext ec, Locale locale, LookupCode lookupCodeValue) throws CVDatabaseException
    {
        NSArray results = null;

        NSMutableArray args = new NSMutableArray();

        try
        {
            args.addObject(lookupCodeValue);
            args.addObject(SECURED_ACTIVITY_CATEGORY);
            results = AbstractEO.fetchRecords(ec, eoEntityName(), "(usageContext = %@) AND (sortCategory.lookupCategory.systemValue = %@)", args);

            // Sorting is skipped for an empty result, since there is nothing to order.
            if (results != null && results.count() > 0)
            {
                results = results.sortedArrayUsingComparator(new OwnerResourceComparator(locale, true));
            }

        } catch (NSComparator.ComparisonException t)
        {
            CVDatabaseException e = new CVDatabaseException(t);
            e.appendLogInfo("SecuredActivity.activitiesWithUsageContext() locale=" + locale + "; lookupCodeValue=" + lookupCodeValue);
            throw e;
        }

        // never return null
        if (results == null)
        {
            // Returns an empty array instead of null so callers such as defaultActivities can add
            // the result without a null check.
            results = new NSArray();
        }

        return results;
    }

    /**
     * Concatenates the default-code activities and then the restricted-view activities; each block
     * is sorted on its own, and the combined list is not sorted again.
     */
    static public NSArray defaultActivities(EOEditingContext ec, Locale locale) throws CVDatabaseException
    {
        NSMutableArray result = new NSMutableArray();
        
        // The usage-context code is resolved from the same editing context used for the fetch.
        result.addObjectsFromArray(activitiesWithUsageContext(ec, locale, LookupCode.defaultSecuredActivityCode(ec)));
        
        result.addObjectsFromArray(restrictedViewActivities(ec, locale));
        
        // Returns the mutable array typed as NSArray, so callers can modify the list they receive.
        return result;
    }

    static public NSArray restrictedViewActivities(EOEditingContext ec, Locale locale) throws CVDatabaseException
    {
        // Only activities whose usage context is the restricted-view code; defaultActivities
        // appends these after its own list.
        return activitiesWithUsageContext(ec, locale, LookupCode.restrictedViewSecuredActivityCode(ec));
    }

    static public NSArray systemActivities(EOEditingContext ec, Locale locale) throws CVDatabaseException
    {
        // Only activities whose usage context is the system code.
        return activitiesWithUsageContext(ec, locale, LookupCode.systemSecuredActivityCode(ec));
    }

    static public NSArray contentActivities(EOEditingContext ec, Locale locale) throws CVDatabaseException
    {
        // Each category method passes one category value to activitiesForCategory and can
        // therefore return null.
        return activitiesForCategory(ec, locale, CONTENT_SYS_VALUE);
    }

    static public NSArray userActivities(EOEditingContext ec, Locale locale) throws CVDatabaseException
    {
        // USER category.
        return activitiesForCategory(ec, locale, USER_SYS_VALUE);
    }

    static public NSArray designActivities(EOEditingContext ec, Locale locale) throws CVDatabaseException
    {
        // DESIGN category.
        return activitiesForCategory(ec, locale, DESIGN_SYS_VALUE);
    }

    static public NSArray dataActivities(EOEditingContext ec, Locale locale) throws CVDatabaseException
    {
        // Uses the suffixed DATAACTIVITY value.
        return activitiesForCategory(ec, locale, DATA_SYS_VALUE);
    }

    static public NSArray collaborationActivities(EOEditingContext ec, Locale locale) throws CVDatabaseException
    {
        // COLLABORATION category.
        return activitiesForCategory(ec, locale, COLLABORATION_SYS_VALUE);
    }

    static public NSArray supportActivities(EOEditingContext ec, Locale locale) throws CVDatabaseException
    {
        // SUPPORT category.
        return activitiesForCategory(ec, locale, SUPPORT_SYS_VALUE);
    }

    static public NSArray reportActivities(EOEditingContext ec, Locale locale) throws CVDatabaseException
    {
        // REPORT category.
        return activitiesForCategory(ec, locale, REPORT_SYS_VALUE);
    }

    static public NSArray configurationActivities(EOEditingContext ec, Locale locale) throws CVDatabaseException
    {
        // CONFIGURATION category.
        return activitiesForCategory(ec, locale, CONFIGURATION_SYS_VALUE);
    }

    static public NSArray allActivities(EOEditingContext sessionEditingContext)
    {
        // Every activity, with no locale sort and no category filter; unlike the other lookups it
        // declares no CVDatabaseException.
        return EOUtilities.objectsForEntityNamed(sessionEditingContext, eoEntityName());
    }

    /**
     * Fetches all activities, sorted by their names in the given locale.
     */
    static public NSArray allActivities(EOEditingContext editingContext, Locale locale) throws CVDatabaseException
    {
        NSArray results = null;

        try
        {
            // Same fetch as the one-argument version; sorting by locale happens only when there is
            // at least one result, and a null fetch result is returned as null.
            results = EOUtilities.objectsForEntityNamed(editingContext, eoEntityName());
            if (results != null && results.count() > 0)
            {
                results = results.sortedArrayUsingComparator(new OwnerResourceComparator(locale, true));
            }

        } catch (NSComparator.ComparisonException t)
        {
            // Wraps the sorting failure so callers handle one exception type.
            CVDatabaseException e = new CVDatabaseException(t);
            e.appendLogInfo("SecuredActivity.allActivities() locale=" + locale);
            throw e;
        }

        return results;
    }


    static public SecuredActivity modifyFaqActivity(EOEditingContext editingContext) throws CVDatabaseException
    {
        SecuredActivity result = null;

        try
        {
            // Each named helper below fetches one activity through securedActivityForSystemValue
            // and returns null when no record has that value; a database failure gets an extra log
            // line and is rethrown.
            result = (SecuredActivity) SecuredActivity.securedActivityForSystemValue(editingContext, MODIFY_FAQ_ACTIVITY);
        } catch (CVDatabaseException dbException)
        {
            dbException.appendLogInfo("SecuredActivity.modifyFaqActivity() Unable to fetch modify FAQ Activity");
            throw dbException;
        }
        return result;
    }

    static public SecuredActivity viewFaqActivity(EOEditingContext editingContext) throws CVDatabaseException
    {
        SecuredActivity result = null;

        try
        {
            // Fetches by the VIEW_FAQ value.
            result = (SecuredActivity) SecuredActivity.securedActivityForSystemValue(editingContext, VIEW_FAQ_ACTIVITY);
        } catch (CVDatabaseException dbException)
        {
            dbException.appendLogInfo("SecuredActivity.viewFaqActivity() Unable to fetch view FAQ Activity");
            throw dbException;
        }
        return result;
    }
    
    static public SecuredActivity modifyDiscussionActivity(EOEditingContext editingContext) throws CVDatabaseException
    {
        SecuredActivity result = null;

        try
        {
            // Fetches by MODIFY_DISCUSSION_ACTIVITY, whose text equals
            // MODIFY_CONTENT_DISCUSSION_ACTIVITY, so it shares that record and cache entry.
            result = (SecuredActivity) SecuredActivity.securedActivityForSystemValue(editingContext, MODIFY_DISCUSSION_ACTIVITY);
        } catch (CVDatabaseException dbException)
        {
            dbException.appendLogInfo("SecuredActivity.modifyDiscussionActivity() Unable to fetch modify FAQ Activity");
            throw dbException;
        }
        return result;
    }
    
    static public SecuredActivity viewDiscussionActivity(EOEditingContext editingContext) throws CVDatabaseException
    {
        SecuredActivity result = null;

        try
        {
            // Fetches by VIEW_DISCUSSION_ACTIVITY, which has the same text as
            // VIEW_CONTENT_DISCUSSION_ACTIVITY.
            result = (SecuredActivity) SecuredActivity.securedActivityForSystemValue(editingContext, VIEW_DISCUSSION_ACTIVITY);
        } catch (CVDatabaseException dbException)
        {
            dbException.appendLogInfo("SecuredActivity.viewDiscussionActivity() Unable to fetch view FAQ Activity");
            throw dbException;
        }
        return result;
    }
    
    static public SecuredActivity viewMessageBoardActivity(EOEditingContext editingContext) throws CVDatabaseException
    {
        SecuredActivity result = null;

        try
        {
            // Fetches by VIEW_MESSAGEBOARD_ACTIVITY, whose value is VIEW_MESSAGE_BOARD.
            result = (SecuredActivity) SecuredActivity.securedActivityForSystemValue(editingContext, VIEW_MESSAGEBOARD_ACTIVITY);
        } catch (CVDatabaseException dbException)
        {
            dbException.appendLogInfo("SecuredActivity.viewMessageBoardActivity() Unable to fetch view Message Board Activity");
            throw dbException;
        }
        return result;
    }
    
    static public SecuredActivity modifyDataFormActivity(EOEditingContext editingContext) throws CVDatabaseException
    {
        SecuredActivity result = null;

        try
        {
            // Fetches the record whose system value is MODIFY_USER_FORMS.
            result = (SecuredActivity) SecuredActivity.securedActivityForSystemValue(editingContext, MODIFY_DATAFORM_ACTIVITY);
        } catch (CVDatabaseException dbException)
        {
            dbException.appendLogInfo("SecuredActivity.modifySurveyActivity() Unable to fetch modify surveyActivity");
            throw dbException;
        }
        return result;
    }
    
    static public SecuredActivity modifyNewsLetterFormActivity(EOEditingContext editingContext) throws CVDatabaseException
    {
        SecuredActivity result = null;

        try
        {
            // Fetches by the MODIFY_NEWSLETETTERFORM value.
            result = (SecuredActivity) SecuredActivity.securedActivityForSystemValue(editingContext, MODIFY_NEWSLETTERFORM_ACTIVITY);
        } catch (CVDatabaseException dbException)
        {
            dbException.appendLogInfo("SecuredActivity.modifyNewsLetterFormActivity() Unable to fetch modify surveyActivity");
            throw dbException;
        }
        return result;
    }
    
    static public SecuredActivity modifyNewsLetterActivity(EOEditingContext editingContext) throws CVDatabaseException
    {
        SecuredActivity result = null;

        try
        {
            // Fetches by the MODIFY_NEWSLETTER value.
            result = (SecuredActivity) SecuredActivity.securedActivityForSystemValue(editingContext, MODIFY_NEWSLETTER_ACTIVITY);
        } catch (CVDatabaseException dbException)
        {
            dbException.appendLogInfo("SecuredActivity.modifyNewsLetterActivity() Unable to fetch modify surveyActivity");
            throw dbException;
        }
        return result;
    }
    
    static public SecuredActivity modifyChannelAlertActivity(EOEditingContext editingContext) throws CVDatabaseException
    {
        SecuredActivity result = null;

        try
        {
            // Fetches by MODIFY_CHANNEL_ALERT_ACTIVITY, whose text equals
            // MODIFY_CHANNEL_ALERTS_ACTIVITY.
            result = (SecuredActivity) SecuredActivity.securedActivityForSystemValue(editingContext, MODIFY_CHANNEL_ALERT_ACTIVITY);
        } catch (CVDatabaseException dbException)
        {
            dbException.appendLogInfo("SecuredActivity.modifyChannelAlertActivity() Unable to fetch modifyChannelAlert Activity");
            throw dbException;
        }
        return result;
    }
    // ---------------- Behavior ----------------

    /**
     * Fetches all secured activities granted to the given user through its
     * security roles.
     */
    static public NSArray allSecuredActivitiesForUser(EOEditingContext ec, UserInformation user) throws CVDatabaseException
    {
        NSMutableArray args = new NSMutableArray();

        // The only condition compares the end of the role path with user.guid(), so a null user
        // throws NullPointerException before any fetch.
        args.addObject(equalsQualifier(securityRolesUserRolesUserInformationGUIDKeypath(), user.guid()));

        // Wraps the single condition in an AND qualifier; an activity matches when any role
        // reaching it has a user role for this user.
        NSArray results = SecuredActivity.fetchWithQualifier(ec, SecuredActivity.eoEntityName(), new EOAndQualifier(args), true);
        return results;

    }
    
    @Override
    public String name(Locale locale)
    {
    	// Delegates to displayName, so names go through the same cache, database and systemValue
    	// fallback order.
    	return displayName(locale);
    }
}
