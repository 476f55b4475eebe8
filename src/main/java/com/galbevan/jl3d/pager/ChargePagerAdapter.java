/*
 * Serves the recharge pages, one fragment each, in the order of the list it is given.
 */
package com.galbevan.jl3d.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class ChargePagerAdapter extends FragmentPagerAdapter {
	private List pages;

	public ChargePagerAdapter(FragmentManager fragmentManager, List pages) {
		super(fragmentManager);
		this.pages = pages;
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) pages.get(position);
	}

	@Override
	public int getCount() {
		return pages.size();
	}
}
