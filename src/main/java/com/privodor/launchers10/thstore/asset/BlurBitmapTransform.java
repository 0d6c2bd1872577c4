/*
 * Blurs a bitmap for the image loader. The input is copied to ARGB_8888, shrunk to 40% of its size
 * and blurred with RenderScript's intrinsic blur, and the smaller blurred bitmap is returned. Each
 * instance creates one RenderScript context and reuses it for every transform call.
 */
package com.privodor.launchers10.thstore.asset;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class BlurBitmapTransform extends BitmapTransformation {

    /**
     * Shrinks both sides before blurring, so a 500x300 input is blurred and returned at 200x120.
     */
    private static final float BITMAP_SCALE = 0.4f;
    /**
     * Passed to setRadius, and ScriptIntrinsicBlur accepts radii above 0 and up to 25.
     */
    private int radius = 20;

    private RenderScript rs;
    private Context context;

    public BlurBitmapTransform(Context context) {
        super(context);
        this.context = context;
        rs = RenderScript.create(this.context);
    }

    /**
     * The result has the scaled size, not outWidth by outHeight, which are ignored, and the pool
     * is not used to allocate it.
     */
    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

        int width = toTransform.getWidth();
        int height = toTransform.getHeight();

        int scaledWidth = Math.round(width * BITMAP_SCALE);
        int scaledHeight = Math.round(height * BITMAP_SCALE);

        // The ARGB_8888 copy matches the U8_4 element that the blur script is created with.
        Bitmap blurTemplate = toTransform.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap scaleTemplate = Bitmap.createScaledBitmap(blurTemplate, scaledWidth, scaledHeight, false);

        Bitmap blurImg = Bitmap.createBitmap(scaleTemplate);

        ScriptIntrinsicBlur blurInput = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        Allocation blurInputAlloc = Allocation.createFromBitmap(rs, scaleTemplate);
        Allocation blurOutputAlloc = Allocation.createFromBitmap(rs, blurImg);

        blurInput.setRadius(radius);
        blurInput.setInput(blurInputAlloc);
        blurInput.forEach(blurOutputAlloc);
        // forEach writes only into the output allocation, and copyTo moves the result back into
        // blurImg's pixels.
        blurOutputAlloc.copyTo(blurImg);

        // The working copies and the blur objects are released; the source bitmap stays with the
        // loader, which may pool or cache it.
        blurTemplate.recycle();
        scaleTemplate.recycle();
        blurInput.destroy();
        blurInputAlloc.destroy();
        blurOutputAlloc.destroy();

        return blurImg;
    }

    /**
     * Every instance is equal and the id is the fixed string "blur", so the loader treats all blur
     * transforms as the same one when caching.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof BlurBitmapTransform;
    }

    @Override
    public String getId() {
        return "blur";
    }
}
