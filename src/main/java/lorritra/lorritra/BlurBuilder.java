/*
 * Produces a blurred bitmap of a view or an image. A view is first drawn into an ARGB_8888 bitmap.
 * The image is then shrunk to 40 percent and run through RenderScript's intrinsic blur at radius
 * 7.5. Shrinking first reduces the work and makes the fixed radius cover more of the picture. The
 * returned bitmap keeps the reduced size.
 */
package lorritra.lorritra;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;

public class BlurBuilder {
    private static final float BLUR_RADIUS = 7.5f;
    private static final float BITMAP_SCALE = 0.4f;
    public static Bitmap blur(View v) {
        return blur(v.getContext(), getScreenshot(v));
    }
    public static Bitmap blur(Context ctx, Bitmap image) {
        // For example, 1080x1920 becomes 432x768.
        int width = Math.round(image.getWidth() * BITMAP_SCALE);
        int height = Math.round(image.getHeight() * BITMAP_SCALE);
        Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width, height, false);
        // Copies the scaled input to get an output bitmap with the same size and config, which the
        // output allocation needs.
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);
        RenderScript rs = RenderScript.create(ctx);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        theIntrinsic.setRadius(BLUR_RADIUS);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        // Copies the blurred pixels from the allocation back into the Java-side bitmap.
        tmpOut.copyTo(outputBitmap);
        return outputBitmap;
    }
    private static Bitmap getScreenshot(View v) {
        // ARGB_8888 matches the U8_4 element the blur expects. The view must already be laid out,
        // because a zero width or height makes createBitmap throw.
        Bitmap b = Bitmap.createBitmap( v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }
}
