/*
 * Binds the adapter to the tax database helper and makes getting and closing the database public.
 */
package net.sylaria.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class TaxDbAdapter extends DbAdapter {

    // 初始化构造函数
    public TaxDbAdapter(Context context, String strDbName) {
		super(new TaxDbHelper(context , strDbName));
	}
    
    @Override
    public SQLiteDatabase getdb()
    {
    	return open();
    }
    
    public void closedb()
    {
    	close();
    }
}
