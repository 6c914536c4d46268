/*
 * Turns stored book assets into objects the reader can use, and prepares asset folders for
 * storage. getAssetFromPath dispatches on a TYPE_ constant to a loader that, while mIsencrypted is
 * true, first passes the file through EncryptionManager. Images and thumbnails come back as
 * ImageView objects, image files as File, video as a path string, and audio as the path of a temp
 * file in the cache directory. encryptAllAssetsInFolder writes files in the form the loaders read:
 * whole-buffer encrypt for .mp3 and encryptHeader for everything else. setKey stores the static
 * key that encrypt_external_link uses.
 */
package bookreader.encryption;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import lorritra.lorritra.EncryptionManager;

public class ConversionUtils {

	/**
	 * Used only by encrypt_external_link and null until setKey runs; the asset methods take their
	 * key as an argument instead.
	 */
	private static String mEncryptionKey;

	/**
	 * Starts true and nothing in this class assigns it, so the decrypting branches are the ones
	 * taken.
	 */
	private static boolean mIsencrypted = true;

	/**
	 * Values for getAssetFromPath's type argument; any other value makes it return null.
	 */
	public static final int TYPE_AUDIO = 0, TYPE_VIDEO = 1, TYPE_IMAGE = 2, TYPE_THUMBNAIL = 3,
			TYPE_IMAGE_FILE = 4;

	/**
	 * The context is ignored; every other member is static, so no instance is needed.
	 */
	public ConversionUtils(Context pContext) {
	}

	/**
	 * The runtime type of the result depends on type, so callers must cast to match the constant
	 * they passed.
	 */
	public static Object getAssetFromPath(Context context, String path, int type, String key)
			throws Exception {
		Object object = null;
		switch (type) {
			case TYPE_AUDIO:
				object = getDecryptedAudioFromPath(context, path, key);
				break;
			case TYPE_VIDEO:
				object = getDecryptedVideoFromPath(context, path, key);
				break;
			case TYPE_IMAGE:
				object = getDecryptedImageFromPath(context, path, key);
				break;
			case TYPE_THUMBNAIL:
				object = getDecryptedThumbnailFromPath(context, path, key);
				break;
			case TYPE_IMAGE_FILE:
				object = getDecryptedImageFileFromPath(context, path, key);
				break;
		}
		return object;
	}

	private static File decryptData(Context pContext, String pFilePath, String pKey)
			throws FileNotFoundException, IOException, Exception {
		// The same key fills both key arguments; the returned File is what the image and
		// image-file loaders use.
		return EncryptionManager.decryptHeader(pContext, pFilePath, pKey, pKey);
	}

	private static byte[] decryptAudio(String pFilePath, String pKey) throws FileNotFoundException,
			IOException, Exception {
		byte[] buffer = null;
		File inputFile = null;
		FileInputStream stream = null;
		inputFile = new File(pFilePath);
		// The whole file is held in one array sized by its length cast to int, matching the
		// whole-buffer encrypt that encryptAllAssetsInFolder applies to .mp3 files.
		buffer = new byte[(int) inputFile.length()];
		stream = new FileInputStream(inputFile);
		stream.read(buffer);
		stream.close();
		return EncryptionManager.decrypt(buffer, pKey, pKey);
	}

	private static Object getDecryptedImageFromPath(Context context, String path, String key)
			throws Exception {
		if (mIsencrypted) {
			Bitmap bitmap = null;
			File mFile = null;
			mFile = decryptData(context, path, key);
			bitmap = BitmapFactory.decodeFile(mFile.getPath());
			ImageView imageview = new ImageView(context);
			imageview.setBackgroundDrawable(new BitmapDrawable(bitmap));
			return imageview;
		} else {
			Drawable drawable = Drawable.createFromPath(path);
			ImageView imageview = new ImageView(context);
			imageview.setBackgroundDrawable(drawable);
			return imageview;

		}
	}

	private static Object getDecryptedImageFileFromPath(Context context, String path, String key)
			throws Exception {
		if (mIsencrypted) {
			return decryptData(context, path, key);
		} else {
			return new File(path);
		}
	}

	private static Object getDecryptedThumbnailFromPath(Context context, String path, String key)
			throws Exception {
		if (mIsencrypted) {
			Bitmap bitmap = null;
			File mFile = null;
			BitmapFactory.Options bitmapFatoryOptions = new BitmapFactory.Options();
			mFile = decryptData(context, path, key);
			// The Options are default ones, so this decodes at full size like the image loader
			// does.
			bitmap = BitmapFactory.decodeFile(mFile.getPath(), bitmapFatoryOptions);
			ImageView imageview = new ImageView(context);
			imageview.setBackgroundDrawable(new BitmapDrawable(bitmap));
			return imageview;
		} else {
			Bitmap bitmap = null;
			BitmapFactory.Options bitmapFatoryOptions = new BitmapFactory.Options();
			bitmap = BitmapFactory.decodeFile(path, bitmapFatoryOptions);
			ImageView imageview = new ImageView(context);
			imageview.setBackgroundDrawable(new BitmapDrawable(bitmap));
			return imageview;
		}
	}

	private static Object getDecryptedVideoFromPath(Context context, String path, String key)
			throws Exception {
		if (mIsencrypted) {
			try {
				File mFile = null;
				mFile = decryptData(context, path, key);
				return mFile.getPath();
			} catch (OutOfMemoryError e) {
				return path;
			}
		} else {
			return path;
		}
	}

	private static Object getDecryptedAudioFromPath(Context context, String path, String key)
			throws Exception {
		if (mIsencrypted) {
			try {
				byte[] b = null;
				b = decryptAudio(path, key);
				return getMediaTemp(context, b);
			} catch (OutOfMemoryError err) {
				return path;
			}
		} else {
			return path;
		}
	}

	@SuppressWarnings("resource")
	private static String getMediaTemp(Context pContext, byte[] pByteArray) {
		String mFilePath = null;
		try {
			// The file gets a random 32-hex-digit name with the suffix "dat" and no dot.
			// createTempFile has already created it, so it is deleted and recreated empty before
			// writing, and marked for deletion at VM exit.
			File mFile = File.createTempFile(UUID.randomUUID().toString().replace("-", ""), "dat",
					pContext.getCacheDir());
			if (mFile.exists()) {
				mFile.delete();
			}
			mFile.createNewFile();
			mFile.deleteOnExit();
			FileOutputStream mFileOut = new FileOutputStream(mFile);
			mFileOut.write(pByteArray);
			mFileOut.close();
			mFilePath = mFile.getPath();
		} catch (IOException e) {

		}

		// Null when an IOException occurred, which the audio loader then returns to its caller.
		return mFilePath;

	}

	public static void encryptAllAssetsInFolder(Context context, File dir, String key)
			throws Exception {

		// A path that is not a directory does nothing; subfolders are handled by recursion with
		// the same key.
		if (dir.isDirectory()) {
			File[] files = null;
			byte[] encrypted = null;
			byte[] buffer = null;
			files = dir.listFiles();
			FileInputStream inputFileStream = null;
			FileOutputStream outputFileStream = null;
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					encryptAllAssetsInFolder(context, files[i], key);
				} else {
					buffer = new byte[(int) files[i].length()];
					inputFileStream = new FileInputStream(files[i]);
					inputFileStream.read(buffer);
					inputFileStream.close();
					// The suffix check is case-sensitive, so a file named "a.MP3" goes through
					// encryptHeader rather than encrypt.
					if (files[i].getPath().endsWith(".mp3")) {
						encrypted = EncryptionManager.encrypt(buffer, key, key);
					} else {
						encrypted = EncryptionManager.encryptHeader(buffer, key, key);
					}
					// Each file is overwritten in place with no marker, so a second run over the
					// same folder encrypts the already-encrypted bytes again.
					outputFileStream = new FileOutputStream(files[i]);
					outputFileStream.write(encrypted);
					outputFileStream.close();
				}
			}
		}
	}

	public static void setKey(String encryptionKey) {
		mEncryptionKey = encryptionKey;
	}

	public static String encrypt_external_link(String externalink) throws Exception {
		String encrypt_key = externalink;
		byte[] bytes = new byte[encrypt_key.length()];
		// The link's bytes come from the platform default charset and are encrypted with the key
		// stored by setKey.
		byte[] encodedBytes = EncryptionManager.encrypt(externalink.getBytes(), mEncryptionKey,
				mEncryptionKey);
		// NO_WRAP keeps the Base64 output on one line with no trailing newline.
		return Base64.encodeToString(encodedBytes, Base64.NO_WRAP);
	}

}
