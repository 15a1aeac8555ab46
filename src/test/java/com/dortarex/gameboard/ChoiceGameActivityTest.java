/*
 * Exercises the game-choice screen a user reaches after logging in. Each test seeds the cache with
 * the logged-in state through Lobby.enter, sets the fake portal's canned answers, then starts the
 * activity and drives it by clicking view ids. Results are read from stored cache items, the
 * activities the screen starts, toasts and the requests the portal recorded. Background work such
 * as portal calls is awaited with Lobby.until, while timed UI such as the news ticker is moved on
 * with the main looper's clock.
 */
package com.dortarex.gameboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.CacheJson;
import com.dortarex.testutil.Lobby;
import com.dortarex.testutil.Portal;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChoiceGameActivityTest {
    /**
     * Serves the canned answers and records every request the screen makes, including its URL,
     * method, body and whether it was secure.
     */
    private Portal portal;
    private ChoiceGameActivity a;

    @Before
    public void setUp() throws Exception {
        // what LoginActivity leaves after a log-in (sid S1, ttId 77, username bob), with its password saved
        portal = Lobby.enter(RuntimeEnvironment.getApplication(), null);
        CacheJson.saveitem(RuntimeEnvironment.getApplication(), "password", "secret");
        // checkNews is a static flag, so it is reset for every test; only news() turns it back on
        // to let the screen fetch the news list.
        ChoiceGameActivity.checkNews = false;
    }

    private ChoiceGameActivity start() {
        // Each call builds a fresh activity and points a at it, so click() and text() always act
        // on the newest one.
        return a = Robolectric.buildActivity(ChoiceGameActivity.class).setup().get();
    }

    private void click(int id) {
        a.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private Intent next() throws InterruptedException {
        // Waits until a start is recorded, then consumes it, so the next call sees the following
        // start instead.
        Lobby.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void chooseGame() throws Exception {
        start();
        // ids and games pair by index: each button must open ChoiceServerActivity and store its
        // game code under both GameID and idGame.
        int[] ids = {R.id.tala, R.id.tienlen, R.id.binh, R.id.coup, R.id.cotuong, R.id.sam, R.id.xito};
        String[] games = {"TALA", "TLMN", "BINH", "COUP", "COTUONG", "SAM", "XITO"};
        for (int i = 0; i < ids.length; i++) {
            click(ids[i]);
            assertEquals(ChoiceServerActivity.class.getName(), next().getComponent().getClassName());
            assertEquals(games[i], CacheJson.getItem(a, "GameID"));
            assertEquals(games[i], CacheJson.getItem(a, "idGame"));
        }
        // The loop keeps clicking on the same activity after the first click; finishing is only
        // checked once at the end.
        assertTrue(a.isFinishing());
    }

    @Test
    public void userPanel() throws Exception {
        // an id no other test uses: the image helper keeps its downloads process-wide
        CacheJson.setitem(RuntimeEnvironment.getApplication(), "ttId", "5151");
        start();
        assertEquals("bob", text(R.id.username));
        assertEquals("5151", text(R.id.userid));
        // The avatar image is fetched in the background, so this waits for the portal to see the
        // request for id 5151.
        Lobby.until(() -> portal.last("a0.avatars.example/5151.ava") != null);
        assertNotNull(portal.last("a0.avatars.example/5151.ava"));
        click(R.id.fl_user_setting);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_change_user_setting).getVisibility());
        // a long name is cut to 12 letters
        CacheJson.saveitem(a, "username", "abcdefghijklmnop");
        start();
        // Twelve letters are kept and "..." is appended, so the 16-letter name shows as its first
        // 12 letters plus the dots.
        assertEquals("abcdefghijkl...", text(R.id.username));
    }

    @Test
    public void changePassword() throws Exception {
        portal.answer("ids.accounts.example/password/mchange", "{\"err\":\"ok\",\"status\":\"1\"}");
        start();
        click(R.id.ll_change_pass);
        assertEquals(View.VISIBLE, a.findViewById(R.id.panel_doimatkhau).getVisibility());
        // Each row holds the old password, the new one, its confirmation and the expected toast.
        // The old password must match the saved one exactly, including case, and a confirmation
        // differing only by case is refused too.
        String[][] cases = {
                {"wrong", "newpass1", "newpass1", "Bạn nhập sai mật khẩu cũ !"},
                {"SECRET", "newpass1", "newpass1", "Bạn nhập sai mật khẩu cũ !"},
                {"secret", "newpass1", "NEWPASS1", "Xác nhận mật khẩu chưa chính xác"},
                {"secret", "short", "short", "Mật khẩu phải dài hơn 6 kí tự"},
                {"secret", "newpass1", "newpass2", "Xác nhận mật khẩu chưa chính xác"},
                {"secret", "newpass1", "newpass1", "Bạn đã đổi pass thành công !"}};
        for (String[] c : cases) {
            ((TextView) a.findViewById(R.id.et_oldpass)).setText(c[0]);
            ((TextView) a.findViewById(R.id.et_newpass)).setText(c[1]);
            ((TextView) a.findViewById(R.id.et_renewpass)).setText(c[2]);
            // Reset so the wait below sees the toast from this click, not the one left by the
            // previous row.
            ShadowToast.reset();
            click(R.id.iv_hoantat);
            Lobby.until(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // Only the last row reaches the portal; the earlier rows are refused on the device, as the
        // count of one request below shows. The body is form-encoded, and the call goes over a
        // secure connection.
        assertEquals("oldPass=secret&newPass=newpass1&confirmPass=newpass1&device=1&gate=44&session=S1",
                portal.last("password/mchange").body);
        assertTrue(portal.last("password/mchange").secure);
        assertEquals(1, portal.requests().stream().filter(r -> r.url.contains("password/mchange")).count());
        // On success the saved password becomes the new one and the panel is hidden.
        assertEquals("newpass1", CacheJson.getItem(a, "password"));
        assertEquals(View.GONE, a.findViewById(R.id.panel_doimatkhau).getVisibility());
        // refused: the portal's message
        portal.answer("ids.accounts.example/password/mchange", "{\"err\":\"Phiên hết hạn\",\"status\":\"0\"}", "application/json; charset=UTF-8");
        start();
        ((TextView) a.findViewById(R.id.et_oldpass)).setText("newpass1");
        ((TextView) a.findViewById(R.id.et_newpass)).setText("newpass2");
        ((TextView) a.findViewById(R.id.et_renewpass)).setText("newpass2");
        ShadowToast.reset();
        click(R.id.iv_hoantat);
        Lobby.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Phiên hết hạn", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass1", CacheJson.getItem(a, "password"));
    }

    @Test
    public void changeAvatar() throws Exception {
        portal.answer("ids.accounts.example/avatar/mchange", "{\"err\":\"\",\"status\":\"1\"}");
        start();
        click(R.id.ll_change_avatar);
        // The picker is a chooser whose EXTRA_INTENT holds the actual GET_CONTENT request for
        // images.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        Intent inner = pick.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, inner.getAction());
        assertEquals("image/*", inner.getType());
        // A small temp file is returned as the picked image through a file URI, as the picker
        // would.
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Lobby.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Bạn đã đổi avatar thành công !", ShadowToast.getTextOfLatestToast());
        // The upload is the first POST. Its multipart body is checked piece by piece: device, gate
        // 33, session S1 and the picture part with the file's name and an image/jpeg type.
        Portal.Request post = portal.requests().stream().filter(r -> r.method.equals("POST")).findFirst().get();
        assertTrue(post.url.endsWith("avatar/mchange"));
        for (String part : new String[] {"name=\"device\"", "name=\"gate\"", "33", "name=\"session\"", "S1",
                "name=\"picture\"; filename=\"" + photo.getName() + "\"", "image/jpeg"}) {
            assertTrue(part, post.body.contains(part));
        }
    }

    @Test
    public void settings() throws Exception {
        start();
        click(R.id.ll_cai_dat);
        // Runs what the panel posted on opening before its icons are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_sound_on).getVisibility());
        click(R.id.iv_sound_on);
        click(R.id.iv_vibra_on);
        // Tapping an "on" icon stores "0", and tapping the "off" icon stores "1" again.
        assertEquals("0", CacheJson.getItem(a, "check_sound"));
        assertEquals("0", CacheJson.getItem(a, "check_vibra"));
        click(R.id.iv_sound_off);
        assertEquals("1", CacheJson.getItem(a, "check_sound"));
        // the stored "0" shows vibration off when the panel opens again
        start();
        click(R.id.ll_cai_dat);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, a.findViewById(R.id.iv_vibra_on).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_vibra_off).getVisibility());
    }

    @Test
    public void news() throws Exception {
        // Each item's label goes to the detail text and its linkTo to the ticker; the ticker below
        // shows the linkTo values.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><news><item><label>Nội dung một</label><linkTo>Tin một"
                + "</linkTo></item><item><label>Nội dung hai</label><linkTo>Tin hai</linkTo></item></news>";
        // The same list is answered under both paths.
        portal.answer("static.example/news.xml", xml);
        portal.answer("static.news.example/news.xml", xml);
        ChoiceGameActivity.checkNews = true;
        start();
        ListView titles = a.findViewById(R.id.lv_title_news);
        Lobby.until(() -> titles.getAdapter() != null && text(R.id.tv_tin_tuc).length() > 0);
        // The news panel is the view three levels above the title list.
        assertEquals(View.VISIBLE, ((View) titles.getParent().getParent().getParent()).getVisibility());
        assertEquals(2, titles.getAdapter().getCount());
        assertEquals("Nội dung một", text(R.id.tv_news));
        // Selecting position 1 shows the second item's label in the detail text.
        titles.performItemClick(null, 1, 1);
        assertEquals("Nội dung hai", text(R.id.tv_news));
        // the ticker shows each title for 5 s
        assertEquals("Tin một", text(R.id.tv_tin_tuc));
        // Five seconds on the main looper's clock move the ticker from the first title to the
        // second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("Tin hai", text(R.id.tv_tin_tuc));
        a.findViewById(R.id.iv_close).performClick();
        // After closing, the notice entry opens the same panel again.
        click(R.id.ll_thong_bao);
        assertEquals(View.VISIBLE, ((View) titles.getParent().getParent().getParent()).getVisibility());
    }

    @Test
    public void emptyNewsLeavesTheLooperIdle() throws Exception {
        // A news list with no items.
        portal.answer("static.news.example/news.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><news></news>");
        // created only: a full setup idles the looper, which would never return if the ticker spun
        a = Robolectric.buildActivity(ChoiceGameActivity.class).create().get();
        // Waits up to 100 × 50 ms, i.e. 5 s, for the fetch to reach the portal, then 500 ms more
        // for the reply to be handled.
        for (int i = 0; i < 100 && portal.last("static.news.example/news.xml") == null; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(500);
        // a bounded idle: a ticker that reposts itself with no delay never lets the looper rest
        for (int i = 0; i < 1000 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            // Runs at most 1000 tasks one by one, so a ticker that reposts forever ends the loop
            // instead of hanging, and the assertion below then fails.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue("the news ticker keeps reposting itself", shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void logout() throws Exception {
        start();
        click(R.id.ll_logout);
        // Logging out opens LoginActivity and finishes this screen; a fresh screen's back press
        // also leads to LoginActivity.
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(a.isFinishing());
        start();
        a.onBackPressed();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }
}
