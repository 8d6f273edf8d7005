/*
 * Tests the news channels inside MainActivity's NewsFragment: pull-to-refresh, load-more paging
 * with retry after a failure, item and today clicks, server-defined channel tabs, and the
 * auto-scrolling banner. Channels are PoliticsFragment children found by id through channel().
 * pull, loadMore and pageImage are static and package-visible, so other tests such as CategoryTest
 * reuse them on lists with the same header and footer.
 */
package com.zalvilia.mangguoxinwen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvilia.mangguoxinwen.common.Constant;
import com.zalvilia.mangguoxinwen.framgent.PoliticsFragment;
import com.zalvilia.mangguoxinwen.weight.PagerSlidingTabStrip;

import java.time.Duration;

import newsserver.NewsServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class NewsChannelTest extends AppTestBase {

	private MainActivity startMain() throws Exception {
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Header and footer alone give a count of 2, so more than 2 means articles have arrived.
		waitFor(() -> list(activity, 0) != null && list(activity, 0).getAdapter() != null
				&& list(activity, 0).getAdapter().getCount() > 2);
		return activity;
	}

	private static ListView list(MainActivity activity, int channel) {
		View view = channel(activity, channel);
		// Returns null while the channel view does not exist yet, so callers can poll it inside
		// waitFor.
		return view == null ? null : (ListView) view.findViewById(R.id.fragment_politics_listview);
	}

	/** Pulls the list's header down past its height and lets go. */
	static void pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		// All three events share one timestamp. The only motion is a single 300-pixel drag, from y
		// 100 to y 400, before release.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400, 0));
	}

	/** Taps the list's load-more footer. */
	static void loadMore(ListView list) {
		// The footer is the last adapter row. getView builds a fresh row, so the tap reaches
		// whatever click handler getView attaches to its first child.
		ListAdapter adapter = list.getAdapter();
		((ViewGroup) adapter.getView(adapter.getCount() - 1, null, list)).getChildAt(0).performClick();
	}

	@Test
	public void homeChannelRefreshesLoadsMoreAndOpensArticles() throws Exception {
		MainActivity activity = startMain();
		final ListView list = list(activity, 0);
		// The status text is the first child of the first child of header row 0.
		final TextView header = (TextView) ((ViewGroup) ((ViewGroup) list.getAdapter().getView(0, null, list))
				.getChildAt(0)).getChildAt(0);
		// At rest the header row takes no room.
		assertEquals(0, list.getChildAt(0).getHeight());
		pull(list);
		// Releasing past the header height switches the text to the refreshing state.
		assertEquals("正在刷新…", header.getText().toString());
		// The reply puts the header back at rest.
		waitFor(() -> header.getText().toString().equals("下拉刷新"));
		// Two identical page-1 requests, the first load and the refresh. The count stays 10, so a
		// refresh replaces the rows instead of appending them.
		assertEquals(2, server.requests().stream().filter(r -> r.contains("page/main?banner_size=5&size=8&page=1")).count());
		assertEquals(10, list.getAdapter().getCount());

		// A load-more that fails asks for the same page the next time.
		server.stop();
		loadMore(list);
		waitFor(() -> "网络请求失败，请检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
		// Reassigned to the field so stopServer() stops the new instance.
		server = NewsServer.start();
		loadMore(list);
		waitFor(() -> list.getAdapter().getCount() == 16);
		// 16 is the 10 rows plus 6 from page 2. Asking for page=2 shows the failed attempt did not
		// advance the page counter.
		assertTrue(requested("page/main?banner_size=5&size=8&page=2"));
		assertEquals("114", ((JSONObject) list.getAdapter().getItem(14)).getString("id"));

		// Position 3 holds article 103.
		list.performItemClick(null, 3, 3);
		Intent article = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainNewsShow.class.getName(), article.getComponent().getClassName());
		assertEquals("103", article.getStringExtra("id"));

		// The today headline opens article 101 with the TODAY_HUNAN flag and its image URL as
		// extras.
		channel(activity, 0).findViewById(R.id.fragment_politics_today).performClick();
		Intent today = shadowOf(activity).getNextStartedActivity();
		assertEquals("101", today.getStringExtra("id"));
		assertTrue(today.getBooleanExtra(PoliticsFragment.TODAY_HUNAN, false));
		assertEquals("http://img.newsfeed.example/a101.png", today.getStringExtra(PoliticsFragment.TODAY_IMAGE));
	}

	@Test
	public void serverChannelsLoadByCategoryWhenSelected() throws Exception {
		final MainActivity activity = startMain();
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) activity.findViewById(R.id.tabs);
		ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
		assertEquals(3, strip.getChildCount());
		assertEquals("时政", ((TextView) strip.getChildAt(0)).getText().toString());
		assertEquals("湖南", ((TextView) strip.getChildAt(1)).getText().toString());
		assertEquals("财经", ((TextView) strip.getChildAt(2)).getText().toString());

		// A server channel loads only when selected, by category id with page 1 and size 8, plus a
		// banner request of size 5.
		strip.getChildAt(2).performClick();
		assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
		final ViewPager banner = (ViewPager) channel(activity, 2).findViewById(R.id.fragment_politics_viewpager);
		waitFor(() -> list(activity, 2).getAdapter() != null && banner.getAdapter() != null);
		assertEquals(5, list(activity, 2).getAdapter().getCount());
		assertTrue(requested("News/getCategory/?id=2&page=1&pagesize=8"));
		assertTrue(requested("Category/getBanner/?id=2&size=5"));
		assertEquals("全省春耕备耕工作全面展开", ((JSONObject) list(activity, 2).getAdapter().getItem(1)).getString("title"));
		// The today block shows only on the home channel.
		assertEquals(View.GONE, channel(activity, 2).findViewById(R.id.fragment_politics_today).getVisibility());
		// The banner request asks for 5, but the server returns 3 pages and the pager shows what
		// came back.
		assertEquals(3, banner.getAdapter().getCount());
	}

	@Test
	public void bannerScrollsOnItsOwnAndOpensItsPage() throws Exception {
		MainActivity activity = startMain();
		ViewPager banner = (ViewPager) channel(activity, 0).findViewById(R.id.fragment_politics_viewpager);
		assertEquals(0, banner.getCurrentItem());
		// One AUTO_SCROLL_TIME of idling moves the banner from page 0 to 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Constant.AUTO_SCROLL_TIME));
		assertEquals(1, banner.getCurrentItem());

		// Jumps back without animation. The idle lets pending layout run before the click.
		banner.setCurrentItem(0, false);
		shadowOf(Looper.getMainLooper()).idle();
		pageImage(banner, "长沙橘子洲焰火晚会今晚再度上演").performClick();
		Intent article = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainNewsShow.class.getName(), article.getComponent().getClassName());
		assertEquals("101", article.getStringExtra("id"));
	}

	/** The image of the banner page whose title is the given text. */
	static View pageImage(ViewPager banner, String title) {
		// Only pages the pager has created are its children, so the lookup matches by title, not
		// by child index. It fails the test if no page has that title.
		for (int i = 0; i < banner.getChildCount(); i++) {
			View page = banner.getChildAt(i);
			if (title.equals(((TextView) page.findViewById(R.id.title)).getText().toString())) {
				return page.findViewById(R.id.imgView);
			}
		}
		throw new AssertionError("no banner page " + title);
	}
}
