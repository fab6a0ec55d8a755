/*
 * Keeps user accounts in a local SQLite table where each nsrbh identifies one row, built from
 * LoginListItem records and stamped with the current time. bInsertDB deletes by nsrbh before
 * inserting, so saving moves the account to the front of the lasttime order read by getAllDBData
 * and getLastUser.
 */
package net.sylaria.center.struct;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;

import net.sylaria.center.CenterCommon;

public class TBLUser
{
	private static String TAG="TBLUser";
	/**
	 * A static field shared by every caller; no method here sets or reads it.
	 */
	public static TBLUser currentUser=null;
	public String strYhId="";
	public String strYhlx="";
	public String strNsrbh="";
	public String strNsrmc="";
	public String strZjhm="";
	public String strSwjgDm="";
	public String strSwjgMc="";
	public String strLastTime="";
	public String strDjxh="";
	
	public TBLUser()
	{
		strYhId="";
		strYhlx="";
		strNsrbh="";
		strNsrmc="";
		strZjhm="";
		strSwjgDm="";
		strSwjgMc="";
		strLastTime="";
		strDjxh="";
	}
	
	public TBLUser(LoginListItem obj)
	{
		this.strYhId=new String(obj.strYhId);
		this.strNsrbh=new String(obj.strNsrbh);
		this.strNsrmc=new String(obj.strNsrmc);
		this.strZjhm=new String(obj.strZjHm);
		this.strSwjgDm=new String(obj.strSwjgDm);
		this.strSwjgMc=new String(obj.strSwjgMc);
		this.strDjxh=new String(obj.strDjxh);
		this.strLastTime=CenterCommon.calendarToString(Calendar.getInstance());
	}
	
	public boolean bInsertDB(SQLiteDatabase dbLocal) 
	{
		boolean bRet = false;
		
		if (dbLocal == null)
			return false;
		
		// Rows are replaced by nsrbh, not yhid: saving an object whose nsrbh matches an existing
		// row removes that row first, even if its yhid differs.
		if (!this.bDeleteDB(dbLocal))
			return false;
		
		try
		{                                             
			String strInsert="insert into tbl_user(yhid,yhlx,nsrbh,nsrmc,zjhm,swjgdm,swjgmc,lasttime,djxh) values(?,?,?,?,?,?,?,?,?)";
			dbLocal.execSQL(strInsert, new Object[]{strYhId,strYhlx,strNsrbh,strNsrmc,strZjhm,
														strSwjgDm,strSwjgMc,strLastTime,strDjxh});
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
			String strDelete="delete from  tbl_user where nsrbh = ?";
			dbLocal.execSQL(strDelete, new Object[]{strNsrbh});
			bRet = true;
		}
		catch (Exception e)
		{
			Log.v(TAG, e.getMessage());
		}
		
		return bRet;
	}
	
	public static ArrayList<TBLUser> getAllDBData(SQLiteDatabase dbLocal) 
	{
		// Passing null skips the yhlx filter, so every row is returned.
		return getAllDBData(dbLocal,null);
	}
	
	public static ArrayList<TBLUser> getAllDBData(SQLiteDatabase dbLocal,String yhlx) 
	{
		if (dbLocal == null)
		{
			return new ArrayList<TBLUser>();
		}
		
		ArrayList<TBLUser> arrayRet = new ArrayList<TBLUser>();
		
		String strQuery="select yhid,nsrbh,nsrmc,zjhm,swjgdm,swjgmc,lasttime,yhlx,djxh from tbl_user";
		String[] args=null;

		// A null or empty yhlx adds no where clause and args stays null, which rawQuery accepts
		// when the SQL has no placeholders; with yhlx "1" only rows of that type come back.
		if (yhlx!=null && yhlx.length()>0)
		{
			strQuery += " where yhlx=?";
			args=new String[]{yhlx};
		}
		
		strQuery += " order by lasttime desc";
		
		Cursor cursor =dbLocal.rawQuery(strQuery, args);
		
		while (cursor.moveToNext()) 
		{
			TBLUser info = new TBLUser();
			
			info.initFromCursor(cursor);
			
			arrayRet.add(info);
		}

		cursor.close();
		
		return arrayRet;
	}
	
	
	public static TBLUser getLastUser(SQLiteDatabase dbLocal) 
	{
		if (dbLocal == null)
		{
			return null;
		}
		
		TBLUser ret = null;
		
		String strQuery="select yhid,nsrbh,nsrmc,zjhm,swjgdm,swjgmc,lasttime,yhlx,djxh from tbl_user where 1=1 order by lasttime desc";

		Cursor cursor =dbLocal.rawQuery(strQuery, null);
		
		if (cursor.moveToNext()) 
		{
			ret = new TBLUser();
			
			ret.initFromCursor(cursor);
		}

		cursor.close();
		
		return ret;
	}
	
	public static TBLUser getUser(SQLiteDatabase dbLocal,String nsrsbh) 
	{
		if (dbLocal == null)
		{
			return null;
		}
		
		TBLUser ret = null;
		
		// Lookup is by nsrbh; a null nsrsbh becomes the text "null" through String.valueOf.
		String strQuery="select yhid,nsrbh,nsrmc,zjhm,swjgdm,swjgmc,lasttime,yhlx,djxh from tbl_user where nsrbh=?";

		Cursor cursor =dbLocal.rawQuery(strQuery, new String[]{String.valueOf(nsrsbh)});
		
		if (cursor.moveToNext()) 
		{
			ret = new TBLUser();
			
			ret.initFromCursor(cursor);
		}

		cursor.close();
		
		return ret;
	}
	
	/**
	 * The select lists yhlx after lasttime, so indexes 7 and 8 map to strYhlx and strDjxh rather
	 * than following field order.
	 */
	private void initFromCursor(Cursor cursor)
	{
		this.strYhId=cursor.getString(0);
		this.strNsrbh=cursor.getString(1);
		this.strNsrmc=cursor.getString(2);
		this.strZjhm=cursor.getString(3);
		this.strSwjgDm=cursor.getString(4);
		this.strSwjgMc=cursor.getString(5);
		this.strLastTime=cursor.getString(6);
		this.strYhlx=cursor.getString(7);
		this.strDjxh=cursor.getString(8);
	}
	
	/**
	 * Only the exact value "qyfrLogin" gives type "1"; every other value, including null, gives
	 * "3".
	 */
	public void setType(String value)
	{
		if ("qyfrLogin".equals(value))
		{
			strYhlx="1";
		}
		else
		{
			strYhlx="3";
		}

	}

}
