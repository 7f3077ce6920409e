/*
 * Stores configuration rows, each made of a property, its value and a property type, in the
 * configuration table through the inherited mySqliteDB handle. Writes go through createConfig or
 * the upsert in updateConfig. Reads return raw Cursors filtered on one column, and each delete
 * removes every row that matches one column. The caller must open the adapter before any call and
 * close it afterwards, as ConfigHelper does around each operation.
 */
package com.eldator.topschool.configuration;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldator.topschool.database.TopSchoolDBAdapter;

public class ConfigDBAdapter extends TopSchoolDBAdapter {
	private static final String DATABASE_TABLE = "configuration";

	public static final String KEY_PROPERTY = "property";
	public static final String KEY_VALUE = "value";
	public static final String KEY_PROPERTY_TYPE = "propertytype";

	/**
	 * Keeps no state of its own; the context is passed to open later.
	 */
	public ConfigDBAdapter(Context cont) {
	}

	public int createConfig(ConfigBean config) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_PROPERTY, config.getProperty());
		initialValues.put(KEY_VALUE, config.getValue());
		initialValues.put(KEY_PROPERTY_TYPE, config.getPropertyType());
		// The result of insert is cast to int before it is returned.
		return ((int) mySqliteDB.insert(DATABASE_TABLE, null, initialValues));
	}

	/**
	 * Acts as an upsert keyed on property: rows with that property are overwritten, and if none
	 * matched, a new row is inserted. For example, one existing row gives 1 and true, and no row
	 * gives an insert and true. Two rows with the same property are both updated, but the result
	 * is false.
	 */
	public boolean updateConfig(ConfigBean config) {
		ContentValues args = new ContentValues();
		args.put(KEY_PROPERTY, config.getProperty());
		args.put(KEY_VALUE, config.getValue());
		args.put(KEY_PROPERTY_TYPE, config.getPropertyType());
		int numberofRowsaffected = mySqliteDB.update(DATABASE_TABLE, args,
		        KEY_PROPERTY + "=?", new String[] { config.getProperty() });
		if (numberofRowsaffected == 0) {
			mySqliteDB.insert(DATABASE_TABLE, null, args);
			return true;
		} else if (numberofRowsaffected == 1) {
			return true;
		} else {
			return false;
		}
	}

	public Cursor getRecordsByProperty(String property) {
		return mySqliteDB.query(DATABASE_TABLE, new String[] { KEY_PROPERTY,
		        KEY_PROPERTY_TYPE, KEY_VALUE }, KEY_PROPERTY + "=?",
		        new String[] { property }, null, null, null);
	}

	public Cursor getRecordsByPropertyType(String property) {
		return mySqliteDB.query(DATABASE_TABLE, new String[] { KEY_PROPERTY,
		        KEY_PROPERTY_TYPE, KEY_VALUE }, KEY_PROPERTY_TYPE + "=?",
		        new String[] { property }, null, null, null);
	}

	/**
	 * Runs the same query as getPropertyFromValue, matching on the value column.
	 */
	public Cursor getRecordsByValue(String value) {
		return mySqliteDB.query(DATABASE_TABLE, new String[] { KEY_PROPERTY,
		        KEY_VALUE, KEY_PROPERTY_TYPE }, KEY_VALUE + " =?",
		        new String[] { value }, null, null, null);
	}

	public void deleteUser(String id) {
		mySqliteDB.delete(DATABASE_TABLE, KEY_PROPERTY + "=?",
		        new String[] { id });
	}

	public void deletePropertype(String id) {
		mySqliteDB.delete(DATABASE_TABLE, KEY_PROPERTY_TYPE + "=?",
		        new String[] { id });
	}

	/**
	 * Matches on the value column, so every row whose value equals id is removed whatever its
	 * property type.
	 */
	public void deleteAllRecordsByPropertyType(String id) {
		mySqliteDB.delete(DATABASE_TABLE, KEY_VALUE + "=?",
		        new String[] { id });
	}

	public Cursor getPropertyFromValue(String value) {
		return mySqliteDB.query(DATABASE_TABLE, new String[] { KEY_PROPERTY,
		        KEY_VALUE, KEY_PROPERTY_TYPE }, KEY_VALUE + " =?",
		        new String[] { value }, null, null, null);
	}

}
