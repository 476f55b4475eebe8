/*
 * Loads the pay channels for a session off the main thread, then builds the activity's recharge
 * screen from them.
 */
package com.galbevan.jl3d.ui;

import android.os.AsyncTask;

import com.galbevan.jl3d.WancmsSDKAppService;
import com.galbevan.jl3d.util.ApiClient;

import java.util.List;

class PayWaysTask extends AsyncTask<String, Void, List> {
    final ChargeActivity activity;

    PayWaysTask(ChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List doInBackground(String... session) {
        return ApiClient.getInstance(activity.getApplicationContext()).getPayWays(session[0]);
    }

    @Override
    protected void onPostExecute(List channels) {
        WancmsSDKAppService.channels = channels;
        activity.showChargeView();
    }
}
