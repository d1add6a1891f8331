/*
 * Tests the AccountManager wrapper for one account type against the platform account manager,
 * which Robolectric shadows. signIn writes accounts straight into the platform store: one account
 * of another type and one of TYPE with a password and user data. The tests then read that account
 * back through the wrapper, remove all accounts of TYPE, and fetch and invalidate a stored token.
 */
package com.calrinia.sync.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {
    private static final String TYPE = "com.example";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Used only to set up state behind the wrapper's back, as a signed-in app would leave it.
     */
    private final android.accounts.AccountManager platform = android.accounts.AccountManager.get(context);
    private final AccountManager accountManager = new AccountManager(context, TYPE);
    private final Account account = new Account("user", TYPE);

    private void signIn() {
        Bundle data = new Bundle();
        data.putString("key", "value");
        // The account of another type must never be picked up by the wrapper.
        platform.addAccountExplicitly(new Account("other", "com.other"), "x", null);
        platform.addAccountExplicitly(account, "secret", data);
    }

    @Test
    public void readsTheAccountOfItsType() {
        // With no account of TYPE, each getter gives false or null rather than failing.
        assertFalse(accountManager.isAccountPresent());
        assertNull(accountManager.getAccount());
        assertNull(accountManager.getAccountCredentials());

        signIn();
        assertTrue(accountManager.isAccountPresent());
        assertEquals(account, accountManager.getAccount());
        // The credentials pair is the account name followed by the stored password.
        assertEquals(Pair.create("user", "secret"), accountManager.getAccountCredentials());
        assertEquals("secret", accountManager.getPassword(account));
        assertEquals("value", accountManager.getData(account, "key"));
    }

    @Test
    public void removeAccountsSignsOut() {
        signIn();
        // A second account of TYPE, so removeAccounts must remove every account of the type, not
        // just the first.
        platform.addAccountExplicitly(new Account("second", TYPE), "y", null);
        accountManager.removeAccounts();
        assertFalse(accountManager.isAccountPresent());
        // Only the account of the other type is left.
        assertEquals(1, platform.getAccounts().length);
    }

    @Test
    public void returnsAndInvalidatesTheCachedToken() {
        // No account yet, so there is no token to return.
        assertNull(accountManager.getBlockingAuthToken(false));

        signIn();
        platform.setAuthToken(account, "", "token");
        assertEquals("token", accountManager.getBlockingAuthToken(false));
        // Once the token is invalidated, the next read finds nothing cached.
        accountManager.invalidateToken();
        assertNull(accountManager.getBlockingAuthToken(false));
    }
}
