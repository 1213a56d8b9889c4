// Stand-in for MSAL PublicClientApplication (Azure sign-in). Azure's sign-in page is played by -Dmsal.signin="<email> <password>"
// (what the user types there, set by the test or start command); the account must be a seeded user (stubs/gateway-seed.json or
// -Dgateway.seed) of a company without an OpenID realm ("openIdRealms"), whose ID token (an unsigned JWT with the email) the
// gateway stand-in takes at v2/auth_sso_token. Any other account or password is refused; without the setting sign-in fails.
package com.microsoft.identity.client;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import com.microsoft.identity.client.exception.MsalClientException;
import com.microsoft.identity.client.exception.MsalException;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Date;

public class PublicClientApplication implements ISingleAccountPublicClientApplication {
    static final String NO_SERVICE = "no sign-in service here";

    private PublicClientApplication() {
    }

    /** Answers on the main thread: onCreated when the configuration resource can be read, else onError. */
    public static void createSingleAccountPublicClientApplication(Context context, int configFileResourceId,
            ISingleAccountApplicationCreatedListener listener) {
        MsalClientException error = null;
        // Only opens the resource and reads one byte; MSAL parses and checks the JSON
        // configuration.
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
        // Ignores activity, loginHint and scopes; MSAL shows its sign-in page and requests those
        // scopes.
        String[] typed = System.getProperty("msal.signin", "").split(" ", 2);
        if (typed.length < 2) {
            post(() -> callback.onError(new MsalClientException("no_sign_in_service", NO_SERVICE)));
            return;
        }
        JsonObject seed;
        try (Reader r = Files.newBufferedReader(Path.of(System.getProperty("gateway.seed", "stubs/gateway-seed.json")))) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        } catch (java.io.IOException e) {
            post(() -> callback.onError(new MsalClientException("no_sign_in_service", e.getMessage())));
            return;
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (typed[0].equalsIgnoreCase(u.get("email").getAsString()) && typed[1].equals(u.get("password").getAsString())
                    && !seed.getAsJsonObject("openIdRealms").entrySet().stream().anyMatch(realm -> realm.getValue().equals(u.get("companyCode")))) {
                IAuthenticationResult result = result(u.get("email").getAsString());
                post(() -> callback.onSuccess(result));
                return;
            }
        }
        post(() -> callback.onError(new MsalException("invalid_grant", "AADSTS50126: Invalid username or password.")));
    }

    private static IAuthenticationResult result(String email) {
        long now = System.currentTimeMillis() / 1000;
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String claims = "{\"iss\":\"https://login.microsoftonline.com/organizations/v2.0\",\"email\":\"" + email
                + "\",\"preferred_username\":\"" + email + "\",\"iat\":" + now + ",\"exp\":" + (now + 3600) + "}";
        // Unsigned, and getAccessToken returns this same string; MSAL gives a signed ID token and
        // a separate access token.
        String idToken = b64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "." + b64.encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + ".";
        IAccount account = new IAccount() {
            public String getUsername() { return email; }
            public String getIdToken() { return idToken; }
        };
        return new IAuthenticationResult() {
            public String getAccessToken() { return idToken; }
            public Date getExpiresOn() { return new Date((now + 3600) * 1000); }
            public IAccount getAccount() { return account; }
        };
    }

    @Override
    public void acquireTokenSilentAsync(String[] scopes, String authority, SilentAuthenticationCallback callback) {
        // Fails even after signIn succeeds, and getCurrentAccountAsync always reports no account;
        // MSAL keeps the signed-in account for silent token renewal.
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
