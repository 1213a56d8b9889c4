// Stand-in for MPAndroidChart Utils: display metrics and number formatting.
package com.github.mikephil.charting.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import java.util.Locale;

public final class Utils {
    private static DisplayMetrics metrics;

    private Utils() {
    }

    public static void init(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public static float convertDpToPixel(float dp) {
        DisplayMetrics m = metrics != null ? metrics : Resources.getSystem().getDisplayMetrics();
        return dp * m.density;
    }

    /** Rounds to digitCount decimals, e.g. (1234.5f, 0, true) gives "1,235" in an English locale. */
    public static String formatNumber(float number, int digitCount, boolean separateThousands) {
        return String.format(Locale.getDefault(), "%" + (separateThousands ? "," : "") + "." + Math.max(0, digitCount) + "f", number);
    }
}
