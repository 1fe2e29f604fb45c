/*
 * Hands each WebView download URL to whatever app answers an ACTION_VIEW intent for it, so the
 * WebView never downloads; if no activity can start, the exception is swallowed and nothing
 * happens.
 */
package app.ui.events;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.weldevel.app.MainActivity;

public final class ExternalDownloadListener implements DownloadListener {
    public final MainActivity activity;

    public ExternalDownloadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Context context = this.activity;
        try {
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        } catch (Exception ignored) {
        }
    }
}
