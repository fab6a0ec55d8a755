/*
 * Keeps a local tbl_topimage list of images by id, with a name, URL, save time and download state.
 * bInsertDB records an item returned by the server and skips it when the stored row already has
 * the same name and URL, so its download state is kept. updateState changes the state, and
 * isDownloaded treats "2" as done. getAllData returns the newest rows first.
 */
package net.sylaria.center.struct;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TblTopimage
{
	private static String TAG="TblTopimage";
	public String id;//主键
	public String img_name;
	public String img_url;
	public String savetime;//保存时间
	public String state;//下载状态
	public String content;//内容
	
	public TblTopimage()
	{
		id="";
		img_name="";
		img_url="";
		savetime="";
		state ="";
		content="";
	}
	////////////////////////////////////////////////////////////////////////////////////////////////////////
	public boolean isDownloaded()
	{
		if (state!=null && state.equals("2"))
			return true;
		return false;		
	}
	
	public static String getFileName(String img_name,String img_url)
	{
		if (img_name==null || img_name.length()==0) return "";
		String postfix = "png";
		if (img_url!=null && img_url.length()>3)
			postfix = img_url.substring(img_url.length()-3);
		return img_name+"."+postfix;
	}

	// 插入数据库
	public static boolean bInsertDB(SQLiteDatabase dbLocal,GetLastTopImgListItem item)
	{
		if (dbLocal==null) return false;
		// Unchanged items return true without writing anything, so a row already marked downloaded
		// keeps its state.
		TblTopimage info = getData(dbLocal,item.id);
		if (info!=null && info.img_url!=null && info.img_url.equals(item.img_url) && 
			info.img_name!=null && info.img_name.equals(item.img_name)){
			return true;
		}
		boolean bSucc = false;
		if (bDeleteDB(dbLocal, item.id)){
		Calendar c = Calendar.getInstance(); 
		String savetime = String.format("%d-%02d-%02d %02d:%02d:%02d",c.get(Calendar.YEAR),c.get(Calendar.MONTH)+1,c.get(Calendar.DATE),
				                                        c.get(Calendar.HOUR_OF_DAY),c.get(Calendar.MINUTE),c.get(Calendar.SECOND));
		try
		{
			String strInsert = "insert into tbl_topimage(id,img_name,img_url,savetime,state,content) values(?,?,?,?,?,?)";
			// A new or changed item starts with state "0" and empty content.
			dbLocal.execSQL(strInsert, new Object[]{item.id,item.img_name,item.img_url,savetime,"0",""});
			bSucc = true;
		}
		catch(Exception e)
		{
			Log.v(TAG,e.getMessage());
		}
		}
		return bSucc;
	}
	
	public static boolean bDeleteDB(SQLiteDatabase dbLocal,String id)
	{
		if (dbLocal==null) return false;
		boolean bSucc = false;
		try
		{
			String strDelete = "delete from  tbl_topimage where id = ?";
			dbLocal.execSQL(strDelete,new Object[]{id});
			bSucc = true;
		}
		catch(Exception e)
		{
			Log.v(TAG,e.getMessage());
		}
		return bSucc;
	}

	public static TblTopimage  getData(SQLiteDatabase dbLocal,String id)
	{
		TblTopimage info = null;
		if (dbLocal==null) return null;
		String strQuery = "select id,img_name,img_url,savetime,state,content from tbl_topimage where id=?";
		// String.valueOf turns a null id into the text "null" instead of binding a null. Returns
		// null when no row matches.
		Cursor cursor = dbLocal.rawQuery(strQuery,new String[]{String.valueOf(id)});
		if (cursor.moveToNext())
		{
			info = new TblTopimage();
			info.initFromCursor(cursor);
			cursor.close();
		}else{
			cursor.close();
		}
		return info;
	}

	public static List<TblTopimage>  getAllData(SQLiteDatabase dbLocal,int maxcnt)
	{
		ArrayList<TblTopimage> arrayRet = new ArrayList<TblTopimage>();
		if (dbLocal==null) return arrayRet;
		String strQuery = "select id,img_name,img_url,savetime,state,content from tbl_topimage order by savetime desc";
		// A maxcnt of zero or less means no LIMIT clause, so every row is returned.
		if (maxcnt>0) strQuery += " LIMIT 0,"+maxcnt;
		Cursor cursor = dbLocal.rawQuery(strQuery,null);
		while (cursor.moveToNext())
		{
			TblTopimage info = new TblTopimage();
			info.initFromCursor(cursor);
			arrayRet.add(info);
		}
		cursor.close();
		return arrayRet;
	}
	
	private void initFromCursor(Cursor cursor)
	{
		id=cursor.getString(0);
		img_name=cursor.getString(1);
		img_url=cursor.getString(2);
		savetime=cursor.getString(3);
		state =cursor.getString(4);
		content = cursor.getString(5);
	}

	public static boolean  updateState(SQLiteDatabase db,String id,int state)
	{
		boolean bSuc = false;
		try{
			String sql="update tbl_topimage set state=? where id=?";
			// The state is stored as text, so isDownloaded compares it with the string "2".
			db.execSQL(sql, new Object[]{String.valueOf(state),String.valueOf(id)});
			bSuc = true;
		}catch (Exception e) {
			e.printStackTrace();
		}	
		return bSuc;
	}

}
