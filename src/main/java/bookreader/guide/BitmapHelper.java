package bookreader.guide;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This class can be used to set the images in ImageView, keeping in mind the
 * memory constraints of android devices.
 * 
 * 
 */
public class BitmapHelper
{
	/***
	 * This stores the width and height of the image.
	 * 
	 */
	public static class Size
	{
		/**
		 * Pixel dimensions as reported by the decoder.
		 */
		public int width;
		public int height;
		
		public Size(int n_width,int n_height)
		{
			width = n_width;
			height = n_height;
		}
	}
	
	/**
	 * Resize selectors for decodeBitmap. Any other value leaves the result null.
	 */
	private static final int KFitCrop = 0;
	private static final int KFitIn = 1;
	private static final int KFitOut = 2;
	
	public static void recycle(Bitmap bitmap)
	{
		// Skips null and already recycled bitmaps, so calling this more than once does nothing
		// further.
		if ( bitmap == null || bitmap.isRecycled() )
		{
			return;
		}
		
		bitmap.recycle();
	}
	
	public static Size getImageSize(InputStream inputStream)
	{
		if ( inputStream != null )
		{
			Options options = new Options();
			// Reads only the header, so no pixel memory is allocated. The stream is read from here
			// and is not closed.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(inputStream, null, options);
			
			// Returns null when the stream is null or either dimension is zero.
			if ( options.outWidth*options.outHeight != 0 )
			{
				return new Size(options.outWidth,options.outHeight);
			}
		} 
		
		return null;
	}
	
	public static Size getImageSize(String imagePath)
	{
		InputStream inputStream = getInputStream(imagePath);
		
		return getImageSizeAndClose(inputStream);
	}
	
	public static Size getImageSize(String imagePath,Context c,boolean isAssetsFile)
	{
		InputStream inputStream = getInputStream(imagePath,c,isAssetsFile);
		
		return getImageSizeAndClose(inputStream);
	}
	
	private static Size getImageSizeAndClose(InputStream inputStream)
	{
		Size size = getImageSize(inputStream);
		try
		{
			if ( inputStream != null )
			{
				inputStream.close();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return size;
	}
	
	
	public static Bitmap getLogoBitmap(final String imagePath, int width, int height) 
	{
		// ARGB_4444 uses two bytes per pixel, half of ARGB_8888.
		Config config = Config.ARGB_4444;
		
		Bitmap logoBitmap = decodeBitmap(imagePath,width, height, config, KFitCrop);
		
		return logoBitmap;
	}
	
	public static Bitmap getFitCropBitmap(final String imagePath, int width, int height, Config config) 
	{
		Bitmap fitCropBitmap = decodeBitmap(imagePath, width, height, config, KFitCrop);
		
		return fitCropBitmap;
	}
	
	public static Bitmap getFitInBitmap(final String imagePath, int width, int height, Config config) 
	{
		Bitmap fitInBitmap = decodeBitmap(imagePath, width, height, config, KFitIn);
		
		return fitInBitmap;
	}
	
	/**
	 * This is used to get the bitmap for large sized images.The image in the path is samples to the dimensions for the views.
	 * @param imagePath - Path of the image.
	 * @param width - Width of the view in which this image will be set.
	 * @param height - Height of the view in which this image will be set.
	 * @param config - Decoding config type for byte size of the image
	 * @param context - Context of the view
	 * @param isAssetsFile - true if it from asset files , false it from external source
	 * @return - returns scaled bitmap image
	 */
	public static Bitmap getFitInBitmap(final String imagePath, int width, int height, Config config,Context context ,boolean isAssetsFile) 
	{
		Bitmap fitInBitmap = decodeBitmap(imagePath, width, height, config,KFitIn,context,isAssetsFile);
		
		return fitInBitmap;
	}
	
	public static Bitmap getFitOutBitmap(final String imagePath, int width, int height, Config config)
	{
		Bitmap fitOutBitmap = decodeBitmap(imagePath, width, height, config, KFitOut);
		
		return fitOutBitmap;
	}
	
	public static Bitmap getFitCropBitmap(final InputStream inputStream, int width, int height, Config config) 
	{
		Bitmap fitCropBitmap = decodeBitmap(inputStream, width, height, config, KFitCrop);
		
		return fitCropBitmap;
	}
	
	
	public static Bitmap getFitInBitmap(final InputStream inputStream, int width, int height, Config config) 
	{
		Bitmap fitInBitmap = decodeBitmap(inputStream, width, height, config, KFitIn);
		
		return fitInBitmap;
	}

	public static Bitmap getFitOutBitmap(final InputStream inputStream, int width, int height, Config config)
	{
		Bitmap fitOutBitmap = decodeBitmap(inputStream, width, height, config, KFitOut);
		
		return fitOutBitmap;
	}
	
	
	public static Bitmap resizeCrop(final Bitmap bit, final int w, final int h) 
	{
		Bitmap newBit = null;
		if (bit == null || h <= 0 || w <= 0) 
		{
			return null;
		}
		Bitmap outBit = null;
		int oriW = bit.getWidth();
		int oriH = bit.getHeight();
		// calculate the final size of image to be scaled out from middle of
		// original one.
		int oW_f = oriW;
		int oH_f = oriH;
		// Takes the largest centred region with the target's aspect ratio. Example: 400x300 to
		// 100x100 gives 40000 > 30000, so a 300x300 region at x = 50, scaled by 100/300.
		if (oriW * h > oriH * w) 
		{
			oW_f = oH_f * w / h;
		} 
		else 
		{
			oH_f = oW_f * h / w;
		}
		
		Matrix matrix = null;
		matrix = new Matrix();
		
		matrix.setScale(w * 1.0f / oW_f, h * 1.0f / oH_f);
		int x = (oriW - oW_f) / 2;
		int y = (oriH - oH_f) / 2;
		newBit = Bitmap.createBitmap(bit, x, y, oW_f, oH_f, matrix, true);
		
		outBit = newBit;
		return outBit;
	}

	public static Bitmap resizeFitIn(final Bitmap bit, final int w, final int h) 
	{
		Bitmap newBit = null;
		if (bit == null || h <= 0 || w <= 0) {
			return null;
		}
		Bitmap outBit = null;
		int oriW = bit.getWidth();
		int oriH = bit.getHeight();
		// calculate the final size of the scaled image keeping the aspect ratio.
		int oW_f = w;
		int oH_f = h;
		// Shrinks the side that would overflow, so the result fits inside w x h. Example: 400x300
		// into 200x200 gives 80000 > 60000, so the height becomes 300*200/400 = 150 and the result
		// is 200x150.
		if (oriW * h < oriH * w) {
			oW_f = oriW * h / oriH;
		} else {
			oH_f = oriH * w / oriW;
		}
		
		newBit = Bitmap.createScaledBitmap(bit, oW_f, oH_f, true);
		
		outBit = newBit;
		return outBit;
	} 
	 
	public static Bitmap resizeFitOut(final Bitmap bit, final int w, final int h)
	{
		Bitmap newBit = null;
		if (bit == null || h <= 0 || w <= 0) 
		{
			return null;
		}
		Bitmap outBit = null;
		int oriW = bit.getWidth();
		int oriH = bit.getHeight();
		// calculate the final size of the scaled image keeping the aspect ratio.
		int oW_f = w;
		int oH_f = h;
		// Grows the side that would fall short, so the result covers w x h and may exceed it.
		// Example: 400x300 into 200x200 gives 80000 > 60000, so the width becomes 400*200/300 =
		// 266 and the result is 266x200.
		if (oriW * h > oriH * w) 
		{
			oW_f = oriW * h / oriH;
		} 
		else 
		{
			oH_f = oriH * w / oriW;
		}
		
		newBit = Bitmap.createScaledBitmap(bit, oW_f, oH_f, true);
		
		outBit = newBit;
		return outBit;
	} 
	
	public static Bitmap rotate(final Bitmap b, float degrees)
	{
		Bitmap rotateBit = null;
		// A null input gives null.
		if ( b == null )
		{
			return null;
		}
		
		int oriW,oriH;
		oriW = b.getWidth();
		oriH = b.getHeight();
		
		Matrix matrix = null;
		matrix = new Matrix();
		
		// With filtering on, any angle that is not a multiple of 90 degrees gives a larger bitmap
		// that holds the rotated bounds.
		matrix.setRotate(degrees);
		
		rotateBit = Bitmap.createBitmap(b, 0, 0, oriW, oriH, matrix, true);
		
		return rotateBit;
	}

	private static final Options createOptions( String imagePath, int width, int height )
	{
		Size size = getImageSize(imagePath);
		
		
		if ( size == null )
		{
			return null;
		}
		
		Options options = new Options();
		
		// The sample size comes from the side the target is relatively larger in, so the decoded
		// image still covers the target in both directions. Example: a 1000x2000 image for a
		// 100x100 target gives 1000*100 < 2000*100, so 1000/100 = 10. Width and height must be
		// above zero.
		if ( size.width * height < size.height * width )
		{
			// BitmapFactory treats values of 1 or less as no subsampling and rounds larger ones
			// down to a power of two, so 10 decodes at 1/8.
			options.inSampleSize = size.width / width;
		}
		else
		{
			options.inSampleSize = size.height / height;
		}
		return options;
	}
	
	
	/***
	 * This is similar to the one without the context as a input parameter.Here the context is used to read the data from assets
	 * @param imagePath - Path of the image.
	 * @param width - Width of the view in which this image will be set.
	 * @param height - Height of the view in which this image will be set.
	 * @param context - Context of the view
	 * @param isAssetsFile - true if it from asset files , false it from external source
	 * @return - returns the decoding options with the sample size set
	 */
	private static final Options createOptions( String imagePath, int width, int height,Context context,boolean isAssetsFile )
	{
		Size size = getImageSize(imagePath,context,isAssetsFile);
		
		
		if ( size == null )
		{
			return null;
		}
		
		Options options = new Options();
		
		if ( size.width * height < size.height * width )
		{
			options.inSampleSize = size.width / width;
		}
		else
		{
			options.inSampleSize = size.height / height;
		}
		return options;
	}
	
	private static final Options createOptions( InputStream inputStream, int width, int height )
	{
		Size size = getImageSize(inputStream);
		
		
		if ( size == null )
		{
			return null;
		}
		
		Options options = new Options();
		
		if ( size.width * height < size.height * width )
		{
			options.inSampleSize = size.width / width;
		}
		else
		{
			options.inSampleSize = size.height / height;
		}
		return options;
		
	}
	
	private static byte[] readBytes(InputStream inputStream) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int count;
		while ( (count = inputStream.read(buffer)) != -1 )
		{
			out.write(buffer, 0, count);
		}
		return out.toByteArray();
	}
	
	private static Bitmap decodeBitmap(final InputStream inputStream, int width, int height, Config config, int resizeMethod)
	{
		Bitmap srcBit = null;
		Bitmap newBitmap = null;
		byte[] data = null;
		if ( inputStream != null )
		{
			try
			{
				data = readBytes(inputStream);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		Options options = createOptions(data == null ? null : new ByteArrayInputStream(data), width, height);
		
		if ( options == null ) 
		{
			return null;
		}
		
		options.inPreferredConfig = config;
		
		// Targets above 1024*1024 pixels ask for a collection before the large decode.
		if ( height * width > 1024 * 1024 )
		{
			System.gc();
		}
		
		// Decoding the Bitmap
		srcBit = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		
		if ( srcBit != null ) 
		{
			if ( resizeMethod == KFitIn )
			{
				newBitmap = resizeFitIn(srcBit, width, height);
			}
			else if ( resizeMethod == KFitOut )
			{
				newBitmap = resizeFitOut(srcBit, width, height);
			}
			else if ( resizeMethod == KFitCrop )
			{
				newBitmap = resizeCrop(srcBit, width, height);
			}
			
			if ( newBitmap != srcBit )
			{
				srcBit.recycle();
			}
		}
		return newBitmap;
	}
	
	
	private static Bitmap decodeBitmap(final String imagePath, int width, int height, Config config, int resizeMethod)
	{
		Bitmap srcBit = null;
		Bitmap newBitmap = null;
		Options options = createOptions( imagePath, width, height);
		
		if ( options == null ) 
		{
			return null;
		}
		
		options.inPreferredConfig = config;
		
		if ( height * width > 1024 * 1024 )
		{
			System.gc();
		}
		
		// Decoding the Bitmap
		srcBit = BitmapFactory.decodeFile(imagePath, options);
		
		if ( srcBit != null ) 
		{
			if ( resizeMethod == KFitIn )
			{
				newBitmap = resizeFitIn(srcBit, width, height);
			}
			else if ( resizeMethod == KFitOut )
			{
				newBitmap = resizeFitOut(srcBit, width, height);
			}
			else if ( resizeMethod == KFitCrop )
			{
				newBitmap = resizeCrop(srcBit, width, height);
			}
			
			if ( newBitmap != srcBit )
			{
				srcBit.recycle();
			}
		}
		
		return newBitmap;
	}
	
	/***
	 * This is same as above method.This had context as the input and this will read files from assets folder and does scaling
	 * @param imagePath - Path of the image.
	 * @param width - Width of the view in which this image will be set.
	 * @param height - Height of the view in which this image will be set.
	 * @param config - Decoding config type for byte size of the image
	 * @param resizeMethod - type of resize 
	 * @param context - context 
	 * @param isAssetsFile - boolean , true if it from assets , false if its outside resources
	 * @return - returns resized bitmap
	 */
	private static Bitmap decodeBitmap(final String imagePath, int width, int height, Config config, int resizeMethod,Context context,boolean isAssetsFile)
	{
		Bitmap srcBit = null;
		Bitmap newBitmap = null;
		Options options = createOptions( imagePath, width, height,context,isAssetsFile);
		
		if ( options == null ) 
		{
			return null;
		}
		
		options.inPreferredConfig = config;
		
		if ( height * width > 1024 * 1024 )
		{
			System.gc();
		}
		
		// Decoding the Bitmap
		if(isAssetsFile){
			AssetManager assetManager = context.getAssets();
			InputStream inputStream=null;
			try {
				inputStream = assetManager.open(imagePath);
			} catch (IOException e) {
				e.printStackTrace();
			}
			srcBit=BitmapFactory.decodeStream(inputStream, null, options);
		}else{
			srcBit=BitmapFactory.decodeFile(imagePath, options);
		}
		
		if ( srcBit != null ) 
		{
			if ( resizeMethod == KFitIn )
			{
				newBitmap = resizeFitIn(srcBit, width, height);
			}
			else if ( resizeMethod == KFitOut )
			{
				newBitmap = resizeFitOut(srcBit, width, height);
			}
			else if ( resizeMethod == KFitCrop )
			{
				newBitmap = resizeCrop(srcBit, width, height);
			}
			
			if ( newBitmap != srcBit )
			{
				srcBit.recycle();
			}
		}
		
		return newBitmap;
	}
	/*********************************************************************
	 * Method Name: decodeFile
	 * 
	 * Arguments:
	 * 		String path:			Bitmap source path
	 * 		Bitmap.Config config:	Format to decode the bitmap
	 * Return:
	 * 		Bitmap:	Decoded bitmap
	 */
	public static Bitmap decodeFile(String path, Bitmap.Config config)
	{
		Bitmap bitmap = null;
		
		// A missing file or a null path gives null without decoding.
		if ( exists(path) == true )
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = config;
			bitmap = BitmapFactory.decodeFile(path, options);
		}
		
		return bitmap;
	}
	

	public static final boolean exists(final String path) 
	{
		// A null path counts as not existing.
		if ( path != null ) 
		{
			File file = new File(path);
			return file.exists();
		}
		
		return false;
	}
	

	//purpose::to get the input stream for a file on the filesystem
	//variable details:
	//path::filesystem path of the file
	//returns:inputstream, or null if it could not be opened
	//************************************************************************
	
	
	public static InputStream getInputStream(String path) 
	{
		InputStream inputStream = null;
		try 
		{
			inputStream = new FileInputStream(path);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
			
		}
		
		return inputStream;
	}
	
	
	/***
	 * This is similar to the one without the context as a input parameter.Here the context is used to read the data from assets
	 * @param imagePath - Path of image
	 * @param context - context
	 * @param isAssetsFile - true if image data from assets folder ,false if its from outside resources
	 * @return - inputStream
	 */
	public static InputStream getInputStream(String path,Context context,boolean isAssetsFile) 
	{
		InputStream inputStream = null;
		try 
		{
			AssetManager assetManager = null;
			// When isAssetsFile is true, the path is relative to the assets root. Otherwise it is
			// a filesystem path.
			if(isAssetsFile){
				assetManager = context.getAssets();
				inputStream = assetManager.open(path);
			}else{
				File imagPath = new File(path);
				inputStream = new FileInputStream(imagPath);
				
			}
		}
		catch (Exception e)
		{
			// On any failure the trace is printed and null is returned. The caller closes a
			// non-null stream.
			e.printStackTrace();
			
		}
		
		return inputStream;
	}

}
