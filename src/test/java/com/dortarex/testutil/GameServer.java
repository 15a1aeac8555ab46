package com.dortarex.testutil;

import com.dortarex.gamebai.util.SFSController;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sfs2x.client.core.BaseEvent;
import sfs2x.client.requests.ExtensionRequest;
import sfs2x.client.requests.IRequest;
import sfs2x.client.util.ByteArray;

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

    /** Dispatches an event with the given argument pairs to the shared client. */
    public static void event(String type, Object... keysAndValues) throws Exception {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            args.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        SFSController.getSFSClient().dispatchEvent(new BaseEvent(type, args));
    }

    /** An extensionResponse for cmd whose params carry the payload's bytes under "d". */
    public static void reply(String cmd, ByteArray d) throws Exception {
        ISFSObject params = new SFSObject();
        params.putByteArray("d", d.getBytes());
        event("extensionResponse", "cmd", cmd, "params", params);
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
}
