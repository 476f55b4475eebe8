/*
 * Robolectric tests that open ChargeActivity and check its recharge screen. They cover the list
 * rows and pager pages, the soft-input adjust mode after row taps, page changes and clicks, the
 * back controls and the scrolling notice. setUp puts seven channels straight into the shared
 * static fields and clears the notice and user, so most tests build the screen without a server.
 * The last test clears the channels and lets the activity load them from a local SdkServer stub.
 */
package com.galbevan.jl3d.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galbevan.jl3d.R;
import com.galbevan.jl3d.WancmsSDKAppService;
import com.galbevan.jl3d.domain.PayChannel;
import com.galbevan.jl3d.domain.ApiResult;
import com.galbevan.jl3d.pager.VerticalViewPager;
import com.galbevan.jl3d.util.ApiClient;
import com.galbevan.jl3d.view.ChargeView;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;

import stubs.SdkServer;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChargeActivityTest {

    @Before
    public void setUp() {
        // Types and names are paired by index, and codes run "c0" to "c6". Type 9 sits at index 4
        // as the one type the screen has no page for.
        List channels = new ArrayList();
        String[] names = {"平台币", "支付宝", "微信", "盛付通", "银联", "微信二", "游戏点"};
        int[] types = {1, 2, 3, 4, 9, 5, 6};
        for (int i = 0; i < types.length; i++) {
            channels.add(new PayChannel(types[i], names[i], "c" + i, ""));
        }
        WancmsSDKAppService.channels = channels;
        WancmsSDKAppService.notice = null;
        // With channels set and no user, ChargeActivity.onCreate skips the load and builds the
        // screen at once.
        WancmsSDKAppService.userInfo = null;
    }

    /**
     * setup() drives the activity through creation to resumed, so its content view is in place
     * when get() returns.
     */
    private static ChargeActivity open() {
        return Robolectric.buildActivity(ChargeActivity.class).setup().get();
    }

    /**
     * Masking keeps only the adjust bits of softInputMode, so the state bits do not affect the
     * comparisons.
     */
    private static int adjustMode(ChargeActivity activity) {
        return activity.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST;
    }

    @Test
    public void listShowsEachChannelAndPagerOnePagePerKnownType() {
        ChargeActivity activity = open();
        ListView list = activity.findViewById(R.id.lv_pay);
        // The list has one row for each of the seven channels. The pager below has six pages, so
        // type 9 gets a row but no page. Icons are checked only for the first four rows, types 1
        // to 4.
        assertEquals(7, list.getAdapter().getCount());
        int[] icons = {R.drawable.wancms_pay_ptb_normal, R.drawable.wancms_pay_alipaynormal_btn,
                R.drawable.wancms_wechat_icon_normal, R.drawable.wancms_shengpay};
        for (int i = 0; i < icons.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(((PayChannel) WancmsSDKAppService.channels.get(i)).name,
                    ((TextView) row.findViewById(R.id.tv_paymethod)).getText().toString());
            ImageView icon = row.findViewById(R.id.iv_payicon);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        // type 9 is not a type the screen knows: its row shows the name alone
        View unknown = list.getAdapter().getView(4, null, list);
        assertEquals("银联", ((TextView) unknown.findViewById(R.id.tv_paymethod)).getText().toString());
        VerticalViewPager pager = activity.findViewById(R.id.dv_chargeContent);
        assertEquals(6, pager.getAdapter().getCount());
    }

    @Test
    public void rowTapSelectsPageAndSetsInputModeInPortrait() {
        ChargeActivity activity = open();
        ListView list = activity.findViewById(R.id.lv_pay);
        VerticalViewPager pager = activity.findViewById(R.id.dv_chargeContent);
        // performItemClick takes the position and id. In portrait, tapping row 5 shows page 5 with
        // ADJUST_NOTHING, and tapping row 2 switches to ADJUST_RESIZE.
        list.performItemClick(null, 5, 5);
        assertEquals(5, pager.getCurrentItem());
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING, adjustMode(activity));
        list.performItemClick(null, 2, 2);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE, adjustMode(activity));
    }

    @Test
    @Config(qualifiers = "land")
    public void rowTapInLandscapeChangesModeOnlyForPagesFiveAndZero() {
        ChargeActivity activity = open();
        ListView list = activity.findViewById(R.id.lv_pay);
        // The mode is preset to PAN so the test can see which taps change it. In landscape, row 2
        // leaves PAN in place and row 0 sets NOTHING.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        list.performItemClick(null, 2, 2);
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN, adjustMode(activity));
        list.performItemClick(null, 0, 0);
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING, adjustMode(activity));
    }

    @Test
    public void pageChangeSetsModeMovesSliderAndHidesKeyboard() {
        ChargeActivity activity = open();
        VerticalViewPager pager = activity.findViewById(R.id.dv_chargeContent);
        View slider = activity.findViewById(R.id.v_slider);
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown first, so the test can tell that the page change hides it.
        keyboard.showSoftInput(pager, 0);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());

        // Jumping to page 5 without smooth scrolling still sets ADJUST_NOTHING.
        pager.setCurrentItem(5, false);
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING, adjustMode(activity));

        // a drag down the pager goes toward the page before
        float y = 100;
        // The finger goes down at y 100 and moves 15 px ten times, 100 ms apart, to y 250.
        // VerticalViewPager swaps x and y, so this drag downward reaches the ViewPager as a
        // rightward drag toward the page before.
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int time = 100; time <= 1000; time += 100) {
            y += 15;
            pager.dispatchTouchEvent(MotionEvent.obtain(0, time, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // The keyboard is already hidden during the drag, before the finger lifts.
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        int top = ((FrameLayout.LayoutParams) slider.getLayoutParams()).topMargin;
        // Partway between pages 5 and 4, the slider's top margin lies strictly between four and
        // five of its own heights. That is where it would be if it moves one height per page.
        assertTrue("slider at " + top, top > 4 * slider.getHeight() && top < 5 * slider.getHeight());
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 1100, MotionEvent.ACTION_UP, 100, y, 0));
        // On release the pager settles on page 4, which uses ADJUST_RESIZE.
        assertEquals(4, pager.getCurrentItem());
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE, adjustMode(activity));
    }

    @Test
    public void backTextAndInGameImageFinish() {
        ChargeActivity activity = open();
        activity.findViewById(R.id.tv_back).performClick();
        assertTrue(activity.isFinishing());
        // A second activity is needed because the first is already finishing after its back click.
        ChargeActivity other = open();
        other.findViewById(R.id.iv_ingame).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void noticeScrollsUntilTheActivityFinishes() {
        WancmsSDKAppService.notice = "abcd";
        ChargeActivity activity = open();
        TextView add = activity.findViewById(R.id.tv_add);
        shadowOf(Looper.getMainLooper()).idle();
        // The notice "abcd" scrolls one character per step, with a space between its copies. The
        // first idle gives "bcd a" and each 300 ms after that gives one more step.
        assertEquals("bcd a", add.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("cd ab", add.getText().toString());
        activity.finish();
        // One step still runs after finish(), giving "d abc". After that the text stays put, even
        // after 600 ms more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("d abc", add.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("d abc", add.getText().toString());
    }

    @Test
    public void onClickSetsNothingModeOnlyForTheMobileCard() {
        ChargeActivity activity = open();
        // The ChargeView is built directly with null charge info. The card view only needs the
        // tv_moblieCard id; a new View has no id, so it takes the other branch and sets RESIZE.
        ChargeView chargeView = new ChargeView(activity, null);
        View card = new View(activity);
        card.setId(R.id.tv_moblieCard);
        chargeView.onClick(card);
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING, adjustMode(activity));
        chargeView.onClick(new View(activity));
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE, adjustMode(activity));
    }

    @Test
    public void channelsAreLoadedFromTheServerWhenMissing() throws Exception {
        // The https proxy properties send the client's requests to the stub. Making the stub's
        // client context the JVM default lets the TLS handshakes in TlsSocketFactory succeed
        // against it.
        SdkServer server = new SdkServer(0);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.port()));
        SSLContext.setDefault(server.clientContext());
        try {
            ApiClient client = ApiClient.getInstance(RuntimeEnvironment.getApplication());
            // Registering and logging in sets the shared user's session. Clearing the channels
            // then makes onCreate start PayWaysTask instead of building the screen.
            ApiResult account = client.oneKeyRegister(null);
            client.login(new JSONObject().put("z", account.username).put("b", account.password).toString());
            WancmsSDKAppService.channels = null;

            ChargeActivity activity = open();
            // lv_pay is null until onPostExecute builds the screen. The loop polls for up to 200 ×
            // 50 ms, idling the main looper each time so the task's result can be delivered.
            for (int i = 0; i < 200 && activity.findViewById(R.id.lv_pay) == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            ListView list = activity.findViewById(R.id.lv_pay);
            // The stub offers five channels, and the pager gets four pages from them.
            assertEquals(5, list.getAdapter().getCount());
            VerticalViewPager pager = activity.findViewById(R.id.dv_chargeContent);
            assertEquals(4, pager.getAdapter().getCount());
        } finally {
            // The proxy properties are cleared even when an assertion fails, so later tests
            // connect directly.
            server.stop();
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }
}
