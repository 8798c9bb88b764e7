/*
 * ImageView that the user drags around its parent by laying itself out at absolute edges, clamped
 * to the screen size minus the status bar. On release it snaps to the nearer side, fires the click
 * callback when the gesture was not a drag, and 3 seconds later slides half off that side at half
 * opacity. Once doLayout has run, every onDraw lays the view out again at the stored edges.
 */
package com.torleren.usrcck.floatView;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class DragView extends ImageView {
    private float downX, downY;//prev down touch point，used to calculate the distance of movement
    /**
     * Captured in onMeasure; drag math uses these instead of reading the current size each time.
     */
    private int width, height;//the width and height of the component itself
    /**
     * Last edges passed to doLayout, re-applied on each draw.
     */
    private int l, t, r, b;//prev layout point
    //the width and height of the screen
    private final int screenWidth, screenHeight;
    //whether the current touch is a drag
    private boolean isDrag = false;
    private OnClickCallback onClickCallback;

    boolean isDoLayout = false;//whether the saved layout is re-applied on draw

    public DragView(Context context) {
        super(context);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Example: heightPixels 1920 and a 72 px status bar give a drag area 1848 px tall.
        screenHeight = context.getResources().getDisplayMetrics().heightPixels - getStatusBarHeight();
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels - getStatusBarHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    /**
     * Looks up the platform's status bar height dimension by name in the android package.
     */
    public int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return getResources().getDimensionPixelSize(resourceId);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isDoLayout) {
            doLayout(l, t, r, b);
        }
    }

    /**
     * Stores the edges and sets the flag before layout, so the following draws keep the view at
     * this position.
     */
    public void doLayout(int l, int t, int r, int b) {
        isDoLayout = true;
        this.l = l;
        this.t = t;
        this.r = r;
        this.b = b;
        layout(l, t, r, b);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass sees every event, but a disabled view then reports the event as
        // unhandled.
        super.onTouchEvent(event);
        if (!isEnabled()) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Cancels a pending auto-hide and restores full opacity while the user touches the
                // view.
                handler.removeCallbacks(autoHideRunnable);
                setAlpha(1.0f);
                isDrag = false;
                // View-local coordinates. The view moves with each relayout, so on later moves
                // getX minus downX is the finger's travel since the last relayout.
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX() - downX;
                float moveY = event.getY() - downY;
                // Moves of 10 px or less on both axes are ignored. Example: a move of (12, 3)
                // drags; a move of (8, 8) does not.
                if (Math.abs(moveX) > 10 || Math.abs(moveY) > 10) {
                    isDrag = true;
                    int left = (int) (getLeft() + moveX);
                    int right = left + width;
                    int top = (int) (getTop() + moveY);
                    int bottom = top + height;
                    // Clamps to the screen. Example: screenWidth 1080, width 150 and left 1000
                    // give right 1150, so right becomes 1080 and left becomes 930.
                    if (left < 0) {
                        left = 0;
                        right = left + width;
                    } else if (right > screenWidth) {
                        right = screenWidth;
                        left = screenWidth - width;
                    }
                    if (top < 0) {
                        top = 0;
                        bottom = top + height;
                    } else if (bottom > screenHeight) {
                        bottom = screenHeight;
                        top = screenHeight - height;
                    }
                    doLayout(left, top, right, bottom);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                break;
            case MotionEvent.ACTION_UP:
                // The view snaps on every release, even a tap. Its centre decides the side, and a
                // centre exactly at half the screen goes left.
                final int centerX = getLeft() + getWidth() / 2;
                if (centerX <= screenWidth / 2) {
                    doLayout(0, getTop(), getWidth(), getBottom());
                } else {
                    doLayout(screenWidth - getWidth(), getTop(), screenWidth, getBottom());
                }
                setPressed(false);
                // A tap reaches the callback only when no move passed the 10 px threshold.
                if (!isDrag) {
                    if (onClickCallback != null) onClickCallback.onClick(this);
                }

                // Starts the 3 second timer that half-hides the view, unless the next ACTION_DOWN
                // cancels it.
                handler.postDelayed(autoHideRunnable, 3000);
                break;
        }
        return true;
    }

    public OnClickCallback getOnClickCallback() {
        return onClickCallback;
    }

    /**
     * A no-argument Handler uses the looper of the thread that creates the view.
     */
    private Handler handler = new Handler();

    public void setOnClickCallback(OnClickCallback onClickCallback) {
        this.onClickCallback = onClickCallback;
    }

    public interface OnClickCallback {
        public void onClick(View v);
    }

    /**
     * Example: width 150 and screenWidth 1080 put a left-side view at x = -75 and a right-side
     * view at x = 1005, each half off-screen.
     */
    private Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            int newX;
            int centerX = getLeft() + getWidth() / 2;
            if (centerX <= screenWidth / 2) {
                newX = 0 - getWidth() / 2;
            } else {
                newX = screenWidth - getWidth() / 2;
            }
            doLayout(newX, getTop(), newX + getWidth(), getBottom());
            setAlpha(0.5f);
        }
    };

    /**
     * Uses the same side math as autoHideRunnable but leaves the opacity unchanged.
     */
    private void autoHide() {
        int newX;
        int centerX = getLeft() + getWidth() / 2;
        if (centerX <= screenWidth / 2) {
            newX = 0 - getWidth() / 2;
        } else {
            newX = screenWidth - getWidth() / 2;
        }
        doLayout(newX, getTop(), newX + getWidth(), getBottom());

    }

}
