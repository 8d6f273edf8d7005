/*
 * Draws one dot per adapter page of a bound ViewPager and moves a filled dot to mark the current
 * page. setViewPager registers this view as the pager's page-change listener. Its onPageScrolled,
 * onPageSelected and onPageScrollStateChanged callbacks update currentPage, pageOffset, snapPage
 * and scrollState, invalidate the view, and pass each event on to the listener given to
 * setOnPageChangeListener. onDraw lays the dots along the axis chosen by orientation, and
 * onMeasure sizes the view from the page count and radius. With snap on, the fill jumps when a
 * page is selected; otherwise it slides with the scroll offset.
 */
package com.zalvilia.common.widget.autoscrollviewpager;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.trinea.android.view.autoscrollviewpager.R;

/**
 * Draws one circle per page of the bound pager: the current page filled, the others in the page
 * color with a stroke. Attributes come from the CirclePageIndicator styleable.
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private float radius;
	private int orientation;
	private boolean centered;
	private boolean snap;

	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	/**
	 * currentPage and pageOffset follow the pager's scroll position and drive the sliding fill.
	 * snapPage follows the selected page and drives the fill when snap is on.
	 */
	private int currentPage;
	private int snapPage;
	private float pageOffset;
	/**
	 * Holds the last state from onPageScrollStateChanged. Its initial value 0 equals
	 * SCROLL_STATE_IDLE, so a selection made before any drag moves the fill at once.
	 */
	private int scrollState;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressWarnings("deprecation")
	public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Resources res = getResources();
		// Each attribute falls back to the matching resource default when the layout or style does
		// not set it.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator, defStyle, 0);
		centered = a.getBoolean(R.styleable.CirclePageIndicator_centered,
				res.getBoolean(R.bool.default_circle_indicator_centered));
		orientation = a.getInt(R.styleable.CirclePageIndicator_android_orientation,
				res.getInteger(R.integer.default_circle_indicator_orientation));
		pagePaint.setStyle(Paint.Style.FILL);
		pagePaint.setColor(a.getColor(R.styleable.CirclePageIndicator_pageColor,
				res.getColor(R.color.default_circle_indicator_page_color)));
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(a.getColor(R.styleable.CirclePageIndicator_strokeColor,
				res.getColor(R.color.default_circle_indicator_stroke_color)));
		strokePaint.setStrokeWidth(a.getDimension(R.styleable.CirclePageIndicator_strokeWidth,
				res.getDimension(R.dimen.default_circle_indicator_stroke_width)));
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(a.getColor(R.styleable.CirclePageIndicator_fillColor,
				res.getColor(R.color.default_circle_indicator_fill_color)));
		radius = a.getDimension(R.styleable.CirclePageIndicator_radius,
				res.getDimension(R.dimen.default_circle_indicator_radius));
		snap = a.getBoolean(R.styleable.CirclePageIndicator_snap,
				res.getBoolean(R.bool.default_circle_indicator_snap));
		Drawable background = a.getDrawable(R.styleable.CirclePageIndicator_android_background);
		if (background != null) {
			setBackgroundDrawable(background);
		}
		// The TypedArray goes back to the system here and must not be read after this line.
		a.recycle();
	}

	/**
	 * Returns zero when no pager is bound or the pager has no adapter. Zero makes onDraw draw
	 * nothing and makes onMeasure size for no dots.
	 */
	private int getPageCount() {
		if (viewPager == null) {
			return 0;
		}
		PagerAdapter adapter = viewPager.getAdapter();
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPageCount();
		if (count == 0) {
			return;
		}
		// The adapter may have shrunk since the last scroll event. Clamping keeps the fill on the
		// last dot: count 2 with currentPage 4 becomes 1, and the field itself is rewritten.
		if (currentPage >= count) {
			currentPage = count - 1;
		}
		int longSize, longPaddingBefore, longPaddingAfter, shortPaddingBefore;
		// Any orientation other than HORIZONTAL is laid out vertically. The long axis is the one
		// the dots run along; the short axis only takes padding plus one radius.
		if (orientation == LinearLayout.HORIZONTAL) {
			longSize = getWidth();
			longPaddingBefore = getPaddingLeft();
			longPaddingAfter = getPaddingRight();
			shortPaddingBefore = getPaddingTop();
		} else {
			longSize = getHeight();
			longPaddingBefore = getPaddingTop();
			longPaddingAfter = getPaddingBottom();
			shortPaddingBefore = getPaddingLeft();
		}
		// Dot centres sit one diameter plus one radius apart.
		float step = radius * 3;
		float shortOffset = shortPaddingBefore + radius;
		float longOffset = longPaddingBefore + radius;
		if (centered) {
			// With radius 10, 3 pages, width 200 and no padding: step is 30, longOffset = 10 + 100
			// - 45 = 65, and the centres fall at 65, 95 and 125.
			longOffset += ((longSize - longPaddingBefore - longPaddingAfter) / 2.0f) - (count * step / 2.0f);
		}
		float strokeWidth = strokePaint.getStrokeWidth();
		// The unselected fill is shrunk by half the stroke width. With radius 10 and stroke 2, the
		// fill has radius 9, which meets the inner edge of the stroke (the stroke spans 9 to 11).
		float pageRadius = strokeWidth > 0 ? radius - strokeWidth / 2.0f : radius;

		for (int i = 0; i < count; i++) {
			float along = longOffset + i * step;
			float cx = orientation == LinearLayout.HORIZONTAL ? along : shortOffset;
			float cy = orientation == LinearLayout.HORIZONTAL ? shortOffset : along;
			if (pagePaint.getAlpha() > 0) {
				canvas.drawCircle(cx, cy, pageRadius, pagePaint);
			}
			if (strokeWidth > 0) {
				canvas.drawCircle(cx, cy, radius, strokePaint);
			}
		}

		// Without snap the fill slides. With currentPage 1, pageOffset 0.5, step 30 and longOffset
		// 10, it lands at 10 + 30 + 15 = 55, halfway between dots 1 and 2.
		float along = longOffset + (snap ? snapPage : currentPage) * step;
		if (!snap) {
			along += pageOffset * step;
		}
		float cx = orientation == LinearLayout.HORIZONTAL ? along : shortOffset;
		float cy = orientation == LinearLayout.HORIZONTAL ? shortOffset : along;
		canvas.drawCircle(cx, cy, radius, fillPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (orientation == LinearLayout.HORIZONTAL) {
			setMeasuredDimension(measureLong(widthMeasureSpec), measureShort(heightMeasureSpec));
		} else {
			setMeasuredDimension(measureShort(widthMeasureSpec), measureLong(heightMeasureSpec));
		}
	}

	private int measureLong(int measureSpec) {
		int count = getPageCount();
		int padding = orientation == LinearLayout.HORIZONTAL
				? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
		// With 3 pages, radius 10 and no padding: 60 + 20 + 1 = 81, truncated to int, before
		// resolveSize applies the parent's measure spec.
		int wanted = (int) (padding + count * 2 * radius + Math.max(0, count - 1) * radius + 1);
		return resolveSize(wanted, measureSpec);
	}

	private int measureShort(int measureSpec) {
		int padding = orientation == LinearLayout.HORIZONTAL
				? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
		// The short side is one diameter plus padding plus 1, truncated to int, then resolved
		// against the spec.
		int wanted = (int) (2 * radius + padding + 1);
		return resolveSize(wanted, measureSpec);
	}

	@Override
	public void setViewPager(ViewPager view) {
		// An adapter is required. Without one, IllegalStateException is thrown before any binding
		// state changes.
		if (view.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		// Detaches from the previous pager so its events stop moving this indicator.
		if (viewPager != null) {
			viewPager.removeOnPageChangeListener(this);
		}
		viewPager = view;
		viewPager.addOnPageChangeListener(this);
		currentPage = view.getCurrentItem();
		snapPage = currentPage;
		pageOffset = 0;
		// Calls requestLayout as well as invalidate, because the measured length depends on the
		// new pager's page count.
		requestLayout();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		if (viewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		// Moves the pager and both fill positions together. The pager's own callbacks may then
		// update the fields again.
		viewPager.setCurrentItem(item);
		currentPage = item;
		snapPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		requestLayout();
		// Re-measures as well as redraws, because the length depends on the page count.
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		currentPage = position;
		pageOffset = positionOffset;
		invalidate();
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// In snap mode, or when no drag is under way (as after setCurrentItem), the sliding
		// position jumps straight to the selected page. During a drag, onPageScrolled keeps moving
		// it instead.
		if (snap || scrollState == ViewPager.SCROLL_STATE_IDLE) {
			currentPage = position;
			pageOffset = 0;
		}
		snapPage = position;
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		scrollState = state;
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
