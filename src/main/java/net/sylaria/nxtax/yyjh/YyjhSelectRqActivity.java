/*
 * Lists the bookable days of one month for the service hall and business type given in the
 * starting intent, lets the user step a month back or forward, and returns the tapped day to the
 * caller. The first load and every month step go through query. It clears the list, asks center
 * for that month and starts the wait indicator. getDataFromServerFinished then stops the indicator
 * and fills arrayRq and the adapter from the same reply in the same order, so a list position
 * indexes both.
 */
package net.sylaria.nxtax.yyjh;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import net.sylaria.center.struct.GetYwkyyrqListItem;
import net.sylaria.center.struct.GetYwkyyrqListResObj;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.Toast;

/**
 * Lists the bookable days of a month for the extras bsfwt_id and yyywlx_dm and returns the one
 * tapped as kyyrq_id and kyyrq (RESULT_OK).
 */
public class YyjhSelectRqActivity extends BaseActivity {
	private String bsfwt_id, yyywlx_dm;
	/**
	 * Only its year and month are ever read, for the heading and the yyyyMM request text. The
	 * buttons move it one month at a time with Calendar.add, which also rolls the year, so
	 * stepping back from January shows December of the year before.
	 */
	private Calendar mMonth = Calendar.getInstance();
	private TextView tvMonth;
	/**
	 * Kept in step with the adapter's rows: row n on screen shows arrayRq.get(n).kyyrq.
	 */
	private ArrayList<GetYwkyyrqListItem> arrayRq = new ArrayList<GetYwkyyrqListItem>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yyjh_select_rq);
		showTitle("预约叫号－日期");
		showBackButton(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		bsfwt_id = getIntent().getStringExtra("bsfwt_id");
		yyywlx_dm = getIntent().getStringExtra("yyywlx_dm");
		tvMonth = (TextView) findViewById(R.id.tv_month);
		findViewById(R.id.btn_prev).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mMonth.add(Calendar.MONTH, -1);
				query();
			}
		});
		findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mMonth.add(Calendar.MONTH, 1);
				query();
			}
		});
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView lv = (ListView) findViewById(R.id.lv_rq);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				// The clicked position indexes arrayRq directly. That holds only because query
				// clears both lists together and the reply adds to both in the same order.
				data.putExtra("kyyrq_id", arrayRq.get(position).kyyrq_id);
				data.putExtra("kyyrq", arrayRq.get(position).kyyrq);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		// Day 1 is set before the first query; the day never reaches the request or the heading.
		mMonth.set(Calendar.DAY_OF_MONTH, 1);
		query();
	}

	private void query() {
		tvMonth.setText(new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(mMonth.getTime()));
		// Both lists are emptied before the request goes out, so no row from the previous month
		// can be tapped while waiting.
		arrayRq.clear();
		adapter.clear();
		center.bGetYwkyyrqList(bsfwt_id, yyywlx_dm,
				new SimpleDateFormat("yyyyMM", Locale.CHINA).format(mMonth.getTime()));
		beginWaitting();
	}

	@Override
	public void getDataFromServerFinished(int iTransCode, int iRetCode,
			String strRetMsg, Object objRet) {
		super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg, objRet);
		if (iTransCode == 5533) { // GetYwkyyrqList
			stopWaitting();
			// A zero return code is success; any other code shows the server's message in the
			// toast.
			if (iRetCode == 0) {
				GetYwkyyrqListResObj netRes = (GetYwkyyrqListResObj) objRet;
				arrayRq.addAll(netRes.arrayData);
				for (GetYwkyyrqListItem item : netRes.arrayData)
					adapter.add(item.kyyrq);
				// An empty reply leaves the list empty and tells the user the month has no
				// bookable day.
				if (arrayRq.size() == 0)
					Toast.showToast(this, "本月没有可预约的日期");
			} else {
				Toast.showToast(this, "获取数据失败," + strRetMsg);
			}
		}
	}
}
