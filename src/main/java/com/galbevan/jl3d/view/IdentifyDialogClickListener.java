/*
 * Routes dialog clicks by comparing the view id with ids looked up by name. Confirm passes the
 * account and code text read at click time, and cancel calls onCancel.
 */
package com.galbevan.jl3d.view;

import android.view.View;

import com.galbevan.jl3d.util.MResource;

class IdentifyDialogClickListener implements View.OnClickListener {
    final IdentifyDialog dialog;

    IdentifyDialogClickListener(IdentifyDialog dialog) {
        this.dialog = dialog;
    }

	@Override
	public void onClick(View v) {
        int id = v.getId();
		if(id == MResource.getIdByName(dialog.context, "id", "btn_in")){
			dialog.callback.onConfirm(dialog.accountInput.getText().toString(), dialog.codeInput.getText().toString());
		}
		if (id == MResource.getIdByName(dialog.context, "id", "btn_cancel")) {
			dialog.callback.onCancel();
		}
	}
}
