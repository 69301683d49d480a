package com.supermapping.objectmapping;

/**
 * A property name and the column title it takes its value from.
 */
public class PropertyMappingSetting {
    String property;
    String column;

    public PropertyMappingSetting(String property, String column) {
        this.property = property;
        this.column = column;
    }

    public String getProperty() {
        return property;
    }

    public String getColumn() {
        return column;
    }
}
