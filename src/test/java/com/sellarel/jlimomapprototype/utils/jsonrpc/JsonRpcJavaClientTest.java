/*
 * Runs the JSON-RPC client against a real HTTP server on a free local port. Before each test, the
 * server's URL and an auth token are passed to Config through system properties, and they are
 * cleared afterwards. The server records the last request body, waits delayMs, then answers with
 * the current status and reply fields, which each test sets before calling. The call helper sends
 * a GetProfileInfo request and idles the main looper until the callback fills data or error. Each
 * test then checks either the parsed result or the error code: -1 for a result without data or a
 * failed HTTP status, and -3 for a timeout.
 */
package com.sellarel.jlimomapprototype.utils.jsonrpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.ws.obj.param.Ws_GetProfileInfoParam;
import com.sellarel.ws.obj.profile.Ws_Profile;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * The JSON-RPC client against a server on this machine, reached through the server URL setting.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonRpcJavaClientTest {

    private HttpServer server;
    /**
     * These fields are volatile because the server handler runs on the HttpServer's own thread
     * while the test thread writes and reads them.
     */
    private volatile int status;
    private volatile String reply;
    private volatile long delayMs;
    private volatile String lastRequest;

    /**
     * Set by the callback in call(); whichever is filled first ends its wait.
     */
    private Object data;
    private JsonRpcException error;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the server
        // URL; a backlog of 0 means the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            lastRequest = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            try {
                // delayMs starts at 0, so only the timeout test makes the handler wait.
                Thread.sleep(delayMs);
            } catch (InterruptedException ignored) {
            }
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            // The content length is the byte count of the UTF-8 reply, which can differ from its
            // character count.
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            } catch (Exception ignored) {
                // the client may have given up
            }
        });
        server.start();
        System.setProperty(Config.SERVER_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        System.setProperty(Config.AUTH_TOKEN_PROPERTY, "token-1");
        // Every test starts with status 200; the HTTP failure test overrides it.
        status = 200;
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty(Config.SERVER_URL_PROPERTY);
        System.clearProperty(Config.AUTH_TOKEN_PROPERTY);
    }

    @Test
    public void callIsSentAndItsResultParsed() throws Exception {
        reply = "{\"results\":[{\"data\":{\"custId\":11,\"nameFirst\":\"Ann\"}}]}";
        call(new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl()));

        JSONObject request = new JSONObject(lastRequest);
        JSONObject sent = request.getJSONArray("calls").getJSONObject(0);
        assertEquals("GetProfileInfo", sent.getString("method"));
        // The params are sent as a JSON string, so they are parsed a second time to read custId
        // 11.
        assertEquals(11, new JSONObject(sent.getString("params")).getInt("custId"));
        assertEquals("token-1", request.getString("authToken"));
        assertEquals("android", request.getString("client"));

        Ws_Profile profile = GsonUtils.fromJson(data.toString(), Ws_Profile.class);
        assertEquals("Ann", profile.getNameFirst());
        assertTrue(profile.getError() == null || profile.getError().isEmpty());
    }

    @Test
    public void errorInsideTheResultReachesTheCaller() throws Exception {
        // An error inside the data object still arrives through onSuccess; the error travels
        // inside the parsed profile.
        reply = "{\"results\":[{\"data\":{\"error\":\"Profile not found\",\"errorType\":\"UNKNOWN\"}}]}";
        call(new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl()));
        assertEquals("Profile not found", GsonUtils.fromJson(data.toString(), Ws_Profile.class).getError());
    }

    @Test
    public void resultWithoutDataIsAnError() throws Exception {
        reply = "{\"results\":[{\"error\":7,\"message\":\"failed\"}]}";
        call(new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl()));
        // The reply's own code 7 is not passed through; the client reports -1.
        assertEquals(-1, error.getCode());
    }

    @Test
    public void failedHttpStatusIsNoConnection() throws Exception {
        status = 500;
        reply = "oops";
        call(new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl()));
        assertEquals(-1, error.getCode());
    }

    @Test
    public void slowServerTimesOut() throws Exception {
        delayMs = 1500;
        reply = "{\"results\":[{\"data\":{}}]}";
        // With the third argument at 300 against the server's 1500 ms delay, the call must end
        // with code -3.
        call(new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl(), 300, 0));
        assertEquals(-3, error.getCode());
    }

    private void call(JsonRpcJavaClient client) throws Exception {
        JSONObject params = new JSONObject();
        params.put("params", GsonUtils.toJson(new Ws_GetProfileInfoParam("device-1", 11)));
        client.call("GetProfileInfo", params, new JsonRpcClient.Callback() {
            @Override
            public void onSuccess(Object result) {
                data = result;
            }

            @Override
            public void onError(JsonRpcException caught) {
                error = caught;
            }
        });
        // Waits up to 10 s, idling the main looper on each round so callbacks posted there run,
        // and sleeping 10 ms so the client's background work can progress.
        long end = System.currentTimeMillis() + 10000;
        while (data == null && error == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails if neither callback ran in time.
        assertNotNull("no callback", data != null ? data : error);
    }
}
