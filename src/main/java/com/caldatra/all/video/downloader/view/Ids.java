/*
 * Holds a table of 29 int values and named int positions into it, 0 through 28, one per entry in
 * table order; nothing in the class computes or changes them.
 */
package com.caldatra.all.video.downloader.view;

public final class Ids {

    /**
     * Keeps the table and its position constants together, so callers pick an entry by name rather
     * than by a raw index.
     */
    public static final class Styleable {

        /**
         * Entries are read by position, so the order here must stay in step with the constants
         * below; inserting or removing a value shifts every later entry onto the wrong name.
         */
        public static final int[] stl_SmartTabLayout = new int[]{2130903448, 2130903449, 2130903450, 2130903451, 2130903452, 2130903453, 2130903454, 2130903455, 2130903456, 2130903457, 2130903458, 2130903459, 2130903460, 2130903461, 2130903462, 2130903463, 2130903464, 2130903465, 2130903466, 2130903467, 2130903468, 2130903469, 2130903470, 2130903471, 2130903472, 2130903473, 2130903474, 2130903475, 2130903476};
        /**
         * Positions start at 0 and rise by one per entry, matching the array above entry for
         * entry.
         */
        public static final int stl_SmartTabLayout_stl_clickable = 0;
        public static final int stl_SmartTabLayout_stl_customTabTextLayoutId = 1;
        public static final int stl_SmartTabLayout_stl_customTabTextViewId = 2;
        public static final int stl_SmartTabLayout_stl_defaultTabBackground = 3;
        public static final int stl_SmartTabLayout_stl_defaultTabTextAllCaps = 4;
        public static final int stl_SmartTabLayout_stl_defaultTabTextColor = 5;
        public static final int stl_SmartTabLayout_stl_defaultTabTextHorizontalPadding = 6;
        public static final int stl_SmartTabLayout_stl_defaultTabTextMinWidth = 7;
        public static final int stl_SmartTabLayout_stl_defaultTabTextSize = 8;
        public static final int stl_SmartTabLayout_stl_distributeEvenly = 9;
        public static final int stl_SmartTabLayout_stl_dividerColor = 10;
        public static final int stl_SmartTabLayout_stl_dividerColors = 11;
        public static final int stl_SmartTabLayout_stl_dividerThickness = 12;
        public static final int stl_SmartTabLayout_stl_drawDecorationAfterTab = 13;
        public static final int stl_SmartTabLayout_stl_indicatorAlwaysInCenter = 14;
        public static final int stl_SmartTabLayout_stl_indicatorColor = 15;
        public static final int stl_SmartTabLayout_stl_indicatorColors = 16;
        public static final int stl_SmartTabLayout_stl_indicatorCornerRadius = 17;
        public static final int stl_SmartTabLayout_stl_indicatorGravity = 18;
        public static final int stl_SmartTabLayout_stl_indicatorInFront = 19;
        public static final int stl_SmartTabLayout_stl_indicatorInterpolation = 20;
        public static final int stl_SmartTabLayout_stl_indicatorThickness = 21;
        public static final int stl_SmartTabLayout_stl_indicatorWidth = 22;
        public static final int stl_SmartTabLayout_stl_indicatorWithoutPadding = 23;
        public static final int stl_SmartTabLayout_stl_overlineColor = 24;
        public static final int stl_SmartTabLayout_stl_overlineThickness = 25;
        public static final int stl_SmartTabLayout_stl_titleOffset = 26;
        public static final int stl_SmartTabLayout_stl_underlineColor = 27;
        /**
         * The last position, 28, is the table length minus one; a new entry needs both a value
         * appended to the array and a constant of 29.
         */
        public static final int stl_SmartTabLayout_stl_underlineThickness = 28;
    }
}
