/*
 * Shows a searchable pick list for one form label in a dialog and writes the choice back. display
 * builds an instance, and show loads the label's options from the form definition; a null or empty
 * option list only gives a toast. Typing in the search box points the adapter's resultList at
 * either the full list or a filtered list. Tapping a row puts the option name in the text view,
 * stores its value in the label's inputValue and notifies the callback before closing. mDialog is
 * cleared when the dialog closes through its button or by cancel, and row taps are ignored while
 * it is null.
 */
package net.sylaria.nxtax.business;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

import net.sylaria.center.struct.CodeInfo;
import net.sylaria.center.struct.GetSsywDefineInfoResObj;
import net.sylaria.center.struct.LabelInfo;
import net.sylaria.nxtax.R;
import net.sylaria.utility.Toast;

public class SsywSearchListPopup {

	private AlertDialog mDialog;
	private TextView mTvValue;
	private Context mContext;

	private SearchView mSvSearch;
	private String currentSearchTip;

	private ListAdapter mAdapter;
	private List<CodeInfo> allList;
	/**
	 * Reused for every query: beginSearch clears and refills this same instance, which the adapter
	 * may already be showing.
	 */
	private List<CodeInfo> searchList = new LinkedList<CodeInfo>();
	private LabelInfo mObject;
	private GetSsywDefineInfoResObj mDefineObj;

	private ISsywSelectList mSink;

	public interface ISsywSelectList {
		void onSelected(LabelInfo labelInfo, String value);
	}

	public static void display(TextView tvValue, LabelInfo object, GetSsywDefineInfoResObj defineObj, ISsywSelectList iSsywSelectList) {
		SsywSearchListPopup pp = new SsywSearchListPopup(tvValue, object, defineObj, iSsywSelectList);
		pp.show();
	}

	private SsywSearchListPopup(TextView tvValue, LabelInfo object, GetSsywDefineInfoResObj defineObj, ISsywSelectList iSsywSelectList) {
		super();
		mTvValue = tvValue;
		mObject = object;
		mDefineObj = defineObj;
		mSink = iSsywSelectList;

		mContext = mTvValue.getContext();
	}

	protected void show() {
		allList = mDefineObj.getSelectList(mObject.label_id);

		if (allList == null || allList.size() == 0) {
			Toast.showToast(mContext, "没有列表数据，请稍候再试");
			return;
		}

		LayoutInflater inflater = LayoutInflater.from(mContext);
		View mainView = inflater.inflate(R.layout.ssyw_search_list, null);

		mSvSearch = (SearchView) mainView.findViewById(R.id.svSearch);
		ListView lvResult = (ListView) mainView.findViewById(R.id.lvResult);

		initListView(lvResult);

		mSvSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				// Submitting adds nothing because filtering already follows every text change.
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {

				currentSearchTip = newText;
				if (currentSearchTip == null || currentSearchTip.length() == 0) {
					clearSearch();
				} else {
					beginSearch();
				}

				return true;
			}
		});

		// Every option is shown before the dialog appears.
		clearSearch();

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("选择" + mObject.label_name).setView(mainView);

		builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				mDialog = null;

				dialog.dismiss();
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

				mDialog = null;
			}
		});

		mDialog = builder.show();
	}

	private void initListView(ListView lvResult) {

		mAdapter = new ListAdapter(mContext);
		lvResult.setAdapter(mAdapter);
		lvResult.setCacheColorHint(0);

		lvResult.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				hideKeyboard();
				// Returning false passes the touch on to the list, so scrolling and row clicks
				// still work while the keyboard is hidden.
				return false;
			}
		});
		lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mDialog == null)
					return;
				// Indexes resultList, the list shown at tap time, so a position in a filtered view
				// maps to the filtered option.
				CodeInfo info = mAdapter.resultList.get(position);

				mTvValue.setText(info.strCodeName);

				mObject.inputValue = info.strCodeValue;

				mSink.onSelected(mObject, info.strCodeValue);

				mDialog.dismiss();
			}
		});

		// The list takes focus at once and hides the soft keyboard whenever it gains focus, so the
		// dialog opens without the keyboard despite holding a search box.
		initHideSoftKeyboard(lvResult);
	}

	private void initHideSoftKeyboard(View view) {

		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasfocus) {

				if (hasfocus) {
					InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		});

		view.requestFocus();
	}

	private void hideKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMethodManager != null) {

			// Only a focused view in the dialog window supplies the token needed to hide the
			// keyboard; the search view then drops focus.
			View view = mDialog.getCurrentFocus();

			if (view != null) // 有焦点视图时才进行隐藏
			{
				inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				mSvSearch.clearFocus();
			}
		}
	}

	public class ListAdapter extends BaseAdapter {

		public List<CodeInfo> resultList = null;

		private LayoutInflater inflater;

		public ListAdapter(Context ctx) {
			inflater = LayoutInflater.from(ctx);
		}

		@Override
		public int getCount() {
			return this.resultList == null ? 0 : this.resultList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the option's display name rather than the CodeInfo; a position past the end
			// yields null, and getView then leaves the row's old text.
			return position < this.resultList.size() ? this.resultList.get(position).strCodeName : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.select_city_list_item, null);

				holder = new ViewHolder();
				holder.tvName = (TextView) convertView.findViewById(R.id.tvName);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String name = (String) getItem(position);

			if (name != null) {
				holder.tvName.setText(name);
			}

			return convertView;
		}
	}

	public class ViewHolder {

		TextView tvName;
	}

	protected void clearSearch() {
		if (allList != null) {
			mAdapter.resultList = allList;
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Keeps options whose name contains the query as a case-sensitive substring, in their original
	 * order: with names "ab1", "xab" and "b2", the query "ab" keeps the first two.
	 */
	protected void beginSearch() {
		searchList.clear();
		if (allList != null) {
			for (CodeInfo val : allList) {
				int idx = val.strCodeName.indexOf(currentSearchTip, 0);
				if (idx >= 0) {
					searchList.add(val);
				}
			}
			mAdapter.resultList = searchList;
			mAdapter.notifyDataSetChanged();
		}
	}
}
