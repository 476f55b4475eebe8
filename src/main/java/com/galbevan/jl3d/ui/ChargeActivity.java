/*
 * Opens the recharge screen. When the pay channels are not loaded yet and a user is logged in, it
 * loads them from the server first, off the main thread, and builds the screen once they are in.
 */
package com.galbevan.jl3d.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.galbevan.jl3d.WancmsSDKAppService;
import com.galbevan.jl3d.domain.ChargeInfo;
import com.galbevan.jl3d.view.ChargeView;

public class ChargeActivity extends FragmentActivity {
	public static final String EXTRA_CHARGE_INFO = "chargeInfo";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (WancmsSDKAppService.channels == null && WancmsSDKAppService.userInfo != null) {
			new PayWaysTask(this).execute(WancmsSDKAppService.userInfo.session);
		} else {
			showChargeView();
		}
	}

	void showChargeView() {
		ChargeView chargeView = new ChargeView(this, (ChargeInfo) getIntent().getSerializableExtra(EXTRA_CHARGE_INFO));
		chargeView.setBackClickListener(new ChargeBackClickListener(this));
		setContentView(chargeView.getRootView());
	}
}
