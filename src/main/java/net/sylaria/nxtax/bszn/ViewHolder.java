/*
 * Row view holder for BsznAdapter, kept in each row's tag.
 */
package net.sylaria.nxtax.bszn;

import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder
{
	RelativeLayout notice_realtive;
	TextView tvName;
}
