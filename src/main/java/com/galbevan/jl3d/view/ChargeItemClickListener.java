/*
 * Handles taps on payment rows by using the row id as the pager page index, after first setting
 * the window's soft input mode. PayMethodAdapter sets that id to the row's position.
 */
package com.galbevan.jl3d.view;

import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

class ChargeItemClickListener implements AdapterView.OnItemClickListener {
    final ChargeView chargeView;

    ChargeItemClickListener (ChargeView chargeView) {
        this.chargeView = chargeView;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (id < 0) {
            return;
        }

        int page = (int)id;
        // In landscape, only pages 5 and 0 switch to ADJUST_NOTHING and every other page keeps the
        // current mode. In portrait, page 5 gets ADJUST_NOTHING and every other page gets
        // ADJUST_RESIZE.
        if (!chargeView.portrait) {
            if (page == 5 || page == 0) {
                chargeView.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            }

        } else {
            chargeView.activity.getWindow().setSoftInputMode(page == 5 ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        chargeView.viewPager.setCurrentItem(page);
    }
}
