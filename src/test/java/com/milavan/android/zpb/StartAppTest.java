/*
 * Boots the real application from the manifest and walks one user journey: the splash with the
 * privacy consent, the start-up registrations, the sign-in screen, a failed sign-in, a retry
 * against a local HTTP back-end, then home and the IM sign-in. Each screen is reached by taking
 * the last started intent and building its activity (next). The main looper is idled after each
 * step because the app posts its work. The back-end is a com.sun HttpServer on a free port, and
 * its address reaches the app through the mtop.gateway system property. clearSettings removes that
 * property and the app-key property and stops the server, and show draws each screen to a bitmap
 * saved under target/screens.
 */
package com.milavan.android.zpb;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.view.View;
import android.widget.EditText;

import com.milavan.android.login.activity.SplashActivity;
import com.milavan.tmsx.middleware.AppTestSupport;
import com.taobao.android.weex_framework.MUSEngine;
import com.taobao.weex.WXSDKEngine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.milavan.android.impaas.IMInner;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its users do: CApplication from the manifest, then the launcher. The test plays
 * the user's part (accepting the privacy consent) and prints each screen, saving it as a PNG in
 * target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The IM SDK's native libraries are not here: Robolectric drops System.loadLibrary in IM's classes.
@Config(instrumentedPackages = "com.milavan.android.impaas")
public class StartAppTest {

    /**
     * System properties outlive the test, so both are cleared; the server is stopped at once, with
     * a delay of 0.
     */
    @After
    public void clearSettings() {
        System.clearProperty("mtop.gateway");
        System.clearProperty("securityguard.appkey.0");
        // backEnd is set only by startBackEnd, so it stays null if the test fails earlier.
        if (backEnd != null) {
            backEnd.stop(0);
        }
    }

    /**
     * One journey, since the app keeps its state in statics across a run: the consent, the
     * start-up, the sign-in screen; a sign-in with no back-end fails with the app's own message and
     * the app keeps running; with a back-end on this machine, "retry" signs in and opens home.
     */
    @Test
    public void launcherConsentStartUpSignInHome() throws Exception {
        // Set before the launcher runs so that start-up finds an app key; it is cleared again
        // after the test.
        System.setProperty("securityguard.appkey.0", "test-app-key");
        Activity signIn = startToSignIn();

        // No gateway is set yet, so the sign-in fails: the app toasts its network-error message,
        // shows an error dialog and starts no screen.
        signIn(signIn);
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The back-end has to be up, with mtop.gateway set, before retry is pressed.
        startBackEnd();
        ((AlertDialog) error).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The retry leads to a new sign-in screen, which is then signed in again.
        signIn = next();
        show("3-sign-in-again", signIn, signIn.getWindow().getDecorView());
        signIn(signIn);
        // Polls for up to about 5 s (50 × 100 ms), idling the main looper each time, until home is
        // started after the network answers.
        Intent home = null;
        for (int i = 0; i < 50 && home == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("home follows the sign-in", home);
        assertEquals("tmscy://page/home", home.getDataString());
        // Home is opened by URI, so the package manager resolves which activity takes the intent.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(home, 0);
        // Built by the resolved class name, since the intent need not name a component.
        Activity homePage = Robolectric.buildActivity(Class.forName(target.activityInfo.name)
                .asSubclass(Activity.class), home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        show("4-home", homePage, homePage.getWindow().getDecorView());

        // The sign-in also started IM, which signs in with a token from the back-end.
        for (int i = 0; i < 50 && !"AT-1".equals(IMInner.getCookie()); i++) {
            // The same 5 s polling as for home; the cookie becomes AT-1 once IM has used the token
            // that the back-end returns for the logintoken API.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("AT-1", IMInner.getCookie());
    }

    private void startBackEnd() throws IOException {
        // Port 0 lets the system pick a free port, which is read back after start.
        backEnd = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        backEnd.createContext("/gw/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Requests arrive as /gw/<api>/..., so splitting on "/" gives "", "gw", then the
                // API name at index 2; for example, "/gw/mtop.a.b/1.0/" gives "mtop.a.b".
                String api = exchange.getRequestURI().getPath().split("/")[2];
                System.out.println("back-end: " + api);
                // Any other API gets an empty data object inside the same success envelope.
                String data = "{}";
                if ("mtop.milavan.cboss.cnaccount.convert.havana".equals(api)) {
                    // Session sid-1 for account 1001 answers the convert call; the full-info reply
                    // carries the same account with an empty employee list.
                    data = "{\"data\":{\"sessionId\":\"sid-1\",\"refreshToken\":\"rt-1\",\"cnAccountId\":1001}}";
                } else if ("mtop.milavan.cboss.cnaccount.fullinfo.query".equals(api)) {
                    data = "{\"data\":{\"cnAccountWLUserInfo\":{\"cnAccountId\":1001,\"mobile\":\"13800000000\",\"name\":\"Driver\"},"
                            + "\"cnAccountWLEmployeeInfos\":[]}}";
                } else if ("mtop.milavan.mp.impaas.user.logintoken.get".equals(api)) {
                    // The token the IM sign-in is expected to end up with.
                    data = "{\"access_token\":\"AT-1\",\"refresh_token\":\"RT-1\"}";
                }
                // Every answer uses one mtop envelope that echoes the API, version 1.0 and
                // SUCCESS::ok in ret.
                byte[] body = ("{\"api\":\"" + api + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}").getBytes("UTF-8");
                // The exact body length is sent as the content length before the body is written;
                // close ends the exchange.
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        backEnd.start();
        // Points the app's mtop gateway at this server's chosen port.
        System.setProperty("mtop.gateway", "http://127.0.0.1:" + backEnd.getAddress().getPort());
    }

    /** Builds the Activity that the app started last. */
    private static Activity next() throws Exception {
        // Takes and removes the last started intent, so each call moves one screen forward.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("a screen follows", next);
        Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        // Lets the new screen's posted work run before the screen is used.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Set by startBackEnd; null until then.
     */
    private HttpServer backEnd;

    /** The launcher, the consent accepted, the start-up checked, up to the sign-in screen. */
    private Activity startToSignIn() throws Exception {
        // Robolectric built the manifest's application class, so the app's start-up ran before
        // this point.
        assertTrue(RuntimeEnvironment.getApplication() instanceof CApplication);
        AppTestSupport.installProviders();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The consent is the latest dialog once the splash has run its posted work.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertNotNull("the privacy consent shows", consent);
        assertTrue(consent.isShowing());
        show("1-consent", splash, consent.getWindow().getDecorView());
        ((AlertDialog) consent).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Accepting lets the main-process start-up task list run; its results are checked next.
        shadowOf(Looper.getMainLooper()).idle();

        // The main-process start-up task list ran: its registrations are in the hosts' registries.
        assertNotNull(WXSDKEngine.getModuleClass("privacy"));
        assertNotNull(WXSDKEngine.getModuleClass("CNCRealtimeLog"));
        assertNotNull(WXSDKEngine.getComponentClass("input"));
        assertNotNull(WXSDKEngine.getComponentClass("laser-scan"));
        assertNotNull(MUSEngine.getPlatformView("sliderbar"));
        assertNotNull(WVPluginManager.getPluginClass("CnMemberSdkPlugin"));
        assertNotNull(WVPluginManager.getPluginClass("MtopWVPlugin"));
        // The full registries are printed for inspection in the test output.
        System.out.println("Weex modules: " + WXSDKEngine.getRegisteredModules().keySet());
        System.out.println("Weex components: " + WXSDKEngine.getRegisteredComponents().keySet());
        System.out.println("WindVane plugins: " + WVPluginManager.getRegisteredPlugins().keySet());

        // Nobody is signed in: the sign-in screen is next.
        Activity signIn = next();
        show("2-sign-in", signIn, signIn.getWindow().getDecorView());

        return signIn;
    }

    /** Enters a mobile number and SMS code, agrees to the protocol and taps sign-in. */
    private static void signIn(Activity signIn) throws Exception {
        ((EditText) signIn.findViewById(R.id.aliuser_login_mobile_et)).setText("13800000000");
        ((EditText) signIn.findViewById(R.id.aliuser_login_sms_code_et)).setText("123456");
        // Clicking toggles the agreement box, which the sign-in needs before it sends anything.
        signIn.findViewById(R.id.cnloginsdk_login_agree_protocol).performClick();
        signIn.findViewById(R.id.aliuser_login_login_btn).performClick();
        // Waits up to about 5 s until any toast is recorded, idling the main looper so that
        // answers posted from network threads are handled.
        for (int i = 0; i < 50 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Prints the resumed screen and saves what its window draws. */
    static void show(String name, Activity activity, View root) throws Exception {
        System.out.println("Resumed: " + activity.getClass().getName());
        // A window that has not been laid out reports a size of 0, so 480 × 800 is used instead.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The view hierarchy draws into the ARGB bitmap through a Canvas; the NATIVE graphics mode
        // makes the drawing produce real pixels.
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs creates target/screens when it is missing and leaves an existing folder as it is.
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
        // PNG is lossless and ignores the quality argument, so 100 only fills the slot.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
