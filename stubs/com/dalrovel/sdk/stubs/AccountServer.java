package com.dalrovel.sdk.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the game's account server, for tests and the example: an HTTP server on loopback,
 * on a port chosen at start. It answers the SDK's guest login (/guest_login?device_id=...) and
 * push-token registration (/push_token?aid=...&amp;token=...).
 */
public class AccountServer {

    private final HttpServer mServer;
    private final Map<String, String> mAccounts = new HashMap<>();
    private final Map<String, String> mTokens = new HashMap<>();

    private AccountServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/guest_login", exchange -> answer(exchange, guestLogin(query(exchange).get("device_id"))));
        mServer.createContext("/push_token", exchange -> {
            Map<String, String> args = query(exchange);
            answer(exchange, pushToken(args.get("aid"), args.get("token")));
        });
    }

    public static AccountServer start() throws IOException {
        AccountServer server = new AccountServer();
        server.mServer.start();
        return server;
    }

    /** The address that a game gives XlAccountAPI.setServerURL. */
    public String getURL() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public synchronized String getToken(String aid) {
        return mTokens.get(aid);
    }

    public void stop() {
        mServer.stop(0);
    }

    private synchronized String guestLogin(String deviceId) {
        if (deviceId == null || deviceId.isEmpty()) {
            return "{\"status\":\"0\"}";
        }
        String aid = mAccounts.get(deviceId);
        if (aid == null) {
            aid = String.valueOf(10001 + mAccounts.size());
            mAccounts.put(deviceId, aid);
        }
        return "{\"status\":\"1\",\"aid\":\"" + aid + "\"}";
    }

    private synchronized String pushToken(String aid, String token) {
        if (aid == null || aid.isEmpty()) {
            return "{\"status\":\"0\"}";
        }
        mTokens.put(aid, token == null ? "" : token);
        return "{\"status\":\"1\"}";
    }

    private static Map<String, String> query(HttpExchange exchange) throws UnsupportedEncodingException {
        Map<String, String> args = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    args.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return args;
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
