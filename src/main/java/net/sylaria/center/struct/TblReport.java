/*
 * Stores the pieces of a QR-coded declaration form in the local tbl_report table and rebuilds
 * whole forms from them. genData parses one scanned code into an instance, and bInsertDB saves it
 * after removing any stored page with the same form code and sequence number. The static readers
 * return rows grouped by getKey, with each group ordered by ewmno. checkReport and isGoodReport
 * decide whether a group holds every page. makeReportString joins the contents of a complete group
 * into one tagged string.
 */
package net.sylaria.center.struct;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.sylaria.db.DbAdapter;

public class TblReport
{
	private static String TAG="TblReport";
	public String id;//主键
	public String sbbdm;//申报表代码
	public String sbbmc;//申报表名称
	public String sbbdldm;//申报表大类代码
	public String sbbdlmc;//申报表大类名称
	public String sbbxldm;//申报表小类代码
	public String sbbxlmc;//申报表小类名称
	public String ewmid; //二维码标识
	public int ewmno; //序号
	public int ewmPagesize; //总数
	public int ewmlength; //二维码数据总长度
	public String content;//内容
	public String savetime;//保存时间
	
	public TblReport()
	{
		id="";
		sbbdm="";
		sbbmc="";
		sbbdldm="";
		sbbdlmc="";
		sbbxldm="";
		sbbxlmc="";
		ewmid = "";
		content="";
		savetime="";
	}
	
	/**
	 * Copies the code and name of the major class, minor class and form from the three CodeInfo
	 * objects, and gives the row a new primary key from DbAdapter.getUniqueId.
	 */
	public TblReport(CodeInfo sbbdl,CodeInfo sbbxl,CodeInfo sbb){
		this();
		this.sbbdm = sbb.strCodeValue;
		this.sbbmc = sbb.strCodeName;
		this.sbbdldm = sbbdl.strCodeValue;
		this.sbbdlmc = sbbdl.strCodeName;
		this.sbbxldm = sbbxl.strCodeValue;
		this.sbbxlmc = sbbxl.strCodeName;
		this.id = DbAdapter.getUniqueId();
	}
	
    /**
     * Grouping key: the major class, minor class and form code joined by commas, for example
     * "01,0101,A100". It is also the tag name that makeReportString wraps around the content.
     */
    public String getKey(){
    	return sbbdldm+","+sbbxldm+","+sbbdm;
    }

	////////////////////////////////////////////////////////////////////////////////////////////////////////
	// 插入数据库
	public  boolean bInsertDB(SQLiteDatabase dbLocal)
	{
		if (dbLocal==null) return false;
		boolean bSucc = false;
		// The earlier row holding this form's page is deleted first, so scanning the same page
		// again replaces it. The insert runs only if that delete succeeded; otherwise the method
		// returns false.
		if (bDeleteDB(dbLocal, this.sbbdm, this.ewmno)){
		Calendar c = Calendar.getInstance(); 
		// Calendar.MONTH counts from zero, hence the +1. The zero-padded "yyyy-MM-dd HH:mm:ss"
		// text sorts in time order.
		savetime = String.format("%d-%02d-%02d %02d:%02d:%02d",c.get(Calendar.YEAR),c.get(Calendar.MONTH)+1,c.get(Calendar.DATE),
				                         c.get(Calendar.HOUR_OF_DAY),c.get(Calendar.MINUTE),c.get(Calendar.SECOND));
		try
		{
			String strInsert = "insert into tbl_report(id,sbbdm,sbbmc,sbbdldm,sbbdlmc,sbbxldm,sbbxlmc,ewmid,ewmno,ewmPagesize,ewmlength,content,savetime)"+
					"values(?,?,?,?,?,?,? ,?,?,?,?,?,?)";
			dbLocal.execSQL(strInsert, new Object[]{id,sbbdm,sbbmc,sbbdldm,sbbdlmc,sbbxldm,sbbxlmc,ewmid,ewmno,ewmPagesize,ewmlength,content,savetime});
			bSucc = true;
		}
		catch(Exception e)
		{
			Log.v(TAG,e.getMessage());
		}
		}
		return bSucc;
	}
	
	public  boolean bDeleteDB(SQLiteDatabase dbLocal,String id)
	{
		if (dbLocal==null) return false;
		boolean bSucc = false;
		try
		{
			String strDelete = "delete from  tbl_report where id = ?";
			dbLocal.execSQL(strDelete,new Object[]{id});
			bSucc = true;
		}
		catch(Exception e)
		{
			Log.v(TAG,e.getMessage());
		}
		return bSucc;
	}

	/**
	 * Removes rows whose sbbdm and ewmno equal this object's own fields, which are the values
	 * bInsertDB passes in.
	 */
	public  boolean bDeleteDB(SQLiteDatabase dbLocal,String sbbdm,int ewmno)
	{
		if (dbLocal==null) return false;
		boolean bSucc = false;
		try
		{
			String strDelete = "delete from  tbl_report where sbbdm = ? and ewmno= ?";
			dbLocal.execSQL(strDelete,new Object[]{this.sbbdm,this.ewmno});
			bSucc = true;
		}
		catch(Exception e)
		{
			Log.v(TAG,e.getMessage());
		}
		return bSucc;
	}

	public static Map<String,List<TblReport>>  getAllDBData(SQLiteDatabase dbLocal)
	{
		Map<String,List<TblReport>> allmap = new HashMap<String,List<TblReport>>();
		if (dbLocal==null) return allmap;
		// The sort puts each group's pages in ewmno order. The groups themselves end up in a
		// HashMap, so the order between keys is not kept.
		String strQuery = "select id,sbbdm,sbbmc,sbbdldm,sbbdlmc,sbbxldm,sbbxlmc,ewmid,ewmno,ewmPagesize,ewmlength,content,savetime from tbl_report order by sbbdldm asc,sbbxldm asc,sbbdm asc,ewmno asc";
		Cursor cursor = dbLocal.rawQuery(strQuery,null);
		while (cursor.moveToNext())
		{
			TblReport info = new TblReport();
			info.initFromCursor(cursor);
			String key = info.getKey();
			// Creates the list on the first row seen for a key. Later rows with the same key are
			// appended in query order.
			if (!allmap.containsKey(key)) allmap.put(key,new LinkedList<TblReport>());
			allmap.get(key).add(info);
		}
		cursor.close();
		return allmap;
	}
	
	public static Map<String,List<TblReport>>  getAllGoodReport(SQLiteDatabase dbLocal)
	{
		Map<String,List<TblReport>> allmap = getAllDBData(dbLocal);		
		Iterator<String> itor = allmap.keySet().iterator();
		while (itor.hasNext()){
			String key = itor.next();
			List<TblReport> list = allmap.get(key);
			// Removes incomplete groups through the iterator, which is the way to change the map
			// while walking its keys. Only the page count is checked here, not ewmid.
			if (!isGoodReport(list))
				itor.remove();
		}
		return allmap;
	}

	public static int getGoodReportCount(Map<String,List<TblReport>> allmap)
	{
		int cnt = 0;
		Iterator<String> itor = allmap.keySet().iterator();
		while (itor.hasNext()){
			String key = itor.next();
			List<TblReport> list = allmap.get(key);
			if (isGoodReport(list))
				cnt++;
		}
		return cnt;		
	}
	
	
	/**
	 * Returns one label per key, in allmap's iteration order, so index i matches the i-th key of
	 * allmap.keySet(). Groups that pass checkReport are also put into allmapok. Groups that fail
	 * it get the "(数据不全)" suffix.
	 */
	public static String[] makeDisplayList(Map<String,List<TblReport>> allmap,Map<String,List<TblReport>> allmapok)
	{
		String[] rtn = new String[allmap.size()];
		Iterator<String> itor = allmap.keySet().iterator();
		for (int i=0; itor.hasNext() && i<rtn.length; i++){
			String key = itor.next();
			List<TblReport> list = allmap.get(key);
			if (list.size()==0){
				rtn[i] = "(无报表）";
			}else{
				rtn[i] = list.get(0).sbbmc;
				String errmsg = checkReport(list);
				if (errmsg==null){
					allmapok.put(key,list);
				}else{
					rtn[i]+="(数据不全)";
				}
			}
		}
		return rtn;
	}
	
	
	/**
	 * Returns null when the group is complete, otherwise a message. The first row's ewmPagesize
	 * must equal the list size: for example, with ewmPagesize 3 and two rows, the count message
	 * reports 3 against 2. Every row's ewmid must then equal the first row's, with a null first id
	 * treated as "".
	 */
	public static String checkReport(List<TblReport> list)
	{
		if (list==null || list.size()==0) return "报表不存在，请扫描二维码";
		String sbbdm = list.get(0).sbbdm;
		String sbbmc = list.get(0).sbbmc;
		String ewmid = list.get(0).ewmid;
		if (ewmid==null) ewmid="";
		int zongshu = list.get(0).ewmPagesize;
		if (list.size()!=zongshu)
			return sbbmc+":一共包含"+zongshu+"个二维码数据,现在只有"+list.size()+"个";
		for (TblReport info:list){
			if (!ewmid.equals(info.ewmid))
				return sbbmc+":该报表包含的二维码标识不一致，请重新扫描";
		}
		return null;
	}
	
	public static boolean isGoodReport(List<TblReport> list)
	{
		boolean rtn = false;
		if (list==null || list.size()==0) return rtn;
		int zongshu = list.get(0).ewmPagesize;
		if (list.size()==zongshu)
			rtn = true;
		return rtn;		
	}
	
	/**
	 * Concatenates content in list order, so the list should already be sorted by ewmno, as the
	 * readers return it. The buffer is sized to the sum of ewmlength plus 100 for the tags. Key
	 * "01,02,A" gives "<01,02,A>…</01,02,A>".
	 */
	public static String makeReportString(List<TblReport> list)
	{
		if (list==null || list.size()==0) return null;
		int size = 0;
		for (TblReport info:list){
			size += info.ewmlength;
		}
		StringBuffer sb = new StringBuffer(size+100);
		String key = list.get(0).getKey();
		sb.append("<"+key+">");
		for (TblReport info:list){
			sb.append(info.content);
		}
		sb.append("</"+key+">");
		return sb.toString();
	}
	
	public static List<TblReport>  getReportData(SQLiteDatabase dbLocal,String sbbdldm,String sbbxldm,String sbbdm)
	{
		List<TblReport> list = new LinkedList<TblReport>();
		if (dbLocal==null) return list;
		String strQuery = "select id,sbbdm,sbbmc,sbbdldm,sbbdlmc,sbbxldm,sbbxlmc,ewmid,ewmno,ewmPagesize,ewmlength,content,savetime from tbl_report where sbbdldm=? and sbbxldm=? and sbbdm=? order by ewmno asc";
		Cursor cursor = dbLocal.rawQuery(strQuery,new String[]{sbbdldm,sbbxldm,sbbdm});
		while (cursor.moveToNext())
		{
			TblReport info = new TblReport();
			info.initFromCursor(cursor);
			list.add(info);
		}
		cursor.close();
		return list;
	}
	
	public static boolean clearReportData(SQLiteDatabase dbLocal,String sbbdldm,String sbbxldm,String sbbdm)
	{
		if (dbLocal==null) return false;
		String sql = "delete from tbl_report where sbbdldm=? and sbbxldm=? and sbbdm=?";
		boolean bSucc = false;
		try{	
			dbLocal.execSQL(sql, new Object[]{sbbdldm,sbbxldm,sbbdm});
			bSucc = true;
		}catch(Exception e){
			Log.v(TAG,e.getMessage());
		}
		return bSucc;
	}
	
	/**
	 * Column indexes follow the select lists in getAllDBData and getReportData. Both must change
	 * together.
	 */
	private void initFromCursor(Cursor cursor)
	{
		id=cursor.getString(0);
		sbbdm=cursor.getString(1);
		sbbmc=cursor.getString(2);
		sbbdldm=cursor.getString(3);
		sbbdlmc=cursor.getString(4);
		sbbxldm=cursor.getString(5);
		sbbxlmc=cursor.getString(6);
		ewmid = cursor.getString(7);
		ewmno = cursor.getInt(8);
		ewmPagesize = cursor.getInt(9);
		ewmlength = cursor.getInt(10);
		content =cursor.getString(11);
		savetime=cursor.getString(12);
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////	
	//从二维码扫描得到数据
	// 例子：5153fd9f-3edd-430d-bd88-0d27a41a0aeb|3|11||公式为增值税申报专用|201403
	public boolean genData(String code)
	{
		// Input is rejected when it is null or empty, or when "||" is missing (indexOf returns -1)
		// or begins before index 5.
		if (code==null || code.length()==0 || code.indexOf("||")<5) return false;
		boolean bSucc = false;
		// The -1 limit keeps trailing empty strings, so "abc|3|11||" still yields an empty content
		// at index 1. Only the text between the first and second "||" becomes content.
		String[] partStrings = code.split("\\|\\|", -1);
		if (parseHead(partStrings[0])){			
			this.content = partStrings[1];
			this.ewmlength = content.length();
			bSucc = true;
		}
		return bSucc;
	}
	
	private boolean parseHead(String head)
	{
		if (head==null || head.length()<5) return false;
		boolean bSucc = false;
		String[] pppStrings = head.split("\\|");
		// The header must split into exactly three fields. For "abc|3|11", ewmid becomes "abc",
		// ewmno 3 and ewmPagesize 11. A non-numeric count leaves the method returning false,
		// though ewmid has already been set.
		if (pppStrings.length==3){
			this.ewmid = pppStrings[0];
			try{
				this.ewmno = Integer.parseInt(pppStrings[1]);
				this.ewmPagesize = Integer.parseInt(pppStrings[2]);
				bSucc = true;
			}catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return bSucc;
	}

}
