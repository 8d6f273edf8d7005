/*
 * Covers the two category tabs of MainActivity (columns and pools) and the PondNewsActivity page
 * they open. Each tab is a fragment with a banner ViewPager and a ListView. Tests wait for the
 * adapters, compare counts with the server's replies, and read the classifyid and title extras of
 * the intents that list and banner clicks start.
 */
package com.zalvilia.mangguoxinwen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvilia.mangguoxinwen.framgent.ColumnFragment;
import com.zalvilia.mangguoxinwen.framgent.PrizeFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class CategoryTest extends AppTestBase {

	@Test
	public void columnsAndPoolsTabsListAndOpenCategories() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final View columns = fragment(activity, ColumnFragment.class).getView();
		final View pools = fragment(activity, PrizeFragment.class).getView();
		// Both lists are polled together because they load through separate requests.
		waitFor(() -> ((ListView) columns.findViewById(R.id.fragment_prize_listview)).getAdapter() != null
				&& ((ListView) pools.findViewById(R.id.fragment_prize_listview)).getAdapter() != null);
		assertTrue(requested("Category/getColumns"));
		assertTrue(requested("Category/getPools"));
		ListView columnList = (ListView) columns.findViewById(R.id.fragment_prize_listview);
		ListView poolList = (ListView) pools.findViewById(R.id.fragment_prize_listview);
		// Five column banners and three pool banners come back from the server.
		assertEquals(5, ((ViewPager) columns.findViewById(R.id.fragment_prize_viewpager)).getAdapter().getCount());
		assertEquals(3, ((ViewPager) pools.findViewById(R.id.fragment_prize_viewpager)).getAdapter().getCount());
		// header + rows + footer
		assertEquals(7, columnList.getAdapter().getCount());
		// The three pool rows plus a header and a footer make 5.
		assertEquals(5, poolList.getAdapter().getCount());
		// Row 2 is the second column, because position 0 is the header.
		assertEquals("经视播报", ((TextView) columnList.getAdapter().getView(2, null, columnList)
				.findViewById(R.id.pond_adapter_layout_title)).getText().toString());

		// Position and id are both 2. The intent carries the category id and title as strings.
		columnList.performItemClick(null, 2, 2);
		Intent column = shadowOf(activity).getNextStartedActivity();
		assertEquals(PondNewsActivity.class.getName(), column.getComponent().getClassName());
		assertEquals("37", column.getStringExtra("classifyid"));
		assertEquals("经视播报", column.getStringExtra("classifytitle"));

		// Position 1 is the first pool row, and the PrizeFragment constants name its extras.
		poolList.performItemClick(null, 1, 1);
		Intent pool = shadowOf(activity).getNextStartedActivity();
		assertEquals("21", pool.getStringExtra(PrizeFragment.CLASSIFY_ID));
		assertEquals("湖南政务", pool.getStringExtra(PrizeFragment.CLASSIFY_TITLE));

		ViewPager poolBanner = (ViewPager) pools.findViewById(R.id.fragment_prize_viewpager);
		// Clicking a pool banner image opens the same category page, with classifyid 21, as the
		// list row does.
		poolBanner.getChildAt(0).findViewById(R.id.imgView).performClick();
		Intent fromBanner = shadowOf(activity).getNextStartedActivity();
		assertEquals(PondNewsActivity.class.getName(), fromBanner.getComponent().getClassName());
		assertEquals("21", fromBanner.getStringExtra("classifyid"));
	}

	@Test
	public void categoryPageShowsBannerAndPagedList() throws Exception {
		// The page reads its category from these two extras and shows the title in the common
		// header.
		Intent intent = new Intent().putExtra("classifyid", "21").putExtra("classifytitle", "湖南政务");
		PondNewsActivity activity = Robolectric.buildActivity(PondNewsActivity.class, intent).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.pond_news_layout_activity_listview);
		final ViewPager banner = (ViewPager) activity.findViewById(R.id.pond_news_viewpager);
		waitFor(() -> list.getAdapter() != null && banner.getAdapter() != null);
		assertEquals("湖南政务", ((TextView) activity.findViewById(R.id.activity_common_title)).getText().toString());
		assertEquals(5, banner.getAdapter().getCount());
		assertEquals(10, list.getAdapter().getCount());

		NewsChannelTest.loadMore(list);
		// The second page, asked for with page=2 and pagesize=8, adds two rows.
		waitFor(() -> list.getAdapter().getCount() == 12);
		assertTrue(requested("News/getCategory/?id=21&page=2&pagesize=8"));

		// Position 9 holds article 110, so the click starts MainNewsShow with that id.
		list.performItemClick(null, 9, 9);
		Intent article = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainNewsShow.class.getName(), article.getComponent().getClassName());
		assertEquals("110", article.getStringExtra("id"));

		activity.findViewById(R.id.activity_common_return).performClick();
		assertTrue(activity.isFinishing());
	}
}
