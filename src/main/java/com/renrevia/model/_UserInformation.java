/*
 * Defines an abstract base for a user record that stores everything by key name, with no Java
 * fields of its own. It has three layers: private constants that hold each property's key string,
 * public static methods that return those keys, and instance accessors that read and write the
 * record through the inherited storedValueForKey, takeStoredValueForKey,
 * includeObjectIntoPropertyWithKey and excludeObjectFromPropertyWithKey calls. Single-valued
 * accessors cast the stored object to String, Number, NSTimestamp or a model class. To-many
 * properties are exposed as untyped NSArray values, with add and remove methods that change one
 * element at a time.
 */
package com.renrevia.model;

import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSTimestamp;

/**
 * The class is abstract, so every instance is some subclass of it. All property state lives in the
 * key-value storage reached through DatedEO, and none is held here. Any extra behaviour, such as
 * validation or derived values, has to be written in a subclass rather than in these accessors.
 */
abstract public class _UserInformation extends DatedEO
{
	/**
	 * eoEntityName returns this string. The entity name and the key strings below must match the
	 * names the persistence layer uses for this record, or lookups by key will find nothing.
	 */
	private static final String ENTITY_NAME = "UserInformation";

	/**
	 * The instance accessors further down pass their own string literals, such as "active", and do
	 * not use these constants. Renaming a key therefore means changing both the constant and the
	 * literal in the matching getter and setter; otherwise the static key method and the accessor
	 * will point at different properties.
	 */
	private static final String ACTIVE_KEY = "active";
	private static final String ADMIN_USER_KEY = "adminUser";
	private static final String ALIAS_KEY = "alias";
	private static final String BAN_UNTIL_DATE_KEY = "banUntilDate";
	private static final String BAN_USER_KEY = "banUser";
	private static final String EMAIL_KEY = "email";
	private static final String FIRST_NAME_KEY = "firstName";
	private static final String IS_DEFAULT_ADMINISTRATOR_KEY = "isDefaultAdministrator";
	private static final String LASTCHANGED_PASSWORD_KEY = "lastchangedPassword";
	private static final String LASTLOGIN_KEY = "lastlogin";
	private static final String LAST_NAME_KEY = "lastName";
	private static final String LOGIN_KEY = "login";
	private static final String PASSWORD_KEY = "password";
	private static final String PASSWORD_HINT_KEY = "passwordHint";
	private static final String RECEIVE_ASSIGNED_KEY = "receiveAssigned";
	private static final String RECEIVE_PERFORM_KEY = "receivePerform";
	private static final String REPUTATION_POINTS_KEY = "reputationPoints";
	private static final String SHOW_EMAIL_KEY = "showEmail";
	private static final String SHOW_NAME_KEY = "showName";
	private static final String SUBSCRIBE_ON_TOPIC_CREATION_KEY = "subscribeOnTopicCreation";
	private static final String SUBSCRIBE_ON_TOPIC_REPLY_KEY = "subscribeOnTopicReply";
	private static final String SUBSCRIPTION_SCHEDULE_KEY = "subscriptionSchedule";
	private static final String URL_TOKEN_KEY = "urlToken";
	private static final String URL_TOKEN_EXPIRATION_KEY = "urlTokenExpiration";
	private static final String USER_IMAGE_KEY = "userImage";
	/**
	 * From here down to WORK_TEAM_USER_INFORMATIONS_KEY the keys name relationships rather than
	 * plain attributes. Each of them has an accessor below that returns either a single model
	 * object or an NSArray.
	 */
	private static final String ASSIGNED_CATEGORIES_KEY = "assignedCategories";
	private static final String DEFAULT_SUBSITE_KEY = "defaultSubsite";
	private static final String KEY_VALUES_KEY = "keyValues";
	private static final String LOCALE_KEY = "locale";
	private static final String LOCALES_KEY = "locales";
	private static final String OWNER_SITE_KEY = "ownerSite";
	private static final String PREFERRED_EMAIL_KEY = "preferredEmail";
	private static final String REPORTING_USER_GROUP_KEY = "reportingUserGroup";
	private static final String SECURITY_ROLES_KEY = "securityRoles";
	private static final String SUBSCRIPTIONS_KEY = "subscriptions";
	private static final String SURVEYS_KEY = "surveys";
	private static final String SURVEYS_FOR_EMAIL_NOTIFICATION_KEY = "surveysForEmailNotification";
	private static final String TAG_USER_LIST_KEY = "tagUserList";
	private static final String USER_CATEGORY_LIST_KEY = "userCategoryList";
	private static final String USER_LOCALES_KEY = "userLocales";
	private static final String USER_PROPERTY_LIST_KEY = "userPropertyList";
	private static final String USER_REPUTATION_LEVEL_KEY = "userReputationLevel";
	private static final String USER_ROLES_KEY = "userRoles";
	private static final String USER_SITE_LIST_KEY = "userSiteList";
	private static final String USER_SURVEY_EMAILS_LIST_KEY = "userSurveyEmailsList";
	private static final String VIEWS_KEY = "views";
	private static final String WORKFLOW_STEPS_KEY = "workflowSteps";
	private static final String WORK_TEAMS_KEY = "workTeams";
	private static final String WORK_TEAM_USER_INFORMATIONS_KEY = "workTeamUserInformations";
	/**
	 * The keys from here to USER_LEVEL_NONCLASS_KEY have a static key method but no getter or
	 * setter in this class. Code that needs their values must read them by key string, for example
	 * through key-value coding, using these names.
	 */
	private static final String DEFAULT_SUBSITE_ID_NONCLASS_KEY = "defaultSubsiteID";
	private static final String LOCALE_ID_NONCLASS_KEY = "localeID";
	private static final String LOOKUP_CODE_ID_NONCLASS_KEY = "lookupCodeID";
	private static final String OWNER_SITE_ID_NONCLASS_KEY = "ownerSiteID";
	private static final String REPORTING_USER_GROUP_ID_NONCLASS_KEY = "reportingUserGroupID";
	private static final String USER_LEVEL_NONCLASS_KEY = "userLevel";

	/**
	 * Static, so callers can get the entity name without an instance, for example when building a
	 * fetch for this entity.
	 */
	public static String eoEntityName() {
		return ENTITY_NAME;
	}

    /**
     * Each static method from here to userLevelNonClassKey only returns its matching constant.
     * Callers can pass these to key-value coding or qualifiers instead of writing the string by
     * hand, so a typo becomes a compile error on the method name rather than a silent lookup miss.
     */
    public static String activeKey() {
        return ACTIVE_KEY;
    }
    public static String adminUserKey() {
        return ADMIN_USER_KEY;
    }
    public static String aliasKey() {
        return ALIAS_KEY;
    }
    public static String banUntilDateKey() {
        return BAN_UNTIL_DATE_KEY;
    }
    public static String banUserKey() {
        return BAN_USER_KEY;
    }
    public static String emailKey() {
        return EMAIL_KEY;
    }
    public static String firstNameKey() {
        return FIRST_NAME_KEY;
    }
    public static String isDefaultAdministratorKey() {
        return IS_DEFAULT_ADMINISTRATOR_KEY;
    }
    public static String lastchangedPasswordKey() {
        return LASTCHANGED_PASSWORD_KEY;
    }
    public static String lastloginKey() {
        return LASTLOGIN_KEY;
    }
    public static String lastNameKey() {
        return LAST_NAME_KEY;
    }
    public static String loginKey() {
        return LOGIN_KEY;
    }
    public static String passwordKey() {
        return PASSWORD_KEY;
    }
    public static String passwordHintKey() {
        return PASSWORD_HINT_KEY;
    }
    public static String receiveAssignedKey() {
        return RECEIVE_ASSIGNED_KEY;
    }
    public static String receivePerformKey() {
        return RECEIVE_PERFORM_KEY;
    }
    public static String reputationPointsKey() {
        return REPUTATION_POINTS_KEY;
    }
    public static String showEmailKey() {
        return SHOW_EMAIL_KEY;
    }
    public static String showNameKey() {
        return SHOW_NAME_KEY;
    }
    public static String subscribeOnTopicCreationKey() {
        return SUBSCRIBE_ON_TOPIC_CREATION_KEY;
    }
    public static String subscribeOnTopicReplyKey() {
        return SUBSCRIBE_ON_TOPIC_REPLY_KEY;
    }
    public static String subscriptionScheduleKey() {
        return SUBSCRIPTION_SCHEDULE_KEY;
    }
    public static String urlTokenKey() {
        return URL_TOKEN_KEY;
    }
    public static String urlTokenExpirationKey() {
        return URL_TOKEN_EXPIRATION_KEY;
    }
    public static String userImageKey() {
        return USER_IMAGE_KEY;
    }
    public static String assignedCategoriesKey() {
        return ASSIGNED_CATEGORIES_KEY;
    }
    public static String defaultSubsiteKey() {
        return DEFAULT_SUBSITE_KEY;
    }
    public static String keyValuesKey() {
        return KEY_VALUES_KEY;
    }
    public static String localeKey() {
        return LOCALE_KEY;
    }
    public static String localesKey() {
        return LOCALES_KEY;
    }
    public static String ownerSiteKey() {
        return OWNER_SITE_KEY;
    }
    public static String preferredEmailKey() {
        return PREFERRED_EMAIL_KEY;
    }
    public static String reportingUserGroupKey() {
        return REPORTING_USER_GROUP_KEY;
    }
    public static String securityRolesKey() {
        return SECURITY_ROLES_KEY;
    }
    public static String subscriptionsKey() {
        return SUBSCRIPTIONS_KEY;
    }
    public static String surveysKey() {
        return SURVEYS_KEY;
    }
    public static String surveysForEmailNotificationKey() {
        return SURVEYS_FOR_EMAIL_NOTIFICATION_KEY;
    }
    public static String tagUserListKey() {
        return TAG_USER_LIST_KEY;
    }
    public static String userCategoryListKey() {
        return USER_CATEGORY_LIST_KEY;
    }
    public static String userLocalesKey() {
        return USER_LOCALES_KEY;
    }
    public static String userPropertyListKey() {
        return USER_PROPERTY_LIST_KEY;
    }
    public static String userReputationLevelKey() {
        return USER_REPUTATION_LEVEL_KEY;
    }
    public static String userRolesKey() {
        return USER_ROLES_KEY;
    }
    public static String userSiteListKey() {
        return USER_SITE_LIST_KEY;
    }
    public static String userSurveyEmailsListKey() {
        return USER_SURVEY_EMAILS_LIST_KEY;
    }
    public static String viewsKey() {
        return VIEWS_KEY;
    }
    public static String workflowStepsKey() {
        return WORKFLOW_STEPS_KEY;
    }
    public static String workTeamsKey() {
        return WORK_TEAMS_KEY;
    }
    public static String workTeamUserInformationsKey() {
        return WORK_TEAM_USER_INFORMATIONS_KEY;
    }
    /**
     * Only these six accessors expose the keys that have no instance getter here, so the returned
     * strings are the sole way this class names those values.
     */
    public static String defaultSubsiteIDNonClassKey() {
        return DEFAULT_SUBSITE_ID_NONCLASS_KEY;
    }
    public static String localeIDNonClassKey() {
        return LOCALE_ID_NONCLASS_KEY;
    }
    public static String lookupCodeIDNonClassKey() {
        return LOOKUP_CODE_ID_NONCLASS_KEY;
    }
    public static String ownerSiteIDNonClassKey() {
        return OWNER_SITE_ID_NONCLASS_KEY;
    }
    public static String reportingUserGroupIDNonClassKey() {
        return REPORTING_USER_GROUP_ID_NONCLASS_KEY;
    }
    public static String userLevelNonClassKey() {
        return USER_LEVEL_NONCLASS_KEY;
    }


	/**
	 * Every getter casts whatever is stored under its key. A missing value comes back as null, and
	 * the cast lets null through. A value of another type, such as a Boolean stored under a
	 * String-typed key, fails here with ClassCastException instead of at the write.
	 */
	public String active() {
		return (String)storedValueForKey("active");
	}

	/**
	 * Each setter hands the value straight to takeStoredValueForKey, with no null check, trimming
	 * or format check in this class. Whatever is passed, including null, is what the store records
	 * under the key.
	 */
	public void setActive(String aValue) {
		takeStoredValueForKey(aValue, "active");
	}

	/**
	 * adminUser, like active and isDefaultAdministrator, is typed as String, not boolean. Callers
	 * must compare string contents and must write Strings, because a Boolean passed to a setter of
	 * this kind would later break the getter's String cast.
	 */
	public String adminUser() {
		return (String)storedValueForKey("adminUser");
	}

	public void setAdminUser(String aValue) {
		takeStoredValueForKey(aValue, "adminUser");
	}

	public String alias() {
		return (String)storedValueForKey("alias");
	}

	public void setAlias(String aValue) {
		takeStoredValueForKey(aValue, "alias");
	}

	/**
	 * Stored as NSTimestamp. This class only holds banUntilDate next to the separate banUser
	 * value; nothing here compares it with the current time or links the two.
	 */
	public NSTimestamp banUntilDate() {
		return (NSTimestamp)storedValueForKey("banUntilDate");
	}

	public void setBanUntilDate(NSTimestamp aValue) {
		takeStoredValueForKey(aValue, "banUntilDate");
	}

	/**
	 * banUser is a Number, although similar flags in this class are Strings. Code that reads it
	 * has to unwrap it, for example with intValue(), and should allow for null.
	 */
	public Number banUser() {
		return (Number)storedValueForKey("banUser");
	}

	public void setBanUser(Number aValue) {
		takeStoredValueForKey(aValue, "banUser");
	}

	public String email() {
		return (String)storedValueForKey("email");
	}

	public void setEmail(String aValue) {
		takeStoredValueForKey(aValue, "email");
	}

	public String firstName() {
		return (String)storedValueForKey("firstName");
	}

	public void setFirstName(String aValue) {
		takeStoredValueForKey(aValue, "firstName");
	}

	/**
	 * Another String-typed flag. Only its type can be relied on here; this class gives no meaning
	 * to any particular value.
	 */
	public String isDefaultAdministrator() {
		return (String)storedValueForKey("isDefaultAdministrator");
	}

	public void setIsDefaultAdministrator(String aValue) {
		takeStoredValueForKey(aValue, "isDefaultAdministrator");
	}

	/**
	 * lastchangedPassword and lastlogin are plain timestamps. Setting password does not change
	 * lastchangedPassword, so a caller that wants both updated must call both setters.
	 */
	public NSTimestamp lastchangedPassword() {
		return (NSTimestamp)storedValueForKey("lastchangedPassword");
	}

	public void setLastchangedPassword(NSTimestamp aValue) {
		takeStoredValueForKey(aValue, "lastchangedPassword");
	}

	public NSTimestamp lastlogin() {
		return (NSTimestamp)storedValueForKey("lastlogin");
	}

	public void setLastlogin(NSTimestamp aValue) {
		takeStoredValueForKey(aValue, "lastlogin");
	}

	public String lastName() {
		return (String)storedValueForKey("lastName");
	}

	public void setLastName(String aValue) {
		takeStoredValueForKey(aValue, "lastName");
	}

	public String login() {
		return (String)storedValueForKey("login");
	}

	public void setLogin(String aValue) {
		takeStoredValueForKey(aValue, "login");
	}

	/**
	 * The password is kept as whatever String is passed to setPassword. No hashing, encoding or
	 * comparison happens in this class.
	 */
	public String password() {
		return (String)storedValueForKey("password");
	}

	public void setPassword(String aValue) {
		takeStoredValueForKey(aValue, "password");
	}

	public String passwordHint() {
		return (String)storedValueForKey("passwordHint");
	}

	public void setPasswordHint(String aValue) {
		takeStoredValueForKey(aValue, "passwordHint");
	}

	public String receiveAssigned() {
		return (String)storedValueForKey("receiveAssigned");
	}

	public void setReceiveAssigned(String aValue) {
		takeStoredValueForKey(aValue, "receiveAssigned");
	}

	public String receivePerform() {
		return (String)storedValueForKey("receivePerform");
	}

	public void setReceivePerform(String aValue) {
		takeStoredValueForKey(aValue, "receivePerform");
	}

	/**
	 * reputationPoints is a Number, and userReputationLevel further down is a separate
	 * relationship. Changing one here does not recompute the other.
	 */
	public Number reputationPoints() {
		return (Number)storedValueForKey("reputationPoints");
	}

	public void setReputationPoints(Number aValue) {
		takeStoredValueForKey(aValue, "reputationPoints");
	}

	/**
	 * showEmail and showName are Numbers, unlike the String flags receiveAssigned, receivePerform
	 * and the subscribeOnTopic pair. Each setter has to be given the type its getter casts to.
	 */
	public Number showEmail() {
		return (Number)storedValueForKey("showEmail");
	}

	public void setShowEmail(Number aValue) {
		takeStoredValueForKey(aValue, "showEmail");
	}

	public Number showName() {
		return (Number)storedValueForKey("showName");
	}

	public void setShowName(Number aValue) {
		takeStoredValueForKey(aValue, "showName");
	}

	public String subscribeOnTopicCreation() {
		return (String)storedValueForKey("subscribeOnTopicCreation");
	}

	public void setSubscribeOnTopicCreation(String aValue) {
		takeStoredValueForKey(aValue, "subscribeOnTopicCreation");
	}

	public String subscribeOnTopicReply() {
		return (String)storedValueForKey("subscribeOnTopicReply");
	}

	public void setSubscribeOnTopicReply(String aValue) {
		takeStoredValueForKey(aValue, "subscribeOnTopicReply");
	}

	/**
	 * subscriptionSchedule is a Number held as is; this class does not check its range or map it
	 * to anything.
	 */
	public Number subscriptionSchedule() {
		return (Number)storedValueForKey("subscriptionSchedule");
	}

	public void setSubscriptionSchedule(Number aValue) {
		takeStoredValueForKey(aValue, "subscriptionSchedule");
	}

	/**
	 * urlToken and urlTokenExpiration are stored independently. Neither setter touches the other,
	 * and no code here tests whether a token has expired.
	 */
	public String urlToken() {
		return (String)storedValueForKey("urlToken");
	}

	public void setUrlToken(String aValue) {
		takeStoredValueForKey(aValue, "urlToken");
	}

	/**
	 * Returns null when no expiration has been stored. Any code that compares it with a date must
	 * handle that case first.
	 */
	public NSTimestamp urlTokenExpiration() {
		return (NSTimestamp)storedValueForKey("urlTokenExpiration");
	}

	public void setUrlTokenExpiration(NSTimestamp aValue) {
		takeStoredValueForKey(aValue, "urlTokenExpiration");
	}

	public String userImage() {
		return (String)storedValueForKey("userImage");
	}

	public void setUserImage(String aValue) {
		takeStoredValueForKey(aValue, "userImage");
	}

	/**
	 * defaultSubsite and ownerSite are two separate to-one links to Site objects stored under
	 * different keys. Setting one leaves the other unchanged.
	 */
	public Site defaultSubsite() {
		return (Site)storedValueForKey("defaultSubsite");
	}

	public void setDefaultSubsite(Site value) {
		takeStoredValueForKey(value, "defaultSubsite");
	}

	/**
	 * Locale here means the model class in this package, not java.util.Locale, since the file does
	 * not import the latter. Adding an import of java.util.Locale would redirect these signatures
	 * and the cast to that class.
	 */
	public Locale locale() {
		return (Locale)storedValueForKey("locale");
	}

	public void setLocale(Locale value) {
		takeStoredValueForKey(value, "locale");
	}

	public Site ownerSite() {
		return (Site)storedValueForKey("ownerSite");
	}

	public void setOwnerSite(Site value) {
		takeStoredValueForKey(value, "ownerSite");
	}

	/**
	 * preferredEmail is a LookupCode object, not an address. The address string itself is held in
	 * the email attribute.
	 */
	public LookupCode preferredEmail() {
		return (LookupCode)storedValueForKey("preferredEmail");
	}

	public void setPreferredEmail(LookupCode value) {
		takeStoredValueForKey(value, "preferredEmail");
	}

	/**
	 * reportingUserGroup is a single Tag, while assignedCategories below holds many Tags. The two
	 * are stored under different keys and are not kept in step.
	 */
	public Tag reportingUserGroup() {
		return (Tag)storedValueForKey("reportingUserGroup");
	}

	public void setReportingUserGroup(Tag value) {
		takeStoredValueForKey(value, "reportingUserGroup");
	}

	/**
	 * Returns the related ReputationModel or null. The value is set only through
	 * setUserReputationLevel and is not derived from reputationPoints here.
	 */
	public ReputationModel userReputationLevel() {
		return (ReputationModel)storedValueForKey("userReputationLevel");
	}

	public void setUserReputationLevel(ReputationModel value) {
		takeStoredValueForKey(value, "userReputationLevel");
	}

	/**
	 * To-many getters return a raw NSArray with no element type. Callers must cast each element to
	 * the type that the matching addTo method takes, which is Tag in this case.
	 */
	public NSArray assignedCategories() {
		return (NSArray)storedValueForKey("assignedCategories");
	}

	/**
	 * The setter for a to-many key replaces the whole array under the key. The addTo and
	 * removeFrom methods below change one element at a time through the inherited include and
	 * exclude calls instead.
	 */
	public void setAssignedCategories(NSArray aValue) {
		takeStoredValueForKey(aValue, "assignedCategories");
	}

	/**
	 * Takes a Tag, so the compiler checks the element type on the way in even though the getter
	 * gives back an untyped array.
	 */
	public void addToAssignedCategories(Tag object) {
		includeObjectIntoPropertyWithKey(object, "assignedCategories");
	}

	/**
	 * Removal goes through excludeObjectFromPropertyWithKey on the same key. That key string has
	 * to stay identical to the one used by the getter and setter above.
	 */
	public void removeFromAssignedCategories(Tag object) {
		excludeObjectFromPropertyWithKey(object, "assignedCategories");
	}

	/**
	 * Elements are UserKeyValues objects, matching the parameter type of addToKeyValues.
	 */
	public NSArray keyValues() {
		return (NSArray)storedValueForKey("keyValues");
	}

	public void setKeyValues(NSArray aValue) {
		takeStoredValueForKey(aValue, "keyValues");
	}

	public void addToKeyValues(UserKeyValues object) {
		includeObjectIntoPropertyWithKey(object, "keyValues");
	}

	public void removeFromKeyValues(UserKeyValues object) {
		excludeObjectFromPropertyWithKey(object, "keyValues");
	}

	/**
	 * locales holds Locale model objects directly, while userLocales further down holds UserLocale
	 * objects. The two are separate keys, and changing one does not update the other.
	 */
	public NSArray locales() {
		return (NSArray)storedValueForKey("locales");
	}

	public void setLocales(NSArray aValue) {
		takeStoredValueForKey(aValue, "locales");
	}

	/**
	 * Adds one Locale to the locales array. The setLocale value is a separate to-one key and is
	 * not affected.
	 */
	public void addToLocales(Locale object) {
		includeObjectIntoPropertyWithKey(object, "locales");
	}

	public void removeFromLocales(Locale object) {
		excludeObjectFromPropertyWithKey(object, "locales");
	}

	/**
	 * Holds SecurityRole objects. userRoles further down holds UserRole objects under its own key,
	 * and neither list is derived from the other.
	 */
	public NSArray securityRoles() {
		return (NSArray)storedValueForKey("securityRoles");
	}

	public void setSecurityRoles(NSArray aValue) {
		takeStoredValueForKey(aValue, "securityRoles");
	}

	public void addToSecurityRoles(SecurityRole object) {
		includeObjectIntoPropertyWithKey(object, "securityRoles");
	}

	public void removeFromSecurityRoles(SecurityRole object) {
		excludeObjectFromPropertyWithKey(object, "securityRoles");
	}

	public NSArray subscriptions() {
		return (NSArray)storedValueForKey("subscriptions");
	}

	public void setSubscriptions(NSArray aValue) {
		takeStoredValueForKey(aValue, "subscriptions");
	}

	public void addToSubscriptions(Subscription object) {
		includeObjectIntoPropertyWithKey(object, "subscriptions");
	}

	public void removeFromSubscriptions(Subscription object) {
		excludeObjectFromPropertyWithKey(object, "subscriptions");
	}

	/**
	 * surveys and surveysForEmailNotification both hold Survey objects under different keys.
	 * Adding a survey to one list does not add it to the other.
	 */
	public NSArray surveys() {
		return (NSArray)storedValueForKey("surveys");
	}

	public void setSurveys(NSArray aValue) {
		takeStoredValueForKey(aValue, "surveys");
	}

	public void addToSurveys(Survey object) {
		includeObjectIntoPropertyWithKey(object, "surveys");
	}

	public void removeFromSurveys(Survey object) {
		excludeObjectFromPropertyWithKey(object, "surveys");
	}

	/**
	 * The same Survey can appear here and in surveys. Each list is changed only through its own
	 * add, remove and set methods.
	 */
	public NSArray surveysForEmailNotification() {
		return (NSArray)storedValueForKey("surveysForEmailNotification");
	}

	public void setSurveysForEmailNotification(NSArray aValue) {
		takeStoredValueForKey(aValue, "surveysForEmailNotification");
	}

	public void addToSurveysForEmailNotification(Survey object) {
		includeObjectIntoPropertyWithKey(object, "surveysForEmailNotification");
	}

	public void removeFromSurveysForEmailNotification(Survey object) {
		excludeObjectFromPropertyWithKey(object, "surveysForEmailNotification");
	}

	/**
	 * Elements are TagUser objects, a different type from the Tag elements in assignedCategories.
	 */
	public NSArray tagUserList() {
		return (NSArray)storedValueForKey("tagUserList");
	}

	public void setTagUserList(NSArray aValue) {
		takeStoredValueForKey(aValue, "tagUserList");
	}

	public void addToTagUserList(TagUser object) {
		includeObjectIntoPropertyWithKey(object, "tagUserList");
	}

	public void removeFromTagUserList(TagUser object) {
		excludeObjectFromPropertyWithKey(object, "tagUserList");
	}

	public NSArray userCategoryList() {
		return (NSArray)storedValueForKey("userCategoryList");
	}

	public void setUserCategoryList(NSArray aValue) {
		takeStoredValueForKey(aValue, "userCategoryList");
	}

	public void addToUserCategoryList(UserCategory object) {
		includeObjectIntoPropertyWithKey(object, "userCategoryList");
	}

	public void removeFromUserCategoryList(UserCategory object) {
		excludeObjectFromPropertyWithKey(object, "userCategoryList");
	}

	public NSArray userLocales() {
		return (NSArray)storedValueForKey("userLocales");
	}

	public void setUserLocales(NSArray aValue) {
		takeStoredValueForKey(aValue, "userLocales");
	}

	public void addToUserLocales(UserLocale object) {
		includeObjectIntoPropertyWithKey(object, "userLocales");
	}

	public void removeFromUserLocales(UserLocale object) {
		excludeObjectFromPropertyWithKey(object, "userLocales");
	}

	/**
	 * Elements are UserProperty objects, as the addTo and removeFrom methods require.
	 */
	public NSArray userPropertyList() {
		return (NSArray)storedValueForKey("userPropertyList");
	}

	public void setUserPropertyList(NSArray aValue) {
		takeStoredValueForKey(aValue, "userPropertyList");
	}

	public void addToUserPropertyList(UserProperty object) {
		includeObjectIntoPropertyWithKey(object, "userPropertyList");
	}

	public void removeFromUserPropertyList(UserProperty object) {
		excludeObjectFromPropertyWithKey(object, "userPropertyList");
	}

	/**
	 * Holds UserRole objects; see securityRoles for the separate SecurityRole list.
	 */
	public NSArray userRoles() {
		return (NSArray)storedValueForKey("userRoles");
	}

	public void setUserRoles(NSArray aValue) {
		takeStoredValueForKey(aValue, "userRoles");
	}

	public void addToUserRoles(UserRole object) {
		includeObjectIntoPropertyWithKey(object, "userRoles");
	}

	public void removeFromUserRoles(UserRole object) {
		excludeObjectFromPropertyWithKey(object, "userRoles");
	}

	public NSArray userSiteList() {
		return (NSArray)storedValueForKey("userSiteList");
	}

	public void setUserSiteList(NSArray aValue) {
		takeStoredValueForKey(aValue, "userSiteList");
	}

	public void addToUserSiteList(UserSite object) {
		includeObjectIntoPropertyWithKey(object, "userSiteList");
	}

	public void removeFromUserSiteList(UserSite object) {
		excludeObjectFromPropertyWithKey(object, "userSiteList");
	}

	public NSArray userSurveyEmailsList() {
		return (NSArray)storedValueForKey("userSurveyEmailsList");
	}

	public void setUserSurveyEmailsList(NSArray aValue) {
		takeStoredValueForKey(aValue, "userSurveyEmailsList");
	}

	public void addToUserSurveyEmailsList(UserSurveyEmails object) {
		includeObjectIntoPropertyWithKey(object, "userSurveyEmailsList");
	}

	public void removeFromUserSurveyEmailsList(UserSurveyEmails object) {
		excludeObjectFromPropertyWithKey(object, "userSurveyEmailsList");
	}

	/**
	 * views holds Site objects, the same element type as the defaultSubsite and ownerSite links.
	 * Membership here is independent of those two keys.
	 */
	public NSArray views() {
		return (NSArray)storedValueForKey("views");
	}

	public void setViews(NSArray aValue) {
		takeStoredValueForKey(aValue, "views");
	}

	/**
	 * Adds a Site to views only; defaultSubsite and ownerSite are left as they are.
	 */
	public void addToViews(Site object) {
		includeObjectIntoPropertyWithKey(object, "views");
	}

	public void removeFromViews(Site object) {
		excludeObjectFromPropertyWithKey(object, "views");
	}

	public NSArray workflowSteps() {
		return (NSArray)storedValueForKey("workflowSteps");
	}

	public void setWorkflowSteps(NSArray aValue) {
		takeStoredValueForKey(aValue, "workflowSteps");
	}

	public void addToWorkflowSteps(WorkflowStep object) {
		includeObjectIntoPropertyWithKey(object, "workflowSteps");
	}

	public void removeFromWorkflowSteps(WorkflowStep object) {
		excludeObjectFromPropertyWithKey(object, "workflowSteps");
	}

	/**
	 * workTeams holds WorkTeam objects, and workTeamUserInformations below holds TeamUsers
	 * objects. They are kept under separate keys and are changed independently.
	 */
	public NSArray workTeams() {
		return (NSArray)storedValueForKey("workTeams");
	}

	public void setWorkTeams(NSArray aValue) {
		takeStoredValueForKey(aValue, "workTeams");
	}

	public void addToWorkTeams(WorkTeam object) {
		includeObjectIntoPropertyWithKey(object, "workTeams");
	}

	public void removeFromWorkTeams(WorkTeam object) {
		excludeObjectFromPropertyWithKey(object, "workTeams");
	}

	/**
	 * The last to-many property. Its element type is TeamUsers, not WorkTeam, as the add and
	 * remove signatures show.
	 */
	public NSArray workTeamUserInformations() {
		return (NSArray)storedValueForKey("workTeamUserInformations");
	}

	public void setWorkTeamUserInformations(NSArray aValue) {
		takeStoredValueForKey(aValue, "workTeamUserInformations");
	}

	/**
	 * As with the other addTo methods, the element is added only to this record's array under this
	 * key, through includeObjectIntoPropertyWithKey.
	 */
	public void addToWorkTeamUserInformations(TeamUsers object) {
		includeObjectIntoPropertyWithKey(object, "workTeamUserInformations");
	}

	public void removeFromWorkTeamUserInformations(TeamUsers object) {
		excludeObjectFromPropertyWithKey(object, "workTeamUserInformations");
	}


}
