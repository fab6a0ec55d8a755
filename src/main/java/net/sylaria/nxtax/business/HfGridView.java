/*
 * Grows to show every row, so the grid never scrolls on its own.
 */
package net.sylaria.nxtax.business;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** A GridView that takes the full height of its rows, so it can sit inside scrolling forms and list rows. */
public class HfGridView extends GridView {
	public HfGridView(Context context) {
		super(context);
	}

	public HfGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A measure spec keeps its mode in the top two bits, so MAX_VALUE >> 2 is the largest size
		// it can hold. With AT_MOST the grid measures all of its rows.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
