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
import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

/** The Application starts, and a crash report goes by e-mail (ACRA -> ACRAReportSender -> MailSender) to the SMTP server of mail_smtp_host/port. */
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
		CrashReportData report = new CrashReportData();
		report.put(ReportField.BRAND, "Acme");
		report.put(ReportField.PHONE_MODEL, "P1");
		report.put(ReportField.ANDROID_VERSION, "15");
		report.put(ReportField.APP_VERSION_CODE, "3");
		report.put(ReportField.STACK_TRACE, "java.lang.IllegalStateException: boom");

		new ACRAReportSender("crash-reports@mail.example", "YOUR_PASSWORD", app).send(report);

		MimeMessage[] mails = smtp.getReceivedMessages();
		assertEquals(2, mails.length); // one per recipient
		MimeMessage mail = mails[0];
		assertEquals("Parents App Crash Report", mail.getSubject());
		assertEquals("crash-reports@mail.example", mail.getFrom()[0].toString());
		assertEquals("developer.one@mail.example", mail.getRecipients(Message.RecipientType.TO)[0].toString());
		assertEquals("developer.two@mail.example", mail.getRecipients(Message.RecipientType.TO)[1].toString());
		assertEquals("User Name : parent.one\nSchool Name : Sample School\nMobile No : 9800000000\nDevice : Acme-P1\n"
				+ "Android Version :15\nApp Version : 3\nSTACK TRACE : \njava.lang.IllegalStateException: boom",
				GreenMailUtil.getBody(mail).replace("\r\n", "\n"));
	}

	private static void row(ConfigHelper configHelper, String property, String propertyType, String value) {
		ConfigBean bean = new ConfigBean();
		bean.setProperty(property);
		bean.setPropertyType(propertyType);
		bean.setValue(value);
		configHelper.addConfiguration(bean);
	}
}
