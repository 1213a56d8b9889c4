// Stand-in for MSAL IAccount: a signed-in Azure account.
package com.microsoft.identity.client;

public interface IAccount {
    String getUsername();

    String getIdToken();
}
