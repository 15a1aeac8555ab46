/*
 * Gives the chess-board tests their shared setup and helpers. Each test starts with a fresh portal
 * and a client connected to the game server; open() then stores the prefs a table join leaves and
 * builds the board activity. Server pushes are built by sfs() and delivered through server(),
 * which idles the main looper so the board has handled them before the test looks, and lastSent()
 * reads what the board sent back. The other helpers find sprites, texts, pieces and suggestion
 * markers by walking the board's root entity or its arrays, and dropBoard() unhooks the board from
 * the shared event manager after each test.
 */
package com.dortarex.gameboard;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.dortarex.couptt.BaseGame;
import com.dortarex.couptt.chinesechess.Display;
import com.dortarex.couptt.chinesechess.PieceView;
import com.dortarex.couptt.data.DataMgr;
import com.dortarex.couptt.libs.timer.HandleTimer;
import com.dortarex.couptt.smartfox.SFSEventMgr;
import com.dortarex.gamebai.util.CacheJson;
import com.dortarex.gamebai.util.SFSController;
import com.dortarex.testutil.GameServer;
import com.dortarex.testutil.Lobby;
import com.dortarex.testutil.Portal;
import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSArray;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.text.Text;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sfs2x.client.requests.ExtensionRequest;

/** Shared steps of the Cờ Tướng / Cờ Úp board tests: the table join, the server, touches and time. */
@Config(qualifiers = "w1024dp-h600dp-land")
abstract class ChessBoardTestBase {
    /**
     * The user names of the two seats: ownerWithGuest joins as ME, the red owner, and seats OTHER
     * as the guest.
     */
    static final String ME = "me", OTHER = "other";
    BaseGame board;

    @Before
    public void freshSession() throws Exception {
        Portal.start();
        SFSController.setSFSClient();
        // The timer is a process-wide singleton, so updates a board from an earlier test
        // registered are dropped before this test's board opens.
        HandleTimer.getInstance().removeAllUpdate();
        // The lobby left the shared client connected to the game server.
        assertTrue(GameServer.connect().isConnected());
    }

    @After
    public void dropBoard() {
        // Skipped when the test never opened a board.
        if (board != null) {
            // The event manager is a singleton that outlives the activity. Without these removals,
            // a later test's server events would also reach this board and its board view.
            SFSEventMgr.getInstance().removeEventListener(board);
            SFSEventMgr.getInstance().removeEventListener(board.boardView);
        }
    }

    /** What ChoiceRoomActivity.joinTable stores before it starts the board, then the board itself. */
    <T extends BaseGame> T open(Class<T> cls, String zone, int idZone, boolean mod) {
        Context app = RuntimeEnvironment.getApplication();
        // The zone and room go into DataMgr's board info as well as into the stored prefs, so both
        // places a join fills agree.
        DataMgr.getInstance().getBoardInfo().serverName = zone;
        DataMgr.getInstance().getBoardInfo().roomName = "g1b5";
        // idZone and mod are stored as strings: open(cls, "z", 3, true) stores "3" and "true".
        Lobby.table(app, "g1b5", null, zone, "" + idZone, "" + mod, zone);
        // Saved earlier by the login and the server choice.
        CacheJson.saveitem(app, "check_sound", "1");
        CacheJson.saveitem(app, "tamtayId", "77");
        // setup() runs the activity through create, start and resume, and idle() then drains what
        // those posted.
        T b = Robolectric.buildActivity(cls).setup().get();
        board = b;
        idle();
        return b;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void pass(long millis) {
        // Moves the main looper's clock forward and runs every task that falls due in that span,
        // so pass(1000) fires a one-second delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** An SFSObject from key/value pairs, each value put with the type it has. */
    static ISFSObject sfs(Object... kv) {
        SFSObject o = new SFSObject();
        // Reads two entries at a time, so kv needs String keys at even positions; an odd count
        // fails on kv[i + 1] with ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            // The put is chosen by the boxed type, so 5 goes in as an int, 5L as a long and 5.0 as
            // a double. Anything unmatched falls to putIntArray, where a value that is not a
            // Collection<Integer> fails with ClassCastException.
            if (v instanceof Integer) o.putInt(k, (Integer) v);
            else if (v instanceof Boolean) o.putBool(k, (Boolean) v);
            else if (v instanceof Double) o.putDouble(k, (Double) v);
            else if (v instanceof Long) o.putLong(k, (Long) v);
            else if (v instanceof String) o.putUtfString(k, (String) v);
            else if (v instanceof byte[]) o.putByteArray(k, (byte[]) v);
            else if (v instanceof ISFSObject) o.putSFSObject(k, (ISFSObject) v);
            else if (v instanceof ISFSArray) o.putSFSArray(k, (ISFSArray) v);
            else o.putIntArray(k, (Collection<Integer>) v);
        }
        return o;
    }

    static ISFSArray array(ISFSObject... items) {
        // Items keep the order they are given in.
        SFSArray a = new SFSArray();
        for (ISFSObject o : items) {
            a.addSFSObject(o);
        }
        return a;
    }

    static ISFSObject user(String name, int id, double money) {
        // tamtayID is id + 100, so user(ME, 1, ...) carries 101, the same value the owner's own
        // join record sends.
        return sfs("UserName", name, "tamtayID", id + 100, "Money", money, "Exp", 450, "Id", id, "Win", 2,
                "Total", 3);
    }

    /** The server's extension response; every response carries "d" (empty unless given). */
    static void server(String cmd, Object... kv) throws Exception {
        ISFSObject params = sfs(kv);
        // A "d" passed in by the test is kept; otherwise an empty byte array is added.
        if (!params.containsKey("d")) {
            params.putByteArray("d", new byte[0]);
        }
        GameServer.event("extensionResponse", "cmd", cmd, "params", params);
        // Idling after the event lets the board's handlers run before the caller asserts.
        idle();
    }

    static ISFSObject lastSent(String cmd) {
        List<ExtensionRequest> s = GameServer.sent(cmd);
        // Fails with "<cmd> sent" when nothing was sent; otherwise returns the params of the most
        // recent request.
        assertTrue(cmd + " sent", !s.isEmpty());
        return s.get(s.size() - 1).getParams();
    }

    /** Joins as the red owner, then the guest sits down (the server names us Owner). */
    void ownerWithGuest(Object... boardKeys) throws Exception {
        // The first JOIN_ROOM carries the owner's own fields flat. The second, with Room_Owner
        // false, carries both players as nested Self and Owner records, built by user(). boardKeys
        // comes first in both.
        server("JOIN_ROOM", concat(boardKeys, "Room_Owner", true, "UserName", ME, "tamtayID", 101, "Money", 500000.0,
                "Exp", 450, "Id", 1, "Win", 2, "Total", 3));
        server("JOIN_ROOM", concat(boardKeys, "Room_Owner", false, "TurnTime", 60, "Self", user(OTHER, 2, 300000.0),
                "Owner", user(ME, 1, 500000.0)));
    }

    static Object[] concat(Object[] a, Object... b) {
        // Appends b after a: a of length 2 and b of length 4 give an array of 6 with a's entries
        // first.
        Object[] r = new Object[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    /** Touches an engine sprite at its centre, in scene coordinates (down, then up). */
    void touch(RectangularShape s) {
        Lobby.tap(board.mScene, s);
    }

    /** The sprites on the board of the given size (buttons, banners), newest last. */
    List<RectangularShape> onBoard(int w, int h) {
        List<RectangularShape> found = new ArrayList<>();
        // Width and height must match exactly, and matches come back in the root's child order.
        for (int i = 0; i < board.root.getChildCount(); i++) {
            IEntity e = board.root.getChildByIndex(i);
            if (e instanceof RectangularShape && ((RectangularShape) e).getWidth() == w
                    && ((RectangularShape) e).getHeight() == h) {
                found.add((RectangularShape) e);
            }
        }
        return found;
    }

    /** The start (btn_batdau) or ready (btn_sansang) button. */
    RectangularShape startButton() {
        // 214 by 133 is the size this looks for; the last match is returned, and null when none is
        // on the board.
        List<RectangularShape> b = onBoard(214, 133);
        return b.isEmpty() ? null : b.get(b.size() - 1);
    }

    /** Counter texts shown on the board ("x1" ...). */
    List<String> counters() {
        List<String> t = new ArrayList<>();
        for (int i = 0; i < board.root.getChildCount(); i++) {
            // Only Text children are read, and each string is trimmed.
            if (board.root.getChildByIndex(i) instanceof Text) {
                t.add(((Text) board.root.getChildByIndex(i)).getText().toString().trim());
            }
        }
        return t;
    }

    PieceView piece(int id) {
        for (PieceView p : board.pieces) {
            // Null slots in the pieces array are skipped; the result is null when no piece has
            // that id.
            if (p != null && p.iDPiece == id) {
                return p;
            }
        }
        return null;
    }

    PieceView pieceAt(int x, int y) {
        return board.getPieceAt(x, y);
    }

    /** The suggestion markers now shown. */
    List<AnimatedSprite> markers() {
        List<AnimatedSprite> m = new ArrayList<>();
        for (AnimatedSprite s : board.arraySuggestSprite) {
            // A marker counts as shown only while it has a parent; sprites detached from the scene
            // stay in the array.
            if (s != null && s.getParent() != null) {
                m.add(s);
            }
        }
        return m;
    }

    AnimatedSprite marker(int x, int y) {
        Display d = board.display[x][y];
        for (AnimatedSprite s : markers()) {
            // Positions are compared after truncating to int, so sub-pixel differences between a
            // marker and its display cell still match. Returns null when no shown marker sits on
            // that cell.
            if ((int) s.getX() == (int) d.getX() && (int) s.getY() == (int) d.getY()) {
                return s;
            }
        }
        return null;
    }
}
