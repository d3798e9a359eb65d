/*
 * Compares two JSONObjects as plain strings by the text of one field, cut at the first slash.
 * sortJsonArray uses it to order JSON arrays.
 */
package com.lansabex.ui.util;

import java.util.Comparator;

import org.json.JSONObject;

/**
 * JSON 字段值比较器，用于对 JSONArray 进行排序
 */
class JsonFieldComparator implements Comparator {

    private final String fieldName;
    /**
     * 0 sorts ascending; any other value sorts descending.
     */
    private final int ascending;

    /**
     * 构造函数
     *
     * @param field     排序以该字段为准
     * @param ascending 升序还是降序
     */
    JsonFieldComparator(String field, int ascending) {
        this.fieldName = field;
        this.ascending = ascending;
    }

    public int compareByField(JSONObject json1, JSONObject json2) {
        String object1 = json1.optString(this.fieldName);
        String object2 = json2.optString(this.fieldName);
        // Only the text before the first slash counts, compared character by character, so 10/x
        // sorts before 9/y. A missing field reads as "", which comes first when ascending.
        int index1 = object1.indexOf("/");
        int index2 = object2.indexOf("/");
        if (index1 != -1) {
            object1 = object1.substring(0, index1);
        }
        if (index2 != -1) {
            object2 = object2.substring(0, index2);
        }
        return this.ascending == 0 ? object1.compareTo(object2) : object2.compareTo(object1);
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareByField((JSONObject) object1, (JSONObject) object2);
    }
}
