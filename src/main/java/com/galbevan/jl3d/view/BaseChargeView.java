/*
 * What every recharge view has: the inflater it builds its views with and the root view it shows,
 * and clicks on its own views.
 */
package com.galbevan.jl3d.view;

import android.view.LayoutInflater;
import android.view.View;

public abstract class BaseChargeView implements View.OnClickListener {
	protected LayoutInflater inflater;
	protected View rootView;
}
