/*
 * Shows the stamp-duty entries kept in memory in a swipe list and lets the user add, edit and
 * delete them, then confirm the filing. Entries travel through the static
 * YhssbDetailActivity.info. It is set to null for a new entry, or to an existing map for an edit,
 * before starting the detail screen with request code 1. onActivityResult appends the map only
 * when the list does not already hold that same instance. The adapter works on the same arrayData
 * list, so onResume's notifyDataSetChanged shows any change. onCreate finishes early when no user
 * is logged in or no company is bound.
 */
package net.sylaria.nxtax.yhssb;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;

import java.util.ArrayList;
import java.util.HashMap;

import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.Toast;

/**
 * 印花税申报主页
 * 
 */
public class YhssbMainActivity extends BaseActivity {

	private SwipeListView swipelistView;
	/**
	 * This exact list object is handed to MyAdapter, so adding or removing here changes what the
	 * list view shows once the adapter is notified.
	 */
	private ArrayList<HashMap<String, String>> arrayData = new ArrayList<HashMap<String, String>>();
	private MyAdapter adapter;
	/**
	 * Filled with the taxpayer number chosen in the setRatepayerNumber callback.
	 */
	private String strGroupid = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yhssb);

		showTitle("印花税申报");

		
		// The login check comes before the binding check, and the else branches make sure neither
		// initView nor the buttons are set up once finish() is called.
		if(center.currentUser == null)
		{
			Toast.showToast(YhssbMainActivity.this, "您还未登录，请先登录");
			finish();
		}
		else
		{
			if (center.arrayAllMyBinding.size() == 0) {
				Toast.showToast(YhssbMainActivity.this, "请先添加绑定企业");
				finish();
			} else {
				showBackButton(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				
				showSaveButton("添加", new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(YhssbMainActivity.this,YhssbDetailActivity.class);
						// Null marks a new entry; onActivityResult ignores a null info, so nothing
						// is added unless the detail screen sets one.
						YhssbDetailActivity.info = null;
						startActivityForResult(intent, 1);
					}
				});

				// Creates the adapter that onResume refreshes, so it has to run inside onCreate.
				initView();

				// If selecting a taxpayer fails, the whole screen closes.
				setRatepayerNumber(null, new ISelectNsrSbh() {
					@Override
					public void onSelected(boolean isSuccess, String nsrsbh,
							String nsrmc) {
						if (isSuccess) {
							strGroupid = nsrsbh;
						} else {
							finish();
						}
					}
				});
			}
		}
	}

	private void initView() {
		swipelistView = (SwipeListView) findViewById(R.id.swipeListView);

		// 设置监听
		swipelistView.setSwipeListViewListener(new BaseSwipeListViewListener() {

			@Override
			public int onChangeSwipeMode(int position) {
				// Every row may only be swiped to the left, which reveals its update and delete
				// buttons.
				return SwipeListView.SWIPE_MODE_LEFT;
			}
			
			@Override
            public void onClickFrontView(int position) {
                super.onClickFrontView(position);
                
            	// 修改
        		HashMap<String, String> cc = arrayData.get(position);

        		Intent intent = new Intent();
        		intent.setClass(YhssbMainActivity.this,YhssbDetailActivity.class);
        		// Passes the list's own map instance, so onActivityResult's reference check finds
        		// it and does not append a duplicate.
        		YhssbDetailActivity.info = cc;
        		startActivityForResult(intent, 1);
            }
		});

		adapter = new MyAdapter(arrayData, swipelistView);

		// 关闭过度滚动效果
		swipelistView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		swipelistView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the rows so edits made to the shared maps on the detail screen show up.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 1
				&& YhssbDetailActivity.info != null) {
			int i = 0;
			for (i = 0; i < arrayData.size(); i++) {
				// Compares references, not contents, so two maps with equal values both count as
				// separate entries.
				if (arrayData.get(i) == YhssbDetailActivity.info)
					break;
			}
			// i only reaches the size when no match was found. For example, with 3 entries and no
			// match, i ends at 3 and the map is appended as a fourth row.
			if (i == arrayData.size())
				arrayData.add(YhssbDetailActivity.info);
		}
	}

	/**
	 * 点击申报按钮
	 * 
	 * @param view
	 */
	public void saveBtnPressed(View view) {
		// An empty list blocks the confirmation dialog.
		if(arrayData.size() == 0)
		{
			Toast.showToast(this, "请先添加申报内容");
		}
		else
		{
			AlertDialog.Builder b = new AlertDialog.Builder(this);
			b.setTitle("提示")
					.setMessage("印花税申报成功，按确定返回")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									finish();
								}
							});
			b.show();
		}
	}

	public class MyAdapter extends BaseAdapter {

		private ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
		private SwipeListView mSwipeListView;
		private LayoutInflater mInflater;

		public MyAdapter(ArrayList<HashMap<String, String>> list,
				SwipeListView swipeListView) {
			mInflater = LayoutInflater.from(YhssbMainActivity.this);
			// Keeps the caller's list rather than the empty one from the field initializer, so
			// both share one data source.
			dataList = list;
			mSwipeListView = swipeListView;
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id, so ids change when earlier rows are deleted.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewholder;
			// Rows are inflated only once and then recycled, with their child views cached in a
			// ViewHolder stored as the tag.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.yhssblist_item, null);
				viewholder = new ViewHolder();
				viewholder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
				viewholder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
				viewholder.ivstate = (ImageView) convertView.findViewById(R.id.ivstate);
				viewholder.btn_update = (Button) convertView
						.findViewById(R.id.btn_update);
				viewholder.btn_del = (Button) convertView
						.findViewById(R.id.btn_del);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}

			((SwipeListView) parent).recycle(convertView, position);

			// Captured as final so the button listeners below act on this row's map even after the
			// view is reused.
			final HashMap<String, String> cc = dataList.get(position);

			// Shows the entry's "ZSPMMC" item name and its "Value" amount or count.
			viewholder.tv1.setText(cc.get("ZSPMMC"));
			viewholder.tv2.setText("金额或件数：" + cc.get("Value"));
			
			viewholder.ivstate.setVisibility(View.VISIBLE);
			
			// 修改
			viewholder.btn_update.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(YhssbMainActivity.this,YhssbDetailActivity.class);
					YhssbDetailActivity.info = cc;
					startActivityForResult(intent, 1);

					// Closes the swiped-open row so it does not stay open when the user returns.
					mSwipeListView.closeOpenedItems();
				}
			});

			// 删除
			viewholder.btn_del.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder b = new AlertDialog.Builder(
							YhssbMainActivity.this);
					b.setTitle("提示")
							.setMessage("是否确定删除")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											// 从arrayData中删除记录并刷新列表
											mSwipeListView.closeOpenedItems();
											// ArrayList.remove(Object) uses HashMap.equals, so it
											// removes the first map with equal contents.
											arrayData.remove(cc);
											// Calls the activity's adapter field, which is this
											// same adapter instance.
											adapter.notifyDataSetChanged();
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
										}
									});
					b.show();
				}
			});

			return convertView;
		}
		
		class ViewHolder{
			TextView tv1;
			TextView tv2;
			ImageView ivstate;
			Button btn_update;
			Button btn_del;
		}
	}
}
