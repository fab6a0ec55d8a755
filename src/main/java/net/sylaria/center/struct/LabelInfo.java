/*
 * Describes one dynamic form control read from JSON and tracks the user's input for it. Each of
 * the fifteen descriptor keys falls back to an empty string when it is absent, and inputValue
 * starts from the default. The four flag methods read the T/F fields, isInvalid checks the input
 * against the required, length and decimal-scale rules, and toJsonString renders the id and input
 * as one key-value fragment.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

public class LabelInfo {

	public	String label_id;  //给定"文本框ID编号"
	public	String label_name; //给定"文本框名称"
	public	String label_type; //控件类型(datalabel textbox combobox numbertextbox filelabel)
	public	String label_parent_id; //"该控件的父控件id号"
	public	String label_default; //默认值
	public	String label_format;  //格式说明
	public	String label_isedit; //该控件是否可编辑(T/F)
	public	String label_isrequired; //该控件是否必填项(T/F)
	public	String label_maxlength;  //最大长度(-1无限制)
	public	String label_order; //排序(从1开始)
	public	String label_regex; //"该控件的校验正则表达式"
	public	String label_scale;  //标度(numbertextbox使用)(-1 无设置）

	public	String ywid;         //编号
	public	String label_onchange;   //是否触发事件(T/F)
	public	String label_trigger_readonly;   //触发事件后的readonly(T/F)
	
	public	String inputValue; //用户输入（从默认值开始）
	public	boolean isInputType;  //是否需要用户输入
	/**
	 * isInvalid sets this to a hint when the length or scale check fails, and clears it on every
	 * call.
	 */
	public	String strValidDes = "";  //校验无效的原因说明
	
	public LabelInfo(JSONObject json) throws JSONException{
		if(json.has("label_id")){
			label_id = json.getString("label_id");
		}else{
			label_id = "";
		}

		if(json.has("label_name")){
			label_name = json.getString("label_name");
		}else{
			label_name = "";
		}
		
		if(json.has("label_type")){
			label_type = json.getString("label_type");
		}else{
			label_type = "";
		}
		
		if(json.has("label_parent_id")){
			label_parent_id = json.getString("label_parent_id");
		}else{
			label_parent_id = "";
		}
		
		if(json.has("label_default")){
			label_default = json.getString("label_default");
		}else{
			label_default = "";
		}
		
		if(json.has("label_format")){
			label_format = json.getString("label_format");
		}else{
			label_format = "";
		}
		
		if(json.has("label_isedit")){
			label_isedit = json.getString("label_isedit");
		}else{
			label_isedit = "";
		}
		
		if(json.has("label_isrequired")){
			label_isrequired = json.getString("label_isrequired");
		}else{
			label_isrequired = "";
		}
		
		if(json.has("label_maxlength")){
			label_maxlength = json.getString("label_maxlength");
		}else{
			label_maxlength = "";
		}
		
		if(json.has("label_order")){
			label_order = json.getString("label_order");
		}else{
			label_order = "";
		}

		if(json.has("label_regex")){
			label_regex = json.getString("label_regex");
		}else{
			label_regex = "";
		}
		
		if(json.has("label_scale")){
			label_scale = json.getString("label_scale");
		}else{
			label_scale = "";
		}
		
		if(json.has("ywid")){
			ywid = json.getString("ywid");
		}else{
			ywid = "";
		}

		if(json.has("label_onchange")){
			label_onchange = json.getString("label_onchange");
		}else{
			label_onchange = "";
		}
		
		if(json.has("label_trigger_readonly")){
			label_trigger_readonly = json.getString("label_trigger_readonly");
		}else{
			label_trigger_readonly = "";
		}
			
		// Because label_default is never null here, the input starts as a string; only the no-arg
		// constructor leaves inputValue null.
		inputValue = label_default;

	}
	
	public	LabelInfo(){
		label_id = "";
		label_name = "";
		label_type = "";
		label_parent_id = "";
		label_default = "";
		label_format = "";
		label_isedit = "";
		label_isrequired = "";
		label_maxlength = "";
		label_order = "";
		label_regex = "";
		label_scale = "";

		ywid = "";
		label_onchange = "";
		label_trigger_readonly = "";
	
		inputValue = null;
		isInputType = false;
		strValidDes = "";
	}
	
	/**
	 * Only T or t counts as true, and null, empty or any other text gives false; the other three
	 * flag methods use the same rule.
	 */
	public boolean	isEdit(){
		return label_isedit!=null && label_isedit.toUpperCase().equals("T");
	}

	public boolean	isRequired(){
		return label_isrequired!=null && label_isrequired.toUpperCase().equals("T");
	}
	
	public boolean	isOnChange(){
		return label_onchange!=null && label_onchange.toUpperCase().equals("T");
	}
	
	public boolean	isTriggerReadOnly(){
		return label_trigger_readonly!=null && label_trigger_readonly.toUpperCase().equals("T");
	}
	
	/**
	 * Returns true when the input passes. A null input fails, and any non-null input passes if the
	 * control is not required. For a required control, empty input fails, and length and scale are
	 * checked only when the type is numbertextbox.
	 */
	public	boolean	isInvalid(){
		boolean bReturn = true;
		strValidDes = "";
		
		if(inputValue==null){
			bReturn = false;
			return bReturn;
		}
		
		if(!isRequired())
			return bReturn;
		
		if(inputValue.length()==0){
			bReturn = false;
			return bReturn;
		}
		
		String[] sss;
		// 999 means no limit and is also used when maxlength or scale is missing or not a number.
		int iMaxL = 999;
		int iScale = 999;
		
		if(label_type.equals("numbertextbox")){
			try{
				iMaxL = Integer.parseInt(label_maxlength);
			}catch(Exception e){
				iMaxL = 999;
			}
			
			try{
				iScale = Integer.parseInt(label_scale);
			}catch(Exception e){
				iScale = 999;
			}
			
			// With a maxlength of 5, the input 123456 has length 6 and fails. Any point or sign
			// counts toward the length.
			if(iMaxL<999){
				if(inputValue.length()>iMaxL){
					bReturn = false;	
					strValidDes = "(最多输入"+iMaxL+"位)";
					return bReturn;
				}
			}
			
			if(iScale<999){
				// With a scale of 2, the input 3.14159 splits into 3 and 14159; the five-digit
				// fraction exceeds 2, so it fails. Input with no point passes.
				sss = inputValue.split("\\."); 
				if(sss.length>=2 && sss[1].length()>iScale){
					bReturn = false;	
					strValidDes = "(要求小数点后保留"+iScale+"位)";
					return bReturn;
				}
			}
		}
		
		return bReturn;
		
	}
	
	/**
	 * Joins the id and the input with plain concatenation and no escaping, so a quote in the input
	 * appears unchanged and a null input becomes the word null.
	 */
	public String toJsonString(){
		String sReturn = "";
		try{
			sReturn = "\""+ label_id + "\":\""+ inputValue + "\"";
		}catch(Exception e){
			e.printStackTrace();
		}

		return sReturn;
	}
	
}
