/*
 * Maps the Locale entity's attributes to typed getters and setters over key-value coding. Static
 * methods hand out the entity name and each key string, so other code can name the same attributes
 * in qualifiers and key paths. Getters cast whatever storedValueForKey returns, so a missing value
 * reads as null and a value of the wrong type throws ClassCastException; setters store their
 * argument unchecked. It extends DatedEO and is abstract, so it only supplies accessors to a
 * concrete subclass.
 */
package com.renrevia.model;

public abstract class _Locale extends DatedEO {
	
	//Class Constants
	private static final String ENTITY_NAME 				= "Locale";
				
	//Model Keys
	private static final String ACTIVE_KEY					= "active";
	private static final String DATE_FORMAT_KEY				= "dateFormat";
	private static final String DATE_FORMAT_DISPLAY_KEY		= "dateFormatDisplay";
	private static final String ENCODING_KEY				= "encoding";
	private static final String GROUP_DEFAULT_KEY			= "groupDefault";
	private static final String LOCALE_CODE_KEY				= "localeCode";
	private static final String LOCALE_DESC_KEY				= "localeDesc";
	private static final String LOCALE_VALUE_KEY			= "localeValue";
	private static final String RECORD_ID_KEY				= "recordID";
	private static final String SPELL_CHECKING_SUPPORT_KEY	= "spellCheckingSupport";
	private static final String TIME_FORMAT_KEY				= "timeFormat";
	private static final String TIME_FORMAT_DISPLAY_KEY		= "timeFormatDisplay";
	
	// Plural Model Object Accessor Methods
	public static String eoEntityName() {
		return ENTITY_NAME;
	}
	public static String activeKey() {
		return ACTIVE_KEY;
	}
	public static String dateFormatKey() {
		return DATE_FORMAT_KEY;
	}
	public static String dateFormatDisplayKey() {
		return DATE_FORMAT_DISPLAY_KEY;
	}
	public static String encodingKey() {
		return ENCODING_KEY;
	}
	public static String groupDefaultKey() {
		return GROUP_DEFAULT_KEY;
	}
	public static String localeCodeKey() {
		return LOCALE_CODE_KEY;
	}
	public static String localeDescKey() {
		return LOCALE_DESC_KEY;
	}
	public static String localeValueKey() {
		return LOCALE_VALUE_KEY;
	}
	public static String recordIDKey() {
		return RECORD_ID_KEY;
	}
	public static String spellCheckingSupportKey() {
		return SPELL_CHECKING_SUPPORT_KEY;
	}
	public static String timeFormatKey() {
		return TIME_FORMAT_KEY;
	}
	public static String timeFormatDisplayKey() {
		return TIME_FORMAT_DISPLAY_KEY;
	}
	
	//Singular Model Object Accessor Methods
	public String active() {
        return (String) storedValueForKey(ACTIVE_KEY);
    }

    public void setActive(String aValue) {
        takeStoredValueForKey(aValue, ACTIVE_KEY);
    }
    /**
     * The format and display-format values are separate attributes, so setting dateFormat does not
     * change dateFormatDisplay, and the same holds for the time pair.
     */
    public String dateFormat() {
        return (String) storedValueForKey(DATE_FORMAT_KEY);
    }

    public void setDateFormat(String aValue) {
        takeStoredValueForKey(aValue, DATE_FORMAT_KEY);
    }
    public String dateFormatDisplay() {
        return (String) storedValueForKey(DATE_FORMAT_DISPLAY_KEY);
    }

    public void setDateFormatDisplay(String aValue) {
        takeStoredValueForKey(aValue, DATE_FORMAT_DISPLAY_KEY);
    }
    public String encoding() {
        return (String) storedValueForKey(ENCODING_KEY);
    }

    public void setEncoding(String aValue) {
        takeStoredValueForKey(aValue, ENCODING_KEY);
    }
    /**
     * groupDefault is returned as stored, with no fallback, so a null comes back as null.
     */
    public String groupDefault() {
        return (String) storedValueForKey(GROUP_DEFAULT_KEY);
    }

    public void setGroupDefault(String aValue) {
        takeStoredValueForKey(aValue, GROUP_DEFAULT_KEY);
    }
    public String localeCode() {
        return (String) storedValueForKey(LOCALE_CODE_KEY);
    }

    public void setLocaleCode(String aValue) {
        takeStoredValueForKey(aValue, LOCALE_CODE_KEY);
    }
    public String localeDesc() {
        return (String) storedValueForKey(LOCALE_DESC_KEY);
    }

    public void setLocaleDesc(String aValue) {
        takeStoredValueForKey(aValue, LOCALE_DESC_KEY);
    }
    /**
     * localeValue is the only numeric attribute and is returned as Number, which leaves the choice
     * of intValue or longValue to the caller.
     */
    public Number localeValue() {
        return (Number) storedValueForKey(LOCALE_VALUE_KEY);
    }

    public void setLocaleValue(Number aValue) {
        takeStoredValueForKey(aValue, LOCALE_VALUE_KEY);
    }
    /**
     * recordID is stored as a String, so comparisons against it are text comparisons with no
     * numeric ordering.
     */
    public String recordID() {
        return (String) storedValueForKey(RECORD_ID_KEY);
    }

    public void setRecordID(String aValue) {
        takeStoredValueForKey(aValue, RECORD_ID_KEY);
    }
    /**
     * spellCheckingSupport is also String-typed, and no conversion to a Boolean happens here.
     */
    public String spellCheckingSupport() {
        return (String) storedValueForKey(SPELL_CHECKING_SUPPORT_KEY);
    }

    public void setSpellCheckingSupport(String aValue) {
        takeStoredValueForKey(aValue, SPELL_CHECKING_SUPPORT_KEY);
    }
    public String timeFormat() {
        return (String) storedValueForKey(TIME_FORMAT_KEY);
    }

    public void setTimeFormat(String aValue) {
        takeStoredValueForKey(aValue, TIME_FORMAT_KEY);
    }
    public String timeFormatDisplay() {
        return (String) storedValueForKey(TIME_FORMAT_DISPLAY_KEY);
    }

    public void setTimeFormatDisplay(String aValue) {
        takeStoredValueForKey(aValue, TIME_FORMAT_DISPLAY_KEY);
    }
}
