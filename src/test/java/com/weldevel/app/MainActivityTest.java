/*
 * Drives MainActivity under Robolectric through its visible behaviour: WebView setup, pull to
 * refresh, the draggable menu button and its entries, link routing to other apps, pop-up windows,
 * file picking, downloads, failover after load errors, and back navigation. start() builds a fresh
 * activity before each test. Helpers read the shadow WebView's last URL and clients, build fake
 * requests, and advance the main looper so delayed dimming and snapping run. The failover test
 * starts a local HTTP server and polls, because its probe runs on a background thread.
 */
package com.weldevel.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Each job of the app, run as Robolectric starts MainActivity from the manifest's launcher entry. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Intent launch;
    private MainActivity activity;
    /**
     * Records activities the activity starts; getNextStartedActivity returns them in order and
     * null when none remain.
     */
    private ShadowActivity started;
    private FloatingActionButton fab;
    private View card;

    @Before
    public void start() {
        // Resolved through the package manager, so the activity is launched from the manifest's
        // launcher entry.
        launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.weldevel.app");
        // setup() drives create, start and resume and makes the activity visible, so startup work
        // such as the first loadUrl has run.
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        started = shadowOf(activity);
        fab = activity.findViewById(R.id.fabMenu);
        card = activity.findViewById(R.id.menuCard);
    }

    private static void idle(long ms) {
        // Runs every main-looper task due within ms of simulated time, including postDelayed
        // runnables such as the button dimming.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private String lastLoaded() {
        // The shadow only records loadUrl calls and fetches nothing, so tests compare URLs rather
        // than page content.
        return shadowOf(activity.web).getLastLoadedUrl();
    }

    private WebViewClient client() {
        return shadowOf(activity.web).getWebViewClient();
    }

    private WebChromeClient chrome() {
        return shadowOf(activity.web).getWebChromeClient();
    }

    /**
     * The proxy answers getUrl with the parsed url and every other method with mainFrame. Only
     * getUrl and boolean methods such as isForMainFrame give meaningful answers.
     */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(url) : mainFrame);
    }

    private void touch(int action, float x, float y) {
        // Down time and event time are the same instant; coordinates are in the button's own
        // frame, because the event is dispatched to it directly.
        long now = SystemClock.uptimeMillis();
        fab.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void startsWithTheConfiguredWebViewAndDimsTheMenuButton() {
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        WebSettings settings = activity.web.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertTrue(settings.supportMultipleWindows());
        // The leading space shows the app appends its own token to the default user agent rather
        // than replacing it.
        assertTrue(settings.getUserAgentString().endsWith(" SAMPLE-App/1.0"));
        assertTrue(CookieManager.getInstance().acceptCookie());
        assertEquals(activity.landingUrl, lastLoaded());
        assertEquals(1f, fab.getAlpha(), 0.01f);
        // After 2500 ms the scheduled dim has run: the button is faded but still visible and
        // clickable.
        idle(2500);
        assertTrue(fab.getAlpha() < 1f);
        assertEquals(View.VISIBLE, fab.getVisibility());
        assertTrue(fab.isClickable());
    }

    @Test
    public void pullToRefreshReloadsAndProgressDrivesTheSpinner() throws Exception {
        // SwipeRefreshLayout has no getter for its listener, so reflection reads the private
        // mListener to call onRefresh as a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.swipe)).onRefresh();
        assertEquals(1, shadowOf(activity.web).getReloadInvocations());
        // Progress 40 keeps the spinner shown and 100 hides it, so the spinner follows page
        // loading.
        chrome().onProgressChanged(activity.web, 40);
        assertTrue(activity.swipe.isRefreshing());
        chrome().onProgressChanged(activity.web, 100);
        assertFalse(activity.swipe.isRefreshing());
    }

    @Test
    public void menuButtonOpensTheMenuAndTheBackdropClosesIt() {
        View backdrop = activity.findViewById(R.id.backdrop);
        // One click opens both the card and a backdrop that catches taps outside it.
        fab.performClick();
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(View.VISIBLE, backdrop.getVisibility());
        // The card shares the button's x and sits wholly below the button's bottom edge.
        assertEquals(fab.getX(), card.getX(), 0f);
        assertTrue(card.getY() > fab.getY() + fab.getHeight());
        // While the menu is open no dim is applied, so the button is still fully opaque after 3000
        // ms.
        idle(3000);
        assertEquals(1f, fab.getAlpha(), 0.01f);
        backdrop.performClick();
        assertEquals(View.GONE, card.getVisibility());
        assertEquals(View.GONE, backdrop.getVisibility());
        // Closing the menu schedules the dim again, so the button fades within 3000 ms.
        idle(3000);
        assertTrue(fab.getAlpha() < 1f);
    }

    @Test
    public void aTapThatMovesTouchSlopClicksAndADragIsKeptInsideAndSnaps() {
        // Touch slop is how far a pointer may move and still count as a tap; moving exactly slop
        // on each axis must still open the menu.
        int slop = ViewConfiguration.get(activity).getScaledTouchSlop();
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_UP, 100 + slop, 100 + slop);
        assertEquals(View.VISIBLE, card.getVisibility());

        View host = activity.findViewById(R.id.hostFab);
        // Margin between the button and the host's sides: 12 dp in pixels, for example 36 px at
        // density 3.
        int edge = (int) (12 * activity.getResources().getDisplayMetrics().density);
        // A new touch on the button closes the open menu before any drag.
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        assertEquals(View.GONE, card.getVisibility());
        // Dragging far past the top-left clamps the button to the margin on both axes.
        touch(MotionEvent.ACTION_MOVE, -900, -900);
        assertEquals(edge, fab.getX(), 0f);
        assertEquals(edge, fab.getY(), 0f);
        // After the clamp, moving the pointer half a host width right of the down point leaves the
        // button's left edge at margin plus half the host width.
        touch(MotionEvent.ACTION_MOVE, 100 + host.getWidth() / 2f, 100);
        assertEquals(edge + host.getWidth() / 2f, fab.getX(), 0f);
        // Released with its left edge past the host's middle, the button snaps right, to host
        // width minus button width minus margin, once the animation has run.
        touch(MotionEvent.ACTION_UP, 100 + host.getWidth() / 2f, 100);
        idle(1000);
        assertEquals(host.getWidth() - fab.getWidth() - edge, fab.getX(), 0f);
        // A drag, unlike a tap, leaves the menu closed.
        assertEquals(View.GONE, card.getVisibility());
    }

    @Test
    public void menuEntriesLoadTheirPagesAndCloseTheMenu() {
        // The three arrays are parallel: entry i must show labels[i] and load urls[i]; each entry
        // is reached from a freshly opened menu.
        int[] buttons = {R.id.btnRtp, R.id.btnPrediksi, R.id.btnJackpot, R.id.btnLive};
        String[] labels = {"RTP", "Prediksi", "Bukti JP", "Live Chat"};
        String[] urls = {activity.rtpUrl, activity.predictionUrl, activity.jackpotProofUrl, activity.liveChatUrl};
        for (int i = 0; i < buttons.length; i++) {
            fab.performClick();
            Button button = activity.findViewById(buttons[i]);
            assertEquals(labels[i], button.getText().toString());
            button.performClick();
            assertEquals(urls[i], lastLoaded());
            assertEquals(View.GONE, card.getVisibility());
        }
    }

    @Test
    public void linksAreRoutedToOtherAppsOrStayInTheWebView() {
        WebView web = activity.web;
        // A tel: link starts another app with the link as its data, and true stops the WebView
        // from loading it; both overloads are exercised.
        assertTrue(client().shouldOverrideUrlLoading(web, request("tel:123", true)));
        assertEquals("tel:123", started.getNextStartedActivity().getDataString());
        assertTrue(client().shouldOverrideUrlLoading(web, "https://t.me/someone"));
        assertEquals("https://t.me/someone", started.getNextStartedActivity().getDataString());
        // A messaging short link is rewritten into the app's own scheme, keeping the number path
        // and the text query.
        assertTrue(client().shouldOverrideUrlLoading(web, request("https://wa.me/62811?text=hi", true)));
        assertEquals("whatsapp://send/62811?text=hi", started.getNextStartedActivity().getDataString());
        // An intent: URI is parsed into an Intent, and its package is kept for the launch.
        assertTrue(client().shouldOverrideUrlLoading(web, "intent://open/#Intent;scheme=app;package=com.weldevel.app;end"));
        assertEquals("com.weldevel.app", started.getNextStartedActivity().getPackage());
        // Ordinary web pages return false and start nothing, so the WebView loads them itself.
        assertFalse(client().shouldOverrideUrlLoading(web, request("https://example.org/page", true)));
        assertNull(started.getNextStartedActivity());

        // With no app for whatsapp:// the text goes to a share chooser
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checks on, starting an intent that nothing resolves throws. Registering
        // only the chooser makes the app-scheme launch fail and the share chooser succeed.
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "Chooser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooser);
        // The failed launch falls back to a chooser wrapping an intent whose EXTRA_TEXT is the
        // text query value.
        assertTrue(client().shouldOverrideUrlLoading(web, request("https://api.whatsapp.com/send?text=halo", true)));
        Intent share = started.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("halo", share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        // An app that is not installed: its browser_fallback_url is loaded
        assertTrue(client().shouldOverrideUrlLoading(web, request(
                "intent://open/#Intent;scheme=app;package=org.example.none;S.browser_fallback_url=https%3A%2F%2Fexample.org%2Ffallback;end", true)));
        // For an app that is not installed, the fallback parameter is percent-decoded and loaded
        // in the WebView.
        assertEquals("https://example.org/fallback", lastLoaded());
    }

    @Test
    public void popUpWindowsGetAWebViewWhoseLinksAreRoutedOrLoadedInTheMainOne() {
        // With no result message there is nowhere to deliver a new WebView, so window creation is
        // refused.
        assertFalse(chrome().onCreateWindow(activity.web, false, true, null));
        WebView.WebViewTransport transport = activity.web.new WebViewTransport();
        Message message = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
        // Given a WebViewTransport message, the client puts a new WebView into it and reports the
        // window as created.
        assertTrue(chrome().onCreateWindow(activity.web, false, true, message));
        WebView popup = transport.getWebView();
        assertTrue(popup.getSettings().getJavaScriptEnabled());
        WebViewClient popupClient = shadowOf(popup).getWebViewClient();
        // The pop-up does not load pages itself: web URLs go to the main WebView, and other
        // schemes are routed as in the main client, leaving the main WebView's URL as it was.
        assertTrue(popupClient.shouldOverrideUrlLoading(popup, request("https://example.org/window", true)));
        assertEquals("https://example.org/window", lastLoaded());
        assertTrue(popupClient.shouldOverrideUrlLoading(popup, "tel:1"));
        assertEquals("tel:1", started.getNextStartedActivity().getDataString());
        assertEquals("https://example.org/window", lastLoaded());
    }

    @Test
    public void pickedFilesReachThePage() {
        // Each answer to the page is appended, so index n holds the answer to the n-th chooser.
        List<Uri[]> answers = new ArrayList<>();
        Uri one = Uri.parse("content://files/1");
        Uri two = Uri.parse("content://files/2");
        // Null params are accepted; the chooser is started for a result, and true claims the
        // request.
        assertTrue(chrome().onShowFileChooser(activity.web, answers::add, null));
        Intent chooser = started.getNextStartedActivityForResult().intent;
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("*/*", pick.getType());
        assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // A single pick arrives as the result's data URI, and filePathCallback is cleared after
        // answering.
        started.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(one));
        assertArrayEquals(new Uri[]{one}, answers.get(0));
        assertNull(activity.filePathCallback);

        chrome().onShowFileChooser(activity.web, answers::add, null);
        // Several picks arrive as ClipData items and are delivered in item order.
        ClipData several = ClipData.newRawUri("", one);
        several.addItem(new ClipData.Item(two));
        Intent result = new Intent();
        result.setClipData(several);
        started.receiveResult(started.getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        assertArrayEquals(new Uri[]{one, two}, answers.get(1));

        chrome().onShowFileChooser(activity.web, answers::add, null);
        // A cancelled chooser answers null, not an empty array.
        started.receiveResult(started.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(answers.get(2));

        // A chooser that cannot start answers at once with an empty list
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checks on, the chooser cannot start, so the page is answered at once with
        // an empty array and the callback is cleared.
        chrome().onShowFileChooser(activity.web, answers::add, null);
        assertEquals(0, answers.get(3).length);
        assertNull(activity.filePathCallback);
    }

    @Test
    public void downloadsOpenInAnotherApp() {
        // A download is opened with ACTION_VIEW on its URL.
        shadowOf(activity.web).getDownloadListener().onDownloadStart("https://example.org/app.apk", "", "", "application/octet-stream", 1);
        Intent view = started.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/app.apk", view.getDataString());
    }

    private String awaitLoadAfter(String before) throws InterruptedException {
        // Polls up to 200 times with 25 ms sleeps, about 5 s, running main-looper tasks each round
        // so that a load posted there can happen. On timeout it returns the unchanged URL.
        for (int i = 0; i < 200 && before.equals(lastLoaded()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return lastLoaded();
    }

    @Test
    public void loadErrorsFailOverToTheFirstHealthyMirrorElseTheLandingPage() throws Exception {
        // Port 0 picks a free port, and backlog 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Paths under /up/ answer 200 and all others 503; -1 means no body. So a link ending
            // in /up passes its health check and one ending in /down fails.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().startsWith("/up/") ? 200 : 503, -1);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            for (int i = 0; i < activity.apkLinks.size(); i++) {
                // Only indexes 2 and 4 are healthy, so the probe must skip 0 and 1 and pick 2, not
                // 4; this needs at least three links.
                activity.apkLinks.set(i, base + (i == 2 || i == 4 ? "/up" : "/down"));
            }
            // An error on a request that is not for the main frame is ignored: no spinner, and the
            // page stays at landingUrl.
            client().onReceivedError(activity.web, request(base + "/image.png", false), null);
            assertFalse(activity.swipe.isRefreshing());
            assertEquals(activity.landingUrl, lastLoaded());
            // A main-frame error shows the spinner and starts the probe, which should load base +
            // "/up".
            client().onReceivedError(activity.web, request(activity.landingUrl, true), null);
            assertTrue(activity.swipe.isRefreshing());
            assertEquals(base + "/up", awaitLoadAfter(activity.landingUrl));

            for (int i = 0; i < activity.apkLinks.size(); i++) {
                activity.apkLinks.set(i, base + "/down");
            }
            boolean[] cancelled = {false};
            // An SSL error is cancelled and triggers the same failover; with every link down, the
            // probe ends on landingUrl.
            client().onReceivedSslError(activity.web, new SslErrorHandler() {
                @Override
                public void cancel() {
                    cancelled[0] = true;
                }
            }, null);
            assertTrue(cancelled[0]);
            assertTrue(activity.swipe.isRefreshing());
            assertEquals(activity.landingUrl, awaitLoadAfter(base + "/up"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void backGoesBackInTheHistoryElseLeaves() {
        // With history, back calls goBack and the activity stays open.
        shadowOf(activity.web).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(activity.web).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(activity.web).setCanGoBack(false);
        // Without history, back finishes the activity and goBack is not called again.
        activity.onBackPressed();
        assertEquals(1, shadowOf(activity.web).getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }
}
