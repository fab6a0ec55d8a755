/*
 * Keeps one writable SQLite database opened lazily through a helper, reopening it after close, and
 * builds string ids from the current time.
 */
package net.sylaria.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.Random;

public class DbAdapter {
    private DbOpenHelper dbHelper;
    private SQLiteDatabase db = null;
    
    public DbAdapter(DbOpenHelper dbHelper)
    {
    	this.dbHelper = dbHelper;
    }
	//打开数据库         
	protected SQLiteDatabase open() 
	{
		// The database is opened only on first use, and later calls return the cached handle until
		// close clears it.
		if (db == null)
			db = this.dbHelper.getWritableDatabase();
		return db;                           
	}
	//关闭数据库         
	protected void close() 
	{
		if (db != null)
		{
			// The helper closes the database, and clearing the field makes the next open fetch a
			// fresh handle instead of the closed one.
			this.dbHelper.close();
			db = null;
		}
	}
	
	protected SQLiteDatabase getdb()
	{
		return open();
	}
	
	protected void releasedb()
	{
		close();
	}
	
	public static String getUniqueId()
    {
		long millis = System.currentTimeMillis();
	    String id = Long.toString(millis);
	    Random rd = new Random(millis);
	    // Random is seeded with the same millis, so the suffix depends only on the millisecond; %
	    // keeps the sign, giving -99 to 99, so millis 1234 yields "1234" followed by a value such
	    // as "-7" or "42".
	    int iTest = rd.nextInt() % 100;
	    id += Integer.toString(iTest);
	    return id;
    }
	
}
