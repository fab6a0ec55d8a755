/*
 * Clickable TextView that can draw a red rounded badge with a white count in its top-right corner.
 * The badge is painted in onDraw after the normal text, only when counting is enabled and the
 * count is above zero. Its sizes are fixed dp values, converted to pixels once in each constructor
 * from the screen density.
 */
package net.sylaria.utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class PageIcon extends TextView {

	private boolean isCountable;
	private static final int COUNT_BG_COLOR = Color.rgb(0xF1, 0x65, 0x64);
	private static final int COUNT_NUM_COLOR = Color.rgb(0xFF, 0xFF, 0xFF);
	private final float density;
	private final float twoDp;
	private final float eightDp;
	private final float fifteenDp;
	private int countNum;
	private RectF countRectF;
	private final Paint mPaint;
	private static final int COUNT_TEXT_STYLE = Typeface.BOLD;

	public PageIcon(Context context) {
		super(context);
		setClickable(true);
		isCountable = false;
		countNum = 0;
		density = getContext().getResources().getDisplayMetrics().density;
		twoDp = 2 * density;
		eightDp = 8 * density;
		fifteenDp = 15 * density;
		countRectF = new RectF();
		mPaint = new AntiAliasPaint();
	}

	public PageIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		isCountable = false;
		countNum = 0;
		density = getContext().getResources().getDisplayMetrics().density;
		twoDp = 2 * density;
		eightDp = 8 * density;
		fifteenDp = 15 * density;
		countRectF = new RectF();
		mPaint = new AntiAliasPaint();
	}

	public PageIcon(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setClickable(true);
		isCountable = false;
		countNum = 0;
		density = getContext().getResources().getDisplayMetrics().density;
		twoDp = 2 * density;
		eightDp = 8 * density;
		fifteenDp = 15 * density;
		countRectF = new RectF();
		mPaint = new AntiAliasPaint();
	}

	private boolean isCountable() {
		return isCountable;
	}

	/**
	 * Only turning counting off forces a redraw; turning it on shows the badge at the next redraw,
	 * such as the one setCountNum triggers.
	 */
	public void setCountable(boolean isCountable) {
		this.isCountable = isCountable;
		if (!isCountable) {
			invalidate();
		}
	}

	public void setCountNum(int countNum) {
		this.countNum = countNum;
		invalidate();
	}

	public int getCountNum() {
		return countNum;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isCountable() && getCountNum() > 0) {
			// The badge is 15dp + 2 * 8dp = 31dp wide and 16dp tall, flush with the right and top
			// edges; with density 2 and a width of 200 px, left is 200 - 30 - 32 = 138 px.
			float radius = eightDp;
			float right = getWidth();
			float left = right - fifteenDp - (2 * radius);
			float top = 0;
			float bottom = top + (2 * radius);
			countRectF.set(left, top, right, bottom);
			// Reset between the badge and the text so the fill settings don't carry over;
			// anti-aliasing survives the reset because the paint is an AntiAliasPaint.
			mPaint.reset();
			mPaint.setColor(COUNT_BG_COLOR);
			mPaint.setStyle(Paint.Style.FILL);
			canvas.drawRoundRect(countRectF, radius, radius, mPaint);
			mPaint.reset();
			mPaint.setTextSize(2 * radius);
			mPaint.setTextAlign(Paint.Align.CENTER);
			mPaint.setTypeface(Typeface.defaultFromStyle(COUNT_TEXT_STYLE));
			mPaint.setColor(COUNT_NUM_COLOR);
			// The x value is the badge centre (left + 15.5dp), which centres the digits because
			// the text is centre-aligned; the baseline sits 2dp above the badge bottom.
			canvas.drawText(String.valueOf(getCountNum()), left + radius
					+ (fifteenDp / 2), bottom - twoDp, mPaint);
		}
	}

}
