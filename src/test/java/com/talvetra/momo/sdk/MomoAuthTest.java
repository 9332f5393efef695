/*
 * Tests the sign-in SDK end to end against a local GameServer, started once per class with one app
 * id and secret registered. HostActivity plays the calling app: signIn builds a MomoAuthHandler
 * and calls authorize. The test captures the MomoAuthActivity intent that authorize starts and
 * runs that page. It then acts as the browser by fetching the authorize URL and handing the
 * redirect to the page's WebViewClient. Finally it passes the page's result back to the host,
 * whose onActivityResult forwards it to authorizeCallBack. The listener methods append a token, an
 * error message or "cancelled" to results. The last test calls MomoAuthApi directly.
 */
package com.talvetra.momo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cd.eate.ktv.R;
import com.talvetra.momo.sdk.auth.activity.MomoAuthActivity;
import com.talvetra.momo.sdk.exception.MomoAuthException;
import com.talvetra.momo.sdk.openapi.MomoAuthApi;
import com.talvetra.momo.sdk.openapi.MomoAuthHandler;
import com.talvetra.momo.sdk.openapi.MomoAuthInfo;
import com.talvetra.momo.sdk.openapi.MomoAuthListener;
import com.talvetra.momo.sdk.openapi.MomoTokenInfo;

import org.cocos2dx.lua.ProjectConfig;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class MomoAuthTest {
    private static GameServer server;
    /**
     * This redirect URI is passed in the auth info and is expected back as the redirect_uri
     * parameter of the authorize URL.
     */
    private static final String REDIRECT = "ktvgame://momo-auth";

    /** A host activity as the README shows it: it signs in and hands its results to the handler. */
    public static class HostActivity extends Activity implements MomoAuthListener {
        MomoAuthHandler handler;
        final List<Object> results = new ArrayList<>();

        void signIn(String appSecret) {
            // The app id "ktv-app" matches the entry written to the server's properties file, so
            // only the secret decides whether the app check passes.
            handler = new MomoAuthHandler(this, new MomoAuthInfo("ktv-app", appSecret, REDIRECT, "auth_user", ""));
            handler.authorize(this);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Every result goes to the handler, and the tests deliver results with
            // MomoAuthHandler.REQUEST_CODE.
            handler.authorizeCallBack(requestCode, resultCode, data);
        }

        public void onMomoAuthComplete(Bundle values) {
            MomoTokenInfo token = new MomoTokenInfo();
            // Copies the completion bundle into a token object, so tests can read its fields.
            token.fromBundle(values);
            results.add(token);
        }

        public void onMomoAuthException(MomoAuthException e) {
            results.add(e.getMessage());
        }

        public void onMomoAuthCanceld() {
            results.add("cancelled");
        }
    }

    private HostActivity host;

    @BeforeClass
    public static void startServer() throws Exception {
        // A temporary data folder holds the properties file that maps the app id to its secret.
        File data = Files.createTempDirectory("server").toFile();
        Files.writeString(new File(data, "momo_apps.properties").toPath(), "ktv-app=ktv-secret\n");
        server = GameServer.start(data, 0);
        // Publishes the server's host under ProjectConfig.HOST_PROPERTY. The authorize URL
        // asserted later is built on this host.
        System.setProperty(ProjectConfig.HOST_PROPERTY, server.host());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void openHost() {
        // no sign-in client app on this device: authorize falls back to the web page
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        host = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    /** Signs in on the web page and hands the page's result back to the host. */
    private MomoAuthActivity openAuthPage(String appSecret) {
        host.signIn(appSecret);
        // authorize started the page for a result. Building the page from that same intent gives
        // it the extras the handler set.
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(MomoAuthActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(MomoAuthActivity.class, started).setup().get();
    }

    private void finishAndReturn(MomoAuthActivity page) throws InterruptedException {
        // Polls up to 400 times, 25 ms apart (about ten seconds), idling the main looper each
        // round. This lets the page's asynchronous work finish it.
        for (int i = 0; i < 400 && !page.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(page.isFinishing());
        // Delivers the page's result code and intent to the host as its activity result, with the
        // page's own start intent as the original request.
        shadowOf(host).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    /** Plays the browser: the authorize page's redirect. */
    private static String redirectOf(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the 302 status and its Location header can be read
        // directly.
        c.setInstanceFollowRedirects(false);
        assertEquals(302, c.getResponseCode());
        return c.getHeaderField("Location");
    }

    @Test
    public void webSignInGivesTheListenerAToken() throws Exception {
        MomoAuthActivity page = openAuthPage("ktv-secret");
        WebView web = page.findViewById(R.id.momo_sdk_webview);
        // The page's WebView is set never to allow mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        Uri loaded = Uri.parse(shadowOf(web).getLastLoadedUrl());
        // Stripping the query leaves the base URL, which must point at the local server.
        assertEquals("http://" + server.host() + "/oauth/authorize", loaded.buildUpon().clearQuery().build().toString());
        assertEquals("ktv-app", loaded.getQueryParameter("client_id"));
        assertEquals(REDIRECT, loaded.getQueryParameter("redirect_uri"));

        String location = redirectOf(loaded.toString());
        // true means the page handles the redirect itself, which leads it to finish with the
        // result.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, location));
        finishAndReturn(page);

        assertEquals(1, host.results.size());
        MomoTokenInfo token = (MomoTokenInfo) host.results.get(0);
        // The local server issues tokens prefixed "T-" with a lifetime of 7200, and it echoes the
        // requested scope.
        assertTrue(token.accessToken.startsWith("T-"));
        assertEquals(7200, token.expiresIn);
        assertEquals("auth_user", token.scope);
    }

    @Test
    public void wrongSecretEndsInOneException() throws Exception {
        // With a wrong secret, the page finishes without any redirect, and the host receives
        // exactly one message, the server's app-check error.
        finishAndReturn(openAuthPage("not-the-secret"));
        assertEquals(List.of("应用校验失败"), host.results);
    }

    @Test
    public void backOrAPageEndedWithoutResultCancels() throws Exception {
        MomoAuthActivity page = openAuthPage("ktv-secret");
        // The back key finishes the page and yields the first "cancelled". The bare
        // RESULT_CANCELED below, which carries no data, yields the second.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        finishAndReturn(page);
        host.handler.authorizeCallBack(MomoAuthHandler.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("cancelled", "cancelled"), host.results);
    }

    @Test
    public void apiChecksTheAppAndTradesACode() throws Exception {
        MomoAuthApi api = new MomoAuthApi();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        api.checkAppInfo("ktv-app", "ktv-secret", pkg, "");
        try {
            // A wrong secret makes checkAppInfo throw IOException, while the correct secret above
            // returns normally.
            api.checkAppInfo("ktv-app", "wrong", pkg, "");
            fail("a wrong secret passed the app check");
        } catch (IOException expected) {
        }
        // Fetches the authorize URL directly with the client id, scope and encoded redirect URI,
        // reads code from the redirect, and trades it for a token with auth.
        String code = Uri.parse(redirectOf(ProjectConfig.MOMO_AUTH_HOST + "/oauth/authorize?client_id=ktv-app&scope=auth_user&redirect_uri="
                + Uri.encode(REDIRECT))).getQueryParameter("code");
        MomoTokenInfo token = api.auth("ktv-app", "ktv-secret", code);
        assertTrue(token.accessToken.startsWith("T-"));
        assertEquals("auth_user", token.scope);
    }
}
