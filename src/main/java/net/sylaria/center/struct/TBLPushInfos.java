/*
 * Stores pushed notices from JSON replies in a local SQLite table keyed by infoid, tracking a read
 * flag. The JSON constructor marks each new notice unread with "N", bInsertDB replaces any row
 * with the same infoid, bSetReadFlag switches a row to "Y", and getUnreadCount counts rows not yet
 * "Y". getAllData pages through notices newest fbrq first.
 */
package net.sylaria.center.struct;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TBLPushInfos
{
	private static String TAG="TBLPushInfos";
	public String strInfoId="";
	public String strTitle="";
	public String strContent="";
	public String strFbrq="";
	public String strNsrsbh="";
	public String strReadFlag="";
	public String strBz1="";
	public String strBz2="";
	public String strBz3="";
	
	public TBLPushInfos()
	{
		strInfoId="";
		strTitle="";
		strContent="";
		strFbrq="";
		strNsrsbh="";
		strReadFlag="";
		strBz1="";
		strBz2="";
		strBz3="";
	}
	
	public TBLPushInfos(JSONObject result) throws JSONException
	{
		// id, title, content and fbrq are required; getString throws JSONException for any that is
		// missing.
		this.strInfoId=result.getString("id");
		this.strTitle=result.getString("title");
		this.strContent=result.getString("content");
		this.strFbrq=result.getString("fbrq");
		this.strNsrsbh="";
		this.strReadFlag="N";
		this.strBz1="";
		this.strBz2="";
		this.strBz3="";
	}
	
	public boolean bInsertDB(SQLiteDatabase dbLocal) 
	{
		boolean bRet = false;
		
		if (dbLocal == null)
			return false;
		
		// Re-inserting after the delete resets readflag to this object's value, so a notice saved
		// again from JSON becomes unread.
		if (!this.bDeleteDB(dbLocal))
			return false;
		
		try
		{                                             
			String strInsert="insert into tbl_pushinfos(infoid,title,content,fbrq,nsrsbh,readflag,bz1,bz2,bz3) values(?,?,?,?,?,?,?,?,?)";
			dbLocal.execSQL(strInsert, new Object[]{strInfoId,strTitle,strContent,strFbrq,strNsrsbh,
														strReadFlag,strBz1,strBz2,strBz3});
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
			String strDelete="delete from  tbl_pushinfos where infoid = ?";
			dbLocal.execSQL(strDelete, new Object[]{strInfoId});
			bRet = true;
		}
		catch (Exception e)
		{
			Log.v(TAG, e.getMessage());
		}
		
		return bRet;
	}
	
	public static boolean bSetReadFlag(SQLiteDatabase dbLocal,String id) 
	{
		boolean bRet = false;
		
		if (dbLocal == null)
			return false;
		
		// Only a null id is rejected; an empty id is passed to the update as is and still returns
		// true.
		if (id==null)
			return false;
		
		try
		{                                             
			String strDelete="update  tbl_pushinfos set readflag = 'Y' where infoid = ?";
			dbLocal.execSQL(strDelete, new Object[]{id});
			bRet = true;
		}
		catch (Exception e)
		{
			Log.v(TAG, e.getMessage());
		}
		
		return bRet;
	}
	
	public static ArrayList<TBLPushInfos> getAllData(SQLiteDatabase dbLocal,int startNo,int recordCount) 
	{
		if (dbLocal == null)
		{
			return new ArrayList<TBLPushInfos>();
		}
		
		ArrayList<TBLPushInfos> arrayRet = new ArrayList<TBLPushInfos>();
		
		String strQuery="select infoid,title,content,fbrq,readflag,bz1 from tbl_pushinfos";

		strQuery += " order by fbrq desc";
		
		// Paging is added only when both values are valid: startNo 20 and recordCount 10 append
		// LIMIT 20,10, skipping 20 rows and returning the next 10; otherwise every row is
		// returned.
		if (startNo>=0 && recordCount>0)
			strQuery += " LIMIT "+startNo+","+recordCount;
		
		Cursor cursor =dbLocal.rawQuery(strQuery, null);
		
		while (cursor.moveToNext()) 
		{
			TBLPushInfos info = new TBLPushInfos();
			
			// initFromCursor fills the first four columns only; readflag and bz1 come from columns
			// 4 and 5 of this query.
			info.initFromCursor(cursor);
			info.strReadFlag=cursor.getString(4);
			info.strBz1=cursor.getString(5);
			
			arrayRet.add(info);
		}

		cursor.close();
		
		return arrayRet;
	}
	
	public static TBLPushInfos getById(SQLiteDatabase dbLocal,String id) 
	{
		if (dbLocal == null)
		{
			return null;
		}
		
		TBLPushInfos obj=null;
		
		// This query reads four columns, so the result keeps strReadFlag empty and isRead returns
		// false for it.
		String strQuery="select infoid,title,content,fbrq from tbl_pushinfos where infoid=?";
		
		Cursor cursor =dbLocal.rawQuery(strQuery, new String[]{String.valueOf(id)});
		
		if(cursor.moveToNext())
		{
			obj=new TBLPushInfos();
			obj.initFromCursor(cursor);
		}
		
		cursor.close();
		
		return obj;
	}
	
	public static int getUnreadCount(SQLiteDatabase dbLocal) 
	{
		if (dbLocal == null)
		{
			return 0;
		}
		
		int nRet=0;
		
		// readflag<>'Y' counts "N" rows; rows whose readflag is NULL are not counted, because a
		// comparison with NULL is not true.
		String strQuery="select count(infoid) from tbl_pushinfos where readflag<>'Y' ";
		
		Cursor cursor =dbLocal.rawQuery(strQuery, null);
		
		if(cursor.moveToNext())
		{
			nRet=cursor.getInt(0);
		}
		
		cursor.close();
		
		return nRet;
	}
	
	private void initFromCursor(Cursor cursor)
	{
		this.strInfoId=cursor.getString(0);
		this.strTitle=cursor.getString(1);
		this.strContent=cursor.getString(2);
		this.strFbrq=cursor.getString(3);
	}
	
	/**
	 * Only the exact text "Y" counts as read; null, "N" or empty give false.
	 */
	public boolean isRead()
	{
		if (this.strReadFlag==null)
			return false;
		else
		{
			if (this.strReadFlag.equals("Y"))
				return true;
			else
				return false;
		}
	}
}
