package refresh;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.weldevel.app.MainActivity;

/**
 * Pull to refresh reloads the page; AppWebChromeClient hides the spinner when it has loaded.
 */
public final class SwipeRefreshHandler implements SwipeRefreshLayout.OnRefreshListener {
    public final MainActivity activity;

    public SwipeRefreshHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        this.activity.web.reload();
    }
}
