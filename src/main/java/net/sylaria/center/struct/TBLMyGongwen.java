/*
 * Caches GetGwxxListItem records in a local SQLite table keyed by ywid, together with content and
 * fjs text passed in separately. The constructors copy the item's six fields, bInsertDB replaces
 * any row with the same ywid by deleting first, and getAllDBData rebuilds objects newest gwswrq
 * first through initFromCursor.
 */
package net.sylaria.center.struct;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class TBLMyGongwen
{
	private static String TAG="TBLMyGongwen";
	public String ywid="";
	public String gwbt="";
	public String gwbjsx="";
	public String gwswrq="";
	public String gwlevel="";
	public String swry_dm="";
	public String content="";
	public String fjs="";
	
	public TBLMyGongwen()
	{
		
	}
	
	public TBLMyGongwen(GetGwxxListItem obj)
	{
		// new String copies each field; a null field in obj throws NullPointerException here.
		this.ywid=new String(obj.ywid);
		this.gwbt=new String(obj.gwbt);
		this.gwbjsx=new String(obj.gwbjsx);
		this.gwswrq=new String(obj.gwswrq);
		this.gwlevel=new String(obj.gwlevel);
		this.swry_dm=new String(obj.swry_dm);
		// The one-argument form leaves content and fjs empty, so a later insert stores empty
		// strings for them.
		this.content="";
		this.fjs="";
	}
	
	public TBLMyGongwen(GetGwxxListItem obj,String content, String fjs)
	{
		this.ywid=new String(obj.ywid);
		this.gwbt=new String(obj.gwbt);
		this.gwbjsx=new String(obj.gwbjsx);
		this.gwswrq=new String(obj.gwswrq);
		this.gwlevel=new String(obj.gwlevel);
		this.swry_dm=new String(obj.swry_dm);
		this.content=new String(content);
		this.fjs=new String(fjs);
	}
	
	public boolean bInsertDB(SQLiteDatabase dbLocal) 
	{
		boolean bRet = false;
		
		if (dbLocal == null)
			return false;
		
		// Delete before insert keeps one row per ywid; if the delete fails, nothing is inserted
		// and false is returned.
		if (!this.bDeleteDB(dbLocal))
			return false;
		
		try
		{                                             
			String strInsert="insert into tbl_mygongwen(ywid,gwbt,gwbjsx,gwswrq,gwlevel,swry_dm,content,fjs) values(?,?,?,?,?,?,?,?) ";
			dbLocal.execSQL(strInsert, new Object[]{ywid,gwbt,gwbjsx,gwswrq,gwlevel,swry_dm,content,fjs});
			bRet = true;
		}
		catch (Exception e)
		{
			Log.v(TAG, e.getMessage());
		}
		
		return bRet;
	}
	
	public boolean bDeleteDB(SQLiteDatabase dbLocal) 
	{
		boolean bRet = false;
		
		if (dbLocal == null)
			return false;
		
		
		try
		{                                             
			String strDelete="delete from  tbl_mygongwen where ywid = ?";
			// Deletes every row with this object's ywid; zero matching rows still counts as
			// success.
			dbLocal.execSQL(strDelete, new Object[]{ywid});
			bRet = true;
		}
		catch (Exception e)
		{
			Log.v(TAG, e.getMessage());
		}
		
		return bRet;
	}
	
	public static ArrayList<TBLMyGongwen> getAllDBData(SQLiteDatabase dbLocal) 
	{
		if (dbLocal == null)
		{
			return new ArrayList<TBLMyGongwen>();
		}
		
		ArrayList<TBLMyGongwen> arrayRet = new ArrayList<TBLMyGongwen>();
		
		String strQuery="select ywid,gwbt,gwbjsx,gwswrq,gwlevel,swry_dm,content,fjs from tbl_mygongwen";

		// Sorting is on the gwswrq text, so the order follows string comparison, not parsed dates.
		strQuery += " order by gwswrq desc";
		
		Cursor cursor =dbLocal.rawQuery(strQuery, null);
		
		while (cursor.moveToNext()) 
		{
			TBLMyGongwen info = new TBLMyGongwen();
			
			info.initFromCursor(cursor);
			
			arrayRet.add(info);
		}

		cursor.close();
		
		return arrayRet;
	}
	
	/**
	 * Indexes 0 to 7 follow the column order of the select in getAllDBData.
	 */
	private void initFromCursor(Cursor cursor)
	{
		this.ywid=cursor.getString(0);
		this.gwbt=cursor.getString(1);
		this.gwbjsx=cursor.getString(2);
		this.gwswrq=cursor.getString(3);
		this.gwlevel=cursor.getString(4);
		this.swry_dm=cursor.getString(5);
		this.content=cursor.getString(6);
		this.fjs=cursor.getString(7);
	}
	
}
