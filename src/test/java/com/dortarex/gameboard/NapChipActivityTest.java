/*
 * Tests NapChipActivity under Robolectric, with the Portal and GameServer test helpers answering
 * its web and game-server traffic. setUp seeds a shared starting state before the activity is
 * built: a two-item purchase list, cached T-coin and money, tamtayId 77, checkGoBack, and a
 * connected game server. Each test clicks a top-up entry and checks what goes out. That means
 * client_addchip and client_cashin payloads read back through GameServer.sentD, SMS intents taken
 * from the shadow activity, and the Google Play POST recorded by the portal. The effects shown
 * back in the activity are checked too.
 */
package com.dortarex.gameboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortarex.gamebai.billingutill.IabHelper;
import com.dortarex.gamebai.billingutill.Purchase;
import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.CacheJson;
import com.dortarex.gamebai.util.Constant;
import com.dortarex.gamebai.util.DataController;
import com.dortarex.gamebai.util.JsonUtil;
import com.dortarex.gamebai.view.ListIAPView;
import com.dortarex.gamebai.view.NapChipView;
import com.dortarex.testutil.GameServer;
import com.dortarex.testutil.Lobby;
import com.dortarex.testutil.Portal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import sfs2x.client.util.ByteArray;

@RunWith(RobolectricTestRunner.class)
public class NapChipActivityTest {
    /**
     * The activity under test, built fresh by setUp for every test.
     */
    private NapChipActivity act;
    /**
     * Records HTTP requests the activity makes and serves canned answers, for example the
     * googleplay cash-in reply.
     */
    private Portal portal;

    /** Opened by ChoiceServerActivity after "client_getTcoin_rs": connected, T-coin and profile cached. */
    @Before
    public void setUp() throws Exception {
        // Enters the lobby for game id "TLMN" and keeps the returned portal so later asserts can
        // inspect its requests.
        portal = Lobby.enter(RuntimeEnvironment.getApplication(), "TLMN");
        // Two purchasable items. The in-app test clicks grid position 1, which is chip_2, the same
        // id its test purchase carries.
        DataController.getInstance().setListIAP(JsonUtil.getListIAP(
                "[{\"item_id\":\"chip_1\",\"usd\":\"22000\",\"money\":\"10000\",\"bonus\":\"0\"},"
                        + "{\"item_id\":\"chip_2\",\"usd\":\"110000\",\"money\":\"60000\",\"bonus\":\"10\"}]"));
        // The tcoin value is stored with saveitem and money with setitem. The chip form later
        // shows this as "1500.0" and tv_money shows "5,000" unchanged.
        CacheJson.saveitem(RuntimeEnvironment.getApplication(), "tcoin", "1500");
        CacheJson.setitem(RuntimeEnvironment.getApplication(), "money", "5,000");
        // This id reappears in both SMS bodies ("TT NAP 77", "TT SG/77") and as uid=77 in the
        // Google Play POST.
        Constant.tamtayId = 77;
        // With this flag set, the last test expects back to start ChoiceServerActivity.
        Constant.checkGoBack = true;
        // Connects before the activity is built, so the activity is created against a server that
        // is already connected, as the setUp javadoc describes.
        GameServer.connect();
        act = Robolectric.buildActivity(NapChipActivity.class).setup().get();
    }

    /**
     * Casts the found view to TextView. An id that resolves to another view type fails with a
     * ClassCastException, and a missing id fails with a NullPointerException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void tcoinToChipsAndScratchCards() throws Exception {
        assertEquals("5,000", text(act.getWindow().getDecorView(), R.id.tv_money));
        act.findViewById(R.id.ll_nap_chip).performClick();
        NapChipView form = Lobby.overlay(act, NapChipView.class);
        assertEquals(View.VISIBLE, form.getVisibility());
        // The cached "1500" is expected back as "1500.0", a double rendering of the T-coin amount.
        assertEquals("1500.0", text(form, R.id.txt_cuoc));
        ((EditText) form.findViewById(R.id.txt_cuoc)).setText("200");
        form.getBtnOk().performClick();
        // Index 0 selects the first client_addchip sent. Its payload holds the typed 200 as a
        // double.
        assertEquals(200, GameServer.sentD("client_addchip", 0).readDouble(), 0);
        assertEquals(View.GONE, form.getVisibility());

        // Reopens the same NapChipView instance, so the form reference from the first round stays
        // valid.
        act.findViewById(R.id.ll_nap_chip).performClick();
        ((EditText) form.findViewById(R.id.txt_cuoc)).setText("");
        form.getBtnOk().performClick();
        // An empty amount is still sent, as 0.0, in the second client_addchip (index 1).
        assertEquals(0, GameServer.sentD("client_addchip", 1).readDouble(), 0);

        int[] cards = {R.id.ll_nap_mobifone, R.id.ll_nap_vinaphone, R.id.ll_nap_viettel, R.id.ll_nap_vtc,
                R.id.ll_nap_fpt};
        // Type codes paired by position with the card ids above: mobifone 0, vinaphone 1, viettel
        // 2, vtc 4, fpt 5. No entry here uses 3.
        int[] types = {0, 1, 2, 4, 5};
        for (int i = 0; i < cards.length; i++) {
            act.findViewById(cards[i]).performClick();
            // Card top-ups reuse the chip form but hide its chip-amount panel.
            assertEquals(View.GONE, form.findViewById(R.id.pn_napchip).getVisibility());
            ((EditText) form.findViewById(R.id.txt_code_the)).setText("1234" + i);
            ((EditText) form.findViewById(R.id.txt_seri_the)).setText("5678");
            form.getBtnOk().performClick();
            // The i-th client_cashin carries UTF code, UTF serial, then int type. For i = 2 that
            // is "12342", "5678", 2.
            ByteArray d = GameServer.sentD("client_cashin", i);
            assertEquals("1234" + i, d.readUTF());
            assertEquals("5678", d.readUTF());
            assertEquals(types[i], d.readInt());
        }
        // The header reflects the last card clicked in the loop, FPT.
        assertEquals("NẠP THẺ FPT ONLINE", text(form, R.id.tv_type_the));
    }

    @Test
    public void smsTopUpsUseTheConfiguredNumbersAndSyntax() {
        act.findViewById(R.id.ll_nap_sms).performClick();
        Intent sms = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("8785", sms.getStringExtra("address"));
        // The short-code SMS opens an ACTION_VIEW intent whose body embeds the tamtay id.
        assertEquals("TT NAP 77", sms.getStringExtra("sms_body"));

        act.findViewById(R.id.ll_nap_sms_9029).performClick();
        assertEquals(View.VISIBLE, act.findViewById(R.id.rl_list_provi).getVisibility());
        ListView provinces = act.findViewById(R.id.list_provi);
        // The 9029 option first shows a province list with two entries.
        assertEquals(2, provinces.getAdapter().getCount());
        provinces.performItemClick(null, 1, 1);
        sms = shadowOf(act).getNextStartedActivity();
        assertEquals("9029", sms.getStringExtra("address"));
        // Picking position 1 yields the SG body with the id after a slash, and the list is hidden
        // again.
        assertEquals("TT SG/77", sms.getStringExtra("sms_body"));
        assertEquals(View.GONE, act.findViewById(R.id.rl_list_provi).getVisibility());
    }

    @Test
    public void inAppPurchaseIsConsumedAndPostedOnlyWhenPaid() throws Exception {
        act.findViewById(R.id.ll_the_tin_dung).performClick();
        ListIAPView iap = Lobby.overlay(act, ListIAPView.class);
        GridView items = iap.findViewById(R.id.gv_list_item);
        assertEquals(View.VISIBLE, iap.getVisibility());
        assertEquals(2, items.getAdapter().getCount());
        items.performItemClick(null, 1, 1);
        // No test purchase is set yet, so the purchase fails. The helper waits on a condition that
        // never becomes true, so pending work runs before the asserts.
        Lobby.until(() -> false);
        assertEquals("Đã xảy ra lỗi trong lúc thanh toán! mời bạn hãy làm lại!", ShadowToast.getTextOfLatestToast());
        // A failed purchase posts nothing to the portal and shows no dialog, only the error toast.
        assertNull(portal.last("googleplay"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The portal answer must be registered before the purchase so the POST receives this JSON.
        portal.answer("tcoin.portal.example/cashin/googleplay", "{\"code\":0,\"message\":\"Nap thanh cong\"}");
        // Makes the billing helper report a paid purchase of chip_2 with signature "sig".
        IabHelper.setTestPurchase(new Purchase(null, "{\"productId\":\"chip_2\"}", "sig"));
        items.performItemClick(null, 1, 1);
        Lobby.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Nap thanh cong", shadowOf(done).getMessage().toString());
        Portal.Request post = portal.last("googleplay");
        assertEquals("POST", post.method);
        // The order JSON is URL-encoded into order_data. For example, {"productId":"chip_2"}
        // becomes %7B%22productId%22%3A%22chip_2%22%7D.
        assertTrue(post.body, post.body.startsWith("uid=77&aid=4&order_data=%7B%22productId%22%3A%22chip_2%22%7D"));
        assertTrue(post.body.endsWith("&signature=sig"));
        // A successful cash-in is followed by exactly one info_player request, which refreshes the
        // balance.
        assertEquals(1, GameServer.sent("info_player").size());
        GameServer.reply("info_player_rs", "bob", 65000.0, 0, 0, 0, 0, 77, 3, 0);
        // The money in the info_player_rs reply, 65000.0, is shown with a grouping separator.
        assertEquals("65,000", text(act.getWindow().getDecorView(), R.id.tv_money));

        // Back from this screen starts ChoiceServerActivity.
        act.onBackPressed();
        assertEquals(ChoiceServerActivity.class.getName(),
                shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }
}
