/*
 * Stands in for the school's server, which cannot be had: the central API the app posts to
 * (<server_url>rest/index.php/user_list.json, {"fun_name": ..., ...} answered by {"result": ...}) and the
 * school sites (<host:port>/<key>.in/...) that serve the logo, avatars, images, attachments and the pages
 * the web-page activities open. Schools, accounts, students and their data come from stubs/school-data.json;
 * every answer is computed from that data and the request. What the app sends (feedback, logout, GCM ids)
 * is kept in memory only. OTPs are made per mobile number and printed (the SMS gateway is a host).
 */
package stubs.school;

import com.eldator.constants.Constants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class SchoolServer {

	/**
	 * handle matches any path ending in this, so the prefix before it does not matter.
	 */
	static final String API = "rest/index.php/user_list.json";
	static final String[] PAGES = { Constants.ABOUT_SCHOOL_PAGE, Constants.APP_HELP_PAGE, Constants.ARTICLES_PAGE,
			Constants.ATTENDANCE_PAGE, Constants.CALENDAR_PAGE, Constants.CLASS_TEST_PAGE, Constants.DOC_REPO_PAGE,
			Constants.GALLERY_PAGE, Constants.GPS_PAGE, Constants.MARKET_PLACE_PAGE };
	// the colours of the other images' placeholders, picked by name
	static final int[] COLOURS = { 0x43a047, 0x8e24aa, 0xf4511e, 0x00897b, 0x3949ab, 0xc0ca33 };

	/**
	 * All of this state is guarded by the class lock. The synchronized static methods and handle's
	 * synchronized block all take it.
	 */
	static HttpServer server;
	static JSONObject data;
	/**
	 * Kept across stop() and start(). Only data is read again on start.
	 */
	static final Map<String, String> otps = new HashMap<>();
	static final Map<String, String> gcmIds = new HashMap<>();
	/**
	 * Feedback ids count up from here, so the first one sent is "80001".
	 */
	static int lastId = 80000;

	public static void main(String[] args) throws Exception {
		// 8642 is the default port when no argument is given.
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8642);
		System.out.println("School server listening on 127.0.0.1:" + server.getAddress().getPort());
	}

	/** starts the server on the port (8642 is the port of the server_url setting) */
	public static synchronized void start(int port) throws Exception {
		// A second start is ignored, even with another port.
		if (server != null)
			return;
		// The school.data system property points at another data file. Changes made through the
		// API live only in this in-memory copy.
		data = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("school.data", "stubs/school-data.json"))), "UTF-8"));
		// Bound to the loopback address only. A backlog of 0 means the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", SchoolServer::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	/**
	 * stop(0) closes at once without waiting for exchanges in progress.
	 */
	public static synchronized void stop() {
		if (server != null)
			server.stop(0);
		server = null;
	}

	/** the OTP last made for the mobile number (what the SMS would have carried) */
	public static synchronized String otp(String mobile) {
		return otps.get(mobile);
	}

	/** the GCM id the app last gave for the student, null after logout */
	public static synchronized String gcmId(String userId) {
		return gcmIds.get(userId);
	}

	// the placeholder of the logo, an avatar or another image: a solid square of its kind's size and colour
	static byte[] png(String name) throws IOException {
		// The size and colour depend only on the name, so one name always gets the same picture.
		// floorMod keeps a negative hashCode in range: a hash of -7 gives 5, not -1. The bytes are
		// PNG even for logo.jpg.
		boolean logo = name.equals("logo.jpg"), avatar = name.startsWith("avatar");
		int size = logo ? 48 : avatar ? 40 : 96;
		int[] pixels = new int[size * size];
		Arrays.fill(pixels, logo ? 0xffb300 : avatar ? 0xec407a : COLOURS[Math.floorMod(name.hashCode(), COLOURS.length)]);
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, size, size, pixels, 0, size);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	static void handle(HttpExchange exchange) {
		try {
			// The Host header is echoed back into every URL the server builds, so links point at
			// whatever address the app used.
			String path = exchange.getRequestURI().getPath(), host = exchange.getRequestHeaders().getFirst("Host");
			// The body is read before taking the lock, so a slow client does not hold up other
			// requests.
			String request = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
			byte[] body = null;
			String type = "text/html; charset=utf-8";
			synchronized (SchoolServer.class) {
				if (path.endsWith(API)) {
					// answer may give an array, an object or a string. Words like "null" and
					// "false" go out as JSON strings inside "result", not as JSON null.
					body = new JSONObject().put("result", answer(new JSONObject(request), host)).toString().getBytes("UTF-8");
					type = "application/json";
				} else {
					// A leading "/" makes parts[0] empty, so parts[1] is the "<key>.in" segment.
					// The path "/" alone splits to no parts.
					String[] parts = path.split("/");
					String name = parts.length == 0 ? "" : parts[parts.length - 1], query = exchange.getRequestURI().getQuery();
					JSONObject school = null, student = null;
					for (JSONObject s : list(data, "schools"))
						if (parts.length > 1 && parts[1].equals(s.getString("key") + ".in"))
							school = s;
					// A user_id that is the first query parameter overrides the school from the
					// path. Everything after "user_id=" is taken as the id.
					if (query != null && query.startsWith("user_id=") && (student = student(URLDecoder.decode(query.substring(8), "UTF-8"))) != null)
						school = schoolOf(student);
					// Page names are matched against the text before "?" in each page constant.
					// The articles and help pages are served even without a school.
					for (String page : PAGES)
						if (page.startsWith(name + "?") && (school != null || page.equals(Constants.ARTICLES_PAGE) || page.equals(Constants.APP_HELP_PAGE)))
							body = page(page, school, student, host).getBytes("UTF-8");
					// The ids are split on '-', so an id containing '-' breaks the pair.
					if ((name.equals("f") || name.equals("wf")) && school != null && query != null && query.startsWith("db=")) { // db: base64 of "<academic year id>-<user id>"
						String[] db = new String(Base64.getDecoder().decode(query.substring(3)), "UTF-8").split("-");
						// == works because schoolOf returns the very object held in data. A
						// student of another school gets a 404.
						if ((student = student(db[1])) != null && schoolOf(student) == school)
							body = (name.equals("f") ? fees(school, student, db[0], host) : packages(school, student, db[0])).getBytes("UTF-8");
					}
					// Any name quoted anywhere in the school's JSON is served, such as image,
					// avatar and document file names. A non-image gets a one-line text body.
					if (body == null && school != null && (name.equals("logo.jpg") || school.toString().contains("\"" + name + "\""))) {
						boolean image = name.matches(".*\\.(jpg|jpeg|png|gif)");
						body = image ? png(name) : (name + " of " + school.getString("name") + "\n").getBytes("UTF-8");
						type = image ? "image/png" : "application/octet-stream";
					}
				}
			}
			exchange.getResponseHeaders().set("Content-Type", type);
			// A length of -1 sends no body, which the 404 relies on.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null)
				exchange.getResponseBody().write(body);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				// This throws once headers were already sent, which is why it is swallowed.
				exchange.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		}
		// Always closed, on success or failure.
		exchange.close();
	}

	/**
	 * The first switch holds the functions that need no known student. Every other function needs
	 * a u_id of a known student, else it answers "null". An unknown fun_name throws and becomes a
	 * 500.
	 */
	static Object answer(JSONObject q, String host) throws Exception {
		String fun = q.getString("fun_name");
		JSONObject st = student(q.optString("u_id")), school = st == null ? null : schoolOf(st), result = new JSONObject();
		JSONObject account = st == null ? null : accountOf(st);
		switch (fun) {
		case Constants.SCHOOL_LIST_FUN: {
			JSONArray schools = new JSONArray();
			for (JSONObject s : list(data, "schools"))
				schools.put(new JSONObject().put("id", s.getString("id")).put("name", s.getString("name")));
			return schools;
		}
		case Constants.LOGIN_FUNCTION_NAME:
			// An unknown school name gives an empty list, so the answer is "null". The username is
			// matched ignoring case, the password exactly.
			for (JSONObject a : list(schoolNamed(q.optString("school_name")), "accounts"))
				for (JSONObject s : list(a, "students"))
					if (s.getString("user").equalsIgnoreCase(q.optString("username")) && s.getString("password").equals(q.optString("password"))) {
						// The gcm_id is stored as "" when the request has none.
						gcmIds.put(s.getString("id"), q.optString("gcm_id"));
						school = schoolOf(s);
						return result.put("user_id", s.getString("id")).put("school_id", school.getString("id")).put("url_key", host + "/" + school.getString("key") + ".in");
					}
			return "null";
		case Constants.LOGIN_USER_BY_OTP:
			school = schoolNamed(q.optString("school_name"));
			account = accountWithMobile(school, q.optString("mobile"));
			if (account == null)
				return "false";
			if (account.getBoolean("blocked"))
				return "block";
			// A new 4-digit code replaces the last one for that mobile. For example, 42 becomes
			// "0042".
			otps.put(account.getString("mobile"), String.format("%04d", new Random().nextInt(10000)));
			System.out.println("OTP for " + account.getString("mobile") + ": " + otps.get(account.getString("mobile")));
			return result.put("school_id", school.getString("id")).put("school_name", school.getString("name"));
		case Constants.VARIFY_USER_BY_OTP: {
			school = schoolNamed(q.optString("school_name"));
			account = accountWithMobile(school, q.optString("mobile"));
			if (account == null || !q.optString("otp").equals(otps.get(account.getString("mobile"))))
				return "false";
			// A code works once. Wrong tries leave it in place.
			otps.remove(account.getString("mobile"));
			JSONArray users = new JSONArray();
			for (JSONObject s : list(account, "students")) {
				gcmIds.put(s.getString("id"), q.optString("gcm_id"));
				users.put(new JSONObject().put("id", s.getString("id")).put("user_name", s.getString("user")));
			}
			result.put("records", new JSONObject().put("url_key", host + "/" + school.getString("key") + ".in").put("school_id", school.getString("id")));
			return result.put("userDetails", users);
		}
		case "CheckIfUserIsBlocked":
			return String.valueOf(account != null && account.getBoolean("blocked"));
		}
		if (st == null)
			return "null";
		// A class_div missing from the school's classes throws here, so every function below ends
		// in a 500.
		String id = st.getString("id"), acad = school.getString("current_year");
		JSONObject classDiv = school.getJSONObject("classes").getJSONObject(st.getString("class_div"));
		switch (fun) {
		case Constants.SEND_LOGIN_DETAILS_FUN:
			return st.getString("user").equalsIgnoreCase(q.optString("username")) ? result.put("acad_id", acad) : "null";
		case Constants.LOGOUT_FUN:
			gcmIds.remove(id);
			return "true";
		case Constants.MENU_STUDENT_DETAILS:
		case Constants.MENU_STUDENT_ACADEMIC_YEAR_DETAILS:
			for (JSONObject year : list(school, "academic_years"))
				if (year.getString("id").equals(acad))
					result.put("academics", year.getString("label"));
			return result.put("id", id).put("first_name", st.getString("first")).put("last_name", st.getString("last"))
					.put("class", classDiv.getString("name")).put("div", classDiv.getString("div")).put("mobile", account.getString("mobile"))
					.put("avatar", st.getString("avatar")).put("gender", st.getString("gender")).put("class_div_id", st.getString("class_div")).put("acad_id", acad);
		case "5": {
			JSONArray teachers = new JSONArray();
			for (JSONObject t : list(school, "teachers"))
				teachers.put(new JSONObject().put("id", t.getString("id")).put("name", t.getString("name"))
						.put("class_teacher", st.getString("class_div").equals(t.optString("class_div")) ? "1" : "0"));
			return result.put("holidays", school.getJSONArray("holidays")).put("albums", school.getJSONArray("albums")).put("images", st.getJSONArray("images"))
					.put("academic_years", school.getJSONArray("academic_years")).put("acad_id", acad).put("class_div_id", st.getString("class_div"))
					.put("gender", st.getString("gender")).put("teachers", teachers);
		}
		case Constants.FEES_FUNCTION_NAME: {
			// paid is the raw receipts of the year. Each package's paid and due are summed per
			// category. For example, an amount of "5000" with receipts of 2000 and 1500 gives paid
			// 3500.0 and due 1500.0.
			JSONArray packages = new JSONArray(), paid = st.getJSONObject("paid").optJSONArray(q.optString("acad_id"));
			for (JSONObject p : list(st.getJSONObject("fees"), q.optString("acad_id"))) {
				float paidAmount = 0;
				for (JSONObject receipt : list(st.getJSONObject("paid"), q.optString("acad_id")))
					if (receipt.getString("category").equals(p.getString("category")))
						paidAmount += Float.parseFloat(receipt.getString("amount"));
				// The package is copied first, so the stored fees are not changed.
				packages.put(new JSONObject(p.toString()).put("paid", paidAmount).put("due_amount", Float.parseFloat(p.getString("amount")) - paidAmount));
			}
			return result.put("packages", packages).put("paid", paid == null ? new JSONArray() : paid).put("academic_years", school.getJSONArray("academic_years"));
		}
		case Constants.ATTENDENCE_FUNCTION_NAME:
		case Constants.ATTENDENCE_DETAILS_FUN: {
			JSONArray months = new JSONArray();
			for (Map.Entry<String, int[]> month : attendance(school, st, q.optString("from_date"), q.optString("to_date")).entrySet())
				months.put(new JSONObject().put("month", month.getKey()).put("total", month.getValue()[0]).put("absent", month.getValue()[1])
						.put("present", month.getValue()[0] - month.getValue()[1]));
			return months;
		}
		case Constants.TIME_TABLE_FUNCTION:
			return classDiv.getJSONObject("timetable");
		case Constants.FEEDBACK_DETAILS_FUN: {
			JSONArray teachers = new JSONArray();
			for (JSONObject t : list(school, "teachers"))
				teachers.put(new JSONObject().put("id", t.getString("id")).put("name", t.getString("name")));
			return result.put("feedback", st.getJSONArray("feedback")).put("teachers", teachers);
		}
		case Constants.SEND_FEEDBACK_FUN: {
			String newId = String.valueOf(++lastId);
			// Appended to the stored student, so later feedback requests see it until restart.
			// unescapeJava turns escapes such as \n into real characters.
			st.getJSONArray("feedback").put(new JSONObject().put("id", newId).put("from", id).put("to", q.optString("to")).put("subject", q.optString("subject"))
					.put("msg", StringEscapeUtils.unescapeJava(q.optString("message"))).put("date", q.optString("date")).put("reply", q.optString("reply")).put("reply_to", q.optString("reply_to")));
			return newId;
		}
		case Constants.GET_CLASSTEST_DETAILS:
			return st.getJSONArray("tests");
		case Constants.RESULT_FUNCTION:
		case Constants.EXAM_DETAILS_BY_CLASS_FUN: {
			JSONArray exams = new JSONArray();
			for (JSONObject exam : list(school, "exams"))
				if (exam.getString("class_div").equals(st.getString("class_div")) && exam.getString("category").equals("Scholastic"))
					exams.put(new JSONObject().put("id", exam.getString("id")).put("name", exam.getString("name")));
			return exams;
		}
		case Constants.RESULT_PUBLISH_FUN: {
			// With no matching exams the answer is "0". Otherwise it is "1" only when every
			// matching exam is published.
			boolean published = !exams(school, st, q).isEmpty();
			for (JSONObject exam : exams(school, st, q))
				published &= exam.getBoolean("published");
			return published ? "1" : "0";
		}
		case Constants.SCHOLASTIC_REPORT_FUN:
		case Constants.CO_SCHOLASTIC_REPORT_FUN:
		case Constants.RESULT_DETAILS_FUN: {
			StringBuilder html = new StringBuilder("<html><body><h3>" + st.getString("first") + " " + st.getString("last") + ", class "
					+ classDiv.getString("name") + "-" + classDiv.getString("div") + "</h3>");
			for (JSONObject exam : exams(school, st, q)) {
				html.append("<h4>").append(exam.getString("name")).append("</h4><table border='1'>");
				JSONObject marks = st.getJSONObject("marks").optJSONObject(exam.getString("id"));
				// When the exam has no marks, an empty iterator keeps the null marks from being
				// read.
				for (Iterator<?> it = marks == null ? new JSONObject().keys() : marks.keys(); it.hasNext();) {
					String subject = (String) it.next();
					html.append("<tr><td>").append(subject).append("</td><td>").append(marks.getString(subject)).append("</td></tr>");
				}
				html.append("</table>");
			}
			return html.append("</body></html>").toString();
		}
		case Constants.CALENDER_FUNCTION: {
			// Copied so that the cal_id added to each event does not change the stored calendars.
			JSONArray calendars = new JSONArray(school.getJSONArray("calendars").toString());
			for (JSONObject calendar : list(calendars))
				for (JSONObject event : list(calendar, "events"))
					event.put("cal_id", calendar.getString("id"));
			return calendars;
		}
		case Constants.TRACK_BUS_FUN:
			return st.optJSONObject("bus") == null ? "null" : st.getJSONObject("bus").getString("task");
		case Constants.YOUTUBE_CHANNELS_FUN:
			return school.getJSONObject("classes").getJSONObject(st.getString("class_div")).optJSONArray("channels");
		case Constants.WEBSITE_LINK_FUN:
			// The student id is appended straight after the page constant.
			return "http://" + host + "/" + school.getString("key") + ".in/" + Constants.ABOUT_SCHOOL_PAGE + id;
		case Constants.NOTIFICATIONS_FUN: {
			JSONArray notifications = new JSONArray();
			for (JSONObject n : list(school, "notifications"))
				if (n.getString("to").equals("all") || n.getString("to").equals(id) || n.getString("to").equals(st.getString("class_div")))
					notifications.put(n);
			return notifications;
		}
		case Constants.GALLERY_IMAGES_FUN:
		case Constants.NEW_GALLERY_IMAGES_FUN:
		case Constants.ALBUM_IMAGES_FUN: {
			JSONArray images = st.getJSONArray("images"), page = new JSONArray();
			// Only ALBUM_IMAGES_FUN with a matching album_id switches to the album. Otherwise the
			// student's images are used.
			for (JSONObject album : list(school, "albums"))
				if (fun.equals(Constants.ALBUM_IMAGES_FUN) && album.getString("id").equals(q.optString("album_id")))
					images = album.getJSONArray("images");
			// The gallery uses fixed pages, so with a limit of 10, page_no 2 gives images 20 to
			// 29. Other functions take start and limit as sent, and a missing limit gives an empty
			// page.
			int limit = fun.equals(Constants.GALLERY_IMAGES_FUN) ? Integer.parseInt(Constants.GALLERY_IMAGES_LIMIT) : q.optInt("limit");
			int start = fun.equals(Constants.GALLERY_IMAGES_FUN) ? q.optInt("page_no") * limit : q.optInt("start");
			for (int i = start; i < images.length() && i < start + limit; i++)
				page.put(images.getString(i));
			return page;
		}
		}
		throw new IllegalArgumentException("unknown fun_name " + fun);
	}

	/** the exams a result request is about: one exam (Examwise), or a term's exams of the category (Termwise; the annual id takes all terms) */
	static List<JSONObject> exams(JSONObject school, JSONObject st, JSONObject q) throws Exception {
		List<JSONObject> exams = new ArrayList<>();
		String category = q.optString("category").toUpperCase(Locale.US).startsWith("CO") ? "CO_SCHOLASTIC" : "Scholastic", examId = q.optString("exam_id");
		for (JSONObject exam : list(school, "exams"))
			if (exam.getString("class_div").equals(st.getString("class_div")) && ("Examwise".equals(q.optString("report_type"))
					? exam.getString("id").equals(examId)
					: exam.getString("category").equals(category) && (exam.getString("term").equals(examId) || Constants.SCHOLASTIC_ANNUAL_ID.equals(examId))))
				exams.add(exam);
		return exams;
	}

	/** month label -> {school days, days absent} between the dates (d-M-yyyy; default: the academic year's start to today) */
	static Map<String, int[]> attendance(JSONObject school, JSONObject st, String from, String to) throws Exception {
		SimpleDateFormat day = new SimpleDateFormat("d-M-yyyy", Locale.US), iso = new SimpleDateFormat("yyyy-MM-dd", Locale.US),
				holiday = new SimpleDateFormat("d-MMM-yyyy", Locale.US);
		Map<String, int[]> months = new LinkedHashMap<>();
		Calendar c = Calendar.getInstance();
		for (JSONObject year : list(school, "academic_years"))
			if (from.isEmpty() && year.getString("id").equals(school.getString("current_year")))
				from = day.format(iso.parse(year.getString("start")));
		Date end = to.isEmpty() ? new Date() : day.parse(to);
		for (c.setTime(day.parse(from)); !c.getTime().after(end); c.add(Calendar.DATE, 1)) {
			String date = iso.format(c.getTime());
			// Sundays and holidays are not school days. Holidays are matched as quoted
			// "d-MMM-yyyy" text anywhere in the holidays JSON, and absences as quoted ISO dates.
			if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY || school.getJSONArray("holidays").toString().contains("\"" + holiday.format(c.getTime()) + "\""))
				continue;
			int[] month = months.computeIfAbsent(new SimpleDateFormat("MMM yyyy", Locale.US).format(c.getTime()), k -> new int[2]);
			month[0]++;
			if (st.getJSONArray("absent").toString().contains("\"" + date + "\""))
				month[1]++;
		}
		return months;
	}

	static String page(String page, JSONObject school, JSONObject st, String host) throws Exception {
		StringBuilder html = new StringBuilder("<html><head><meta name='viewport' content='width=device-width'></head><body>");
		String site = school == null ? "" : "http://" + host + "/" + school.getString("key") + ".in/";
		// With no school, site is "" and image links become relative.
		if (school != null)
			html.append("<h2>").append(school.getString("name")).append("</h2>");
		if (page.equals(Constants.ABOUT_SCHOOL_PAGE))
			html.append("<p>").append(school.getString("about")).append("</p><p>Principal: ").append(school.getString("principal")).append("<br>")
					.append(school.getString("address")).append("<br>Phone: ").append(school.getString("phone")).append("<br>E-mail: ").append(school.getString("email")).append("</p>");
		else if (page.equals(Constants.APP_HELP_PAGE)) {
			html.append("<h3>Help</h3><ul>");
			for (int i = 0; i < data.getJSONArray("help").length(); i++)
				html.append("<li>").append(data.getJSONArray("help").getString(i)).append("</li>");
			html.append("</ul>");
			if (school != null)
				html.append("<p>Questions: ").append(school.getString("phone")).append(", ").append(school.getString("email")).append("</p>");
		} else if (page.equals(Constants.ARTICLES_PAGE)) {
			for (JSONObject s : list(data, "schools"))
				if (school == null || s == school)
					for (JSONObject a : list(s, "articles"))
						html.append("<h3>").append(a.getString("title")).append("</h3><p><i>").append(a.getString("author")).append(", ").append(a.getString("date"))
								.append("</i></p><p>").append(a.getString("text")).append("</p>");
		} else if (st == null)
			html.append("<p>No student selected.</p>");
		else if (page.equals(Constants.ATTENDANCE_PAGE)) {
			html.append("<h3>Attendance of ").append(st.getString("first")).append("</h3><table border='1'><tr><th>Month</th><th>Days</th><th>Present</th><th>Absent</th></tr>");
			for (Map.Entry<String, int[]> m : attendance(school, st, "", "").entrySet())
				html.append("<tr><td>").append(m.getKey()).append("</td><td>").append(m.getValue()[0]).append("</td><td>").append(m.getValue()[0] - m.getValue()[1])
						.append("</td><td>").append(m.getValue()[1]).append("</td></tr>");
			html.append("</table><p>Absent on: ").append(st.getJSONArray("absent").join(", ").replace("\"", "")).append("</p>");
		} else if (page.equals(Constants.CALENDAR_PAGE)) {
			for (JSONObject cal : list(school, "calendars")) {
				html.append("<h3 style='color:#").append(cal.getString("color")).append("'>").append(cal.getString("title")).append("</h3><ul>");
				for (JSONObject e : list(cal, "events"))
					html.append("<li>").append(e.getString("start_time")).append(": ").append(e.getString("title")).append(" - ").append(e.getString("descr")).append("</li>");
				html.append("</ul>");
			}
		} else if (page.equals(Constants.CLASS_TEST_PAGE)) {
			html.append("<h3>Class tests of ").append(st.getString("first")).append("</h3><table border='1'>");
			for (JSONObject t : list(st, "tests"))
				html.append("<tr><td>").append(t.getString("date")).append("</td><td>").append(t.getString("name")).append("</td><td>").append(t.getString("subject"))
						.append("</td><td>").append("1".equals(t.getString("published")) ? t.getString("obtained") + "/" + t.getString("total") : "not published").append("</td></tr>");
			html.append("</table>");
		} else if (page.equals(Constants.DOC_REPO_PAGE)) {
			html.append("<h3>Documents</h3><ul>");
			for (JSONObject d : list(school, "documents"))
				html.append("<li><a href='").append(site).append(d.getString("file")).append("'>").append(d.getString("title")).append("</a></li>");
			html.append("</ul>");
		} else if (page.equals(Constants.GALLERY_PAGE)) {
			for (JSONObject album : list(school, "albums")) {
				html.append("<h3>").append(album.getString("name")).append(" (").append(album.getString("date")).append(")</h3>");
				for (int i = 0; i < album.getJSONArray("images").length(); i++)
					html.append("<img width='96' src='").append(site).append(album.getJSONArray("images").getString(i)).append("'>");
			}
			html.append("<h3>").append(st.getString("first")).append("'s images</h3>");
			for (int i = 0; i < st.getJSONArray("images").length(); i++)
				html.append("<img width='96' src='").append(site).append(st.getJSONArray("images").getString(i)).append("'>");
		} else if (page.equals(Constants.GPS_PAGE))
			html.append(st.optJSONObject("bus") == null ? "<p>" + st.getString("first") + " does not use the school bus.</p>"
					: "<h3>" + st.getJSONObject("bus").getString("route") + "</h3><p>Driver: " + st.getJSONObject("bus").getString("driver") + "</p>");
		else if (page.equals(Constants.MARKET_PLACE_PAGE)) {
			html.append("<h3>Market place</h3><table border='1'>");
			for (JSONObject m : list(school, "market"))
				html.append("<tr><td>").append(m.getString("item")).append("</td><td>Rs. ").append(m.getString("price")).append("</td></tr>");
			html.append("</table>");
		}
		return html.append("</body></html>").toString();
	}

	/** the online fees page (DashBoard's "Pay Fees Online"): the student's fees of the academic year with what is paid and due */
	static String fees(JSONObject school, JSONObject st, String acad, String host) throws Exception {
		StringBuilder html = new StringBuilder("<html><body><h2>" + school.getString("name") + "</h2><h3>Fees of " + st.getString("first")
				+ "</h3><table border='1'><tr><th>Fee</th><th>Amount</th><th>Paid</th><th>Due</th></tr>");
		// Reuses the API's fees answer, so this page always agrees with what the app shows.
		JSONObject fees = (JSONObject) answer(new JSONObject().put("fun_name", Constants.FEES_FUNCTION_NAME).put("u_id", st.getString("id")).put("acad_id", acad), host);
		for (JSONObject p : list(fees, "packages"))
			html.append("<tr><td>").append(p.getString("category")).append("</td><td>").append(p.getString("amount")).append("</td><td>").append(p.get("paid"))
					.append("</td><td>").append(p.get("due_amount")).append("</td></tr>");
		return html.append("</table></body></html>").toString();
	}

	/** the assigned fees package page (the fees screen's middle tab): the student's fee packages of the academic year */
	static String packages(JSONObject school, JSONObject st, String acad) throws Exception {
		StringBuilder html = new StringBuilder("<html><body><h2>" + school.getString("name") + "</h2><h3>Fees package of " + st.getString("first")
				+ "</h3><table border='1'><tr><th>Category</th><th>Type</th><th>Amount</th><th>Due date</th></tr>");
		for (JSONObject p : list(st.getJSONObject("fees"), acad))
			html.append("<tr><td>").append(p.getString("category")).append("</td><td>").append(p.getString("type")).append("</td><td>").append(p.getString("amount"))
					.append("</td><td>").append(p.getString("due")).append("</td></tr>");
		return html.append("</table></body></html>").toString();
	}

	/**
	 * A null parent or a missing key gives an empty list. An element that is not an object throws.
	 */
	static List<JSONObject> list(JSONObject parent, String key) throws Exception {
		return list(parent == null ? null : parent.optJSONArray(key));
	}

	static List<JSONObject> list(JSONArray array) throws Exception {
		List<JSONObject> list = new ArrayList<>();
		for (int i = 0; array != null && i < array.length(); i++)
			list.add(array.getJSONObject(i));
		return list;
	}

	/**
	 * The first school whose name matches, ignoring case, after trimming the given name. Otherwise
	 * null.
	 */
	static JSONObject schoolNamed(String name) throws Exception {
		for (JSONObject school : list(data, "schools"))
			if (school.getString("name").equalsIgnoreCase(name.trim()))
				return school;
		return null;
	}

	/**
	 * Only the given mobile is trimmed. The stored mobile must match it exactly.
	 */
	static JSONObject accountWithMobile(JSONObject school, String mobile) throws Exception {
		for (JSONObject account : list(school, "accounts"))
			if (account.getString("mobile").equals(mobile.trim()))
				return account;
		return null;
	}

	/**
	 * Searches every school, so ids must be unique across schools. The first match wins.
	 */
	static JSONObject student(String userId) throws Exception {
		for (JSONObject school : list(data, "schools"))
			for (JSONObject account : list(school, "accounts"))
				for (JSONObject st : list(account, "students"))
					if (st.getString("id").equals(userId))
						return st;
		return null;
	}

	/**
	 * contains relies on JSONObject's equals, which org.json leaves as identity. A copy of a
	 * student is never found.
	 */
	static JSONObject accountOf(JSONObject student) throws Exception {
		for (JSONObject school : list(data, "schools"))
			for (JSONObject account : list(school, "accounts"))
				if (list(account, "students").contains(student))
					return account;
		return null;
	}

	static JSONObject schoolOf(JSONObject student) throws Exception {
		for (JSONObject school : list(data, "schools"))
			for (JSONObject account : list(school, "accounts"))
				if (list(account, "students").contains(student))
					return school;
		return null;
	}
}
