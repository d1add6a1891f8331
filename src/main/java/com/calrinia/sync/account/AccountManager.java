/*
 * Wraps the platform account manager for one account type given at construction, treating the
 * first account of that type as the signed-in user. Credentials, token fetches and token
 * invalidation all resolve that first account themselves and return null or do nothing when none
 * exists, while getPassword and getData act on whatever account the caller passes. Removal deletes
 * every account of the type.
 */
package com.calrinia.sync.account;

import android.accounts.Account;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.util.Pair;

import java.io.IOException;

/**
 * Account manager class to get data about logged in user
 */
public class AccountManager implements AccountProvider {

    private final String ACCOUNT_TYPE;

    private final android.accounts.AccountManager mAccountManager;

    public AccountManager(Context context, String accountType) {
        this.mAccountManager = android.accounts.AccountManager.get(context);
        this.ACCOUNT_TYPE = accountType;
    }

    public boolean isAccountPresent() {
        Account[] accounts = mAccountManager.getAccountsByType(ACCOUNT_TYPE);
        return accounts.length > 0;
    }

    /**
     * @return Pair(username, password), or null if no account is present
     */
    public Pair<String, String> getAccountCredentials() {
        final Account account = getAccount();
        if (account == null) return null;
        return Pair.create(account.name, mAccountManager.getPassword(account));
    }

    public String getPassword(Account account) {
        return mAccountManager.getPassword(account);
    }

    public String getData(Account account, String key) {
        return mAccountManager.getUserData(account, key);
    }

    public void removeAccounts() {
        final Account[] accounts = mAccountManager.getAccountsByType(ACCOUNT_TYPE);
        if (accounts.length == 0) return;

        for (Account account : accounts) {
            mAccountManager.removeAccount(account, null, null);
        }
    }

    @Override
    public Account getAccount() {
        final Account[] accounts = mAccountManager.getAccountsByType(ACCOUNT_TYPE);
        // With several accounts of the type, the first in the returned array wins; an empty array
        // gives null.
        if (accounts.length == 0) return null;
        return accounts[0];
    }

    public String getBlockingAuthToken(boolean notifyAuthFailure) {
        final Account account = getAccount();
        if (account == null) return null;

        try {
            // The empty string is the token type here; cancellation, authenticator and I/O
            // failures are swallowed below and end in null.
            return mAccountManager.blockingGetAuthToken(account, "", notifyAuthFailure);
        } catch (OperationCanceledException ignore) {
        } catch (AuthenticatorException ignore) {
        } catch (IOException ignore) {
        }
        return null;
    }

    public void invalidateToken() {
        final Account account = getAccount();
        if (account == null) return;

        // Stores a null token under the same empty type used for fetching, so a later fetch cannot
        // return the cached value.
        mAccountManager.setAuthToken(account, "", null);
    }
}
