/*
 * Orders resource owners either by localized name or, for tags, by sort order. compare uses Tag
 * sortOrder when fieldToOrder is "sortOrder" (any case) and the first object is a Tag. Otherwise
 * it collates the owners' names in the given Locale after upper-casing them. Both paths yield -1,
 * 0 or 1, with the sign flipped for descending order.
 */
package com.renrevia.model.utilities;

import com.renrevia.model.AbstractResourceOwner;
import com.renrevia.model.Locale;
import com.renrevia.model.Tag;
import com.webobjects.foundation.NSComparator;

import java.text.Collator;

public class OwnerResourceComparator extends NSComparator {
    
    private Locale locale = null;
    /**
     * Collator.getInstance() uses the JVM default locale, not the locale field; that field only
     * selects which name is read.
     */
    private Collator collator = Collator.getInstance();
    /**
     * Holds DIRECTION_ASCENDING or DIRECTION_DESCENDING and is set only by the constructors.
     */
    private int compareDirection = 0;

    //Compare options
    public static final int DIRECTION_ASCENDING = 0;
    public static final int DIRECTION_DESCENDING = 1;
    
    /**
     * Any value other than sortOrder, compared ignoring case, leads to name ordering; null also
     * leads to name ordering.
     */
    private String fieldToOrder = "name";
    
    /**
     * Creates a <code>OwnerResourceComparator</code> for comparing 
     * resource owners using the given <code>Locale</code>
     */
    public OwnerResourceComparator(Locale locale, boolean ascending) {
        this.locale = locale;
        if(ascending){
            compareDirection = DIRECTION_ASCENDING;
        }else{
            compareDirection = DIRECTION_DESCENDING;
        }
    }
    

    /**
     * Creates a <code>OwnerResourceComparator</code> for comparing 
     * resource owners using the given <code>Locale</code>
     * Names will be sorted ascending (not case sensitive)
     */
    public OwnerResourceComparator(Locale locale) {
        this.locale = locale;
        compareDirection = DIRECTION_ASCENDING;
    }
    
    /**
     * In ascending order compareInt(2, 5) gives -1, and in descending order it gives 1; equal
     * values give 0 either way.
     */
    public int compareInt(int a, int b){
        int result = 0;
        if (a < b) {
            if(compareDirection == DIRECTION_ASCENDING){
                result = -1;
            }else{
                result = 1;
            }
        } else if (a > b) {
            if(compareDirection == DIRECTION_ASCENDING){
                result = 1;
            }else{
                result = -1;
            }
        } else {
            result = 0;
        }
        return result;
    }

    public int compare(Object ownerObject1, Object ownerObject2) throws NSComparator.ComparisonException {
        
        // Identical references, including two nulls, compare equal before the type check. A single
        // null fails the instanceof test and throws.
        if ( ownerObject1 == ownerObject2 ) {
            return 0;
        }
        int result = 0;
        String stringOwner1 = null;
        String stringOwner2 = null;
        if (ownerObject1 instanceof com.renrevia.model.AbstractResourceOwner && ownerObject2 instanceof com.renrevia.model.AbstractResourceOwner ) {
            
            //when ordering by sortOrder and the object type is a Tag, we will compare by SortOrder
            if(fieldToOrder != null && fieldToOrder.equalsIgnoreCase("sortOrder") 
                                          && (ownerObject1) != null && (ownerObject1) instanceof Tag)
            {
                // A missing sortOrder counts as 0, so that tag sorts together with tags whose
                // order is 0.
                int a = ((Tag)ownerObject1).sortOrder() == null ? 0 : ((Tag)ownerObject1).sortOrder().intValue();
                int b = ((Tag)ownerObject2).sortOrder() == null ? 0 : ((Tag)ownerObject2).sortOrder().intValue();
                result = compareInt(a, b);
            } else {
                
                //lets now order by name
                stringOwner1 = ((AbstractResourceOwner)ownerObject1).name(locale);
                stringOwner2 = ((AbstractResourceOwner)ownerObject2).name(locale);
                final int collatorCompare;
                // A missing name sorts before any present name; two missing names compare as
                // equal.
                if (stringOwner1 == null || stringOwner2 == null)
                    collatorCompare = stringOwner1 == stringOwner2 ? 0 : (stringOwner1 == null ? -1 : 1);
                else
                    collatorCompare = collator.compare(stringOwner1.toUpperCase(), stringOwner2.toUpperCase());
                
                // The collator result is reduced to -1, 0 or 1 and negated for descending order:
                // "apple" against "Banana" gives -1 ascending and 1 descending.
                if (collatorCompare < 0) {
                    if(compareDirection == DIRECTION_ASCENDING){
                        result = -1;
                    }else{
                        result = 1;
                    }
                } else if (collatorCompare > 0) {
                    if(compareDirection == DIRECTION_ASCENDING){
                        result = 1;
                    }else{
                        result = -1;
                    }
                } else {
                    result = 0;
                }
            }
        } else {
            throw new  NSComparator.ComparisonException("Objects need to be instance of AbstractResourceOwner");
        }
        return result;
    }
    
    public String getFieldToOrder() {
        return fieldToOrder;
    }

    public void setFieldToOrder(String fieldToOrder) {
        this.fieldToOrder = fieldToOrder;
    }
}
