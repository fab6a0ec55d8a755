// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library.PullToRefreshBase): a
// vertical LinearLayout around a refreshable view. A drag of more than 50dp that starts with the
// view at its top (downward) or bottom (upward) calls the refresh listener, as the mode allows;
// setRefreshing() calls it for the start. The start indicator is placed by the subclass, the end
// indicator below the view shows only while pulling up or refreshing from the end.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean allows(Mode end) {
			return this == end || this == BOTH;
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	protected final TextView startLabel;
	private final TextView endLabel;
	private final T refreshableView;
	// pull, release and refreshing texts of the start and end indicators
	private final CharSequence[] startTexts = { "下拉刷新", "松开刷新", "正在加载..." };
	private final CharSequence[] endTexts = { "上拉加载更多", "松开加载更多", "正在加载..." };
	private Mode mode;
	private Mode pulling;
	private Mode refreshing;
	private OnRefreshListener<T> listener;
	private OnRefreshListener2<T> listener2;
	private float downY;
	private boolean readyStart, readyEnd;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mode = Mode.PULL_FROM_START;
		// Indicators are bare text views with no arrow or spinner, and nothing moves with the
		// finger, unlike the library, whose indicator is dragged into view as it is pulled.
		startLabel = label(context);
		endLabel = label(context);
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		addView(endLabel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		update();
	}

	private static TextView label(Context context) {
		TextView t = new TextView(context);
		t.setGravity(Gravity.CENTER);
		int p = (int) (12 * context.getResources().getDisplayMetrics().density);
		t.setPadding(p, p, p, p);
		return t;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
		update();
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
		listener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		listener2 = listener;
		this.listener = null;
	}

	public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
		return new ILoadingLayout() {
			private void set(int i, CharSequence label) {
				if (includeStart)
					startTexts[i] = label;
				if (includeEnd)
					endTexts[i] = label;
				update();
			}

			public void setPullLabel(CharSequence label) {
				set(0, label);
			}

			public void setReleaseLabel(CharSequence label) {
				set(1, label);
			}

			public void setRefreshingLabel(CharSequence label) {
				set(2, label);
			}
		};
	}

	/** Starts a refresh from the start, as a pull down does. */
	public final void setRefreshing() {
		if (refreshing == null) {
			startRefresh(Mode.PULL_FROM_START);
		}
	}

	public final void onRefreshComplete() {
		refreshing = null;
		update();
	}

	private void startRefresh(Mode end) {
		refreshing = end;
		update();
		if (listener != null) {
			listener.onRefresh(this);
		} else if (listener2 != null && end == Mode.PULL_FROM_START) {
			listener2.onPullDownToRefresh(this);
		} else if (listener2 != null) {
			listener2.onPullUpToRefresh(this);
		}
	}

	private Mode pullOf(MotionEvent ev) {
		// The trigger is a fixed 50dp of finger travel, not the library's pull past the
		// indicator's own height.
		float dy = (ev.getY() - downY) / getResources().getDisplayMetrics().density;
		if (refreshing != null) {
			return null;
		} else if (dy > 50 && readyStart && mode.allows(Mode.PULL_FROM_START)) {
			return Mode.PULL_FROM_START;
		} else if (dy < -50 && readyEnd && mode.allows(Mode.PULL_FROM_END)) {
			return Mode.PULL_FROM_END;
		}
		return null;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			readyStart = isReadyForPullStart();
			readyEnd = isReadyForPullEnd();
			break;
		case MotionEvent.ACTION_MOVE:
			pulling = pullOf(ev);
			update();
			break;
		case MotionEvent.ACTION_UP:
			Mode end = pullOf(ev);
			pulling = null;
			if (end != null) {
				startRefresh(end);
			} else {
				update();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			pulling = null;
			update();
			break;
		}
		// Every event still reaches the children, so the list keeps scrolling during a pull, while
		// the library intercepts the gesture once a pull starts.
		return super.dispatchTouchEvent(ev);
	}

	private void update() {
		startLabel.setText(startTexts[refreshing == Mode.PULL_FROM_START ? 2 : pulling == Mode.PULL_FROM_START ? 1 : 0]);
		endLabel.setText(endTexts[refreshing == Mode.PULL_FROM_END ? 2 : pulling == Mode.PULL_FROM_END ? 1 : 0]);
		endLabel.setVisibility(refreshing == Mode.PULL_FROM_END || pulling == Mode.PULL_FROM_END ? VISIBLE : GONE);
	}
}
