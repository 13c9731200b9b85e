// Stand-in for the Huawei account kit's sign-in service (not served): it logs what is asked.
package com.huawei.hms.support.account.service;

import android.util.Log;

public class AccountAuthService {
    public void signOut() {
        Log.i("AccountAuthService", "signOut");
    }
}
