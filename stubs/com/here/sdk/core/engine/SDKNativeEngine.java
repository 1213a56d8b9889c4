// Stand-in for HERE SDK lite SDKNativeEngine: the process-wide engine the map views need; no native code.
package com.here.sdk.core.engine;

import com.here.sdk.core.errors.InstantiationErrorException;
import com.here.sdk.engine.InitProvider;

public final class SDKNativeEngine {
    private static SDKNativeEngine sharedInstance;

    public SDKNativeEngine(SDKOptions options) throws InstantiationErrorException {
        if (InitProvider.getContext() == null) {
            throw new InstantiationErrorException("InitProvider.initialize was not called");
        }
        if (options == null || isBlank(options.accessKeyId) || isBlank(options.accessKeySecret)) {
            throw new InstantiationErrorException("missing access key id or secret");
        }
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static synchronized void setSharedInstance(SDKNativeEngine engine) {
        sharedInstance = engine;
    }

    public static synchronized SDKNativeEngine getSharedInstance() {
        return sharedInstance;
    }

    /** A disposed engine stops being the shared one. */
    public void dispose() {
        synchronized (SDKNativeEngine.class) {
            if (sharedInstance == this) sharedInstance = null;
        }
    }
}
