/*
 * Closes the recharge screen from its back text or in-game image.
 */
package com.galbevan.jl3d.ui;

import android.view.View;

class ChargeBackClickListener implements View.OnClickListener {
    final ChargeActivity activity;

    ChargeBackClickListener(ChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
