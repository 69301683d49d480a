package com.supermapping.objectmapping;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ObjectMapping {
    /**
     * One map a row, each setting's property mapped to that row's value of its column.
     */
    public List<Object> MapTable(EfficientTable table, List<PropertyMappingSetting> settings) {
        List<Object> rt = new ArrayList<>();
        for (int row = 0; row < table.getRowCount(); row++) {
            Map<String, Object> object = new LinkedHashMap<>();
            for (PropertyMappingSetting setting : settings) {
                object.put(setting.getProperty(), table.getValue(row, setting.getColumn()));
            }
            rt.add(object);
        }
        return rt;
    }
}
