// Stand-in for MSAL IAuthenticationResult: the tokens of a successful sign-in.
package com.microsoft.identity.client;

import java.util.Date;

public interface IAuthenticationResult {
    String getAccessToken();

    Date getExpiresOn();

    IAccount getAccount();
}
