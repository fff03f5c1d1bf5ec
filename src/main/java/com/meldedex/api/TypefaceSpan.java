/*
 * Text span that applies a typeface loaded from the app's fonts assets to both measuring and
 * drawing, with subpixel text positioning turned on. A static cache shared by all spans keeps
 * loaded typefaces by file name, so repeated spans don't reload the asset.
 */
package com.meldedex.api;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import androidx.collection.LruCache;

public class TypefaceSpan extends MetricAffectingSpan {
    /**
     * Cache of previously loaded typefaces.
     */
    private static LruCache<String, Typeface> typefaceCache = new LruCache<String, Typeface>(12);

    private Typeface typeface;

    /**
     * Loads the {@link Typeface} from the fonts assets, reusing a cached one when present.
     */
    public TypefaceSpan(Context context, String typefaceName) {
        // typefaceName is a file name under fonts/, e.g. "x.ttf" loads "fonts/x.ttf"; a missing
        // asset makes createFromAsset throw.
        typeface = typefaceCache.get(typefaceName);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getApplicationContext()
                    .getAssets(), String.format("fonts/%s", typefaceName));

            // Cache the loaded Typeface
            typefaceCache.put(typefaceName, typeface);
        }
    }

    /**
     * Measuring and drawing set the same typeface and flags, so measured widths match the drawn
     * text.
     */
    @Override
    public void updateMeasureState(TextPaint p) {
        p.setTypeface(typeface);

        p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setTypeface(typeface);

        tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
