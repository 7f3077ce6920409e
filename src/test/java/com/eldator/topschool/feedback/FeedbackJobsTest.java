/*
 * Drives the dashboard's feedback, live-stream and video-channel tiles through Robolectric, using
 * a logged-in student's Main activity that is rebuilt before each test. Each test clicks a tile,
 * then idles the main looper or waits with Session.await. It reads list rows by inflating every
 * adapter view and collecting the text of one view id. The feedback tests delete the locally
 * stored feedback and go back to the dashboard before reopening, so the second listing has to come
 * from the server rather than the local store. The server stub is stopped once after all tests of
 * the class have run.
 */
package com.eldator.topschool.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import com.eldator.topschool.Main;
import com.eldator.topschool.Network;
import com.eldator.topschool.R;
import com.eldator.topschool.Session;
import com.eldator.topschool.articles.YoutubeClasswiseChannelsList;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.live_stream.LiveVideoStream;
import com.eldator.topschool.live_stream.Live_Streaming_SplashScreen;
import com.eldator.topschool.menu.FeedbackScreen;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.school.SchoolServer;

import static com.eldator.topschool.Session.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback (new thread, reply), live stream with its address setting, and the YouTube channels, from the dashboard of a logged-in student. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobsTest {

	/**
	 * Id returned by Session.login; passed to Main as the USER_ID extra and used to delete that
	 * user's stored feedback.
	 */
	String userId;
	Main main;

	@Before
	public void login() throws Exception {
		userId = Session.login("AARAV", "aarav123", "Greenwood High School");
		// Main gets the USER_ID extra it would get after a login, and setup takes it through
		// create, start and resume.
		main = Robolectric.buildActivity(Main.class, new Intent(RuntimeEnvironment.getApplication(), Main.class).putExtra("USER_ID", userId)).setup().get();
		// Consumes the activity Main starts during setup, so later getNextStartedActivity calls
		// see only what the test itself triggers.
		shadowOf(main).getNextStartedActivity();
	}

	@AfterClass
	public static void freshServerForOthers() {
		SchoolServer.stop(); // drops the feedback sent here
	}

	@Test
	public void newThreadsToAdminAndTeacherAreKeptAndListed() throws Exception {
		ListView threads = openFeedback();
		assertEquals(List.of("To: Anita Rao"), texts(threads, R.id.feedback_to_title)); // the server's thread, fetched as none is stored
		main.findViewById(R.id.new_item_button).performClick();
		// The new-feedback form is shown through the fragment manager, so the looper is idled
		// before its send button is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.feedback_send_button).performClick(); // nothing chosen
		assertEquals("Plese Enter Corret Details", toast());
		send("Admin", "Web Site", "The results page does not open.");
		main.findViewById(R.id.new_item_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		send("Class Teacher - Anita Rao", "Other", "Aarav will be absent on Monday.");

		new FeedbackDBHelper(main).deleteFeedback(userId); // what is shown again now comes from the replacement
		back();
		threads = openFeedback();
		// The server's thread comes first, and the two new threads follow in the order they were
		// sent.
		assertEquals(List.of("To: Anita Rao", "To: Admin", "To: Anita Rao"), texts(threads, R.id.feedback_to_title));
		// The subject chosen as Web Site is listed as Website, so the list shows the stored
		// subject rather than the spinner's label.
		assertEquals(List.of("Subject: School", "Subject: Website", "Subject: Other"), texts(threads, R.id.feedback_subject_title));
	}

	@Test
	public void replyInConversationIsSentAndShown() throws Exception {
		FeedbackCommClass conversation = conversation();
		ListView messages = (ListView) conversation.findViewById(R.id.feedback_conversation_listview);
		// Row count before the reply; the new message is expected at exactly this index, appended
		// after the existing rows.
		int before = messages.getCount();
		assertTrue(texts(messages, R.id.feedback_subthread_message).containsAll(List.of("Could we get the syllabus for the half yearly exams?",
				"It is on the notice board and will be sent as a circular.")));
		conversation.findViewById(R.id.send_feedback_button).performClick(); // empty reply: nothing is sent
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before, messages.getCount());
		((EditText) conversation.findViewById(R.id.send_feedback_edittext)).setText("She wrote \"cloudy\", -12°C");
		// The reply holds quotes, a minus sign and a degree sign, so every later check proves
		// these survive the send and the fetch unchanged.
		conversation.findViewById(R.id.send_feedback_button).performClick();
		// Waits until the list has exactly one row more than before.
		Session.await(() -> messages.getCount() == before + 1);
		assertEquals("She wrote \"cloudy\", -12°C", texts(messages, R.id.feedback_subthread_message).get(before));
		// The new row is labelled as coming from the parent.
		assertEquals("parent", texts(messages, R.id.feedback_subthread_details_title_from_to).get(before));
		// A successful send empties the input field.
		assertEquals("", ((EditText) conversation.findViewById(R.id.send_feedback_edittext)).getText().toString());

		new FeedbackDBHelper(main).deleteFeedback(userId); // fetched again from the replacement, still as typed
		back();
		// Reopens the list and its first thread, which must now be fetched again because the local
		// store was emptied.
		ListView fetched = (ListView) conversation().findViewById(R.id.feedback_conversation_listview);
		assertEquals("She wrote \"cloudy\", -12°C", texts(fetched, R.id.feedback_subthread_message).get(before));
	}

	@Test
	public void liveStreamPlaysTheSavedAddress() throws Exception {
		// liveStream() yields null when LiveVideoStream finished during its own setup.
		assertNull(liveStream()); // no address saved yet
		assertEquals("Set the live streaming address in Settings", ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.settings_details_Layout).performClick();
		// The settings screen opens inside Main, and the wait ends once its address field is in
		// the view tree.
		Session.await(() -> main.findViewById(R.id.liveStreaming_url_EditText) != null);
		((EditText) main.findViewById(R.id.liveStreaming_url_EditText)).setText("rtsp://127.0.0.1:8554/class5");
		main.findViewById(R.id.setting_submit_button).performClick();
		assertEquals("Setting Saved Succesfully", ShadowToast.getTextOfLatestToast());
		back();
		// The URI handed to the VideoView is exactly the address saved in settings.
		assertEquals("rtsp://127.0.0.1:8554/class5", shadowOf(liveStream()).getVideoURIString());
	}

	@Test
	public void youtubeChannelsOfTheClass() throws Exception {
		// With the offline flag set, the tile only shows a toast and must start no activity.
		Network.offline = true;
		main.findViewById(R.id.video_channel_layout).performClick();
		assertEquals("Check Internet Connection", toast());
		assertNull(shadowOf(main).getNextStartedActivity());
		Network.offline = false;
		main.findViewById(R.id.video_channel_layout).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(YoutubeClasswiseChannelsList.class.getName(), open.getComponent().getClassName());
		// Robolectric only records the start, so the channel list is built from the recorded
		// intent.
		YoutubeClasswiseChannelsList channels = Robolectric.buildActivity(YoutubeClasswiseChannelsList.class, open).setup().get();
		ListView list = (ListView) channels.findViewById(R.id.youtube_channel_listview);
		// The adapter is set only once the channels have loaded.
		Session.await(() -> list.getAdapter() != null);
		assertEquals(List.of("Class 5 Science Experiments", "Class 5 Maths Tables"), texts(list, R.id.youtubechanneltxt));
	}

	// ---------------------------------------------------------------- helpers

	ListView openFeedback() throws Exception {
		main.findViewById(R.id.feedback_details_Layout).performClick();
		// Both conditions must hold: the fragment in the frame is the feedback screen and its list
		// has at least one row, so an empty list keeps the wait going.
		Session.await(() -> screen() instanceof FeedbackScreen && ((ListView) main.findViewById(R.id.item_listview)).getCount() > 0);
		return (ListView) main.findViewById(R.id.item_listview);
	}

	/** opens the first thread of the feedback list */
	FeedbackCommClass conversation() throws Exception {
		ListView threads = openFeedback();
		// A click needs a row view, and getView with no recycled view inflates the one at position
		// 0.
		threads.performItemClick(threads.getAdapter().getView(0, null, threads), 0, 0);
		// Builds the conversation activity from the intent the click recorded.
		return Robolectric.buildActivity(FeedbackCommClass.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/** chooses the receiver and subject on NewFeedbcak, writes the message and sends it; waits for the thread list */
	void send(String to, String subject, String message) throws Exception {
		choose((Spinner) main.findViewById(R.id.to_feedback_spinner), to);
		choose((Spinner) main.findViewById(R.id.sub_feedback_spinner), subject);
		((EditText) main.findViewById(R.id.feedback_queries_text)).setText(message);
		main.findViewById(R.id.feedback_send_button).performClick();
		// Sending returns to the feedback screen, and that return is taken as the sign the send
		// finished.
		Session.await(() -> screen() instanceof FeedbackScreen);
	}

	/**
	 * Selects each position whose ConfigBean property equals the label, so with duplicates the
	 * last one wins and with no match the selection stays as it was. Idling afterwards lets the
	 * selection listener run.
	 */
	void choose(Spinner spinner, String label) {
		for (int i = 0; i < spinner.getCount(); i++)
			if (((ConfigBean) spinner.getItemAtPosition(i)).getProperty().equals(label))
				spinner.setSelection(i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	void back() {
		main.onBackPressed(); // back to the dashboard
		shadowOf(Looper.getMainLooper()).idle();
	}

	Fragment screen() {
		// The fragment now shown in the main frame, or null when none has been added.
		return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
	}

	/** the live-stream tile: the splash, then LiveVideoStream's video view (null when it closed at once) */
	VideoView liveStream() {
		main.findViewById(R.id.livestreaming_details_Layout).performClick();
		Intent splashIntent = shadowOf(main).getNextStartedActivity();
		assertEquals(Live_Streaming_SplashScreen.class.getName(), splashIntent.getComponent().getClassName());
		Activity splash = Robolectric.buildActivity(Live_Streaming_SplashScreen.class, splashIntent).setup().get();
		// Runs the splash's posted work due within 500 ms so that it starts the stream activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Intent open = shadowOf(splash).getNextStartedActivity();
		assertEquals(LiveVideoStream.class.getName(), open.getComponent().getClassName());
		LiveVideoStream stream = Robolectric.buildActivity(LiveVideoStream.class, open).setup().get();
		// A stream activity that finishes during setup stands for no saved address.
		return stream.isFinishing() ? null : (VideoView) stream.findViewById(R.id.live_video_view);
	}

	/**
	 * Inflates each row anew instead of reading visible children, so rows off screen are counted
	 * too. A row without a TextView of that id throws.
	 */
	static List<String> texts(ListView list, int id) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++)
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
		return texts;
	}
}
