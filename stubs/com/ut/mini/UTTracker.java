// Stand-in for the outside analytics client: a named tracker that keeps and logs the hits it is
// sent instead of uploading them.
package com.ut.mini;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UTTracker {
    private static final String TAG = "UTTracker";

    private final String name;
    private final Map<String, String> globalProperties = new LinkedHashMap<String, String>();
    private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    UTTracker(String name) {
        this.name = name;
    }

    /**
     * Keeps a copy of the hit with this tracker's global properties merged in; a key of the hit
     * itself wins over a global property of the same name.
     */
    public synchronized void send(Map<String, String> hit) {
        Map<String, String> kept = new HashMap<String, String>(globalProperties);
        if (hit != null) {
            kept.putAll(hit);
        }
        hits.add(kept);
        Log.i(TAG, name + " hit " + kept);
    }

    public synchronized void setGlobalProperty(String key, String value) {
        globalProperties.put(key, value);
    }

    public synchronized void removeGlobalProperty(String key) {
        globalProperties.remove(key);
    }

    /** For tests: copies of the hits sent so far, oldest first. */
    public synchronized List<Map<String, String>> getSentHits() {
        List<Map<String, String>> copy = new ArrayList<Map<String, String>>();
        for (Map<String, String> hit : hits) {
            copy.add(new HashMap<String, String>(hit));
        }
        return copy;
    }

    /** For tests: forgets the hits sent so far (global properties stay). */
    public synchronized void clearSentHits() {
        hits.clear();
    }
}
