/*
 * An Android screen where the user picks a report through three chained choices (major class, then
 * minor class, then report), scans that report's QR code pages, keeps them in a local database and
 * uploads the complete reports. The three choice lists arrive from server responses handled by
 * transaction code in getDataFromServerFinished, and minor and report lists are cached per parent
 * code. Pages for the chosen report are held in mCurrentReportList, ordered by page number and
 * saved through TblReport as each is accepted. Submitting reads every stored report back from the
 * database, lists them in a dialog through ReportDisplayAdapter and sends the joined content of
 * the complete ones.
 */
package net.sylaria.nxtax.report;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zxing.activity.CaptureActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.sylaria.center.struct.CodeInfo;
import net.sylaria.center.struct.ErwmsbResObj;
import net.sylaria.center.struct.GetSbbResObj;
import net.sylaria.center.struct.GetSbbdlResObj;
import net.sylaria.center.struct.GetSbbxlResObj;
import net.sylaria.center.struct.TblReport;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.Toast;

public class ReportActivity extends BaseActivity {

	private TextView tvInfo;
	private RelativeLayout rl_typedl;
	private TextView tvTypeValuedl;
	private RelativeLayout rl_typexl;
	private TextView tvTypeValuexl;
	private RelativeLayout rl_type;
	private TextView tvTypeValue;
	
	/**
	 * Lists shown by the three pickers; null means not loaded yet, and the matching row then only
	 * shows a "please wait" toast.
	 */
	List<CodeInfo> mDlList = null;
	List<CodeInfo> mXlList = null;
	List<CodeInfo> mSbbList = null;
	/**
	 * mDlMap maps a major-class code to its minor list and mXlMap maps a minor-class code to its
	 * report list; both are filled only from server responses.
	 */
	Map<String, List<CodeInfo>> mDlMap = new HashMap<String, List<CodeInfo>>();
	Map<String, List<CodeInfo>> mXlMap = new HashMap<String, List<CodeInfo>>();
	
	/**
	 * All three must be non-null before a scan can start.
	 */
	CodeInfo mSelectedDl, mSelectedXl, mSelectedSbb;
	/**
	 * Pages scanned for the selected report, kept in ascending ewmno order; null until a report is
	 * picked, which dealwithResult treats as no selection.
	 */
	List<TblReport> mCurrentReportList = null;
	
	private Button btnScan;
	private Button btnSubmit;
	private TextView resultTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_scan);

		btnScan = (Button) findViewById(R.id.btnScan);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		tvInfo = (TextView)findViewById(R.id.tvInfo);
		rl_typedl = (RelativeLayout)findViewById(R.id.rl_typedl);
		tvTypeValuedl = (TextView)findViewById(R.id.tvTypeValuedl);
		rl_typexl = (RelativeLayout)findViewById(R.id.rl_typexl);
		tvTypeValuexl = (TextView)findViewById(R.id.tvTypeValuexl);
		rl_type = (RelativeLayout)findViewById(R.id.rl_type);
		tvTypeValue = (TextView)findViewById(R.id.tvTypeValue);
		
		// Must run after the views above are found, because its listeners and change callbacks
		// write to them.
		initTypeSelect();
		
		showTitle("财务报表报送");
		showBackButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ReportActivity.this.finish();
			}
		});

		btnScan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(mSelectedDl != null && mSelectedXl != null && mSelectedSbb != null){
					Intent openCameraIntent = new Intent(ReportActivity.this,
							CaptureActivity.class);
					// The request code is not checked in onActivityResult, so any RESULT_OK return
					// is treated as a scan.
					startActivityForResult(openCameraIntent, 0);
				}else{
					Toast.showToast(ReportActivity.this, "请先选择报表类型");
				}
			}
		});
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				displayAllReport();
			}
		});
		
		// Tapping the info text offers clearing only when at least one page has been scanned,
		// which also keeps clearData from seeing a null list.
		tvInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(mCurrentReportList != null && mCurrentReportList.size() > 0)
					showClearMenu();
			}
		});
		// Notice shown on every open; confirming just closes it, cancelling closes the screen.
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle("提示").setMessage("本功能目前只支持地税业务").setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						ReportActivity.this.finish();
					}
				});
		b.show();
	}
	
	/**
	 * Two steps: a one-item menu, then a confirm dialog whose positive button calls clearData.
	 */
	protected void showClearMenu() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder
		.setItems(
				new String[] { "清除二维码数据"},
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							AlertDialog.Builder b = new AlertDialog.Builder(ReportActivity.this);
							b.setTitle("提示").setMessage("是否确认清除当前报表的二维码数据？").setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int whichButton) {
											clearData();
										}
									}).setNegativeButton("取消", null);
							b.show();
							break;
						default:
							Toast.showToast(ReportActivity.this, "没有此操作");
						}
						// The menu is dismissed right after the confirm dialog is shown, so only
						// the confirm dialog stays open.
						dialog.dismiss();
					}
				});
		
		AlertDialog dialog = builder.create();
		dialog.show();
		
	}

	/**
	 * Removes the stored pages for the three selected codes, then empties the in-memory list so
	 * the info text returns to the scan prompt.
	 */
	private void clearData() {
		TblReport.clearReportData(center.getdb(), mSelectedDl.strCodeValue, mSelectedXl.strCodeValue, mSelectedSbb.strCodeValue);
		
		mCurrentReportList.clear();
		displayCurrentReport();
	}


	/**
	 * Works on every report stored in the database, grouped by map key, not only the one currently
	 * selected.
	 */
	protected void displayAllReport() {
		Map<String, List<TblReport>> allmap = TblReport.getAllDBData(center.getdb());
		if(allmap.size() == 0){
			Toast.showToast(this, "没有报表数据，请扫描二维码");
		}else{
			// With no complete report the positive button is relabelled to cancel, does nothing
			// but close, and no negative button is added; for example 3 stored reports with 2
			// complete give the title "(共2个可用)", and only those 2 are sent.
			final int goodCnt = TblReport.getGoodReportCount(allmap);
			String btnTitle = "上报";
			if(goodCnt <= 0){
				btnTitle = "取消";
			}
			View mainView = LayoutInflater.from(this).inflate(
					R.layout.sscx_result, null);
			final ListView lvResult = (ListView) mainView
					.findViewById(R.id.lvResult);
			final ReportDisplayAdapter adapter = new ReportDisplayAdapter(this);
			adapter.initData(allmap);
			lvResult.setAdapter(adapter);
			

			// Final alias so the click listener below can capture the map.
			final Map<String, List<TblReport>> sendmap = allmap;
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
			builder.setTitle("报表上传" + "(共"+goodCnt+"个可用)").setView(mainView)
			.setPositiveButton(btnTitle,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if(goodCnt > 0){
						// The waiting state is ended by the 8909 branch of
						// getDataFromServerFinished.
						beginWaitting();
						center.bErwmSb(getAllContent(sendmap));
						dialog.dismiss();
					}
				}
			});
			if (goodCnt > 0) {
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});
			}
			builder.show();
		}
		
	}

	/**
	 * The request is sent before the listeners are wired; until its 8911 response fills mDlList,
	 * the major-class row only shows a wait toast.
	 */
	private void initTypeSelect() {
		center.bGetSbbdlList();
		beginWaitting();
		
		OnSelectChange onSelectChangeDl = new OnSelectChange() {
			
			@Override
			public void onSelectChanged(CodeInfo newInfo) {
				// Changing the major class clears the minor and report choices, views and tags,
				// because the old choices belong to another class.
				mSelectedXl = mSelectedSbb = null;
				mSbbList = null;
				mXlList = null;
				mCurrentReportList = null;
				tvTypeValuexl.setText("");
				tvTypeValuexl.setTag("");
				tvTypeValue.setText("");
				tvTypeValue.setTag("");
				mSelectedDl = newInfo;
				getXlList(mSelectedDl.strCodeValue);
			}
		};
		OnSelectChange onSelectChangeXl = new OnSelectChange() {
			
			@Override
			public void onSelectChanged(CodeInfo newInfo) {
				tvTypeValue.setText("");
				tvTypeValue.setTag("");
				mSelectedSbb = null;
				mSbbList = null;
				mCurrentReportList = null;
				mSelectedXl = newInfo;
				getSbbList(mSelectedXl.strCodeValue);
			}
		};
		OnSelectChange onSelectChangeSbb = new OnSelectChange() {
			
			@Override
			public void onSelectChanged(CodeInfo newInfo) {
				// Picking a report reloads its stored pages, so scanning continues from what was
				// saved before.
				mSelectedSbb = newInfo;
				queryReportData();
			}
		};
		rl_typedl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (mDlList == null) {
					Toast.showToast(ReportActivity.this, "列表尚未获取完毕，请等待");
				} else {
					selectType("请选择大类", mDlList, tvTypeValuedl, onSelectChangeDl);
				}
			}
		});
		rl_typexl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (mXlList == null) {
					Toast.showToast(ReportActivity.this, "列表尚未获取完毕，请等待");
				} else {
					selectType("请选择小类", mXlList, tvTypeValuexl, onSelectChangeXl);
				}
			}
		});
		rl_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (mSbbList == null) {
					Toast.showToast(ReportActivity.this, "列表尚未获取完毕，请等待");
				} else {
					selectType("请选择报表", mSbbList, tvTypeValue, onSelectChangeSbb);
				}
			}
		});
	}
	/**
	 * Replaces the in-memory pages with those stored under the three selected codes and refreshes
	 * the info text.
	 */
	protected void queryReportData() {
		mCurrentReportList = TblReport.getReportData(center.getdb(), mSelectedDl.strCodeValue, mSelectedXl.strCodeValue, mSelectedSbb.strCodeValue);
		displayCurrentReport();
	}

	protected void getXlList(String newvalue) {
		// On a cache hit the minor list is set at once. On a miss it stays null until the
		// 8912 response replaces it.
		if(mDlMap.containsKey(newvalue)){
			mXlList = mDlMap.get(newvalue);
		}else{
			center.bGetSbbxlList(newvalue);
			beginWaitting();
		}
	}
	
	/**
	 * Same cache-or-request logic as getXlList, for report lists keyed by minor-class code; on a
	 * miss the 8913 response fills mSbbList.
	 */
	protected void getSbbList(String newvalue) {
		if(mXlMap.containsKey(newvalue)){
			mSbbList = mXlMap.get(newvalue);
		}else{
			center.bGetSbbList(newvalue);
			beginWaitting();
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 处理扫描结果（在界面上显示）
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			String scanResult = bundle.getString("result");
			dealwithResult(scanResult);
		}
	}
	

	/**
	 * Concatenates, in the map's iteration order, the report strings of complete groups only,
	 * skipping incomplete groups and null content; with none left it returns an empty string.
	 */
	private String getAllContent(Map<String, List<TblReport>> sendmap) {

		String allstr = "";
		Iterator<String> it = sendmap.keySet().iterator();
		while(it.hasNext()){
			String key = it.next();
			List<TblReport> list = sendmap.get(key);
			if(TblReport.isGoodReport(list)){
				String content = TblReport.makeReportString(list);
				if(content != null){
					allstr += content;
				}
			}
		}
		return allstr;
	}

	private void dealwithResult(String scanResult) {
		if(mCurrentReportList == null){
			Toast.showToast(this, "请选择报表类型");
		}else{
			TblReport data = new TblReport(mSelectedDl, mSelectedXl, mSelectedSbb);
			// genData rejects text that is not a valid report page, and nothing is stored then.
			if(!data.genData(scanResult)){
				Toast.showToast(this, "该二维码不符合要求，请重新扫描报表专用二维码");
			}else if(mCurrentReportList.size() == 0){
				mCurrentReportList.add(data);
				afterScan(data);
			}else{
				// Every page in the list shares the first page's ewmid, so a page from a different
				// report is rejected.
				String key = mCurrentReportList.get(0).ewmid;
				if(key.equals(data.ewmid)){
					// Insertion keeps ewmno order: with pages 1 and 3 held, page 2 goes in at
					// index 1, a second page 3 replaces the old one, and page 5 falls through to
					// the append below.
					for(int i = 0;i<mCurrentReportList.size();i++){
						TblReport tmp = mCurrentReportList.get(i);
						if(data.ewmno < tmp.ewmno){
							mCurrentReportList.add(i, data);
							afterScan(data);
							return;
						}else if(data.ewmno == tmp.ewmno ){
							mCurrentReportList.set(i, data);
							afterScan(data);
							return;
						}
					}
					mCurrentReportList.add(data);
					afterScan(data);
				}else{
					Toast.showToast(this, "该二维码与前面的不属于同一个报表，请再次扫描");
				}
			}
		}
	}

	/**
	 * Each accepted page is written to the database at once, so a later reselect of the report
	 * restores it.
	 */
	private void afterScan(TblReport newdata) {
		newdata.bInsertDB(center.getdb());
		displayCurrentReport();
	}

	/**
	 * Page total and ID come from the first page; an empty list, or a first page with ewmPagesize
	 * 0, shows the scan prompt.
	 */
	private void displayCurrentReport() {
		int pagesize = 0;
		String ewmid = "";
		if(mCurrentReportList.size() > 0){
			pagesize = mCurrentReportList.get(0).ewmPagesize;
			ewmid = mCurrentReportList.get(0).ewmid;
			if(ewmid == null){
				ewmid = "(null)";
			}
		}
		if(pagesize == 0){
			tvInfo.setText("请扫描报表二维码");
		}else{
			String info = "当前报表一共"+pagesize + "个二维码(ID:"+ewmid+")";
			if(mCurrentReportList.size() == pagesize ){
				info += ",已经全部扫描完毕，请点击提交按钮上传数据";
				for(int i=0;i<mCurrentReportList.size();i++){
					info += "\n\t" + mCurrentReportList.get(i).ewmno + " 长度" + mCurrentReportList.get(i).ewmlength;	
				}
			}else{
				// Pages still missing; for example a 4-page report with 3 scanned shows "还差1个".
				int cnt = (pagesize - mCurrentReportList.size());
				info += ",还差"+cnt + "个,请继续扫描";
				for(int i=0;i<mCurrentReportList.size();i++){
					info += "\n\t" + mCurrentReportList.get(i).ewmno + " 长度" + mCurrentReportList.get(i).ewmlength;
				}
			}
			tvInfo.setText(info);
		}
	};
	
	
	@Override
	public void getDataFromServerFinished(int iTransCode, int iRetCode,
			String strRetMsg, Object objRet) {
		super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg, objRet);
		
		// Each branch stops the waiting state begun before its request, whatever the outcome.
		if (iTransCode == 8909) {
			// 二维码报表申报
			stopWaitting();

			if (iRetCode == 0) {
				ErwmsbResObj netRes = (ErwmsbResObj) objRet;
				if (netRes != null && netRes.rescode == 0) {
					showDialog("报表申报", "申报成功："+netRes.content, null);
				} else {
					Toast.showToast(this, "报表申报失败："+(netRes == null ? "(未知错误)" : netRes.resmess));
				}
			} else {
				Toast.showToast(this, "请求数据失败," + strRetMsg);
			}
			
		} else if (iTransCode == 8911) {
			// 申报大类列表
			stopWaitting();

			if (iRetCode == 0) {
				GetSbbdlResObj netRes = (GetSbbdlResObj) objRet;
				// An empty list counts as failure and leaves mDlList null, so the major-class row
				// keeps showing the wait toast.
				if (netRes != null && netRes.list.size() > 0) {
					mDlList = netRes.list;
				} else {
					Toast.showToast(this, "申报大类列表数据获取失败");
				}
			} else {
				Toast.showToast(this, "请求数据失败," + strRetMsg);
			}
			
		} else if (iTransCode == 8912) {
			// 申报小类列表
			stopWaitting();

			if (iRetCode == 0) {
				GetSbbxlResObj netRes = (GetSbbxlResObj) objRet;
				if (netRes != null && netRes.list.size() > 0) {
					mXlList = netRes.list;
					// Cached under the selected major-class code so that choosing it again hits
					// getXlList's cache without a request.
					if(mSelectedDl != null){
						mDlMap.put(mSelectedDl.strCodeValue, mXlList);
					}
					
				} else {
					Toast.showToast(this, "申报小类列表数据获取失败");
				}
			} else {
				Toast.showToast(this, "请求数据失败," + strRetMsg);
			}
		} else if (iTransCode == 8913) {
			// 申报表列表
			stopWaitting();

			if (iRetCode == 0) {
				GetSbbResObj netRes = (GetSbbResObj) objRet;
				if (netRes != null && netRes.list.size() > 0) {
					mSbbList = netRes.list;
					// Cached under the selected minor-class code for getSbbList's cache check.
					if(mSelectedXl != null){
						mXlMap.put(mSelectedXl.strCodeValue, mSbbList);	
					}
					
				} else {
					Toast.showToast(this, "申报列表数据获取失败");
				}
			} else {
				Toast.showToast(this, "请求数据失败," + strRetMsg);
		}
		}
	}
	
	/**
	 * Index preselected in the open picker, or -1 when the view's tag matches no entry; the click
	 * handler compares against it.
	 */
	private int selectingIndex = 0;
	public void selectType(String title, final List<CodeInfo> list,
			final TextView view, final OnSelectChange onSelectChange) {
		// The tag holds the code of the last pick; change callbacks reset later rows' tags to ""
		// so they match nothing.
		String selCode = (String) view.getTag();
		String[] m = new String[list.size()];
		selectingIndex = -1;
		for (int i = 0; i < list.size(); i++) {
			CodeInfo info = list.get(i);
			m[i] = info.strCodeName;
			if (selCode != null && selCode.equals(info.strCodeValue)) {
				selectingIndex = i;
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setSingleChoiceItems(m, selectingIndex,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dlg, int index) {
						// Text and tag are set even when the same entry is picked again, but the
						// callback fires only on a different index; for example with entry 2
						// preselected, tapping entry 2 just closes the dialog.
						view.setText(list.get(index).strCodeName);
						view.setTag(list.get(index).strCodeValue);
						if (selectingIndex != index && onSelectChange != null) {
							onSelectChange.onSelectChanged(list.get(index));
						}
						dlg.dismiss();
					}
				}
				);
		builder.setNegativeButton("关闭", null);
		final AlertDialog dialog = builder.create();
		dialog.show();
		
		
	}
	
	/**
	 * One row per stored report group, titled from its first page and marked when the group is
	 * incomplete.
	 */
	public class ReportDisplayAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public List<List<TblReport>> allList = new LinkedList<List<TblReport>>();

        public ReportDisplayAdapter(Context context) {
                inflater = LayoutInflater.from(context);
        }
        
        /**
         * 数据初始化
         * @param allmap
         */
        public void initData(Map<String, List<TblReport>> allmap) {
                // Replaces any earlier rows with the map's value lists in iteration order.
                allList.clear();
                Iterator<List<TblReport>> it = allmap.values().iterator();
                while (it.hasNext()) {
            		List<TblReport> list = (List<TblReport>) it.next();
                    allList.add(list);
                }
        }

        @Override
        public int getCount() {
                return allList.size();
        }

        @Override
        public List<TblReport> getItem(int position) {
                if (position < 0 || position >= getCount()) {
                        return null;
                } else {
                        return allList.get(position);
                }
        }

        @Override
        public long getItemId(int position) {
                return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder = null;

                List<TblReport> oneReportList = getItem(position);
                
                // An empty group has no first page to show, so convertView is returned untouched.
                if(oneReportList == null || oneReportList.size() == 0){
                	
                }else{
                	TblReport info = oneReportList.get(0);
                	// A recycled row keeps its ViewHolder in its tag, which avoids repeated
                	// findViewById calls.
                	if (convertView != null && convertView.getTag() != null) {
                		holder = (ViewHolder) convertView.getTag();
                	} else {
                		convertView = inflater.inflate(R.layout.report_list_item, null);
                		holder = new ViewHolder();
                		holder.tvTitle1 = (TextView) convertView
                				.findViewById(R.id.tvTitle1);
                		holder.tvTitle2 = (TextView) convertView
                				.findViewById(R.id.tvTitle2);
                		holder.tvTitle3 = (TextView) convertView
                				.findViewById(R.id.tvTitle3);
                		holder.tvState = (TextView) convertView
                				.findViewById(R.id.tvState);
                		convertView.setTag(holder);
                	}
                	holder.tvTitle1.setText(info.sbbdlmc);
                	holder.tvTitle2.setText(info.sbbxlmc);
                	holder.tvTitle3.setText(info.sbbmc);
                	// A complete group shows no state text; an incomplete one shows "(数据不全)".
                	holder.tvState.setText((TblReport.isGoodReport(oneReportList) ? "" : "(数据不全)"));
                }
                return convertView;
        }	

}

	/**
	 * Row views cached in the row's tag by ReportDisplayAdapter.getView.
	 */
	public class ViewHolder {
		TextView tvTitle1, tvTitle2, tvTitle3, tvState;
	}

	/**
	 * Called by selectType only when the picked entry differs from the preselected one.
	 */
	public interface OnSelectChange {
		void onSelectChanged(CodeInfo newInfo);
	}
}
