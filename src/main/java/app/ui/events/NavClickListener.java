/*
 * Handles clicks in the floating menu, with action choosing what a click does. Actions 0 and 1
 * only call toggleMenu, passing Boolean.FALSE and null as its last argument. Actions 2 to 4 and
 * any other value load one of the activity's URLs into activity.web and then call toggleMenu with
 * Boolean.FALSE.
 */
package app.ui.events;

import android.view.View;
import android.webkit.WebView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.weldevel.app.MainActivity;

import callbacks.ActionCallback;

public final class NavClickListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;
    public final MaterialCardView card;
    public final FloatingActionButton fab;
    public final View view;
    public final ActionCallback callback;

    /**
     * Both constructors set the same fields and differ only in parameter order, so either gives
     * the same behaviour.
     */
    public NavClickListener(MainActivity mainActivity, MaterialCardView materialCardView, FloatingActionButton floatingActionButton, View view, ActionCallback actionCallback, int i) {
        this.action = i;
        this.activity = mainActivity;
        this.card = materialCardView;
        this.fab = floatingActionButton;
        this.view = view;
        this.callback = actionCallback;
    }

    public NavClickListener(MaterialCardView materialCardView, FloatingActionButton floatingActionButton, View view, ActionCallback actionCallback, MainActivity mainActivity, int i) {
        this.action = i;
        this.card = materialCardView;
        this.fab = floatingActionButton;
        this.view = view;
        this.callback = actionCallback;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        // action is fixed at construction, so each instance always does the same thing on every
        // click.
        switch (this.action) {
            case 0:
                MainActivity.toggleMenu(this.card, this.fab, this.view, this.callback, this.activity, Boolean.FALSE);
                break;
            case 1:
                // This case alone passes null instead of Boolean.FALSE as toggleMenu's last
                // argument.
                MainActivity.toggleMenu(this.card, this.fab, this.view, this.callback, this.activity, null);
                break;
            case 2:
                WebView webView = this.activity.web;
                // The page load starts before toggleMenu runs, so the menu changes while the new
                // page is loading.
                webView.loadUrl(this.activity.rtpUrl);
                MainActivity.toggleMenu(this.card, this.fab, this.view, this.callback, this.activity, Boolean.FALSE);
                break;
            case 3:
                WebView webView3 = this.activity.web;
                webView3.loadUrl(this.activity.predictionUrl);
                MainActivity.toggleMenu(this.card, this.fab, this.view, this.callback, this.activity, Boolean.FALSE);
                break;
            case 4:
                WebView webView5 = this.activity.web;
                webView5.loadUrl(this.activity.jackpotProofUrl);
                MainActivity.toggleMenu(this.card, this.fab, this.view, this.callback, this.activity, Boolean.FALSE);
                break;
            // Any action above 4 or below 0 ends up here and loads liveChatUrl.
            default:
                WebView webView7 = this.activity.web;
                webView7.loadUrl(this.activity.liveChatUrl);
                MainActivity.toggleMenu(this.card, this.fab, this.view, this.callback, this.activity, Boolean.FALSE);
                break;
        }
    }
}
