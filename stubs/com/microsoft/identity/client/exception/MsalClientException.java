// Stand-in for MSAL MsalClientException: an error raised on the device, not by the sign-in service.
package com.microsoft.identity.client.exception;

public class MsalClientException extends MsalException {
    public MsalClientException(String errorCode, String message) {
        super(errorCode, message);
    }
}
