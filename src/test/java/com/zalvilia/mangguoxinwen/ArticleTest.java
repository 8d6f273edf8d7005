/*
 * Drives the article page MainNewsShow against the local NewsServer, one article id per test. Each
 * test opens the article, waits for the loading dialog to close, and then checks one area: the
 * body and its links, the video controls, orientation handling, statistics requests, or an unknown
 * id. The video checks depend on the player position following SystemClock uptime, which idling
 * the main looper for a duration moves forward. So idle(3500) after play shows 00:03.
 */
package com.zalvilia.mangguoxinwen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.net.URLEncoder;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

public class ArticleTest extends AppTestBase {
	/**
	 * Kept so rotate() and playMinuteAndClose() can drive configuration changes and the pause,
	 * stop and destroy steps on the same instance that open() built.
	 */
	private ActivityController<MainNewsShow> controller;
	private MainNewsShow activity;

	/** Opens the article and waits until the server's reply reached the page (dialog closed). */
	private void open(String id) throws Exception {
		// setup() runs create, start and resume. The waitFor below assumes the page showed a
		// dialog during setup, so an article page that never shows one would make the lambda fail.
		controller = Robolectric.buildActivity(MainNewsShow.class,
				new Intent().putExtra("id", id)).setup();
		activity = controller.get();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Compares resource ids, not pixels: the result is the drawable resource the ImageView was
	 * last set from.
	 */
	private int image(int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Advances the main looper clock by millis and runs each task that falls due, so position
	 * refreshes and delayed hides happen in order.
	 */
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * 05:00 is the 300-second player duration in mm:ss. Seeing it together with the stop icon
	 * means the prepared callback has reached the page.
	 */
	private void play() throws Exception {
		activity.findViewById(R.id.vv_start).performClick();
		waitFor(() -> image(R.id.vv_start) == R.drawable.player_stop_media
				&& text(R.id.vv_end_time).equals("05:00"));
	}

	@Test
	public void showsArticleAndOpensContentLinks() throws Exception {
		// Article 105 has no video, so the player layout stays GONE.
		open("105");
		assertEquals("岳麓山景区周末限流措施解读", text(R.id.newshow_headview_title));
		assertEquals("2016-03-18 10:05", text(R.id.newshow_headview_time));
		WebView web = activity.findViewById(R.id.newshow_headview_webview);
		// The body goes through loadDataWithBaseURL, so the check reads the loaded HTML data and
		// not a URL.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("每日上限三万人次"));
		assertEquals(View.GONE, activity.findViewById(R.id.vv_RelativeLayout).getVisibility());

		String link = "http://www.newsfeed.example/more.html";
		// A true return means the page handles the link itself by starting ShowWebView with the
		// link in the url extra.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShowWebView.class.getName(), next.getComponent().getClassName());
		assertEquals(link, next.getStringExtra("url"));
		// Builds ShowWebView from the captured intent to check that it loads the same link into
		// the WebView it puts first under the content view.
		ShowWebView page = Robolectric.buildActivity(ShowWebView.class, next).setup().get();
		ViewGroup content = page.findViewById(android.R.id.content);
		assertEquals(link, shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
	}

	@Test
	public void playsSeeksHidesControlsAndPauses() throws Exception {
		// Article 102 has a video, so the player layout is visible before anything is pressed.
		open("102");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.vv_RelativeLayout).getVisibility());
		play();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		// Position is the floor of elapsed seconds, so 3.5 s reads 00:03 and 5.5 s reads 00:05.
		// The controls disappear somewhere between those two points.
		idle(3500);
		assertEquals("00:03", text(R.id.vv_current_time));
		View controls = activity.findViewById(R.id.vv_layout);
		assertEquals(View.VISIBLE, controls.getVisibility());
		idle(2000);
		assertEquals("00:05", text(R.id.vv_current_time));
		assertEquals(View.GONE, controls.getVisibility());

		SeekBar bar = activity.findViewById(R.id.vv_seekbar);
		// setProgress alone does not seek. The page acts in onStopTrackingTouch, and 120 progress
		// shows as 02:00, so progress counts seconds.
		bar.setProgress(120);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		idle(500);
		assertEquals("02:00", text(R.id.vv_current_time));
		assertEquals(120, bar.getProgress());

		// A second click on the same button pauses. The icon returns to play and the wake lock is
		// released.
		activity.findViewById(R.id.vv_start).performClick();
		waitFor(() -> image(R.id.vv_start) == R.drawable.player_play_media);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

		// Played again, it resumes where it paused and completes at the end.
		play();
		assertEquals("02:00", text(R.id.vv_current_time));
		// Seeking to 299 leaves one second. The 1.5 s idle passes the end, so completion resets
		// the play icon and shows the controls again.
		bar.setProgress(299);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		idle(1500);
		waitFor(() -> image(R.id.vv_start) == R.drawable.player_play_media);
		assertEquals(View.VISIBLE, controls.getVisibility());
	}

	@Test
	public void fullScreenAndBackToPortrait() throws Exception {
		open("102");
		View head = activity.findViewById(R.id.activity_newsshow_titlehead);
		// Only the requested orientation changes here. Robolectric does not rotate by itself, so
		// rotate() feeds the landscape configuration in afterwards.
		activity.findViewById(R.id.vv_fullscreen).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		rotate(Configuration.ORIENTATION_LANDSCAPE);
		assertEquals(View.GONE, head.getVisibility());
		assertEquals(R.drawable.fullscreen_back, image(R.id.vv_fullscreen));

		activity.onBackPressed();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		rotate(Configuration.ORIENTATION_PORTRAIT);
		assertEquals(View.VISIBLE, head.getVisibility());
		assertEquals(R.drawable.fullscreen, image(R.id.vv_fullscreen));
		assertFalse(activity.isFinishing());
		((ViewGroup) head).getChildAt(0).performClick();
		assertTrue(activity.isFinishing());
	}

	private void rotate(int orientation) {
		// Copies the current configuration so only the orientation differs. assertSame checks that
		// the activity handled the change without being recreated, so head and controller still
		// refer to the live page.
		Configuration config = new Configuration(activity.getResources().getConfiguration());
		config.orientation = orientation;
		controller.configurationChange(config);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(activity, controller.get());
	}

	@Test
	public void reportsPlayStatisticsToStatServer() throws Exception {
		// The reported video URL appears encoded as UTF-8 in the query.
		String url = URLEncoder.encode("http://play.video.example/hls/103.m3u8", "UTF-8");
		open("103");
		// The start report goes out once the page opens, before play is pressed.
		idle(1000);
		waitFor(() -> requested("http://stat.titan.imgo.tv/play/start.do?url=" + url));
		playMinuteAndClose();
		waitFor(() -> requested("http://stat.titan.imgo.tv/play/heartbeat.do?url=" + url)
				&& requested("http://stat.titan.imgo.tv/play/offline.do?url=" + url));
	}

	@Test
	public void reportsPlayStatisticsToVideoNode() throws Exception {
		// Article 104 reports heartbeat and offline with a uuid to its own video node, and sends
		// no start report.
		open("104");
		playMinuteAndClose();
		waitFor(() -> requested("GET http://node1.video.example/heartbeat.do?uuid=u42")
				&& requested("GET http://node1.video.example/offline.do?uuid=u42"));
		assertFalse(requested("start.do"));
	}

	/** Plays for a minute, checks one heartbeat went out, then closes the page. */
	private void playMinuteAndClose() throws Exception {
		play();
		// The heartbeat interval is a minute counted from play: none at 59 s, one after 60 s. The
		// offline report comes only after the page is closed.
		idle(59000);
		assertFalse(requested("heartbeat.do"));
		idle(1000);
		waitFor(() -> requested("heartbeat.do"));
		assertFalse(requested("offline.do"));
		controller.pause().stop().destroy();
		// Closed, the page stops refreshing the position.
		String shown = text(R.id.vv_current_time);
		// A further minute of idling leaves the shown time unchanged, so destroying the page
		// removed its position refresh.
		idle(60000);
		assertEquals(shown, text(R.id.vv_current_time));
	}

	@Test
	public void unknownArticleLeavesPageEmpty() throws Exception {
		// The request for an unknown id is still made, and the header fields stay empty.
		open("999");
		assertTrue(requested("GET http://www.newsfeed.example/index.php/Api/News/get/?id=999"));
		assertEquals("", text(R.id.newshow_headview_title));
		assertEquals("", text(R.id.newshow_headview_time));
	}
}
