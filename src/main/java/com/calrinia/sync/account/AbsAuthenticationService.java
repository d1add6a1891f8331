/*
 * Hosts an account authenticator as a bound service: onCreate builds it once through the subclass
 * hook, and onBind hands out its binder, so binding is only served after onCreate has run.
 */
package com.calrinia.sync.account;

import android.accounts.AbstractAccountAuthenticator;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Abstract Authentication service to be registered in {@link android.accounts.AccountManager} of AndroidOs
 */
public abstract class AbsAuthenticationService extends Service {
    private AbstractAccountAuthenticator mAuthenticator;

    @Override
    public void onCreate() {
        mAuthenticator = setupAuthenticator();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mAuthenticator.getIBinder();
    }

    protected abstract AbstractAccountAuthenticator setupAuthenticator();
}
