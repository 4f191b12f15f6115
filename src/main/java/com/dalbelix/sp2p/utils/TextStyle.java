/*
 * Accumulates text in one builder, optionally coloring or sizing each appended piece with the
 * color and size held by the instance. Calls can be chained, and getText returns a copy of what
 * has been built.
 */
package com.dalbelix.sp2p.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * 拼接带颜色、字号的文字
 */
public class TextStyle {
    private int color;
    /** 字号，单位dp */
    private int size;
    private SpannableStringBuilder builder = new SpannableStringBuilder();

    public TextStyle(int color, int size) {
        this.color = color;
        this.size = size;
    }

    public TextStyle clear() {
        builder.clear();
        builder.clearSpans();
        return this;
    }

    /**
     * Affects only pieces appended after this call.
     */
    public TextStyle setSize(int size) {
        this.size = size;
        return this;
    }

    /** 普通文字 */
    public TextStyle span(String text) {
        builder.append(text);
        return this;
    }

    /** 带颜色的文字 */
    public TextStyle spanColor(String text) {
        int start = builder.length();
        builder.append(text);
        // The span covers just the new piece, and its exclusive ends stop text appended later from
        // taking its color.
        builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /** 带颜色与字号的文字 */
    public TextStyle spanColorAndSize(String text) {
        int start = builder.length();
        spanColor(text);
        // start is taken before spanColor appends, so both spans cover the same range; true makes
        // the size dip-based.
        builder.setSpan(new AbsoluteSizeSpan(size, true), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public CharSequence getText() {
        return new SpannableStringBuilder(builder);
    }
}
