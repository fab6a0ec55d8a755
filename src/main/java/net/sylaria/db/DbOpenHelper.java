/*
 * Adapts SQLiteOpenHelper so subclasses supply table creation and upgrade through two abstract
 * methods. The framework calls onCreate for a new database file and onUpgrade when the stored
 * version is lower than the one given here.
 */
package net.sylaria.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class DbOpenHelper extends SQLiteOpenHelper
{

	public DbOpenHelper(Context context, String strDbName, int iDbVersion) 
	{
		// A null cursor factory means queries return default cursors.
		super(context , strDbName , null , iDbVersion);
	}

	@Override                           
	public void onCreate(SQLiteDatabase db)
	{                           
		onCreateImp(db);            
	}
	
	@Override                              
	public void onUpgrade(SQLiteDatabase db,int oldVersion,int newVersion)
	{
		onUpgradeImp(db , oldVersion , newVersion );
	}                                  
	protected abstract void onCreateImp(SQLiteDatabase db);
	protected abstract void onUpgradeImp(SQLiteDatabase db,int oldVersion,int newVersion);
}
