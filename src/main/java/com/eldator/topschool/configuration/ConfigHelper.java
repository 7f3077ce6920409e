/*
 * Wraps ConfigDBAdapter so that each public call opens the database, runs one adapter operation
 * and closes it again. Single-row lookups take the first matching row and fall back to an empty
 * string or a blank ConfigBean when nothing matches. List lookups walk the whole cursor. Every row
 * becomes a ConfigBean through fetchRecordFromCursor, which reads the three columns by name.
 */
package com.eldator.topschool.configuration;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

public class ConfigHelper {
	Context mContext;
	private ConfigDBAdapter configDBAdapter;

	public ConfigHelper(Context mContext) {
		this.mContext = mContext;
		configDBAdapter = new ConfigDBAdapter(this.mContext);
	}

	/**
	 * Delegates to updateConfig, so an existing property is overwritten and not duplicated.
	 */
	public boolean addConfiguration(ConfigBean config) {
		boolean result = false;
		configDBAdapter.open(mContext);
		result = configDBAdapter.updateConfig(config);
		configDBAdapter.close();
		return result;
	}

	/**
	 * All items share one open connection. The returned flag comes only from the last item, and an
	 * empty list returns false.
	 */
	public boolean addBulkConfiguration(ArrayList<ConfigBean> configList) {
		boolean result = false;

		configDBAdapter.open(mContext);
		for (int i = 0; i < configList.size(); i++) {
			result = configDBAdapter.updateConfig(configList.get(i));
		}
		configDBAdapter.close();
		return result;
	}

	/**
	 * Returns the value column of the first row with this property, or an empty string when no row
	 * matches.
	 */
	public String fetchRecordsByProprty(String prop) {
		String value = "";
		configDBAdapter.open(mContext);
		Cursor cursor = configDBAdapter.getRecordsByProperty(prop);
		if (cursor != null) {
			if (cursor.moveToFirst())
				value = cursor.getString(cursor
				        .getColumnIndex(ConfigDBAdapter.KEY_VALUE));
			cursor.close();
			configDBAdapter.close();
		}
		return value;
	}

	/**
	 * Runs the same lookup as fetchRecordsByProprty but returns the property type column of the
	 * first row, or an empty string.
	 */
	public String fetchPropertyValueByProprty(String prop) {
		String value = "";
		configDBAdapter.open(mContext);
		Cursor cursor = configDBAdapter.getRecordsByProperty(prop);
		if (cursor != null) {
			if (cursor.moveToFirst())
				value = cursor.getString(cursor
				        .getColumnIndex(ConfigDBAdapter.KEY_PROPERTY_TYPE));
			cursor.close();
			configDBAdapter.close();
		}
		return value;
	}

	/**
	 * Deletes every row whose property equals val; deleteUserDetails does the same.
	 */
	public void deleteRecord(String val) {
		configDBAdapter.open(mContext);
		configDBAdapter.deleteUser(val);
		configDBAdapter.close();
	}

	public void deleteRecordByPropertyTyape(String val) {
		configDBAdapter.open(mContext);
		configDBAdapter.deletePropertype(val);
		configDBAdapter.close();
	}

	/**
	 * Removes the rows whose value column equals val, through deleteAllRecordsByPropertyType.
	 */
	public void deleteValueRecordsByPopertyType(String val) {
		configDBAdapter.open(mContext);
		configDBAdapter.deleteAllRecordsByPropertyType(val);
		configDBAdapter.close();
	}

	public void deleteUserDetails(String val) {
		configDBAdapter.open(mContext);
		configDBAdapter.deleteUser(val);
		configDBAdapter.close();
	}

	/**
	 * Returns the first row with the given property type, or a new empty ConfigBean when none
	 * match, so the result is never null.
	 */
	public ConfigBean fetchRecordsByProprtyType(String property) {
		ConfigBean configBean = new ConfigBean();
		configDBAdapter.open(mContext);
		Cursor cursor = configDBAdapter.getRecordsByPropertyType(property);
		if (cursor != null) {
			cursor.moveToFirst();
			// On an empty cursor, moveToFirst fails and isAfterLast reports true, so this check
			// handles the no-match case.
			if (!cursor.isAfterLast()) {
				configBean = fetchRecordFromCursor(cursor);
			}
			cursor.close();
			configDBAdapter.close();
		}
		return configBean;
	}

	public ConfigBean fetchRecordsByValue(String property) {
		ConfigBean configBean = new ConfigBean();
		configDBAdapter.open(mContext);
		Cursor cursor = configDBAdapter.getRecordsByValue(property);
		if (cursor != null) {
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				configBean = fetchRecordFromCursor(cursor);
			}
			cursor.close();
			configDBAdapter.close();
		}
		return configBean;
	}

	public ConfigBean fetchRecordsByProperty(String property) {
		ConfigBean configBean = new ConfigBean();
		configDBAdapter.open(mContext);
		Cursor cursor = configDBAdapter.getRecordsByProperty(property);
		if (cursor != null) {
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				configBean = fetchRecordFromCursor(cursor);
			}
			cursor.close();
			configDBAdapter.close();
		}
		return configBean;
	}

	/**
	 * Collects every row of the type in cursor order. An exception while reading is printed, and
	 * the rows gathered so far are returned.
	 */
	public ArrayList<ConfigBean> fetchAllRecordsFromPropertType(
	        String propertyType) {
		ArrayList<ConfigBean> configList = new ArrayList<ConfigBean>();

		configDBAdapter.open(mContext);
		Cursor cursor = configDBAdapter.getRecordsByPropertyType(propertyType);
		if (cursor != null) {
			try {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					configList.add(fetchRecordFromCursor(cursor));
					cursor.moveToNext();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			cursor.close();
			configDBAdapter.close();
		}
		return configList;
	}

	/**
	 * Walks the cursor the same way as fetchAllRecordsFromPropertType, over the rows whose value
	 * equals the argument.
	 */
	public ArrayList<ConfigBean> fetPropertyFromvalue(String value) {
		ArrayList<ConfigBean> configList = new ArrayList<ConfigBean>();

		configDBAdapter.open(mContext);
		Cursor cursor = configDBAdapter.getPropertyFromValue(value);
		if (cursor != null) {
			try {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					configList.add(fetchRecordFromCursor(cursor));
					cursor.moveToNext();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			cursor.close();
			configDBAdapter.close();
		}
		return configList;
	}

	/**
	 * Reads the row the cursor is currently on, so the caller must position the cursor first. The
	 * three columns are looked up by name, which is why every adapter query selects all three.
	 */
	public ConfigBean fetchRecordFromCursor(Cursor cursor) {
		ConfigBean configbean = new ConfigBean();
		configbean
		        .setProperty(cursor.getString(cursor
		                .getColumnIndex(ConfigDBAdapter.KEY_PROPERTY)));
		configbean.setValue(cursor.getString(cursor
		        .getColumnIndex(ConfigDBAdapter.KEY_VALUE)));
		configbean
		        .setPropertyType(cursor.getString(cursor
		                .getColumnIndex(ConfigDBAdapter.KEY_PROPERTY_TYPE)));

		return configbean;
	}
}
