/*
 * Robolectric tests for LoginActivity against a fake Portal that answers HTTP requests by host and
 * path. They cover start-up, where the activity fetches the version file, the in-app items and the
 * config, then log-in, registration and Facebook sign-in. setUp clears shared singletons and
 * prefs, starts a new portal and registers default answers. start() builds the activity and waits
 * until the config has loaded, because the requests finish off the main thread. The tests check
 * what was posted, what CacheJson keeps and which activity or intent comes next.
 */
package com.dortarex.gameboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.CacheJson;
import com.dortarex.gamebai.util.Constant;
import com.dortarex.gamebai.util.DataController;
import com.dortarex.testutil.Lobby;
import com.dortarex.testutil.Portal;
import com.facebook.Session;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Passed with answers whose messages hold non-ASCII text, so they are read as UTF-8.
     */
    private static final String UTF8 = "application/json; charset=UTF-8";
    private Portal portal;
    private LoginActivity a;

    /** Fresh per-test state for the process-wide singletons LoginActivity fills. */
    private static void resetLobby() throws Exception {
        Lobby.resetPrefs();
        DataController.getInstance().setListConfig(null);
        DataController.getInstance().setListIAP(null);
        Session.setActiveSession(null);
        Session.setAccountToken(null);
        // Put back to true because the older-version branch in startUpBranches turns it off.
        Constant.checkShowNapChip = true;
    }

    /**
     * Gives the same version file on both static hosts. With the installed version shown as 1.0,
     * "2.0" brings the update dialog, "0.5" hides top-up and "1.0" does neither.
     */
    private void version(String ver) {
        for (String host : new String[] {"static.gameportal.example", "static.portal.example"}) {
            portal.answer(host + "/clientadroind/version.txt",
                    "{\"nver\":[0," + ver + "],\"npck\":[\"x\",\"com.dortarex.gamebai.khanh\"],\"nlink\":[\"x\",\"c\"]}");
        }
    }

    private static Dialog showing() {
        // Keeps only dialogs still showing and takes the last one; null when none is showing.
        return ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).reduce((x, y) -> y).orElse(null);
    }

    private LoginActivity start() throws Exception {
        a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The config list being non-null shows its answer has been handled.
        Lobby.until(() -> DataController.getInstance().getListConfig() != null);
        return a;
    }

    private String notice() {
        return ((TextView) a.findViewById(R.id.tv_msg)).getText().toString();
    }

    private Intent next() throws InterruptedException {
        // Peeking does not consume, so the following get still returns the intent.
        Lobby.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Works on any TextView; the tests also use it to clear tv_msg so the next notice can be
     * detected by its length.
     */
    private void type(int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Before
    public void setUp() throws Exception {
        resetLobby();
        portal = Portal.start();
        // The default version matches the installed one, so no dialog opens.
        version("1.0");
        portal.answer("tcoin.gameportal.example/cashin/items",
                "[{\"item_id\":\"chip1\",\"usd\":\"0.99\",\"money\":\"1000\",\"bonus\":\"10\"}]");
        portal.answer(Lobby.CONFIG, Lobby.config());
    }

    @Test
    public void startUp() throws Exception {
        // A saved username is filled into the login field at start-up.
        CacheJson.saveitem(RuntimeEnvironment.getApplication(), "username", "an");
        start();
        assertEquals(View.VISIBLE, a.findViewById(R.id.panel_login).getVisibility());
        assertEquals("Version: 1.0", ((TextView) a.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("an", ((TextView) a.findViewById(R.id.et_username)).getText().toString());
        assertEquals("8785", DataController.getInstance().getListConfig().get(0).getSmsNum());
        assertEquals("chip1", DataController.getInstance().getListIAP().get(0).idItem);
        assertEquals("com.dortarex.gamebai.khanh", CacheJson.getItem(a, "app_package_name"));
        assertEquals("1", CacheJson.getItem(a, "check_sound"));
        assertTrue(Constant.checkShowNapChip);
        assertNull(showing());
    }

    @Test
    public void startUpBranches() throws Exception {
        // a newer version on the server: the update dialog sends to the store
        version("2.0");
        start();
        ((AlertDialog) showing()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("market://details?id=com.dortarex.gamebai.khanh", next().getDataString());
        assertTrue(a.isFinishing());
        // an older one hides top-up
        version("0.5");
        start();
        assertFalse(Constant.checkShowNapChip);
        // offline: the Wi-Fi dialog, no portal request
        resetLobby();
        portal = Portal.start();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the activity shows the Wi-Fi dialog, whose button opens the
        // settings and finishes.
        shadowOf(cm).setActiveNetworkInfo(null);
        a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((AlertDialog) showing()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("android.settings.WIFI_SETTINGS", next().getAction());
        assertTrue(a.isFinishing());
        assertTrue(portal.requests().isEmpty());
    }

    @Test
    public void logIn() throws Exception {
        // Status 1 means success; the err value is then kept as ttId.
        portal.answer("ids.gameportal.example/users/login", "{\"err\":\"4242\",\"status\":\"1\"}");
        start();
        type(R.id.et_username, "An");
        type(R.id.et_password, "secret");
        // Checking save-pass makes the password kept in CacheJson as well.
        a.findViewById(R.id.cb_save_pass).performClick();
        a.findViewById(R.id.iv_login_1).performClick();
        assertEquals(ChoiceGameActivity.class.getName(), next().getComponent().getClassName());
        // The typed "An" is posted lowercased, form-encoded, with device=1.
        assertEquals("username=an&password=secret&device=1", portal.last("users/login").body);
        assertEquals("POST", portal.last("users/login").method);
        assertTrue(portal.last("users/login").secure);
        assertEquals("test-sid", CacheJson.getItem(a, "sid"));
        assertEquals("an", CacheJson.getItem(a, "username"));
        assertEquals("secret", CacheJson.getItem(a, "password"));
        assertEquals("4242", CacheJson.getItem(a, "ttId"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void logInRefused() throws Exception {
        // Status 0 makes the activity show err as the notice.
        portal.answer("ids.gameportal.example/users/login", "{\"err\":\"Tài khoản bị khóa\",\"status\":\"0\"}", UTF8);
        start();
        type(R.id.et_username, "an");
        type(R.id.et_password, "x");
        a.findViewById(R.id.iv_login_1).performClick();
        // Waits because the reply is handled after a background request.
        Lobby.until(() -> notice().length() > 0);
        assertEquals("Tài khoản bị khóa", notice());
        // an empty password: the portal's own check answers, its message shows, no ttId is kept
        portal.answer("ids.gameportal.example/users/login", "{\"err\":\"Bạn chưa nhập mật khẩu\",\"status\":\"0\"}", UTF8);
        type(R.id.et_password, "");
        a.findViewById(R.id.iv_login_1).performClick();
        Lobby.until(() -> notice().contains("mật khẩu"));
        assertEquals("Bạn chưa nhập mật khẩu", notice());
        assertEquals("username=an&password=&device=1", portal.last("users/login").body);
        assertNull(shadowOf(a).getNextStartedActivity());
        // A refusal does not store the error text as ttId.
        assertNotEquals("Bạn chưa nhập mật khẩu", CacheJson.getItem(a, "ttId"));
    }

    @Test
    public void logInAgainWithinFifteenSeconds() throws Exception {
        portal.answer("ids.gameportal.example/users/login", "{\"err\":\"Tài khoản bị khóa\",\"status\":\"0\"}", UTF8);
        start();
        PausedExecutorService background = new PausedExecutorService();
        // Background tasks now run only on runAll, so the test controls when each request
        // completes.
        ShadowPausedAsyncTask.overrideExecutor(background);
        type(R.id.et_username, "an");
        type(R.id.et_password, "x");
        a.findViewById(R.id.iv_login_1).performClick();
        background.runAll();
        // The first log-in completes and 10 of the first tap's 15 s pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("Tài khoản bị khóa", notice());
        type(R.id.tv_msg, "");
        // the second log-in is still under way when the first tap's 15 s run out
        a.findViewById(R.id.iv_login_1).performClick();
        // The remaining 5 s run out while the second request has not yet run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        // The second reply's message must still show after the first tap's time has run out.
        assertEquals("Tài khoản bị khóa", notice());
    }

    @Test
    public void register() throws Exception {
        portal.answer("ids.gameportal.example/users/register", "{\"err\":\"ok\",\"status\":\"1\"}");
        start();
        a.findViewById(R.id.iv_register_1).performClick();
        // The register button swaps in the register panel and triggers a request to the portal,
        // awaited next.
        assertEquals(View.VISIBLE, a.findViewById(R.id.panel_register).getVisibility());
        Lobby.until(() -> portal.last("gameportal.example/") != null);
        type(R.id.et_un, "binh");
        type(R.id.et_pw, "password1");
        type(R.id.et_repass, "password1");
        type(R.id.et_email, "b@x.vn");
        a.findViewById(R.id.btn_register).performClick();
        Lobby.until(() -> notice().length() > 0);
        // Fields are form-encoded, '@' becoming %40, and fixed chkAgreement, device and gate
        // values are added.
        assertEquals("username=binh&password=password1&confirm_password=password1&email=b%40x.vn&chkAgreement=1"
                + "&device=1&gate=06", portal.last("users/register").body);
        assertTrue(portal.last("users/register").secure);
        assertEquals("Đăng kí thành công, bạn có thể đăng nhập", notice());
        // A successful registration returns to the login panel with the new name and password
        // filled in.
        assertEquals(View.VISIBLE, a.findViewById(R.id.panel_login).getVisibility());
        assertEquals("binh", ((TextView) a.findViewById(R.id.et_username)).getText().toString());
        assertEquals("password1", ((TextView) a.findViewById(R.id.et_password)).getText().toString());
    }

    @Test
    public void registerRefusedAndFormCheck() throws Exception {
        portal.answer("ids.gameportal.example/users/register", "{\"err\":\"Tên đã tồn tại\",\"status\":\"0\"}", UTF8);
        start();
        a.findViewById(R.id.iv_register_1).performClick();
        Lobby.until(() -> portal.last("gameportal.example/") != null);
        // Each row holds name, password, repeat, email and the expected notice. The first five
        // fail local checks: "abc" is under 4 characters, "pass" too short, the repeat differs,
        // the email is empty. Only the last reaches the portal.
        String[][] cases = {
                {"", "password1", "password1", "e@x", "Tên đăng nhập không được để trống"},
                {"abc", "password1", "password1", "e@x", "Tên truy cập phải nằm trong khoảng từ 4 đến 30 ký tự"},
                {"binh", "pass", "pass", "e@x", "Mật khẩu phải dài hơn 8 kí tự"},
                {"binh", "password1", "password2", "e@x", "Xác nhận mật khẩu chưa chính xác"},
                {"binh", "password1", "password1", "", "Bạn phải nhập email"},
                {"binh", "password1", "password1", "e@x", "Tên đã tồn tại"}};
        for (String[] c : cases) {
            type(R.id.et_un, c[0]);
            type(R.id.et_pw, c[1]);
            type(R.id.et_repass, c[2]);
            type(R.id.et_email, c[3]);
            // Cleared so the wait below sees the new notice, not the previous one.
            type(R.id.tv_msg, "");
            a.findViewById(R.id.btn_register).performClick();
            Lobby.until(() -> notice().length() > 0);
            assertEquals(c[4], notice());
        }
        // Only the row that passes every local check posts to the portal.
        assertEquals(1, portal.requests().stream().filter(r -> r.url.contains("users/register")).count());
        assertEquals(View.VISIBLE, a.findViewById(R.id.panel_register).getVisibility());
        // Closing the register panel shows the login panel again.
        a.findViewById(R.id.btn_close).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.panel_login).getVisibility());
    }

    @Test
    public void facebookLogin() throws Exception {
        portal.answer("ids.portal.example/facebook/fblogin",
                "{\"code\":\"200\",\"message\":\"\",\"data\":{\"sid\":\"fb-sid\",\"username\":\"fbuser\",\"uid\":\"77\"}}");
        start();
        // no account: the sign-in does not open, nothing is asked of the portal
        Lobby.press(a.findViewById(R.id.iv_facebook));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(portal.last("fblogin"));
        assertNull(shadowOf(a).getNextStartedActivity());
        Session.setAccountToken("fb-token");
        Lobby.press(a.findViewById(R.id.iv_facebook));
        assertEquals(ChoiceGameActivity.class.getName(), next().getComponent().getClassName());
        // The posted body carries the account token set above.
        assertEquals("token=fb-token&app=YOUR_APP_ID", portal.last("fblogin").body);
        assertEquals("fb-sid", CacheJson.getItem(a, "sid"));
        assertEquals("fbuser", CacheJson.getItem(a, "username"));
        // The reply's sid and username are kept under the same keys, and its uid as ttId.
        assertEquals("77", CacheJson.getItem(a, "ttId"));
    }
}
