package com.dortarex.testutil;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Plays the HTTP portal: one server on port 80 and one on 443 (certificate target/portal.jks, which the test JVM
 * trusts); the portal's host names map to 127.0.0.1 through src/test/resources/hosts. Answers are set per
 * "host/path" by the test; every request is kept.
 */
public final class Portal {
    /**
     * One logged request: url is host plus path, then "?" and the raw query when there is one;
     * body is the request bytes decoded as UTF-8.
     */
    public static final class Request {
        public final String method, url, body;
        /** Whether it came over TLS (port 443). */
        public final boolean secure;

        Request(String method, String url, String body, boolean secure) {
            this.method = method;
            this.url = url;
            this.body = body;
            this.secure = secure;
        }
    }

    /**
     * The servers are created only once, because ports 80 and 443 can be bound once per JVM.
     */
    private static Portal instance;
    private final Map<String, byte[]> answers = new ConcurrentHashMap<>();
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    /**
     * Content types by key, sent only for keys registered through the three-argument answer; other
     * answers go out without one.
     */
    private final Map<String, String> types = new ConcurrentHashMap<>();

    public static synchronized Portal start() throws Exception {
        if (instance == null) {
            instance = new Portal();
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            KeyStore ks = KeyStore.getInstance("JKS");
            // The file named by the trustStore property also serves as the server's key store, so
            // the certificate presented is one the JVM already trusts.
            try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
                ks.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, "changeit".toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            for (HttpServer s : new HttpServer[] {http, https}) {
                s.createContext("/", instance::handle);
                s.start();
            }
        }
        // Clearing on every call, not only on first creation, keeps one test's answers and logged
        // requests from leaking into the next.
        instance.answers.clear();
        instance.types.clear();
        instance.requests.clear();
        return instance;
    }

    /** What GET or POST of http(s)://hostAndPath (no query) answers from now on. */
    public Portal answer(String hostAndPath, String body) {
        // A later answer for the same key replaces the earlier one. The binary overload leaves any
        // content type already set for that key in place.
        answers.put(hostAndPath, body.getBytes(StandardCharsets.UTF_8));
        return this;
    }

    /** As answer(), sent with this Content-Type (e.g. "application/json; charset=UTF-8"). */
    public Portal answer(String hostAndPath, String body, String contentType) {
        types.put(hostAndPath, contentType);
        return answer(hostAndPath, body);
    }

    /** As answer(), with a binary body (e.g. an image). */
    public Portal answer(String hostAndPath, byte[] body) {
        answers.put(hostAndPath, body);
        return this;
    }

    public List<Request> requests() {
        // A copy, so the caller's list does not change while later requests arrive.
        return new ArrayList<>(requests);
    }

    /** The last request whose URL contains the text, or null. */
    public Request last(String urlPart) {
        // The log is in arrival order, so the scan keeps overwriting found and ends on the newest
        // match.
        Request found = null;
        for (Request r : requests) {
            if (r.url.contains(urlPart)) {
                found = r;
            }
        }
        return found;
    }

    private void handle(HttpExchange ex) throws IOException {
        // The port is stripped from Host, so "static.portal.example:443" and the same name with no
        // port map to the same key.
        String host = ex.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        String key = host + ex.getRequestURI().getPath();
        byte[] in = ex.getRequestBody().readAllBytes();
        requests.add(new Request(ex.getRequestMethod(), key + (ex.getRequestURI().getRawQuery() == null ? ""
                : "?" + ex.getRequestURI().getRawQuery()), new String(in, StandardCharsets.UTF_8),
                ex instanceof HttpsExchange));
        byte[] out = answers.get(key);
        // A path with a trailing slash falls back to the key without it: "host/dir/" is answered
        // by an answer set for "host/dir".
        if (out == null && key.endsWith("/")) {
            out = answers.get(key.substring(0, key.length() - 1));
        }
        // The cookie is added to every response, 404s included.
        ex.getResponseHeaders().add("Set-Cookie", "sid=test-sid; Path=/");
        if (types.containsKey(key)) {
            ex.getResponseHeaders().add("Content-Type", types.get(key));
        }
        // A length of -1 tells the server that no body follows, which matches the 404 case.
        ex.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
        if (out != null) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }
}
