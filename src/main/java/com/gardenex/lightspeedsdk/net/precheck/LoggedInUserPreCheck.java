/*
 * Precheck for an LsServiceCall that passes only when RegistrationManager reports a logged-in
 * user, and supplies the logged-out error code and a message taken from the given context's
 * resources.
 */
package com.gardenex.lightspeedsdk.net.precheck;

import android.content.Context;

import com.gardenex.lightspeedsdk.R;
import com.gardenex.lightspeedsdk.manager.BaseManager;
import com.gardenex.lightspeedsdk.manager.LsServiceCall;
import com.gardenex.lightspeedsdk.manager.RegistrationManager;

public class LoggedInUserPreCheck implements LsServiceCall.PreCheck {

    @Override
    public boolean check(Context context) {
        return RegistrationManager.isLoggedIn(context);
    }

    @Override
    public int getFailureCode() {
        return BaseManager.ERROR_LOGGED_OUT_USER_ERROR;
    }

    @Override
    public String getFailureMessage(Context context) {
        return context.getString(R.string.error_logged_out_user);
    }

}
