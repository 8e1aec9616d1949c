package com.renrevia.model.delegate;

import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.model.LookupCode;
import com.webobjects.eocontrol.EOEditingContext;

/**
 * Helpers for query usage and date options, all driven by LookupCode values. The show* methods
 * read generalUseIntValue, the is* methods compare systemValue, and the lookups fetch a code by
 * category and system value.
 */
public class QueryDelegate {

    /**
     * Category names passed to LookupCode.lookupCodeForSystemValue. The remaining constants are
     * system values within those categories.
     */
    private static final String QUERY_USAGE_OPTIONS_CATEGORY = "QUERY_USAGE_OPTIONS";

    private static final String QUERY_DATE_OPTIONS_CATEGORY = "QUERY_DATE_OPTIONS";
    
    private static final String DATE_PARAMS_CATEGORY = "DATE_PARAMS";
    
    private static final String NO_RESTRICTIONS = "NO_RESTRICTIONS";

    private static final String QUERY_DATE_OPTION_SOLID_RANGE = "SOLID_RANGE";

    private static final String QUERY_DATE_OPTION_OLDER_THAN_X_DAYS = "OLDER_THAN_X_DAYS";

    private static final String QUERY_DATE_OPTION_FLOAT_RANGE = "FLOAT_RANGE";
    
    /**
     * True only when generalUseIntValue is 13. A null code, any other listed value, or a value
     * outside 1 to 15 gives false.
     */
    public static boolean showRangeValue(LookupCode lookupCode)
    {
        boolean show = false;

        if (lookupCode != null)
        {
            // Every case but one restates the false default, so the single true case decides the
            // result.
            switch (lookupCode.generalUseIntValue())
            {
            case 1:
                show = false;
                break;
            case 2:
            	show = false;
                break;
            case 3:
            	show = false;
                break;
            case 4:
            	show = false;
                break;
            case 5:
            	show = false;
                break;
            case 6:
            	show = false;
                break;
            case 7:
            	show = false;
                break;
            case 8:
            	show = false;
                break;
            case 9:
            	show = false;
                break;
            case 10:
            	show = false;
                break;
            case 11:
            	show = false;
                break;
            case 12:
            	show = false;
                break;
            case 13:
            	show = true;
                break;
            case 14:
            	show = false;
                break;
            case 15:
            	show = false;
                break;
            // Values outside 1 to 15 leave show at false.
            default:
                break;
            }
        }

        return show;
    }


    /**
     * True only for 14. showRangeEnd uses the same rule, so start and end are either both shown or
     * both hidden. A null code gives false.
     */
    public static boolean showRangeStart(LookupCode lookupCode)
    {
        boolean show = false;

        if (lookupCode != null)
        {
            switch (lookupCode.generalUseIntValue())
            {
            case 1:
                show = false;
                break;
            case 2:
            	show = false;
                break;
            case 3:
            	show = false;
                break;
            case 4:
            	show = false;
                break;
            case 5:
            	show = false;
                break;
            case 6:
            	show = false;
                break;
            case 7:
            	show = false;
                break;
            case 8:
            	show = false;
                break;
            case 9:
            	show = false;
                break;
            case 10:
            	show = false;
                break;
            case 11:
            	show = false;
                break;
            case 12:
            	show = false;
                break;
            case 13:
            	show = false;
                break;
            case 14:
            	show = true;
                break;
            case 15:
            	show = false;
                break;
            default:
                break;
            }
        }

        return show;
    }    


    /**
     * Must stay in step with showRangeStart: both return true only for 14.
     */
    public static boolean showRangeEnd(LookupCode lookupCode)
    {
        boolean show = false;

        if (lookupCode != null)
        {
            switch (lookupCode.generalUseIntValue())
            {
            case 1:
                show = false;
                break;
            case 2:
            	show = false;
                break;
            case 3:
            	show = false;
                break;
            case 4:
            	show = false;
                break;
            case 5:
            	show = false;
                break;
            case 6:
            	show = false;
                break;
            case 7:
            	show = false;
                break;
            case 8:
            	show = false;
                break;
            case 9:
            	show = false;
                break;
            case 10:
            	show = false;
                break;
            case 11:
            	show = false;
                break;
            case 12:
            	show = false;
                break;
            case 13:
            	show = false;
                break;
            case 14:
            	show = true;
                break;
            case 15:
            	show = false;
                break;
            default:
                break;
            }
        }

        return show;
    }

    /**
     * True only for 15, matching showEndDate. A null code or any other value gives false.
     */
    public static boolean showStartDate(LookupCode lookupCode)
    {
        boolean show = false;

        if (lookupCode != null)
        {
            switch (lookupCode.generalUseIntValue())
            {
            case 1:
                show = false;
                break;
            case 2:
            	show = false;
                break;
            case 3:
            	show = false;
                break;
            case 4:
            	show = false;
                break;
            case 5:
            	show = false;
                break;
            case 6:
            	show = false;
                break;
            case 7:
            	show = false;
                break;
            case 8:
            	show = false;
                break;
            case 9:
            	show = false;
                break;
            case 10:
            	show = false;
                break;
            case 11:
            	show = false;
                break;
            case 12:
            	show = false;
                break;
            case 13:
            	show = false;
                break;
            case 14:
            	show = false;
                break;
            case 15:
            	show = true;
                break;
            default:
                break;
            }
        }

        return show;
    }    
    
    /**
     * Must stay in step with showStartDate: both return true only for 15.
     */
    public static boolean showEndDate(LookupCode lookupCode)
    {
        boolean show = false;

        if (lookupCode != null)
        {
            switch (lookupCode.generalUseIntValue())
            {
            case 1:
                show = false;
                break;
            case 2:
            	show = false;
                break;
            case 3:
            	show = false;
                break;
            case 4:
            	show = false;
                break;
            case 5:
            	show = false;
                break;
            case 6:
            	show = false;
                break;
            case 7:
            	show = false;
                break;
            case 8:
            	show = false;
                break;
            case 9:
            	show = false;
                break;
            case 10:
            	show = false;
                break;
            case 11:
            	show = false;
                break;
            case 12:
            	show = false;
                break;
            case 13:
            	show = false;
                break;
            case 14:
            	show = false;
                break;
            case 15:
            	show = true;
                break;
            default:
                break;
            }
        }

        return show;
    }    
    
    
    /**
     * Returns true if the argument lookup code represents the "solid range" query date option.
     * 
     * @param dateOption
     */
    public static boolean isSolidRangeDateOption(LookupCode dateOption)
    {
        // A null code gives false. The comparison ignores case, so "solid_range" also matches.
        return dateOption != null && dateOption.systemValue().equalsIgnoreCase(QUERY_DATE_OPTION_SOLID_RANGE);
    }

    
    /**
     * Returns true if the argument lookup code represents the "no restrictions" query usage option.
     * 
     * @param usageOption
     */
    public static boolean isNoRestriction(LookupCode usageOption)
    {
        // A null code gives false. The comparison ignores case.
        return usageOption != null && usageOption.systemValue().equalsIgnoreCase(NO_RESTRICTIONS);
    }
    
    
    /**
     * Returns true if the argument lookup code represents the "older than x days" query date option.
     * 
     * @param dateOption
     */
    public static boolean isOlderThanXDaysDateOption(LookupCode dateOption)
    {
        return dateOption != null && dateOption.systemValue().equalsIgnoreCase(QUERY_DATE_OPTION_OLDER_THAN_X_DAYS);
    }
    
    
    /**
     * Returns true if the argument lookup code represents the "float range" query date option.
     * 
     * @param dateOption
     */
    public static boolean isFloatRangeDateOption(LookupCode dateOption)
    {
        return dateOption != null && dateOption.systemValue().equalsIgnoreCase(QUERY_DATE_OPTION_FLOAT_RANGE);
    }
    
    
    /**
     * Simple convinience method for safely returning lookup code corresponding
     * to the argument system value and the query usage lookup code category.
     * 
     * @param editingContext Current editing context
     * @param systemValue System value
     * @return LookupCode object matching criteria or null
     * @throws CVDatabaseException Database failure
     */
    public static LookupCode usageValueLookupCodeForSystemValue(EOEditingContext editingContext, String systemValue) throws CVDatabaseException
    {
        // Returns whatever LookupCode.lookupCodeForSystemValue finds in the query usage category,
        // possibly null. A database failure surfaces as CVDatabaseException.
        return LookupCode.lookupCodeForSystemValue(editingContext, QUERY_USAGE_OPTIONS_CATEGORY, systemValue);
    }
    
    
    /**
     * Simple convinience method for safely returning lookup code corresponding
     * to the argument system value and the query date option lookup code category.
     * 
     * @param editingContext Current editing context
     * @param systemValue System value
     * @return LookupCode object matching criteria or null
     * @throws CVDatabaseException Database failure
     */
    public static LookupCode dateOptionLookupCodeForSystemValue(EOEditingContext editingContext, String systemValue) throws CVDatabaseException
    {
        // Same lookup, restricted to the query date option category.
        return LookupCode.lookupCodeForSystemValue(editingContext, QUERY_DATE_OPTIONS_CATEGORY, systemValue);
    }
    
    /**
     * Simple convinience method for safely returning lookup code corresponding
     * to the argument system value and the query date param lookup code category.
     * 
     * @param editingContext Current editing context
     * @param systemValue System value
     * @return LookupCode object matching criteria or null
     * @throws CVDatabaseException Database failure
     */
    public static LookupCode dateParamLookupCodeForSystemValue(EOEditingContext editingContext, String systemValue) throws CVDatabaseException
    {
        return LookupCode.lookupCodeForSystemValue(editingContext, DATE_PARAMS_CATEGORY, systemValue);
    }
    
    
    /**
     * Reusable method for returning the NO_RESTRICTIONS usage option object.
     * 
     * @param editingContext Editing context for lookup
     * @return Resulting usage option or null
     * @throws CVDatabaseException DB error encountered
     */
    public static LookupCode noRestrictionCode(EOEditingContext editingContext) throws CVDatabaseException
    {
        // Same lookup as usageValueLookupCodeForSystemValue with NO_RESTRICTIONS, the value
        // isNoRestriction tests for.
        return LookupCode.lookupCodeForSystemValue(editingContext, QUERY_USAGE_OPTIONS_CATEGORY, NO_RESTRICTIONS);
    }

    

}
