/*
 * Static helpers shared across screens: network state checks, per-user look-ups in the local
 * config table, saving and loading images under Topschool_Images on external storage, date and
 * time reformatting, menu lists, analytics events and marking notifications read. Per-user config
 * keys are built as userId + "_" + a Constants suffix, and every look-up goes through
 * getConfigValue. Image folder names start with the user name stored under the bare user id. Date
 * helpers share convertDate, which tries formats in order.
 */
package com.eldator.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.eldator.constants.Constants;
import com.eldator.topschool.R;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.context.TopSchoolAppContext;
import com.eldator.topschool.drawer.DrawerItem;
import com.eldator.topschool.gallery.GalleryNameBean;
import com.eldator.topschool.notification.NotificationBean;
import com.eldator.topschool.notification.NotificationDBHelper;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Utility {

	// date formats: the server's, the reminder buttons' and the one notes and notifications are kept in
	static final String SERVER_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
	/**
	 * In the reminder format, h is a 1-12 hour and a is the AM/PM marker, so 13:05 is written as
	 * 1:05 PM.
	 */
	static final String REMINDER_DATE_TIME = "d-M-yyyy h:mm a";
	/**
	 * '' is a literal apostrophe and 'at' is literal text. hh always pads the hour to two digits,
	 * for example 09:30 PM.
	 */
	static final String NOTES_DATE_TIME = "MMM d ''yy 'at' hh:mm a";

	/*----------------------------- network -----------------------------*/

	public static String getInternetStatus(Context mContext) {
		String status = null;
		ConnectivityManager conManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo netInfo : conManager.getAllNetworkInfo()) {
			if (netInfo.getTypeName().equalsIgnoreCase("WIFI") && netInfo.isConnected())
				return "WIFI";
			if (netInfo.getTypeName().equalsIgnoreCase("MOBILE") && netInfo.isConnected())
				status = "MOBILE";
		}
		return status;
	}

	public static boolean getInternetStatusboolean(Context mContext) {
		// True for either connection type. Null from getInternetStatus means no network is
		// connected.
		return getInternetStatus(mContext) != null;
	}

	public static void enableMobileDatForDevice(Context mContext, boolean data) {
		try {
			final ConnectivityManager conman = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			final Class conmanClass = Class.forName(conman.getClass().getName());
			final Field iConnectivityManagerField = conmanClass.getDeclaredField("mService");
			iConnectivityManagerField.setAccessible(true);
			final Object iConnectivityManager = iConnectivityManagerField.get(conman);
			final Class iConnectivityManagerClass = Class.forName(iConnectivityManager.getClass().getName());
			Method setMobileDataEnabledMethod = iConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
			setMobileDataEnabledMethod.setAccessible(true);
			setMobileDataEnabledMethod.invoke(iConnectivityManager, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void enablewifiForDevice(Context mContext, boolean wifi) {
		WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		wifiManager.setWifiEnabled(wifi);
	}

	/*----------------------------- config look-ups -----------------------------*/

	static String getConfigValue(Context mContext, String propertyType) {
		return new ConfigHelper(mContext).fetchRecordsByProprtyType(propertyType).getValue();
	}

	public static String getSchoolIdDetails(Context mContext, String userId) {
		return getConfigValue(mContext, userId + "_" + Constants.SCHOOL_ID_INFO);
	}

	public static String getUserNameFromUserid(Context mContext, String userId) {
		return getConfigValue(mContext, userId);
	}

	public static String getSchoolnameByUserId(Context mContext, String userId) {
		return getConfigValue(mContext, userId + "_" + Constants.SCHOOL_AND_USERNAME);
	}

	// the school's url key names its logo
	public static String getSchoolIconKey(Context mContext, String userId) {
		return getConfigValue(mContext, userId + "_" + Constants.SCHOOL_URL_KEY_INFO);
	}

	// base of the school's site that relative image, attachment and avatar names are appended to
	public static String createDynamicURL(Context mContext, String userId) {
		return "http://" + getConfigValue(mContext, userId + "_" + Constants.SCHOOL_URL_KEY_INFO) + "/";
	}

	public static String[] getSchoolNameList(ArrayList<ConfigBean> schoolNames) {
		// The output has the same size and order as the input list. An empty list gives an empty
		// array.
		String[] names = new String[schoolNames.size()];
		for (int i = 0; i < schoolNames.size(); i++) {
			names[i] = schoolNames.get(i).getValue();
		}
		return names;
	}

	public static String getAdsDisplayStatus(Context mContext) {
		return getConfigValue(mContext, Constants.ADS_DISPLAY_STATUS);
	}

	/*----------------------------- SD card: Topschool_Images/<folder> -----------------------------*/

	static File getImagesFolder(String folderName) {
		// Path under the external storage root. folderName may contain '/' to nest, as the album
		// paths do.
		return new File(Environment.getExternalStorageDirectory().toString() + "/Topschool_Images/" + folderName);
	}

	static File getAlbumFolder(Context mContext, String userId, String albumName) {
		String userName = getUserNameFromUserid(mContext, userId);
		// STUDENT_IMAGES maps to the flat "<user name> Images" folder that saveImagesInSdCard
		// writes. Any other album lives under "<user name> Albums/<album>", as in
		// saveAlbumImagesInSDCard.
		if (Constants.STUDENT_IMAGES.equals(albumName))
			return getImagesFolder(userName + " Images");
		return getImagesFolder(userName + " Albums/" + albumName);
	}

	static File[] getImageFiles(File folder) {
		File[] files = folder.listFiles();
		// listFiles returns null for a missing folder or an I/O error. An empty array is returned
		// instead, so callers can loop without a null check.
		if (files == null)
			return new File[0];
		// Sorting by path gives a stable order, and the positions in getSDCardImagesUrl depend on
		// it.
		Arrays.sort(files);
		return files;
	}

	// saved as <name>.png, whether or not the name still has its download's extension
	static void saveImage(File folder, String imageName, Bitmap bitmap) {
		// mkdirs creates any missing parent folders. Its result is not checked, so a failure shows
		// up as the stream's exception, which is caught below.
		folder.mkdirs();
		// The regex strips one trailing lowercase .jpg, .jpeg or .png before .png is added. So
		// a.jpg becomes a.png, while a.JPG becomes a.JPG.png.
		try (FileOutputStream out = new FileOutputStream(new File(folder, imageName.replaceAll("\\.(jpg|jpeg|png)$", "") + ".png"))) {
			// PNG is lossless, so the encoder ignores the quality value 100.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Decodes every file in sorted order and skips any that BitmapFactory cannot decode, since it
	 * returns null for those. All bitmaps are held in memory at once.
	 */
	public static ArrayList<Bitmap> getFromSdcard(String folderName, String userId) {
		ArrayList<Bitmap> bitmapList = new ArrayList<Bitmap>();
		for (File file : getImageFiles(getImagesFolder(folderName))) {
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			if (bitmap != null)
				bitmapList.add(bitmap);
		}
		return bitmapList;
	}

	public static ArrayList<Bitmap> getAlbumImagesFromSdcard(String folderName, String userId) {
		return getFromSdcard(folderName, userId);
	}

	public static boolean compareSdcard(String albumName, String userId, Context mContext) {
		// True once the album folder exists, even if it holds no images.
		return getAlbumFolder(mContext, userId, albumName).exists();
	}

	// paths of the album's saved images, null where fewer than count are saved
	public static String[] getSDCardImagesUrl(Context mContext, String userId, int count, String albumName) {
		// The array length is always count. For example, count 5 with 3 files saved gives 3 paths
		// followed by 2 nulls, and files beyond count are ignored.
		String[] paths = new String[count];
		File[] files = getImageFiles(getAlbumFolder(mContext, userId, albumName));
		for (int i = 0; i < count && i < files.length; i++) {
			paths[i] = files[i].getAbsolutePath();
		}
		return paths;
	}

	public static void saveImagesInSdCard(Context mContext, ArrayList<GalleryNameBean> imageList, String userId) {
		// Writes into the same "<user name> Images" folder that getAlbumFolder picks for
		// STUDENT_IMAGES.
		File folder = getImagesFolder(getUserNameFromUserid(mContext, userId) + " Images");
		for (GalleryNameBean galleryBean : imageList) {
			saveImage(folder, galleryBean.getNameOfImage(), galleryBean.getImageBitmap());
		}
	}

	public static void saveAlbumImagesInSDCard(Context mContext, String userId, String albumName, ArrayList<GalleryNameBean> imageList) {
		// Builds the album path directly, so STUDENT_IMAGES passed here lands under Albums, unlike
		// saveAllImagesInSdCard.
		File folder = getImagesFolder(getUserNameFromUserid(mContext, userId) + " Albums/" + albumName);
		for (GalleryNameBean galleryBean : imageList) {
			saveImage(folder, galleryBean.getNameOfImage(), galleryBean.getImageBitmap());
		}
	}

	public static void saveAllImagesInSdCard(Context mContext, GalleryNameBean galleryBean, String userId, String albumName) {
		saveImage(getAlbumFolder(mContext, userId, albumName), galleryBean.getNameOfImage(), galleryBean.getImageBitmap());
	}

	public static void saveProfilePicInSDCard(Context mContext, Bitmap profilePic, String userId) {
		String userName = getUserNameFromUserid(mContext, userId);
		// The file name is the user name itself, so each save overwrites the previous picture,
		// stored as <user name>.png.
		saveImage(getImagesFolder(userName + " Profile Pic"), userName, profilePic);
	}

	public static void saveSchoolIconInSdCard(Context mContext, GalleryNameBean galleryBean, String userId) {
		// Slashes in the image name become underscores, so it stays one file name and does not
		// create subfolders.
		saveImage(getImagesFolder(getUserNameFromUserid(mContext, userId) + " School Icon"), galleryBean.getNameOfImage().replace("/", "_"), galleryBean.getImageBitmap());
	}

	/*----------------------------- dates and times -----------------------------*/

	// date in the first of the given formats that reads it, written as toFormat; the date itself if none reads it
	static String convertDate(String date, String toFormat, String... fromFormats) {
		// Each parse failure moves on to the next format. parse accepts trailing text after a
		// match, so the order matters when one format can read a prefix of another.
		for (String fromFormat : fromFormats) {
			try {
				// A new formatter is made per attempt, so no SimpleDateFormat is shared between
				// calls. Month names are read and written in the device locale.
				return new SimpleDateFormat(toFormat, Locale.getDefault()).format(new SimpleDateFormat(fromFormat, Locale.getDefault()).parse(date));
			} catch (Exception e) {
			}
		}
		return date;
	}

	static String formatNow(String format) {
		return new SimpleDateFormat(format, Locale.getDefault()).format(Calendar.getInstance().getTime());
	}

	public static String getCurruntDate() {
		return formatNow("dd-MM-yyyy");
	}

	public static String getCurruntTime() {
		return formatNow("hh:mm a");
	}

	public static String getFeedbackDateTime() {
		return formatNow(SERVER_DATE_TIME);
	}

	// server date-time or reminder "d-M-yyyy h:mm AM" -> "MMM d 'yy at hh:mm AM"
	public static String getDateAndTimeformat(String date) {
		// Tries the server format first. The last entry lets an already converted string come back
		// unchanged.
		return convertDate(date, NOTES_DATE_TIME, SERVER_DATE_TIME, REMINDER_DATE_TIME, NOTES_DATE_TIME);
	}

	public static String getNotesDateAndTimeformat(String date) {
		// Same target as getDateAndTimeformat, but the reminder format is tried first.
		return convertDate(date, NOTES_DATE_TIME, REMINDER_DATE_TIME, NOTES_DATE_TIME, SERVER_DATE_TIME);
	}

	public static String getShortDateTime(String date) {
		// The output has no year, so it cannot be turned back into a full date.
		return convertDate(date, "d MMM, hh:mm a", NOTES_DATE_TIME, SERVER_DATE_TIME, REMINDER_DATE_TIME);
	}

	// holiday date "d-MMM-yyyy" -> "dd-MM-yyyy"
	public static String getSimpleDate(String date) {
		return convertDate(date, "dd-MM-yyyy", "d-MMM-yyyy");
	}

	// month of a holiday row "userId_d-MMM-yyyy"
	public static String returnsMonthName(String userId, String holidayProperty) {
		// The "userId_" prefix is removed before parsing, and a string without it is parsed as it
		// is. The result is the full month name in the device locale.
		return convertDate(holidayProperty.replace(userId + "_", ""), "MMMM", "d-MMM-yyyy");
	}

	// server date "yyyy-MM-dd" -> "dd-MM-yyyy"
	public static String changeDateFormat(String date) {
		return convertDate(date, "dd-MM-yyyy", "yyyy-MM-dd");
	}

	public static String changeDateForFeedBack(String date) {
		// Input must be in the server format. Anything else is returned unchanged.
		return convertDate(date, "dd MMM yyyy, hh:mm a", SERVER_DATE_TIME);
	}

	// event start/end "yyyy-MM-dd HH:mm:ss" -> "dd-MM-yyyy" for getListBetweenDates
	public static String changeDateForCalender(String date) {
		return convertDate(date, "dd-MM-yyyy", SERVER_DATE_TIME);
	}

	/**
	 * Both bounds are inclusive, and each Date is local midnight of its day. Equal start and end
	 * give one entry. An end one day after the start gives two. A start after the end, or either
	 * string failing to parse, gives an empty list.
	 */
	public static ArrayList<Date> getListBetweenDates(String startDate, String endDate) {
		ArrayList<Date> dates = new ArrayList<Date>();
		try {
			SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
			Date end = format.parse(endDate);
			Calendar cal = Calendar.getInstance();
			cal.setTime(format.parse(startDate));
			while (!cal.getTime().after(end)) {
				dates.add(cal.getTime());
				// Calendar.add carries over month and year ends.
				cal.add(Calendar.DATE, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dates;
	}

	// calendar cell tag "d-MonthName-yyyy" -> that day at midnight
	public static Date selectedEventDate(String dateMonthYear) {
		try {
			// Returns null when the tag does not parse, so callers must check before using the
			// result.
			return new SimpleDateFormat("d-MMM-yyyy", Locale.getDefault()).parse(dateMonthYear);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// calendar cell tag "d-MonthName-yyyy" -> the date part of a reminder, "MMM d 'yy"
	public static String changeDateFormateOfReminder(String dateMonthYear) {
		return convertDate(dateMonthYear, "MMM d ''yy", "d-MMM-yyyy");
	}

	// date part of a reminder "MMM d 'yy" -> "dd-MM-yyyy" of the calendar cells
	public static String getConvertedDateForReminder(String date) {
		return convertDate(date, "dd-MM-yyyy", "MMM d ''yy");
	}

	// "d-M-yyyy" -> {d, M, yyyy}, "yyyy-MM-dd" -> {yyyy, MM, dd}
	public static String[] getDateSpecificArray(String date) {
		// No validation: input without '-' yields a one-element array.
		return date.split("-");
	}

	// "h:mm AM" or "h:mm:AM" -> {hour of day, minute}
	public static String[] getTimeSpecificArray(String time) {
		// Splits on runs of colons and spaces, so "1:05 PM" and "1:05:PM" both give {1, 05, PM}.
		String[] timeArray = time.trim().split("[: ]+");
		// Modulo 12 maps 12 to 0, then PM adds 12. So 12:30 AM gives 0, 12:30 PM gives 12, and
		// 1:05 PM gives 13.
		int hour = Integer.parseInt(timeArray[0]) % 12;
		// The input needs three parts. A bare "13:05" has no index 2 and throws here.
		if ("PM".equalsIgnoreCase(timeArray[2]))
			hour = hour + 12;
		// The minute is returned as its text, keeping any leading zero, such as "05".
		return new String[] { String.valueOf(hour), timeArray[1] };
	}

	public static String[] getTimeSplitArray(String time) {
		return getTimeSpecificArray(time);
	}

	// Calendar.DAY_OF_WEEK -> timetable tab (Monday 0 .. Saturday 5; Sunday shows Monday)
	public static int getCalenderDayOfWeek(int dayOfWeek) {
		if (dayOfWeek == Calendar.SUNDAY)
			return 0;
		// Calendar.MONDAY is 2, so Monday gives 0, Tuesday (3) gives 1 and Saturday (7) gives 5.
		return dayOfWeek - Calendar.MONDAY;
	}

	/*----------------------------- lists, analytics, misc -----------------------------*/

	// drawer items in the order of Main.displayScreen
	public static List<DrawerItem> getDefaultmenuList(Context mContext) {
		// Seventeen entries. Position matters: inserting one shifts the index of every entry after
		// it.
		List<DrawerItem> menuList = new ArrayList<DrawerItem>();
		menuList.add(new DrawerItem("Notifications", android.R.drawable.ic_dialog_email));
		menuList.add(new DrawerItem("Notes", android.R.drawable.ic_menu_edit));
		menuList.add(new DrawerItem(mContext.getString(R.string.fees_menu), android.R.drawable.ic_menu_agenda));
		menuList.add(new DrawerItem("Attendance", android.R.drawable.ic_menu_my_calendar));
		menuList.add(new DrawerItem(mContext.getString(R.string.holiday_menu), android.R.drawable.ic_menu_today));
		menuList.add(new DrawerItem(mContext.getString(R.string.timetable_menu), android.R.drawable.ic_menu_recent_history));
		menuList.add(new DrawerItem(mContext.getString(R.string.results), android.R.drawable.ic_menu_sort_by_size));
		menuList.add(new DrawerItem("Calendar", android.R.drawable.ic_menu_month));
		menuList.add(new DrawerItem("Settings", android.R.drawable.ic_menu_preferences));
		menuList.add(new DrawerItem("Logout", android.R.drawable.ic_lock_power_off));
		menuList.add(new DrawerItem("About Us", android.R.drawable.ic_menu_info_details));
		menuList.add(new DrawerItem("Help", android.R.drawable.ic_menu_help));
		menuList.add(new DrawerItem("App Help", android.R.drawable.ic_menu_search));
		menuList.add(new DrawerItem("Articles", android.R.drawable.ic_menu_view));
		menuList.add(new DrawerItem("Track School Bus", android.R.drawable.ic_menu_directions));
		menuList.add(new DrawerItem("About School", android.R.drawable.ic_dialog_info));
		menuList.add(new DrawerItem("Language", android.R.drawable.ic_menu_sort_alphabetically));
		return menuList;
	}

	// in the order SettingsMainScreen opens them
	public static ArrayList<String> getSettingsMenu(Context mContext) {
		ArrayList<String> settingsList = new ArrayList<String>();
		settingsList.add("Notification Settings");
		settingsList.add("Reminder Settings");
		return settingsList;
	}

	public static ArrayList<Integer> getDefaultHelpImages() {
		// Three help images, in display order.
		return new ArrayList<Integer>(Arrays.asList(R.drawable.help_image_1, R.drawable.help_image_2, R.drawable.help_image_3));
	}

	public static Animation getAnimation(Context mContext) {
		return AnimationUtils.loadAnimation(mContext, R.anim.anim_rotate);
	}

	public static void sendAnalytics(Context mContext, String screenName, String category, String action, String label) {
		// The cast requires the application object to be a TopSchoolAppContext. setScreenName
		// stays set on this shared tracker for later hits.
		Tracker tracker = ((TopSchoolAppContext) mContext.getApplicationContext()).getTracker(TopSchoolAppContext.TrackerName.APP_TRACKER);
		tracker.setScreenName(screenName);
		tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
	}

	// read notifications have isRead 0 (new ones come in with 1)
	public static void updateReadCountForNotification(Context mContext, ArrayList<NotificationBean> notificationList) {
		// Beans are changed in memory first, so the caller's list shows the read state too. The
		// whole list is then written, whatever each bean's previous flag was.
		for (NotificationBean notificationBean : notificationList) {
			notificationBean.setIsRead(0);
		}
		new NotificationDBHelper(mContext).updateAllUnreadNotificationDetails(notificationList);
	}
}
