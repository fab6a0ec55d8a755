/*
 * Defines the tax database schema at version 6. A fresh install creates all seven tables in one
 * pass. An existing database instead runs each upgrade step whose bound is above its stored
 * version, in ascending order, so several steps can run in one upgrade. Each CREATE uses IF NOT
 * EXISTS, so a step that meets an existing table leaves it unchanged.
 */
package net.sylaria.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class TaxDbHelper extends DbOpenHelper {
		
	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade on the next open. A new table must
	 * then go both into onCreateImp and into a new oldVersion step, because a fresh install runs
	 * only onCreateImp.
	 */
	private static int dbVersion = 6;	

	public TaxDbHelper(Context context , String strDbName) 
	{
		super(context , strDbName , dbVersion);
	}

	/**
	 * Runs once, for a database file that has no version yet; every table the app reads must be
	 * created here.
	 */
	protected void onCreateImp(SQLiteDatabase db)           
	{     
		//创建推送消息表
		db.execSQL("CREATE TABLE IF NOT EXISTS tbl_pushinfos("
				+ "infoid nvarchar(50) not null primary key,"
				+ "title nvarchar(100)," //推送消息的标题
				+ "content text,"        //不传等于null不设定权限
				+ "fbrq nvarchar(50)," 				
				+ "nsrsbh nvarchar(50)," //如果有则显示单独的纳税人的推送消息，没有则显示公共消息
				+ "readflag char(1)," //0表示未读，1表示已读
				+ "bz1 nvarchar(100)," //备用字段
				+ "bz2 nvarchar(100)," //备用字段
				+ "bz3 nvarchar(100)" //备用字段
				+ ");");
		
		//创建用户信息表
		db.execSQL("CREATE TABLE IF NOT EXISTS tbl_user ("
		        + "yhid  nvarchar(50) not null primary key,"         // 用户id
		        + "yhlx  nvarchar(10),"          // 用户类型
		        + "nsrbh  nvarchar(50)," 		// 纳税人编号
		        + "nsrmc  nvarchar(100)," 	    // 纳税人名称
				+ "zjhm  nvarchar(50),"          // 身份证号码
		        + "swjgdm  nvarchar(50)," 	    // 税务机关代码
				+ "swjgmc  nvarchar(100)," 		// 税务机关名称
		        + "djxh nvarchar(100)," 		     // businesscode
		        + "lasttime  nvarchar(50)"		// 最后登录时间点
				+ ");");
		
		//创建新用户信息表，内容具体总局定义为准
		db.execSQL("CREATE TABLE IF NOT EXISTS tbl_newuser("
		        + "yhid nvarchar(50),"         // 用户id
		        + "dhhm nvarchar(50)," 		// 用户手机号码
		        + "sfzhm nvarchar(50),"         // 用户身份证号
		        + "yhmc nvarchar(100),"		// 用户名称
		        + "email nvarchar(100)," 		// 用户email
		        + "lasttime nvarchar(50)"		// 最后登录时间点
				+ ");");
		
		//创建申报信息表
		db.execSQL("CREATE TABLE IF NOT EXISTS tbl_report ("
				+ "id  nvarchar(50) not null primary key," // 申报表id
				+ "sbbdm  nvarchar(50) ," 		   // 申报表编码				
				+ "sbbmc  nvarchar(200)," 			// 申报表名称
				+ "sbbdldm  nvarchar(50)," 		   // 申报表大类代码				
				+ "sbbdlmc  nvarchar(200)," 			// 申报表大类名称		
				+ "sbbxldm  nvarchar(50)," 		   // 申报表小类代码				
				+ "sbbxlmc  nvarchar(200)," 			// 申报表小类名称
				+ "ewmid  nvarchar(100),"		//二纬码id
				+ "ewmno  integer,"		//二纬码序列号
				+ "ewmPagesize  integer,"		//二纬码总页长
				+ "ewmlength  integer,"		//二纬码总长度
				+ "content  nvarchar(50)," 		//申报表内容，可以为空
		        + "savetime  nvarchar(50)" 		//申报表保存时间点
				+ ");");
		// id is the primary key, so inserting an id that already exists fails unless the insert
		// names a conflict rule.
		db.execSQL("CREATE TABLE IF NOT EXISTS tbl_topimage("
				+ "id nvarchar(100) not null primary key," // 图片id	
				+ "img_name nvarchar(100),"	// 图片文件名			
				+ "img_url nvarchar(200),"	// 图片地址	
				+ "savetime nvarchar(50),"	// 图片保存时间点
		        + "state nvarchar(2),"	//保存在何种情况下，1极速申报保存、2分期保存
		        + "content text"	//图片内容，暂时保存遗留字段，存可变长度
		        + ");");
		// No primary key, so one user can hold several memos, and identical rows are not rejected.
		db.execSQL("CREATE TABLE IF NOT EXISTS tbl_memo("
				+ "yhid varchar(50)," // 当前登录用户id	
				+ "rq varchar(50),"	// 备忘录起始日期			
				+ "des text"	// 备忘录内容
				+ ");");
		// Like tbl_memo, this table has no key, so the same ywid can be stored more than once.
		db.execSQL("CREATE TABLE IF NOT EXISTS  tbl_mygongwen("
				+ "ywid varchar(50)," // 文件id	
				+ "gwbt varchar(100),"	// 标题			
				+ "gwbjsx varchar(100),"	// 标密、时效
				+ "gwswrq varchar(50),"	// 发文时间		
		        + "gwlevel varchar(50),"	//密级		        
		        + "swry_dm varchar(50),"	//发文单位代码		 
		        + "content text,"	//正文		         
		        + "fjs text"	//附件
		        + ");");
	}                                   

	/**
	 * The steps are cumulative: upgrading from 3 to 6 skips the first block and runs the <4, <5
	 * and <6 blocks, creating tbl_newuser, tbl_memo and tbl_mygongwen while keeping the tbl_user
	 * rows.
	 */
	protected void onUpgradeImp(SQLiteDatabase db, int oldVersion, int newVersion)
	{  
		// Equal or lower versions change nothing here.
		if(newVersion>oldVersion)
		{
		    // 这里对数据表的更新进行判断，版本号新的话，更新对应的表
			if(oldVersion<3)
			{  
				// Dropping discards every stored user row before the table is rebuilt with the
				// current columns.
				db.execSQL("drop table tbl_user;" );
				// Same column list as in onCreateImp, so upgraded and fresh databases end up with
				// the same tbl_user.
				db.execSQL("CREATE TABLE IF NOT EXISTS tbl_user ("
				        + "yhid  nvarchar(50) not null primary key,"         // 用户id
				        + "yhlx  nvarchar(10),"          // 用户类型
				        + "nsrbh  nvarchar(50)," 		// 纳税人编号
				        + "nsrmc  nvarchar(100)," 	    // 纳税人名称
						+ "zjhm  nvarchar(50),"          // 身份证号码
				        + "swjgdm  nvarchar(50)," 	    // 税务机关代码
						+ "swjgmc  nvarchar(100)," 		// 税务机关名称
				        + "djxh nvarchar(100)," 		     // businesscode
				        + "lasttime  nvarchar(50)"		// 最后登录时间点
						+ ");");
			}
			
			//更新新用户信息表
			if(oldVersion<4)
			{  
				// IF NOT EXISTS keeps this step harmless when tbl_newuser is already present.
				db.execSQL("CREATE TABLE IF NOT EXISTS tbl_newuser("
				        + "yhid nvarchar(50),"         // 用户id
				        + "dhhm nvarchar(50)," 		// 用户手机号码
				        + "sfzhm nvarchar(50),"         // 用户身份证号
				        + "yhmc nvarchar(100),"		// 用户名称
				        + "email nvarchar(100)," 		// 用户email
				        + "lasttime nvarchar(50)"		// 最后登录时间点
						+ ");");
			}
			
			// Adds the memo table for databases older than version 5.
			if(oldVersion<5)
			{
				db.execSQL("CREATE TABLE IF NOT EXISTS tbl_memo("
						+ "yhid varchar(50)," // 当前登录用户id	
						+ "rq varchar(50),"	// 备忘录起始日期			
						+ "des text"	// 备忘录内容
						+ ");");
			}
			
			//更新我的公文表
			if(oldVersion<6)
			{  
				// This is the last step, so the next schema change needs an oldVersion<7 block
				// together with a raised dbVersion.
				db.execSQL("CREATE TABLE IF NOT EXISTS  tbl_mygongwen("
						+ "ywid varchar(50)," // 文件id	
						+ "gwbt varchar(100),"	// 标题			
						+ "gwbjsx varchar(100),"	// 标密、时效
						+ "gwswrq varchar(50),"	// 发文时间		
				        + "gwlevel varchar(50),"	//密级		        
				        + "swry_dm varchar(50),"	//发文单位代码		 
				        + "content text,"	//正文		         
				        + "fjs text"	//附件
				        + ");");
			}
			
		}
	}
}
