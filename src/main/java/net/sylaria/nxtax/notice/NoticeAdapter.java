/*
 * Binds GetTzggListItem rows to list items that show a title and a date, plus an icon chosen by
 * strGdbz for the notice types; tapping a row opens NoticeDetailActivity. NoticeActivity fills
 * myLists and pageSize directly and calls notifyDataSetChanged itself.
 */
package net.sylaria.nxtax.notice;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

import net.sylaria.center.struct.GetTzggListItem;
import net.sylaria.nxtax.R;
import net.sylaria.utility.SyTaxUtils;

public class NoticeAdapter extends BaseAdapter{
	
	/**
	 * The page size from the latest server reply. NoticeActivity sets it and uses it to detect the
	 * last page.
	 */
	public int pageSize = 0;
	public List<GetTzggListItem> myLists = new LinkedList<GetTzggListItem>();
	private LayoutInflater my_layout_inflater;
	/**
	 * Shared by every getView call; after each call it points at the holder of the row just bound.
	 */
	NoticeViewHolder holder = null;
	private Context my_context;
	
	public NoticeAdapter(Context context){ 
        my_context=context; 
        
    }	

	@Override
	public int getCount() {
		return myLists==null ? 0 : myLists.size();
	}

	@Override
	public Object getItem(int position) {
		return myLists.get(position);
	}

	@Override
	public long getItemId( int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A recycled view already carries its holder as its tag, so inflation and view lookups
		// happen only for new views.
		if(convertView == null){
			my_layout_inflater = (LayoutInflater) my_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = my_layout_inflater.inflate(R.layout.taxinfo_notice_listitem, null);
			
			holder = new NoticeViewHolder();	
			holder.rl_realtive = (LinearLayout) convertView.findViewById(R.id.notice_realtive);
			holder.tv_title = (TextView) convertView.findViewById(R.id.notice_title);
			holder.tv_date = (TextView) convertView.findViewById(R.id.notice_date);
			
			convertView.setTag(holder);
		}
		else{
			holder = (NoticeViewHolder) convertView.getTag();
		}
		
		final GetTzggListItem data = myLists.get(position);
		
		holder.tv_title.setText(SyTaxUtils.standardizationString(data.strTgBt,35));
		
		// Types 3 and 4 show no icon. The drawables must be cleared explicitly because a recycled
		// view may still carry one.
		if(NoticeActivity.mType == 3 || NoticeActivity.mType == 4)
			holder.tv_title.setCompoundDrawables(null, null, null, null);
		else 
		{
			Drawable drawable ;
			// A strGdbz of "1" selects one logo, and any other value selects the other.
			if(data.strGdbz.equals("1"))
				drawable = my_context.getResources().getDrawable(R.drawable.guoshuilogo);
			else
				drawable = my_context.getResources().getDrawable(R.drawable.dishuilogo);
			// setCompoundDrawables draws with the drawable's bounds, so the bounds are set to its
			// minimum size first.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); 
			holder.tv_title.setCompoundDrawables(drawable, null, null, null);
		}
		
		holder.tv_date.setText(SyTaxUtils.formatDate(data.strFbrq));
		
		// The listener is replaced on every bind so that it captures this position's item. The
		// extras id, bt and rq are the ones NoticeDetailActivity reads.
		holder.rl_realtive.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.putExtra("id", data.strTgId);
				intent.putExtra("bt", data.strTgBt);
				intent.putExtra("rq", data.strFbrq);
				
				intent.setClass(my_context,
						NoticeDetailActivity.class);
				my_context.startActivity(intent);
			}
		}); 
		
		return convertView;
		
	}
}
