/*
 * Maps driving scores, score ratings, weather conditions and battery percentages to drawable
 * resources, and builds or reshapes bitmaps for display. Each lookup is an independent if/else or
 * switch chain resolved through a Context, the application context or MentorValues, and the ribbon
 * lookups share one three-way colour split. The bitmap helpers allocate a new ARGB_8888 bitmap and
 * draw onto it through a Canvas. scaleDown hands its result to getCroppedBitmap, so scaled images
 * come back with a circular mask. When drawing throws, joinImages, scaleDown and getCroppedBitmap
 * log the error and fall back to a source bitmap.
 */
package com.zenlara.mentor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.zenlara.mentor.EdMentorApp;
import com.zenlara.mentor.copilotandroid.R;
import com.zenlara.mentor.network.api.EnvironmentManager;
import com.zenlara.telematics.api.model.v4.context.WeatherSkyInfo;
import com.zenlara.telematics.api.model.v4.score.ScoreRating;

import org.apache.log4j.Logger;

public class ImageUtil {
    /**
     * Shared logger used only by the bitmap helpers to report failed drawing or missing resources.
     */
    private static Logger logger = Logger.getLogger("ImageUtil");

    /**
     * Picks a star drawable from fixed score thresholds checked from the top down, so the first
     * match wins: 800 and up gives five, 710–799 four, 560–709 three, 500–559 two, anything lower
     * (including negatives) one. For example, a score of 705 fails the 710 check and returns the
     * three yellow stars.
     */
    public static Drawable getStars(Context context, int score) {
        if (score >= 800) {
            return context.getResources().getDrawable(R.drawable.five_stars_green);
        } else if (score >= 710) {
            return context.getResources().getDrawable(R.drawable.four_stars_green);
        } else if (score >= 560) {
            return context.getResources().getDrawable(R.drawable.three_stars_yellow);
        } else if (score >= 500) {
            return context.getResources().getDrawable(R.drawable.two_stars_red);
        }
        return context.getResources().getDrawable(R.drawable.one_star_red);
    }

    /**
     * A null sky and any value not listed in the four groups below both fall back to the mixed
     * weather icon, so the method never returns null for a valid context.
     */
    public static Drawable getSkyInfoIcon(Context context, WeatherSkyInfo sky) {
        if (sky == null) {
            return context.getResources().getDrawable(com.zenlara.mentor.business.R.drawable.mixed_weather_icon);
        }
        switch (sky) {
            case CLEAR:
            case HAZY_SUNSHINE:
            case MOSTLY_SUNNY:
            case MOSTLY_CLEAR:
            case SUNNY:
            case CLEARING_SKIES:
                return context.getResources().getDrawable(com.zenlara.mentor.business.R.drawable.sunny_weather_icon);

            case DENSE_FOG:
            case LIGHT_FOG:
            case HAZE:
            case FOG:
            case SMOKE:
            case EARLY_FOG_FOLLOWED_BY_SUNNY_SKIES:
            case ICE_FOG:
            case LOW_LEVEL_HAZE:
                return context.getResources().getDrawable(com.zenlara.mentor.business.R.drawable.foggy_weather_icon);

            case BROKEN_CLOUDS:
            case DECREASING_CLOUDINESS:
            case BREAKS_OF_SUN_LATER:
            case SCATTERED_CLOUDS:
            case A_MIXTURE_OF_SUN_AND_CLOUDS:
            case PARTLY_CLOUDY:
            case MORE_SUN_THAN_CLOUDS:
            case PARTLY_SUNNY:
                return context.getResources().getDrawable(com.zenlara.mentor.business.R.drawable.partial_clouds_weather_icon);

            case HIGH_LEVEL_CLOUDS:
            case INCREASING_CLOUDINESS:
            case PASSING_CLOUDS:
            case AFTERNOON_CLOUDS:
            case MORNING_CLOUDS:
            case LOW_CLOUDS:
            case MOSTLY_CLOUDY:
            case CLOUDY:
            case MORE_CLOUDS_THAN_SUN:
            case OVERCAST:
                return context.getResources().getDrawable(com.zenlara.mentor.business.R.drawable.cloudy_weather_icon);

            default:
                return context.getResources().getDrawable(com.zenlara.mentor.business.R.drawable.mixed_weather_icon);
        }
    }

    /**
     * Only ratings 1 through 5 map to a leaf drawable; 0, negatives or anything above 5 return
     * null, so callers must handle a null Drawable.
     */
    public static Drawable getEcoRate(Context context, int rate) {
        if (rate == 1) {
            return context.getResources().getDrawable(com.zenlara.mentor.business.R.drawable.eco_leaf_rating_1_red);
        } else if (rate == 2) {
            return context.getResources().getDrawable(com.zenlara.mentor.business.R.drawable.eco_leaf_rating_2_yellow);
        } else if (rate == 3) {
            return context.getResources().getDrawable(com.zenlara.mentor.business.R.drawable.eco_leaf_rating_3_green);
        } else if (rate == 4) {
            return context.getResources().getDrawable(com.zenlara.mentor.business.R.drawable.eco_leaf_rating_4_green);
        } else if (rate == 5) {
            return context.getResources().getDrawable(com.zenlara.mentor.business.R.drawable.eco_leaf_rating_5_green);
        }

        return null;
    }

    /**
     * Uses the application context rather than a caller-supplied one; each branch's bound is
     * inclusive, so 20 gives ic_battery_20 while 21 gives ic_battery_40. Negative values land on
     * the 10 icon, and anything above 80, including values over 100, lands on the 100 icon.
     */
    public static Drawable getTagBatteryLevel(int batteryLevelPercent) {
        Drawable canvasImage;

        if (batteryLevelPercent <= 10) {
            //0-10 battery
            canvasImage = EdMentorApp.Companion.getContext().getResources().getDrawable(com.zenlara.mentor.business.R.drawable.ic_battery_10);
        } else if (batteryLevelPercent <= 20) {
            //10-20 battery
            canvasImage = EdMentorApp.Companion.getContext().getResources().getDrawable(com.zenlara.mentor.business.R.drawable.ic_battery_20);
        } else if (batteryLevelPercent <= 40) {
            //20-40 battery
            canvasImage = EdMentorApp.Companion.getContext().getResources().getDrawable(com.zenlara.mentor.business.R.drawable.ic_battery_40);
        } else if (batteryLevelPercent <= 60) {
            //40-60 battery
            canvasImage = EdMentorApp.Companion.getContext().getResources().getDrawable(com.zenlara.mentor.business.R.drawable.ic_battery_60);
        } else if (batteryLevelPercent <= 80) {
            //60-80 battery
            canvasImage = EdMentorApp.Companion.getContext().getResources().getDrawable(com.zenlara.mentor.business.R.drawable.ic_battery_80);
        } else {
            canvasImage = EdMentorApp.Companion.getContext().getResources().getDrawable(com.zenlara.mentor.business.R.drawable.ic_battery_100);
        }

        return canvasImage;
    }

    //Creates a single bitmap with 5 stars drawn side by side, coloured by score
    public static Bitmap joinImages(Context context, int score) {
        // All four star variants are decoded on every call, and each becomes a separate bitmap.
        final Bitmap star_gray = BitmapFactory.decodeResource(context.getResources(), R.drawable.star_gray);
        final Bitmap star_red = BitmapFactory.decodeResource(context.getResources(), R.drawable.star_red);
        final Bitmap star_yellow = BitmapFactory.decodeResource(context.getResources(), R.drawable.star_yellow);
        final Bitmap star_green = BitmapFactory.decodeResource(context.getResources(), R.drawable.star_green);
        // If any decode returned null, drawing is skipped and the method logs and returns
        // star_gray, which is itself null when the gray decode failed.
        if (star_gray != null && star_red != null && star_yellow != null && star_green != null) {
            // The canvas height is the tallest of the four stars, so no star is clipped vertically
            // whichever colours are drawn.
            int imageHeight = star_gray.getHeight();
            if (imageHeight < star_red.getHeight()) {
                imageHeight = star_red.getHeight();
            }
            if (imageHeight < star_yellow.getHeight()) {
                imageHeight = star_yellow.getHeight();
            }
            if (imageHeight < star_green.getHeight()) {
                imageHeight = star_green.getHeight();
            }
            // Every slot is spaced by the red star's width plus a 10 px gap; for a 40 px wide red
            // star the slots start at x = 0, 50, 100, 150 and 200 and the canvas is 250 px wide.
            int imageSeparation = star_red.getWidth() + 10;
            int totalWidth = imageSeparation * 5;//to create an image that contains 5 stars

            try {
                // createBitmap throws IllegalArgumentException for a non-positive width or height,
                // in which case the catch below returns the single gray star instead of a row.
                Bitmap bmOverlay = Bitmap.createBitmap(totalWidth, imageHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bmOverlay);

                // Uses the same thresholds as getStars so both renderings agree; a score of 720,
                // for example, draws four green stars followed by one gray.
                if (score >= 800) {
                    canvas.drawBitmap(star_green, 0, 0, null);
                    canvas.drawBitmap(star_green, imageSeparation, 0, null);
                    canvas.drawBitmap(star_green, imageSeparation * 2, 0, null);
                    canvas.drawBitmap(star_green, imageSeparation * 3, 0, null);
                    canvas.drawBitmap(star_green, imageSeparation * 4, 0, null);
                } else if (score >= 710) {
                    canvas.drawBitmap(star_green, 0, 0, null);
                    canvas.drawBitmap(star_green, imageSeparation, 0, null);
                    canvas.drawBitmap(star_green, imageSeparation * 2, 0, null);
                    canvas.drawBitmap(star_green, imageSeparation * 3, 0, null);
                    canvas.drawBitmap(star_gray, imageSeparation * 4, 0, null);
                } else if (score >= 560) {
                    canvas.drawBitmap(star_yellow, 0, 0, null);
                    canvas.drawBitmap(star_yellow, imageSeparation, 0, null);
                    canvas.drawBitmap(star_yellow, imageSeparation * 2, 0, null);
                    canvas.drawBitmap(star_gray, imageSeparation * 3, 0, null);
                    canvas.drawBitmap(star_gray, imageSeparation * 4, 0, null);
                } else if (score >= 500) {
                    canvas.drawBitmap(star_red, 0, 0, null);
                    canvas.drawBitmap(star_red, imageSeparation, 0, null);
                    canvas.drawBitmap(star_gray, imageSeparation * 2, 0, null);
                    canvas.drawBitmap(star_gray, imageSeparation * 3, 0, null);
                    canvas.drawBitmap(star_gray, imageSeparation * 4, 0, null);
                } else {
                    canvas.drawBitmap(star_red, 0, 0, null);
                    canvas.drawBitmap(star_gray, imageSeparation, 0, null);
                    canvas.drawBitmap(star_gray, imageSeparation * 2, 0, null);
                    canvas.drawBitmap(star_gray, imageSeparation * 3, 0, null);
                    canvas.drawBitmap(star_gray, imageSeparation * 4, 0, null);
                }

                return bmOverlay;
            } catch (Exception e) {
                logger.error("Attention, Failed to generate to icon", e);
                return star_gray;
            }
        }

        logger.error("Attention, one or more of resources are null!!??");
        return star_gray;
    }

    /**
     * RISKY and POOR give the red leaf, AVERAGE the yellow one, and every other rating, including
     * null, the green one.
     */
    public static Drawable getEcoDrivingRibbon(ScoreRating ecoDrivingRating) {
        if (ecoDrivingRating == ScoreRating.RISKY || ecoDrivingRating == ScoreRating.POOR) {
            return MentorValues.INSTANCE.getDrawable(com.zenlara.mentor.business.R.drawable.eco_leaf_red);
        } else if (ecoDrivingRating == ScoreRating.AVERAGE) {
            return MentorValues.INSTANCE.getDrawable(com.zenlara.mentor.business.R.drawable.eco_leaf_yellow);
        }

        return MentorValues.INSTANCE.getDrawable(com.zenlara.mentor.business.R.drawable.eco_leaf_green);
    }

    /**
     * Matching ignores case, so "low" and "Low" both give red; ecoRating must be non-null because
     * equalsIgnoreCase is called on it, and any other string falls through to green.
     */
    public static Drawable getEcoRatingRibbon(String ecoRating) {
        if (ecoRating.equalsIgnoreCase("LOW")) {
            return MentorValues.INSTANCE.getDrawable(com.zenlara.mentor.business.R.drawable.eco_leaf_red);
        } else if (ecoRating.equalsIgnoreCase("MEDIUM")) {
            return MentorValues.INSTANCE.getDrawable(com.zenlara.mentor.business.R.drawable.eco_leaf_yellow);
        }
        return MentorValues.INSTANCE.getDrawable(com.zenlara.mentor.business.R.drawable.eco_leaf_green);
    }

    /**
     * Same red, yellow and green split as the eco ribbon, applied here and in the five ribbon
     * methods below, each with its own drawables; a null rating gives green.
     */
    public static Drawable getOverallRibbon(ScoreRating overallScoreRating) {
        if (overallScoreRating == ScoreRating.RISKY || overallScoreRating == ScoreRating.POOR) {
            return MentorValues.INSTANCE.getDrawable(R.drawable.ribbon_overall_red);
        } else if (overallScoreRating == ScoreRating.AVERAGE) {
            return MentorValues.INSTANCE.getDrawable(R.drawable.ribbon_overall_yellow);
        }
        return MentorValues.INSTANCE.getDrawable(R.drawable.ribbon_overall_green);
    }

    public static Drawable getAccelerationRibbon(ScoreRating accelerationRating) {
        if (accelerationRating == ScoreRating.RISKY || accelerationRating == ScoreRating.POOR) {
            return MentorValues.INSTANCE.getDrawable(R.drawable.ribbon_acceleration_red);
        } else if (accelerationRating == ScoreRating.AVERAGE) {
            return MentorValues.INSTANCE.getDrawable(R.drawable.ribbon_acceleration_yellow);
        }
        return MentorValues.INSTANCE.getDrawable(R.drawable.ribbon_acceleration_green);
    }

    public static Drawable getBrakingRibbon(ScoreRating brakingRating) {
        if (brakingRating == ScoreRating.RISKY || brakingRating == ScoreRating.POOR) {
            return MentorValues.INSTANCE.getDrawable(R.drawable.ribbon_braking_red);
        } else if (brakingRating == ScoreRating.AVERAGE) {
            return MentorValues.INSTANCE.getDrawable(R.drawable.ribbon_braking_yellow);
        }
        return MentorValues.INSTANCE.getDrawable(R.drawable.ribbon_braking_green);
    }

    public static Drawable getCorneringRibbon(ScoreRating corneringRating) {
        if (corneringRating == ScoreRating.RISKY || corneringRating == ScoreRating.POOR) {
            return MentorValues.INSTANCE.getDrawable(R.drawable.ribbon_cornering_red);
        } else if (corneringRating == ScoreRating.AVERAGE) {
            return MentorValues.INSTANCE.getDrawable(R.drawable.ribbon_cornering_yellow);
        }
        return MentorValues.INSTANCE.getDrawable(R.drawable.ribbon_cornering_green);
    }

    public static Drawable getDistractionRibbon(ScoreRating distractionRating) {
        if (distractionRating == ScoreRating.RISKY || distractionRating == ScoreRating.POOR) {
            return MentorValues.INSTANCE.getDrawable(R.drawable.ribbon_distraction_red);
        } else if (distractionRating == ScoreRating.AVERAGE) {
            return MentorValues.INSTANCE.getDrawable(R.drawable.ribbon_distraction_yellow);
        }
        return MentorValues.INSTANCE.getDrawable(R.drawable.ribbon_distraction_green);
    }

    public static Drawable getSpeedingRibbon(ScoreRating speedingRating) {
        if (speedingRating == ScoreRating.RISKY || speedingRating == ScoreRating.POOR) {
            return MentorValues.INSTANCE.getDrawable(R.drawable.ribbon_speed_red);
        } else if (speedingRating == ScoreRating.AVERAGE) {
            return MentorValues.INSTANCE.getDrawable(R.drawable.ribbon_speed_yellow);
        }
        return MentorValues.INSTANCE.getDrawable(R.drawable.ribbon_speed_green);
    }

    /**
     * Always renders at a fixed 24 x 24 pixels. setBounds changes the passed drawable's bounds,
     * and they stay changed after this returns.
     */
    public static Bitmap convertDrawableToBitmap(Drawable drawable) {
        int drawableSize = 24;

        Bitmap bitmap = Bitmap.createBitmap(drawableSize, drawableSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawableSize, drawableSize);
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Same as the fixed-size overload but with a caller-chosen square edge; size must be positive
     * or createBitmap throws.
     */
    public static Bitmap convertDrawableToBitmap(Drawable drawable, int size) {
        int drawableSize = size;

        Bitmap bitmap = Bitmap.createBitmap(drawableSize, drawableSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawableSize, drawableSize);
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * The new bitmap is heightPadding pixels taller and starts fully transparent, so the added
     * strip at the top stays clear; a 100 px tall source with 20 px padding becomes 120 px tall
     * with the source drawn from y = 20.
     */
    public static Bitmap addPaddingTopBitmap(Bitmap src, int heightPadding) {
        Bitmap newBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight() + heightPadding, Bitmap.Config.ARGB_8888);

        Canvas cv = new Canvas(newBitmap);
        cv.drawBitmap(src, 0, heightPadding, null); // source is drawn below the added top padding

        return newBitmap;
    }

    /**
     * The environment checks run in this order and the first true one wins, so an environment
     * reporting both TSP and fleet gets the TSP icon; if none match, the dashboard icon is used.
     */
    public static int getAppNotificationIconResourceId() {

        int notificationResIconId;

        if (EnvironmentManager.INSTANCE.isTsp()) {
            notificationResIconId = R.drawable.tsp_notification;
        } else if (EnvironmentManager.INSTANCE.isDdpApp()) {
            notificationResIconId = com.zenlara.mentor.business.R.mipmap.ic_ddp_launcher;
        } else if (EnvironmentManager.INSTANCE.isAmazon()) {
            notificationResIconId = com.zenlara.mentor.business.R.mipmap.amazon_launcher;
        }  else if (EnvironmentManager.INSTANCE.isFleet()) {
            notificationResIconId = com.zenlara.mentor.business.R.mipmap.ic_fleet_launcher;
        } else {
            notificationResIconId = R.drawable.ic_dashboard_focus;
        }

        return notificationResIconId;
    }

    /**
     * Resize the bitmap
     * @param bitmap bitmap to resize
     * @param maxImageSize new maximum size
     * @param filter apply the filter after resize
     * @return the bitmap which was resized
     */
    public static Bitmap scaleDown(Bitmap bitmap, float maxImageSize, boolean filter) {
        try {
            // Taking the smaller ratio keeps the aspect ratio and fits both sides within
            // maxImageSize; a 200 x 100 bitmap with a max of 50 gives ratio 0.25 and a 50 x 25
            // result.
            float ratio = Math.min(
                    maxImageSize / bitmap.getWidth(),
                    maxImageSize / bitmap.getHeight());
            int width = Math.round(ratio * bitmap.getWidth());
            int height = Math.round(ratio * bitmap.getHeight());

            Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, width, height, filter);
            // The scaled copy is always passed through the circular mask before it is returned.
            return getCroppedBitmap(newBitmap);
        } catch (Exception e) {
            logger.error("Failed to resize the image, " + e.getLocalizedMessage());
            // On failure the original, unscaled bitmap is still masked, so callers get a round
            // image at its original size.
            return getCroppedBitmap(bitmap);
        }
    }

    /**
     * Create a rounded image
     * @param bitmap bitmap to crop
     * @return the bitmap which was cropped, in case of exception returns the source bitmap
     */
    public static Bitmap getCroppedBitmap(Bitmap bitmap) {
        try {
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                    bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            final int color = 0xff424242;
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

            paint.setAntiAlias(true);
            // Clears the new bitmap to fully transparent so that everything outside the circle
            // stays see-through.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            // The radius is half the width, so on a bitmap wider than tall the circle runs past
            // the top and bottom edges and is clipped there.
            canvas.drawCircle(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f,
                    bitmap.getWidth() / 2f, paint);
            // SRC_IN keeps the source bitmap's pixels only where the circle was painted, so only
            // the circle's coverage matters, not its colour.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
            return output;
        } catch (Exception e) {
            logger.error("Failed to create a round image!, " + e.getLocalizedMessage());
            return bitmap;
        }
    }

}
