/*
 * Covers failure paths: the server stopped, no active network, an unknown category, and a POST
 * sent through IURL.GetData. Each test checks what the user or the server sees: a toast, a dialog
 * that was shown and then closed, a list left without an adapter, or the recorded request line,
 * which for a POST carries the JSON body after the URL.
 */
package com.zalvilia.mangguoxinwen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.zalvilia.mangguoxinwen.common.IURL;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ErrorPathTest extends AppTestBase {

	private static final String NETWORK_FAILED = "网络请求失败，请检查网络连接";

	@Test
	public void failedRequestClosesTheDialogAndToasts() throws Exception {
		// Stopped before launch, so the page's first request fails.
		server.stop();
		Intent intent = new Intent().putExtra("classifyid", "21");
		Robolectric.buildActivity(PondNewsActivity.class, intent).setup();
		waitFor(() -> NETWORK_FAILED.equals(ShadowToast.getTextOfLatestToast()));
		Dialog loading = ShadowDialog.getLatestDialog();
		// Appearing in getShownDialogs proves the dialog was actually shown. isShowing false then
		// proves the failure path dismissed it.
		assertTrue(ShadowDialog.getShownDialogs().contains(loading));
		assertFalse(loading.isShowing());
	}

	@Test
	public void offlineTabsToastWithoutRequesting() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network counts as offline. The toast appears during setup, before any waiting.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(NETWORK_FAILED, ShadowToast.getTextOfLatestToast());
		// Gives any background request time to reach the server before asserting that none did.
		Thread.sleep(300);
		assertFalse(requested("Category/getHomeColumns"));
		assertFalse(requested("Category/getColumns"));
	}

	@Test
	public void unknownCategoryLeavesTheListAsItWas() throws Exception {
		Intent intent = new Intent().putExtra("classifyid", "99");
		PondNewsActivity activity = Robolectric.buildActivity(PondNewsActivity.class, intent).setup().get();
		// An unknown category ends with the dialog closed, no adapter set and no toast. This tells
		// an empty reply apart from a network failure.
		waitFor(() -> requested("News/getCategory/?id=99") && ShadowDialog.getLatestDialog() != null
				&& !ShadowDialog.getLatestDialog().isShowing());
		assertNull(((ListView) activity.findViewById(R.id.pond_news_layout_activity_listview)).getAdapter());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void postReachesTheServerWithItsBody() throws Exception {
		String url = IURL.getInstance().getNews("105");
		// Passing a JSONObject makes GetData send a POST, recorded as method, URL and body on one
		// line.
		IURL.getInstance().GetData(RuntimeEnvironment.getApplication(), url,
				new JSONObject().put("read", "105"));
		waitFor(() -> requested("POST " + url + " {\"read\":\"105\"}"));
	}
}
