/*
 * Thin helpers over SQLiteDatabase. For update, delete and query, a Table object supplies the
 * table name, where clause and arguments. The file also clears a table while resetting its
 * AUTOINCREMENT counter, does all-or-nothing bulk inserts, and turns query results into
 * ContentValues rows through CursorReader. It can also install a prebuilt database by copying a
 * raw resource into a directory. The transactional and query helpers log failures and report them
 * through their return value instead of throwing.
 */
package com.tallevia.mr.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.tallevia.mr.app.ActivityStackManager;
import com.tallevia.mr.db.CursorReader;
import com.tallevia.mr.db.model.BaseColumns;
import com.tallevia.mr.db.model.Table;
import com.tallevia.pss.skyone.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

/**
 * 数据的工具类。
 */
public final class DatabaseUtils {

	private static final String TAG = DatabaseUtils.class.getSimpleName(); // 此类的标志

	private DatabaseUtils() {
	}

	public static long insert(final SQLiteDatabase db, final String tableName, final ContentValues contentValues) {
		return db.insert(tableName, null, contentValues);
	}

	/**
	 * Only rows matching the Table's where clause and arguments change. The return value is the
	 * number of rows affected.
	 */
	public static int update(final SQLiteDatabase db, final Table table, final ContentValues contentValues) {
		return db.update(table.getTableName(), contentValues, table.getWhereClause(), table.getWhereArgs());
	}

	public static int delete(final SQLiteDatabase db, final Table table) {
		return db.delete(table.getTableName(), table.getWhereClause(), table.getWhereArgs());
	}

	/**
	 * 清除表的数据。 db.delete(tableName, null, null)仅仅清空数据，id（自增序列）不会重置，即下次插入时id会在上次基础上增加。
	 * 默认autoincrement 数字是从1开始递增本事，但是当确然保当前面3条数据删除了，再次插入数据时，id 会从4开始递增，=(max(id)+1)
	 * ,， 但如果程序启动时(第一次)，使用delete from table 清空表数据，sqlite会重置表里面的id，即会从1开始递增。
	 * （注意：程序只有在生命周期内再次打开该数据库，该步骤才会生效。即清除数据后，关闭数据库，再次打开该数据库）
	 * 因此可以手动修改sqlite_squec表，重置某个表的id从1开始递增
	 * 
	 * @param db
	 * @param tableName
	 * @return
	 */
	public static boolean clearTable(final SQLiteDatabase db, final String tableName) {
		try {
			// Both statements run in one transaction, so a failure in either one rolls back the
			// delete as well.
			db.beginTransaction();
			db.execSQL("delete from " + tableName);
			// 查询系统表
			db.rawQuery("select * from sqlite_sequence;", null).close();

			// 更新表中数据
			db.execSQL("update sqlite_sequence set seq=0 where name = ?", new Object[] { tableName });
			// This is reached only when both statements succeed. Setting seq to 0 makes the next
			// AUTOINCREMENT id 1: after ids 1 to 3 are deleted, the next insert gets 1 instead of
			// 4.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			AppLogger.error(TAG, "clear table data fail.", e);
			// The finally block still calls endTransaction, which rolls back because the
			// transaction was never marked successful.
			return false;
		} finally {
			db.endTransaction();
		}
		return true;
	}

	/**
	 * 批量插入数据。
	 * 
	 * @param db
	 * @param tableName
	 * @param values
	 * @return 插入的条数，失败时为0。
	 */
	public static int bulkInsert(final SQLiteDatabase db, final String tableName, final List<ContentValues> values) {
		int count = 0;
		try {
			// All rows go in one transaction. insertOrThrow throws on failure, and a row id of 0
			// or less is also treated as failure, so any bad row rolls back the whole batch and
			// count stays 0.
			db.beginTransaction();
			for (ContentValues value : values) {
				final long row = db.insertOrThrow(tableName, null, value);
				if (row <= 0L) {
					throw new SQLException();
				}
			}
			db.setTransactionSuccessful();
			// This is set only after every insert succeeded. An empty list also returns 0, so 0
			// alone does not tell an empty batch from a failed one.
			count = values.size();
		} catch (Exception e) {
			AppLogger.error(TAG, "bulkInsert fail ...", e);
		} finally {
			db.endTransaction();
		}

		return count;
	}

	/**
	 * 批量插入数据。
	 * 
	 * @param values
	 * @return 插入的条数，失败时为0。
	 */
	public static int bulkInsertArray(final SQLiteDatabase db, final String tableName, final ContentValues[] values) {
		int count = 0;
		try {
			db.beginTransaction();
			for (ContentValues value : values) {
				final long row = db.insertOrThrow(tableName, null, value);
				if (row <= 0L) {
					throw new SQLException();
				}
			}
			db.setTransactionSuccessful();
			count = values.length;
		} catch (Exception e) {
			AppLogger.error(TAG, "bulkInsert fail ...", e);
		} finally {
			db.endTransaction();
		}

		return count;
	}

	public static List<ContentValues> query(final SQLiteDatabase db, final Table table, final Class<? extends BaseColumns> baseColumns) {
		Cursor cursor = null;
		try {
			cursor = db.query(table.isDistinct(), table.getTableName(), table.getColumns(), table.getWhereClause(), table.getWhereArgs(), table.getGroupBy(), table.getHaving(), table.getOrderBy(), table.getLimit());
			final int count = cursor.getCount();
			if (count > 0) {
				final CursorReader reader;
				// A null column list means all columns were selected, so the reader takes its
				// columns from the BaseColumns class. Otherwise it reads exactly the requested
				// columns.
				if (table.getColumns() == null) {
					reader = new CursorReader(cursor, baseColumns);
				} else {
					reader = new CursorReader(cursor, table.getColumns());
				}
				// Returns null, not an empty list, when nothing matches or the query throws.
				return reader.readRows(count);
			}
		} catch (Exception e) {
			AppLogger.error(TAG, "listLocal fail ...", e);
		} finally {
			// The cursor is still null if db.query threw; the Cursor overload of closeQuietly
			// skips null.
			IoUtils.closeQuietly(cursor);
		}
		return null;
	}

	/**
	 * 从raw资源拷贝一个SQLite数据库到相应目录。<br/>
	 * 
	 * @see #copyDatabase(String, String)
	 */
	public static void copyDatabase(final String databasePath, final String databaseName) {
		InputStream is = null;
		FileOutputStream os = null;
		final Context context = ActivityStackManager.getApplication();
		if (context == null)
			throw new NullPointerException("Context not be null!");
		AppLogger.info(TAG, "copyDataBase" + Integer.toHexString(R.raw.airport));
		final File file = new File(databasePath);
		if (!file.exists()) {
			file.mkdir();
		}
		try {
			is = context.getResources().openRawResource(R.raw.airport);
			// FileOutputStream truncates any existing file at this path. Copy errors are logged
			// and not rethrown, so the caller cannot tell from the call whether the file is
			// complete.
			os = new FileOutputStream(new File(databasePath, databaseName));
			IoUtils.copy(is, os);
		} catch (Exception e) {
			AppLogger.error(TAG, "copyDataBase failure ...", e);
		} finally {
			IoUtils.closeQuietly(os);
			IoUtils.closeQuietly(is);
		}
	}

}
