/*
 * Text span that draws and measures text with a given Typeface. Both span hooks call one helper.
 * The helper swaps the paint's typeface and fakes any bold or italic that the paint's previous
 * typeface had but the new one lacks.
 */
package com.ixrovel.music.hamburger;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan {
    private final Typeface typeface;


    public CustomTypefaceSpan(String family, Typeface type) {
        super(family);
        typeface = type;
    }

    private static void applyFontStyle(Paint paint, Typeface typeface) {
        int oldStyle;
        Typeface old = paint.getTypeface();
        // A paint with no typeface counts as NORMAL style, so nothing is faked.
        if (old == null) {
            oldStyle = 0;
        } else {
            oldStyle = old.getStyle();
        }

        // These bits are styles the old typeface had that the new one lacks. For example, old
        // BOLD_ITALIC (3) with new ITALIC (2) gives 1, so only fake bold is set.
        int fake = oldStyle & ~typeface.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            // A negative skew slants glyphs to the right, imitating italic.
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(typeface);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyFontStyle(ds, typeface);

    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyFontStyle(paint, typeface);
    }
}
