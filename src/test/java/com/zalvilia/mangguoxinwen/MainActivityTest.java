/*
 * Tests MainActivity: the bottom tab buttons and the main ViewPager kept in step, state across
 * recreation, double back to exit, and push notification clicks. Push handling reads
 * Constant.news_id and Constant.mainActivityOpen, which live beyond one activity, so the base
 * class resets both before each test. startMain waits until the home channel (id 0) shows its
 * today headline, which means the home request has been answered and the channel fragments exist.
 */
package com.zalvilia.mangguoxinwen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.zalvilia.mangguoxinwen.common.Constant;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {

	/**
	 * Kept so recreate() can be called. After that, controller.get() returns the new instance.
	 */
	private ActivityController<MainActivity> controller;

	private MainActivity startMain() throws Exception {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		final MainActivity activity = controller.get();
		// channel() is null until NewsFragment has created its child fragments, so it is checked
		// before its view is read.
		waitFor(() -> channel(activity, 0) != null && ((TextView) channel(activity, 0)
				.findViewById(R.id.fragment_politics_txttoday)).length() > 0);
		return activity;
	}

	private static int color(MainActivity activity, int buttonId) {
		return ((Button) activity.findViewById(buttonId)).getCurrentTextColor();
	}

	private static int icon(MainActivity activity, int buttonId) {
		// Index 1 of getCompoundDrawables is the top drawable, the icon above the button text.
		return shadowOf(((Button) activity.findViewById(buttonId)).getCompoundDrawables()[1]).getCreatedFromResId();
	}

	@Test
	public void startShowsNewsTabAndHomeChannel() throws Exception {
		// The test application is the manifest's MyApplication, so app-level setup has already
		// run.
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		MainActivity activity = startMain();
		// Orange text marks the selected tab and black marks the others.
		assertEquals(0xffff6d00, color(activity, R.id.activity_main_btnnews));
		assertEquals(0xff000000, color(activity, R.id.activity_main_btncolumn));
		assertEquals("长沙橘子洲焰火晚会今晚再度上演",
				((TextView) channel(activity, 0).findViewById(R.id.fragment_politics_txttoday)).getText().toString());
		ViewPager banner = (ViewPager) channel(activity, 0).findViewById(R.id.fragment_politics_viewpager);
		assertEquals(5, banner.getAdapter().getCount());
		ListView list = (ListView) channel(activity, 0).findViewById(R.id.fragment_politics_listview);
		// header + 8 articles + footer
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("湘江新区发布新一轮产业扶持政策",
				((JSONObject) list.getAdapter().getItem(2)).getString("title"));
		// The first request asks for 5 banners and 8 articles, matching the banner count and the
		// rows counted above.
		assertTrue(requested("page/main?banner_size=5&size=8&page=1"));
	}

	@Test
	public void tabButtonsAndSwipeSwitchPagesAndSurviveRecreation() throws Exception {
		MainActivity activity = startMain();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.activity_main_viewpager);
		activity.findViewById(R.id.activity_main_btncolumn).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(0xffff6d00, color(activity, R.id.activity_main_btncolumn));
		assertEquals(0xff000000, color(activity, R.id.activity_main_btnnews));
		activity.findViewById(R.id.activity_main_btnprize).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertEquals(0xffff6d00, color(activity, R.id.activity_main_btnprize));
		assertEquals(R.drawable.prize_selected, icon(activity, R.id.activity_main_btnprize));
		assertEquals(R.drawable.news_normal, icon(activity, R.id.activity_main_btnnews));
		// Moving the pager directly also updates the buttons, so the link runs both ways.
		pager.setCurrentItem(1);
		assertEquals(0xffff6d00, color(activity, R.id.activity_main_btncolumn));
		assertEquals(0xff000000, color(activity, R.id.activity_main_btnprize));
		activity.findViewById(R.id.activity_main_btnnews).performClick();
		assertEquals(0, pager.getCurrentItem());
		assertEquals(R.drawable.news_selected, icon(activity, R.id.activity_main_btnnews));

		activity.findViewById(R.id.activity_main_btnprize).performClick();
		// After recreation the pager comes back on tab 2 and the button colors follow it.
		controller.recreate();
		assertEquals(0xffff6d00, color(controller.get(), R.id.activity_main_btnprize));
		assertEquals(0xff000000, color(controller.get(), R.id.activity_main_btnnews));
		// The pager comes back on the saved tab, and the buttons and channels reach its pages.
		final MainActivity recreated = controller.get();
		assertEquals(2, ((ViewPager) recreated.findViewById(R.id.activity_main_viewpager)).getCurrentItem());
		recreated.findViewById(R.id.activity_main_btnnews).performClick();
		// The tab strip's first child holds one view per server channel. The tabs appear only
		// after the channel request is answered, so the test waits for 3.
		final ViewGroup strip = (ViewGroup) ((ViewGroup) recreated.findViewById(R.id.tabs)).getChildAt(0);
		waitFor(() -> strip.getChildCount() == 3);
		// Clicking the third tab moves the channel pager to 2 and loads that channel. This shows
		// the recreated fragments are wired to the new views.
		strip.getChildAt(2).performClick();
		assertEquals(2, ((ViewPager) recreated.findViewById(R.id.viewpager)).getCurrentItem());
		waitFor(() -> ((ListView) channel(recreated, 2).findViewById(R.id.fragment_politics_listview)).getAdapter() != null);
	}

	@Test
	public void backTwiceWithinTwoSecondsFinishes() throws Exception {
		MainActivity activity = startMain();
		// The first back press only shows the exit toast. The second comes with no time idled in
		// between, well within the two-second window, and finishes.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		assertEquals("再按一次退出芒果新闻", ShadowToast.getTextOfLatestToast());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pushClickOpensArticle() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PushAgent push = PushAgent.getInstance(app);
		// Main activity closed: the id is kept, the app launched, and the article opens on start.
		push.getNotificationClickHandler().launchApp(app,
				new UMessage(new JSONObject("{\"extra\":{\"news_id\":105}}")));
		// With the main activity closed, the id is stored in Constant and MainActivity is
		// launched.
		assertEquals(105, Constant.news_id);
		assertEquals(MainActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		MainActivity activity = startMain();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainNewsShow.class.getName(), opened.getComponent().getClassName());
		assertEquals("105", opened.getStringExtra("id"));
		// Once started, MainActivity opens the stored article as the string id "105" and resets
		// news_id to 0, so it does not open again.
		assertEquals(0, Constant.news_id);

		// Main activity open, also after it was recreated: the app is launched and the article
		// opens once, through the broadcast.
		controller.recreate();
		push.getNotificationClickHandler().launchApp(app,
				new UMessage(new JSONObject("{\"extra\":{\"news_id\":104}}")));
		// Idling delivers the broadcast. The queue then holds the article start for 104 first,
		// followed by the app launch.
		ShadowLooper.idleMainLooper();
		assertEquals("104", shadowOf(app).getNextStartedActivity().getStringExtra("id"));
		assertEquals(MainActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// No extra: only the app is launched.
		push.getNotificationClickHandler().launchApp(app, new UMessage(new JSONObject("{\"body\":{}}")));
		// Idled so that any broadcast would have been delivered. The null next start proves only
		// the launch happened, and news_id stays 0.
		ShadowLooper.idleMainLooper();
		assertEquals(MainActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(0, Constant.news_id);
	}
}
