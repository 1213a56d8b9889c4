// Stand-in for Mapbox maps v10 ResourceOptionsManager: keeps the access token the maps use.
package com.mapbox.maps;

import android.content.Context;

public final class ResourceOptionsManager {
    private static ResourceOptionsManager instance;
    private final String accessToken;

    private ResourceOptionsManager(String accessToken) {
        this.accessToken = accessToken;
    }

    public static synchronized ResourceOptionsManager getDefault(Context context, String accessToken) {
        // A null token keeps the prior one; Mapbox instead reads its token string resource.
        if (instance == null || (accessToken != null && !accessToken.equals(instance.accessToken))) {
            instance = new ResourceOptionsManager(accessToken);
        }
        return instance;
    }

    static synchronized String currentToken() {
        return instance == null ? null : instance.accessToken;
    }
}
