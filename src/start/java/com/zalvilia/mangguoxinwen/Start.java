package com.zalvilia.mangguoxinwen;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import newsserver.NewsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start here: the news server stand-in on loopback, then the launcher activity under
 * Robolectric (the Android host), MyApplication first as the manifest says. Prints what the screen
 * shows once the first data has arrived. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		NewsServer server = NewsServer.start();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView today = (TextView) activity.findViewById(R.id.fragment_politics_txttoday);
		for (int i = 0; i < 200 && (today == null || today.getText().length() == 0); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			today = (TextView) activity.findViewById(R.id.fragment_politics_txttoday);
		}
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		print(activity.getWindow().getDecorView());
		server.stop();
	}

	/** Prints the texts of the views that show on the screen, in drawing order. */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
