// Stand-in for InstaCropper InstaCropperView: shows an image and crops its centred part with the view's aspect ratio.
package com.yashoid.instacropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import java.io.InputStream;

/**
 * Shows a decoded image and always crops the largest centred part at the view's aspect ratio; it
 * handles no touch input, unlike InstaCropper's own view, which lets the user drag and pinch-zoom
 * the image to choose the crop.
 */
public class InstaCropperView extends View {
    public interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }

    private Bitmap image;

    public InstaCropperView(Context context) {
        super(context);
    }

    public InstaCropperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InstaCropperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageUri(Uri uri) {
        image = null;
        if (uri != null) {
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                image = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                image = null;
            }
        }
        invalidate();
    }

    /** Hands the crop, scaled to fit the measure specs, to the callback on the main thread; null when there is no image. */
    public void crop(int widthSpec, int heightSpec, BitmapCallback callback) {
        Bitmap result = null;
        if (image != null) {
            Rect src = cropRect();
            float scale = Math.min(limit(widthSpec, src.width()), limit(heightSpec, src.height()));
            int w = Math.max(1, Math.round(src.width() * scale)), h = Math.max(1, Math.round(src.height() * scale));
            result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            new Canvas(result).drawBitmap(image, src, new RectF(0, 0, w, h), null);
        }
        Bitmap ready = result;
        new Handler(Looper.getMainLooper()).post(() -> callback.onBitmapReady(ready));
    }

    private static float limit(int spec, int size) {
        int mode = MeasureSpec.getMode(spec), max = MeasureSpec.getSize(spec);
        if (mode == MeasureSpec.UNSPECIFIED || (mode == MeasureSpec.AT_MOST && size <= max)) return 1f;
        return (float) max / size;
    }

    /** The largest centred part of the image with the view's aspect ratio (square before layout). */
    private Rect cropRect() {
        int iw = image.getWidth(), ih = image.getHeight();
        float ratio = getWidth() > 0 && getHeight() > 0 ? (float) getWidth() / getHeight() : 1f;
        int w = iw, h = Math.round(iw / ratio);
        if (h > ih) {
            h = ih;
            w = Math.round(ih * ratio);
        }
        int l = (iw - w) / 2, t = (ih - h) / 2;
        return new Rect(l, t, l + w, t + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (image != null) canvas.drawBitmap(image, cropRect(), new RectF(0, 0, getWidth(), getHeight()), null);
    }
}
