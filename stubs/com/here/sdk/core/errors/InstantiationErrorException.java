// Stand-in for HERE SDK lite InstantiationErrorException: an SDK object could not be created.
package com.here.sdk.core.errors;

public class InstantiationErrorException extends Exception {
    public InstantiationErrorException(String message) {
        super(message);
    }
}
