/*
 * Checks that EnvironmentManager.getApiUrl returns the mentor.api.url system property, and that a
 * Retrofit client built on that URL reaches a GatewayStub. With the right credentials the client
 * gets a token; with a wrong password it gets HTTP 401.
 */
package com.zenlara.mentor.network.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zenlara.mentor.gatewaystub.GatewayStub;
import com.zenlara.mentor.network.model.AuthResponse;
import com.zenlara.mentor.network.model.EmailLoginRequest;
import org.junit.After;
import org.junit.Test;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The mentor.api.url setting points the gateway clients at the local stand-in. */
public class EnvironmentManagerApiUrlTest {
    private GatewayStub gateway;

    @After
    public void tearDown() {
        // System properties are shared by the whole JVM, so the property is cleared to stop it
        // redirecting clients in later tests.
        System.clearProperty("mentor.api.url");
        if (gateway != null) gateway.stop();
    }

    private AuthGatewayManager auth() {
        // A new client is built on each call from the URL as it is at that moment, so it follows
        // the property the test has just set. Retrofit rejects a base URL that does not end in a
        // slash.
        return new Retrofit.Builder().baseUrl(EnvironmentManager.INSTANCE.getApiUrl())
                .addConverterFactory(GsonConverterFactory.create()).build().create(AuthGatewayManager.class);
    }

    @Test
    public void settingPointsSignInAtTheStandIn() throws Exception {
        gateway = GatewayStub.start(0);
        System.setProperty("mentor.api.url", gateway.baseUrl());
        assertEquals(gateway.baseUrl(), EnvironmentManager.INSTANCE.getApiUrl());
        Response<AuthResponse> ok = auth().authorizeEmail(new EmailLoginRequest("dana.driver@acme.example", "Drive2024!", "test")).execute();
        assertTrue(ok.isSuccessful());
        assertNotNull(ok.body().getToken());
        Response<AuthResponse> refused = auth().authorizeEmail(new EmailLoginRequest("dana.driver@acme.example", "wrong", "test")).execute();
        assertEquals(401, refused.code());
    }
}
