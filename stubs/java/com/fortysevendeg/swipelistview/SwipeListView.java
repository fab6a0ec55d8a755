// Stand-in for SwipeListView (com.fortysevendeg.swipelistview.SwipeListView): a ListView whose
// rows hold a front view (id "front") and a back view (id "back"). A left swipe on a row hides its
// front and shows its back, a right swipe closes it; a tap on the front calls onClickFrontView.
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeListView extends ListView {
	public static final int SWIPE_MODE_LEFT = 3;

	private final int frontId, backId, slop;
	private BaseSwipeListViewListener listener = new BaseSwipeListViewListener();
	private int openedPosition = INVALID_POSITION;
	private float downX, downY;
	private int downPosition;
	private boolean swiping;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The ids are fixed to the resource names front and back, looked up at run time; the
		// swipeFrontView and swipeBackView layout attributes that the library reads are ignored.
		frontId = getResources().getIdentifier("front", "id", context.getPackageName());
		backId = getResources().getIdentifier("back", "id", context.getPackageName());
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
		this.listener = listener;
	}

	/** Rows are set up by recycle after the adapter's getView, so recycle calls are optional. */
	@Override
	public void setAdapter(final ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new BaseAdapter() {
			public int getCount() {
				return adapter.getCount();
			}

			public Object getItem(int position) {
				return adapter.getItem(position);
			}

			public long getItemId(int position) {
				return adapter.getItemId(position);
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				View row = adapter.getView(position, convertView, parent);
				recycle(row, position);
				return row;
			}

			@Override
			public int getViewTypeCount() {
				return adapter.getViewTypeCount();
			}

			@Override
			public int getItemViewType(int position) {
				return adapter.getItemViewType(position);
			}

			@Override
			public void registerDataSetObserver(DataSetObserver observer) {
				adapter.registerDataSetObserver(observer);
			}

			@Override
			public void unregisterDataSetObserver(DataSetObserver observer) {
				adapter.unregisterDataSetObserver(observer);
			}
		});
	}

	/** Shows row as closed or open (the opened position) and binds its front to position. */
	public void recycle(View row, final int position) {
		View front = row.findViewById(frontId);
		View back = row.findViewById(backId);
		boolean open = position == openedPosition;
		if (front != null) {
			front.setVisibility(open ? GONE : VISIBLE);
			front.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClickFrontView(position);
				}
			});
		}
		if (back != null) {
			back.setVisibility(open ? VISIBLE : GONE);
		}
	}

	private void refreshRows() {
		for (int i = 0; i < getChildCount(); i++) {
			recycle(getChildAt(i), getFirstVisiblePosition() + i);
		}
	}

	private void openItem(int position) {
		// A row opens only when the listener returns SWIPE_MODE_LEFT, and nothing slides:
		// visibility flips at once, where the library animates the front away and honours its
		// other swipe modes.
		if (listener.onChangeSwipeMode(position) == SWIPE_MODE_LEFT) {
			openedPosition = position;
			refreshRows();
		}
	}

	public void closeOpenedItems() {
		openedPosition = INVALID_POSITION;
		refreshRows();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			downPosition = pointToPosition((int) downX, (int) downY);
			swiping = false;
		} else if (!swiping && (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP)) {
			float dx = ev.getX() - downX;
			swiping = Math.abs(dx) > slop && Math.abs(dx) > Math.abs(ev.getY() - downY);
			if (swiping) {
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
			}
		}
		if (!swiping) {
			return super.dispatchTouchEvent(ev);
		}
		if (action == MotionEvent.ACTION_UP) {
			if (ev.getX() < downX && downPosition != INVALID_POSITION) {
				openItem(downPosition);
			} else {
				closeOpenedItems();
			}
		}
		return true;
	}
}
