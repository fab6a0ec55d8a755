/*
 * Draws the labels of b in equal horizontal bands down the view and maps a touch's height to a
 * band. The field choose links the two: dispatchTouchEvent sets it to the band under the finger,
 * or to -1, and onDraw shows that band bold and blue. For that reason every touch event ends in
 * invalidate, which redraws the view.
 */
package net.sylaria.utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Letter index beside a name list. Touching or sliding over a letter reports it and shows it in
 * the text view given by setTextView until the finger lifts. "#" comes first, as it sorts first.
 */
public class SideBar extends View {
	/**
	 * Index order is band order from the top: a label's index is the band it is drawn in and the
	 * band a touch there selects.
	 */
	public static final String[] b = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private OnTouchingLetterChangedListener listener;
	/**
	 * -1 means no band is highlighted.
	 */
	private int choose = -1;
	private Paint paint = new Paint();
	private TextView mTextDialog;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		// The height is split into b.length bands; a 540-pixel view gives 20 pixels per band.
		float singleHeight = getHeight() / (float) b.length;
		paint.setAntiAlias(true);
		// The text takes 80% of the band height or of the width, whichever is smaller, so the
		// labels also fit a narrow bar.
		paint.setTextSize(Math.min(singleHeight * 0.8f, width * 0.8f));
		for (int i = 0; i < b.length; i++) {
			paint.setColor(i == choose ? Color.BLUE : Color.DKGRAY);
			paint.setFakeBoldText(i == choose);
			float x = (width - paint.measureText(b[i])) / 2;
			// The baseline sits 0.8 of the way down band i, leaving room above it for the glyph.
			canvas.drawText(b[i], x, singleHeight * (i + 0.8f), paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Band from the touch height: with a height of 540, y 100 gives 100 / 540 × 27 = 5, the
		// label "E". A finger dragged above or below the view gives an index outside 0..26, which
		// the range check ignores.
		int c = (int) (event.getY() / getHeight() * b.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			if (mTextDialog != null)
				mTextDialog.setVisibility(View.INVISIBLE);
		} else if (c != choose && c >= 0 && c < b.length) {
			// Reached only when the band changes, so sliding within one band reports it once.
			choose = c;
			if (listener != null)
				listener.onTouchingLetterChanged(b[c]);
			if (mTextDialog != null) {
				mTextDialog.setText(b[c]);
				mTextDialog.setVisibility(View.VISIBLE);
			}
		}
		invalidate();
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}
}
