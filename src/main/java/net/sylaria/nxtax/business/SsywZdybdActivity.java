/*
 * Shows a form defined by the static mDefineObj and submits the user's answers as one string.
 * onCreate seeds the "nsrmc" initlabel, then initLabelList asks SsywBdAdapter for one view per
 * label and per image item and stacks them in llAllLabel, with a submit row last. Because child i
 * of llAllLabel is adapter position i, getLabelValue and updateLabelText can find a row's holder
 * by index. Select and search rows can start cascade or read-only lookups; results come back
 * either at once from mDefineObj or later through getDataFromServerFinished, and both paths meet
 * in onGetCascadeSelInfo or onGetReadonlyLabelValue. Submit collects each item's string and sends
 * it through center.bSsywSubmit.
 */
package net.sylaria.nxtax.business;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.sylaria.center.struct.CodeInfo;
import net.sylaria.center.struct.GetCascadeSelInfoResObj;
import net.sylaria.center.struct.GetReadonlyLabelValueResObj;
import net.sylaria.center.struct.GetSsywDefineInfoResObj;
import net.sylaria.center.struct.LabelInfo;
import net.sylaria.center.struct.LabelSimpleInfo;
import net.sylaria.center.struct.SsywSubmitResObj;
import net.sylaria.center.struct.YxzlInfo;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.DateTimePickDialogUtil;
import net.sylaria.utility.Toast;
import net.sylaria.utility.YYYYMMDatePickerDialog;

/**
 * 自定义表单显示和填写
 *
 */

public class SsywZdybdActivity extends BaseActivity {
	private SsywBdAdapter adapter;
	private LinearLayout llAllLabel;
	/**
	 * Shared form definition read by onCreate, the adapter and every callback. It must be set
	 * before the activity starts; if it is null, onCreate only shows a toast and builds no rows.
	 */
	public static GetSsywDefineInfoResObj mDefineObj=null;
	/**
	 * mSelectNsrmc seeds the "nsrmc" initlabel in onCreate; a non-null mSelectNsrsbh is added as
	 * "group_id" to the submitted string.
	 */
	public static String mSelectNsrsbh=null,mSelectNsrmc=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ssywzdybd);
		llAllLabel=(LinearLayout)findViewById(R.id.llAllLabel);
		if(mDefineObj!=null){
			//重要!!!初始化一些特殊标签
			for (int i=0; i<mDefineObj.labelList.size(); i++) {
				LabelInfo b=mDefineObj.labelList.get(i);
				if("initlabel".equals(b.label_type)){
					if(b.label_id.equals("nsrmc")){
						b.inputValue=(mSelectNsrmc!=null)?mSelectNsrmc:"";
					}
				}
			}
			if(mDefineObj.ssyw_mc!=null){
				showTitle(mDefineObj.ssyw_mc);
			}
			showBackButton(new OnClickListener(){
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			// The adapter is not attached to a list view; initLabelList only calls its getView to
			// build each row once.
			adapter=new SsywBdAdapter(this);
			//涉税业务自定义表单隐藏键盘
			initHideSoftKeyboard(llAllLabel);
			initLabelList();
			// The photo manager is bound to this activity, so its camera and gallery results come
			// back through onActivityResult below.
			center.mPhotoMgr.init(this);
		}else{
			Toast.showToast(this, "涉税业务表单数据为空，无法显示页面");
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the photo manager's two requests with RESULT_OK reach it. Cancelled picks are
		// dropped.
		if((requestCode==PhotoMgr.REQUEST_CODE_CAPTURE_CAMEIA || requestCode==PhotoMgr.REQUEST_CODE_PICK_IMAGE) &&resultCode==Activity.RESULT_OK){
			center.mPhotoMgr.onGetImageFrom(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void getDataFromServerFinished(int iTransCode, int iRetCode,String strRetMsg, Object objRet) {
		super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg, objRet);
		// 8921 results are cast to GetCascadeSelInfoResObj, 8922 to GetReadonlyLabelValueResObj
		// and 8923 to SsywSubmitResObj. Each branch stops the wait indicator that beginWaitting
		// started when the request was sent.
		if(iTransCode==8921){
			stopWaitting();
			if(iRetCode==0){
				GetCascadeSelInfoResObj netRes=(GetCascadeSelInfoResObj)objRet;
				if(netRes==null){
					Toast.showToast(this, "查询级联下拉列表失败");
				}else{
					// The result is first handed to mDefineObj, then applied to the rows;
					// onGetCascadeSelInfo still drops it if its key is not the latest request.
					mDefineObj.onServerReturnCascadeSelInfo(netRes);
					onGetCascadeSelInfo(netRes);
				}
			}else{
				Toast.showToast(this, "查询级联下拉列表失败,"+strRetMsg);
			}
		}else if(iTransCode==8922){
			stopWaitting();
			if(iRetCode==0){
				GetReadonlyLabelValueResObj netRes=(GetReadonlyLabelValueResObj)objRet;
				if(netRes==null){
					Toast.showToast(this, "查询关联显示内容失败");
				}else{
					mDefineObj.onServerReturnReadonlyLabelValue(netRes);
					onGetReadonlyLabelValue(netRes);
				}
			}else{
				Toast.showToast(this, "查询关联显示内容失败,"+strRetMsg);
			}
		}else if(iTransCode==8923){
			stopWaitting();
			if(iRetCode==0){
				SsywSubmitResObj neRes=(SsywSubmitResObj)objRet;
				// On success, finish is passed as the dialog's callback, so the screen closes
				// after the message. On failure no callback is passed and the form stays open.
				showDialog(mDefineObj.ssyw_mc, neRes.content, new Runnable() {
					@Override
					public void run() {
						finish();
					}
				});
			}else{
				showDialog(mDefineObj.ssyw_mc, "表单提交失败,"+strRetMsg, null);
			}
		}
	}
	
	
	/**
	 * Places all labels first (positions 0 to labelList.size()-1) and then the image items. For
	 * example, with 3 labels and 2 image items, getCount is 5 and position 4 maps to
	 * yxzlList.get(1).
	 */
	public class SsywBdAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		public SsywBdAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return (mDefineObj==null)?0:mDefineObj.labelList.size()+mDefineObj.yxzlList.size();
		}
		public boolean isLabel(int position){
			return (position>=0 && position<mDefineObj.labelList.size())?true:false;
		}
		@Override
		public Object getItem(int position) {
			if(position>=0 && position<getCount()){
				return isLabel(position)?mDefineObj.labelList.get(position):mDefineObj.yxzlList.get(position-mDefineObj.labelList.size());
			}else{
				return null;
			}
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Object object=getItem(position);
			if(object!=null){
				ViewHolder holder = null;
				// A view is reused only if it carries a holder tag; initLabelList always passes
				// null, so each row gets its own inflated view and holder.
				if(convertView !=null && convertView.getTag()!=null){
					holder = (ViewHolder) convertView.getTag();
				}else{//初始化
					convertView = inflater.inflate(R.layout.activity_ssywzdybd_listitem, null);
					holder = new ViewHolder();
					holder.rlParent = (RelativeLayout) convertView.findViewById(R.id.rlParent);
					holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
					holder.etValue = (EditText) convertView.findViewById(R.id.etValue);
					// init HfGridView
					holder.grid = (HfGridView) convertView.findViewById(R.id.grid);
					convertView.setTag(holder);
				}
				if(isLabel(position)){
					displayLabelItem(holder, (LabelInfo) object);
				}else{
					displayYxzlItem(holder, (YxzlInfo) object);
				}
			}
			return convertView;
		}
		
		/**
		 * Every label row hides the image grid. A null type only shows a toast, and a type not
		 * listed below keeps just its title with the EditText left as inflated.
		 */
		private void displayLabelItem(final ViewHolder holder, final LabelInfo object) {
			if(object!=null){
				holder.grid.setVisibility(View.GONE);
				holder.tvTitle.setText(object.label_name);
				if(object.label_type==null){
					Toast.showToast(SsywZdybdActivity.this, "标签类型为空");
				}else if(object.label_type.equals("textbox")|| object.label_type.equals("initlabel")){
					displayLabelText(holder, object);
				}else if(object.label_type.equals("numbertextbox")){
					displayLabelNumber(holder, object);
				}else if(object.label_type.equals("datetextbox")){
					displayLabelDate(holder, object);
				}else if(object.label_type.equals("selection") || object.label_type.equals("paramselection")){
					displayLabelSelect(holder, object);
				}else if(object.label_type.equals("textarea")){
					displayLabelTextArea(holder, object);
				}else if(object.label_type.equals("searchbox")){
					displayLabelSearch(holder, object);
				}else if(object.label_type.equals("multiselection")){
					displayLabelMultiSelect(holder, object);
				}
			}
		}
		
		
		private void displayLabelText(final ViewHolder holder, final LabelInfo object) {
			// isInputType tells getItemString to copy the EditText text into inputValue at submit
			// time, since typed text is not written back as the user types.
			object.isInputType=true;
			holder.isEdit=true;
			holder.rlParent.setOnClickListener(null);
			holder.etValue.setText(object.inputValue);
			// 999 means no limit. label_maxlength "20" gives LengthFilter(20); "0", a negative
			// value or anything 999 or higher adds no filter.
			int len=999;//默认不限制长度
			if(object.label_maxlength!=null && object.label_maxlength.length()>0){
				len=Integer.parseInt(object.label_maxlength);
			}
			if(len>0 && len<999){
				holder.etValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(len)});
			}
			// Rows that are not editable get TYPE_NULL, which stops the keyboard from typing into
			// them; the text is still shown.
			holder.etValue.setInputType(object.isEdit()?InputType.TYPE_CLASS_TEXT : InputType.TYPE_NULL);
		}
		private void displayLabelNumber(final ViewHolder holder, final LabelInfo object) {
			object.isInputType=true;
			holder.isEdit=true;
			holder.rlParent.setOnClickListener(null);
			holder.etValue.setText(object.inputValue);
			int len=999;//默认不限制长度
			if(object.label_maxlength!=null && object.label_maxlength.length()>0){
				len=Integer.parseInt(object.label_maxlength);
			}
			if(len>0 && len<999){
				holder.etValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(len)});
			}
			// Numeric rows allow digits and a decimal point only.
			holder.etValue.setInputType(object.isEdit()?InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL : InputType.TYPE_NULL);
		}
		
		private void displayLabelDate(final ViewHolder holder, final LabelInfo object) {
			holder.etValue.setText(object.inputValue);
			// The field is not focusable and has no keyboard, so the value changes only through
			// the picker, which writes both the EditText and inputValue.
			holder.etValue.setInputType(InputType.TYPE_NULL);
			holder.etValue.setFocusable(false);
			holder.etValue.setHint("请选择...");
			OnClickListener listener=new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A null format or one longer than 10 characters uses the date-time dialog; a
					// format of 10 characters or fewer uses the year-month date picker.
					if(object.label_format!=null && object.label_format.length()<=10){
						YYYYMMDatePickerDialog.selectDate(object.label_format, SsywZdybdActivity.this, holder.etValue, new YYYYMMDatePickerDialog.ISelectDate() {
							@Override
							public void onSelected(boolean isSuccess, String newDate) {
								if(isSuccess){
									object.inputValue=newDate;
								}
							}
						});
					}else{
						DateTimePickDialogUtil dlg=new DateTimePickDialogUtil(SsywZdybdActivity.this, null);
						dlg.dateTimePicKDialog(holder.etValue, new DateTimePickDialogUtil.ISelectSink() {
							@Override
							public void onSelected(boolean isSuccess, String newString) {
								if(isSuccess){
									object.inputValue=newString;
								}
							}
						});
					}
				}
			};
			// The listener goes on both the row and the field because the non-focusable field
			// would otherwise let a tap on it do nothing.
			holder.rlParent.setOnClickListener(listener);
			holder.etValue.setOnClickListener(listener);
		}
		private void displayLabelSelect(final ViewHolder holder, final LabelInfo object) {
			// The field shows the option name, while inputValue keeps the option code that is
			// submitted.
			holder.etValue.setText(mDefineObj.getSelectedName(object.label_id, object.inputValue));
			holder.etValue.setInputType(InputType.TYPE_NULL);
			holder.etValue.setFocusable(false);
			holder.etValue.setHint("请选择...");
			OnClickListener listener=new OnClickListener() {
				@Override
				public void onClick(View v) {
					final List<CodeInfo> list=mDefineObj.getSelectList(object.label_id);
					setTypeCodeListT(list, "选择"+object.label_name, holder.etValue, new ISelectNsrSbh(){
						@Override
						public void onSelected(boolean isSuccess, String nsrsbh,String nsrmc) {
							if(isSuccess){
								// The picker's second argument is the selected code, stored as the
								// label's value.
								object.inputValue=nsrsbh;
								// An on-change label starts a cascade lookup and skips the
								// read-only lookup, even when both flags are set. A null result is
								// treated as pending: the wait indicator starts and the answer
								// arrives later as transaction 8921 (or 8922 for the read-only
								// lookup below).
								if(object.isOnChange()){
									GetCascadeSelInfoResObj resobj=mDefineObj.bGetCascadeSelInfo(object.ywid, object.label_id, object.inputValue);
									if(resobj==null){
										SsywZdybdActivity.this.beginWaitting();
									}else{
										onGetCascadeSelInfo(resobj);
									}
								}else{
									
									if(object.isTriggerReadOnly()){
										GetReadonlyLabelValueResObj resobj=mDefineObj.bGetReadonlyLabelValue(object.ywid, object.label_id, object.inputValue);
										if(resobj==null){
											SsywZdybdActivity.this.beginWaitting();
										}else{
											onGetReadonlyLabelValue(resobj);
										}
									}
								}
							}
						}
					});//end of setTypeCodeListT
				}
			};
			holder.rlParent.setOnClickListener(listener);
			holder.etValue.setOnClickListener(listener);
		}
		private void displayLabelTextArea(final ViewHolder holder, final LabelInfo object) {
			object.isInputType=true;
			holder.isEdit=true;
			holder.rlParent.setOnClickListener(null);
			holder.etValue.setText(object.inputValue);
			int len=999;//默认不限制长度
			if(object.label_maxlength!=null && object.label_maxlength.length()>0){
				len=Integer.parseInt(object.label_maxlength);
			}
			if(len>0 && len<999){
				holder.etValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(len)});
			}
			holder.etValue.setMinLines(3);
			holder.etValue.setMaxLines(99);
			// Text areas show at least 3 lines and grow to 99; the multi-line flag lets Enter add
			// new lines.
			holder.etValue.setInputType(object.isEdit()?InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_MULTI_LINE : InputType.TYPE_NULL);
		}
		private void displayLabelSearch(final ViewHolder holder, final LabelInfo object) {
			holder.etValue.setText(mDefineObj.getSelectedName(object.label_id, object.inputValue));
			holder.etValue.setInputType(InputType.TYPE_NULL);
			holder.etValue.setFocusable(false);
			holder.etValue.setHint("请选择...");
			OnClickListener listener=new OnClickListener() {
				@Override
				public void onClick(View v) {
					SsywSearchListPopup.display(holder.etValue,
							object, mDefineObj, new SsywSearchListPopup.ISsywSelectList() {
						@Override
						public void onSelected(LabelInfo obj, String newValue) {
							// The flags are checked on the label the popup returns, but the lookup
							// key is built from this row's label and its inputValue as they stand
							// after the popup.
							if(obj.isOnChange()){
								GetCascadeSelInfoResObj resobj=mDefineObj.bGetCascadeSelInfo(object.ywid, object.label_id, object.inputValue);
								if(resobj==null){
									SsywZdybdActivity.this.beginWaitting();
								}else{
									onGetCascadeSelInfo(resobj);
								}
							}else{
								if(obj.isTriggerReadOnly()){
									GetReadonlyLabelValueResObj resobj=mDefineObj.bGetReadonlyLabelValue(object.ywid, object.label_id, object.inputValue);
									if(resobj==null){
										SsywZdybdActivity.this.beginWaitting();
									}else{
										onGetReadonlyLabelValue(resobj);
									}
								}
							}
						}
					});
				}
			};
			holder.rlParent.setOnClickListener(listener);
			holder.etValue.setOnClickListener(listener);
		}
		
		private void displayLabelMultiSelect(final ViewHolder holder, final LabelInfo object) {
			// Holds the multi-selection exactly as selectMultiFromList returns it and shows it
			// through getMultiSelectedName. isInputType stays unset, so the EditText text is never
			// read back.
			holder.etValue.setText(mDefineObj.getMultiSelectedName(object.label_id, object.inputValue));
			holder.etValue.setInputType(InputType.TYPE_NULL);
			holder.etValue.setFocusable(false);
			holder.etValue.setHint("请选择...");
			OnClickListener listener=new OnClickListener() {
				@Override
				public void onClick(View v) {
					final List<CodeInfo> list=mDefineObj.getSelectList(object.label_id);
					selectMultiFromList(object.inputValue, list, "选择"+object.label_name, holder.etValue, new ISelectNsrSbh(){
						@Override
						public void onSelected(boolean isSuccess, String nsrsbh,String nsrmc) {
							if(isSuccess){
								object.inputValue=nsrsbh;
							}
						}
					});//end of selectMultiFromList
				}
			};
			holder.rlParent.setOnClickListener(listener);
			holder.etValue.setOnClickListener(listener);
		}
		
		/**
		 * Image rows hide the EditText and give the grid its own SsywGridAdapter bound to this
		 * item.
		 */
		private void displayYxzlItem(ViewHolder holder, final YxzlInfo object) {
			if(object!=null){
				holder.isPhoto=true;
				holder.etValue.setVisibility(View.GONE);
				holder.tvTitle.setText(object.yxzl_mc);
				SsywGridAdapter adapter = new SsywGridAdapter(SsywZdybdActivity.this, object);
				holder.grid.setAdapter(adapter);
			}
		}
		
		/**
		 * Returns null after showing a toast when an item fails its check or cannot be turned into
		 * a string. Note the flow: when isInvalid() returns false, the item is rejected; otherwise
		 * its JSON fragment is returned.
		 */
		public String getItemString(Context context, int position){
			String itemString=null;
			if(isLabel(position)){
				LabelInfo info =(LabelInfo) getItem(position);
				// Must run before the check, so the typed text is what gets validated and
				// serialized.
				if(info.isInputType){//输入类型
					info.inputValue=getLabelValue(position);
				}
				if(!info.isInvalid()){
					Toast.showToast(context, info.label_name+":请输入(或选择)合法值"+info.strValidDes);
				}else{
					itemString=info.toJsonString();
					if(itemString==null){
						Toast.showToast(context, info.label_name+":获取输入内容失败");
					}
				}
			}else{
				YxzlInfo info =(YxzlInfo) getItem(position);
				if(!info.isInvalid()){
					Toast.showToast(context, info.yxzl_mc+":请选择图片");
				}else{
					itemString=info.toJsonString(SsywZdybdActivity.this);
					if(itemString==null){
						Toast.showToast(context, info.yxzl_mc+":获取输入内容失败");
					}
				}
			}
			return itemString;
		}
		
	}
	
	/**
	 * isEdit and isPhoto record which kind of row the holder was filled for; they are set by the
	 * adapter but not read in this class.
	 */
	public class ViewHolder {
		RelativeLayout rlParent;
		TextView tvTitle;
		EditText etValue;
		HfGridView grid;
		Button btnCommit;
		// 保存当前是否为可编辑状态,默认为不可以编辑
		boolean isEdit = false;
		boolean isPhoto = false;

	}

	/**
	 * 将所有标签,一句标签信息显示TextView,编辑框,单选下拉列表,复选下拉列表等
	 */
	public void initLabelList() {
		int cnt=adapter.getCount();
		if(cnt>0){
			// Children are added in adapter order, keeping child i equal to position i. The submit
			// row is added after them, at index cnt.
			for (int i=0; i<cnt; i++){
				View v=adapter.getView(i, null, null);
				llAllLabel.addView(v);
			}
			//添加最后一个视图,为"提交按钮"
			View mainView = LayoutInflater.from(this).inflate(R.layout.activity_ssywzdybd_listitem_submit, null);
			Button btnCommit=(Button)mainView.findViewById(R.id.btnCommit);
			llAllLabel.addView(mainView);
			btnCommit.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					// Submission runs only after the user confirms; Cancel closes the dialog and
					// does nothing else.
					AlertDialog.Builder b=new AlertDialog.Builder(SsywZdybdActivity.this);
					b.setTitle("提示")
					.setMessage("您的业务将提交,确认提交吗")
					.setPositiveButton("确定",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int whichButton) {
							onClickButtonSubmit();
						}
					})
					.setNegativeButton("取消",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int whichButton) {
						}
					});
					b.show();
				}
			});
		}
	}

	/**
	 * Reads the text of row position from llAllLabel. If the child or its holder is missing, the
	 * exception is printed and "" is returned.
	 */
	public String getLabelValue(int position){
		String value="";
		try {
			ViewHolder holder=(ViewHolder)llAllLabel.getChildAt(position).getTag();
			value=holder.etValue.getText().toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
	
	//点击"提交"按钮
	private void onClickButtonSubmit(){
		int cnt=adapter.getCount();
		// Any item that yields null stops the whole submit; getItemString has already shown the
		// reason, and nothing is sent.
		if(cnt==0) return;
		StringBuffer sBuffer=new StringBuffer(5000);
		sBuffer.append("['{");
		String value=adapter.getItemString(this, 0);
		if(value==null) return;
		sBuffer.append(value);
		// group_id is placed right after the first item rather than at the start. For items a and
		// b with mSelectNsrsbh X, the result is ['{a,"group_id":"X",b}'].
		if(mSelectNsrsbh!=null){
			value="\"group_id\":\""+mSelectNsrsbh+"\"";
			sBuffer.append(",");
			sBuffer.append(value);
		}
		for(int i=1; i<cnt; i++){
			value=adapter.getItemString(this, i);
			if(value==null) return;
			sBuffer.append(",");
			sBuffer.append(value);
		}
		sBuffer.append("}']");
		// The reply arrives as transaction 8923 in getDataFromServerFinished, which stops this
		// wait and shows the outcome.
		center.bSsywSubmit( mDefineObj.ssyw_interfacename, mDefineObj.ssyw_methodname, sBuffer.toString());
		beginWaitting();
	}
	
	private void onGetCascadeSelInfo(GetCascadeSelInfoResObj resobj){//处理级联下拉列表的返回结果
		// Both the cached path and the server path land here. A result whose key is not the last
		// requested one is ignored, so a slow reply to an earlier selection cannot clear fields
		// for a newer one.
		if(CacheCascadeSelInfo.lastReqKey==null || !CacheCascadeSelInfo.lastReqKey.equals(resobj.getKey())){//判断返回结果是否还有效,有效:即返回的resobj和请求的一致
			return;
		}
		// Each listed label is emptied on screen and in its stored value, so dependent selections
		// must be chosen again.
		for(String id : resobj.clearIdList){
			updateLabelText(id,"");
		}
	}
	private void onGetReadonlyLabelValue(GetReadonlyLabelValueResObj resobj){//处理关联显示内容的返回结果
		if(CacheReadonlyLabelValue.lastReqKey==null || !CacheReadonlyLabelValue.lastReqKey.equals(resobj.getKey())){//判断返回结果是否还有效,有效:即返回的resobj和请求的一致
			return;
		}
		// Writes each returned value into the matching label through the same row lookup used for
		// clearing.
		for(LabelSimpleInfo info:resobj.list){
			updateLabelText(info.label_id,info.label_value);
		}
	}
	
	/**
	 * 根据标签id更新标签的文字内容
	 * @param label_id
	 * @param text
	 */
	private void updateLabelText(String label_id, String text){
		// Any failure while finding the row, such as a missing child or tag, is printed and the
		// remaining updates for this call are skipped.
		try {
			for(int i=0; i<mDefineObj.labelList.size(); i++){
				LabelInfo info=mDefineObj.labelList.get(i);
				if(info.label_id.equals(label_id)){
					// Label i maps to child i because labels come first in the adapter and in
					// llAllLabel. Only the first label with a matching id is updated: its EditText
					// text and its value, so a cleared select is not submitted with its old value.
					ViewHolder holder=(ViewHolder)llAllLabel.getChildAt(i).getTag();
					holder.etValue.setText(text);
					info.inputValue=text;
					return ;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
}
