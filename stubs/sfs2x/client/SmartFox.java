// Stand-in for the SmartFoxServer 2X client API: SmartFox keeps listeners per event type and dispatches events to them.
// connect() makes a real TCP connection on a background thread and reports "connection"{success}; nothing is written on
// the socket and no server protocol is rebuilt: tests play the server through dispatchEvent and read getSentRequests.
package sfs2x.client;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.smartfoxserver.v2.exceptions.SFSException;

import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.IEventListener;
import sfs2x.client.entities.Room;
import sfs2x.client.entities.User;
import sfs2x.client.requests.IRequest;
import sfs2x.client.requests.LoginRequest;

public class SmartFox {
	private static final int CONNECT_TIMEOUT_MS = 5000;

	private final Map<String, List<IEventListener>> listeners = new ConcurrentHashMap<>();
	private final List<IRequest> sent = new CopyOnWriteArrayList<>();
	private volatile Socket socket;
	private volatile User mySelf;
	private volatile Room lastJoinedRoom;
	private volatile String currentZone;
	private volatile String loginZone;

	public SmartFox(boolean debug) {
	}

	public void addEventListener(String type, IEventListener listener) {
		listeners.computeIfAbsent(type, k -> new CopyOnWriteArrayList<>()).add(listener);
	}

	public void removeAllEventListeners() {
		listeners.clear();
	}

	public void connect(final String host, final int port) {
		if (isConnected()) {
			return;
		}
		Thread t = new Thread(() -> {
			Socket s = new Socket();
			try {
				s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
			} catch (IOException | IllegalArgumentException e) {
				close(s);
				fire("connection", "success", Boolean.FALSE);
				return;
			}
			socket = s;
			fire("connection", "success", Boolean.TRUE);
			try {
				InputStream in = s.getInputStream();
				while (in.read() != -1) {
					// only watching for the server closing the connection
				}
			} catch (IOException e) {
				// closed
			}
			if (drop(s)) {
				fire("connectionLost", "reason", "unknown");
			}
		}, "SmartFox connection");
		t.setDaemon(true);
		t.start();
	}

	public boolean isConnected() {
		return socket != null;
	}

	public void disconnect() {
		if (drop(socket)) {
			fire("connectionLost", "reason", "manual");
		}
	}

	public void send(IRequest request) {
		if (request instanceof LoginRequest) {
			loginZone = ((LoginRequest) request).getZoneName();
		}
		sent.add(request);
	}

	public User getMySelf() {
		return mySelf;
	}

	public Room getLastJoinedRoom() {
		return lastJoinedRoom;
	}

	public String getCurrentZone() {
		return currentZone;
	}

	/** Requests passed to send(), oldest first (for tests playing the server). */
	public List<IRequest> getSentRequests() {
		return new ArrayList<>(sent);
	}

	/** Delivers an event to the listeners of its type; "login" and "roomJoin" also set the session state. */
	public void dispatchEvent(BaseEvent event) throws SFSException {
		Map<String, Object> args = event.getArguments();
		if ("login".equals(event.getType())) {
			mySelf = (User) args.get("user");
			currentZone = args.containsKey("zone") ? (String) args.get("zone") : loginZone;
		} else if ("roomJoin".equals(event.getType())) {
			lastJoinedRoom = (Room) args.get("room");
		}
		List<IEventListener> list = listeners.get(event.getType());
		if (list != null) {
			for (IEventListener l : list) {
				l.dispatch(event);
			}
		}
	}

	private void fire(String type, String key, Object value) {
		Map<String, Object> args = new HashMap<>();
		args.put(key, value);
		try {
			dispatchEvent(new BaseEvent(type, args));
		} catch (SFSException e) {
			e.printStackTrace();
		}
	}

	private synchronized boolean drop(Socket s) {
		if (s == null || socket != s) {
			return false;
		}
		socket = null;
		close(s);
		return true;
	}

	private static void close(Socket s) {
		try {
			s.close();
		} catch (IOException e) {
			// already closed
		}
	}
}
