/*
 * Rotates the charge view's marqueeText by one character per message into its addText view, keeps
 * the rotation offset on the view, and sends itself the next message until the activity finishes.
 */
package com.galbevan.jl3d.view;

import android.os.Handler;
import android.os.Message;

class MarqueeHandler extends Handler {
    /** The marquee moves one place per step until the activity finishes. */
    static final long STEP_MILLIS = 300;
    final ChargeView chargeView;

    MarqueeHandler (ChargeView chargeView) {
        this.chargeView = chargeView;
    }

    // 每收到一次消息滚动一位，实现消息的跑马灯效果
    @Override
    public void handleMessage(Message msg) {
        String topMsg = chargeView.marqueeText + " ";
        // In landscape, a non-empty text under 600 characters is padded with spaces on both sides,
        // so it scrolls in and out with a gap.
        if (!chargeView.portrait && !"".equals(chargeView.marqueeText) && chargeView.marqueeText.length() < 600) {
            topMsg = "                                             " + topMsg + "                                 ";
        }
        switch (msg.what) {
            case 0:
                // The offset wraps to 0 after reaching the length. In portrait, marqueeText "ab"
                // becomes "ab ", and offsets 1, 2, 3 show "b a", " ab", "ab "; offset 3 shows the
                // same text as offset 0.
                if (chargeView.marqueeOffset == topMsg.length()) {
                    chargeView.marqueeOffset = 0;
                } else {
                    chargeView.marqueeOffset++;
                }
                chargeView.addText.setText(topMsg.substring(chargeView.marqueeOffset, topMsg.length()) + topMsg.substring(0, chargeView.marqueeOffset));
                if (!chargeView.activity.isFinishing()) {
                    sendEmptyMessageDelayed(0, STEP_MILLIS);
                }
                break;
        }
    }
}
