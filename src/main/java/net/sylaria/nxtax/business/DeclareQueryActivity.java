/*
 * Lets the user pick an office type, a tax query type, a bound taxpayer and a month, then sends a
 * query and shows the grouped result rows in a dialog. Startup chains two type-list requests. The
 * 6613 reply for list "1" fills typeGsList and triggers the request for list "2", which fills
 * typeDsList; strCurrentGetTypeListOf tells the handler which reply it holds. A 6623 reply
 * prefills the month label and mYear/mMonth/mDay from the server date. The query button sends a
 * request whose 8901 reply goes to createWindow, which fills an SScxResultAdapter.
 */
package net.sylaria.nxtax.business;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.sylaria.center.struct.GetSscxListResObj;
import net.sylaria.center.struct.GetSscxlxListItem;
import net.sylaria.center.struct.GetSscxlxListResObj;
import net.sylaria.center.struct.GetSscxtListItem;
import net.sylaria.center.struct.GetSystemDateResObj;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.ConnectionDetector;
import net.sylaria.utility.Toast;
import net.sylaria.utility.YYYYMMDatePickerDialog;

public class DeclareQueryActivity extends BaseActivity{
	
	/**
	 * The office-type label's text (国税 or 地税) is the only record of that choice: selectType, the
	 * type callback and the query button all compare it to 国税.
	 */
	private TextView tvjgTypeValue,tvTypeValue;
	
	private TextView query_code_value;
	private RelativeLayout rl_jgtype,rl_type;
	private RelativeLayout rl_nsrsbh,rl_date;
	private Button query;
	ListView lvResult;
	private TextView query_date_value;
	/**
	 * Read from the month label's text at query time, in yyyy-mm form, and sent with "-01"
	 * appended as the start date.
	 */
	private String queryDate;
    /**
     * mYear and mMonth give the end date via getLastDate and seed the picker. mMonth is 1-based
     * (1–12), unlike Calendar.MONTH, and mDay only feeds the picker.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
	/**
	 * Filled by the 6613 replies for lists "1" and "2". Item order matches the names selectType
	 * shows, so a picker index maps straight back to an item's codevalue.
	 */
	private ArrayList<GetSscxlxListItem> typeGsList = null;
	private ArrayList<GetSscxlxListItem> typeDsList = null;
	/**
	 * Holds the codevalue of the chosen type, and an empty value blocks the query.
	 * iSelectTypeIndex is its picker index, with -1 for none. Both reset when the office type
	 * changes, because they point into the other list.
	 */
	private String strSelectType = "";
	private int iSelectTypeIndex = -1;
	
	/**
	 * Holds the selected taxpayer's sbh while the label shows the name; an empty value blocks the
	 * query.
	 */
	private String strGroupid="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interaction_query);
		
		tvjgTypeValue = (TextView)findViewById(R.id.tvjgTypeValue);
	    tvTypeValue = (TextView)findViewById(R.id.tvTypeValue);
	    query_code_value = (TextView)findViewById(R.id.query_code_value);
	    query_date_value = (TextView)findViewById(R.id.query_date_value);
	    rl_jgtype = (RelativeLayout)findViewById(R.id.rl_jgtype);
	    rl_type = (RelativeLayout)findViewById(R.id.rl_type);
		rl_nsrsbh = (RelativeLayout)findViewById(R.id.rl_nsrsbh);
		rl_date = (RelativeLayout)findViewById(R.id.rl_date);
		query = (Button)findViewById(R.id.query);
		
		
		showTitle("涉税查询");
		
		typeGsList = new ArrayList<GetSscxlxListItem>();
		typeDsList = new ArrayList<GetSscxlxListItem>();
		// Default office type; its text must match the 国税 literal used in every comparison.
		tvjgTypeValue.setText("国税");
		
		// Starts the two-step type-list load; the wait indicator stays up until the second reply.
		initTypeList();

		showBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		rl_jgtype.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				String[] listData = {"国税","地税"};
				// Preselects the current office type: 0 for 国税, otherwise 1.
				int def = (tvjgTypeValue.getText().toString().equals("国税"))?0:1;
				
				selectFromList(listData, def, 
						"选择机构类型", new ISelectList() {
					
					@Override
					public void onSelected(boolean isOkButton, String strSelectedValue,
							int iSelectedIndex) {
						if (isOkButton) {
							// Only a real change clears the chosen type, since iSelectTypeIndex
							// and strSelectType refer to the previous office's list.
							if (!tvjgTypeValue.getText().toString().equals(strSelectedValue))
							{
								tvjgTypeValue.setText(strSelectedValue);
								iSelectTypeIndex = -1;
								strSelectType = "";
								tvTypeValue.setText("");
							}
						}
					}
				});
				
			}
		});
		
		rl_type.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				selectType();
			}
		});
		

		rl_nsrsbh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setRatepayerNumber(query_code_value, new ISelectNsrSbh(){

					@Override
					public void onSelected(boolean isOkButton,
							String strSelectedSbh, String strSelectedNsrmc) {
						if (isOkButton) {
							query_code_value.setText(strSelectedNsrmc);
							strGroupid =strSelectedSbh;
						}
					}
				});
			}
		});
		//默认获取系统日期
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		// Calendar.MONTH is 0-based, so 1 is added here and subtracted again when the value is
		// passed to the picker.
		mMonth = c.get(Calendar.MONTH)+1;
		mDay = c.get(Calendar.DAY_OF_MONTH);
		
		rl_date.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				YYYYMMDatePickerDialog dialog = new YYYYMMDatePickerDialog("yyyy-mm",
						DeclareQueryActivity.this,
						new DatePickerDialog.OnDateSetListener() {		
						    @Override
					        public void onDateSet(DatePicker view, int year,
					            int monthOfYear, int dayOfMonth) {
						    	// monthOfYear is 0-based, so it is shifted to 1-based for both the
						    	// label and mMonth, keeping the label, mYear and mMonth in step.
						    	query_date_value.setText(YYYYMMDatePickerDialog.getString(year, monthOfYear+1));
						    	mYear=year;
						    	mMonth=monthOfYear+1;
							}
						}, mYear, mMonth-1, mDay);                                              
			    dialog.show();
			}
		});
		
		query.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The month comes from the label text, which this class fills only from the server
				// date or the picker. The calendar default above sets mYear and mMonth but not the
				// label.
				queryDate = query_date_value.getText().toString();;
				if(strGroupid == null || "".equals(strGroupid) || queryDate == null || "".equals(queryDate)){
					Toast.showToast(DeclareQueryActivity.this, "请完善信息");
					return;
				}
				
				if (strSelectType == null || strSelectType.length() == 0){
					Toast.showToast(DeclareQueryActivity.this, "请选择涉税类型");
					return;
				}
				
				// Without a connection, nothing is sent and no wait indicator starts.
				if (ConnectionDetector.isConnectingToInternet(DeclareQueryActivity.this)) {
					String jgType = tvjgTypeValue.getText().toString().equals("国税")?"1":"2";//1国税2地税
					// The range covers the whole month: the start is queryDate plus "-01" and the
					// end is getLastDate(mYear, mMonth). For example, month 2 ends on day 29 in a
					// leap year and on day 28 otherwise.
					center.bGetSscxList(strSelectType, strGroupid, queryDate+"-01", getLastDate(mYear,mMonth),jgType, 0);
					
					// Cleared by the 8901 branch of getDataFromServerFinished.
					beginWaitting();
				}
			}
		});
		
		// With no bound companies, the screen shows a toast and closes.
		if (center.arrayAllMyBinding.size() == 0) {
			Toast.showToast(DeclareQueryActivity.this, "请先添加绑定企业");
			finish();
		}
		// The 6623 reply replaces the month label and mYear/mMonth/mDay with the server's date.
		center.bGetSystemDate();
		
	}
	
	/**
	 * Requests list "1" and records it in strCurrentGetTypeListOf. The 6613 handler reads that
	 * field to route the reply, then requests list "2".
	 */
	private void initTypeList(){
		center.bGetSscxlxList("1");
		strCurrentGetTypeListOf = "1";
		beginWaitting();
	}
	
	private String strCurrentGetTypeListOf = "";
	
	/**
	 * Finds the last day of a 1-based month by setting day 1, adding one month and stepping back
	 * one day, then formats it as yyyy-MM-dd. For example, month 12 rolls to January 1 of the next
	 * year and then back to the 31st. Returns null if an exception is caught.
	 */
	protected String getLastDate(int year,int month) {
		String lastDate = null; 
		try {
			Calendar cal = Calendar.getInstance(); 
			cal.set(year, month-1, 1); 
			cal.add(Calendar.MONTH, 1); 
			cal.add(Calendar.DAY_OF_MONTH, -1);
			lastDate = String.format("%d-%02d-%02d",
					cal.get(Calendar.YEAR),cal.get(Calendar.MONTH)+1,cal.get(Calendar.DAY_OF_MONTH));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lastDate; 
	}	
	
	/**
	 * Caches a row's three text views. It is stored as the row view's tag, so recycled rows skip
	 * findViewById.
	 */
	public class ViewHolder {
	    TextView tvTitle;
	    TextView tvValue;
	    TextView tvDiv;
	}
	    
	public class SScxResultAdapter extends BaseAdapter {
		    
		private LayoutInflater inflater;
		/**
		 * Flat row list built by initData. mCount is its size after the last initData, and
		 * getCount and getItem's bounds use mCount.
		 */
		public List<GetSscxtListItem> arrayData = new ArrayList<GetSscxtListItem>(50);
		public int mCount = 0;
		    
		public SScxResultAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}
		
		/**
		 * Flattens the groups into one list. Null or empty groups are skipped, and an empty result
		 * leaves the list empty.
		 */
		public void initData(List<List<GetSscxtListItem>> list) {
			arrayData.clear();
			
			for (List<GetSscxtListItem> _item : list) {
				if (_item != null && !_item.isEmpty())
				{
					arrayData.addAll(_item);
					
					// mark the last entry of each group to show a divider
					_item.get(_item.size() - 1).isDisplayDiv = true;
				}
			}
			
			mCount = arrayData.size();
			
			// Because addAll copies references, the flags set on the group items also show in
			// arrayData; the final row's divider is then cleared. For example, groups of 2, 0 and
			// 3 items give 5 rows with a divider only under row index 1.
			if (mCount > 0)
				arrayData.get(mCount - 1).isDisplayDiv = false;
		}
		    
		@Override
		public int getCount() {
			return mCount;
		}
		        
		@Override
		public GetSscxtListItem getItem(int position) {
			// An out-of-range position gives null, which getView treats as no row to bind.
			if (position >= 0 && position < mCount)
				return arrayData.get(position);
			else 
				return null;
		}
		        
		@Override
		public long getItemId(int position) {
			return position;
		}
		    
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			    
			GetSscxtListItem jsconsumerInfo = getItem(position);
			
			if(jsconsumerInfo!=null){
				    
				// Reuses a recycled row only if it carries a ViewHolder tag; otherwise it inflates
				// a new row and tags it.
				if (null != convertView && convertView.getTag() != null) {
					holder = (ViewHolder)convertView.getTag();
				} else {
					convertView = inflater.inflate(R.layout.sscx_result_list_item, null);
					holder = new ViewHolder();
					holder.tvTitle = (TextView)convertView.findViewById(R.id.tvTitle);
					holder.tvValue = (TextView)convertView.findViewById(R.id.tvValue);
					holder.tvDiv = (TextView)convertView.findViewById(R.id.tvDiv);
					convertView.setTag(holder);
				}
				    
				holder.tvTitle.setText(jsconsumerInfo.label_title);
				holder.tvValue.setText(jsconsumerInfo.label_value);
				// Uses GONE rather than INVISIBLE, so rows without a divider take no space for it.
				holder.tvDiv.setVisibility(jsconsumerInfo.isDisplayDiv?View.VISIBLE:View.GONE);
				    
		    }
			    
		    return convertView;
		}
	    
	}
		
	/**
	 * Each call builds a new adapter and list view, replacing the adapter and mainView fields. The
	 * dialog is not cancelable, so only the close button dismisses it.
	 */
	public void createWindow(Context context, List<List<GetSscxtListItem>> arrayData){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		mainView = LayoutInflater.from(this).inflate(R.layout.sscx_result, null);
		lvResult = (ListView)mainView.findViewById(R.id.lvResult);
		adapter = new SScxResultAdapter(this);
		adapter.initData(arrayData);
		lvResult.setAdapter(adapter);
        builder.setCancelable(false);
        builder.setTitle("查询结果")
                .setView(mainView)
                .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    	dialog.dismiss();
                    }
                }).show();
	}

	SScxResultAdapter adapter;
	View mainView;

	@Override
	public void getDataFromServerFinished(int iTransCode, int iRetCode,
			String strRetMsg, Object objRet) {
		// Dispatches on the transaction code after the base class has handled the reply.
		super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg, objRet);
		
		// tax query type list
		if (iTransCode == 6613) {
			if (iRetCode == 0){
				GetSscxlxListResObj netRes = (GetSscxlxListResObj)objRet;
				if (strCurrentGetTypeListOf.equals("1"))
					typeGsList.addAll(netRes.arrayData);
				else
					typeDsList.addAll(netRes.arrayData);
			} else {
				Toast.showToast(DeclareQueryActivity.this, "请求类型数据失败," + strRetMsg);
			}
			// Runs whether or not the reply succeeded, so a failed first list still triggers the
			// second. The wait indicator stays up until the second reply arrives.
			if (strCurrentGetTypeListOf.equals("1")) {
				// after the first list, fetch the second one
				center.bGetSscxlxList("2");
				strCurrentGetTypeListOf = "2";
			} else
				stopWaitting();
		} else if (iTransCode == 8901) {
			//获得返回数据		
			stopWaitting();
			if (iRetCode == 0 && objRet != null) {
				GetSscxListResObj netRes = (GetSscxListResObj) objRet;

				if (netRes.arrayData == null || netRes.arrayData.isEmpty()) {
					Toast.showToast(DeclareQueryActivity.this, "没有获得信息");
				} else{
				
					createWindow(this, netRes.arrayData);
				}
				
				
			} else {
				Toast.showToast(DeclareQueryActivity.this, "请求数据失败," + strRetMsg);
			}
			
		} else if (iTransCode == 6623) {
			// system date
			if (iRetCode == 0 && objRet != null) {
				GetSystemDateResObj netRes = (GetSystemDateResObj) objRet;

				// Expects sysdate to start with yyyy-MM-dd. Characters 0–7 become the label, 0–4
				// the year, 5–7 the month and 8–10 the day. A parse failure is ignored, so the
				// label may already show the new month while mYear and mMonth keep their earlier
				// values.
				if (netRes.sysdate != null && netRes.sysdate.length() >= 10) {
					try {
						query_date_value.setText(netRes.sysdate.substring(0, 7));
						mYear = Integer.parseInt(netRes.sysdate.substring(0, 4));
 						mMonth = Integer.parseInt(netRes.sysdate.substring(5, 7));
 						mDay = Integer.parseInt(netRes.sysdate.substring(8, 10));
					} catch (Exception e) {
						
					}
 					
 					
				}
				
			}
			
		}
		
	}
	
	
	/**
	 * Builds the picker from the list that matches the office label and preselects
	 * iSelectTypeIndex. Before the type lists load, the picker shows an empty list.
	 */
	public void selectType() {
		String[] listData = {};
		if (tvjgTypeValue.getText().toString().equals("国税"))
		{
			listData = new String[typeGsList.size()];
			for (int i = 0; i < typeGsList.size(); i++) {
				listData[i] = typeGsList.get(i).codename;
			}
		}
		else
		{
			listData = new String[typeDsList.size()];
			for (int i = 0; i < typeDsList.size(); i++) {
				listData[i] = typeDsList.get(i).codename;
			}
		}
		selectFromList(listData, iSelectTypeIndex,
				"选择涉税类型", new ISelectList() {
			
			@Override
			public void onSelected(boolean isOkButton, String strSelectedValue,
					int iSelectedIndex) {
				if (isOkButton) {
					tvTypeValue.setText(strSelectedValue);
					iSelectTypeIndex = iSelectedIndex;
					
					
					// The index maps back into the same list the names came from, which gives the
					// codevalue sent with the query.
					if (tvjgTypeValue.getText().toString().equals("国税"))
						strSelectType = typeGsList.get(iSelectedIndex).codevalue; 
					else
						strSelectType = typeDsList.get(iSelectedIndex).codevalue; 
				}
			}
			
		});
	}
	
}
