/*
 * Draws a looping loader of nine white squares on a 3x3 grid that grow in and then shrink out, one
 * after another, from the top-left corner to the bottom-right. The grid is laid out once, on the
 * first onDraw, from the view's size. Each later onDraw moves the frame counter forward, changes
 * the scale of every started square by 0.1 and posts the next redraw. The grow and shrink phases
 * take turns through fadingOut, and setVisibility resets all squares so that the loop starts empty
 * when the view is shown again.
 */
package com.yunos.tv.baodian.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

/**
 * Loading indicator that draws a 3x3 grid of squares growing and fading in sequence.
 */
public class LoadingView extends View {

    private int squareSize = 36; // px
    private int spacing = 12;

    private Paint paint;
    private int frameCount = 0;
    /**
     * Frames between the starts of consecutive squares; square i starts after i * 3 frames, so the
     * last of the nine starts at frame 24.
     */
    private int delayStep = 3;
    private boolean initialized = false;

    private ArrayList<Square> squares = new ArrayList<Square>();

    private boolean fadingOut = false;

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // Runs once, so later size changes do not recompute the grid.
        if (!initialized) {

            initialized = true;

            int w = getWidth();
            int h = getHeight();

            Log.d("LoadingView", "width=" + w + " height=" + h);

            // 如果宽和高不相等，以最小的为准
            if (w != h) {
                Log.w("LoadingView", "loading view width should equal height");
                w = Math.min(w, h);
            }

            // Two gaps and three squares fill one side: a 132 px view gives (132 - 24) / 3 = 36 px
            // squares.
            squareSize = (w - spacing * 2) / 3;

            Log.d("LoadingView", "mSpacing=" + spacing + " mSquareSize=" + squareSize);

            // init square positions
            int[][] posMap = {
                    {0, 0},
                    {1, 0},
                    {0, 1},
                    {2, 0},
                    {1, 1},
                    {0, 2},
                    {2, 1},
                    {1, 2},
                    {2, 2}
            };
            // posMap lists column and row pairs diagonal by diagonal, so the squares start in that
            // order.
            for (int i = 0; i < posMap.length; i++) {
                Square sq = new Square();
                sq.delay = i * delayStep;
                sq.scale = 0;
                // x and y are square centres: column 2 with 36 px squares and 12 px spacing gives
                // 18 + 2 * 48 = 114.
                sq.x = squareSize / 2 + posMap[i][0] * (squareSize + spacing);
                sq.y = squareSize / 2 + posMap[i][1] * (squareSize + spacing);
                squares.add(sq);
            }
        }

        // Zero asks for the next frame as soon as possible; only the end of the grow phase sets a
        // one-second hold.
        long delay = 0;

        if (!fadingOut) {

            // animate
            for (int i = 0; i < squares.size(); i++) {
                Square sq = squares.get(i);

                if (sq.scale < 1.0f) {

                    // skip if it is not time for animating the square yet
                    if (sq.delay > frameCount) {
                        // Squares that are not yet due are not drawn, since their scale is still
                        // 0.
                        continue;
                    }

                    // update scale factor
                    sq.scale += 0.1f;
                    if (sq.scale > 1.0f) {
                        sq.scale = 1.0f;
                    }

                    // draw
                    sq.draw(canvas);

                    // if it is the last animating square and it has finished the animation,
                    // reset animating state
                    if (sq.scale >= 1.0f && i == squares.size() - 1) {
                        fadingOut = true;
                        frameCount = 0;
                        // The full grid stays on screen for 1000 ms before shrinking starts, and
                        // frameCount restarts so the same delays stagger the shrink.
                        delay = 1000;
                    }

                } else {
                    // draw
                    sq.draw(canvas);
                }
            }

        } else {

            // fading out
            for (int i = 0; i < squares.size(); i++) {
                Square sq = squares.get(i);

                // Squares already at 0 are neither updated nor drawn.
                if (sq.scale > 0.0f) {

                    // Squares shrink in the order they grew, using delays counted from the reset
                    // frameCount.
                    if (sq.delay <= frameCount) {
                        sq.scale -= 0.1f;
                        if (sq.scale < 0.0f) {
                            sq.scale = 0.0f;
                        }

                        // The grow phase begins again only once the last square reaches 0.
                        if (sq.scale <= 0.0f && i == squares.size() - 1) {
                            fadingOut = false;
                            frameCount = 0;
                        }
                    }

                    sq.draw(canvas);
                }
            }
        }

        frameCount++;

        // Each draw schedules the next one, so the animation keeps running for as long as the view
        // is drawn.
        postInvalidateDelayed(delay);
    }

    @Override
    public void setVisibility(int visibility) {
        // Hiding or removing the view clears every square and returns to the grow phase at frame
        // 0.
        if (visibility != View.VISIBLE) {
            for (int i = 0; i < squares.size(); i++) {
                Square sq = squares.get(i);
                sq.scale = 0;
                frameCount = 0;
                fadingOut = false;
            }
        }
        super.setVisibility(visibility);
    }

    /**
     * One grid cell: its centre, current scale and start delay in frames.
     */
    final class Square {
        public float x;
        public float y;

        public float scale; // 0 - 1

        public RectF bounds = new RectF();

        public int delay;

        public final void draw(Canvas canvas) {

            if (scale <= 0) {
                return;
            }

            canvas.save();

            // The square is scaled about its centre and its alpha follows the scale, so at half
            // scale a 36 px square is 18 px wide with alpha 127.
            bounds.left = x - squareSize * scale / 2;
            bounds.right = x + squareSize * scale / 2;
            bounds.top = y - squareSize * scale / 2;
            bounds.bottom = y + squareSize * scale / 2;

            paint.setAlpha((int) (scale * 255));

            canvas.drawRect(bounds, paint);

            canvas.restore();
        }
    }
}
