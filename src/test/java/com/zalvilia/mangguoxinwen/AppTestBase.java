package com.zalvilia.mangguoxinwen;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zalvilia.mangguoxinwen.common.Constant;
import com.zalvilia.mangguoxinwen.framgent.NewsFragment;
import com.zalvilia.mangguoxinwen.framgent.PoliticsFragment;

import java.util.concurrent.Callable;

import newsserver.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the news server stand-in for each test and waits for the app's replies.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected NewsServer server;

	@Before
	public void startServer() {
		server = NewsServer.start();
		Constant.news_id = 0;
		Constant.mainActivityOpen = "false";
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Idles the main looper until the condition holds, for at most ten seconds. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (!condition.call()) {
			throw new AssertionError("timed out");
		}
	}

	/** True once the server was sent a request whose line contains the text. */
	protected boolean requested(String text) {
		for (String request : server.requests()) {
			if (request.contains(text)) {
				return true;
			}
		}
		return false;
	}

	/** The activity's first fragment of the given class. */
	@SuppressWarnings("unchecked")
	protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return (T) f;
			}
		}
		return null;
	}

	/** The view of the news channel fragment showing the given channel id (0 is the home channel). */
	protected static View channel(FragmentActivity activity, int id) {
		NewsFragment news = fragment(activity, NewsFragment.class);
		if (news == null || news.getChildFragmentManager().getFragments() == null) {
			return null;
		}
		for (Fragment f : news.getChildFragmentManager().getFragments()) {
			if (f instanceof PoliticsFragment && ((PoliticsFragment) f).getID() == id) {
				return f.getView();
			}
		}
		return null;
	}
}
