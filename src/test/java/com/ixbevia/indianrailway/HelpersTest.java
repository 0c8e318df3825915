/*
 * Exercises JSONParser, CustomProgressbar, ConnectionDetector and Inter.isNetworkConnected under
 * Robolectric. Each test gets a fresh loopback server from startServer whose answers are fixed by
 * path, so parser results can be checked against known status codes and bodies, and the server is
 * stopped after every test.
 */
package com.ixbevia.indianrailway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixbevia.indianrailway.Add.AddUtils.Inter;
import com.ixbevia.indianrailway.Add.ConnectionDetector;
import com.ixbevia.indianrailway.Add.StartActivity;
import com.ixbevia.indianrailway.Utilities.CustomProgressbar;
import com.ixbevia.indianrailway.Utilities.JSONParser;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    HttpServer server;
    String base;
    /**
     * A field initializer, so JUnit gives each test its own parser built on the Robolectric
     * application.
     */
    JSONParser parser = new JSONParser(RuntimeEnvironment.getApplication());

    /** Echoes method, body and Authorization as JSON; /array, /missing, /empty and /bad answer as named. */
    @Before
    public void startServer() throws Exception {
        // The request body is read fully before any reply, so POST, PUT and DELETE bodies show up
        // in the echo.
        server = Robo.serve(exchange -> {
            String path = exchange.getRequestURI().getPath();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            JSONObject echo = new JSONObject();
            try {
                // String.valueOf turns an absent header into the text null, which is what the POST
                // loop asserts for a call without a token.
                echo.put("method", exchange.getRequestMethod()).put("body", body.toString("UTF-8"))
                        .put("auth", String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")))
                        .put("referer", String.valueOf(exchange.getRequestHeaders().getFirst("Referer")));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // The newline inside the array body lets plainGet check that funSendGET joins lines
            // with no separator, giving [1,2].
            if (path.equals("/array")) Robo.reply(exchange, 200, "[1,\n2]");
            else if (path.equals("/missing")) Robo.reply(exchange, 404, "{}");
            else if (path.equals("/empty")) Robo.reply(exchange, 200, "");
            else if (path.equals("/bad")) Robo.reply(exchange, 200, "not json");
            else Robo.reply(exchange, 200, echo.toString());
        });
        // Robo.serve binds port 0, so the real port is read back from the running server.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void jsonParserSendsEachMethodWithItsFormBody() throws Exception {
        // The last argument becomes the Authorization header, which comes back as auth.
        JSONObject get = parser.getJSONFromUrl(base + "/echo", JSONParser.GET, "Bearer t");
        assertEquals("GET", get.getString("method"));
        assertEquals("Bearer t", get.getString("auth"));
        ContentValues params = new ContentValues();
        // Form encoding turns the space into a plus, so every body-carrying method expects a=1+2.
        params.put("a", "1 2");
        String[] methods = {"POST", "PUT", "DELETE"};
        int[] codes = {JSONParser.POST, JSONParser.PUT, JSONParser.DELETE};
        for (int i = 0; i < 3; i++) {
            JSONObject echo = parser.getJSONFromUrl(base + "/echo", codes[i], params, null);
            assertEquals(methods[i], echo.getString("method"));
            assertEquals("a=1+2", echo.getString("body"));
            assertEquals("null", echo.getString("auth"));
        }
        // A GET sends no body even when parameters are given.
        assertEquals("", parser.getJSONFromUrl(base + "/echo", JSONParser.GET, params, null).getString("body"));
        assertEquals(2, parser.getJSONArrayFromUrl(base + "/array", JSONParser.GET, null).getInt(1));
    }

    @Test
    public void jsonParserGivesNullForAnErrorStatusAndAnEmptyOrMalformedBody() {
        // A 404 yields null even though its body {} is valid JSON, so callers get null for a
        // failed status just as for a bad body.
        assertNull(parser.getResponseString(base + "/missing", JSONParser.GET, null));
        assertNull(parser.getJSONFromUrl(base + "/missing", JSONParser.GET, null));
        assertNull(parser.getJSONFromUrl(base + "/empty", JSONParser.GET, null));
        assertNull(parser.getJSONFromUrl(base + "/bad", JSONParser.GET, null));
        assertNull(parser.getJSONArrayFromUrl(base + "/bad", JSONParser.GET, null));
        // An object body asked for as an array also yields null.
        assertNull(parser.getJSONArrayFromUrl(base + "/echo", JSONParser.GET, null));
    }

    @Test
    public void formPostOverHttpsGivesTheExceptionTextOnFailure() {
        // An http address comes back as ClassCastException text and an unreachable port as
        // ConnectException text; failures are returned as a string rather than thrown.
        assertTrue(parser.funSendGETHTTPS(base + "/echo", "a=1", "r").startsWith("java.lang.ClassCastException"));
        assertTrue(parser.funSendGETHTTPS("https://127.0.0.1:1/", "a=1", "r").startsWith("java.net.ConnectException"));
    }

    @Test
    public void plainGetJoinsTheBodyAndSaysDoneOnFailure() throws Throwable {
        assertEquals("[1,2]", parser.funSendGET(base + "/array", ""));
        // The second argument is sent as Referer; org.json escapes slashes, hence http:\/\/from in
        // the echoed text.
        assertTrue(parser.funSendGET(base + "/echo", "http://from").contains("\"referer\":\"http:\\/\\/from\""));
        // A 404 or a null referer both give Done, while a malformed address gives the exception
        // text.
        assertEquals("Done", parser.funSendGET(base + "/missing", ""));
        assertEquals("Done", parser.funSendGET(base + "/echo", null));
        assertTrue(parser.funSendGET("no address", "").startsWith("java.net.MalformedURLException"));
    }

    @Test
    public void progressBarKeepsOneSpinner() {
        Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Showing again dismisses the first spinner and replaces the static mCustomProgressbar
        // with a new one.
        CustomProgressbar.showProgressBar(activity, true);
        CustomProgressbar first = CustomProgressbar.mCustomProgressbar;
        CustomProgressbar.showProgressBar(activity, null);
        assertFalse(first.isShowing());
        assertTrue(CustomProgressbar.mCustomProgressbar.isShowing());
        CustomProgressbar.hideProgressBar();
        assertFalse(CustomProgressbar.mCustomProgressbar.isShowing());
        // A second hide with nothing showing must not throw.
        CustomProgressbar.hideProgressBar();
        boolean[] dismissed = {false};
        CustomProgressbar.showProgressBar(activity, dialog -> dismissed[0] = true);
        // Pressing back on the dialog calls the listener passed to showProgressBar.
        CustomProgressbar.mCustomProgressbar.onBackPressed();
        assertTrue(dismissed[0]);
    }

    @Test
    public void connectionChecksFollowTheActiveNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric starts with a connected active network, so both checks are true.
        assertTrue(new ConnectionDetector(context).isConnectingToInternet());
        assertTrue(Inter.isNetworkConnected(context));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        assertFalse(new ConnectionDetector(context).isConnectingToInternet());
        // While the network is only connecting, Inter still says connected but ConnectionDetector
        // does not; with no active network both say false.
        assertTrue(Inter.isNetworkConnected(context));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(new ConnectionDetector(context).isConnectingToInternet());
        assertFalse(Inter.isNetworkConnected(context));
    }
}
