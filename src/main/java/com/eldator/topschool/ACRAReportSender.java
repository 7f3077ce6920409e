/*
 * Builds a plain-text crash report from ACRA's CrashReportData and the current user's stored
 * settings, then emails it with the account passed to the constructor. send calls
 * createCrashReport first. That method walks a chain of ConfigHelper lookups: user id, then school
 * id keyed by the user id, then school name keyed by the school id. It then appends device,
 * version and stack-trace fields. Any exception from either step is rethrown as a
 * ReportSenderException.
 */
package com.eldator.topschool;

import android.content.Context;

import com.eldator.constants.Constants;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.email.MailSender;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;

public class ACRAReportSender implements ReportSender {

	String emailUsername, emailPassword;
	MailSender mailsender;
	Context mContext;
	ConfigHelper confighelper;
	String userId,mobileNo,schoolName,userName;
	ConfigBean configbean_userId,configbean_school,configBean_mob,configBean_username,configBean_scooolId;
	/**
	 * The username serves both as the mail login and as the sender address. The context is kept so
	 * that a ConfigHelper can be built when a report is created.
	 */
	public ACRAReportSender(String emailUsername, String emailPassword,Context mContext){
		this.emailUsername = emailUsername;
		this.emailPassword = emailPassword;
		this.mContext=mContext;
	}
	
	public String createCrashReport(CrashReportData report) {
		confighelper=new ConfigHelper(mContext);
		configbean_userId=new ConfigBean();
		// Each lookup feeds the next key. The user id forms "<userId>_SCHOOL_ID_INFO", and the
		// resulting school id forms the key for the school name.
		configbean_userId=confighelper.fetchRecordsByProprtyType(Constants.USER_ID_CRASH);
		userId=configbean_userId.getValue();
		
		configBean_scooolId=new ConfigBean();
		configBean_scooolId=confighelper.fetchRecordsByProprtyType(userId+"_"+Constants.SCHOOL_ID_INFO);
		String schoolId=configBean_scooolId.getValue();
		
		
		configbean_school=new ConfigBean();
		configbean_school=confighelper.fetchRecordsByProprtyType(schoolId+"_"+Constants.SCHOOL_AND_USERNAME);
		schoolName=configbean_school.getValue();
				
		configBean_mob=new ConfigBean();
		configBean_mob=confighelper.fetchRecordsByProprtyType(Constants.USER_MOBILE_NO);
		mobileNo=configBean_mob.getValue();
		
		configBean_username=new ConfigBean();
		// Unlike the lookups above, this one goes through fetchRecordsByProperty, keyed by
		// "<userId>_" plus the new-credentials constant.
		configBean_username=confighelper.fetchRecordsByProperty(userId+"_"+Constants.USER_NEW_CREDINTIALS);
		userName=configBean_username.getValue();
		
		StringBuilder body = new StringBuilder();
		// Each line has the form "Label : value". The device line joins the BRAND and PHONE_MODEL
		// fields with a hyphen, and the stack trace comes last, after its own header line.
		body.append("User Name : "+userName).append("\n")
		.append("School Name : "+schoolName).append("\n")
		.append("Mobile No : "+mobileNo).append("\n")
		.append("Device : "+(report.getProperty(ReportField.BRAND)+"-"+report.getProperty(ReportField.PHONE_MODEL))).append("\n")
		.append("Android Version :"+report.getProperty(ReportField.ANDROID_VERSION)).append("\n")
		.append("App Version : "+report.getProperty(ReportField.APP_VERSION_CODE)).append("\n")
		.append("STACK TRACE : \n"+report.getProperty(ReportField.STACK_TRACE));
		return body.toString();
	}

	
	public void send(CrashReportData report) throws ReportSenderException {
		try {
			// Any failure while building the body or mailing it is printed and then wrapped, so
			// ACRA treats the send as failed.
			String report_body=createCrashReport(report);
			mailsender = new MailSender(emailUsername, emailPassword);
			// The mail goes from the sender account to a fixed comma-separated list of two
			// recipients, and the last argument is an empty string.
			mailsender.sendMail("Parents App Crash Report", report_body, emailUsername, "developer.one@mail.example,developer.two@mail.example", "");
		} catch (Exception e) {
			e.printStackTrace();
			throw new ReportSenderException("Crash report not sent", e);
		}
	}
}
