/*
 * Wraps AccountDb with one-shot helpers that each open the database, query rows whose account
 * equals the given name, act on them, then close the cursor and the database. loadCredentials
 * reads the stored pair into a map. saveAccount updates the password of an existing row or inserts
 * a new one. hasAccount reports whether the stored password is non-empty.
 */
package com.zalvonix.db;

import android.content.Context;
import android.database.Cursor;

import com.zalvonix.common.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class AccountStore {

	public static Map<String, String> loadCredentials(final Context context,
			String name) {
		Map<String, String> map = null;
		AccountDb accountDB = new AccountDb(context);
		accountDB.open();

		Cursor cursor = accountDB.queryAccounts(
				new String[] { accountDB.getIdColumn(),
						accountDB.getAccountColumn(), accountDB.getPassColumn() },
				new String[] { name });
		// With no matching row, the method returns null rather than an empty map.
		if (cursor.getCount() > 0) {
			int auColumn = cursor.getColumnIndexOrThrow(accountDB
					.getAccountColumn());
			int pwColumn = cursor.getColumnIndexOrThrow(accountDB
					.getPassColumn());
			do {
				// A new map is built for every row, so with duplicate rows only the last one
				// survives. For name "u1" the keys are "ACCOUNTu1" and "PWDu1".
				map = new HashMap<String, String>();
				map.put("ACCOUNT" + name, cursor.getString(auColumn));
				map.put("PWD" + name, cursor.getString(pwColumn));
			} while (cursor.moveToNext());
		}
		closeCursor(cursor);
		closeDb(accountDB);
		return map;
	}

	public static void saveAccount(final Context context, String name,
			String pwd) {
		AccountDb accountDB = new AccountDb(context);
		accountDB.open();

		Cursor cursor = accountDB.queryAccounts(
				new String[] { accountDB.getIdColumn() },
				new String[] { name });
		if(cursor.getCount()>0){
			int idColumn = cursor.getColumnIndexOrThrow(accountDB
						.getIdColumn());
			// queryAccounts has already moved to the first row, so this reads the id of the first
			// match.
			int id = cursor.getInt(idColumn);
			closeCursor(cursor);
			accountDB.updatePassword(id, pwd);
			closeDb(accountDB);
		}else{
			closeCursor(cursor);
			accountDB.insertAccount(name, pwd);
			closeDb(accountDB);
		}
	}

	private static void closeCursor(Cursor cursor) {
		cursor.close();
	}

	private static void closeDb(AccountDb accountDb) {
		accountDb.close();
	}
	
	public static boolean hasAccount(final Context context, String name){
		//默认false
		boolean isExist = false;
		// Any exception while opening or reading is printed and reported as false.
		try {
			AccountDb accountDB = new AccountDb(context);
			accountDB.open();
			Cursor cursor = accountDB.queryAccounts(
					new String[] { accountDB.getIdColumn(),
							accountDB.getAccountColumn(), accountDB.getPassColumn() },
					new String[] { name });
			if (cursor.getCount() > 0) {
				int passColumn = cursor.getColumnIndexOrThrow(accountDB.getPassColumn());
				do {
					String pass = StringUtils.string(cursor.getString(passColumn));
					// Overwritten on each row, so with duplicate rows the last row's password
					// decides the result.
					isExist = pass.length()>0;
				} while(cursor.moveToNext());
			}
			cursor.close();
			accountDB.close();
		} catch (Exception e) {
			e.printStackTrace();
			isExist = false;
		}
		
		return isExist;
	}
}
