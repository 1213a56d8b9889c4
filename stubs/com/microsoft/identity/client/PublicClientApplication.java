// Stand-in for MSAL PublicClientApplication: no Azure sign-in service here, so no account is ever signed in.
package com.microsoft.identity.client;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import com.microsoft.identity.client.exception.MsalClientException;
import java.io.InputStream;

public class PublicClientApplication implements ISingleAccountPublicClientApplication {
    static final String NO_SERVICE = "no sign-in service here";

    private PublicClientApplication() {
    }

    /** Answers on the main thread: onCreated when the configuration resource can be read, else onError. */
    public static void createSingleAccountPublicClientApplication(Context context, int configFileResourceId,
            ISingleAccountApplicationCreatedListener listener) {
        MsalClientException error = null;
        try (InputStream in = context.getResources().openRawResource(configFileResourceId)) {
            in.read();
        } catch (Resources.NotFoundException | java.io.IOException e) {
            error = new MsalClientException("invalid_configuration", "cannot read the MSAL configuration: " + e.getMessage());
        }
        MsalClientException failure = error;
        post(() -> {
            if (failure != null) listener.onError(failure);
            else listener.onCreated(new PublicClientApplication());
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    @Override
    public void signIn(Activity activity, String loginHint, String[] scopes, AuthenticationCallback callback) {
        post(() -> callback.onError(new MsalClientException("no_sign_in_service", NO_SERVICE)));
    }

    @Override
    public void acquireTokenSilentAsync(String[] scopes, String authority, SilentAuthenticationCallback callback) {
        post(() -> callback.onError(new MsalClientException("no_current_account", NO_SERVICE)));
    }

    @Override
    public void getCurrentAccountAsync(CurrentAccountCallback callback) {
        post(() -> callback.onAccountLoaded(null));
    }

    @Override
    public void signOut(SignOutCallback callback) {
        post(callback::onSignOut);
    }
}
