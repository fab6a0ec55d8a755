/*
 * Stores and reads rows of a local SQLite memo table keyed by yhid and rq, one instance per row.
 * Instance methods write the instance's own fields, static methods take the keys as arguments, and
 * rows read back are filled through initFromCursor in select-column order. Write failures are
 * swallowed and show only as false or nothing.
 */
package net.sylaria.center.struct;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class TBLMemo
{
	public String yhid="";
	public String rq="";
	public String des="";
	
	public boolean bInsertDB(SQLiteDatabase dbLocal) 
	{
		boolean bRet = false;
		
		if (dbLocal == null)
			return false;
		
		// All three fields must be non-empty; otherwise no SQL runs and false is returned.
		if (yhid==null || yhid.length()==0 || rq==null || rq.length()==0 || des==null || des.length()==0)
			return false;
		
		try
		{                                             
			String strInsert="insert into tbl_memo(yhid,rq,des) values(?,?,?)";
			dbLocal.execSQL(strInsert, new Object[]{yhid,rq,des});
			bRet = true;
		}
		catch (Exception e)
		{

		}
		
		return bRet;
	}
	
	public boolean bDeleteDB(SQLiteDatabase dbLocal) 
	{
		boolean bRet = false;
		
		if (dbLocal == null)
			return false;
		
		if (yhid==null || yhid.length()==0 || rq==null || rq.length()==0)
			return false;
		
		try
		{                                             
			String strDelete="delete from  tbl_memo where yhid = ? and rq=?";
			dbLocal.execSQL(strDelete, new Object[]{yhid,rq});
			bRet = true;
		}
		catch (Exception e)
		{

		}
		
		return bRet;
	}
	
	public static ArrayList<TBLMemo> getAllDBData(SQLiteDatabase dbLocal, String strYhid,String yyyymm) 
	{
		if (dbLocal == null)
		{
			return new ArrayList<TBLMemo>();
		}
		
		ArrayList<TBLMemo> arrayRet = new ArrayList<TBLMemo>();
		
		String strQuery="select yhid,rq,des from tbl_memo";

		// The rq filter is a prefix match: yyyymm "ab" becomes the LIKE pattern "ab%", so every
		// row whose rq starts with "ab" is returned, sorted by rq.
		strQuery += " where yhid=? and rq like ? ";

		strQuery += " order by rq";
		
		// String.valueOf binds a null strYhid as the four-character text "null" instead of a null
		// value.
		Cursor cursor =dbLocal.rawQuery(strQuery, new String[]{String.valueOf(strYhid), yyyymm+"%"});
		
		while (cursor.moveToNext()) 
		{
			TBLMemo info = new TBLMemo();
			info.initFromCursor(cursor);
			arrayRet.add(info);
		}

		cursor.close();
		
		return arrayRet;
	}
	
	public static TBLMemo getData(SQLiteDatabase dbLocal, String strYhid,String rq) 
	{
		if (dbLocal == null)
		{
			return null;
		}
		
		String strQuery="select yhid,rq,des from tbl_memo";

		strQuery += " where yhid=? and rq=? ";

		Cursor cursor =dbLocal.rawQuery(strQuery, new String[]{String.valueOf(strYhid), String.valueOf(rq)});
		
		TBLMemo ret=null;
		// Only the first matching row is read; null means no row matched.
		if (cursor.moveToNext()) 
		{
			ret = new TBLMemo();
			ret.initFromCursor(cursor);
		}

		cursor.close();
		
		return ret;
	}
	
	/**
	 * Deletes by explicit keys; it returns nothing, and empty keys or a SQL failure end it
	 * silently.
	 */
	public static void bDeleteDB(SQLiteDatabase dbLocal, String strYhid,String rq) 
	{
		if (dbLocal == null)
			return;
		
		if (strYhid==null || strYhid.length()==0 || rq==null || rq.length()==0)
			return;
		
		try
		{                                             
			String strDelete="delete from  tbl_memo where yhid = ? and rq=?";
			dbLocal.execSQL(strDelete, new Object[]{strYhid,rq});
		}
		catch (Exception e)
		{

		}
		
		return;
	}
	
	/**
	 * Column indexes 0 to 2 must match the order yhid, rq, des in both select statements.
	 */
	private void initFromCursor(Cursor cursor)
	{
		this.yhid=cursor.getString(0);
		this.rq=cursor.getString(1);
		this.des=cursor.getString(2);
	}
}
