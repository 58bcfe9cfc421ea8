/*
 * Before each test, starts the stub server, builds an activity, runs YXSDK.init with a listener
 * that records every callback as a prefixed string, and resets the plug-in and GM login. Tests
 * then call the helpers, which wait on the main looper and background threads until an event or
 * request appears. The helpers read results back from the recorded events, the stub server's
 * request lines and Robolectric's log.
 */
package com.yx.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.gm88.gmcore.GM;
import com.tencent.ysdk.api.YSDKApi;
import com.zaltedor.opensdk.InitResult;
import com.zaltedor.opensdk.PayParams;
import com.zaltedor.opensdk.YXSDK;
import com.zaltedor.opensdk.bean.UserExtraData;
import com.zaltedor.opensdk.interfaces.YXSDKListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.StubServer;

/**
 * Starts the SDK as a game does (YXSDK.init, then the plug-in) against the server stand-in, and
 * records what the game hears.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    /**
     * Rebuilt in each setup; every helper that touches views or preferences uses it.
     */
    protected Activity activity;
    protected GuaiMaoOnlineUser user;
    /**
     * Each callback lands here as "<event> <detail>", which waitFor matches by prefix; the list is
     * concurrent because callbacks can come from other threads.
     */
    protected final List<String> heard = new CopyOnWriteArrayList<>();

    @Before
    public void startSdk() throws Exception {
        StubServer.start();
        // The paid flag is static, so it is reset or one test's paid recharge would carry into the
        // next.
        YSDKApi.setPaidForTest(false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        YXSDK.getInstance().init(activity, new YXSDKListener() {
            public void onInitResult(InitResult result) { heard.add("init"); }
            public void onLoginResult(String result) { heard.add("login " + result); }
            public void onLoginFail(String msg) { heard.add("loginFail " + msg); }
            public void onLogout() { heard.add("logout"); }
            public void onPaySuccess(PayParams params) { heard.add("paySuccess " + params.getProductId()); }
            public void onPayFail(String msg) { heard.add("payFail " + msg); }
        });
        // Clears the static plug-in instance so the next getInstance starts fresh instead of
        // reusing an earlier test's.
        Field plugin = GuaiMaoOnlineSDK.class.getDeclaredField("instance");
        plugin.setAccessible(true);
        plugin.set(null, null); // a plug-in that no game has asked to exit yet
        // Built after the reset so it works with the fresh plug-in.
        user = new GuaiMaoOnlineUser(activity);
        // Drops any login an earlier test left behind.
        GM.logout();
        shadowOf(Looper.getMainLooper()).idle();
        // Clears the requests setup itself made, so each test counts only its own.
        StubServer.requests().clear();
    }

    /** Runs the main looper, and lets background requests go on, until done holds. */
    protected void waitUntil(String what, BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds, each advancing the looper 100 ms and sleeping 20 ms of real time so
        // background requests can finish: about 50 s of looper time before giving up.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // On timeout the message lists everything the game heard, to show what went wrong.
        assertTrue("never " + what + "; the game heard " + heard, done.getAsBoolean());
    }

    /** Waits until the game has heard something that starts with prefix, and gives it. */
    protected String waitFor(final String prefix) throws InterruptedException {
        // A one-slot array carries the match out of the lambda, which cannot assign a local; the
        // first matching event in arrival order wins.
        final String[] found = new String[1];
        waitUntil("heard " + prefix, () -> {
            for (String event : heard) {
                if (event.startsWith(prefix)) {
                    found[0] = event;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Waits until the server stand-in has had count requests for key, and gives them. */
    protected List<String> waitForRequests(String key, int count) throws InterruptedException {
        // At least count, so extra requests do not make the wait fail.
        waitUntil(count + " " + key + " requests", () -> requests(key).size() >= count);
        return requests(key);
    }

    /** A resource of the SDK's, by name. */
    protected int id(String name, String type) {
        // Returns 0 when no resource has that name.
        return activity.getResources().getIdentifier(name, type, activity.getPackageName());
    }

    protected void tap(String id) {
        // The latest dialog must hold the view; otherwise findViewById gives null and the click
        // throws.
        View button = ShadowDialog.getLatestDialog().findViewById(id(id, "id"));
        button.performClick();
        // Idles so the click's posted work runs before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String loginWithQQ() throws InterruptedException {
        user.login();
        tap("txt_btn_qq");
        // Returns the whole heard line, starting with "login ".
        return waitFor("login ");
    }

    protected void submitRole(int callType, String roleId) {
        UserExtraData role = new UserExtraData();
        role.setCallType(callType);
        role.setRoleID(roleId);
        role.setRoleName("name-" + roleId);
        role.setRoleLevel("12");
        // Zone "3" is what tests look for as serverid on the GM order.
        role.setZoneId("3");
        role.setZoneName("zone 3");
        user.submitExtraData(role);
    }

    protected void pay() {
        PayParams params = new PayParams();
        params.setProductId("diamond60");
        params.setProductName("60 diamonds");
        // The price is in fen: 600 is 6.00 yuan, and the recharge asks YSDK for 60.
        params.setPrice(600);
        GuaiMaoOnlineSDK.getInstance().pay(params);
    }

    /** The server stand-in's requests for this GM action or YX call. */
    protected List<String> requests(String key) {
        List<String> found = new ArrayList<>();
        for (String line : StubServer.requests()) {
            // The key must sit between spaces, so "order" matches only the YX order line and not
            // "order.pay_from_ysdk".
            if (line.contains(" " + key + " ")) {
                found.add(line);
            }
        }
        return found;
    }

    /** External storage, mounted, in the same folder for every test as on a device; no account file yet. */
    protected File accountFile() {
        // The same folder every time, with the ckhd subfolder made ahead, mounted, and set as
        // external storage.
        File storage = new File("target/external-storage").getAbsoluteFile();
        new File(storage, "ckhd").mkdirs();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        File file = new File(storage, "ckhd/yxAccount.yx");
        // Deleted so each test starts with no account file.
        file.delete();
        return file;
    }

    /** Whether any log line holds text. */
    protected boolean logged(String text) {
        // Searches every tag, not only YSDK.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    protected String ysdkLog() {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YSDK")) {
            // Each entry ends with a newline, so checks can match several calls in a row.
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }
}
