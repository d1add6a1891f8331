/*
 * Supplies the account that sync requests and sync settings act on.
 */
package com.calrinia.sync.account;

import android.accounts.Account;

public interface AccountProvider {
    Account getAccount();
}
