package com.zenlara.telematics.api.upload.v4.model;

/**
 * Header stores these by name() as plain strings, not as the enum itself.
 */
public enum IdentityProvider {
    VRM,
    TRIMBLE,
    KEYCLOAK
}
