// Stand-in for HERE SDK lite Metadata: string values by key attached to a map item.
package com.here.sdk.core;

import java.util.HashMap;
import java.util.Map;

public final class Metadata {
    private final Map<String, String> strings = new HashMap<>();

    public void setString(String key, String value) {
        strings.put(key, value);
    }

    public String getString(String key) {
        return strings.get(key);
    }
}
