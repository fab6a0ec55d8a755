/*
 * Holds one tax consultation and its reply as a Serializable value, so it can be passed whole, for
 * example in an Intent. Two factories copy fields from the detail response types, one for personal
 * consultations and one for the public list. Equality depends only on the consultation number
 * zxbh.
 */
package net.sylaria.nxtax.qa;

import java.io.Serializable;

import net.sylaria.center.struct.GetNszxQuessDetailResObj;
import net.sylaria.center.struct.GetNszxgkxxDetailResObj;

public class QandAObject implements Serializable {
	/**
	 * A fixed id keeps serialized copies readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 7863007741943558101L;
	private String zxbh;//咨询编号
	private String zxbt;//咨询标题
	private String zxnr;//咨询内容
	private boolean sfgk;//是否公开
	private String zxr;//咨询人姓名
	private String nsrsbh;//纳税人识别号
	private String zxdh;//咨询电话
	private String zxrq;//咨询日期
	private String hfnr;//回复内容
	private String hfr;//回复人姓名
	private String hfrq;//回复日期
	private String zxlb;//咨询类别
	/**
	 * An int, unlike the string reply status used by the list screen.
	 */
	private int hfzt;//回复状态
	private String gdbz;//国地税标志
	
	
	public String getZxbh() {
		return zxbh;
	}
	public void setZxbh(String zxbh) {
		this.zxbh = zxbh;
	}
	public String getZxbt() {
		return zxbt;
	}
	public void setZxbt(String zxbt) {
		this.zxbt = zxbt;
	}
	public String getZxnr() {
		return zxnr;
	}
	public void setZxnr(String zxnr) {
		this.zxnr = zxnr;
	}
	public boolean isSfgk() {
		return sfgk;
	}
	public void setSfgk(boolean sfgk) {
		this.sfgk = sfgk;
	}
	public String getZxr() {
		return zxr;
	}
	public void setZxr(String zxr) {
		this.zxr = zxr;
	}
	public String getNsrsbh() {
		return nsrsbh;
	}
	public void setNsrsbh(String nsrsbh) {
		this.nsrsbh = nsrsbh;
	}
	public String getZxdh() {
		return zxdh;
	}
	public void setZxdh(String zxdh) {
		this.zxdh = zxdh;
	}
	public String getZxrq() {
		return zxrq;
	}
	public void setZxrq(String zxrq) {
		this.zxrq = zxrq;
	}
	public String getHfnr() {
		return hfnr;
	}
	public void setHfnr(String hfnr) {
		this.hfnr = hfnr;
	}
	public String getHfr() {
		return hfr;
	}
	public void setHfr(String hfr) {
		this.hfr = hfr;
	}
	public String getHfrq() {
		return hfrq;
	}
	public void setHfrq(String hfrq) {
		this.hfrq = hfrq;
	}
	
	
	
	public String getZxlb() {
		return zxlb;
	}
	public void setZxlb(String zxlb) {
		this.zxlb = zxlb;
	}
	public int getHfzt() {
		return hfzt;
	}
	public void setHfzt(int hfzt) {
		this.hfzt = hfzt;
	}
	
	public void setGdbz(String gdbz){
		this.gdbz = gdbz;
	}
	
	public String getGdbz(){
		return gdbz;
	}
	/**
	 * Compares only zxbh, so two objects with different content but the same number are equal; two
	 * objects whose zxbh is null are also equal.
	 */
	@Override
	public boolean equals(Object o) {
		boolean isequal = false;
		if(o != null && o instanceof QandAObject){
			QandAObject ono = (QandAObject) o;
			isequal = (this.zxbh == null ? ono.getZxbh() == null : this.zxbh.equals(ono.getZxbh()));
		}
		return isequal;
	}
	@Override
	public String toString() {
		// gdbz must be non-null here, since equals is called on it; "1" prints 国税, and any other
		// value prints 地税.
		return "机构类型:"+(gdbz.equals("1")?"国税":"地税")+ ", 咨询编号:" + zxbh + ", 咨询标题:" + zxbt + ", 咨询内容:"
				+ zxnr + ", 是否公开:" + sfgk + ", 咨询人:" + zxr + ", 纳税人识别号:" + nsrsbh
				+ ", 联系电话:" + zxdh + ", 咨询日期:" + zxrq + ", " + "回复内容:" + hfnr + ", " + "回复人:"
				+ hfr + ", " + "回复日期:" + hfrq+ ", 咨询类别:" + zxlb
				+ ", " + "回复状态:"+ hfzt;
	}
	
	/**
	 * Neither factory sets zxbh, nsrsbh, zxlb or hfzt, so those keep null or 0 until a setter is
	 * called.
	 */
	public static QandAObject initFromNetObj(GetNszxQuessDetailResObj netobj){
		QandAObject obj = new QandAObject();
		obj.zxbt = netobj.strZxBt;
		obj.zxnr = netobj.strZxNr;
		obj.zxrq = netobj.strZxRq;
		obj.zxr = netobj.strZxr;
		obj.zxdh = netobj.strZxrdh;
		// Only the exact string "1" makes the consultation public; null or any other value gives
		// false.
		obj.sfgk = "1".equals(netobj.strSfgk);
		obj.hfnr = netobj.strHfNr;
		obj.hfrq = netobj.strHfRq;
		obj.hfr = netobj.strHfrxm;
		obj.gdbz = netobj.strGdbz;
		return obj;
	}
	
	/**
	 * Reads the responder name from strHfr, not strHfrxm, and never touches sfgk, which stays
	 * false.
	 */
	public static QandAObject initFromNetObj(GetNszxgkxxDetailResObj netobj){
		QandAObject obj = new QandAObject();
		obj.zxbt = netobj.strZxBt;
		obj.zxnr = netobj.strZxNr;
		obj.zxrq = netobj.strZxRq;
		obj.zxr = netobj.strZxr;
		obj.zxdh = netobj.strZxrdh;
		obj.hfnr = netobj.strHfNr;
		obj.hfrq = netobj.strHfRq;
		obj.hfr = netobj.strHfr;
		obj.gdbz = netobj.strGdbz;
		return obj;
	}
	
	
}
