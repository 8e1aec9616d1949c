/*
 * Declares the abstract base for the ReputationReward entity. String constants name each attribute
 * and relationship, and static methods return those names. Instance getters and setters read and
 * write the object's stored values through key-value coding, keyed by the same constants. Getters
 * cast the stored Object to Number, String or ReputationConfig, so a null stored value comes back
 * as null and a value of another type throws ClassCastException. Setters pass values straight to
 * takeStoredValueForKey, and nothing here checks ranges or nulls.
 */
package com.renrevia.model;

public abstract class _ReputationReward extends DatedEO {

	private static final String ENTITY_NAME = "ReputationReward";

	//Attribute Keys
	private static final String ADMIN_FLOAT_MULTIPLIER_KEY = "adminFloatMultiplier";
	/**
	 * Each key string is what storedValueForKey and takeStoredValueForKey look up, so changing one
	 * makes its getter and setter address a different property.
	 */
	private static final String ADMIN_INT_MULTIPLIER_KEY = "adminIntMultiplier";
	private static final String ADMIN_POINTS_KEY = "adminPoints";
	private static final String CATEGORY_KEY = "category";
	private static final String FLOAT_MULTIPLIER_KEY = "floatMultiplier";
	private static final String INT_MULTIPLIER_KEY = "intMultiplier";
	private static final String REFERENCE_KEY_KEY = "referenceKey";
	private static final String TYPE_KEY = "type";
	private static final String USER_POINTS_KEY = "userPoints";
	//Relationship Keys
	private static final String REPUTATION_CONFIG_KEY = "reputationConfig";

	//Non Class Properties
	private static final String REPUTATION_ID_NONCLASS_KEY = "reputationID";

	
	
	/**
	 * Static, so a subclass that declares its own eoEntityName hides this one rather than
	 * overriding it; the class named at the call site decides which string comes back.
	 */
	public static String eoEntityName() {
		return ENTITY_NAME;
	}

	public static String adminFloatMultiplierKey() {
		return ADMIN_FLOAT_MULTIPLIER_KEY;
	}

	public static String adminIntMultiplierKey() {
		return ADMIN_INT_MULTIPLIER_KEY;
	}

	public static String adminPointsKey() {
		return ADMIN_POINTS_KEY;
	}

	public static String categoryKey() {
		return CATEGORY_KEY;
	}

	public static String floatMultiplierKey() {
		return FLOAT_MULTIPLIER_KEY;
	}

	public static String intMultiplierKey() {
		return INT_MULTIPLIER_KEY;
	}

	public static String referenceKeyKey() {
		return REFERENCE_KEY_KEY;
	}

	public static String typeKey() {
		return TYPE_KEY;
	}

	public static String userPointsKey() {
		return USER_POINTS_KEY;
	}

	public static String reputationConfigKey() {
		return REPUTATION_CONFIG_KEY;
	}

	
	/**
	 * Only the key string is exposed for this property; the class has no getter or setter for it.
	 */
	public static String reputationIDNonClassKey() {
		return REPUTATION_ID_NONCLASS_KEY;
	}

	/**
	 * Returned as Number, so callers choose precision with floatValue or intValue; a stored Double
	 * of 1.5 read through intValue gives 1.
	 */
	public Number adminFloatMultiplier() {
		return (Number)storedValueForKey(ADMIN_FLOAT_MULTIPLIER_KEY);
	}

	/**
	 * Accepts any Number subclass, null included, and stores it unchanged.
	 */
	public void setAdminFloatMultiplier(Number aValue) {
		takeStoredValueForKey(aValue, ADMIN_FLOAT_MULTIPLIER_KEY);
   }

	public Number adminIntMultiplier() {
		return (Number)storedValueForKey(ADMIN_INT_MULTIPLIER_KEY);
	}

	public void setAdminIntMultiplier(Number aValue) {
		takeStoredValueForKey(aValue, ADMIN_INT_MULTIPLIER_KEY);
   }

	public Number adminPoints() {
		return (Number)storedValueForKey(ADMIN_POINTS_KEY);
	}

	public void setAdminPoints(Number aValue) {
		takeStoredValueForKey(aValue, ADMIN_POINTS_KEY);
   }

	public Number category() {
		return (Number)storedValueForKey(CATEGORY_KEY);
	}

	public void setCategory(Number aValue) {
		takeStoredValueForKey(aValue, CATEGORY_KEY);
   }

	public Number floatMultiplier() {
		return (Number)storedValueForKey(FLOAT_MULTIPLIER_KEY);
	}

	public void setFloatMultiplier(Number aValue) {
		takeStoredValueForKey(aValue, FLOAT_MULTIPLIER_KEY);
   }

	public Number intMultiplier() {
		return (Number)storedValueForKey(INT_MULTIPLIER_KEY);
	}

	public void setIntMultiplier(Number aValue) {
		takeStoredValueForKey(aValue, INT_MULTIPLIER_KEY);
   }

	/**
	 * The only String-typed attribute here; the cast throws ClassCastException if another type was
	 * stored under this key.
	 */
	public String referenceKey() {
		return (String)storedValueForKey(REFERENCE_KEY_KEY);
	}

	public void setReferenceKey(String aValue) {
		takeStoredValueForKey(aValue, REFERENCE_KEY_KEY);
   }

	public Number type() {
		return (Number)storedValueForKey(TYPE_KEY);
	}

	public void setType(Number aValue) {
		takeStoredValueForKey(aValue, TYPE_KEY);
   }

	public Number userPoints() {
		return (Number)storedValueForKey(USER_POINTS_KEY);
	}

	public void setUserPoints(Number aValue) {
		takeStoredValueForKey(aValue, USER_POINTS_KEY);
   }


	// Relationships

	public ReputationConfig reputationConfig() {
		// To-one relationship read from the stored value; it is null when no ReputationConfig has
		// been set.
		return (ReputationConfig)storedValueForKey(REPUTATION_CONFIG_KEY);
	}

	/**
	 * Stores the reference through takeStoredValueForKey; no call here touches the
	 * ReputationConfig object itself.
	 */
	public void setReputationConfig(ReputationConfig value) {
		takeStoredValueForKey(value, REPUTATION_CONFIG_KEY);
	}


}
