package com.supermapping.objectmapping;

import java.util.List;

/**
 * The rows of a result, each value found by its column title.
 */
public class EfficientTable {
    List<String> title;
    List<List<Object>> data;

    public EfficientTable(List<String> title, List<List<Object>> data) {
        this.title = title;
        this.data = data;
    }

    public int getRowCount() {
        return data.size();
    }

    public Object getValue(int row, String column) {
        return data.get(row).get(title.indexOf(column));
    }
}
