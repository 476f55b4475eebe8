/*
 * The recharge page of a game-point channel; the platform tells the two such channels apart.
 */
package com.galbevan.jl3d.ui;

import android.support.v4.app.Fragment;

public class GamePointPageFragment extends Fragment {
	private String platform;

	public GamePointPageFragment(String platform) {
		this.platform = platform;
	}
}
