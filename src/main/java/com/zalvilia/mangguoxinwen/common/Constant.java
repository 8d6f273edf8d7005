/*
 * Holds app-wide mutable static values, including the 9:20 banner height-to-width ratio and the
 * banner auto-scroll interval that ColumnFragment reads.
 */
package com.zalvilia.mangguoxinwen.common;

public class Constant {
    public static int IMGWIDTH = 160;
    public static int IMGHEIGHT = 120;
    public static int TOPHEIGHT = 9;
    public static int TOPWIDTH = 20;

    public static String mainActivityOpen = "false";
    public static String MSG_NOTICITY_CLICK = "msg_noticity_click";
    public static  int news_id = 0;
    public static int AUTO_SCROLL_TIME=3000;
}
