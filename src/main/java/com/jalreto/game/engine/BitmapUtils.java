/*
 * Rotates a bitmap 90 degrees clockwise into a new ARGB_8888 bitmap with width and height swapped.
 */
package com.jalreto.game.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public final class BitmapUtils
{
    public static final Bitmap createBitmap90(Bitmap source)
    {
        Bitmap d = Bitmap.createBitmap(source.getHeight(), source.getWidth(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(d);
        Matrix m = new Matrix();
        Paint p = new Paint();
        m.postRotate(90);
        // The translation applies before the rotation, so a 100x40 source's point (0,40) maps to
        // (0,0) and the image fills the 40x100 target.
        m.preTranslate(0, -source.getHeight());
        // SRC copies pixels, alpha included, without blending.
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        c.drawBitmap(source, m, p);
        return d;
    }
}
