/*
 * Routes navigation and load errors in one of two modes chosen by kind. Kind 0 serves the popup
 * WebViews that AppWebChromeClient.onCreateWindow creates: the first URL such a view tries to open
 * is offered to MainActivity.handleUrl, otherwise loaded into activity.web, and the popup is then
 * destroyed. Any other kind lets handleUrl decide whether a navigation is overridden. Only kind 1
 * reacts to errors: it calls MainActivity.refreshAndLoad on main-frame or SSL failures and retries
 * handleUrl on unsupported schemes. Other kinds fall back to the WebViewClient defaults.
 */
package app.ui.events;

import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.weldevel.app.MainActivity;

public final class AppWebViewClient extends WebViewClient {
    /**
     * 0 selects the popup branch in both shouldOverrideUrlLoading methods and 1 the error
     * handling; any value other than 0 takes the default navigation branch.
     */
    public final int kind;
    public final MainActivity activity;

    public AppWebViewClient(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest req) {
        Uri url;
        switch (this.kind) {
            // Kind 0 always returns true. URLs that handleUrl does not take are loaded into
            // activity.web, not into the WebView that raised the request, which is then destroyed.
            case 0:
                if (req == null) {
                    return true;
                }
                Uri url2 = req.getUrl();
                if (url2 != null && !MainActivity.handleUrl(this.activity, url2)) {
                    WebView webView = this.activity.web;
                    webView.loadUrl(url2.toString());
                }
                view.destroy();
                return true;
            default:
                // False for a missing request or URL lets the WebView load it itself; otherwise
                // handleUrl's true stops the load and false lets it go on.
                if (req == null || (url = req.getUrl()) == null) {
                    return false;
                }
                return MainActivity.handleUrl(this.activity, url);
        }
    }

    /**
     * The older String overload mirrors the request version above, parsing the string with
     * Uri.parse, so a change to one branch belongs in both methods.
     */
    @Override
    @SuppressWarnings("deprecation")
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri;
        switch (this.kind) {
            case 0:
                // A null URL returns true and, like a null request above, leaves the popup view
                // alive.
                if (url == null || (uri = Uri.parse(url)) == null) {
                    return true;
                }
                if (!MainActivity.handleUrl(this.activity, uri)) {
                    WebView webView = this.activity.web;
                    webView.loadUrl(uri.toString());
                }
                view.destroy();
                return true;
            default:
                if (url == null || (uri = Uri.parse(url)) == null) {
                    return false;
                }
                return MainActivity.handleUrl(this.activity, uri);
        }
    }

    @Override
    public void onReceivedError(WebView v, WebResourceRequest req, WebResourceError err) {
        switch (this.kind) {
            case 1:
                // Only main-frame failures reload, so a failed image or script is ignored; kind 1
                // also skips super here.
                if (req.isForMainFrame()) {
                    MainActivity.refreshAndLoad(this.activity);
                }
                break;
            default:
                super.onReceivedError(v, req, err);
                break;
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        switch (this.kind) {
            case 1:
                // -10: unsupported URL scheme
                if (errorCode == -10 && failingUrl != null && failingUrl.length() != 0) {
                    Uri uri = Uri.parse(failingUrl);
                    // When handleUrl takes the URL, the early return skips super, so the default
                    // error handling does not run for it.
                    if (MainActivity.handleUrl(this.activity, uri)) {
                        return;
                    }
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
                break;
            default:
                super.onReceivedError(view, errorCode, description, failingUrl);
                break;
        }
    }

    @Override
    public void onReceivedSslError(WebView v, SslErrorHandler h, SslError e) {
        switch (this.kind) {
            case 1:
                // cancel() stops this load rather than proceeding past the certificate error,
                // before refreshAndLoad runs.
                h.cancel();
                MainActivity.refreshAndLoad(this.activity);
                break;
            default:
                super.onReceivedSslError(v, h, e);
                break;
        }
    }
}
