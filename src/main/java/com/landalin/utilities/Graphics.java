package com.landalin.utilities;

import android.graphics.Bitmap;

public class Graphics {

    /**
     * Scales to the given height, keeping the aspect ratio.
     */
    public static Bitmap heightScaledBitmap(Bitmap bitmap, int height) {
        int width = bitmap.getWidth() * height / bitmap.getHeight();
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
