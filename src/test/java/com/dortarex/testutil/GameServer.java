package com.dortarex.testutil;

import android.os.Looper;

import com.dortarex.gamebai.util.SFSController;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sfs2x.client.SmartFox;
import sfs2x.client.core.BaseEvent;
import sfs2x.client.entities.SFSUser;
import sfs2x.client.requests.ExtensionRequest;
import sfs2x.client.requests.IRequest;
import sfs2x.client.util.ByteArray;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the SmartFox game server: a TCP listener on 127.0.0.1 that the client stand-in connects to, and the events
 * and "d" payloads the client reads, dispatched to the shared client.
 */
public final class GameServer {
    private static ServerSocket listener;
    private static final List<Socket> clients = new ArrayList<>();

    /** The port of the local listener (started on first use). */
    public static synchronized int port() throws IOException {
        if (listener == null) {
            listener = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            Thread t = new Thread(() -> {
                try {
                    while (true) {
                        Socket s = listener.accept();
                        synchronized (clients) {
                            clients.add(s);
                        }
                    }
                } catch (IOException e) {
                    // closed
                }
            }, "game server");
            t.setDaemon(true);
            t.start();
        }
        return listener.getLocalPort();
    }

    /** Connects the shared client to the listener, as the lobby leaves it, and waits for the connection. */
    public static SmartFox connect() throws Exception {
        SmartFox sfs = SFSController.getSFSClient();
        sfs.connect("127.0.0.1", port());
        Lobby.until(sfs::isConnected);
        return sfs;
    }

    /** connect(), then the server logs the client in as user id/name (me). */
    public static SmartFox login(int id, String name) throws Exception {
        SmartFox sfs = connect();
        event("login", "user", new SFSUser(id, name, true));
        return sfs;
    }

    /** Dispatches an event with the given argument pairs to the shared client. */
    public static void event(String type, Object... keysAndValues) throws Exception {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            args.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        SFSController.getSFSClient().dispatchEvent(new BaseEvent(type, args));
    }

    /** An extensionResponse for cmd whose params carry d(values)'s bytes under "d"; then runs the main Looper. */
    public static void reply(String cmd, Object... values) throws Exception {
        ISFSObject params = new SFSObject();
        params.putByteArray("d", d(values).getBytes());
        event("extensionResponse", "cmd", cmd, "params", params);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A "d" payload: String as UTF, Integer, Short, Double, Boolean, byte[] as is (a nested block's bytes), Object[]
     * spliced in.
     */
    public static ByteArray d(Object... values) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        write(new DataOutputStream(bytes), values);
        return new ByteArray(bytes.toByteArray());
    }

    private static void write(DataOutputStream out, Object[] values) throws IOException {
        for (Object v : values) {
            if (v instanceof Object[]) {
                write(out, (Object[]) v);
            } else if (v instanceof String) {
                byte[] utf = ((String) v).getBytes(StandardCharsets.UTF_8);
                out.writeShort(utf.length);
                out.write(utf);
            } else if (v instanceof Integer) {
                out.writeInt((Integer) v);
            } else if (v instanceof Short) {
                out.writeShort((Short) v);
            } else if (v instanceof Double) {
                out.writeDouble((Double) v);
            } else if (v instanceof Boolean) {
                out.writeBoolean((Boolean) v);
            } else {
                out.write((byte[]) v);
            }
        }
    }

    /** The extension requests the client sent, oldest first. */
    public static List<ExtensionRequest> sent(String cmd) {
        List<ExtensionRequest> found = new ArrayList<>();
        for (IRequest r : SFSController.getSFSClient().getSentRequests()) {
            if (r instanceof ExtensionRequest && ((ExtensionRequest) r).getCommand().equals(cmd)) {
                found.add((ExtensionRequest) r);
            }
        }
        return found;
    }

    /** The "d" of the i-th request sent with cmd (i < 0 counts from the last). */
    public static ByteArray sentD(String cmd, int i) {
        List<ExtensionRequest> list = sent(cmd);
        return new ByteArray(list.get(i < 0 ? list.size() + i : i).getParams().getByteArray("d"));
    }
}
