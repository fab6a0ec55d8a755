/*
 * Holds the row layout and two text views of one list row for reuse.
 */
package net.sylaria.nxtax.notice;

import android.widget.LinearLayout;
import android.widget.TextView;

// 提供给适配器内元素使用的类
class NoticeViewHolder {
	LinearLayout rl_realtive;
	TextView tv_title;
	TextView tv_date;
}
