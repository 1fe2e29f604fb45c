/*
 * Calls MainActivity.fadeInAndScheduleHide with the stored button and callback when run;
 * DragTouchListener uses it as the end action of its snap animation.
 */
package app.ui.events;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.weldevel.app.MainActivity;

import callbacks.ActionCallback;

public final class ButtonActionRunnable implements Runnable {
    public final int action;
    public final FloatingActionButton button;
    public final ActionCallback callback;

    public ButtonActionRunnable(FloatingActionButton floatingActionButton, ActionCallback actionCallback, int i) {
        this.action = i;
        this.button = floatingActionButton;
        this.callback = actionCallback;
    }

    @Override
    public final void run() {
        // Both branches make the same call, so action does not change the result.
        switch (this.action) {
            case 0:
                MainActivity.fadeInAndScheduleHide(this.button, this.callback);
                break;
            default:
                MainActivity.fadeInAndScheduleHide(this.button, this.callback);
                break;
        }
    }
}
