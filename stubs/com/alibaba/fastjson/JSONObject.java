// Stand-in for the outside JSON-binding library: a small ordered JSON object that is built by put.
package com.alibaba.fastjson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keys keep their insertion order. Entries whose value is null are left out of the text.
 */
public class JSONObject {
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    /** Stores the value under the key and returns the value it replaced, or null. */
    public Object put(String key, Object value) {
        return values.put(key, value);
    }

    public String toJSONString() {
        return JSON.toJSONString(values);
    }
}
