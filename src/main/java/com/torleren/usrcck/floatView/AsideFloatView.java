/*
 * Floating button that lives in its own application window above an Activity. Construction
 * inflates a layout, sets its images from the shared FloatViewConfig and sizes the window to a 50
 * dp square near the right edge. show and hide add it to and remove it from the WindowManager, and
 * each also changes the Activity's system UI flags. Touch handling drags the window by rewriting
 * wmParams and, on release, snaps it to the nearer side. A 3 second timer then pushes it half off
 * that side at half opacity. An optional badge label sits on the corner facing the screen and is
 * rebuilt on each snap.
 */
package com.torleren.usrcck.floatView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torleren.usrcck.units.BstLog;
import com.torleren.usrcck.units.CorTextView;

import org.json.JSONObject;

public class AsideFloatView extends RelativeLayout {
    // Edge directions used by updateViewPosition(int) and addTextView.
    private static final int LEFT = 0;
    private static final int RIGHT = 1;
    /**
     * TOP and BOTTOM only set wmParams.y and add no badge; addTextView lays out a badge for LEFT
     * or RIGHT only.
     */
    private static final int TOP = 3;
    private static final int BOTTOM = 4;
    private WindowManager wm;// used to manage the add/delete operation of the float window
    private WindowManager.LayoutParams wmParams;// set params in add/delete operation
    /**
     * Becomes true once the finger has moved more than a third of dpi from its down point; from
     * then on every move drags the window, and ACTION_UP clears it.
     */
    private boolean isScroll;
    /**
     * Raw screen position at ACTION_DOWN; it is not updated during a move, so it only tells
     * whether the finger has left its starting point.
     */
    private int lastX, lastY;
    /**
     * Returned by onTouchEvent, so while it is true the superclass never sees the event and no
     * click fires for that gesture.
     */
    private boolean isDrag;
    private int screenWidth; //Screen width
    private int screenHeight;//Height of screen
    /**
     * View-local offset of the finger at ACTION_DOWN. Subtracting it from the raw point keeps the
     * same spot of the view under the finger while dragging.
     */
    private float mTouchStartX;    //X position at the start of the touch movement
    private float mTouchStartY;    //Y position at the start of the touch movement
    private float x;    //  X position of the current touch point
    private float y;    //Y position of the current touch point
    /**
     * Set only after wm.addView succeeds and cleared only after wm.removeView succeeds; the
     * auto-hide timer and destory check it.
     */
    private boolean isShown = false;
    /**
     * Window side length in pixels, equal to 50 dp (see dpi(int)); it is also used for edge
     * offsets and the drag threshold.
     */
    private int dpi;
    View floatView;
    RelativeLayout.LayoutParams iconParams;
    CorTextView textView;
    Activity ac = null;
    /**
     * Badge JSON kept so each snap can rebuild the label through addTextView.
     */
    JSONObject badge;
    String badgeText = "";
    String badgeColour = "";
    String badgeTextColour = "";
    /**
     * Bound to the main looper, so the auto-hide timer runs on the UI thread whatever thread calls
     * autoHideHalfAndTransparent.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public AsideFloatView(Activity context) {
        super(context);
        ac = context;
        init(context);
    }

    /**
     * Runs only while wm is still null, so the layout is inflated and added once per instance.
     */
    private void init(final Activity context) {
        if (wm == null) {
            wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            floatView = ResUtil.getLayoutView("torleren_floating_menu", context);
            ImageView floatingMenuDiv = (ImageView) ResUtil.getWidgetView(floatView, "floating_menu_div", context);
            //sceen size
            DisplayMetrics dm = new DisplayMetrics();
            // Both bitmaps are read from the FloatViewConfig singleton at this point. Assigning
            // new bitmaps to it later does not change a view that already exists.
            floatingMenuDiv.setBackground(new BitmapDrawable(context.getApplicationContext().getResources(), FloatViewConfig.getInstance().borderImage));
            floatingMenuDiv.setImageBitmap(FloatViewConfig.getInstance().ballImage);
            context.getWindowManager().getDefaultDisplay().getMetrics(dm);
            dpi = dpi(dm.widthPixels);
            // Screen size is read once here and used for all later snap and clamp math.
            screenWidth = wm.getDefaultDisplay().getWidth();
            screenHeight = wm.getDefaultDisplay().getHeight();
            wmParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;//ordinary application window
            // setting picture format, the effect is the background transparent
            wmParams.format = PixelFormat.RGBA_8888;
            // window interaction and layout flags
            wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE  //can't get input focus
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS  //window may extend outside of the screen
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // runOnUiThread runs the task at once on the UI thread, or queues it when the
            // constructor is called from another thread.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    context.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
            });
            // the default location of window
            wmParams.gravity = Gravity.LEFT | Gravity.TOP;// the top left corner of the window
            // to set window size
            wmParams.width = dpi;
            wmParams.height = dpi;

            // setting initial location of window
            wmParams.x = screenWidth - dpi;
            wmParams.y = screenHeight - dpi * 6;

            // adding floatView into the window
            addView(floatView);
        }
    }

    /**
     * The argument has no effect on the result. Example: density 2.75 gives 137.5, which rounds to
     * 138 px.
     */
    private int dpi(int i) {
        return Math.round(50 * ac.getResources().getDisplayMetrics().density);
    }

    /**
     * showing this view
     */
    public void show() {
        // If addView throws, for example because the view is already in the window, the message is
        // only logged and isShown keeps its old value.
        try {
            ac.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ac.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
            });

            wm.addView(this, wmParams);
            isShown = true;
        } catch (Exception e) {
            BstLog.e("floatmenu", e.getMessage());
        }
    }

    /**
     * hidding this view
     */
    public void hide() {
        // Any failure, such as removing a view that was never added, is swallowed, and isShown
        // then stays unchanged.
        try {
            ac.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ac.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                }
            });
            wm.removeView(this);
            isShown = false;
        } catch (Exception e) {
        }
    }

    /**
     * Hides the view if shown, then removes it at once if it is still in the window; a hidden or
     * never shown view has nothing left to remove.
     */
    public void destory() {
        if (isShown) {
            hide();
        }
        if (getParent() != null) {
            wm.removeViewImmediate(this);
        }
    }

    /**
     * DOWN records the start points, MOVE drags the window once past the threshold, and UP snaps
     * the window to a side and, if shown, restarts the auto-hide timer.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        x = event.getRawX();
        y = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setAlpha(1f);
                setPressed(true);
                isDrag = false;
                // Stops the parent from intercepting the rest of this gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = (int) x;
                lastY = (int) y;
                // getX and getY are relative to this view, unlike the raw coordinates above.
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                setAlpha(1f);
                if (isScroll) {
                    int dx = (int) (x - lastX);
                    int dy = (int) (y - lastY);
                    // Measured from the down point. Example: dx 3 and dy 4 give 5, so the move
                    // counts as a drag.
                    int distance = (int) Math.sqrt(dx * dx + dy * dy);
                    isDrag = distance > 0;
                    if (isDrag) {
                        updateViewPosition();
                        isScroll = true;
                    }
                } else if (Math.abs(mTouchStartX - event.getX()) > dpi / 3 || Math.abs(mTouchStartY - event.getY()) > dpi / 3) {
                    updateViewPosition();
                    isScroll = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isScroll) {
                    // After a real drag the pressed state is cleared; a tap that passed the
                    // threshold without further movement stays pressed.
                    setPressed(!isDrag);
                    autoView();
                }
                isScroll = false;
                // Resetting the start points means the next gesture needs a new ACTION_DOWN to set
                // them.
                mTouchStartX = mTouchStartY = 0;
                if (isShown) {
                    autoHideHalfAndTransparent();
                }
                break;
        }
        return isDrag || super.onTouchEvent(event);
    }

    /**
     * Decides the side from the view's on-screen left edge. Example: screenWidth 1080 and width
     * 150 give a threshold of 540 - 75 = 465; x 400 snaps LEFT.
     */
    private void autoView()//snap the view to the nearest side
    {
        int[] location = new int[2];
        this.getLocationOnScreen(location);
        int x = location[0];
        if (x < screenWidth / 2 - this.getWidth() / 2) {
            updateViewPosition(LEFT);
        } else {
            updateViewPosition(RIGHT);
        }
    }

    /**
     * Moves the window to an edge, then rebuilds the badge for LEFT or RIGHT if one was ever added
     * (iconParams non-null), and finally pushes wmParams to the window.
     */
    private void updateViewPosition(int direction) {
        switch (direction) {
            case LEFT:
                wmParams.x = 0;
                break;
            case RIGHT:
                wmParams.x = screenWidth - dpi;
                break;
            case TOP:
                wmParams.y = 0;

                break;
            case BOTTOM:
                wmParams.y = screenHeight - dpi;

                break;

        }
        if (direction == LEFT && iconParams != null) {
            // The old label is removed first so only one badge is attached; addTextView reuses the
            // stored badge JSON.
            removeView(textView);
            addTextView(ac, badge, LEFT);
        } else if (direction == RIGHT && iconParams != null) {
            removeView(textView);
            addTextView(ac, badge, RIGHT);
        }
        wm.updateViewLayout(this, wmParams); // refresh location of view
    }

    /**
     * Follows the finger while dragging, then lifts the window by screenHeight / 25. Example: raw
     * y 800, start y 40 and height 1920 give 800 - 40 - 76 = 684.
     */
    private void updateViewPosition()//the feedback of touch
    {
        wmParams.x = (int) (x - mTouchStartX);
        wmParams.y = (int) (y - mTouchStartY - screenHeight / 25);
        wm.updateViewLayout(this, wmParams); // refresh location of view
    }

    /**
     * Holds the pending timer task so that a new call can cancel it before scheduling another.
     */
    private Runnable autoHideRunnable;

    public void autoHideHalfAndTransparent() {
        // Cancelling and rescheduling happen on the main looper, so only the latest 3 second timer
        // stays pending.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (autoHideRunnable != null) {
                    handler.removeCallbacks(autoHideRunnable);
                }
                autoHideRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Queues the move on this view's UI thread; it is skipped if the view was
                        // hidden before the timer fired.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (wmParams != null && isShown) {
                                    int w = screenWidth / 2;
                                    // Example: screenWidth 1080 and dpi 150 put a window left of
                                    // 540 at x = -75, and any other at x = 1005. In both cases
                                    // half the window is off-screen, which FLAG_LAYOUT_NO_LIMITS
                                    // allows.
                                    wmParams.x = wmParams.x < w ? -dpi / 2 : screenWidth - dpi / 2;
                                    wm.updateViewLayout(AsideFloatView.this, wmParams);
                                    setAlpha(0.5f);
                                }
                            }
                        });
                    }
                };
                handler.postDelayed(autoHideRunnable, 3000);
            }
        });
    }

    /**
     * Reads the keys text, bgcolor and textcolor. A missing key or a colour that Color.parseColor
     * rejects throws; the error is printed and that label is not added.
     */
    public void addTextView(Activity context, JSONObject badge, int pos) {

        try {
            this.badge = badge;
            badgeText = badge.getString("text");
            badgeColour = this.badge.getString("bgcolor");
            badgeTextColour = this.badge.getString("textcolor");
            textView = new CorTextView(context);
            textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            textView.setPadding(10, 10, 10, 10);
            textView.setText(badgeText);
            textView.setBackgroundColor(Color.parseColor(badgeColour));
            textView.setTextColor(Color.parseColor(badgeTextColour));
            // On the left side the label is aligned to this layout's top-right corner, which faces
            // the screen.
            if (pos == LEFT) {
                RelativeLayout.LayoutParams rootParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // A null iconParams marks the first badge; only then is the ball layout sized to
                // the window.
                if (iconParams == null) {
                    rootParam.width = wmParams.width;
                    rootParam.height = wmParams.height;
                }
                iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                iconParams.setMargins(0, 0, 0, 0);
                iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                textView.setPadding(5, -5, 5, -5);
                textView.setLayoutParams(iconParams);
                textView.setTextSize(12);
                textView.setTypeface(null, Typeface.BOLD);
                addView(textView);
                rootParam.topMargin = 10;
                floatView.setLayoutParams(rootParam);
            } else if (pos == RIGHT) {
                // On the first badge only, the window grows by 10 px in height, so repeated snaps
                // do not keep growing it.
                if (iconParams == null) {
                    wmParams.height = wmParams.height + 10;
                }
                iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                iconParams.setMargins(0, 0, (-this.getWidth() * 2), (-this.getHeight() * 2));
                iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                textView.setPadding(5, -5, 5, -5);
                textView.setLayoutParams(iconParams);
                textView.setTextSize(12);
                textView.setTypeface(null, Typeface.BOLD);
                addView(textView);
                RelativeLayout.LayoutParams rootParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                rootParam.width = wmParams.width;
                rootParam.height = wmParams.height;
                rootParam.topMargin = 10;
                floatView.setLayoutParams(rootParam);
            }
            this.setLayoutParams(wmParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * iconParams stays set, so a later snap to a side adds the badge again from the stored JSON.
     */
    public void removeTextView() {
        removeView(textView);

    }
}
