// Stand-in for the sign-in host's OpenID realms (a company's realm, Defender's "defender"); not app code. It serves the
// gateway stand-in's paths over https on 127.0.0.1 (AppAuth asks https only) and answers under auth/realms/<realm>/:
// discovery, authorization (a login form; a wrong password or unknown account is refused with access_denied) and
// the token endpoint (authorization code or refresh token; the access token is a gateway token). Realms and whose
// accounts they hold are seeded in "openIdRealms" (realm -> company code, null: every user). The TLS key (SAN
// ip:127.0.0.1) is made at run time with the JDK's keytool in the file -Djavax.net.ssl.trustStore names (password:
// -Djavax.net.ssl.trustStorePassword), so the JVM that sets these trusts it.
package com.zenlara.mentor.gatewaystub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static com.zenlara.mentor.gatewaystub.GatewayStore.str;

/**
 * Serves OpenID Connect discovery, a login form, the authorization redirect and the token endpoint
 * for each realm seeded under "openIdRealms", over https on the loopback address, alongside the
 * gateway handler at "/"; codes and refresh tokens live only in memory in grants, which is guarded
 * by the shared lock.
 */
final class SignInHost {
    private final GatewayStore store;
    private final Object lock;
    private final HttpsServer server;
    private final Map<String, JsonObject> grants = new HashMap<>(); // code or refresh token -> {realm, user, client, nonce}

    SignInHost(GatewayStore store, Object lock, HttpHandler gateway) throws Exception {
        this.store = store;
        this.lock = lock;
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(key())) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", gateway);
        server.createContext("/auth/realms/", this::serve);
        server.start();
    }

    /** The key file, made with keytool when missing. */
    static String key() throws IOException {
        String file = System.getProperty("javax.net.ssl.trustStore");
        if (file == null) throw new IOException("set -Djavax.net.ssl.trustStore (and -Djavax.net.ssl.trustStorePassword) for the https key");
        if (!Files.exists(Path.of(file))) {
            Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
                    "-alias", "gateway-stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=127.0.0.1",
                    "-ext", "san=ip:127.0.0.1", "-storetype", "PKCS12", "-keystore", file,
                    "-storepass", System.getProperty("javax.net.ssl.trustStorePassword", "")).inheritIO().start();
            try {
                if (p.waitFor() != 0) throw new IOException("keytool failed");
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
        return file;
    }

    String baseUrl() {
        return "https://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            String[] path = ex.getRequestURI().getPath().split("/"); // "", auth, realms, <realm>, ...
            Map<String, String> q = GatewayStub.form(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) q.putAll(GatewayStub.form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            String realm = path.length > 3 ? path[3] : "", issuer = baseUrl() + "auth/realms/" + realm;
            String end = path.length > 4 ? String.join("/", Arrays.copyOfRange(path, 4, path.length)) : "";
            synchronized (lock) {
                if (!store.seed.has("openIdRealms") || !store.seed.getAsJsonObject("openIdRealms").has(realm)) {
                    reply(ex, 404, "application/json", "{\"error\":\"Realm does not exist\"}");
                } else if (end.equals(".well-known/openid-configuration")) {
                    JsonObject d = new JsonObject();
                    d.addProperty("issuer", issuer);
                    d.addProperty("authorization_endpoint", issuer + "/protocol/openid-connect/auth");
                    d.addProperty("token_endpoint", issuer + "/protocol/openid-connect/token");
                    // The jwks_uri is advertised but no branch serves it, so a request to that
                    // address falls through to the 404 reply.
                    d.addProperty("jwks_uri", issuer + "/protocol/openid-connect/certs");
                    d.add("response_types_supported", list("code"));
                    d.add("subject_types_supported", list("public"));
                    d.add("id_token_signing_alg_values_supported", list("none"));
                    reply(ex, 200, "application/json", d.toString());
                } else if (end.equals("protocol/openid-connect/auth") && "GET".equals(ex.getRequestMethod())) {
                    reply(ex, 200, "text/html; charset=utf-8", "<form method=\"post\">Username <input name=\"username\"> Password"
                            + " <input name=\"password\" type=\"password\"> <button>Sign in</button></form>");
                } else if (end.equals("protocol/openid-connect/auth")) {
                    JsonObject u = account(realm, q.get("username"));
                    String to = q.get("redirect_uri") + (q.get("redirect_uri").contains("?") ? "&" : "?") + "state=" + enc(q.get("state"));
                    if (u == null || !str(u, "password").equals(q.get("password"))) {
                        to += "&error=access_denied&error_description=" + enc("Invalid username or password.");
                    } else {
                        String code = UUID.randomUUID().toString();
                        grants.put(code, grant(realm, u, q.get("client_id"), q.get("nonce")));
                        to += "&code=" + code;
                    }
                    ex.getResponseHeaders().set("Location", to);
                    reply(ex, 302, "text/plain", "");
                } else if (end.equals("protocol/openid-connect/token")) {
                    // The token request's client_id, redirect_uri and any PKCE code_verifier are
                    // not checked against the grant, which a standard OAuth 2.0 token endpoint
                    // verifies; codes and refresh tokens also never expire here, and each stays
                    // valid until its single use.
                    String key = "refresh_token".equals(q.get("grant_type")) ? q.get("refresh_token") : q.get("code");
                    JsonObject g = key == null ? null : grants.remove(key);
                    if (g == null || !realm.equals(str(g, "realm"))) {
                        reply(ex, 400, "application/json", "{\"error\":\"invalid_grant\",\"error_description\":\"Code not valid\"}");
                    } else {
                        reply(ex, 200, "application/json", tokens(g, issuer).toString());
                    }
                } else {
                    reply(ex, 404, "application/json", "{\"error\":\"not_found\"}");
                }
            }
        }
    }

    /** The realm's account with this user name (email), or null. */
    private JsonObject account(String realm, String username) {
        JsonObject u = store.userByEmail(username);
        String company = str(store.seed.getAsJsonObject("openIdRealms"), realm);
        return u == null || company != null && !company.equalsIgnoreCase(str(u, "companyCode")) ? null : u;
    }

    private static JsonObject grant(String realm, JsonObject u, String client, String nonce) {
        JsonObject g = new JsonObject();
        g.addProperty("realm", realm);
        g.addProperty("user", str(u, "id"));
        g.addProperty("client", client);
        g.addProperty("nonce", nonce);
        return g;
    }

    /** Access token (a gateway token), refresh token and an ID token (unsigned JWT) for the grant's user. */
    private JsonObject tokens(JsonObject g, String issuer) {
        JsonObject u = store.user(str(g, "user")), access = store.issueToken(u), id = new JsonObject(), r = new JsonObject();
        long now = System.currentTimeMillis() / 1000;
        id.addProperty("iss", issuer);
        id.addProperty("sub", str(u, "id"));
        id.addProperty("aud", str(g, "client"));
        id.addProperty("iat", now);
        id.addProperty("exp", now + 300);
        if (str(g, "nonce") != null) id.addProperty("nonce", str(g, "nonce"));
        id.addProperty("email", str(u, "email"));
        id.addProperty("preferred_username", str(u, "email"));
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String refresh = UUID.randomUUID().toString();
        grants.put(refresh, g);
        r.addProperty("access_token", str(access, "token"));
        r.addProperty("token_type", "Bearer");
        r.add("expires_in", access.get("expires_in"));
        r.addProperty("refresh_token", refresh);
        r.addProperty("id_token", b64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(id.toString().getBytes(StandardCharsets.UTF_8)) + ".");
        return r;
    }

    private static JsonArray list(String one) {
        JsonArray a = new JsonArray();
        a.add(one);
        return a;
    }

    private static String enc(String s) {
        return s == null ? "" : URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) ex.getResponseBody().write(out);
    }
}
