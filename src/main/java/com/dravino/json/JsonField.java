/*
 * A node of the JSON output layout. A node with a JXPath expression stands for one value. A node
 * without one stands for an object built from its sub-fields.
 */
package com.dravino.json;

import java.util.ArrayList;
import java.util.List;

public class JsonField {
    String fieldName;
    String jxpath;
    /**
     * Starts as an empty list rather than null, so a leaf node can be walked without a null check.
     */
    List<JsonField> subFields = new ArrayList<>();

    public JsonField() {
    }

    public JsonField(String fieldName, String jxpath){
        this();
        this.fieldName = fieldName;
        this.jxpath = jxpath;
    }

    public String getField() {
        return fieldName;
    }

    public void setField(String field) {
        this.fieldName = field;
    }

    public String getJxpath() {
        return jxpath;
    }

    public void setJxpath(String jxpath) {
        this.jxpath = jxpath;
    }

    public List<JsonField> getSubFields() {
        return subFields;
    }

    public void setSubFields(List<JsonField> subFields) {
        this.subFields = subFields;
    }
}
