package com.zalvilia.mangguoxinwen.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Side menu of the article page. It starts hidden; toggleMenu shows and hides it.
 */
public class RibbonMenuView extends LinearLayout {
	private iRibbonMenuCallback callback;

	public RibbonMenuView(Context context) {
		super(context);
		init();
	}

	public RibbonMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		setVisibility(View.GONE);
	}

	public void setMenuClickCallback(iRibbonMenuCallback callback) {
		this.callback = callback;
	}

	public void toggleMenu() {
		setVisibility(getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	/**
	 * Receives the id of a tapped menu item.
	 */
	public interface iRibbonMenuCallback {
		void RibbonMenuItemClick(int itemId);
	}
}
