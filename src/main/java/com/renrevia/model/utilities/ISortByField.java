package com.renrevia.model.utilities;

/**
 * Pairs a field name with the ISortBy that says how that field's values are compared.
 */
public interface ISortByField {
    
    /**
     * Field name to order by.  This field name MUST correspond to 
     * EOAttribute in ERDiagram.
     * 
     * @return Field name to order by.  This field name MUST correspond to 
     *         EOAttribute in ERDiagram.
     */
    public String getName();
    
    /**
     * Case sensitive description of sort criteria.
     * 
     * @return Case sensitive description of sort criteria.
     */
    public ISortBy getSortBy();
}
