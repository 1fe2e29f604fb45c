/*
 * Hosts a WebView showing a remote landing page. It wires the WebView to listeners for downloads,
 * chrome events, navigation, pull-to-refresh and a draggable floating menu button. onCreate
 * configures the views and stores web and swipe in public fields that the static helpers and
 * listener classes read back, so those helpers depend on onCreate having run first. handleUrl
 * decides which links leave the WebView for other apps. toggleMenu and fadeInAndScheduleHide drive
 * the floating menu, and onActivityResult returns picked files to the page through
 * filePathCallback.
 */
package com.weldevel.app;

import app.ui.events.AppWebChromeClient;
import app.ui.events.AppWebViewClient;
import app.ui.events.ButtonActionRunnable;
import app.ui.events.DragTouchListener;
import app.ui.events.ExternalDownloadListener;
import app.ui.events.LandingPageLoader;
import app.ui.events.NavClickListener;

import callbacks.ActionCallback;

import refresh.SwipeRefreshHandler;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class MainActivity extends AppCompatActivity {
    public static final int FLAG_NONE = 0;

    /**
     * Request code that onActivityResult matches to recognise the file chooser's reply.
     */
    public static final int FILE_CHOOSER_REQUEST = 1;

    public WebView web;

    public SwipeRefreshLayout swipe;

    /**
     * Pending page callback for a file request; onActivityResult answers it once and then clears
     * it.
     */
    public ValueCallback filePathCallback;

    public final String landingUrl = "https://portal.example/apk-landing";

    public final List<String> apkLinks = CollectionsKt.listOf("https://portal.example/apklink-1", "https://portal.example/apklink-2", "https://portal.example/apklink-3", "https://portal.example/apklink-4", "https://portal.example/apklink-5", "https://portal.example/apklink-6");

    public final String rtpUrl = "https://portal.example/rtp-sample";

    public final String predictionUrl = "https://portal.example/prediksi-sample";

    public final String jackpotProofUrl = "https://portal.example/buktijp-sample";

    public final String liveChatUrl = "https://portal.example/livechat-sample";

    public final String healthPath = "health";

    public final int timeoutMs = 1500;

    public static final void fadeInAndScheduleHide(final FloatingActionButton floatingActionButton, final Runnable runnable) {
        // Removing any pending run before posting again makes repeated calls restart the 2000 ms
        // delay instead of queueing several runs, while the button fades to full opacity over 120
        // ms.
        floatingActionButton.removeCallbacks(runnable);
        floatingActionButton.animate().alpha(1.0f).setDuration(120L).start();
        floatingActionButton.postDelayed(runnable, 2000L);
    }

    /**
     * Shows the menu card and backdrop below the button, or hides them; visibility 0 is
     * View.VISIBLE and 8 is View.GONE.
     */
    public static final void toggleMenu(MaterialCardView materialCardView, FloatingActionButton floatingActionButton, View view, Runnable runnable, MainActivity mainActivity, Boolean show) {
        // A null flag toggles the menu's current visibility
        if (show != null ? show.booleanValue() : materialCardView.getVisibility() != 0) {
            // The card sits at the button's left edge and 8 dp below its bottom; at density 2.0, a
            // button at y=100 with height 56 puts the card at y=100+56+16=172.
            materialCardView.setX(floatingActionButton.getX());
            materialCardView.setY(floatingActionButton.getY() + floatingActionButton.getHeight() + ((int) (8 * mainActivity.getResources().getDisplayMetrics().density)));
            materialCardView.setVisibility(0);
            view.setVisibility(0);
            // While the menu is open the pending runnable is cancelled and the button stays
            // opaque; closing reposts it through fadeInAndScheduleHide.
            floatingActionButton.removeCallbacks(runnable);
            floatingActionButton.animate().alpha(1.0f).setDuration(120L).start();
            return;
        }
        materialCardView.setVisibility(8);
        view.setVisibility(8);
        fadeInAndScheduleHide(floatingActionButton, runnable);
    }

    /**
     * Returns true when the link was sent elsewhere or dropped, and false only for http or https
     * links to hosts not matched below, leaving those to the caller.
     */
    public static final boolean handleUrl(MainActivity mainActivity, Uri uri) {
        String scheme = uri.getScheme();
        String hostValue = "";
        if (scheme == null) {
            scheme = "";
        }
        // Locale.ROOT keeps lowercasing independent of the device language, for example avoiding
        // the Turkish dotless i.
        Locale locale = Locale.ROOT;
        String lowerScheme = scheme.toLowerCase(locale);
        String host = uri.getHost();
        if (host != null) {
            hostValue = host;
        }
        String lowerHost = hostValue.toLowerCase(locale);
        if (!lowerScheme.equals("intent")) {
            // Any other scheme, such as tel: or mailto:, goes to the system; if no app opens it,
            // the exception is swallowed and the link still counts as handled.
            if (!CollectionsKt.listOf("http", "https").contains(lowerScheme)) {
                try {
                    mainActivity.startActivity(new Intent("android.intent.action.VIEW", uri));
                } catch (Exception ignored) {
                }
                return true;
            }
            // Matches wa.me or any host ending in whatsapp.com; case-sensitive endsWith is enough
            // because the host was lowercased above.
            if (lowerHost.equals("wa.me") || StringsKt.endsWith(lowerHost, "whatsapp.com", false)) {
                String appUri = StringsKt.replace(StringsKt.replace(StringsKt.replace(uri.toString(), "https://wa.me", "whatsapp://send", false), "https://api.whatsapp.com/send", "whatsapp://send", false), "https://web.whatsapp.com/send", "whatsapp://send", false);
                try {
                    mainActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(appUri)));
                    return true;
                } catch (Exception ignored) {
                    // When no app takes the rewritten URI, the text query parameter is offered
                    // through a share chooser instead, or the whole URL when that parameter is
                    // absent.
                    String queryParameter = uri.getQueryParameter("text");
                    if (queryParameter == null) {
                        queryParameter = uri.toString();
                    }
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/plain");
                    intent.putExtra("android.intent.extra.TEXT", queryParameter);
                    mainActivity.startActivity(Intent.createChooser(intent, "Bagikan dengan"));
                    return true;
                }
            }
            // Suffix checks also match longer names that end the same way, such as m.facebook.com;
            // matched links go to an external app and are never loaded in the WebView.
            if (StringsKt.endsWith(lowerHost, "t.me", false) || StringsKt.endsWith(lowerHost, "telegram.me", false) || StringsKt.endsWith(lowerHost, "line.me", false) || StringsKt.endsWith(lowerHost, "twitter.com", false) || StringsKt.endsWith(lowerHost, "facebook.com", false) || StringsKt.endsWith(lowerHost, "instagram.com", false)) {
                try {
                    mainActivity.startActivity(new Intent("android.intent.action.VIEW", uri));
                } catch (Exception ignored) {
                }
                return true;
            }
            return false;
        }
        try {
            // A malformed intent: URI throws here; the exception is swallowed and the method still
            // returns true.
            Intent parsedIntent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME);
            parsedIntent.addCategory("android.intent.category.BROWSABLE");
            // Adding BROWSABLE and clearing the component and selector restrict the launch to
            // activities that accept browsable links, instead of any explicit target named in the
            // URI.
            parsedIntent.setComponent(null);
            parsedIntent.setSelector(null);
            String packageName = parsedIntent.getPackage();
            // The intent launches only when its package has a launcher entry; otherwise
            // browser_fallback_url is loaded in the WebView if present, and with neither nothing
            // happens.
            if (packageName == null || mainActivity.getPackageManager().getLaunchIntentForPackage(packageName) == null) {
                String stringExtra = parsedIntent.getStringExtra("browser_fallback_url");
                if (stringExtra != null) {
                    mainActivity.web.loadUrl(stringExtra);
                }
            } else {
                mainActivity.startActivity(parsedIntent);
            }
        } catch (Exception ignored) {
        }
        return true;
    }

    /**
     * Shows the spinner, then launches LandingPageLoader in the activity's lifecycle scope, so the
     * coroutine is cancelled when the activity is destroyed; this method never turns the spinner
     * off.
     */
    public static final void refreshAndLoad(MainActivity mainActivity) {
        SwipeRefreshLayout swipeRefreshLayout = mainActivity.swipe;
        swipeRefreshLayout.setRefreshing(true);
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LandingPageLoader(mainActivity, null));
    }

    /**
     * Hands the files picked in the chooser that AppWebChromeClient started to the page: the data
     * Uri, or every ClipData item when several were picked, null when cancelled.
     */
    @Override // android.app.Activity
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, and results with no pending callback, stop here after the
        // superclass has seen them.
        if (requestCode != FILE_CHOOSER_REQUEST || this.filePathCallback == null) {
            return;
        }
        Uri[] uris = null;
        // ClipData is read first because a multi-select reply puts its items there; getData is the
        // single-pick path, and when both are empty uris stays null.
        if (resultCode == RESULT_OK && data != null) {
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                uris = new Uri[clipData.getItemCount()];
                for (int i = 0; i < uris.length; i++) {
                    uris[i] = clipData.getItemAt(i).getUri();
                }
            } else if (data.getData() != null) {
                uris = new Uri[]{data.getData()};
            }
        }
        this.filePathCallback.onReceiveValue(uris);
        // Clearing after delivery stops the same callback from being answered twice; the next
        // chooser must supply a fresh one.
        this.filePathCallback = null;
    }

    @Override // android.app.Activity
    public final void onBackPressed() {
        // Back steps through the WebView history first and leaves the activity only when no
        // earlier page remains.
        if (this.web.canGoBack()) {
            this.web.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override // android.app.Activity
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // web and swipe must be assigned here, before any listener or static helper that reads
        // them can run.
        setContentView(R.layout.activity_main);
        this.swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        this.web = (WebView) findViewById(R.id.web);
        WebSettings settings = this.web.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        // Compatibility mode lets an https page load some http content, such as images, that
        // strict mode would block.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Appends a fixed suffix to the platform user agent rather than replacing it.
        settings.setUserAgentString(settings.getUserAgentString() + " SAMPLE-App/1.0");
        // With multiple windows enabled, pages that open new windows reach the WebChromeClient set
        // below.
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager instance = CookieManager.getInstance();
        // Third-party cookie acceptance is set per WebView, so it needs this instance and must
        // follow its lookup.
        instance.setAcceptThirdPartyCookies(this.web, true);
        WebView.setWebContentsDebuggingEnabled(false);
        this.web.setDownloadListener(new ExternalDownloadListener(this));
        this.web.setWebChromeClient(new AppWebChromeClient(this));
        this.web.setWebViewClient(new AppWebViewClient(this, 1));
        this.swipe.setOnRefreshListener(new SwipeRefreshHandler(this));
        this.web.loadUrl(this.landingUrl);
        FloatingActionButton floatingActionButton = (FloatingActionButton) findViewById(R.id.fabMenu);
        MaterialCardView materialCardView = (MaterialCardView) findViewById(R.id.menuCard);
        View backdrop = findViewById(R.id.backdrop);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.hostFab);
        float density = getResources().getDisplayMetrics().density;
        // 12 dp converted to pixels, for example 24 px at density 2.0, passed to the drag listener
        // as its edge margin.
        int edgeMargin = (int) (12 * density);
        // Touch slop is the platform's distance a finger may move before a touch counts as a
        // scroll; it is handed to the drag listener with the margin.
        int scaledTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        // The same actionCallback instance goes to every listener below and to the posted
        // runnable, so all of them share one callback.
        ActionCallback actionCallback = new ActionCallback(6, floatingActionButton);
        NavClickListener backdropClickListener = new NavClickListener(materialCardView, floatingActionButton, backdrop, actionCallback, this, 0);
        backdrop.setOnClickListener(backdropClickListener);
        // The backdrop and the button share one listener class, told apart by the last argument, 0
        // or 1; the four menu buttons below use 2 to 5.
        NavClickListener fabClickListener = new NavClickListener(materialCardView, floatingActionButton, backdrop, actionCallback, this, 1);
        floatingActionButton.setOnClickListener(fabClickListener);
        h1.h downX = new h1.h();
        h1.h downY = new h1.h();
        h1.h startX = new h1.h();
        h1.h startY = new h1.h();
        floatingActionButton.setOnTouchListener(new DragTouchListener(downX, downY, startX, startY, floatingActionButton, actionCallback, scaledTouchSlop, frameLayout, edgeMargin, materialCardView, backdrop, this));
        ((MaterialButton) findViewById(R.id.btnRtp)).setOnClickListener(new NavClickListener(this, materialCardView, floatingActionButton, backdrop, actionCallback, 2));
        ((MaterialButton) findViewById(R.id.btnPrediksi)).setOnClickListener(new NavClickListener(this, materialCardView, floatingActionButton, backdrop, actionCallback, 3));
        ((MaterialButton) findViewById(R.id.btnJackpot)).setOnClickListener(new NavClickListener(this, materialCardView, floatingActionButton, backdrop, actionCallback, 4));
        ((MaterialButton) findViewById(R.id.btnLive)).setOnClickListener(new NavClickListener(this, materialCardView, floatingActionButton, backdrop, actionCallback, 5));
        // post queues ButtonActionRunnable on the UI thread to run after onCreate returns, rather
        // than running it during setup.
        floatingActionButton.post(new ButtonActionRunnable(floatingActionButton, actionCallback, 1));
    }
}
