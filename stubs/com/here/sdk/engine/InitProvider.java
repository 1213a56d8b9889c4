// Stand-in for HERE SDK lite InitProvider: keeps the application context for the engine.
package com.here.sdk.engine;

import android.content.Context;

public final class InitProvider {
    private static Context context;

    private InitProvider() {
    }

    public static synchronized void initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static synchronized Context getContext() {
        return context;
    }
}
