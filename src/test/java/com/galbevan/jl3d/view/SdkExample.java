/*
 * The README's example, not part of the test suite: mvn -q test -Dtest=SdkExample
 * Does what a game hosting the SDK does, against the server stand-in, and prints each result.
 */
package com.galbevan.jl3d.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.galbevan.jl3d.R;
import com.galbevan.jl3d.WancmsSDKAppService;
import com.galbevan.jl3d.domain.ApiResult;
import com.galbevan.jl3d.domain.PayChannel;
import com.galbevan.jl3d.pager.VerticalViewPager;
import com.galbevan.jl3d.ui.ChargeActivity;
import com.galbevan.jl3d.util.ApiClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import javax.net.ssl.SSLContext;

import stubs.SdkServer;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SdkExample {

    private static void print(String what, ApiResult result) {
        System.out.println(what + ": code " + result.code + ", " + result.msg);
    }

    @Test
    public void run() throws Exception {
        SdkServer server = new SdkServer(0);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.port()));
        SSLContext.setDefault(server.clientContext());
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        final ApiClient client = ApiClient.getInstance(game.getApplicationContext());
        WancmsSDKAppService.appId = "1001";
        WancmsSDKAppService.agentId = "default";

        final ApiResult account = client.oneKeyRegister(null);
        System.out.println("one-key register: " + account.username + " / " + account.password);

        LoginPromptDialog prompt = new LoginPromptDialog(game, account.username, account.password);
        prompt.setCallback(new LoginPromptCallback() {
            public void onLogin() {
                try {
                    print("login", client.login(new JSONObject().put("z", account.username).put("b", account.password).toString()));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        prompt.show();
        prompt.findViewById(R.id.dialog_btn_bind).performClick();
        prompt.dismiss();

        IdentifyDialog identify = new IdentifyDialog(game);
        identify.setCallback(new IdentifyDialogCallback() {
            public void onConfirm(String name, String code) {
                try {
                    print("identity " + code, client.verifyIdentity(new JSONObject().put("z", name).put("b", code).toString()));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }

            public void onCancel() {
                System.out.println("identity cancelled");
            }
        });
        identify.show();
        ((EditText) identify.findViewById(R.id.et_username)).setText(account.username);
        ((EditText) identify.findViewById(R.id.et_identify)).setText("11010119900307123X");
        identify.findViewById(R.id.btn_in).performClick();
        identify.dismiss();

        WancmsSDKAppService.notice = "充值八折，限时三天";
        ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        for (int i = 0; i < 200 && charge.findViewById(R.id.lv_pay) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ListView list = charge.findViewById(R.id.lv_pay);
        VerticalViewPager pager = charge.findViewById(R.id.dv_chargeContent);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append(((PayChannel) list.getAdapter().getItem(i)).name).append(' ');
        }
        System.out.println("recharge screen: channels " + names + "; pages " + pager.getAdapter().getCount());
        list.performItemClick(null, 2, 2);
        System.out.println("row 2 tapped: page " + pager.getCurrentItem());

        String session = WancmsSDKAppService.userInfo.session;
        ApiResult order = client.aliPay(session, 6.0, "1", "role", "60 钻石", "1001", "", "", "", "", "", "", "", "");
        print("alipay order " + order.orderId, order);
        System.out.println("balance: " + client.getTtbBalance(new JSONObject().put("z", session).toString()));
        System.out.print("pay records:\n" + client.fetchPayRecords(session, "1", "role", 1));

        System.out.println("role: " + client.setRole("1", "10", "勇者", "0", "", null));
        client.loadCustomerService();
        System.out.println("customer service: tel " + WancmsSDKAppService.serviceTel + ", qq " + WancmsSDKAppService.serviceQq);
        String user = new JSONObject().put("z", account.username).toString();
        ApiResult messages = client.getMessage(user);
        System.out.print("messages:\n" + messages.messages);
        String id = messages.messages.split(" ")[0];
        System.out.print("message " + id + " read:\n"
                + client.changeMessage(new JSONObject().put("z", account.username).put("b", id).toString()).messages);

        print("logout", client.logout(user));
        server.stop();
    }
}
