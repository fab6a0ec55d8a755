/*
 * Binds CodeInfo categories to rows showing strCodeName; tapping a row starts BsznWzActivity with
 * the row's strCodeValue as the "dlid" extra. Rows reuse inflated views through the package-level
 * ViewHolder kept in each view's tag.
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

import net.sylaria.center.struct.CodeInfo;
import net.sylaria.nxtax.R;

public class BsznAdapter extends BaseAdapter
{
	private LayoutInflater my_layout_inflater;
	public int pageSize=0;
	public List<CodeInfo> myLists = null;
	ViewHolder holder = null;
	private Context my_context;//上下文

	public BsznAdapter(Context context)
	{
		this.my_context = context;
	}

	@Override
	public int getCount()
	{
		// Returns 0 while myLists is unset, so the list can be attached before any data arrives.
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
			convertView = my_layout_inflater.inflate(R.layout.activity_bszn_listitem, null);

			holder = new ViewHolder();

			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);

			holder.notice_realtive = (RelativeLayout) convertView
					.findViewById(R.id.notice_realtive);
			// Storing the holder in the tag lets a recycled row skip the findViewById lookups.
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		final CodeInfo data = myLists.get(position);

		holder.tvName.setText(data.strCodeName);

		// Set on every bind, not only on inflation, so a recycled row opens the item it now shows
		// rather than the one it was created for.
		holder.notice_realtive.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.putExtra("dlid", data.strCodeValue);
				intent.setClass(my_context, BsznWzActivity.class);
				my_context.startActivity(intent);
			}
		});

		return convertView;
	}
}
