/*
 * Holds one address book entry decoded from JSON and makes it sortable: the constructor copies
 * seven string keys, then derives strNickPinyin and strIndex from swryxm through Utils, and
 * compareTo orders entries by strIndex alone.
 */
package net.sylaria.center.struct;

import java.io.Serializable;

import net.sylaria.utility.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRyAddressBookListItem implements Serializable, Comparable {
	private static final long serialVersionUID = 1;
	public String swry_dm = "";
	public String swryxm = "";
	public String zw = "";
	public String lxdh = "";
	public String bgdh = "";
	public String gdbz = "";
	public String swjg_mc = "";
	/**
	 * Stays # for entries built with the no-argument constructor.
	 */
	public String strIndex = "#";
	public String strNickPinyin = "";
	
	public GetRyAddressBookListItem() {}
	public GetRyAddressBookListItem(JSONObject json) throws JSONException {
		swry_dm = json.getString("swry_dm");
		swryxm = json.getString("swryxm");
		zw = json.getString("zw");
		lxdh = json.getString("lxdh");
		bgdh = json.getString("bgdh");
		gdbz = json.getString("gdbz");
		swjg_mc = json.getString("swjg_mc");
		strNickPinyin = Utils.getPinyin(swryxm);
		strIndex = Utils.getSortIndex(swryxm);
	}
	@Override
	public int compareTo(Object other) {
		GetRyAddressBookListItem other_typed = (GetRyAddressBookListItem) other;
		return strIndex.compareTo(other_typed.strIndex);
	}
}
