/*
 * Told of the recharge pager's page changes and scrolling.
 */
package com.galbevan.jl3d.pager;

import android.support.v4.view.ViewPager;

public interface PageChangeListener extends ViewPager.OnPageChangeListener {
}
