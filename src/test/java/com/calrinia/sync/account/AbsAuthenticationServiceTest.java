/*
 * Checks that AbsAuthenticationService hands out the binder of the authenticator its subclass
 * builds. The nested service builds a stub authenticator in setupAuthenticator and keeps it in a
 * field. Robolectric then creates and binds the service, and the test compares the stored
 * authenticator's IBinder with what onBind returns.
 */
package com.calrinia.sync.account;

import static org.junit.Assert.assertSame;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AbsAuthenticationServiceTest {

    /**
     * The app's parts: an authenticator that the service returns, and the service
     */
    static class Authenticator extends AbstractAccountAuthenticator {
        /**
         * Passes the context on to AbstractAccountAuthenticator, which needs one to build its
         * binder.
         */
        Authenticator(Context context) {
            super(context);
        }

        /**
         * Every callback returns null; the test never calls them and only needs the binder.
         */
        @Override
        public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
            return null;
        }

        @Override
        public Bundle addAccount(AccountAuthenticatorResponse response, String accountType,
                                 String authTokenType, String[] requiredFeatures, Bundle options) {
            return null;
        }

        @Override
        public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
            return null;
        }

        @Override
        public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account,
                                   String authTokenType, Bundle options) {
            return null;
        }

        @Override
        public String getAuthTokenLabel(String authTokenType) {
            return null;
        }

        @Override
        public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account,
                                        String authTokenType, Bundle options) {
            return null;
        }

        @Override
        public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
            return null;
        }
    }

    /**
     * Keeps the authenticator it built so the test can compare against that exact object.
     */
    static class AuthenticationService extends AbsAuthenticationService {
        /**
         * Stays null until setupAuthenticator runs.
         */
        Authenticator authenticator;

        @Override
        protected AbstractAccountAuthenticator setupAuthenticator() {
            // The service itself is the Context, so this can only run after the service exists.
            authenticator = new Authenticator(this);
            return authenticator;
        }
    }

    @Test
    public void bindReturnsTheBinderOfTheAuthenticatorItBuilt() {
        // create and bind run the service lifecycle before the test calls onBind again itself.
        AuthenticationService service =
                Robolectric.buildService(AuthenticationService.class).create().bind().get();
        // The field is read before onBind runs, so assertSame only passes if the service returns
        // the authenticator's binder without building a new authenticator; the Intent is null and
        // must not be needed.
        assertSame(service.authenticator.getIBinder(), service.onBind(null));
    }
}
