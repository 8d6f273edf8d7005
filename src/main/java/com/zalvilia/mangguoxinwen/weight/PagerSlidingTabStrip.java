/*
 * Builds a horizontal row of TextView tabs from the adapter's page titles and keeps it in step
 * with a ViewPager through one inner listener. setViewPager attaches that listener and rebuilds
 * the tabs. After that, pager scroll events update currentPosition and currentPositionOffset and
 * scroll the strip so the current tab stays near the left edge. They also trigger onDraw, which
 * paints the underline, an indicator interpolated between the current and next tab, and dividers.
 * A tapped tab asks the pager for its page, and that change returns through the same listener.
 * Every event is also passed to the listener given to setOnPageChangeListener.
 */
package com.zalvilia.mangguoxinwen.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrollable row of tabs, one per page of a ViewPager, with an indicator line under the current
 * tab that follows the pager.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	private LinearLayout tabsContainer;
	private ViewPager pager;
	private ViewPager.OnPageChangeListener delegatePageListener;
	/**
	 * One listener instance for the strip's lifetime, so it can be removed from a previous pager
	 * by identity.
	 */
	private final PageListener pageListener = new PageListener();

	private int tabCount;
	private int currentPosition = 0;
	private float currentPositionOffset = 0f;
	/**
	 * Starts idle, so a page selected before any drag moves the indicator straight away.
	 */
	private int scrollState = ViewPager.SCROLL_STATE_IDLE;
	private int lastScrollX = 0;

	private Paint rectPaint;
	private Paint dividerPaint;

	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;
	private int indicatorHeight;
	private int underlineHeight;
	private int dividerPadding;
	private int tabPadding;
	private int scrollOffset;
	private int tabTextSize = 12;
	private int tabTextColor = 0xFF666666;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// fillViewport stretches the tab row to at least the strip's width when the tabs are few.
		// setWillNotDraw(false) is needed because a ViewGroup otherwise skips onDraw, where every
		// line is painted.
		setFillViewport(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		// Converts dp to pixels at the current density, truncated by dp(). At density 1.5, 8 dp
		// gives 12 px and 52 dp gives 78 px.
		indicatorHeight = dp(8);
		underlineHeight = dp(2);
		dividerPadding = dp(12);
		tabPadding = dp(24);
		scrollOffset = dp(52);

		rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);
		dividerPaint = new Paint();
		dividerPaint.setAntiAlias(true);
		dividerPaint.setStrokeWidth(dp(1));
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	/**
	 * Shows one tab per page of the pager and follows its scrolling. The pager must have an
	 * adapter.
	 */
	public void setViewPager(ViewPager pager) {
		if (pager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		// Binding the same pager again adds no second listener. A different pager replaces the old
		// one, which stops receiving this listener.
		if (this.pager != pager) {
			if (this.pager != null) {
				this.pager.removeOnPageChangeListener(pageListener);
			}
			this.pager = pager;
			pager.addOnPageChangeListener(pageListener);
		}
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegatePageListener = listener;
	}

	private void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		// Tabs are built only here, and this private method is called only from setViewPager. A
		// later change in the adapter's page count shows only after setViewPager is called again.
		tabCount = pager.getAdapter().getCount();
		for (int i = 0; i < tabCount; i++) {
			addTab(i, pager.getAdapter().getPageTitle(i));
		}
		updateTabStyles();
		// Resets to the pager's current page with no offset, so the indicator sits exactly under
		// that tab.
		currentPosition = pager.getCurrentItem();
		currentPositionOffset = 0f;
		scrollToChild(currentPosition, 0);
		invalidate();
	}

	private void addTab(final int position, CharSequence title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tab captures its own index. The pager then reports the change back through
				// pageListener, which moves the indicator.
				pager.setCurrentItem(position);
			}
		});
		tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
			tab.setTextColor(tabTextColor);
		}
	}

	private void scrollToChild(int position, int offset) {
		// Returns early when there are no tabs, or when the position has no tab, such as an event
		// for a page past the built row.
		if (tabCount == 0 || position >= tabsContainer.getChildCount()) {
			return;
		}
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		// Subtracting scrollOffset leaves the target tab that far from the left edge. A tab with
		// left 300 and offset 0 gives 300 - 52 = 248 at density 1. The first page at rest scrolls
		// to exactly 0.
		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}
		// During a drag this is called on every scroll event, and unchanged targets skip the
		// scrollTo call.
		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Draws nothing in the layout editor, with no tabs, or when the position has no matching
		// tab view.
		if (isInEditMode() || tabCount == 0 || currentPosition >= tabsContainer.getChildCount()) {
			return;
		}
		final int height = getHeight();

		rectPaint.setColor(underlineColor);
		// The underline spans the whole tab row, not just the visible part, along the bottom edge.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

		View currentTab = tabsContainer.getChildAt(currentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// While the pager is between pages, the indicator edges blend the current and next tab.
		// With a current tab of 0..100, a next tab of 100..250 and offset 0.4, the indicator
		// covers 40..160. On the last tab it stays on that tab.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			lineLeft = currentPositionOffset * nextTab.getLeft()
					+ (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight()
					+ (1f - currentPositionOffset) * lineRight;
		}
		rectPaint.setColor(indicatorColor);
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

		dividerPaint.setColor(dividerColor);
		// A divider goes at the right edge of every tab except the last, inset by dividerPadding
		// from the top and bottom.
		for (int i = 0; i < tabCount - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(),
					height - dividerPadding, dividerPaint);
		}
	}

	/**
	 * Moves the indicator with the pager and passes every event on to the listener given in
	 * setOnPageChangeListener.
	 */
	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			currentPositionOffset = positionOffset;
			if (position < tabsContainer.getChildCount()) {
				// Scrolls by the same fraction of the current tab's width that the pager has
				// moved, so the strip glides with the swipe.
				scrollToChild(position,
						(int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
			}
			invalidate();
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrolled(position, positionOffset,
						positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Without a drag no scroll events may follow, so the indicator moves here.
			if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
				currentPosition = position;
				currentPositionOffset = 0f;
				invalidate();
			}
			if (delegatePageListener != null) {
				delegatePageListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			scrollState = state;
			// When scrolling settles, the strip snaps to the pager's current item with zero
			// offset.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				scrollToChild(pager.getCurrentItem(), 0);
			}
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrollStateChanged(state);
			}
		}
	}

	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		invalidate();
	}

	public void setIndicatorHeight(int indicatorHeightPx) {
		this.indicatorHeight = indicatorHeightPx;
		invalidate();
	}

	public void setUnderlineHeight(int underlineHeightPx) {
		this.underlineHeight = underlineHeightPx;
		invalidate();
	}

	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
		invalidate();
	}

	public void setDividerPadding(int dividerPaddingPx) {
		this.dividerPadding = dividerPaddingPx;
		invalidate();
	}

	public void setTabPaddingLeftRight(int paddingPx) {
		// This setter and the two text setters below only restyle tabs that already exist. Tabs
		// built later get the stored values through updateTabStyles in notifyDataSetChanged.
		this.tabPadding = paddingPx;
		updateTabStyles();
	}

	/** Text size of the tabs in sp. */
	public void setTextSize(int textSizeSp) {
		this.tabTextSize = textSizeSp;
		updateTabStyles();
	}

	public void setTextColor(int textColor) {
		this.tabTextColor = textColor;
		updateTabStyles();
	}
}
