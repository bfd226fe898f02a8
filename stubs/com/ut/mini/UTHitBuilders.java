// Stand-in for the outside analytics client: builders that turn a page view or a custom event into
// the flat Map<String, String> a tracker sends.
package com.ut.mini;

import java.util.HashMap;
import java.util.Map;

public class UTHitBuilders {
    /** Kind of hit: "page", "custom" or "original". */
    public static final String KEY_HIT_TYPE = "hitType";
    public static final String KEY_PAGE = "page";
    public static final String KEY_EVENT_ID = "eventId";
    public static final String KEY_REFER_PAGE = "referPage";
    public static final String KEY_DURATION_ON_PAGE = "durationOnPage";
    public static final String KEY_ARG1 = "arg1";
    public static final String KEY_ARG2 = "arg2";
    public static final String KEY_ARG3 = "arg3";

    private UTHitBuilders() {
    }

    /** A page view: page name, the page it came from and the time spent on it (ms). */
    public static class UTPageHitBuilder {
        private final Map<String, String> hit = new HashMap<String, String>();

        public UTPageHitBuilder(String pageName) {
            hit.put(KEY_HIT_TYPE, "page");
            hit.put(KEY_PAGE, pageName);
        }

        public UTPageHitBuilder setReferPage(String referPage) {
            hit.put(KEY_REFER_PAGE, referPage);
            return this;
        }

        public UTPageHitBuilder setDurationOnPage(long durationMillis) {
            hit.put(KEY_DURATION_ON_PAGE, String.valueOf(durationMillis));
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(hit);
        }
    }

    /** A named event with its properties, which sit beside the event id under their own keys. */
    public static class UTCustomHitBuilder {
        private final String eventId;
        private Map<String, String> properties;

        public UTCustomHitBuilder(String eventId) {
            this.eventId = eventId;
        }

        public UTCustomHitBuilder setProperties(Map<String, String> properties) {
            this.properties = properties;
            return this;
        }

        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<String, String>();
            if (properties != null) {
                hit.putAll(properties);
            }
            hit.put(KEY_HIT_TYPE, "custom");
            hit.put(KEY_EVENT_ID, eventId);
            return hit;
        }
    }
}
