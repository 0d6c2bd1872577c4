/*
 * Blurs a bitmap in place with RenderScript's ScriptIntrinsicBlur and returns that same bitmap
 * object. If RenderScript raises an error, the bitmap is returned as it was at that moment.
 */
package com.privodor.launchers10.wallutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurHelper
{
    public static Bitmap blur(final Context context, final Bitmap source, final int radius) {
        RenderScript renderScript = null;
        ScriptIntrinsicBlur scriptIntrinsicBlur = null;
        Allocation allocationIn = null;
        Allocation allocationOut = null;
        try {
            renderScript = RenderScript.create(context);
            renderScript.setMessageHandler(new RenderScript.RSMessageHandler());
            // The output allocation copies the input's type, so copyTo below writes back a buffer
            // of exactly the source's size and format.
            allocationIn = Allocation.createFromBitmap(renderScript, source, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            allocationOut = Allocation.createTyped(renderScript, allocationIn.getType());
            scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            scriptIntrinsicBlur.setInput(allocationIn);
            // ScriptIntrinsicBlur accepts radii above 0 and up to 25. Other values throw an
            // RSRuntimeException subclass, and the catch then returns the unblurred source.
            scriptIntrinsicBlur.setRadius(radius);
            scriptIntrinsicBlur.forEach(allocationOut);
            allocationOut.copyTo(source);
        } catch (final RSRuntimeException e) {
            return source;
        } finally {
            // Each object created before a failure is destroyed here on both the normal and the
            // error path. Objects never created are still null and are skipped.
            if (renderScript != null) {
                renderScript.destroy();
            }
            if (allocationIn != null) {
                allocationIn.destroy();
            }
            if (allocationOut != null) {
                allocationOut.destroy();
            }
            if (scriptIntrinsicBlur != null) {
                scriptIntrinsicBlur.destroy();
            }
        }
        return source;
    }
}
