// Stand-in for the outside analytics client: builder of a raw event hit (page, numeric event id,
// three free arguments and extra properties) as a flat Map<String, String>.
package com.ut.mini.internal;

import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.Map;

public class UTOriginalCustomHitBuilder {
    private final Map<String, String> hit = new HashMap<String, String>();

    public UTOriginalCustomHitBuilder(String page, int eventId, String arg1, String arg2, String arg3,
            Map<String, String> properties) {
        if (properties != null) {
            hit.putAll(properties);
        }
        hit.put(UTHitBuilders.KEY_HIT_TYPE, "original");
        hit.put(UTHitBuilders.KEY_PAGE, page);
        hit.put(UTHitBuilders.KEY_EVENT_ID, String.valueOf(eventId));
        hit.put(UTHitBuilders.KEY_ARG1, arg1);
        hit.put(UTHitBuilders.KEY_ARG2, arg2);
        hit.put(UTHitBuilders.KEY_ARG3, arg3);
    }

    public Map<String, String> build() {
        return new HashMap<String, String>(hit);
    }
}
