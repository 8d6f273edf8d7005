package cn.trinea.android.view.autoscrollviewpager;

public final class R {
    public static final class attr {
        /**
         * Whether the indicator should be centered.
         */
        public static final int centered=0x7f010000;
        /**
         * Color of the filled circle that represents the current page.
         */
        public static final int fillColor=0x7f01000a;
        /**
         * Color of the non-filled circles.
         */
        public static final int pageColor=0x7f01000b;
        /**
         * Radius of the circles.
         */
        public static final int radius=0x7f01000c;
        /**
         * Whether the indicator should snap to page changes immediately.
         */
        public static final int snap=0x7f01000d;
        public static final int selectedColor=0x7f010001;
        public static final int strokeColor=0x7f01000e;
        /**
         * Width of the stroke used to draw the circles.
         */
        public static final int strokeWidth=0x7f010002;
        public static final int unselectedColor=0x7f010003;
        public static final int vpiCirclePageIndicatorStyle=0x7f010004;
        public static final int vpiIconPageIndicatorStyle=0x7f010005;
        public static final int vpiLinePageIndicatorStyle=0x7f010006;
        public static final int vpiTabPageIndicatorStyle=0x7f010008;
        public static final int vpiTitlePageIndicatorStyle=0x7f010007;
        public static final int vpiUnderlinePageIndicatorStyle=0x7f010009;
    }
    public static final class bool {
        /**
         * Default value for centered indicator.
         */
        public static final int default_circle_indicator_centered=0x7f050000;
        /**
         * Default value for snap indicator.
         */
        public static final int default_circle_indicator_snap=0x7f050001;
    }
    public static final class color {
        public static final int black2=0x7f060004;
        /**
         * Default color for the circle indicator fill.
         */
        public static final int default_circle_indicator_fill_color=0x7f060000;
        /**
         * Default color for the circle indicator page.
         */
        public static final int default_circle_indicator_page_color=0x7f060001;
        /**
         * Default color for the circle indicator stroke.
         */
        public static final int default_circle_indicator_stroke_color=0x7f060002;
        public static final int green1=0x7f060005;
        public static final int trans_light=0x7f060003;
    }
    public static final class dimen {
        public static final int default_circle_indicator_radius=0x7f080000;
        /**
         * Default width (thickness) of the circle stroke.
         */
        public static final int default_circle_indicator_stroke_width=0x7f080001;
    }
    public static final class integer {
        /**
         * Default value for orientation indicator.
         */
        public static final int default_circle_indicator_orientation=0x7f070000;
    }
    public static final class styleable {
        /**
         * Attributes that can be used with a CirclePageIndicator.
         * @see #CirclePageIndicator_android_orientation
         * @see #CirclePageIndicator_android_background
         * @see #CirclePageIndicator_centered
         * @see #CirclePageIndicator_strokeWidth
         * @see #CirclePageIndicator_fillColor
         * @see #CirclePageIndicator_pageColor
         * @see #CirclePageIndicator_radius
         * @see #CirclePageIndicator_snap
         * @see #CirclePageIndicator_strokeColor
         */
        public static final int[] CirclePageIndicator={
					0x010100c4, 0x010100d4, 0x7f010000, 0x7f010002,
					0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d,
					0x7f01000e
				};
        /**
         * This symbol is the offset where the {@link android.R.attr#orientation}
         * attribute's value can be found in the {@link #CirclePageIndicator} array.
         */
        public static final int CirclePageIndicator_android_orientation=0;
        /**
         * This symbol is the offset where the {@link android.R.attr#background}
         * attribute's value can be found in the {@link #CirclePageIndicator} array.
         */
        public static final int CirclePageIndicator_android_background=1;
        /**
         * This symbol is the offset where the {@link cn.trinea.android.view.autoscrollviewpager.R.attr#centered}
         * attribute's value can be found in the {@link #CirclePageIndicator} array.
         */
        public static final int CirclePageIndicator_centered=2;
        /**
         * This symbol is the offset where the {@link cn.trinea.android.view.autoscrollviewpager.R.attr#strokeWidth}
         * attribute's value can be found in the {@link #CirclePageIndicator} array.
         */
        public static final int CirclePageIndicator_strokeWidth=3;
        /**
         * This symbol is the offset where the {@link cn.trinea.android.view.autoscrollviewpager.R.attr#fillColor}
         * attribute's value can be found in the {@link #CirclePageIndicator} array.
         */
        public static final int CirclePageIndicator_fillColor=4;
        /**
         * This symbol is the offset where the {@link cn.trinea.android.view.autoscrollviewpager.R.attr#pageColor}
         * attribute's value can be found in the {@link #CirclePageIndicator} array.
         */
        public static final int CirclePageIndicator_pageColor=5;
        /**
         * This symbol is the offset where the {@link cn.trinea.android.view.autoscrollviewpager.R.attr#radius}
         * attribute's value can be found in the {@link #CirclePageIndicator} array.
         */
        public static final int CirclePageIndicator_radius=6;
        /**
         * This symbol is the offset where the {@link cn.trinea.android.view.autoscrollviewpager.R.attr#snap}
         * attribute's value can be found in the {@link #CirclePageIndicator} array.
         */
        public static final int CirclePageIndicator_snap=7;
        /**
         * This symbol is the offset where the {@link cn.trinea.android.view.autoscrollviewpager.R.attr#strokeColor}
         * attribute's value can be found in the {@link #CirclePageIndicator} array.
         */
        public static final int CirclePageIndicator_strokeColor=8;
        public static final int[] ViewPagerIndicator={
					0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
					0x7f010008, 0x7f010009
				};
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle=0;
        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle=1;
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle=2;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle=4;
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle=3;
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle=5;
    }
}
