/*
 * Loads images from a file path or an InputStream and scales them to a requested box in one of
 * three ways: crop to fill it exactly, fit inside it, or cover it. Each decode first reads only
 * the image bounds and picks a sample size from them. It then decodes at that reduced size, hands
 * the result to resizeCrop, resizeFitIn or resizeFitOut, and recycles the intermediate bitmap. The
 * path route asks ConversionUtils for a file keyed on the current book's ISBN and the file name,
 * and falls back to the raw path. Smaller helpers rotate bitmaps, report image size, test whether
 * a file exists and open file streams.
 */
package bookreader.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import bookreader.encryption.ConversionUtils;
import bookreader.notifier.GlobalDataManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapHelper {

  /**
   * Scaling-mode tags that decodeBitmap uses to choose which resize helper runs; any other value
   * makes decodeBitmap return null.
   */
  private static final int KFitCrop = 0;

  private static final int KFitIn = 1;

  private static final int KFitOut = 2;

  /**
   * Plain mutable width and height pair returned by getImageSize.
   */
  public static class Size {
    public Size(int width, int height) {
      this.width = width;
      this.height = height;
    }

    public int width;

    public int height;
  }

  /**
   * Skips null and already-recycled bitmaps, so it can be called more than once on the same
   * bitmap.
   */
  public static void recycle(final Bitmap bmp) {
    if (bmp != null) {
      if (!bmp.isRecycled()) {
        bmp.recycle();
      }
    }
  }

  /**
   * Decodes at reduced colour depth, with 4 bits per channel, and crops to fill the box exactly.
   */
  public static Bitmap getLogoBitmap(Context context, String path, int width, int height) {
    return decodeBitmap(context, path, width, height, Config.ARGB_4444, KFitCrop);
  }

  public static Bitmap getFitCropBitmap(Context context, String path, int width, int height,
                                        Config config) {
    return decodeBitmap(context, path, width, height, config, KFitCrop);
  }

  public static Bitmap getFitInBitmap(Context context, String path, int width, int height,
                                      Config config) {
    return decodeBitmap(context, path, width, height, config, KFitIn);
  }

  public static Bitmap getFitOutBitmap(Context context, String path, int width, int height,
                                       Config config) {
    return decodeBitmap(context, path, width, height, config, KFitOut);
  }

  /**
   * The stream variants leave the stream open, so the caller must close it; a stream without mark
   * support is wrapped in a BufferedInputStream inside decodeBitmap.
   */
  public static Bitmap getFitCropBitmap(InputStream s, int width, int height, Config config) {
    return decodeBitmap(s, width, height, config, KFitCrop);
  }

  public static Bitmap getFitInBitmap(InputStream s, int width, int height, Config config) {
    return decodeBitmap(s, width, height, config, KFitIn);
  }

  public static Bitmap getFitOutBitmap(InputStream s, int width, int height, Config config) {
    return decodeBitmap(s, width, height, config, KFitOut);
  }


  /**
   * Cuts the largest centred region that has the target aspect ratio and scales it to exactly
   * width x height; returns null for a null bitmap or a non-positive size. Example: a 400x300
   * source into 100x100 is wider (400*100 > 300*100), so newWidth = 300*100/100 = 300, x =
   * (400-300)/2 = 50 and y = 0, and the 300x300 region is scaled by 100/300 to 100x100.
   */
  public static Bitmap resizeCrop(Bitmap bitmap, int width, int height) {
    if (bitmap != null && height > 0 && width > 0) {
      Matrix matrix = null;
      int scaleW = bitmap.getWidth();
      int scaleH = bitmap.getHeight();
      int newWidth = scaleW;
      int newHeight = scaleH;

      // The cross-multiplied aspect test avoids floating point; only one side of the crop shrinks,
      // and the other keeps the full source length.
      if (scaleW * height > scaleH * width) {
        newWidth = scaleH * width / height;
      } else {
        newHeight = scaleW * height / width;
      }

      int x = (scaleW - newWidth) / 2;
      int y = (scaleH - newHeight) / 2;
      matrix = new Matrix();
      // Separate x and y factors map the cropped region onto the target size; the filter flag
      // smooths the scaled pixels.
      matrix.setScale(width * 1f / newWidth, height * 1f / newHeight);

      return Bitmap.createBitmap(bitmap, x, y, newWidth, newHeight, matrix, true);
    }
    return null;

  }

  /**
   * Scales so the whole source fits inside the box and keeps its aspect ratio: one side equals the
   * box and the other is no larger. Example: for 400x300 into 100x100 the test 40000 < 30000 is
   * false, so newHeight = 300*100/400 = 75 and the result is 100x75. Returns null for a null
   * bitmap or a non-positive size.
   */
  public static Bitmap resizeFitIn(Bitmap bitmap, int width, int height) {
    if (bitmap != null && height > 0 && width > 0) {
      int scaleW = bitmap.getWidth();
      int scaleH = bitmap.getHeight();
      int newWidth = width;
      int newHeight = height;

      if (scaleW * height < scaleH * width) {
        newWidth = scaleW * height / scaleH;
      } else {
        newHeight = scaleH * width / scaleW;
      }
      return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);

    }
    return null;
  }

  /**
   * Scales so the source covers the box and keeps its aspect ratio: one side equals the box, the
   * other is at least as large, and nothing is cut off. Example: 400x300 into 100x100 gives 40000
   * > 30000, so newWidth = 400*100/300 = 133 and the result is 133x100.
   */
  public static Bitmap resizeFitOut(Bitmap bitmap, int width, int height) {
    if (bitmap != null && height > 0 && width > 0) {
      int scaleW = bitmap.getWidth();
      int scaleH = bitmap.getHeight();
      int newWidth = width;
      int newHeight = height;

      if (scaleW * height > scaleH * width) {
        newWidth = scaleW * height / scaleH;
      } else {
        newHeight = scaleH * width / scaleW;
      }

      return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);

    }
    return null;
  }

  /*
   * 角度 0 - 360
   */
  public static Bitmap rotate(Bitmap bitmap, float angleDegree) {
    if (bitmap == null) {
      return null;
    }
    // The full source area is passed, and createBitmap sizes the output to the rotated bounds, so
    // a 90 degree turn of a 200x100 bitmap gives 100x200.
    int h = bitmap.getWidth();
    int w = bitmap.getHeight();

    Matrix matrix = new Matrix();
    matrix.setRotate(angleDegree);
    return Bitmap.createBitmap(bitmap, 0, 0, h, w, matrix, true);
  }

  /**
   * Reads only the image header through inJustDecodeBounds, so no pixels are allocated but the
   * stream is advanced past what was read. Returns null for a null stream or when the product of
   * the reported dimensions is zero.
   */
  public static Size getImageSize(final InputStream inputStream) {
    if (inputStream != null) {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeStream(inputStream, null, options);
      if ((options.outWidth * options.outHeight) != 0) {
        return new Size(options.outWidth, options.outHeight);
      }
    }
    return null;
  }

  /**
   * Opens the file, measures it and closes the stream in the finally block; a path that can't be
   * opened yields null because getImageSize receives a null stream.
   */
  public static Size getImageSize(String path) {
    InputStream inputStream = getInputStream(path);
    try {
      return getImageSize(inputStream);
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Sets inSampleSize to the smaller of the two source-to-box ratios, so both decoded sides stay
   * at least as large as the box. Example: a 4000x3000 image for a 100x100 box fails 400000 <
   * 300000, so inSampleSize = 3000/100 = 30. An image smaller than the box gives 0, which
   * BitmapFactory treats as no reduction. width and height are divisors here and must be non-zero.
   */
  private final static BitmapFactory.Options createOptions(String path, int width, int height) {
    Size size = getImageSize(path);
    if (size == null) {
      return null;
    }
    BitmapFactory.Options opt = new BitmapFactory.Options();
    if (size.width * height < size.height * width) {
      opt.inSampleSize = size.width / width;
    } else {
      opt.inSampleSize = size.height / height;
    }
    return opt;
  }

  /**
   * Uses the same sample-size rule as the path version, but it consumes bytes from the stream,
   * which is why the caller marks and resets around it.
   */
  private final static BitmapFactory.Options createOptions(InputStream inputStream, int width,
                                                           int height) {
    Size size = getImageSize(inputStream);
    if (size == null) {
      return null;
    }
    BitmapFactory.Options opt = new BitmapFactory.Options();
    if (size.width * height < size.height * width) {
      opt.inSampleSize = size.width / width;
    } else {
      opt.inSampleSize = size.height / height;
    }
    return opt;
  }

  private static Bitmap decodeBitmap(InputStream inputStream, int width, int height,
                                     Bitmap.Config config, int tag) {
    // getImageSize reads the header from this stream, so the stream must support mark and reset
    // before it can be rewound for the real decode.
    if (inputStream != null && !inputStream.markSupported()) {
      inputStream = new BufferedInputStream(inputStream);
    }
    if (inputStream != null) {
      // An unlimited read limit keeps the mark valid however many header bytes the bounds pass
      // reads.
      inputStream.mark(Integer.MAX_VALUE);
    }
    BitmapFactory.Options opt = createOptions(inputStream, width, height);
    if (opt == null) {
      return null;
    }
    opt.inPreferredConfig = config;
    // Requests a collection before large targets; for example 1200x1000 = 1,200,000 pixels exceeds
    // 1,048,576 and triggers it.
    if ((width * height) > (1024 * 1024)) {
      System.gc();
    }
    try {
      // Rewinds to the mark so the full decode starts at the first byte; if the rewind fails, no
      // bitmap is returned.
      inputStream.reset();
    } catch (IOException e) {
      return null;
    }
    Bitmap src = BitmapFactory.decodeStream(inputStream, null, opt);
    if (src != null) {
      Bitmap dest = null;
      // An unknown tag leaves dest null, so the method recycles src and returns null.
      if (tag == KFitIn) {
        dest = resizeFitIn(src, width, height);
      } else if (tag == KFitOut) {
        dest = resizeFitOut(src, width, height);
      } else if (tag == KFitCrop) {
        dest = resizeCrop(src, width, height);
      }
      // The intermediate decode is released here unless it is itself the returned result.
      if (dest != src) {
        src.recycle();
      }
      return dest;
    }
    return null;
  }

  /**
   * Bounds are read from the raw path, while pixels come from the file that ConversionUtils
   * returns for this book. Any exception on that route, including a result that is not a File,
   * falls back to decoding the raw path directly.
   */
  private static Bitmap decodeBitmap(Context context, String path, int width, int height,
                                     Bitmap.Config config, int tag) {
    BitmapFactory.Options opt = createOptions(path, width, height);
    if (opt == null) {
      return null;
    }
    opt.inPreferredConfig = config;
    if ((width * height) > (1024 * 1024)) {
      System.gc();
    }

    Bitmap src = null;
    try {
      // The lookup key joins the current book's ISBN with the file name taken from path.
      File f = (File) ConversionUtils.getAssetFromPath(context, path, 4, GlobalDataManager.getInstance().getLocalBookData().getmISBN() + new File(path).getName());
      src = BitmapFactory.decodeFile(f.getPath(), opt);
    } catch (Exception e) {
      src = BitmapFactory.decodeFile(path, opt);
    }
    if (src != null) {
      Bitmap dest = null;
      if (tag == KFitIn) {
        dest = resizeFitIn(src, width, height);
      } else if (tag == KFitOut) {
        dest = resizeFitOut(src, width, height);
      } else if (tag == KFitCrop) {
        dest = resizeCrop(src, width, height);
      }
      // createBitmap and createScaledBitmap can return the source object itself when no change is
      // needed, and recycling it then would destroy the returned result.
      if (dest != src) {
        src.recycle();
      }
      return dest;
    }
    return null;
  }

  /**
   * Decodes at full size with the requested config and no scaling; returns null when the path is
   * null, the file is missing or decoding fails.
   */
  public static Bitmap decodeFile(String path, Bitmap.Config config) {
    Bitmap dest = null;

    if (exists(path)) {
      BitmapFactory.Options opt = new BitmapFactory.Options();
      opt.inPreferredConfig = config;
      dest = BitmapFactory.decodeFile(path, opt);
    }

    return dest;
  }

  /**
   * Returns false for a null path instead of throwing.
   */
  public static final boolean exists(String path) {
    boolean ret = false;
    if (path != null) {
      File f = new File(path);
      ret = (f.exists());
      f = null;
    }
    return ret;
  }

  /**
   * Returns null after printing the stack trace when the file can't be opened; the caller must
   * close any stream returned.
   */
  public static InputStream getInputStream(String filePath) {
    InputStream inputStream = null;
    try {
      inputStream = new FileInputStream(filePath);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return inputStream;
  }

}
