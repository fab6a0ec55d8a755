/*
 * Binds article items to rows showing a processed title and a formatted publish date; tapping a
 * row starts BsznWzDetailActivity with the item's id, title and date. Rows are recycled through
 * the nested ViewHolder stored in each view's tag.
 */
package net.sylaria.nxtax.bszn;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.sylaria.center.struct.GetBsznwzListItem;
import net.sylaria.nxtax.R;
import net.sylaria.utility.SyTaxUtils;

public class BsznWzAdapter extends BaseAdapter
{
	private LayoutInflater my_layout_inflater;
	public int pageSize=0;
	public List<GetBsznwzListItem> myLists = null;
	ViewHolder holder = null;
	private Context my_context;//上下文

	public BsznWzAdapter(Context context)
	{
		this.my_context = context;
	}

	@Override
	public int getCount()
	{
		// Returns 0 until myLists is assigned.
		return (myLists == null) ? 0 : myLists.size();
	}

	@Override
	public Object getItem(int position)
	{
		return myLists.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (null == convertView)
		{
			my_layout_inflater = (LayoutInflater) my_context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = my_layout_inflater.inflate(R.layout.activity_bszn_wzlistitem, null);

			holder = new ViewHolder();

			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
			holder.notice_relative = (RelativeLayout) convertView
					.findViewById(R.id.notice_relative);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// Positions index myLists directly, so the activity must call notifyDataSetChanged
		// whenever it swaps or changes that list.
		final GetBsznwzListItem data = myLists.get(position);

		holder.tvName.setText(SyTaxUtils.standardizationString(data.strWzmc,35));
		holder.tvDate.setText(SyTaxUtils.formatDate(data.strFbrq));

		// Set on every bind so that a recycled row opens the item it currently shows.
		holder.notice_relative.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				// The keys "wzid", "bt" and "rq" must match the ones BsznWzDetailActivity reads in
				// onCreate.
				intent.putExtra("wzid", data.strWzId);
				intent.putExtra("bt", data.strWzmc);
				intent.putExtra("rq", data.strFbrq);
				
				intent.setClass(my_context, BsznWzDetailActivity.class);
				my_context.startActivity(intent);
			}
		});

		return convertView;
	}
	
	/**
	 * Shadows the package-level ViewHolder inside this adapter, adding tvDate and naming the row
	 * container field notice_relative.
	 */
	class ViewHolder {

		TextView tvName;
		TextView tvDate;
		RelativeLayout notice_relative;
	}
}
