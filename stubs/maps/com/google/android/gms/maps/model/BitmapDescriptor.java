// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (Google Maps SDK for Android): the picture of a
// marker - a bitmap, a drawable resource or a coloured default pin. The map turns it into a bitmap when drawing.
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resourceId;
    private final float hue;
    private Bitmap cached;

    BitmapDescriptor(Bitmap bitmap, int resourceId, float hue) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
        this.hue = hue;
    }

    /** The picture as a bitmap; resources are read through the map's context. */
    public synchronized Bitmap toBitmap(Context context) {
        if (bitmap != null) {
            return bitmap;
        }
        if (cached != null) {
            return cached;
        }
        float density = context.getResources().getDisplayMetrics().density;
        if (resourceId != 0) {
            Drawable drawable = context.getResources().getDrawable(resourceId, context.getTheme());
            int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.round(24 * density);
            int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.round(24 * density);
            cached = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(cached);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
            return cached;
        }
        // The default pin: a round head on a point, in the given hue.
        int w = Math.round(22 * density);
        int h = Math.round(34 * density);
        cached = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cached);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.HSVToColor(new float[]{hue, 0.85f, 0.9f}));
        float r = w / 2f;
        Path pin = new Path();
        pin.moveTo(w / 2f, h);
        pin.lineTo(w * 0.15f, r * 1.4f);
        pin.lineTo(w * 0.85f, r * 1.4f);
        pin.close();
        canvas.drawPath(pin, paint);
        canvas.drawCircle(r, r, r, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(r, r, r * 0.35f, paint);
        return cached;
    }
}
