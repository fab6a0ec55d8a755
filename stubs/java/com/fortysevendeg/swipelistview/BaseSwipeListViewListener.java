// Stand-in for SwipeListView (com.fortysevendeg.swipelistview.BaseSwipeListViewListener): the
// listener of a SwipeListView, with do-nothing defaults.
package com.fortysevendeg.swipelistview;

public class BaseSwipeListViewListener {
	/** The swipe mode of the row at position; only SWIPE_MODE_LEFT lets it open. */
	public int onChangeSwipeMode(int position) {
		// Fixed here; the library's default is SWIPE_MODE_DEFAULT.
		return SwipeListView.SWIPE_MODE_LEFT;
	}

	public void onClickFrontView(int position) {
	}
}
