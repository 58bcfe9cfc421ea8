/*
 * Drives a whole session of the SDK from the game's side under Robolectric. It starts StubServer,
 * builds GameActivity and runs GM and YXSDK init, then login, role submit, pay, logout and exit.
 * Each step prints a header through step. Every callback the game gets passes through hear, which
 * prints it and adds it to the heard list. waitToHear ties the two together: it pumps the main
 * looper until some heard event starts with the wanted prefix, so each step begins only once the
 * one before it has answered.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.gm88.gmcore.GM;
import com.yx.sdk.GuaiMaoOnlineSDK;
import com.yx.sdk.GuaiMaoOnlineUser;
import com.zaltedor.opensdk.InitResult;
import com.zaltedor.opensdk.PayParams;
import com.zaltedor.opensdk.YXSDK;
import com.zaltedor.opensdk.bean.UserExtraData;
import com.zaltedor.opensdk.interfaces.ExitIAPListener;
import com.zaltedor.opensdk.interfaces.YXSDKListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StubServer;

/**
 * The game's part, hosted by Robolectric against the server stand-in: start, login, role, pay,
 * logout and exit, printing each step and what the game hears.
 * Run: mvn -q -Pexample test
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    /** The game's activity: it hands its lifecycle to the SDK. */
    public static class GameActivity extends Activity {
        /**
         * Each lifecycle method calls the Activity's own version first and then YXSDK's, so the
         * SDK's activity callback sees every event after the framework has handled it.
         */
        @Override protected void onStart() { super.onStart(); YXSDK.getInstance().onStart(); }
        @Override protected void onResume() { super.onResume(); YXSDK.getInstance().onResume(); }
        @Override protected void onRestart() { super.onRestart(); YXSDK.getInstance().onRestart(); }
        @Override protected void onPause() { super.onPause(); YXSDK.getInstance().onPause(); }
        @Override protected void onStop() { super.onStop(); YXSDK.getInstance().onStop(); }
        @Override protected void onDestroy() { super.onDestroy(); YXSDK.getInstance().onDestroy(); }
        @Override protected void onNewIntent(Intent intent) { super.onNewIntent(intent); YXSDK.getInstance().onNewIntent(intent); }
        @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            YXSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        }
        @Override public void onBackPressed() { super.onBackPressed(); YXSDK.getInstance().onBackPressed(); }
    }

    /**
     * Callbacks append here while waitToHear loops over the list; a copy-on-write list lets that
     * loop run without a ConcurrentModificationException even if an event is added mid-iteration.
     * Events are never removed.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();

    private void hear(String what) {
        System.out.println("   <- " + what);
        heard.add(what);
    }

    private void step(String what) {
        System.out.println("\n== " + what);
    }

    /**
     * Runs up to 300 rounds. Each round moves the main looper's clock on by 100 ms and runs what
     * fell due, then scans heard, then sleeps 20 ms of real time so background HTTP threads can
     * post their answers. That caps the wait at about 300 × 100 ms = 30 s of looper time. The
     * match is by prefix over everything heard so far, so an event from an earlier step with the
     * same prefix ends the wait at once.
     */
    private void waitToHear(String prefix) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (String event : heard) {
                if (event.startsWith(prefix)) {
                    return;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("never heard " + prefix);
    }

    @Test
    public void play() throws Exception {
        step("server stand-in on port " + StubServer.start());
        // The activity is only created here; start and resume wait until YXSDK.init has set the
        // listener and the user exists, so the forwarded onStart and onResume reach an initialised
        // SDK.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).create();
        Activity activity = game.get();

        step("GM.initApplication (activation)");
        GM.initApplication(activity);

        step("YXSDK.init, then new GuaiMaoOnlineUser");
        YXSDK.getInstance().init(activity, new YXSDKListener() {
            public void onInitResult(InitResult result) { hear("onInitResult"); }
            public void onLoginResult(String result) { hear("onLoginResult " + result); }
            public void onLoginFail(String msg) { hear("onLoginFail " + msg); }
            public void onLogout() { hear("onLogout"); }
            public void onPaySuccess(PayParams params) { hear("onPaySuccess " + params.getProductId()); }
            public void onPayFail(String msg) { hear("onPayFail " + msg); }
        });
        GuaiMaoOnlineUser user = new GuaiMaoOnlineUser(activity);
        game.start().resume();
        waitToHear("onInitResult");

        step("login: the dialog shows, tap QQ");
        user.login();
        // Runs the main looper's pending tasks so the login dialog is actually shown before
        // getLatestDialog is asked for it.
        shadowOf(Looper.getMainLooper()).idle();
        // The QQ button is found by its resource name in the app's own package, the same lookup
        // UCommUtil.readResources does, and clicked to pick that login.
        ShadowDialog.getLatestDialog().findViewById(activity.getResources()
                .getIdentifier("txt_btn_qq", "id", activity.getPackageName())).performClick();
        waitToHear("onLoginResult");

        step("submit role (call type 0)");
        UserExtraData role = new UserExtraData();
        role.setCallType(0);
        role.setRoleID("10086");
        role.setRoleName("Hero");
        role.setRoleLevel("1");
        role.setZoneId("1");
        role.setZoneName("S1");
        user.submitExtraData(role);
        System.out.println("   role 10086 kept for pay and handed to GM");

        step("pay 6.00 for 60 diamonds");
        PayParams params = new PayParams();
        params.setProductId("diamond60");
        params.setProductName("60 diamonds");
        // The price is in fen: 600 fen is the 6.00 in the step's title.
        params.setPrice(600);
        GuaiMaoOnlineSDK.getInstance().pay(params);
        // The prefix "onPay" matches both onPaySuccess and onPayFail, so the run goes on whichever
        // way the payment ends.
        waitToHear("onPay");

        step("logout");
        user.logout();
        waitToHear("onLogout");

        step("exit");
        user.exit(new ExitIAPListener() {
            public void onFinish() { hear("onFinish"); }
        });
        waitToHear("onFinish");
        // Tears the activity down in order, which sends onPause, onStop and onDestroy through
        // GameActivity to YXSDK.
        game.pause().stop().destroy();
        step("done");
    }
}
