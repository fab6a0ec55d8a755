/*
 * Binds the document-reminder rows in myLists to list items for GwtxActivity, which fills, clears
 * or replaces myLists directly and then calls notifyDataSetChanged. Each row shows title,
 * deadline, received date and an urgency label. Tapping a row opens GwtxDetailActivity with every
 * field of the row passed as intent extras, including content and attachments, so the detail
 * screen can render without a request when content is present.
 */
package net.sylaria.nxtax.notice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

import net.sylaria.center.struct.TBLMyGongwen;
import net.sylaria.nxtax.R;

public class GwtxAdapter extends BaseAdapter{
	/**
	 * Shared with the activity, which changes it from outside; the adapter only reads it.
	 */
	public List<TBLMyGongwen> myLists = new LinkedList<TBLMyGongwen>();
	private Context my_context;
	private LayoutInflater my_layout_inflater;
	public GwtxAdapter(Context context) {
		super();
		my_context = context;
		
		
	}
		
	class ViewHolder {
		LinearLayout listgwtxitem_ll;
		TextView tvbt;
		TextView tvlevel;
		TextView tvblsx;
		TextView tvfwrq;
	}
	
	@Override
	public int getCount() {
		return myLists == null? 0 : myLists.size(); 
	}

	@Override
	public Object getItem(int position) {
		return myLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A reused view is trusted only when it carries a holder tag; otherwise a fresh item is
		// inflated and tagged.
		if ((convertView == null) || (convertView.getTag() == null) ) {

			my_layout_inflater = (LayoutInflater) my_context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE); // 获取系统构建类对象
			convertView = my_layout_inflater.inflate(R.layout.list_gwtx_item, null); // 利用系统构建类对象解析xml文件获取view对象

			holder = new ViewHolder();

			holder.tvbt = (TextView) convertView.findViewById(R.id.tvbt); // 读取组件（获取组件）
			holder.tvlevel = (TextView) convertView.findViewById(R.id.tvlevel); // 读取组件（获取组件）
			holder.tvblsx = (TextView) convertView.findViewById(R.id.tvblsx); // 读取组件（获取组件）
			holder.tvfwrq = (TextView) convertView.findViewById(R.id.tvfwrq); // 读取组件（获取组件）
			holder.listgwtxitem_ll = (LinearLayout) convertView.findViewById(R.id.listgwtxitem_ll);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		

		final TBLMyGongwen data = myLists.get(position);
		holder.tvbt.setText(data.gwbt);
		holder.tvblsx.setText(data.gwbjsx);
		holder.tvfwrq.setText(data.gwswrq);
		
		// Level codes map "0" to [特急], "1" to [急] and "2" to [缓急]; any other code shows no label.
		// GwtxDetailActivity.setText appends the same labels to the title.
		if(data.gwlevel.equals("0")){
			holder.tvlevel.setText("[特急]");
		}else if(data.gwlevel.equals("1")){
			holder.tvlevel.setText("[急]");
		}else if(data.gwlevel.equals("2")){
			holder.tvlevel.setText("[缓急]");
		}else{
			holder.tvlevel.setText("");
		}
				
		// The listener is set on every bind, so a recycled view opens the row it now shows,
		// captured through the final data.
		holder.listgwtxitem_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(my_context, GwtxDetailActivity.class);
				intent.putExtra("mId", data.ywid);
				intent.putExtra("mBt", data.gwbt);
				intent.putExtra("mBjsx", data.gwbjsx);
				intent.putExtra("mSwrq", data.gwswrq);
				intent.putExtra("mLevel", data.gwlevel);
				intent.putExtra("mSwryDm", data.swry_dm);
				// A non-empty content lets the detail screen show the document at once instead of
				// requesting it.
				intent.putExtra("mContent", data.content);
				intent.putExtra("mFjs", data.fjs);
				my_context.startActivity(intent);
			}
		});
		
		return convertView;
	}

	
}
