/*
 * Keeps user records in a local SQLite table keyed by yhid, built from registration or login
 * replies and stamped with the current time in lasttime. bInsertDB deletes any row with the same
 * yhid before inserting, so each save also moves the user to the front of the lasttime ordering
 * used by getAllDBData and getLastUser.
 */
package net.sylaria.center.struct;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;

import net.sylaria.center.CenterCommon;

public class TBLNewUser
{
	private static String TAG="TBLUser";
	public String yhid="";
	public String dhhm="";
	public String sfzhm="";
	public String yhmc="";
	public String email="";
	public String lasttime="";
	public boolean bIsTrue=false;
	/**
	 * Only six columns are written and read, so bIsTrue and sfxx live on the object alone and
	 * objects read back keep their defaults false and "2".
	 */
	public String sfxx="2";
	
	public TBLNewUser()
	{
		
	}
	
	public TBLNewUser(RegisterUserInfoResObj obj)
	{
		this.yhid=new String(obj.yhid);
		this.dhhm=new String(obj.dhhm);
		this.sfzhm=new String(obj.sfzhm);
		this.yhmc=new String(obj.yhmc);
		this.email=new String(obj.email);
		// lasttime gets the construction time as text from CenterCommon.calendarToString; ordering
		// by lasttime desc relies on that text sorting in time order.
		this.lasttime=CenterCommon.calendarToString(Calendar.getInstance());
		// Registration always starts bIsTrue false, while the login constructor copies it from the
		// reply.
		this.bIsTrue=false;
		this.sfxx=obj.sfxx;
	}
	
	public TBLNewUser(UserLoginResObj obj)
	{
		this.yhid=new String(obj.yhid);
		this.dhhm=new String(obj.dhhm);
		this.sfzhm=new String(obj.sfzhm);
		this.yhmc=new String(obj.yhmc);
		this.email=new String(obj.email);
		this.lasttime=CenterCommon.calendarToString(Calendar.getInstance());
		this.bIsTrue=obj.bIsTrue;
		this.sfxx=obj.sfxx;
	}
	
	public boolean bInsertDB(SQLiteDatabase dbLocal) 
	{
		boolean bRet = false;
		
		if (dbLocal == null)
			return false;
		
		// Delete then insert keeps one row per yhid; a failed delete aborts the insert and returns
		// false.
		if (!this.bDeleteDB(dbLocal))
			return false;
		
		try
		{                                             
			String strInsert="insert into tbl_newuser(yhid,dhhm,sfzhm,yhmc,email,lasttime) values(?,?,?,?,?,?)";
			dbLocal.execSQL(strInsert, new Object[]{yhid,dhhm,sfzhm,yhmc,email,lasttime});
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
			String strDelete="delete from  tbl_newuser where yhid = ?";
			dbLocal.execSQL(strDelete, new Object[]{yhid});
			bRet = true;
		}
		catch (Exception e)
		{
			Log.v(TAG, e.getMessage());
		}
		
		return bRet;
	}
	
	/**
	 * Changes only dhhm and sfzhm for this yhid; no matching row still returns true.
	 */
	public boolean bUpdateDB(SQLiteDatabase dbLocal) 
	{
		boolean bRet = false;
		
		if (dbLocal == null)
			return false;
		
		
		try
		{                                             
			String strDelete="update tbl_newuser set dhhm=?, sfzhm=?  where yhid = ?";
			dbLocal.execSQL(strDelete, new Object[]{dhhm,sfzhm,yhid});
			bRet = true;
		}
		catch (Exception e)
		{
			Log.v(TAG, e.getMessage());
		}
		
		return bRet;
	}
	
	public static ArrayList<TBLNewUser> getAllDBData(SQLiteDatabase dbLocal) 
	{
		if (dbLocal == null)
		{
			return new ArrayList<TBLNewUser>();
		}
		
		ArrayList<TBLNewUser> arrayRet = new ArrayList<TBLNewUser>();
		
		//yhid,dhhm,sfzhm,yhmc,email,lasttime
		String strQuery="select yhid,dhhm,sfzhm,yhmc,email,lasttime from tbl_newuser";

		strQuery += " order by lasttime desc";
		
		Cursor cursor =dbLocal.rawQuery(strQuery, null);
		
		while (cursor.moveToNext()) 
		{
			TBLNewUser info = new TBLNewUser();
			
			info.initFromCursor(cursor);
			
			arrayRet.add(info);
		}

		cursor.close();
		
		return arrayRet;
	}
	
	
	public static TBLNewUser getLastUser(SQLiteDatabase dbLocal) 
	{
		if (dbLocal == null)
		{
			return null;
		}
		
		TBLNewUser ret = null;
		
		//yhid,dhhm,sfzhm,yhmc,email,lasttime
		String strQuery="select yhid,dhhm,sfzhm,yhmc,email,lasttime from tbl_newuser where 1=1 order by lasttime desc";

		Cursor cursor =dbLocal.rawQuery(strQuery, null);
		
		if (cursor.moveToNext()) 
		{
			ret = new TBLNewUser();
			
			ret.initFromCursor(cursor);
		}

		cursor.close();
		
		return ret;
	}
	
	public static TBLNewUser getUser(SQLiteDatabase dbLocal,String yhid) 
	{
		if (dbLocal == null)
		{
			return null;
		}
		
		TBLNewUser ret = null;
		
		//yhid,dhhm,sfzhm,yhmc,email,lasttime
		String strQuery="select yhid,dhhm,sfzhm,yhmc,email,lasttime from tbl_newuser where yhid=?";

		// A null yhid is bound as the text "null" through String.valueOf.
		Cursor cursor =dbLocal.rawQuery(strQuery, new String[]{String.valueOf(yhid)});
		
		if (cursor.moveToNext()) 
		{
			ret = new TBLNewUser();
			
			ret.initFromCursor(cursor);
		}

		cursor.close();
		
		return ret;
	}
	
	/**
	 * Indexes 0 to 5 match the shared select column order yhid, dhhm, sfzhm, yhmc, email,
	 * lasttime.
	 */
	private void initFromCursor(Cursor cursor)
	{
		this.yhid=cursor.getString(0);
		this.dhhm=cursor.getString(1);
		this.sfzhm=cursor.getString(2);
		this.yhmc=cursor.getString(3);
		this.email=cursor.getString(4);
		this.lasttime=cursor.getString(5);
	}

}
