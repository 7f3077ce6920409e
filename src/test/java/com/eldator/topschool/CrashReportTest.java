package com.eldator.topschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.eldator.constants.Constants;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.context.TopSchoolAppContext;
import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import org.acra.ACRA;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

/** The Application starts, and a crash report goes by e-mail (ACRA's report and send worker -> ACRAReportSender -> MailSender) to the SMTP server of mail_smtp_host/port. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

	@Rule
	public final GreenMailRule smtp = new GreenMailRule(new ServerSetup(2525, "127.0.0.1", ServerSetup.PROTOCOL_SMTP))
			.withConfiguration(GreenMailConfiguration.aConfig().withUser("crash-reports@mail.example", "YOUR_PASSWORD"));

	@Test
	public void applicationStarts() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof TopSchoolAppContext);
		assertSame(app, TopSchoolAppContext.getApplication());
		assertNotNull(((TopSchoolAppContext) app).getTracker(TopSchoolAppContext.TrackerName.APP_TRACKER));
		assertNotNull(ACRA.getErrorReporter()); // throws unless ACRA.init ran
	}

	@Test
	public void crashReportIsMailed() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ConfigHelper configHelper = new ConfigHelper(app);
		row(configHelper, Constants.USER_ID_CRASH, Constants.USER_ID_CRASH, "42");
		row(configHelper, "42_" + Constants.SCHOOL_ID_INFO, "42_" + Constants.SCHOOL_ID_INFO, "7");
		row(configHelper, "7_" + Constants.SCHOOL_AND_USERNAME, "7_" + Constants.SCHOOL_AND_USERNAME, "Sample School");
		row(configHelper, Constants.USER_MOBILE_NO, Constants.USER_MOBILE_NO, "9800000000");
		row(configHelper, "42_" + Constants.USER_NEW_CREDINTIALS, "42_" + Constants.USER_NEW_CREDINTIALS, "parent.one");
		ACRA.getErrorReporter().handleException(new IllegalStateException("boom")); // what ACRA does with an uncaught exception, the app left running

		for (int i = 0; i < 200 && smtp.getReceivedMessages().length < 2; i++)
			Thread.sleep(100); // ACRA sends from its own thread
		MimeMessage[] mails = smtp.getReceivedMessages();
		assertEquals(2, mails.length); // one per recipient
		MimeMessage mail = mails[0];
		assertEquals("Parents App Crash Report", mail.getSubject());
		assertEquals("crash-reports@mail.example", mail.getFrom()[0].toString());
		assertEquals("developer.one@mail.example", mail.getRecipients(Message.RecipientType.TO)[0].toString());
		assertEquals("developer.two@mail.example", mail.getRecipients(Message.RecipientType.TO)[1].toString());
		String body = GreenMailUtil.getBody(mail).replace("\r\n", "\n");
		assertTrue(body, body.startsWith("User Name : parent.one\nSchool Name : Sample School\nMobile No : 9800000000\nDevice : "));
		assertTrue(body, body.contains("STACK TRACE : \njava.lang.IllegalStateException: boom\n\tat com.eldator.topschool.CrashReportTest"));
	}

	private static void row(ConfigHelper configHelper, String property, String propertyType, String value) {
		ConfigBean bean = new ConfigBean();
		bean.setProperty(property);
		bean.setPropertyType(propertyType);
		bean.setValue(value);
		configHelper.addConfiguration(bean);
	}
}
