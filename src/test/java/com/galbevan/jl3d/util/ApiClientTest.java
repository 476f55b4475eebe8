/*
 * Robolectric tests of ApiClient against a local SdkServer stub that runs for the whole class. The
 * client reaches the stub through the https proxy system properties that NetworkImpl's client
 * reads, with the stub's client context as the default SSL context. Requests are JSON strings
 * whose keys "z" and "b" carry a call's first and second values. The tests cover account flows and
 * their effect on WancmsSDKAppService.userInfo, orders and records, the offline path, pay
 * channels, role reports, customer-service fallback, messages and the wire encoding.
 */
package com.galbevan.jl3d.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.galbevan.jl3d.WancmsSDKAppService;
import com.galbevan.jl3d.domain.ApiResult;
import com.galbevan.jl3d.domain.PayChannel;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.List;

import javax.net.ssl.SSLContext;

import stubs.SdkServer;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ApiClientTest {
    private static SdkServer server;
    private ApiClient client;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new SdkServer(0);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.port()));
        SSLContext.setDefault(server.clientContext());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    @Before
    public void setUp() {
        client = ApiClient.getInstance(RuntimeEnvironment.getApplication());
        // Each test starts with no logged-in user and app id "1001". The customer-service test
        // relies on that app id.
        WancmsSDKAppService.userInfo = null;
        WancmsSDKAppService.appId = "1001";
    }

    /** One-key registers a new account and logs it in; returns the one-key answer. */
    private ApiResult newUser() throws Exception {
        // The login must succeed here, so callers can use WancmsSDKAppService.userInfo.session
        // right after.
        ApiResult account = client.oneKeyRegister(null);
        assertEquals(ApiResult.SUCCESS, client.login(credentials(account.username, account.password)).code);
        return account;
    }

    private static String credentials(String user, String password) throws Exception {
        return new JSONObject().put("z", user).put("b", password).toString();
    }

    @Test
    public void accountRegistersLogsInChecksAndLogsOut() throws Exception {
        ApiResult account = client.oneKeyRegister(null);
        assertEquals(ApiResult.SUCCESS, account.code);
        assertNotEquals("", account.password);

        // A wrong password fails and leaves the shared user null, since parseLogin only replaces
        // it on success.
        assertNotEquals(ApiResult.SUCCESS, client.login(credentials(account.username, "wrong")).code);
        assertNull(WancmsSDKAppService.userInfo);
        ApiResult login = client.login(credentials(account.username, account.password));
        assertEquals(ApiResult.SUCCESS, login.code);
        assertEquals(account.username, WancmsSDKAppService.userInfo.username);
        assertEquals(login.session, WancmsSDKAppService.userInfo.session);

        // Registering a name that already exists fails. A phone registration succeeds and replaces
        // the shared user with the phone number.
        assertNotEquals(ApiResult.SUCCESS, client.register(credentials(account.username, "x")).code);
        ApiResult phone = client.phoneRegister(credentials("13800000000", "secret"));
        assertEquals(ApiResult.SUCCESS, phone.code);
        assertEquals("13800000000", WancmsSDKAppService.userInfo.username);

        // An 11-digit phone number gets a code and a 4-digit one is refused. In the same way, an
        // 18-character identity value is accepted and a 10-character one is refused.
        assertEquals(ApiResult.SUCCESS, client.requestVerifyCode(new JSONObject().put("z", "13800000000").toString()).code);
        assertNotEquals(ApiResult.SUCCESS, client.requestVerifyCode(new JSONObject().put("z", "1380").toString()).code);
        assertEquals(ApiResult.SUCCESS, client.verifyIdentity(credentials(account.username, "11010119900307123X")).code);
        assertNotEquals(ApiResult.SUCCESS, client.verifyIdentity(credentials(account.username, "1101011990")).code);

        // A successful logout sets the shared user back to null, as parseLogout does.
        assertEquals(ApiResult.SUCCESS, client.logout(new JSONObject().put("z", "13800000000").toString()).code);
        assertNull(WancmsSDKAppService.userInfo);
    }

    @Test
    public void payOrderStaysUnpaidAndIsListed() throws Exception {
        newUser();
        String session = WancmsSDKAppService.userInfo.session;
        // Only the session and the amount 6.0 are checked below; the other positional values are
        // passed through as given.
        ApiResult order = client.aliPay(session, 6.0, "1", "role", "goods", "1001", "x", "h", "j", "k", "l", "y", "", "n");
        assertEquals(ApiResult.SUCCESS, order.code);

        String records = client.fetchPayRecords(session, "1", "role", 1);
        // Each record reads as order id, channel, amount and status. Nothing pays the order, so it
        // stays unpaid.
        assertTrue(records, records.contains(order.orderId + " Alipay/alipay 6.0 unpaid"));
        // A new account's balance is 0, both as the int from getTtbBalance and in getTtbInfo's
        // balance field.
        assertEquals(0, client.getTtbBalance(new JSONObject().put("z", session).toString()));
        ApiResult info = client.getTtbInfo(new JSONObject().put("z", session).toString());
        assertEquals(ApiResult.SUCCESS, info.code);
        assertEquals(0, info.balance);
    }

    @Test
    public void noNetworkGivesEmptyResults() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // With no active network, NetworkImpl returns no HTTP client. postRequest then gives null,
        // getTtbInfo leaves the code at its default 0, and getPayWays gives null.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ApiClient offline = ApiClient.getInstance(context);
        assertNull(offline.postRequest("http://www.sdk.example/Sdkapi/Ttbpay/getTTB", "{}"));
        ApiResult info = offline.getTtbInfo("{}");
        assertEquals(0, info.code);
        assertNull(offline.getPayWays("none"));
    }

    @Test
    public void payChannelsKeepTypeAndName() throws Exception {
        newUser();
        List channels = client.getPayWays(WancmsSDKAppService.userInfo.session);
        // The stub lists five channels. Index 1 keeps its type 2, name and code "alipay" from the
        // server.
        assertEquals(5, channels.size());
        PayChannel alipay = (PayChannel) channels.get(1);
        assertEquals(2, alipay.type);
        assertEquals("支付宝", alipay.name);
        assertEquals("alipay", alipay.code);
        // An unknown session gives null instead of an empty list.
        assertNull(client.getPayWays("no such session"));
    }

    @Test
    public void roleIsReportedForTheLoggedInUser() throws Exception {
        newUser();
        // setRole returns the server's raw JSON. Its "b" echoes the server, level and name it was
        // sent.
        JSONObject answer = client.setRole("s1", "10", "hero", "0", "", new JSONObject().put("k", "v"));
        assertEquals(1, answer.getInt("z"));
        assertEquals("server s1 level 10 name hero", answer.getString("b"));
    }

    @Test
    public void customerServiceLoadsOrFallsBack() {
        // With app id "1001" the stub's phone, QQ, interval and switch values are loaded into the
        // shared fields.
        client.loadCustomerService();
        assertEquals("4000000000", WancmsSDKAppService.serviceTel);
        assertEquals("800000000", WancmsSDKAppService.serviceQq);
        assertEquals(30, WancmsSDKAppService.serviceInterval);
        assertEquals(1, WancmsSDKAppService.serviceSwitch);

        // without an app id the server refuses, and the client falls back to its own numbers
        WancmsSDKAppService.appId = null;
        client.loadCustomerService();
        assertEquals("18900000000", WancmsSDKAppService.serviceTel);
        assertEquals("100000000", WancmsSDKAppService.serviceQq);
    }

    @Test
    public void messagesAreListedAndMarkedRead() throws Exception {
        String user = newUser().username;
        // The messages come as space-separated text. The first token is a message id, and an
        // unread message shows " unread ".
        ApiResult messages = client.getMessage(new JSONObject().put("z", user).toString());
        assertEquals(ApiResult.SUCCESS, messages.code);
        assertTrue(messages.messages, messages.messages.contains(" unread "));

        String id = messages.messages.split(" ")[0];
        // Marking the id read makes the returned listing start with that id followed by " read ".
        ApiResult changed = client.changeMessage(new JSONObject().put("z", user).put("b", id).toString());
        assertTrue(changed.messages, changed.messages.startsWith(id + " read "));
    }

    @Test
    public void wireEncodingRoundTrips() {
        String text = "{\"z\":1,\"b\":\"成功\"}";
        // The text is encrypted, its Base64 bytes are gzipped, and decompressResponse must reverse
        // both steps. The non-ASCII message exercises the UTF-8 conversion. The random IV travels
        // in front of the cipher text, so a new IV on each call still decrypts.
        byte[] body = ApiClient.gzipBytes(Crypto.encrypt(text).getBytes());
        assertEquals(text, ApiClient.decompressResponse(new ByteArrayInputStream(body)));
        // A null stream gives null. Text that is not the wire encoding also decrypts to null,
        // because decrypt catches the failure.
        assertNull(ApiClient.decompressResponse(null));
        assertNull(Crypto.decrypt("not the wire encoding"));
    }
}
