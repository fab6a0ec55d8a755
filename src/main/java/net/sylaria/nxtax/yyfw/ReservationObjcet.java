/*
 * Carries one reservation record as a serializable bean: string fields for the branch, matter,
 * applicant, reply and scheduling details, and an int status that reads 0 until set. Identity
 * rests on yybh alone. equals and hashCode both read only that field, so two instances with the
 * same yybh but different other values compare equal and hash alike. toString builds a one-line
 * dump of most fields.
 */
package net.sylaria.nxtax.yyfw;

import java.io.Serializable;

public class ReservationObjcet implements Serializable{
	
	/**
	 * Fixed version id, so serialized instances stay readable after recompiling as long as the
	 * field layout stays compatible. Changing it makes earlier serialized data fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 7755944999993146462L;

	/** 预约编号(流水号) */
	private String yybh; 
	
	/** 分局代码 */
	private String fjdm; 
	
	/** 分局名称 */
	private String fjmc;
	
	/** 事项代码 */
	private String sssxdm;
	
	/** 事项名称 */
	private String sssxmc;
	
	/** 申请人 */
	private String sqr;
	
	/** 纳税人识别号 */
	private String nsrsbh;
	
	/** 申请人电话 */
	private String sqrdh;
	
	/** 预约事项内容 */
	private String yysxnr;
	
	/** 申请日期 */
	private String sqrq;
	
	/** 预约时间 */
	private String yysj;
	
	/** 回复人 */
	private String hfr;
	
	/** 回复人电话 */
	private String hfrdh;
	
	/** 回复意见 */
	private String hfyj;
	
	/** 延迟时间 */
	private String ydsj;
	
	/** 预约状态 */
	private int yyzt;

	/** 工单编号*/
	private String gdbz;
	
	/** 纳税人名称*/
	private String nsrmc;
	/** 回复日期 */
	private String hfrq;
	
	/** 预约标题 */
	private String yybt;
	
	/** 地点 */
	private String yddz;
	
	public String getHfrq() {
		return hfrq;
	}

	public void setHfrq(String hfrq) {
		this.hfrq = hfrq;
	}

	public String getYybh() {
		return yybh;
	}

	public void setYybh(String yybh) {
		this.yybh = yybh;
	}

	public String getFjdm() {
		return fjdm;
	}

	public void setFjdm(String fjdm) {
		this.fjdm = fjdm;
	}

	public String getFjmc() {
		return fjmc;
	}

	public void setFjmc(String fjmc) {
		this.fjmc = fjmc;
	}

	public String getSssxdm() {
		return sssxdm;
	}

	public void setSssxdm(String sssxdm) {
		this.sssxdm = sssxdm;
	}

	public String getSssxmc() {
		return sssxmc;
	}

	public void setSssxmc(String sssxmc) {
		this.sssxmc = sssxmc;
	}

	public String getSqr() {
		return sqr;
	}

	public void setSqr(String sqr) {
		this.sqr = sqr;
	}

	public String getNsrsbh() {
		return nsrsbh;
	}

	public void setNsrsbh(String nsrsbh) {
		this.nsrsbh = nsrsbh;
	}

	public String getSqrdh() {
		return sqrdh;
	}

	public void setSqrdh(String sqrdh) {
		this.sqrdh = sqrdh;
	}

	public String getYysxnr() {
		return yysxnr;
	}

	public void setYysxnr(String yysxnr) {
		this.yysxnr = yysxnr;
	}

	public String getSqrq() {
		return sqrq;
	}

	public void setSqrq(String sqrq) {
		this.sqrq = sqrq;
	}

	public String getYysj() {
		return yysj;
	}

	public void setYysj(String yysj) {
		this.yysj = yysj;
	}

	public String getHfr() {
		return hfr;
	}

	public void setHfr(String hfr) {
		this.hfr = hfr;
	}

	public String getHfrdh() {
		return hfrdh;
	}

	public void setHfrdh(String hfrdh) {
		this.hfrdh = hfrdh;
	}

	public String getHfyj() {
		return hfyj;
	}

	public void setHfyj(String hfyj) {
		this.hfyj = hfyj;
	}

	public String getYdsj() {
		return ydsj;
	}

	public void setYdsj(String ydsj) {
		this.ydsj = ydsj;
	}

	public int getYyzt() {
		return yyzt;
	}

	public void setYyzt(int yyzt) {
		this.yyzt = yyzt;
	}
	
	public String getGdbz() {
		return gdbz;
	}

	public void setGdbz(String gdbz) {
		this.gdbz = gdbz;
	}

	public String getNsrmc() {
		return nsrmc;
	}

	public void setNsrmc(String nsrmc) {
		this.nsrmc = nsrmc;
	}

	/**
	 * Returns true only when obj is a ReservationObjcet whose yybh matches this one, and a null
	 * yybh on both sides also counts as a match. A null obj or another type gives false. Example:
	 * "A1" against "A1" with different sqr gives true, while null against "A1" gives false.
	 */
	public boolean equals(Object obj){
		
		boolean bValue = false;
		
		if( null != obj && obj instanceof ReservationObjcet){
			
			ReservationObjcet dto = (ReservationObjcet)obj;
			
			if(this.yybh == null ? dto.getYybh() == null : this.yybh.equals(dto.getYybh())){
				
				bValue = true;
			}
		}	
		
		return bValue;
	}
	
	/**
	 * Derived from yybh only, consistent with equals.
	 */
	public int hashCode(){
		
		return yybh == null ? 0 : yybh.hashCode();
	}
	
	public String toString(){
		
		String strValue = "";
		
		// Null fields print as the text null and yyzt prints as a number. fjmc, gdbz, nsrmc, hfrq,
		// yybt and yddz are left out of the string.
		strValue = "yybh:"+yybh+", fjdm:"+fjdm+", sssxdm:"+sssxdm+", sssxmc:"+sssxmc+
				   ", sqr:"+sqr+", nsrsbh:"+nsrsbh+", sqrdh:"+sqrdh+", yysxnr:"+yysxnr+
				   ", sqrq:"+sqrq+", yysj:"+yysj+", hfr:"+hfr+", hfrdh:"+hfrdh+", hfyj:"+hfyj+
				   ", ydsj:"+ydsj+", yyzt:"+yyzt;
		
		return strValue;
	}

	public String getYybt() {
		return yybt;
	}

	public void setYybt(String yybt) {
		this.yybt = yybt;
	}

	public String getYddz() {
		return yddz;
	}

	public void setYddz(String yddz) {
		this.yddz = yddz;
	}
}
