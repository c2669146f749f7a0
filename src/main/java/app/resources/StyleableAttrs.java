/*
 * Groups styleable attribute id arrays with fixed positions into them. A value read from a
 * styled-attribute lookup lines up with the array position of its attribute, so reordering an
 * array shifts every index used with it.
 */
package app.resources;

import com.zendafen.biblechart.R;

/**
 * Styleable attribute arrays and indexes into them.
 */
public final class StyleableAttrs {
    public static final int[] barAttrs = {
            16843173,
            16843551,
            16844359,
            2130968622,
            2130968843
    };
    /**
     * Positions 0 to 2 fall within barAttrs, chipAttrs, dialogAttrs, gridAttrs and textAttrs, but
     * thirdIndex is past the end of cardAttrs and imageAttrs, which hold two entries each.
     */
    public static final int firstIndex = 0;
    public static final int secondIndex = 1;
    public static final int thirdIndex = 2;
    /**
     * These repeat the values of firstIndex and secondIndex.
     */
    public static final int firstAltIndex = 0,
            secondAltIndex = 1;
    public static final int[] chipAttrs = {
            2130968804,
            2130968805,
            2130968806,
            2130968807,
            2130968808,
            2130968809,
            2130968810
    };
    public static final int[] dialogAttrs = {
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            2130968802,
            2130968811,
            2130968812,
            2130968813,
            2130969142
    };
    public static final int[] gridAttrs = {
            16842755,
            16842960,
            16842961
    };
    /**
     * This array is gridAttrs without its middle entry, so the attribute at gridAttrs position 2
     * sits at position 1 here.
     */
    public static final int[] cardAttrs = {
            16842755,
            16842961
    };
    public static final int[] textAttrs = {
            16843165,
            16843166,
            16843169,
            16843170,
            16843171,
            16843172,
            16843265,
            16843275,
            16844048,
            16844049,
            16844050,
            16844051
    };
    public static final int[] imageAttrs = {
            16843173,
            16844052
    };
    /**
     * FlowLayout.LayoutParams: index 0 wrapBefore, index 1 indentOffset.
     */
    public static final int[] flowLayoutAttrs = {
            R.attr.wrapBefore,
            R.attr.indentOffset
    };
}
