/*
 * Checks ConfigHelper's add, update, lookup, list and delete of property, value and property-type
 * rows in Robolectric's database.
 */
package com.eldator.topschool.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.eldator.constants.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigHelperTest {

	/**
	 * Used as both the property and the property type, so one row answers both kinds of lookup.
	 */
	private static final String ACAD = "7_" + Constants.IS_ACAD_UPDATED;

	/**
	 * Builds an unsaved row; only addConfiguration stores it.
	 */
	private static ConfigBean bean(String property, String value, String propertyType) {
		ConfigBean configBean = new ConfigBean();
		configBean.setProperty(property);
		configBean.setValue(value);
		configBean.setPropertyType(propertyType);
		return configBean;
	}

	@Test
	public void configRowsAreAddedUpdatedFetchedListedAndDeleted() {
		ConfigHelper configHelper = new ConfigHelper(RuntimeEnvironment.getApplication());
		configHelper.addConfiguration(bean("ANNA", "ANNA", Constants.USER_CREDINTIALS));
		configHelper.addConfiguration(bean("BEN", "BEN", Constants.USER_CREDINTIALS));
		configHelper.addConfiguration(bean(ACAD, "false", ACAD));

		// a second add of the same property updates the row
		configHelper.addConfiguration(bean(ACAD, "true", ACAD));
		assertEquals("true", configHelper.fetchRecordsByProperty(ACAD).getValue());
		assertEquals("true", configHelper.fetchRecordsByProprtyType(ACAD).getValue());
		assertEquals(1, configHelper.fetchAllRecordsFromPropertType(ACAD).size());

		// An absent key gives no null. The by-type lookup returns a bean whose value is null, and
		// the two string lookups return "".
		ConfigBean missing = configHelper.fetchRecordsByProprtyType("8_" + Constants.IS_ACAD_UPDATED);
		assertNotNull(missing);
		assertNull(missing.getValue());
		assertEquals("", configHelper.fetchRecordsByProprty("8_" + Constants.IS_ACAD_UPDATED));
		assertEquals("", configHelper.fetchPropertyValueByProprty("8_" + Constants.IS_ACAD_UPDATED));

		assertEquals(2, configHelper.fetchAllRecordsFromPropertType(Constants.USER_CREDINTIALS).size());
		// Deleting by property removes only ANNA's row, so BEN remains as the single credential
		// row.
		configHelper.deleteRecord("ANNA");
		assertEquals("BEN", configHelper.fetchAllRecordsFromPropertType(Constants.USER_CREDINTIALS).get(0).getValue());
		assertEquals(1, configHelper.fetchAllRecordsFromPropertType(Constants.USER_CREDINTIALS).size());
	}
}
