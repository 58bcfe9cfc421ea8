/*
 * Makes each call a game makes on the SDK and checks three things: what the game's listener hears,
 * which requests reach the stub server, and what the YSDK log records. SdkTestBase has already run
 * init and cleared the request list before each body starts, so all counts cover only the test's
 * own calls.
 */
package com.yx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;

import com.gm88.gmcore.GM;
import com.gm88.thirdskeleton.SDKCentral;
import com.gm88.thirdskeleton.SDKOneSplashDialog;
import com.gm88.thirdskeleton.YSDKDataUpload;
import com.zaltedor.opensdk.SDKParams;
import com.zaltedor.opensdk.YXSDK;
import com.zaltedor.opensdk.interfaces.ExitIAPListener;
import com.zaltedor.opensdk.utils.MyHostObserver;
import com.zaltedor.opensdk.utils.MyHostObserverUtil;
import com.zaltedor.opensdk.utils.files.ASPUtil;
import com.zaltedor.opensdk.utils.files.AccountFileUtils;
import com.zaltedor.opensdk.utils.files.AccountSaveUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One test for each call a game makes on the SDK, as a game makes it.
 */
public class JobsTest extends SdkTestBase {

    /**
     * Counts every onFinish the exit listener gets; tests compare its size with the number of
     * exits that should have finished.
     */
    private final List<String> finished = new CopyOnWriteArrayList<>();
    private final ExitIAPListener exitListener = new ExitIAPListener() {
        // Added from whatever thread finishes the exit, hence the concurrent list.
        public void onFinish() { finished.add("finish"); }
    };

    @Test
    public void initShowsTheSplashAndSetsUpYsdk() throws Exception {
        assertTrue(heard.contains("init"));
        // The three calls must appear on consecutive log lines in this order; ysdkLog ends each
        // entry with a newline, which is what lets the check match them.
        assertTrue(ysdkLog(), ysdkLog().contains("onCreate\nsetUserListener\nsetBuglyListener"));
        assertTrue(ysdkLog().contains("regShareCallBack"));
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash instanceof SDKOneSplashDialog && splash.isShowing());
        ImageView image = splash.findViewById(id("sdk_imageView", "id"));
        assertEquals(id("splash_portrait", "drawable"), shadowOf(image.getDrawable()).getCreatedFromResId());
        // Sleeps in real time rather than advancing the looper clock, then idles to run what was
        // posted; the splash is expected closed about 3.3 s after init.
        Thread.sleep(3300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(splash.isShowing());
    }

    @Test
    public void loginReachesTheGameWithTheYxAnswer() throws Exception {
        String login = loginWithQQ();
        // The game gets the YX answer, whose userId starts with "yx", and the GM verify request
        // names the QQ platform.
        assertTrue(login, login.contains("\"status\":true") && login.contains("\"userId\":\"yx"));
        assertTrue(requests("user.login_by_ysdk").get(0).contains("opentype=qq"));
    }

    @Test
    public void logoutTellsTheGame() throws Exception {
        loginWithQQ();
        user.logout();
        waitFor("logout");
        // After logout the channel's user id reads empty again, the same as before any login.
        assertEquals("", SDKCentral.getInstance().getUserId());
    }

    @Test
    public void theGmOrderCarriesTheRoleSubmittedLast() throws Exception {
        loginWithQQ();
        submitRole(0, "role-entered");
        // Two roles are submitted; the order must carry the second (role-other), with its zone 3
        // as serverid.
        submitRole(2, "role-other");
        pay();
        waitFor("payFail");
        String gmOrder = requests("order.pay_from_ysdk").get(0);
        assertTrue(gmOrder, gmOrder.contains("roleid=role-other") && gmOrder.contains("serverid=3"));
    }

    @Test
    public void payThroughYsdkUnpaidTellsTheGameItFailed() throws Exception {
        loginWithQQ();
        submitRole(0, "r1");
        pay();
        // YSDK is unpaid by default in the base setup, so the recharge ends in payFail.
        assertTrue(waitFor("payFail").contains("支付取消"));
        // The YX order keeps the price in fen (600), while the GM order gets yuan with two
        // decimals, 6.00. YSDK is asked for 60, ten units per yuan, and in zone 1 even though the
        // role's zone is 3.
        assertTrue(requests("order").get(0).contains("price=600"));
        String gmOrder = requests("order.pay_from_ysdk").get(0);
        assertTrue(gmOrder, gmOrder.contains("coins=6.00") && gmOrder.contains("developerinfo=YX"));
        assertTrue(ysdkLog().contains("recharge zone 1 value 60"));
    }

    @Test
    public void exitFinishesTheGame() throws Exception {
        user.exit(exitListener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, finished.size());
    }

    /**
     * onStart is called, but the checked sequence starts at onResume; onNewIntent shows up as
     * handleIntent, and RESULT_OK is logged as -1.
     */
    @Test
    public void lifecycleReachesYsdk() throws Exception {
        YXSDK sdk = YXSDK.getInstance();
        sdk.onStart();
        sdk.onResume();
        sdk.onRestart();
        sdk.onPause();
        sdk.onStop();
        sdk.onDestroy();
        sdk.onNewIntent(new Intent("wakeup"));
        sdk.onActivityResult(5, Activity.RESULT_OK, null);
        assertTrue(ysdkLog(), ysdkLog().contains("onResume\nonRestart\nonPause\nonStop\nonDestroy\nhandleIntent"));
        assertTrue(ysdkLog().contains("onActivityResult 5 -1"));
        // A back press before any exit finishes nothing, so the count is still 1 after the exit.
        sdk.onBackPressed();
        user.exit(exitListener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, finished.size());
        // After an exit, the same listener hears a later back press too, raising the count to 2.
        sdk.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, finished.size());
    }

    @Test
    public void activationReachesTheGmServer() throws Exception {
        GM.initApplication(activity);
        String active = waitForRequests("system.active", 1).get(0);
        assertTrue(active, active.contains("game_id=10001") && active.contains("promote=ysdk"));
    }

    @Test
    public void channelQueriesAnswerFromSettingsAndLogin() throws Exception {
        SDKCentral central = SDKCentral.getInstance();
        assertEquals("", central.getUserId());
        assertEquals("10001", central.getAppId());
        assertEquals("gm-app-key-10001", central.getAppKey());
        assertEquals("ysdk", central.getChannelId());
        // substring(6) drops the "login " prefix that the base listener adds; the YX user id is
        // "yx" followed by the GM user id.
        String yxUser = new JSONObject(loginWithQQ().substring(6)).getString("userId");
        assertEquals(yxUser, "yx" + central.getUserId());
    }

    /**
     * The JSON price is in yuan: "1.00" gives a recharge value of 10. gameReceipts becomes both
     * developerinfo and the recharge ext, and the zone is 1 here too, despite zoneId "2".
     */
    @Test
    public void payFromJsonBillsTheSame() throws Exception {
        loginWithQQ();
        SDKCentral.getInstance().pay("{\"productName\":\"gift\",\"productPrice\":\"1.00\",\"zoneId\":\"2\","
                + "\"roleId\":\"r9\",\"gameReceipts\":\"order-9\"}");
        waitFor("payFail");
        String gmOrder = requests("order.pay_from_ysdk").get(0);
        assertTrue(gmOrder, gmOrder.contains("roleid=r9") && gmOrder.contains("developerinfo=order-9"));
        assertTrue(ysdkLog().contains("recharge zone 1 value 10 ext order-9"));
    }

    @Test
    public void capturePermissionAsksWithCodeOneAndItsResultReachesYsdk() {
        // The permission request must use request code 1, and feeding its result back through
        // YXSDK must reach YSDK unchanged.
        SDKCentral.getInstance().requestCapturePermission();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);
        YXSDK.getInstance().onActivityResult(request.requestCode, Activity.RESULT_OK, new Intent());
        assertTrue(ysdkLog().contains("onActivityResult 1 -1"));
    }

    @Test
    public void hostCheckTellsRegisteredObserversTheUrlsOrTheirFallbacks() throws Exception {
        final List<String> outcomes = new CopyOnWriteArrayList<>();
        MyHostObserverUtil.getInstance().getMyHostOvservalble().register(new MyHostObserver<String>() {
            public void onUpdateCheckSuccess(String url) { outcomes.add("ok " + url); }
            public void onUpdateCheckFail(String url) { outcomes.add("fail " + url); }
            public void onUpdateCheckOLSuccess(String url) { outcomes.add("olOk " + url); }
            public void onUpdateCheckOLFail(String url) { outcomes.add("olFail " + url); }
        });
        // Sets game_type to 1 in the SDK's own preferences, the same file SPUtil reads.
        activity.getSharedPreferences("sp_yxsdk", 0).edit().putInt("game_type", 1).commit();
        MyHostObserverUtil.getInstance().checkHostEffective(activity);
        // Waiting here keeps the second check's outcomes behind the first pair in the list.
        waitUntil("2 outcomes", () -> outcomes.size() == 2);
        Properties params = new Properties();
        params.setProperty("OL_HOST", "http://127.0.0.1:46461");
        // sdkParams is private, so reflection swaps in params whose OL_HOST is the local stub
        // server.
        Field sdkParams = YXSDK.class.getDeclaredField("sdkParams");
        sdkParams.setAccessible(true);
        sdkParams.set(YXSDK.getInstance(), new SDKParams(params));
        MyHostObserverUtil.getInstance().checkHostEffective(activity);
        waitUntil("4 outcomes", () -> outcomes.size() == 4);
        // First run: the plain host succeeds and the default OL host fails. Second run: the plain
        // host fails and the local OL host succeeds.
        assertEquals("[ok http://127.0.0.1:18765/yx, olFail http://online.game-host.example:46461, "
                + "fail http://union.game-host.example, olOk http://127.0.0.1:46461]", outcomes.toString());
    }

    @Test
    public void accountsAreKeptInPreferencesAndTheEncryptedFile() throws Exception {
        String file = accountFile().getPath();
        ASPUtil.setUsername(activity, "alice");
        assertEquals("alice", ASPUtil.getUsername(activity));
        AccountSaveUtils.setToken(activity, "token-1");
        assertEquals("token-1", AccountSaveUtils.getToken(activity));
        String raw = AccountFileUtils.getInstance().readFileByDir(file);
        // The file must hold something, but never the token in readable form; the token must not
        // appear in any log line either.
        assertTrue(raw, !raw.isEmpty() && !raw.contains("token-1"));
        assertFalse(logged("token-1"));
        AccountFileUtils.getInstance().writeSpDataToSdCard(activity);
        // A username written only through ASPUtil becomes readable through AccountSaveUtils once
        // writeSpDataToSdCard copies preferences to the file.
        assertEquals("alice", AccountSaveUtils.getUsername(activity));
        // remove reports true, and the removed token then reads as empty.
        assertTrue(AccountSaveUtils.remove(activity, ASPUtil.CKAccount_User_Token_Key));
        assertEquals("", AccountSaveUtils.getToken(activity));
    }

    @Test
    public void conversionSignatureIsTheMd5OfTheParams() throws Exception {
        // muid is the MD5 of this id in lower case ("a1b2c3").
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "A1B2C3");
        // conv_time is in seconds and may tick over during the call, so both the second before and
        // the second after are accepted.
        long before = System.currentTimeMillis() / 1000L;
        String md5 = YSDKDataUpload.mixStringAndMd5(activity);
        long after = System.currentTimeMillis() / 1000L;
        String ip = com.gm88.gmutils.DeviceInfo.getIPAddress(activity);
        String prefix = "app_type=ANDROID&click_id=&client_ip=" + ip + "&conv_time=";
        String suffix = "&muid=" + md5Hex("a1b2c3") + "&sign_key=YOUR_SIGN_KEY";
        assertTrue(md5.equals(md5Hex(prefix + before + suffix)) || md5.equals(md5Hex(prefix + after + suffix)));
    }

    private static String md5Hex(String s) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        // BigInteger(1, …) keeps the digest positive, and %032x restores leading zeros so the
        // result is always 32 hex digits.
        return String.format("%032x", new BigInteger(1, digest));
    }
}
