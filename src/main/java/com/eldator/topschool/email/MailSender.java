/*
 * Sends plain-text email over SMTP through JavaMail. The constructor builds one Session from the
 * host and port string resources, turns on SMTP authentication and registers this object as the
 * session's Authenticator. When sendMail connects, the session calls getPasswordAuthentication to
 * get the stored user and password. Each sendMail call builds one message on that shared session
 * and sends it; the method is synchronized, so calls on one instance go out one at a time.
 */
package com.eldator.topschool.email;

import android.content.Context;

import com.eldator.topschool.R;
import com.eldator.topschool.context.TopSchoolAppContext;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class MailSender extends Authenticator {

	private String user, password;
	private Session session;

	public MailSender(String user, String password) {
		this.user = user;
		this.password = password;
		Context context = TopSchoolAppContext.getContext();
		Properties props = new Properties();
		props.setProperty("mail.smtp.host", context.getString(R.string.mail_smtp_host));
		props.setProperty("mail.smtp.port", context.getString(R.string.mail_smtp_port));
		props.setProperty("mail.smtp.auth", "true");
		// Passing this as the authenticator is what supplies the login that mail.smtp.auth asks
		// for; a session without it would have no credentials to offer the server.
		session = Session.getInstance(props, this);
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(user, password);
	}

	// recipients: comma separated; filename: an attachment, which no caller sends ("")
	public synchronized void sendMail(String subject, String body, String sender, String recipients, String filename) throws MessagingException {
		MimeMessage message = new MimeMessage(session);
		message.setFrom(new InternetAddress(sender));
		message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
		message.setSubject(subject);
		message.setText(body);
		// Transport.send opens the connection, authenticates and delivers the message, and any
		// failure reaches the caller as MessagingException.
		Transport.send(message);
	}
}
