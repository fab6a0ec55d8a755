/*
 * Decodes a business definition (scalar ssyw fields, a yxzlList, label definitions and per-label
 * option lists) and then serves as that definition's client-side cache for two kinds of follow-up
 * requests. The bGet methods build a key from ywid, label_id and label_value, return the cached
 * result when there is one, and otherwise start a request through TaxApplication.getCenter() and
 * return null. When a reply arrives the matching onServerReturn method stores it under the reply's
 * own key. Cascade results also replace their label's options in mapSelectList, which the
 * getSelected methods read.
 */
package net.sylaria.center.struct;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.sylaria.center.TaxApplication;
import net.sylaria.nxtax.business.CacheCascadeSelInfo;
import net.sylaria.nxtax.business.CacheReadonlyLabelValue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSsywDefineInfoResObj {
	public String ssyw_dm = "";
	public String ssyw_mc = "";
	public String ssyw_sfys = "";
	public String ssyw_url = "";
	public String ssyw_android_active = "";
	public String ssyw_ios_active = "";
	public String ssyw_interfacename = "";
	public String ssyw_methodname = "";
	public List<YxzlInfo> yxzlList = new LinkedList<YxzlInfo>();
	public List<LabelInfo> labelList = new LinkedList<LabelInfo>();
	/**
	 * Option lists keyed by label_id, seeded from selList and replaced for a label whenever a
	 * cascade result is applied, so reads see the most recently applied options.
	 */
	public Map<String, List<CodeInfo>> mapSelectList = new HashMap<String, List<CodeInfo>>();
	/**
	 * Cascade results per request key, each with an in-progress flag; entries are added by
	 * onServerReturnCascadeSelInfo.
	 */
	private Map<String, CacheCascadeSelInfo> mapCacheCascadeSelInfo = new HashMap<String, CacheCascadeSelInfo>();
	private Map<String, CacheReadonlyLabelValue> mapCachereadonlyLabelValue = new HashMap<String, CacheReadonlyLabelValue>();
	
	
	public GetSsywDefineInfoResObj() {}
	/**
	 * Each scalar key is optional and keeps its empty default when absent, but every yxzlList
	 * element needs yxzl_dm and yxzl_mc and every selList element needs label_id and codeList, or
	 * JSONException is thrown.
	 */
	public GetSsywDefineInfoResObj(JSONObject json) throws JSONException {
		if (json.has("ssyw_dm")) {
			ssyw_dm = json.getString("ssyw_dm");
		}
		if (json.has("ssyw_mc")) {
			ssyw_mc = json.getString("ssyw_mc");
		}
		if (json.has("ssyw_sfys")) {
			ssyw_sfys = json.getString("ssyw_sfys");
		}
		if (json.has("ssyw_url")) {
			ssyw_url = json.getString("ssyw_url");
		}
		if (json.has("ssyw_android_active")) {
			ssyw_android_active = json.getString("ssyw_android_active");
		}
		if (json.has("ssyw_ios_active")) {
			ssyw_ios_active = json.getString("ssyw_ios_active");
		}
		if (json.has("ssyw_interfacename")) {
			ssyw_interfacename = json.getString("ssyw_interfacename");
		}
		if (json.has("ssyw_methodname")) {
			ssyw_methodname = json.getString("ssyw_methodname");
		}
		if (json.has("yxzlList")) {
			JSONArray jsonArray = json.getJSONArray("yxzlList");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject data = (JSONObject) jsonArray.get(i);
					YxzlInfo data1 = new YxzlInfo();
					data1.yxzl_dm = data.getString("yxzl_dm");
					data1.yxzl_mc = data.getString("yxzl_mc");
					yxzlList.add(data1);
				}
			}
		}
		if (json.has("zdybqList")) {
			JSONArray jsonArray = json.getJSONArray("zdybqList");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject data = jsonArray.getJSONObject(i);
					LabelInfo data1 = new LabelInfo(data);
					labelList.add(data1);
				}
			}
		}
		if (json.has("selList")) {
			JSONArray jjsonArray = json.getJSONArray("selList");
			parseSelList(jjsonArray);
		}
	}
	
	/**
	 * A later element with the same label_id replaces the earlier one's options.
	 */
	private void parseSelList(JSONArray jsonArray) throws JSONException
	{
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject data = (JSONObject) jsonArray.get(i);
				//取到每个label_id为key的select的选项列表
				String label_id = data.getString("label_id");
				List<CodeInfo> listValues = new LinkedList<CodeInfo>();
				JSONArray jjsonArray = data.getJSONArray("codeList");
				for (int j = 0; j < jjsonArray.length(); j++) {
					JSONObject jsonValue = jjsonArray.getJSONObject(j);
					CodeInfo item = new CodeInfo(jsonValue);
					listValues.add(item);
				}
				mapSelectList.put(label_id, listValues);
			}
		}
	}
	
	// 根据label_id和选中值得到选中显示值
	public String getSelectedName(String label_id, String value)
	{
		// Returns the name of the first option whose code equals value, or an empty string when
		// the label or the code is unknown; value must be non-null once the label is found.
		if (mapSelectList.containsKey(label_id)) {
			List<CodeInfo> list = mapSelectList.get(label_id);
			for (CodeInfo item : list) {
				if (value.compareTo(item.strCodeValue) == 0) {
					return item.strCodeName;
				}
			}
		}
		return "";
	}
	// 根据label_id取到对应的选择列表
	public List<CodeInfo> getSelectList(String label_id)
	{
		// Returns null rather than an empty list for a label that was never registered.
		if (mapSelectList.containsKey(label_id)) {
			return mapSelectList.get(label_id);
		}
		return null;
	}

	// 多选时根据逗号分隔的选中值得到逗号分隔的显示值
	public String getMultiSelectedName(String label_id, String values)
	{
		// Null or empty input returns an empty string before any lookup.
		if (values == null || values.length() == 0) {
			return "";
		}
		if (mapSelectList.containsKey(label_id)) {
			String result = null;
			List<CodeInfo> list = mapSelectList.get(label_id);
			// Names follow the order of the codes in values, unknown codes are skipped and a
			// repeated code repeats its name: with options 1=A and 2=B, values 2,9,1 gives B,A.
			String []valueArray = values.split(",");
			for (int i = 0; i < valueArray.length; i++) {
				String value = valueArray[i];
				for (CodeInfo item : list) {
					if (value.compareTo(item.strCodeValue) == 0) {
						if (result == null) {
							result = item.strCodeName;
						} else {
							result = result + ',';
							result = result + item.strCodeName;
						}
					}
				}
			}			
			return result != null ? result : "";
		}
		return "";
	}
	
	// 以上为获取缓存数据
	// 以下为请求数据
	public void onServerReturnCascadeSelInfo (GetCascadeSelInfoResObj netRes) {
		// The result is cached even when it is not the latest request, so asking for that key
		// again later is served from the cache.
		String key = netRes.getKey();
		if (mapCacheCascadeSelInfo.containsKey(key)) {
			mapCacheCascadeSelInfo.get(key).isInprogress = false;
			mapCacheCascadeSelInfo.get(key).resObj = netRes;
		} else {
			CacheCascadeSelInfo cacheData = new CacheCascadeSelInfo();
			cacheData.isInprogress = false;
			cacheData.resObj = netRes;
			mapCacheCascadeSelInfo.put(key, cacheData);
		}
		
		// 只有最后一次请求的返回才更新选择列表
		if (CacheCascadeSelInfo.lastReqKey != null && CacheCascadeSelInfo.lastReqKey.equals(key)) {
			// lastReqKey is static and shared by every instance: if the user picks A and then B, a
			// late reply for A is cached but leaves B's options in place.
			mapSelectList.put(netRes.label_id,  netRes.selList);
		}
	}
	
	//服务端返回只读标签取值后的缓存处理
	public void onServerReturnReadonlyLabelValue (GetReadonlyLabelValueResObj netRes) {
		// Stores the result under the key built from its request values and clears the in-progress
		// flag of an existing entry; unlike the cascade case it leaves mapSelectList untouched.
		String key = netRes.getKey();
		if (mapCachereadonlyLabelValue.containsKey(key)) {
			mapCachereadonlyLabelValue.get(key).isInprogress = false;
			mapCachereadonlyLabelValue.get(key).resObj = netRes;
		} else {
			CacheReadonlyLabelValue cacheData = new CacheReadonlyLabelValue();
			cacheData.isInprogress = false;
			cacheData.resObj = netRes;
			mapCachereadonlyLabelValue.put(key, cacheData);
		}
	}
	
	/**
	 * Returns the cached result for the three values, or null when a request is already pending or
	 * one has just been started; in the null case the result is stored later by
	 * onServerReturnCascadeSelInfo.
	 */
	public GetCascadeSelInfoResObj bGetCascadeSelInfo(String ywid, String label_id, String label_value) {
		String key = GetCascadeSelInfoResObj.getKey(ywid, label_id, label_value);
		// Set before the cache lookup so a reply still pending for an earlier key no longer
		// updates mapSelectList.
		CacheCascadeSelInfo.lastReqKey = key;
		CacheCascadeSelInfo cacheData;
		if (mapCacheCascadeSelInfo.containsKey(key)) {
			cacheData = mapCacheCascadeSelInfo.get(key);
			if (cacheData != null) {
				if (cacheData.isInprogress) {
					return null;
				}
				// 读取缓存数据返回
				if (cacheData.resObj != null) {
					// A cache hit reapplies that result's options for its label, since another
					// selection may have replaced them meanwhile.
					mapSelectList.put(cacheData.resObj.label_id,  cacheData.resObj.selList);
					return cacheData.resObj;
				}
			}
		} else {
			cacheData = new CacheCascadeSelInfo();
		}	
		
		// 没有获取中也没有缓存，重新发起请求数据
		cacheData.isInprogress = true;

		// Reached for an unknown key or for a known entry holding no result; the in-progress flag
		// set above is kept only for an entry already in the map, and for a new key the entry is
		// created when the reply arrives.
		TaxApplication.getCenter().bGetCascadeSelInfo(ywid, label_id, label_value);
		
		return null;
	}
	
	//获取只读标签的取值
	public GetReadonlyLabelValueResObj bGetReadonlyLabelValue(String ywid, String label_id, String label_value){
		//每条记录的key使用业务代码、标签id、标签值三个因素组合而成
		String key = GetCascadeSelInfoResObj.getKey(ywid, label_id, label_value);
		// Records this request's key in CacheReadonlyLabelValue's static lastReqKey; unlike the
		// cascade path, replies here are stored whatever this value is.
		CacheReadonlyLabelValue.lastReqKey = key;
		CacheReadonlyLabelValue cacheData;
		if (mapCachereadonlyLabelValue.containsKey(key)) {
			cacheData = mapCachereadonlyLabelValue.get(key);
			if (cacheData != null) {
				if (cacheData.isInprogress) {
					return null;
				}
				// 读取缓存数据返回
				if (cacheData.resObj != null) {
					// Cached results are returned as they are; read-only labels never change
					// mapSelectList.
					return cacheData.resObj;	
				}
			}
		} else {
			cacheData = new CacheReadonlyLabelValue ();
		}	
		
		// 没有获取中也没有缓存，重新发起请求数据
		cacheData.isInprogress = true;

		TaxApplication.getCenter().bGetReadonlyLabelValue(ywid, label_id, label_value);
		
		return null;
	}

}
