/*
 * Shows one user's locally stored notifications in a list, split into three categories (homework,
 * announcements and student-specific messages) that three image buttons switch between.
 * onCreateView reads the user id and notification type from the arguments, builds the download
 * base URL and picks the first category; for the message, homework and announcement types it also
 * pops up the last stored notification. Each category load queries NotificationDBHelper, sorts by
 * descending notification id, sets every item's isRead to 0 and writes the list back, then
 * installs a new adapter. The popup's attachment button opens a file already saved in the docs
 * folder or downloads it on a new thread. A sync menu item fetches notifications from the server
 * and then reloads the announcements view.
 */
package com.eldator.topschool.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.eldator.constants.Constants;
import com.eldator.services.WebServiceComunicator;
import com.eldator.topschool.R;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.context.TopSchoolAppContext;
import com.eldator.topschool.listadapter.NotificationListAdapter;
import com.eldator.topschool.notification.NotificationBean;
import com.eldator.topschool.notification.NotificationDBHelper;
import com.eldator.utility.Utility;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.apache.commons.io.FilenameUtils;

public class AllNotificationClass extends Fragment {
	
	ListView notificationList;
	ImageView homeworkButton;
	ImageView announcementButton;
	ImageView messageButton;
	NotificationDBHelper notificationHelper;
	ArrayList<MessageBean> detailsList;
	ArrayList<NotificationBean> notificationListDetails;
	NotificationListAdapter listAdapter;
	String notificationType;
	ArrayList<NotificationBean> notification;
	AlertDialog dialog;
	WebServiceComunicator webServiceComm;
	/**
	 * Stays "0" only when the fragment has no arguments bundle; a bundle without the "USER_ID" key
	 * sets it to null instead.
	 */
	String userID = "0";
	String fromGCM = "";
	TextView titletext;
	/**
	 * Folder where attachments are looked up and saved; isInsideDestination also uses it as the
	 * allowed root.
	 */
	final String destination = "/sdcard/Topschool_Docs";
	ProgressDialog fileDialog = null;
	ArrayList<MessageBean> sortList;
	/**
	 * Used only as a prefix for the analytics labels sent in onCreateView.
	 */
	String strURLKey="";
	/**
	 * Base URL that relative attachment names are appended to, and which each adapter also
	 * receives.
	 */
	String getDynamicURl;
	ConfigBean schoolURLKey;
	ConfigHelper configHelper;
	
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container,savedInstanceState);

		View view = inflater.inflate(R.layout.all_notification_layout, null);
		notificationList = (ListView)view.findViewById(R.id.all_notification_display);
		homeworkButton = (ImageView)view.findViewById(R.id.homework_sort_details);
		announcementButton = (ImageView)view.findViewById(R.id.announcement_sort_details);
		messageButton = (ImageView)view.findViewById(R.id.messages_sort_details);
		titletext = (TextView)view.findViewById(R.id.notificaiton_title_text);
		setHasOptionsMenu(true);
		Bundle bundle = getArguments();
		if(bundle!=null){
			userID = bundle.getString("USER_ID");
			fromGCM = bundle.getString("FROM_GCM");
			notificationType = bundle.getString("NotificationType");	
		}
		((TopSchoolAppContext) getActivity().getApplicationContext()).setCountHWValue(1);
		notificationListDetails = new ArrayList<NotificationBean>();
		notificationHelper = new NotificationDBHelper(getActivity());
		
		configHelper = new ConfigHelper(getActivity());
        // The config key is the user id, an underscore and the constant; for user "42" it is "42_"
        // followed by the constant.
        schoolURLKey = configHelper.fetchRecordsByProprtyType(userID+ "_" + Constants.SCHOOL_URL_KEY_INFO);
        strURLKey = schoolURLKey.getValue();
        Utility.sendAnalytics(getActivity().getApplicationContext(), "Notification Screen", strURLKey+"_Notificaiton Screen", "On Notificaiton", "Notificaiton View");
		getDynamicURl = Utility.createDynamicURL(getActivity(), userID);
		
		// Failures here are only logged, so the view still loads if the soft input mode cannot be
		// set.
		try {
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		// Constants are compared on the left, so a null type (no bundle or no key) falls through
		// to the plain announcements view without a popup.
		if(Constants.MENU_MESSAGES.equals(notificationType)){
			setStudentSpecific();
			displayDialogForNptitification();
		}
		else if(Constants.MENU_HOMEWORK.equals(notificationType) 
				|| Constants.TEACHERS_HOMEWORK.equals(notificationType)){
			setHomeWorkSpecific();
			displayDialogForNptitification();
		}
		else if(Constants.MENU_ANNOUNCEMENTS.equals(notificationType)){
			setDefaultHomeWorkNotification();
			displayDialogForNptitification();
		}
		else{
			setDefaultHomeWorkNotification();
		}
		
	
		// Every homework click runs a fresh query, sort and read-update, so the list reflects the
		// database as it is now.
		homeworkButton.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
						notificationListDetails = new ArrayList<NotificationBean>();
					 	notificationListDetails = notificationHelper.getAllTypeSpecificNotification(
		 					Constants.MENU_HOMEWORK,Constants.TEACHERS_HOMEWORK,userID);
						// Newest first by notification id: ids 3, 7, 5 become 7, 5, 3.
						Collections
						.sort(notificationListDetails,
								new MyIntComparable());
					 	updateReadCountForNotification(notificationListDetails);
					 	// Both branches rebuild the adapter, so an empty result still clears the
					 	// previous list; the empty branch also shows a toast.
					 	if(notificationListDetails != null && notificationListDetails.size() != 0){
							titletext.setText("Homework");
							homeworkButton.setBackgroundColor(Color.parseColor(Constants.DASHBORD_BACKGROUND));
							announcementButton.setBackgroundColor(Color.WHITE);
							messageButton.setBackgroundColor(Color.WHITE);
							listAdapter = new NotificationListAdapter(getActivity(), notificationListDetails,getDynamicURl,userID);
							notificationList.setAdapter(listAdapter);
							listAdapter.notifyDataSetChanged();
					  	}
						else{
							titletext.setText("Homework");
							homeworkButton.setBackgroundColor(Color.parseColor(Constants.DASHBORD_BACKGROUND));
							announcementButton.setBackgroundColor(Color.WHITE);
							messageButton.setBackgroundColor(Color.WHITE);
							listAdapter = new NotificationListAdapter(getActivity(), notificationListDetails,getDynamicURl,userID);
							notificationList.setAdapter(listAdapter);
							listAdapter.notifyDataSetChanged();
							Toast.makeText(getActivity(),"There are no messages to display",
									Toast.LENGTH_SHORT).show();
						}
			}
		});
	
		announcementButton.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				notificationListDetails = new ArrayList<NotificationBean>();
					 	// Announcements and messages pass "0" as the second type argument, where
					 	// homework passes the teachers' homework constant.
					 	notificationListDetails = notificationHelper.getAllTypeSpecificNotification(
					 			Constants.MENU_ANNOUNCEMENTS,"0",userID);
					 	((TopSchoolAppContext) getActivity().getApplicationContext())
					 	.setCountAnnValue(1);
						Collections
						.sort(notificationListDetails,
								new MyIntComparable());
					 	updateReadCountForNotification(notificationListDetails);
					 	if(notificationListDetails != null && notificationListDetails.size() != 0){
					 		titletext.setText("Announcements");
			 				announcementButton.setBackgroundColor(Color.parseColor(Constants.DASHBORD_BACKGROUND));
			 				homeworkButton.setBackgroundColor(Color.WHITE);
			 				messageButton.setBackgroundColor(Color.WHITE);
			 				listAdapter = new NotificationListAdapter(getActivity(), notificationListDetails,getDynamicURl,userID);
			 				notificationList.setAdapter(listAdapter);
			 				listAdapter.notifyDataSetChanged();
			 			}
					 	else{
					 		titletext.setText("Announcements");
			 				announcementButton.setBackgroundColor(Color.parseColor(Constants.DASHBORD_BACKGROUND));
			 				homeworkButton.setBackgroundColor(Color.WHITE);
			 				messageButton.setBackgroundColor(Color.WHITE);
			 				listAdapter = new NotificationListAdapter(getActivity(), notificationListDetails,getDynamicURl,userID);
			 				notificationList.setAdapter(listAdapter);
			 				listAdapter.notifyDataSetChanged();
			 				Toast.makeText(getActivity(),"There are no messages to display",
			 						Toast.LENGTH_SHORT).show();
					 	}
			}
		});

		messageButton.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				notificationListDetails = new ArrayList<NotificationBean>();
					 	notificationListDetails = notificationHelper.getAllTypeSpecificNotification(
					 			Constants.MENU_MESSAGES,"0",userID);
					 	((TopSchoolAppContext) getActivity().getApplicationContext())
					 	.setCountSMValue(1);
						Collections
						.sort(notificationListDetails,
								new MyIntComparable());
					 	updateReadCountForNotification(notificationListDetails);
					 	if(notificationListDetails != null && notificationListDetails.size() != 0){
							titletext.setText("Student Specific");
							messageButton.setBackgroundColor(Color.parseColor(Constants.DASHBORD_BACKGROUND));
							homeworkButton.setBackgroundColor(Color.WHITE);
							announcementButton.setBackgroundColor(Color.WHITE);
							listAdapter = new NotificationListAdapter(getActivity(), notificationListDetails,getDynamicURl,userID);
							notificationList.setAdapter(listAdapter);
							listAdapter.notifyDataSetChanged();
						}
						else{
							titletext.setText("Student Specific");
							messageButton.setBackgroundColor(Color.parseColor(Constants.DASHBORD_BACKGROUND));
							homeworkButton.setBackgroundColor(Color.WHITE);
							announcementButton.setBackgroundColor(Color.WHITE);
							listAdapter = new NotificationListAdapter(getActivity(), notificationListDetails,getDynamicURl,userID);
							notificationList.setAdapter(listAdapter);
							listAdapter.notifyDataSetChanged();
							Toast.makeText(getActivity(),"There are no messages to display",
									Toast.LENGTH_SHORT).show();
						}
			}
		});
	return view;
	}
	
	/**
	 * Loads announcements and highlights the announcement button, but sets the HW count value.
	 * onCreateView and the sync task's onPostExecute both call it.
	 */
	private void setDefaultHomeWorkNotification(){
		titletext.setText("Announcements");
		 notificationListDetails = new ArrayList<NotificationBean>();
		 notificationListDetails = notificationHelper.getAllTypeSpecificNotification(
				 Constants.MENU_ANNOUNCEMENTS,"0",userID);
		 Collections
			.sort(notificationListDetails,
					new MyIntComparable());
		 updateReadCountForNotification(notificationListDetails);
		 // The null check comes after the sort and the read-update; a non-null empty list still
		 // gets an adapter and shows no toast.
		 if(notificationListDetails != null){
			 ((TopSchoolAppContext) getActivity().getApplicationContext())
			 	.setCountHWValue(1);
			 homeworkButton.setBackgroundColor(Color.WHITE);
			 announcementButton.setBackgroundColor(Color.parseColor(Constants.DASHBORD_BACKGROUND));
			 messageButton.setBackgroundColor(Color.WHITE);
			 listAdapter = new NotificationListAdapter(getActivity(), notificationListDetails,getDynamicURl,userID);
			 notificationList.setAdapter(listAdapter);
			 listAdapter.notifyDataSetChanged();
		 }
		 else{
			 Toast.makeText(getActivity(), "There are no messages to display", Toast.LENGTH_SHORT).show();
		 }
	}
	
	/**
	 * Same sequence as the announcements loader but for MENU_MESSAGES, highlighting the message
	 * button.
	 */
	private void setStudentSpecific(){
		titletext.setText("Student Specific");
		 notificationListDetails = new ArrayList<NotificationBean>();
		 notificationListDetails = notificationHelper.getAllTypeSpecificNotification(
				 Constants.MENU_MESSAGES,"0",userID);
		 Collections
			.sort(notificationListDetails,
					new MyIntComparable());
		 updateReadCountForNotification(notificationListDetails);
		 if(notificationListDetails != null){
			 ((TopSchoolAppContext) getActivity().getApplicationContext())
			 	.setCountHWValue(1);
			 homeworkButton.setBackgroundColor(Color.WHITE);
			 announcementButton.setBackgroundColor(Color.WHITE);
			 messageButton.setBackgroundColor(Color.parseColor(Constants.DASHBORD_BACKGROUND));
			 listAdapter = new NotificationListAdapter(getActivity(), notificationListDetails,getDynamicURl,userID);
			 notificationList.setAdapter(listAdapter);
			 listAdapter.notifyDataSetChanged();
		 }
		 else{
			 Toast.makeText(getActivity(), "There are no messages to display", Toast.LENGTH_SHORT).show();
		 }
	}
	/**
	 * Queries both homework types together, so student and teacher homework appear in one sorted
	 * list.
	 */
	private void setHomeWorkSpecific(){
		titletext.setText("Homework");
		 notificationListDetails = new ArrayList<NotificationBean>();
		 notificationListDetails = notificationHelper.getAllTypeSpecificNotification(
				 Constants.MENU_HOMEWORK,Constants.TEACHERS_HOMEWORK,userID);
		 Collections
			.sort(notificationListDetails,
					new MyIntComparable());
		 updateReadCountForNotification(notificationListDetails);
		 if(notificationListDetails != null){
			 ((TopSchoolAppContext) getActivity().getApplicationContext())
			 	.setCountHWValue(1);
			 homeworkButton.setBackgroundColor(Color.parseColor(Constants.DASHBORD_BACKGROUND));
			 announcementButton.setBackgroundColor(Color.WHITE);
			 messageButton.setBackgroundColor(Color.WHITE);
			 listAdapter = new NotificationListAdapter(getActivity(), notificationListDetails,getDynamicURl,userID);
			 notificationList.setAdapter(listAdapter);
			 listAdapter.notifyDataSetChanged();
		 }
		 else{
			 Toast.makeText(getActivity(), "There are no messages to display", Toast.LENGTH_SHORT).show();
		 }
	}

	/**
	 * Sets isRead to 0 on each item of the caller's list in place, then hands the whole list to
	 * the helper in one update call.
	 */
	public void updateReadCountForNotification(ArrayList<NotificationBean> notificationList) {
		try {
			// A local helper is created here and used instead of the field of the same name.
			NotificationDBHelper notificationHelper = new NotificationDBHelper(
					getActivity());
			for (int i = 0; i < notificationList.size(); i++) {
				notificationList.get(i).setIsRead(0);
			}
			// Any exception, including one from a null list, is only logged, so the screen still
			// loads if the update fails.
			notificationHelper.updateAllUnreadNotificationDetails(notificationList);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows the most recent notification in a popup, with its attachment if any.
	 */
	public void displayDialogForNptitification() {

		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.notification_detail_display, null);

		// The dialog is stored in a field so the close listener can dismiss it.
		dialog = new AlertDialog.Builder(getActivity()).create();
		dialog.setView(dialogView);
		TextView detailText = (TextView) dialogView.findViewById(R.id.notification_detail_text);
		TextView dateView = (TextView) dialogView.findViewById(R.id.notification_date_text);
		ImageView closeButton = (ImageView) dialogView.findViewById(R.id.close_popup_button);
		Button attachment_display = (Button) dialogView.findViewById(R.id.attachement_button_popup);
		notification = new ArrayList<NotificationBean>();
		// The popup always shows the last element of this list, and the attachment listener reads
		// the same field when clicked.
		notification = notificationHelper.getAllNotificationDetaile();
		// With no stored notifications the method returns before the dialog is shown.
		if (notification.isEmpty())
			return;
		String fileName = notification.get(notification.size() - 1).getFile_attach();
		String attachementFile;
		// Attachment names containing the S3 URL constant are cut down to base name plus
		// extension: "a/b/report.pdf" gives "report.pdf", and a name with no extension such as
		// "a/notes" gives "notes.".
		if(fileName.contains(Constants.AMAZON_S3_URL)){
			String baseName = FilenameUtils.getBaseName(fileName);
			String extension = FilenameUtils.getExtension(fileName);
			 attachementFile =baseName+"."+extension;
		}
		else{
			 attachementFile= fileName;
		}
		attachment_display.setText(attachementFile);
		detailText.setText(notification.get(notification.size() - 1).getNotificationDetails());
		dateView.setText(notification.get(notification.size() - 1).getCreatedDTTM());
		dialog.show();
		// The saved or unsaved icon reflects whether the file was in the docs folder when the
		// dialog opened; it is not updated after a download.
		File file = new File(destination, attachementFile);
		if (file.exists()) {
			attachment_display.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.attachmentsave, 0);
		} else {
			attachment_display.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.attachment, 0);
		}
		// The button is shown only when the attachment field is not the literal "null", "0" or
		// empty; INVISIBLE still keeps its space in the layout.
		if(!"null".equals(notification.get(notification.size() - 1).getFile_attach()) && 
				!"0".equals(notification.get(notification.size() - 1).getFile_attach()) &&
				!"".equals(notification.get(notification.size() - 1).getFile_attach())){
		    attachment_display.setVisibility(View.VISIBLE);
	    }else{
	    	attachment_display.setVisibility(View.INVISIBLE);
	    }
		closeButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// The click recomputes the file name and works out the URL, because S3 entries are full
		// URLs and other entries are paths relative to getDynamicURl.
		attachment_display.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				final String filename;
				final String urlPath;
				
				final String fileName = notification.get(notification.size() - 1).getFile_attach();
				webServiceComm = new WebServiceComunicator(getActivity());	
				 if(fileName.contains(Constants.AMAZON_S3_URL)){
					urlPath = notification.get(notification.size() - 1).getFile_attach();
					String baseName = FilenameUtils.getBaseName(urlPath);
					String extension = FilenameUtils.getExtension(urlPath);
					filename =baseName+"."+extension;
				}
				else{
					filename = notification.get(notification.size() - 1).getFile_attach();
					// A relative attachment is appended directly to the base URL with no separator
					// added, so the base must already end in one if the path needs it.
					urlPath = getDynamicURl + notification.get(notification.size() - 1).getFile_attach();
				}
					File file = new File(destination,filename);
					// Names that resolve outside the docs folder, such as "../x.pdf", make the
					// click do nothing.
					if (!isInsideDestination(file)) {
						return;
					}
					// An existing file is opened with ACTION_VIEW and a MIME type taken from its
					// extension; any exception, such as no app being able to handle it, is
					// ignored.
					if (file.exists()) {
						try {
							String extension = FilenameUtils.getExtension(destination+"/"+filename);
							Intent intent = new Intent();
							intent.setAction(android.content.Intent.ACTION_VIEW);
							String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
							File file1 = new File(destination+"/"+filename);
							intent.setDataAndType(Uri.fromFile(file1),mimeType);
							getActivity().startActivity(intent);
						} catch(Exception e) {
						}
					}
					else{
						// The progress dialog is created on the UI thread and passed to
						// saveDownloadedAttachments; nothing in this class dismisses it.
						fileDialog = ProgressDialog.show(getActivity(),"", "Downloading file...", true);
			            new Thread(new Runnable() {
			            	public void run() {
			     				webServiceComm.saveDownloadedAttachments(urlPath, destination,fileDialog,filename);
			            	}
			            }).start();
					}
			}
		});
	}
	
	
	/**
	 * Canonical paths resolve ".." and symbolic links before the prefix test. Adding the separator
	 * stops a sibling such as "/sdcard/Topschool_Docs2/x" from passing, and also rejects the
	 * folder itself. If a path cannot be resolved, the check returns false.
	 */
	private boolean isInsideDestination(File file) {
		try {
			String base = new File(destination).getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);		
		// Pairs with reportActivityStop in onDetach, so analytics counts the host activity as
		// active while this fragment is attached.
		GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
	}
	@Override
	public void onDetach() {		
		super.onDetach();
		GoogleAnalytics.getInstance(getActivity().getApplicationContext()).reportActivityStop(getActivity());

		}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Assumes the host activity's menu already contains the sync_images item; this fragment
		// inflates no menu of its own.
		menu.findItem(R.id.sync_images).setVisible(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		 // Sync starts only when both ids are non-null; the selection is still passed to super and
		 // its result is returned.
		 if (item.getItemId() == R.id.sync_images) {
			try {
				// Exceptions from the school id lookup or from starting the task are logged and
				// the sync is skipped.
				String schoolID = Utility.getSchoolIdDetails(getActivity(), userID);
				if(userID!=null && schoolID!=null){
					new syncSingleDayNotifications(userID,schoolID, getActivity()).execute();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		 return super.onOptionsItemSelected(item);
	    }
	
	
	/**
	 * Inner (non-static) task, so onPostExecute can call back into the fragment's loader. It runs
	 * on the AsyncTask framework: onPreExecute and onPostExecute on the UI thread, and
	 * doInBackground on a worker.
	 */
	public class syncSingleDayNotifications extends AsyncTask<String, Void , String>{
		  
		  ArrayList<NotificationBean> notificationlist;
		  ProgressDialog dialog;
		  WebServiceComunicator webServiceComunicator;
		  String userId;
		  String schoolID;
		  String notificationdate;
		  
		  
		  Context mContext;
		  /**
		   * Takes the ids explicitly instead of reading the fragment's fields, so the values are
		   * fixed when the task is created.
		   */
		  public  syncSingleDayNotifications(String userId,String schoolID,Context mContext){
		   this.mContext = mContext;
		   this.userId = userId;
		   this.schoolID = schoolID;
		  }
		  
		  @Override
		  protected void onPreExecute() {
			  
		   super.onPreExecute();
		   // The communicator is created on the UI thread before the background call that uses it.
		   webServiceComunicator = new WebServiceComunicator(mContext);
		   dialog = new ProgressDialog(mContext);
		   dialog.setTitle("Synchronizing");
		   dialog.setMessage("Getting One day Notifications from Server !");
		   dialog.show();
		  }

		  @Override
		  protected String doInBackground(String... params) {
		   // The fetched list is kept only in this field, and the returned null result is not used
		   // by onPostExecute.
		   notificationlist = webServiceComunicator.getAllNotificationsFromGcm(userId, schoolID);
		   return null;
		  }

		  @Override
		  protected void onPostExecute(String result) {
		   super.onPostExecute(result);
		   // The dialog is dismissed only if it is still showing, so it is not dismissed twice.
		   if(dialog.isShowing()){
			   dialog.dismiss();   
		   }
		   // The reload runs only while the fragment is still attached; it reads the local
		   // database, not the fetched list.
		   if (getActivity() != null)
			   setDefaultHomeWorkNotification();
		  }
		}

	/**
	 * Orders notifications by descending id: compare(3, 7) returns 7.compareTo(3) = 1, which puts
	 * 3 after 7.
	 */
	public class MyIntComparable implements Comparator<NotificationBean> {

		@Override
		public int compare(NotificationBean o1, NotificationBean o2) {
			Integer firstValue = o1.getNotificationId();
			Integer secondValue = o2.getNotificationId();
			return (secondValue.compareTo(firstValue));
		}
	}
}
