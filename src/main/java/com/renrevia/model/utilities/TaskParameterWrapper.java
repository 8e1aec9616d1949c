/*
 * Mutable holder pairing an Integer type code with a String value; both fields are public and also
 * reachable through getters and setters.
 */
package com.renrevia.model.utilities;

public class TaskParameterWrapper {
    public Integer paramterType;
    public String val;
    
    public Integer getParamterType() {
        return paramterType;
    }
    public void setParamterType(Integer paramterType) {
        this.paramterType = paramterType;
    }
    public String getVal() {
        return val;
    }
    public void setVal(String val) {
        this.val = val;
    }
}
