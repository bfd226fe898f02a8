/*
 * Draws an animated highlight frame around whichever view in the window holds focus. Once
 * setActive(true) has enabled drawing, each onDraw looks up the focused view. When it changes,
 * that view's window bounds become the new target and a 300 ms linear move from the current frame
 * begins. The first target is instead revealed by growing the frame sideways from its centre, and
 * moves run only after that. The frame is made of edge bitmaps stretched along its top and bottom,
 * two thin white lines and side pieces, drawn with a shared paint whose alpha pulses between 50
 * and 255.
 */
package com.yunos.tv.baodian.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.yunos.tv.baodian.utils.ResourceUtils;

import java.util.Date;

public class ViewFocusFrame extends View {

    /**
     * Up and down images are stretched across the frame's width at both the top and bottom edges;
     * left and right images are 30 px wide pieces outside the sides.
     */
    private Bitmap bitmapUp, bitmapDown, bitmapLeft, bitmapRight;

    /**
     * Where the frame is heading; set from the focused view's bounds with the top moved down 5 px
     * and the bottom up 9 px.
     */
    private Rect targetRect;
    private Rect viewRect;
    /**
     * The rect actually drawn in the current frame.
     */
    private Rect focusRect = new Rect();
    /**
     * Start point of the current move; it is also reset to focusRect whenever a move or the reveal
     * ends.
     */
    private Rect lastRect = new Rect();

    private Rect topRect = new Rect();
    private Rect bottomRect = new Rect();
    private Rect drawRect = new Rect();
    private Rect lineRect = new Rect();

    private long startTime;
    private long elapsed = 0;
    private long currentDuration;
    /**
     * Length of a move between targets; the first reveal uses expandDuration instead.
     */
    private long animDuration = 300; // ms

    private int screenWidth = 1920;
    private int screenHeight = 1080;

    /**
     * Static, so every instance shares them and each constructor overwrites them; with scale 1
     * they become 38 and 18.
     */
    private static int borderTop = 13;
    private static int borderInset = 12;

    private float scaleX = 1f;
    private float scaleY = 1f;

    /**
     * Shared by all instances; its alpha is changed after a frame is drawn, so the change applies
     * from the next frame on.
     */
    private static Paint paint = new Paint();

    /**
     * Pulse level, static like paint, stepping by 3 per drawn frame between 50 and maxAlpha.
     */
    private static int alpha = 50;
    private int shadowOffset = 0;
    private int arrowOffset = 0;
    private Paint linePaint = new Paint();
    private int padding = 0;
    private int bitmapHeight = 0;
    private int horizontalOffset = 0;
    private int verticalOffset = 0;
    private int width;
    /**
     * True until the first reveal finishes; while it holds, the move branch is skipped.
     */
    private boolean expanding = true;
    private boolean alphaIncreasing = true;
    private int maxAlpha = 255;
    private int expandDuration = 1200;

    public ViewFocusFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        bitmapUp = BitmapFactory.decodeResource(getResources(), ResourceUtils.getResourceId(context,
                "ali_de_bd_focus_up", "drawable"));
        bitmapDown = BitmapFactory.decodeResource(getResources(), ResourceUtils.getResourceId(context,
                "ali_de_bd_focus_down", "drawable"));
        bitmapLeft = BitmapFactory.decodeResource(getResources(), ResourceUtils.getResourceId(context,
                "ali_de_bd_focus_left", "drawable"));
        bitmapRight = BitmapFactory.decodeResource(getResources(), ResourceUtils.getResourceId(context,
                "ali_de_bd_focus_right", "drawable"));

        borderTop = (int) (38f * scaleX);
        borderInset = (int) (18f * scaleX);

        // Until a focused view is found, the target spans the assumed 1920x1080 screen plus an 18
        // px margin: from -18, -18 to 1938, 1098.
        targetRect = new Rect(-borderInset, -borderInset, screenWidth + borderInset, screenHeight + borderInset);
        viewRect = new Rect(-borderInset, -borderInset, screenWidth + borderInset, screenHeight + borderInset);

        invalidate();
    }

    public ViewFocusFrame(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Whether the animation is enabled
     */
    private boolean animated = true;

    /**
     * Whether the move animation is running
     */
    private boolean moving = false;

    /**
     * Whether the frame is drawn
     */
    private boolean enabled = false;

    /**
     * Whether the target rect has been taken from the focused view's position
     */
    private boolean positioned;

    /**
     * The focused view this frame should follow
     */
    private View focusedView;

    /**
     * Reused buffer for getLocationInWindow.
     */
    private int[] location = new int[2];

    /**
     * Draw the focused view frame at given position.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        // A disabled frame draws nothing and asks for no redraw.
        if (!enabled) {
            return;
        }

        // follow the view that holds focus; a new one has to be settled again
        View focus = getRootView().findFocus();
        // Only a change of focused view starts a new move; while the same view keeps focus, its
        // position is not read again.
        if (focus != focusedView) {
            focusedView = focus;
            positioned = false;
        }

        // if the target view isn't settled, start the animation
        if (!positioned && focusedView != null) {

            // Window coordinates are used as this view's drawing coordinates, so the frame lines
            // up with the focused view when this view sits at the window's origin.
            focusedView.getLocationInWindow(location);

            viewRect.set(location[0], location[1],
                    location[0] + focusedView.getWidth(),
                    location[1] + focusedView.getHeight());

            int left = viewRect.left;
            int top = viewRect.top;
            int right = viewRect.right;
            int bottom = viewRect.bottom;

            // The move starts from wherever the frame is drawn now, so an interrupted move
            // continues from its current rect.
            lastRect.set(focusRect);
            // For example, a 300x80 view at (100, 200) gives the target (100, 205, 400, 271).
            targetRect.set((int) (left + 0f * scaleX), (int) (top + 5f * scaleY),
                    (int) (right - 0f * scaleX), (int) (bottom - 9f * scaleY));

            currentDuration = animDuration;
            elapsed = 0;
            // The same start time drives the reveal below, so the first reveal and any move share
            // this clock.
            startTime = new Date().getTime();
            moving = true;
            invalidate();

            positioned = true;
        }

        if (expanding) {
            if (animated) {
                // Calculate the elapsed time
                // and how far we are now along the animation timeline.
                long now = new Date().getTime();
                elapsed = now - startTime;
                // The reveal is 2 * pp * width wide about the target's centre, so it reaches full
                // width near 600 ms, half of expandDuration, and ends once within 5 px of it. For
                // a 300 px target at 300 ms, pp is 0.25 and the frame spans left + 75 to left +
                // 225.
                double pp = (double) elapsed / (double) (expandDuration);
                // If no focused view was ever found, the start time is still 0, which gives a huge
                // pp and shows the whole target at once.
                if (pp >= 1) {
                    Log.d("ViewFocusFrame", "pp >= 1 222 left = " + focusRect.left + " top = " + focusRect.top + "  right == " + focusRect.right + "  bottom == " + focusRect.bottom
                            + " width == " + width);
                    expanding = false;
                    focusRect.set(targetRect);
                    lastRect.set(focusRect);
                } else {
                    width = targetRect.right - targetRect.left;
                    int left = (int) (targetRect.left + (width / 2.0f - pp * (float) width));
                    int right = (int) (targetRect.left + (width / 2.0f + pp * (float) width));
                    if (right - left > (width - 5)) {
                        Log.d("ViewFocusFrame", "333 left = " + focusRect.left + " top = " + focusRect.top + "  right == " + focusRect.right + "  bottom == " + focusRect.bottom
                                + " width == " + width);
                        expanding = false;
                        focusRect.set(targetRect);
                        lastRect.set(focusRect);
                    } else {
                        focusRect.set(left, targetRect.top, right, targetRect.bottom);
                        Log.d("ViewFocusFrame", "left = " + focusRect.left + " top = " + focusRect.top + "  right == " + focusRect.right + "  bottom == " + focusRect.bottom + " width == " + width);
                    }
                }
            }
        } else {
            if (moving) {
                Log.d("ViewFocusFrame", " onDraw() 222");
                if (animated) {
                    // Calculate the elapsed time
                    // and how far we are now along the animation timeline.
                    long now = new Date().getTime();
                    elapsed = now - startTime;
                    // Linear move: each edge goes pp of the way from lastRect to targetRect, so a
                    // left edge moving from 100 to 400 is at 250 after 150 ms.
                    double pp = (double) elapsed / (double) (currentDuration);
                    if (pp >= 1) {
                        moving = false;
                        focusRect.set(targetRect);
                        lastRect.set(focusRect);
                    } else {
                        width = targetRect.right - targetRect.left;

                        int dl = (int) (pp * (targetRect.left - lastRect.left));
                        int dt = (int) (pp * (targetRect.top - lastRect.top));
                        int dr = (int) (pp * (targetRect.right - lastRect.right));
                        int db = (int) (pp * (targetRect.bottom - lastRect.bottom));
                        focusRect.set(lastRect.left + dl, lastRect.top + dt,
                                lastRect.right + dr, lastRect.bottom + db);
                    }
                    Log.d("ViewFocusFrame", " onDraw() 333");
                } else {
                    // Without animation the frame jumps straight to the target.
                    focusRect.set(targetRect);
                    lastRect.set(focusRect);
                    moving = false;
                }
            }
        }

        if (expanding) {
            // Ends the reveal and any move at once if the frame has grown wider than its target.
            if ((focusRect.right - focusRect.left) > (targetRect.right - targetRect.left)) {
                Log.d("ViewFocusFrame", " onDraw() 444");
                expanding = false;
                moving = false;
                focusRect.set(targetRect);
                lastRect.set(focusRect);
            }
        }

        topRect.set(0, 0, 100, borderTop + borderInset);
        bottomRect.set(0, 0, 100, borderTop + borderInset);

        // top edge: up image
        drawRect.set(focusRect.left, focusRect.top - borderTop - shadowOffset + 8, focusRect.right, focusRect.top + borderInset - shadowOffset + 8);
        canvas.drawBitmap(bitmapUp, null, drawRect, paint);
        // With shadowOffset 0 the top band runs from top - 30 to top + 26, so this records 56 px,
        // which is reused as the bottom band's height.
        bitmapHeight = drawRect.bottom - drawRect.top;

        // top edge: down image
        drawRect.set(focusRect.left, focusRect.top + borderInset - shadowOffset - 30, focusRect.right, focusRect.top + borderInset - shadowOffset - 10);
        canvas.drawBitmap(bitmapDown, null, drawRect, paint);

        // draw line
        int start = -24;
        int stop = -20;
        // With the default offsets the line is 4 px tall, from top - 6 to top - 2.
        lineRect.set(focusRect.left, focusRect.top + borderInset - shadowOffset + start, focusRect.right, focusRect.top + borderInset - shadowOffset + stop);
        linePaint.setColor(0xffffffff);
        // The line uses its own paint at a fixed alpha of 185, so it does not pulse.
        linePaint.setAlpha(185);
        canvas.drawRect(lineRect, linePaint);

        // draw left arrow
        drawRect.set(focusRect.left - 30, focusRect.top + borderInset - arrowOffset - 50, focusRect.left, focusRect.top + borderInset - shadowOffset);
        canvas.drawBitmap(bitmapLeft, null, drawRect, paint);

        // draw right arrow
        drawRect.set(focusRect.right, focusRect.top + borderInset - arrowOffset - 50, focusRect.right + 30, focusRect.top + borderInset - shadowOffset);
        canvas.drawBitmap(bitmapRight, null, drawRect, paint);

        // bottom edge: up image
        drawRect.set(focusRect.left, focusRect.bottom - borderInset + shadowOffset + 5, focusRect.right, focusRect.bottom - borderInset + shadowOffset + bitmapHeight - 10);
        canvas.drawBitmap(bitmapUp, null, drawRect, paint);

        // bottom edge: down image
        drawRect.set(focusRect.left, focusRect.bottom - borderInset + shadowOffset - 3, focusRect.right, focusRect.bottom + borderTop + shadowOffset - 15);
        canvas.drawBitmap(bitmapDown, null, drawRect, paint);

        // draw line
        lineRect.set(focusRect.left, focusRect.bottom - borderInset + shadowOffset - stop, focusRect.right, focusRect.bottom - borderInset + shadowOffset - start);
        canvas.drawRect(lineRect, linePaint);

        // draw left arrow
        drawRect.set(focusRect.left - 30, focusRect.bottom - borderInset + shadowOffset + 10, focusRect.left, focusRect.bottom - borderInset + shadowOffset + 42);
        canvas.drawBitmap(bitmapLeft, null, drawRect, paint);

        // draw right arrow
        drawRect.set(focusRect.right, focusRect.bottom - borderInset + shadowOffset + 10, focusRect.right + 30, focusRect.bottom - borderInset + shadowOffset + 42);
        canvas.drawBitmap(bitmapRight, null, drawRect, paint);

        // Alpha moves one step per drawn frame; at 3 per step, a full rise from 50 to 255 takes
        // about 69 frames.
        if (alphaIncreasing) {
            alpha += 3;
            if (alpha > maxAlpha) {
                alphaIncreasing = false;
                alpha = maxAlpha;
            }
        } else {
            alpha -= 3;
            if (alpha < 50) {
                alphaIncreasing = true;
                alpha = 50;
            }
        }
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAlpha(alpha);

        // Only an ongoing reveal or move asks for the next frame here; other redraws come from
        // computeScroll or from outside invalidation.
        if (expanding) {
            invalidate();
        } else if (moving) {
            invalidate();
        }
        super.onDraw(canvas);
    }

    /**
     * Created without a looper argument, so it handles messages on the thread that built the view;
     * what 0 enables the frame and 1 disables it.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                setActive(true);
            }

            if (msg.what == 1) {
                setActive(false);
            }
        }
    };

    @Override
    public void computeScroll() {
        invalidate();
    }

    /**
     * Activate the frame.
     */
    public final void setActive(boolean active) {
        // Turning the frame off stops all drawing, and invalidate clears or redraws it at once.
        this.enabled = active;
        invalidate();
    }
}
