/*
 * Keeps the charge screen in step with the pager. Selecting a page sets the window's soft input
 * mode by the same rules as a row tap, scrolling moves the slider indicator, and any scroll state
 * change hides the keyboard.
 */
package com.galbevan.jl3d.view;

import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.galbevan.jl3d.pager.PageChangeListener;
import com.galbevan.jl3d.util.Logger;

class ChargePageListener implements PageChangeListener {
    final ChargeView chargeView;

    ChargePageListener (ChargeView chargeView) {
        this.chargeView = chargeView;
    }
    @Override
    public void onPageSelected(int position) {
        if (!chargeView.portrait) {
            // 滑动到一个新的界面，设定软键盘应该的状态
            if (position == 5 || position == 0) {
                chargeView.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            }

        } else {
            chargeView.activity.getWindow().setSoftInputMode(
                    position == 5 ?
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING :
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            );
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            Logger.msg("position:" + position + "  positionoffset:" + positionOffset + "  positionoffsetPixels:"
                    + positionOffsetPixels);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) chargeView.sliderView.getLayoutParams();
            // The slider's top margin follows the page: its measured height times the page index,
            // plus its layout height times the fractional offset. For example, height 100,
            // position 2 and offset 0.5 give 250.
            params.topMargin = (int) (chargeView.sliderView.getHeight() * position + params.height * positionOffset);
            chargeView.sliderView.setLayoutParams(params);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Runs on every state change, so the keyboard is dismissed as soon as a swipe starts.
        chargeView.inputMethodManager.hideSoftInputFromWindow(chargeView.rootView.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
