package com.jalreto.game.engine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Utilitaires bitmap
 */
public final class BitmapUtils15
{
    /**
     * Crée une nouvelle instance d'options de chargement d'encodage bitmap en
     * utilisant le mode RGB 16bit par défaut
     */
    public static final BitmapFactory.Options createOption()
    {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 takes 2 bytes per pixel and has no alpha; the decoder may ignore this
        // preference.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        return opt;
    }
}
