package app.ui.events;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.weldevel.app.MainActivity;

public final class AppWebChromeClient extends WebChromeClient {
    public final MainActivity activity;

    public AppWebChromeClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // Each popup request gets a new WebView with JavaScript and the kind 0 client. It is never
        // added to a layout, and is destroyed once it has handed its first URL on.
        final WebView temp = new WebView(activity);
        temp.getSettings().setJavaScriptEnabled(true);
        temp.setWebViewClient(new AppWebViewClient(activity, 0));
        Object obj = (resultMsg != null) ? resultMsg.obj : null;
        final WebView.WebViewTransport transport =
                (obj instanceof WebView.WebViewTransport) ? (WebView.WebViewTransport) obj : null;
        // Without a WebViewTransport there is nowhere to hand the new view, so false reports that
        // no window was made, and the unused view is destroyed.
        if (transport == null) {
            temp.destroy();
            return false;
        }
        transport.setWebView(temp);
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public final void onProgressChanged(WebView v, int progress) {
        SwipeRefreshLayout swipeRefresh = activity.swipe;
        // Shows the spinner until progress reaches 100.
        swipeRefresh.setRefreshing(progress < 100);
    }

    @Override
    public final boolean onShowFileChooser(WebView v, ValueCallback<Uri[]> cb, FileChooserParams p) {
        final MainActivity activity = this.activity;
        // Stored so a later result can reach the page. If launching fails, it is answered with an
        // empty array and cleared, so the page is not left waiting.
        activity.filePathCallback = cb;
        try {
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.setType("*/*");
            intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
            activity.startActivityForResult(Intent.createChooser(intent, "Pilih file"), MainActivity.FILE_CHOOSER_REQUEST);
        } catch (Exception ignored) {
            ValueCallback<Uri[]> valueCallback = activity.filePathCallback;
            if (valueCallback != null) {
                valueCallback.onReceiveValue(new Uri[0]);
            }
            activity.filePathCallback = null;
        }
        // Returns true even when the chooser failed to launch.
        return true;
    }
}
