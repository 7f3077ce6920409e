package com.eldator.topschool.menu;

import com.eldator.constants.Constants;
import com.eldator.topschool.Session;
import com.eldator.topschool.configuration.ConfigHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	@Test
	public void logIn() throws Exception {
		String userId = Session.login("aarav", "aarav123", "Greenwood High School");
		ConfigHelper config = new ConfigHelper(RuntimeEnvironment.getApplication());
		assertEquals("101", userId);
		assertEquals("11", config.fetchRecordsByProprtyType(userId + "_" + Constants.SCHOOL_ID_INFO).getValue());
	}
}
