/*
 * Persists account names and passwords in one SQLite table through a nested SQLiteOpenHelper.
 * Callers must call open() first, which creates the helper and a writable database. insertAccount,
 * updatePassword and queryAccounts all use that database, and close() releases it through the
 * helper. The column-name getters let callers build projections and read columns by the same names
 * the schema uses.
 */
package com.zalvonix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class AccountDb {

	private DbHelper helper;
	private SQLiteDatabase database;
	
	private Context context;
	private final String idColumn = "_id";
	private final String accountColumn = "accounts";
	private final String passColumn = "pass";
	
	private final String dbName = "dbUser.db";
	private final String tableName = "HCB";
	
	/**
	 * Schema run by onCreate on the first open. _id autoincrements, so each inserted row gets a
	 * new id that updatePassword can later target.
	 */
	private final String createSql = "create table HCB (_id integer primary key autoincrement,"+
									"accounts text not null, "+
									"pass text not null);";
	private final int dbVersion = 1; 
	
	public AccountDb(final Context context) {
		this.context = context;
	}
	
	public class DbHelper extends SQLiteOpenHelper{

		public DbHelper(final Context context) {
			super(context, dbName, null, dbVersion);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(createSql);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version change drops the table and recreates it empty, so stored accounts are
			// not carried over.
			db.execSQL("drop table if exists " + tableName);
			onCreate(db);
		}
		
	}
	
	public long insertAccount(String account, String pwd){
		ContentValues initialValues = new ContentValues();
		initialValues.put(accountColumn, account);
		initialValues.put(passColumn, pwd);
		// SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
		return database.insert(tableName, null, initialValues);
	}
	
	public boolean updatePassword(int id, String pwd){
		ContentValues newValue = new ContentValues();
		newValue.put(passColumn, pwd);
		// True only when at least one row with that _id was changed; an unknown id gives false.
		return (database.update(tableName, newValue,
				 idColumn+"="+id, null)>0);
	}
	
	public Cursor queryAccounts(String[] columns, String[] selectionArgs){
		Cursor cursor = database.query(tableName,
									   columns,
									   accountColumn + "=?",
									   selectionArgs,
									   null,
									   null,
									   null);

		// Positions a non-empty result on its first row so callers can read columns without moving
		// the cursor. On an empty result, moveToFirst just returns false.
		if (cursor != null && !cursor.isFirst()) {
			cursor.moveToFirst();
		}
		
		return cursor;
	}
	
	public String getIdColumn(){
		return idColumn;
	}
	
	public String getAccountColumn(){
		return accountColumn;
	}
	
	public String getPassColumn(){
		return passColumn;
	}
	
	public AccountDb open()throws SQLiteException{
		helper = new DbHelper(context);
		database = helper.getWritableDatabase();
		return this;
	}
	
	public void close(){
		helper.close();
	}
}
