/*
 * Covers the rules and error paths under the game-facing calls. These are login with a stored YSDK
 * record, a YSDK failure, a refused verify, pay before login, the three answers to a GM order, the
 * uid/token list, broken or unusable account files, missing settings and the two-image splash.
 * Each test starts from SdkTestBase's fresh setup.
 */
package com.yx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.gm88.gmcore.SDKConfigManager;
import com.gm88.thirdskeleton.SDKTwoSplashDialog;
import com.gm88.thirdskeleton.WebViewActivity;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.zaltedor.opensdk.utils.files.ASPUtil;
import com.zaltedor.opensdk.utils.files.AccountSaveUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.StubServer;

/**
 * The rules and error paths that those calls rest on.
 */
public class RulesTest extends SdkTestBase {

    @Test
    public void aValidYsdkRecordSkipsTheDialog() throws Exception {
        // Logging in through YSDK directly leaves a valid record before the game asks.
        YSDKApi.login(ePlatform.WX);
        waitFor("login ");
        // Cleared so the next waitFor can only match the second login.
        heard.clear();
        int dialogs = ShadowDialog.getShownDialogs().size();
        user.login();
        waitFor("login ");
        // No new dialog is shown, and the second verify request, index 1, names WX.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertTrue(requests("user.login_by_ysdk").get(1).contains("opentype=wx"));
    }

    @Test
    public void aYsdkFailureFlagShowsItsToastAndVerifiesNothing() throws Exception {
        // With this flag set YSDK login fails, so the tap must end in a toast rather than a verify
        // request.
        YSDKApi.setLoginFlagForTest(2004);
        user.login();
        tap("txt_btn_wechat");
        waitUntil("toasted", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("微信登录失败，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(ysdkLog().contains("login WX"));
        assertTrue(requests("user.login_by_ysdk").isEmpty());
    }

    @Test
    public void aRefusedVerifyTellsTheGameLoginFailed() throws Exception {
        // The stub answers the next verify with status as the string "false"; the game must hear
        // loginFail and no YX login request may follow.
        StubServer.answerNext("user.login_by_ysdk", 200, "{\"status\":\"false\"}");
        user.login();
        tap("txt_btn_qq");
        assertTrue(waitFor("loginFail").contains("登录失败"));
        assertTrue(requests("login").isEmpty());
    }

    @Test
    public void payBeforeLoginOnlyAsksToLogIn() throws Exception {
        submitRole(0, "r1");
        pay();
        waitUntil("toasted", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // The YX order still goes out once before the login check stops the pay; the GM order
        // never does.
        assertEquals(1, requests("order").size());
        assertTrue(requests("order.pay_from_ysdk").isEmpty());
    }

    @Test
    public void aPaidRechargeSucceedsAndTellsTheServer() throws Exception {
        loginWithQQ();
        submitRole(0, "r1");
        YSDKApi.setPaidForTest(true);
        pay();
        assertEquals("paySuccess diamond60", waitFor("paySuccess"));
        // The GM order is requested twice, and the second request reports pay_succ=true.
        assertTrue(waitForRequests("order.pay_from_ysdk", 2).get(1).contains("pay_succ=true"));
    }

    @Test
    public void theGmOrderAnswerPicksThePayBranch() throws Exception {
        loginWithQQ();
        submitRole(0, "r1");

        // The answer chooses the branch. With order_id "0" and a URL in message, the H5 page
        // opens. With a real order_id, pay succeeds at once. With an HTTP error, pay fails. YSDK
        // recharge runs in none of the three.
        String h5 = "http://127.0.0.1:18765/h5/pay?order=7";
        StubServer.answerNext("order.pay_from_ysdk", 200, "{\"status\":true,\"order_id\":\"0\",\"message\":\"" + h5 + "\"}");
        pay();
        waitUntil("started the H5 page", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        // The page's WebView is the first child of its content view.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(h5, shadowOf(web).getLastLoadedUrl());

        // The H5 branch did not log a recharge, so the check after the next pay also covers the
        // first pay.
        StubServer.answerNext("order.pay_from_ysdk", 200, "{\"status\":true,\"order_id\":\"G1001\"}");
        pay();
        waitFor("paySuccess");
        assertFalse(ysdkLog().contains("recharge"));

        StubServer.answerNext("order.pay_from_ysdk", 502, "bad gateway");
        pay();
        assertTrue(waitFor("payFail").contains("支付失败"));
        assertFalse(ysdkLog().contains("recharge"));
    }

    @Test
    public void setUidAndTokenAddsNewUidsAndMovesARenewedOneToTheEnd() throws Exception {
        accountFile();
        // The file starts with another game's entry, which must survive in the file but stay out
        // of the preferences list.
        AccountSaveUtils.setString(activity, ASPUtil.UID_Token, "[{\"uid\":\"other-game\",\"token\":\"t0\"}]");
        ASPUtil.setUidAndToken(activity, "u10", "t1");
        ASPUtil.setUidAndToken(activity, "u1", "t2");
        ASPUtil.setUidAndToken(activity, "u2", "t3");
        // Renewing u1 drops its old entry and appends the new one at the end; u10 stays separate,
        // so matching is on the whole uid and not a prefix.
        ASPUtil.setUidAndToken(activity, "u1", "t4");
        assertEquals("[{\"uid\":\"u10\",\"token\":\"t1\"},{\"uid\":\"u2\",\"token\":\"t3\"},{\"uid\":\"u1\",\"token\":\"t4\"}]",
                ASPUtil.getString(activity, ASPUtil.UID_Token, ""));
        assertEquals("[{\"uid\":\"other-game\",\"token\":\"t0\"},{\"uid\":\"u10\",\"token\":\"t1\"},"
                + "{\"uid\":\"u2\",\"token\":\"t3\"},{\"uid\":\"u1\",\"token\":\"t4\"}]",
                AccountSaveUtils.getString(activity, ASPUtil.UID_Token, ""));
        // No stored token may reach the log.
        assertFalse(logged("\"token\""));
    }

    @Test
    public void anAccountFileThatCannotBeCreatedKeepsNothing() throws Exception {
        accountFile();
        // A plain file given as the storage root means the account folder cannot be made, so the
        // token set next reads back empty.
        File notADirectory = new File("target/not-a-directory").getAbsoluteFile();
        new FileOutputStream(notADirectory).close();
        ShadowEnvironment.setExternalStorageDirectory(notADirectory.toPath());
        AccountSaveUtils.setToken(activity, "token-2");
        assertEquals("", AccountSaveUtils.getToken(activity));
    }

    @Test
    public void anUnreadableAccountFileIsRebuiltFromPreferences() throws Exception {
        File file = accountFile();
        AccountSaveUtils.setEmail(activity, "first@example.com");
        // Overwrites the file with bytes that cannot be decrypted.
        FileOutputStream out = new FileOutputStream(file);
        out.write("not an account file".getBytes("UTF-8"));
        out.close();
        ASPUtil.setUsername(activity, "bob");
        AccountSaveUtils.setEmail(activity, "second@example.com");
        // After the garbage, the username set through preferences comes back, while the email
        // reads empty though it was set both before and after.
        assertEquals("bob", AccountSaveUtils.getUsername(activity));
        assertEquals("", AccountSaveUtils.getEmail(activity));
    }

    @Test
    public void aMissingSettingIsEmpty() {
        SDKConfigManager config = SDKConfigManager.getInstance(activity);
        // A missing key and a missing section both give an empty string, not null.
        assertEquals("", config.getValue("gameinfo", "noSuchKey"));
        assertEquals("", config.getValue("noSuchSection", "appId"));
        assertNull(config.readMiliModels());
    }

    @Test
    public void theTwoImageSplashShowsBothThenCloses() {
        SDKTwoSplashDialog splash = new SDKTwoSplashDialog(activity);
        splash.start();
        shadowOf(Looper.getMainLooper()).idle();
        ImageView image = splash.findViewById(id("sdk_imageView", "id"));
        assertEquals(id("splash_portrait", "drawable"), shadowOf(image.getDrawable()).getCreatedFromResId());
        // Unlike the init splash, this one runs on the looper clock: 2000 ms switches to the
        // second image, and another 2000 ms closes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(id("splash_portrait2", "drawable"), shadowOf(image.getDrawable()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(splash.isShowing());
    }
}
