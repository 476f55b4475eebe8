/*
 * Forwards only taps on the bind button, matched by an id looked up by name, to the dialog's
 * callback, which must already be set.
 */
package com.galbevan.jl3d.view;

import android.view.View;

import com.galbevan.jl3d.util.MResource;

class LoginPromptClickListener implements View.OnClickListener {
    final LoginPromptDialog dialog;

    LoginPromptClickListener(LoginPromptDialog dialog) {
        this.dialog = dialog;
    }

	@Override
	public void onClick(View v) {
		if (v.getId() == MResource.getIdByName(dialog.context, "id", "dialog_btn_bind")) {
			dialog.callback.onLogin();
		}
	}
}
