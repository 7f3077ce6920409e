package com.eldator.topschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.eldator.topschool.context.TopSchoolAppContext;
import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import org.acra.ACRA;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSenderException;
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

	/**
	 * The mail server listens on the app's own mail_smtp_host and port; its account matches the
	 * user and password given to ACRAReportSender below.
	 */
	@Rule
	public final GreenMailRule smtp = new GreenMailRule(new ServerSetup(Integer.parseInt(RuntimeEnvironment.getApplication().getString(R.string.mail_smtp_port)),
			RuntimeEnvironment.getApplication().getString(R.string.mail_smtp_host), ServerSetup.PROTOCOL_SMTP))
			.withConfiguration(GreenMailConfiguration.aConfig().withUser("crash-reports@mail.example", "YOUR_PASSWORD"));

	@Test
	public void applicationStarts() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof TopSchoolAppContext);
		// getApplication must return the very instance Robolectric created.
		assertSame(app, TopSchoolAppContext.getApplication());
		assertNotNull(((TopSchoolAppContext) app).getTracker(TopSchoolAppContext.TrackerName.APP_TRACKER));
		assertNotNull(ACRA.getErrorReporter()); // throws unless ACRA.init ran
	}

	@Test
	public void crashReportIsMailed() throws Exception {
		Session.login("AARAV", "aarav123", "Greenwood High School"); // the user-name path, then the account picked as on the next start
		ACRA.getErrorReporter().handleException(new IllegalStateException("boom")); // what ACRA does with an uncaught exception, the app left running

		// Polls up to 200 times at 100 ms, about 20 s, for both mails.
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
		// The body opens with the logged-in account's fields in this order; the mobile number
		// comes from the stored account.
		assertTrue(body, body.startsWith("User Name : AARAV\nSchool Name : Greenwood High School\nMobile No : 9800000001\nDevice : "));
		// The stack trace must reach back to this test's own frame.
		assertTrue(body, body.contains("STACK TRACE : \njava.lang.IllegalStateException: boom\n\tat com.eldator.topschool.CrashReportTest"));
	}

	@Test(expected = ReportSenderException.class)
	public void reportNotSentIsKeptForLater() throws Exception {
		smtp.stop(); // ACRA keeps a report whose sender throws, and sends it again later
		// An empty CrashReportData is enough to make send throw while the server is stopped.
		new ACRAReportSender("crash-reports@mail.example", "YOUR_PASSWORD", RuntimeEnvironment.getApplication()).send(new CrashReportData());
	}
}
