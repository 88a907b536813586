/*
 * Copies rows of an Android Cursor into ContentValues, one map per row keyed by column name.
 * Columns come either from a given projection or, by reflection, from the values of a BaseColumns
 * type's public fields. The constructor moves to the first row, and readRows walks forward from
 * there, leaving the cursor past the last row.
 */
package com.tallevia.mr.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.tallevia.mr.db.model.BaseColumns;
import com.tallevia.mr.util.AppLogger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CursorReader {

	private static final String TAG = CursorReader.class.getSimpleName();

	private Cursor cursor;
	private String[] columns;

	public CursorReader(Cursor cur, Class<? extends BaseColumns> columnsClass) {
		cursor = cur;
		cursor.moveToFirst();
		columns = getColumnNames(columnsClass);
	}

	public CursorReader(Cursor cur, String[] projections) {
		cursor = cur;
		cursor.moveToFirst();
		columns = projections;
	}

	// Reads the values of the public constant fields as column names.
	private static String[] getColumnNames(Class<? extends BaseColumns> dataBase) {
		Field[] fields = dataBase.getFields();
		int nameCout = fields.length;
		String[] columns = new String[nameCout];
		for (int i = 0; i < nameCout; i++) {
			try {
				// Static fields ignore the object argument; if reading fails, the entry stays null
				// and the failure is logged.
				Object obj = fields[i].get(dataBase);
				columns[i] = obj.toString();
			} catch (Exception e) {
				AppLogger.logError(TAG, "IllegalArgumentException", e);
			}
		}
		return columns;
	}

	public final List<ContentValues> readRows(int capacity) {
		int cols = columns.length;
		List<ContentValues> cvRows = new ArrayList<ContentValues>(capacity);
		if (cursor.getCount() == 0) {
			return cvRows;
		}
		do {
			ContentValues row = new ContentValues(cols);
			for (String column : columns) {
				int columnIndex = cursor.getColumnIndexOrThrow(column);
				// Null columns are left out, so for columns {_id, name} a row (1, null) gives only
				// _id = "1".
				if (cursor.isNull(columnIndex)) {
					continue;
				}
				// getString throws SQLiteException for blob values, which are then stored as
				// bytes.
				try {
					row.put(column, cursor.getString(columnIndex));
				} catch (SQLiteException e) {
					row.put(column, cursor.getBlob(columnIndex));
				}
			}
			cvRows.add(row);
		} while (cursor.moveToNext());

		return cvRows;
	}
}
