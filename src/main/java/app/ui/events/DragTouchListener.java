/*
 * Lets the user drag a floating button around its container while telling a drag from a tap. A
 * down event calls toggleMenu with Boolean.FALSE, stores the touch's raw screen position and the
 * view's start position in the .a fields of the four h1.h objects, and removes the pending
 * callback from the fab. Moves beyond touchSlop make the view follow the finger inside the
 * edgeMargin bounds. Up or cancel either performs a click or snaps the view to the nearer side
 * edge, then hands fab and callback to ButtonActionRunnable.
 */
package app.ui.events;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.weldevel.app.MainActivity;

import callbacks.ActionCallback;

import kotlin.ranges.RangesKt;

public final class DragTouchListener implements View.OnTouchListener {
    public final h1.h touchStartRawX;
    public final h1.h touchStartRawY;
    public final h1.h viewStartX;
    public final h1.h viewStartY;
    public final FloatingActionButton fab;
    public final ActionCallback callback;
    public final int touchSlop;
    public final FrameLayout container;
    public final int edgeMargin;
    public final MaterialCardView card;
    public final View view;
    public final MainActivity activity;

    public DragTouchListener(h1.h touchStartRawX, h1.h touchStartRawY, h1.h viewStartX, h1.h viewStartY,
                             FloatingActionButton fab, ActionCallback callback, int touchSlop, FrameLayout container, int edgeMargin,
                             MaterialCardView card, View view, MainActivity activity) {
        this.touchStartRawX = touchStartRawX;
        this.touchStartRawY = touchStartRawY;
        this.viewStartX = viewStartX;
        this.viewStartY = viewStartY;
        this.fab = fab;
        this.callback = callback;
        this.touchSlop = touchSlop;
        this.container = container;
        this.edgeMargin = edgeMargin;
        this.card = card;
        this.view = view;
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            MainActivity.toggleMenu(card, fab, this.view, callback, activity, Boolean.FALSE);
            // Keeps parent views from taking over the gesture; the up or cancel branch releases
            // this.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            touchStartRawX.a = ev.getRawX();
            touchStartRawY.a = ev.getRawY();
            viewStartX.a = v.getX();
            viewStartY.a = v.getY();
            // Removing callback from the fab keeps it from running while the button is held; only
            // a drag passes it on again, through the snap end action.
            fab.removeCallbacks(callback);
            fab.animate().alpha(1.0f).setDuration(120L).start();
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            float dx = ev.getRawX() - touchStartRawX.a;
            float dy = ev.getRawY() - touchStartRawY.a;
            // Raw screen coordinates stay fixed while the view moves, so the reference point does
            // not shift; within touchSlop on both axes the view stays put.
            if (Math.abs(dx) <= touchSlop && Math.abs(dy) <= touchSlop) {
                return true;
            }
            // Example: start x 40 and dx 300 give newX 340; with a 1080-wide container, a 150-wide
            // view and edgeMargin 24, maxX is 906, so 340 stays as is.
            float newX = viewStartX.a + dx;
            float newY = viewStartY.a + dy;
            int maxX = container.getWidth() - v.getWidth() - edgeMargin;
            int maxY = container.getHeight() - v.getHeight() - edgeMargin;
            // Keep the view inside the container, edgeMargin away from its borders
            v.setX(RangesKt.coerceIn(newX, edgeMargin, maxX));
            v.setY(RangesKt.coerceIn(newY, edgeMargin, maxY));
            return true;
        }
        // CANCEL is handled like UP, so a cancelled short touch still performs a click.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            float dx = ev.getRawX() - touchStartRawX.a;
            float dy = ev.getRawY() - touchStartRawY.a;
            // The same <= as while moving: a move that never dragged the button is a click.
            if (Math.abs(dx) <= touchSlop && Math.abs(dy) <= touchSlop) {
                v.performClick();
            } else {
                // Snap to the nearer horizontal edge
                float midX = v.getX() + (v.getWidth() / 2);
                float snapX;
                if (midX < container.getWidth() / 2) {
                    snapX = edgeMargin;
                } else {
                    snapX = container.getWidth() - v.getWidth() - edgeMargin;
                }
                // After the 180 ms snap, ButtonActionRunnable calls fadeInAndScheduleHide; a tap
                // gets no such call here.
                v.animate().x(snapX).setDuration(180L).withEndAction(new ButtonActionRunnable(fab, callback, 0)).start();
            }
            v.getParent().requestDisallowInterceptTouchEvent(false);
            return true;
        }
        // Any other action, such as a second pointer going down, is left unconsumed.
        return false;
    }
}
