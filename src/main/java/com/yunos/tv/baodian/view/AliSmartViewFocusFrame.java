/*
 * Draws an animated focus border around whichever view holds focus in this view's root hierarchy.
 * Each onDraw looks up the focused view. When focus changes, it records the start rect, the target
 * rect, the timings and the centre distances. On later frames it eases currentRect from
 * previousRect toward targetRect with the interpolator over animDuration. It also tracks whether
 * the focused view itself is sliding, and decides whether the border should follow the view's
 * centre or chase its new position. The border is made of four shared static bitmaps stretched
 * around currentRect, plus two white lines. Redraws keep coming through computeScroll until a
 * 5-second timeout, which focus changes and key events restart.
 */
package com.yunos.tv.baodian.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.de.aligame.tv.utils.LogUtils;
import com.yunos.tv.baodian.utils.ResourceUtils;

import java.util.Date;

public class AliSmartViewFocusFrame extends View implements View.OnKeyListener {

	/**
	 * Rect drawn this frame, in this view's coordinates. previousRect is where the current
	 * animation started and targetRect is where it ends.
	 */
	private Rect currentRect = new Rect();
	private Rect topDrawRect = new Rect();
	private Rect topLineRect = new Rect();
	private Rect drawRect = new Rect();
	private Rect lineRect = new Rect();
	/**
	 * These are static, so every instance shares them, but initFrame overwrites them. With scaleX
	 * at 1.0 they become 38 and 18.
	 */
	private static int focusBorderLarge = 13;
	private static int focusBorderSmall = 12;
	private int screenWidth = 1920;
	private int screenHeight = 1080;
	/**
	 * Initializers run in declaration order, so these read the defaults above and give 960 and
	 * 540.
	 */
	int centerX = screenWidth / 2;
	int centerY = screenHeight / 2;
	private int[] locations = new int[2];
	/**
	 * The bitmaps are static and decoded once for all instances; setViewFocusBitmap only fills
	 * slots that are still null.
	 */
	private static Bitmap focusUpBitmap = null;
	private static Bitmap focusDownBitmap = null;
	private static Bitmap focusLeftBitmap = null;
	private static Bitmap focusRightBitmap = null;
	/**
	 * Copied into animDuration on every focus change, so changing it affects only the next
	 * animation.
	 */
	private long animTimeTotal = 600L;
	private long animStartTime;
	private long animDuration;
	private long animElapsedTime = 0;
	private boolean animOn = true;
	private boolean animRunning = false;
	private boolean focusVisible = true;
	private float scaleX = 1.0F;
	private float scaleY = 1.0F;
	/**
	 * The paint and its pulsing alpha are static, so every instance of the frame pulses in step.
	 */
	private static Paint bitmapPaint = new Paint();
	private static int focusAlpha = 125;
	private int offsetY = 0;
	private int offsetX = 0;
	private Paint linePaint = new Paint();
	private int topBitmapHeight = 0;
	private boolean drawingFromMiddle = false;
	private int maxAlpha = 255;
	private boolean alphaIncreasing = true;
	private View lastFocusedView;
	private boolean initialized = false;
	/**
	 * Set true by timeoutRunnable 5 s after the last focus change or key event; computeScroll
	 * stops scheduling redraws once it is set.
	 */
	boolean timeoutExpired = false;
	private AnimateEndListener animateEndListener;
	boolean started = false;
	View previousFocusedView;
	View focusedView;
	Interpolator interpolator = Easing.easeOutExpo;
	Runnable timeoutRunnable = new Runnable() {
		@Override
		public void run() {
			AliSmartViewFocusFrame.this.timeoutExpired = true;
		}
	};

	private boolean needsReset = false;

	/**
	 * Milliseconds for the grow-from-centre effect. The rect actually reaches full width at half
	 * this time (see startdrawFromMiddle).
	 */
	private int drawFromMiddleDuration = 300;

	private Rect initialTargetRect;
	private Rect targetRect;
	int rectWidth;
	private Rect focusedViewRect = new Rect();
	private Rect rootViewRect = new Rect();

	/**
	 * chasing means the border is currently tracking a moving focused view. chasingX and chasingY
	 * mean it has switched to jumping onto the view's new position on that axis.
	 */
	private boolean chasing;
	boolean chasingX = true;
	boolean chasingY = true;
	boolean moving = false;
	int movingDeltaX;
	int movingDeltaY;
	int accumulatedDistanceX;
	int accumulatedDistanceY;
	int totalDistanceX;
	int totalDistanceY;
	private long lastFrameTime;
	/**
	 * Base time for the chase progress. It is reset to 0 when an animation ends, so later progress
	 * values clamp to 1.0.
	 */
	long lastMoveTime;
	int focusedViewTop;
	int focusedViewLeft;
	float progress = 0F;
	public static final int DEFAULT_DELAYED_TIME = 1000;

	public AliSmartViewFocusFrame(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The context must be stored before initFrame, because initFrame reads resources through
		// this.context.
		this.context = context;
		initFrame(context);
	}

	public AliSmartViewFocusFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initFrame(context);
	}

	public AliSmartViewFocusFrame(Context context) {
		super(context);
		this.context = context;
		initFrame(context);
	}

	private Context context;

	/**
	 * Loads the bitmaps, sizes the border, then empties targetRect and starts an animation from
	 * currentRect. initialTargetRect keeps the full-screen rect grown by the small border, e.g.
	 * (-18, -18, 1938, 1098) at scale 1.
	 */
	private void initFrame(Context context) {
		setViewFocusBitmap(this.context.getResources(), ResourceUtils.getResourceId(context,
				"ali_de_bd_focus_up", "drawable"), ResourceUtils.getResourceId(context, "ali_de_bd_focus_down", "drawable"),
                ResourceUtils.getResourceId(context, "ali_de_bd_focus_left", "drawable"),
                ResourceUtils.getResourceId(context, "ali_de_bd_focus_right", "drawable"));
		this.focusBorderLarge = (int) (38.0F * this.scaleX);
		this.focusBorderSmall = (int) (18.0F * this.scaleX);

		this.targetRect = new Rect(-focusBorderSmall, -focusBorderSmall, screenWidth + focusBorderSmall,
				screenHeight + focusBorderSmall);
		this.initialTargetRect = new Rect(-focusBorderSmall, -focusBorderSmall, screenWidth + focusBorderSmall,
				screenHeight + focusBorderSmall);
		invalidate();
		
		focusAlpha = 125;
		this.alphaIncreasing = true;
		this.previousRect.set(this.currentRect);
		// This overrides the screen-sized target set just above, so the first drawn frame snaps to
		// an empty rect until a focused view supplies a target.
		this.targetRect.set(0, 0, 0, 0);
		this.animStartTime = new Date().getTime();
		this.animDuration = this.animTimeTotal;
		this.animElapsedTime = 0;
		this.animRunning = true;
		if (this.animateEndListener != null) {
			AnimateEndListener localAnimateEndListener = this.animateEndListener;
		}
		invalidate();
		// Makes this frame the key listener of its root so that key presses restart the redraw
		// timeout through onKey.
		getRootView().setOnKeyListener(this);
	}

    /**
     * Each slot is decoded only while it is null, so later calls with other resource ids leave
     * existing bitmaps unchanged.
     */
    public void setViewFocusBitmap(Resources res, int upResId, int downResId, int leftResId, int rightResId) {
		if (focusUpBitmap == null) {
			focusUpBitmap = BitmapFactory.decodeResource(res, upResId);
		}
		if (focusDownBitmap == null) {
			focusDownBitmap = BitmapFactory.decodeResource(res, downResId);
		}
		if (focusLeftBitmap == null) {
			focusLeftBitmap = BitmapFactory.decodeResource(res, leftResId);
		}
		if (focusRightBitmap == null) {
			focusRightBitmap = BitmapFactory.decodeResource(res, rightResId);
		}
	}

	private Rect focusScreenRect = new Rect();
	private Rect screenRect = new Rect();
	private Rect lastFocusedScreenRect = new Rect();
	private Rect lastFocusedRect = new Rect();
	private Rect previousRect = new Rect();
	private Rect startRect = new Rect();

	/**
	 * Takes effect only while the grow-from-centre effect runs. The next onDraw then snaps to the
	 * target only if animOn is false, and clears the flag either way.
	 */
	public void reSetAnimation() {
		if (this.drawingFromMiddle) {
			this.needsReset = true;
			this.drawingFromMiddle = false;
		}
	}

	/**
	 * Collapses currentRect to zero width at the target's horizontal centre and restarts the
	 * clock, even when the flag passed is false. Example: target left 100, right 300 gives left
	 * 100+100=200 and right 300-100=200.
	 */
	public void setDrawFromMiddle(boolean drawingFromMiddle) {
		this.drawingFromMiddle = drawingFromMiddle;
		int left = this.targetRect.left + (this.targetRect.right - this.targetRect.left) / 2;
		int right = this.targetRect.right - (this.targetRect.right - this.targetRect.left) / 2;
		this.currentRect.set(left, this.targetRect.top, right, this.targetRect.bottom);
		this.animStartTime = new Date().getTime();
		this.animElapsedTime = 0L;
	}

	/**
	 * Width grows as 2 × ratio × targetWidth around the centre, where ratio is elapsed/300.
	 * Example: width 200 at 120 ms gives ratio 0.4, so left = 100+100-80 = 120 and right = 280, a
	 * width of 160. At 150 ms the width is 200, which exceeds 200-5, so the rect snaps to the
	 * target.
	 */
	public void startdrawFromMiddle() {
		long now = System.currentTimeMillis();
		this.animElapsedTime = (now - this.animStartTime);
		double interpolation = (double) this.animElapsedTime / drawFromMiddleDuration;
		if (interpolation >= 1.0D) {
			this.drawingFromMiddle = false;
			this.currentRect.set(this.targetRect);
			this.previousRect.set(this.currentRect);
			return;
		}

		this.rectWidth = (this.targetRect.right - this.targetRect.left);
		int left = (int) (this.targetRect.left + (this.rectWidth / 2F - interpolation * this.rectWidth));
		int right = (int) (this.targetRect.left + (this.rectWidth / 2F + interpolation * this.rectWidth));
		if (right - left > this.rectWidth - 5) {
			this.drawingFromMiddle = false;
			this.currentRect.set(this.targetRect);
			this.previousRect.set(this.currentRect);
			return;
		}
		this.currentRect.set(left, this.targetRect.top, right, this.targetRect.bottom);
	}

	// Next focusable view to the left; the root view if the search fails
	private View findNextFocus(View source) {
		View result;
		try {
			// The root is cast to ViewGroup; if the cast or the search throws, the root itself is
			// returned, which callers treat as a non-null result.
			result = FocusFinder.getInstance().findNextFocus((ViewGroup) getRootView(), source, FOCUS_LEFT);
		} catch (Exception e) {
			result = getRootView();
		}
		return result;
	}

	private static Rect getViewScreenRect(final View v) {
		Rect rect = new Rect();
		// A null view yields an empty rect at the origin rather than null.
		if (v == null) {
			return rect;
		}
		int[] posXY = new int[2];
		v.getLocationOnScreen(posXY);
		rect.set(posXY[0], posXY[1], posXY[0] + v.getWidth(), posXY[1] + v.getHeight());
		return rect;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 焦点获取
		View focusView = getRootView().findFocus();
		// With no focused view nothing is drawn, and invalidate keeps polling every frame until
		// something gains focus.
		if (focusView == null) {
			invalidate();
			return;
		} else {
			if (focusView != null) {
				// 如果焦点变化:即初始化。那么初始化当前焦点，及初始化焦点下面的边框位置等
				if (focusView != lastFocusedView) {
					previousFocusedView = focusedView;
					lastFocusedView = focusView;
					focusedView = focusView;

					// 得到焦点view相对本view的坐标。
					getViewRectRelativeToSelf(focusedView, focusedViewRect);

					// Screen position of the new focused view. Later frames compare the view's
					// position against this to see whether the view itself is sliding, e.g. inside
					// a scrolling list.
					lastFocusedRect = getViewScreenRect(focusView);
					lastFocusedScreenRect.set(lastFocusedRect);
					if (currentRect != null) {
						int[] location = new int[2];
						getLocationOnScreen(location);
						int _left = location[0] + currentRect.left;
						int _top = location[1] + currentRect.top;
						screenRect.set(_left, _top, _left + currentRect.width(), _top + currentRect.height());
					}
					focusScreenRect = screenRect;
					// The animation starts from wherever the border currently is, so a focus
					// change in mid-flight continues smoothly instead of jumping.
					previousRect.set(currentRect);
					targetRect.set(focusedViewRect);// 只包含局部焦点位置信息。不带位移等
					startRect.set(targetRect);

					focusedViewLeft = focusView.getLeft();
					focusedViewTop = focusView.getTop();

					this.animStartTime = new Date().getTime();
					this.animElapsedTime = 0L;
					this.animDuration = animTimeTotal;
					movingDeltaX = 0;
					movingDeltaY = 0;
					accumulatedDistanceX = 0;
					accumulatedDistanceY = 0;

					// Centre-to-centre travel per axis. Example: previous centre (200, 300) and
					// target centre (500, 300) give totalDistanceX 300 and totalDistanceY 0.
					int targetCx = (targetRect.left + targetRect.right) / 2;
					int currentCx = (previousRect.left + previousRect.right) / 2;

					int targetCy = (targetRect.top + targetRect.bottom) / 2;
					int currentCy = (previousRect.top + previousRect.bottom) / 2;

					totalDistanceX = Math.abs(targetCx - currentCx);
					totalDistanceY = Math.abs(targetCy - currentCy);

					timeoutExpired = false;
					// Removing the pending runnable first keeps only one 5-second timeout queued.
					removeCallbacks(timeoutRunnable);
					// 设置超时, 5秒后, 将timeoutExpired置为true. 影响到computeScroll
					this.postDelayed(this.timeoutRunnable, 5000);

					LogUtils.d("AliSmartViewFocusFrame", "focus changed");
					lastFrameTime = animStartTime;
					lastMoveTime = animStartTime;
					progress = 0F;
					chasingY = false;
					chasingX = false;
					chasing = false;
					moving = true;
				} else {
					// 焦点不变化：有焦点选中动画等
					long now = System.currentTimeMillis();
					// Time since the previous frame, used to scale movingDeltaX/Y to a per-50 ms
					// speed.
					long duration = now - lastFrameTime;

					// Progress is clamped to 1.0, so the eased expected distance never exceeds the
					// total distance.
					float nowProgress = (now - lastMoveTime) * 1.0F / animDuration;
					if (nowProgress > 1.0F)
						nowProgress = 1.0F;

					Rect viewRect = getViewScreenRect(focusView);
					getViewRectRelativeToSelf(focusView, focusedViewRect);

					float interpolRatio = interpolator.getInterpolation(nowProgress);
					// 最大位移距离按比例得出
					int posXinterpolated = (int) (totalDistanceX * interpolRatio);
					int posYinterpolated = (int) (totalDistanceY * interpolRatio);

					// If two frames fall in the same millisecond, duration is 0. The float
					// division then gives infinity or NaN, which the int cast turns into an
					// extreme value or 0.
					movingDeltaX = ((int) ((viewRect.left - lastFocusedRect.left) * 50.0F / duration));
					movingDeltaY = ((int) ((viewRect.top - lastFocusedRect.top) * 50.0F / duration));

					// These locals are distinct from the offsetX/offsetY fields used when drawing;
					// they hold this frame's on-screen movement of the focused view.
					int offsetX = viewRect.left - lastFocusedRect.left;
					int offsetY = viewRect.top - lastFocusedRect.top;
					if (offsetX != 0) {
						LogUtils.d("AliSmartViewFocusFrame", "ViewMovingDistanceX  = " + viewRect.left + " - "
								+ lastFocusedRect.left);
					}
					if (offsetY != 0) {
						LogUtils.d("AliSmartViewFocusFrame", "ViewMovingDistanceY  = " + viewRect.top + " - "
								+ lastFocusedRect.top);
					}

					lastFrameTime = now;
					accumulatedDistanceX += Math.abs(viewRect.left - lastFocusedRect.left);
					accumulatedDistanceY += Math.abs(viewRect.top - lastFocusedRect.top);

					// X switches to chasing in any of three cases. The first is when nothing
					// focusable lies left of the current or previous view. The second is when the
					// border was following but the view stopped moving horizontally. The third is
					// when the eased expected distance exceeds 5% of the total while the view has
					// moved less. Example: total 300 and ratio 0.5 give an expected 150 > 15;
					// accumulated 40 < 150, so chasingX becomes true.
					if (!chasingX && ((focusView != null && findNextFocus(focusView) == null)
							|| (previousFocusedView != null && findNextFocus(previousFocusedView) == null))) {
						chasingX = true;
					} else if ((chasing) && (totalDistanceX != 0) && (offsetX == 0)) {
						LogUtils.d("AliSmartViewFocusFrame", "changing chasingFocusX to true");
						chasingX = true;
						chasing = false;
					} else if (!chasingX && (posXinterpolated > 0.05 * totalDistanceX)
							&& (accumulatedDistanceX < posXinterpolated)) {
						LogUtils.d("AliSmartViewFocusFrame", "changing chasingFocusX to true totalDistanceX  = " + totalDistanceX
								+ " focusViewAccmulateDistanceX = " + accumulatedDistanceX + " expectedDistanceX = "
								+ posXinterpolated);
						chasingX = true;
					}

					// Y uses stricter thresholds, 35% of the total and 95% of the expected
					// distance. Example: total 200 and ratio 0.6 give an expected 120 > 70;
					// accumulated 100 < 114, so chasingY becomes true.
					if ((chasing) && (offsetY == 0)) {
						LogUtils.d("AliSmartViewFocusFrame", "changing chasingFocusY to true");
						chasingY = true;
						chasing = false;
					} else if ((chasing) && (!chasingY) && (posYinterpolated > 0.35 * totalDistanceY)
							&& (accumulatedDistanceY < posYinterpolated * 0.95)) {
						LogUtils.d("AliSmartViewFocusFrame", "changing chasingFocusY to true totalDistanceY  = " + totalDistanceY
								+ " focusViewAccmulateDistanceY = " + accumulatedDistanceY + " expectedDistanceY = "
								+ posYinterpolated);
						chasingY = true;
					}

					if (totalDistanceY != 0)
						LogUtils.d("AliSmartViewFocusFrame", "totalDistanceY  = " + totalDistanceY);

					// At most one branch runs per frame, and the X cases are tested before the Y
					// cases whenever there is horizontal travel.
					if ((totalDistanceX != 0) && (chasingX)) {// 1、新边框置于移动坐标位置并开始追赶
						lastFocusedRect.set(viewRect);
						targetRect.set(focusedViewRect);
						chasing = true;

						LogUtils.d("AliSmartViewFocusFrame", "switch00: focused view is moving X direction Style chasingFocusX");
					} else if ((totalDistanceX != 0) && (!chasingX)) {// 2、边框大小不动，跟焦点坐标进行跟随
						chasing = true;
						getViewRectRelativeToSelf(getRootView(), rootViewRect);

						// Keeps the target's width but centres it on the border's current centre,
						// so the border does not jump while the view slides. Example: currentRect
						// 100–300 and target width 160 give 120–280.
						int cx = (currentRect.left + currentRect.right) / 2;
						int width = targetRect.width();
						targetRect.set(cx - width / 2, targetRect.top, cx + width / 2, targetRect.bottom);
						lastFocusedRect.set(viewRect);

						LogUtils.d("AliSmartViewFocusFrame", "switch01:focused view is moving X direction !chasingFocusX");
					} else if ((chasing) && (totalDistanceX != 0)) {// 3、从2继续过来？好像不应该到达这里，is chasing ??
						previousRect.set(currentRect);
						targetRect.set(focusedViewRect);
						chasing = false;
						lastFocusedRect.set(viewRect);

						LogUtils.d("AliSmartViewFocusFrame", "switch02:focusMoving && totalDistanceX != 0");
					} else if ((totalDistanceY != 0) && (chasingY)) { // Y轴:新边框置于移动坐标位置并开始追赶
						chasing = true;
						lastFocusedRect.set(viewRect);
						targetRect.set(focusedViewRect);

						LogUtils.d("AliSmartViewFocusFrame", "switch03:chasingFocusY");
					} else if ((totalDistanceY != 0) && (!chasingY)) {// Y轴：边框大小不动，跟焦点坐标跟踪。。。消除跳动？
						chasing = true;
						getViewRectRelativeToSelf(getRootView(), rootViewRect);

						// Same idea on the Y axis: keeps the target height, centred on the
						// border's current vertical centre.
						int cy = (currentRect.top + currentRect.bottom) / 2;
						int height = targetRect.height();
						targetRect.set(targetRect.left, cy - height / 2, targetRect.right, cy + height / 2);
						lastFocusedRect.set(viewRect);

						LogUtils.d("AliSmartViewFocusFrame", "switch04:!chasingFocusY");
					} else if ((totalDistanceX == 0) && (totalDistanceY == 0)) {// 以上两者都不追了，则开始动画并收尾
						lastFocusedRect.set(viewRect);
						chasing = false;
						Date now2 = new Date();
						this.animElapsedTime = (now2.getTime() - this.animStartTime);
						chasingY = false;
						chasingX = false;
					}

					// Updated every frame, so the next frame's offsets measure only one frame of
					// movement.
					lastFocusedRect.set(viewRect);

					this.animElapsedTime = (new Date().getTime() - this.animStartTime);

					double linearRatio = (double) this.animElapsedTime / this.animDuration;
					// Once the duration has elapsed, all rects snap to the focused view and the
					// movement bookkeeping is cleared, so a view that is still sliding is tracked
					// exactly from then on.
					if (linearRatio >= 1.0D) {
						this.targetRect.set(focusedViewRect);
						this.currentRect.set(this.targetRect);
						this.previousRect.set(this.currentRect);
						lastFocusedRect.set(viewRect);
						movingDeltaY = 0;
						movingDeltaX = 0;
						accumulatedDistanceX = 0;
						accumulatedDistanceY = 0;
						totalDistanceY = 0;
						totalDistanceX = 0;
						lastMoveTime = 0;
						if (this.animateEndListener != null) {
							AnimateEndListener localAnimateEndListener = this.animateEndListener;
						}
						chasing = false;
						chasingY = false;
						chasingX = false;
						moving = false;
					} else {
						// Each edge is eased independently. Example: previous left 100, target
						// left 500 and eased ratio 0.75 give left 100 + 300 = 400.
						double easedRatio = interpolator.getInterpolation((float) linearRatio);
						this.rectWidth = (this.targetRect.right - this.targetRect.left);
						int left = this.previousRect.left + (int) (easedRatio
								* (this.targetRect.left - this.previousRect.left));
						int top = this.previousRect.top + (int) (easedRatio
								* (this.targetRect.top - this.previousRect.top));
						int right = this.previousRect.right + (int) (easedRatio
								* (this.targetRect.right - this.previousRect.right));
						int bottom = this.previousRect.bottom + (int) (easedRatio
								* (this.targetRect.bottom - this.previousRect.bottom));
						this.currentRect.set(left, top, right, bottom);
					}
				}
			}
		}
		// This return comes after the rect update, so the animation state still advances while the
		// border is hidden.
		if (!focusVisible)
			return;
		// The first visible draw snaps to the target instead of animating from an empty rect.
		if (!this.initialized) {
			this.currentRect.set(this.targetRect);
			this.previousRect.set(this.targetRect);
			this.initialized = true;
		}

		if ((this.drawingFromMiddle) && (this.animOn)) {
			startdrawFromMiddle();
		} else if ((this.animRunning) && (!this.animOn)) {
			this.currentRect.set(this.targetRect);
			this.previousRect.set(this.currentRect);
			this.animRunning = false;
		}

		// Ends the grow effect if the rect has become wider than its target.
		if (this.drawingFromMiddle) {
			int currentWidth = this.currentRect.right - this.currentRect.left;
			int targetWidth = this.targetRect.right - this.targetRect.left;
			if (currentWidth > targetWidth) {
				this.drawingFromMiddle = false;
				this.animRunning = false;
				this.currentRect.set(this.targetRect);
				this.previousRect.set(this.currentRect);
			}
		}
		if (this.needsReset) {
			if (!this.animOn) {
				this.currentRect.set(this.targetRect);
				this.previousRect.set(this.currentRect);
				this.animRunning = false;
			}
			this.needsReset = false;
		}

		this.topDrawRect.set(0, 0, 100, this.focusBorderLarge + this.focusBorderSmall);
		this.topLineRect.set(0, 0, 100, this.focusBorderLarge + this.focusBorderSmall);

		// Top edge: the up bitmap is stretched across the border width, extending focusBorderLarge
		// above currentRect.top and focusBorderSmall below it. Example: top 200 with borders 38
		// and 18 and offsetY 0 gives y from 170 to 226.
		this.drawRect.set(this.currentRect.left + 0, this.currentRect.top - this.focusBorderLarge - this.offsetY + 8,
				this.currentRect.right - 0, this.currentRect.top + this.focusBorderSmall - this.offsetY + 8);
		canvas.drawBitmap(focusUpBitmap, null, this.drawRect, bitmapPaint);

		// The height of the top strip is kept so that the mirrored strip on the bottom edge gets
		// the same size.
		topBitmapHeight = this.drawRect.bottom - this.drawRect.top;

		this.drawRect.set(this.currentRect.left + 0, this.currentRect.top + this.focusBorderSmall - this.offsetY - 30,
				this.currentRect.right - 0, this.currentRect.top + this.focusBorderSmall - this.offsetY - 10);
		canvas.drawBitmap(focusDownBitmap, null, this.drawRect, bitmapPaint);

		// A 4 px white line at alpha 185 is drawn over the top edge bitmaps.
		this.lineRect.set(this.currentRect.left + 0, this.currentRect.top + this.focusBorderSmall - this.offsetY - 24,
				this.currentRect.right - 0, this.currentRect.top + this.focusBorderSmall - this.offsetY - 20);
		this.linePaint.setColor(Color.WHITE);
		this.linePaint.setAlpha(185);
		canvas.drawRect(this.lineRect, this.linePaint);

		// The side pieces are 30 px wide and sit just outside the left and right edges of
		// currentRect.
		this.drawRect.set(this.currentRect.left + 0 - 30,
				this.currentRect.top + this.focusBorderSmall - this.offsetX - 50, this.currentRect.left - 0,
				this.currentRect.top + this.focusBorderSmall - this.offsetY);
		canvas.drawBitmap(focusLeftBitmap, null, this.drawRect, bitmapPaint);

		this.drawRect.set(this.currentRect.right + 0,
				this.currentRect.top + this.focusBorderSmall - this.offsetX - 50, this.currentRect.right + 30,
				this.currentRect.top + this.focusBorderSmall - this.offsetY);
		canvas.drawBitmap(focusRightBitmap, null, this.drawRect, bitmapPaint);

		// The bottom edge repeats the top edge's up bitmap, down bitmap, line and side pieces,
		// placed relative to currentRect.bottom.
		this.drawRect.set(this.currentRect.left + 0,
				this.currentRect.bottom - this.focusBorderSmall + this.offsetY + 5, this.currentRect.right - 0,
				this.currentRect.bottom - this.focusBorderSmall + this.offsetY + topBitmapHeight - 10);
		canvas.drawBitmap(focusUpBitmap, null, this.drawRect, bitmapPaint);

		this.drawRect.set(this.currentRect.left + 0, this.currentRect.bottom - this.focusBorderSmall + this.offsetY - 3,
				this.currentRect.right - 0, this.currentRect.bottom + this.focusBorderLarge + this.offsetY - 15);
		canvas.drawBitmap(focusDownBitmap, null, this.drawRect, bitmapPaint);

		this.lineRect.set(this.currentRect.left + 0, this.currentRect.bottom - this.focusBorderSmall + this.offsetY + 20,
				this.currentRect.right - 0, this.currentRect.bottom - this.focusBorderSmall + this.offsetY + 24);
		canvas.drawRect(this.lineRect, this.linePaint);

		this.drawRect.set(this.currentRect.left + 0 - 30,
				this.currentRect.bottom - this.focusBorderSmall + this.offsetY + 10, this.currentRect.left - 0,
				this.currentRect.bottom - this.focusBorderSmall + this.offsetY + 42);
		canvas.drawBitmap(focusLeftBitmap, null, this.drawRect, bitmapPaint);

		this.drawRect.set(this.currentRect.right + 0,
				this.currentRect.bottom - this.focusBorderSmall + this.offsetY + 10, this.currentRect.right + 30,
				this.currentRect.bottom - this.focusBorderSmall + this.offsetY + 42);
		canvas.drawBitmap(focusRightBitmap, null, this.drawRect, bitmapPaint);

		// Alpha moves by 3 per frame between 125 and maxAlpha. Going up takes 44 frames: 125 + 132
		// = 257, which is clamped to 255. It is applied after drawing, so it shows on the next
		// frame.
		if (this.alphaIncreasing) {
			focusAlpha = (focusAlpha + 3);
			if (focusAlpha > maxAlpha) {
				this.alphaIncreasing = false;
				focusAlpha = maxAlpha;
			}
		} else {
			focusAlpha = (focusAlpha - 3);
			if (focusAlpha < 125) {
				this.alphaIncreasing = true;
				focusAlpha = 125;
			}
		}
		bitmapPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		bitmapPaint.setAlpha(focusAlpha);
		// Self-invalidation happens only in these modes; otherwise computeScroll keeps frames
		// coming.
		if (this.drawingFromMiddle) {
			invalidate();
		} else if (this.animRunning) {
			invalidate();
		}
	}

	/**
	 * The offset comes from the difference of window positions, and the size from the view's
	 * measured size. Example: this view at (0, 50) and the target at (100, 250) in the window,
	 * 200×100, give (100, 200, 300, 300).
	 */
	public void getViewRectRelativeToSelf(View view, Rect rect) {
		int[] loc1 = new int[2];
		int[] loc2 = new int[2];

		getLocationInWindow(loc1);
		view.getLocationInWindow(loc2);
		int relativeX = loc2[0] - loc1[0];
		int relativeY = loc2[1] - loc1[1];

		rect.set(relativeX, relativeY, relativeX + view.getMeasuredWidth(), relativeY + view.getMeasuredHeight());
	}

	public void setFocusRect(Rect focusRect) {
		setFocusRect(focusRect.left, focusRect.top, focusRect.right, focusRect.bottom);
	}

	/**
	 * Left and right are kept, top moves down by 5 × scaleY and bottom moves up by 9 × scaleY.
	 * Example: (100, 100, 300, 200) becomes (100, 105, 300, 191). All three rects are set, so this
	 * jumps with no animation.
	 */
	public void setFocusRect(int left, int top, int right, int bottom) {
		this.targetRect.set((int) (left + 0.0F * this.scaleX), (int) (top + 5.0F * this.scaleY),
				(int) (right - 0.0F * this.scaleX), (int) (bottom - 9.0F * this.scaleY));
		this.previousRect.set(this.targetRect);
		this.currentRect.set(this.targetRect);
	}

	/**
	 * The focused view's screen rect, shifted by this view's own screen position, so it is
	 * relative to this view as onDraw expects.
	 */
	public void setFocusRect(View focus) {
		if (focus == null) {
			return;
		}
		int[] location = new int[2];
		Rect newRect = new Rect(this.screenRect);
		focus.getLocationOnScreen(location);
		newRect.set(location[0], location[1], location[0] + focus.getWidth(), location[1] + focus.getHeight());
		getLocationOnScreen(location);
		newRect.offset(-location[0], -location[1]);
		setFocusRect(newRect);
	}

	/**
	 * computeScroll runs during each draw pass, so every frame schedules another about 10 ms later
	 * until the timeout fires.
	 */
	public void computeScroll() {
		if (timeoutExpired)
			return;
		postInvalidateDelayed(10L);
	}

	public long getAnimTimeTotal() {
		return this.animTimeTotal;
	}

	public void setAnimTimeTotal(long animTimeTotal) {
		this.animTimeTotal = animTimeTotal;
	}

	public boolean isAnimOn() {
		return this.animOn;
	}

	/**
	 * animRunning follows animOn. When it is set to false, the next onDraw snaps the border to its
	 * target.
	 */
	public void setAnimOn(boolean animOn) {
		this.animOn = animOn;
		this.animRunning = this.animOn;
		invalidate();
	}

	public void setFocusVisible(boolean focusVisible) {
		this.focusVisible = focusVisible;
		invalidate();
	}

	/**
	 * Negative delays become 0. Messages 0 and 1 show and hide the border. Queued messages are not
	 * cancelled, so several pending calls apply in the order they fall due.
	 */
	public void setFocusVisible(boolean focusVisible, int delayedMillis) {
		if (delayedMillis < 0) {
			delayedMillis = 0;
		}
		if (focusVisible) {
			this.focusHandler.sendEmptyMessageDelayed(0, delayedMillis);
		} else {
			this.focusHandler.sendEmptyMessageDelayed(1, delayedMillis);
		}
	}

	/**
	 * Returns false so the key event is not consumed; it only restarts the 5-second redraw
	 * timeout.
	 */
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// 每次有按键时, 执行一次. 每次move will reset max wait time
		timeoutExpired = false;
		removeCallbacks(timeoutRunnable);
		this.postDelayed(timeoutRunnable, 5000);
		return false;
	}

	/**
	 * Restarts the same timeout for key events dispatched through this view itself, then
	 * dispatches normally.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		timeoutExpired = false;
		removeCallbacks(timeoutRunnable);
		this.postDelayed(timeoutRunnable, 5000);
		return super.dispatchKeyEvent(event);
	}

	public void setAnimateEndListner(AnimateEndListener listner) {
		this.animateEndListener = listner;
	}

	/**
	 * A Handler built without a looper binds to the looper of the thread that constructs this
	 * view, so visibility changes run on that thread.
	 */
	private Handler focusHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				setFocusVisible(true);
			}
			if (msg.what == 1)
				setFocusVisible(false);
		}
	};

	public static abstract interface AnimateEndListener {
	}
}
