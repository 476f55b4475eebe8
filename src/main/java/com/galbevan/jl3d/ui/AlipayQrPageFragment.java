/*
 * A page of the recharge screen, for its channel type.
 */
package com.galbevan.jl3d.ui;

import android.support.v4.app.Fragment;

public class AlipayQrPageFragment extends Fragment {
}
