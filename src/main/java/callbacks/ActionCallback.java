package callbacks;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Posted by MainActivity.fadeInAndScheduleHide and toggleMenu. Code 6 dims the button, which
 * stays visible and tappable.
 */
public final class ActionCallback implements Runnable {
    public final int action;
    public final FloatingActionButton button;

    public ActionCallback(int i, FloatingActionButton floatingActionButton) {
        this.action = i;
        this.button = floatingActionButton;
    }

    @Override
    public final void run() {
        if (this.action == 6) {
            this.button.animate().alpha(0.4f).setDuration(250L).start();
        }
    }
}
