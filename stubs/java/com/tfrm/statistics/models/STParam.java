// Stand-in for the statistics SDK (not served by any registry); see StatisticsCore.
package com.tfrm.statistics.models;

import java.util.LinkedHashMap;
import java.util.Map;

/** An event: its fields by name, as set. */
public class STParam {
    private final Map<String, Object> fields = new LinkedHashMap<>();

    protected void put(String name, Object value) {
        fields.put(name, value);
    }

    public Object get(String name) {
        return fields.get(name);
    }

    public void setUserId(String userId) {
        put("userId", userId);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + fields;
    }
}
