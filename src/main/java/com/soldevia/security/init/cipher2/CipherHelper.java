/*
 * Wraps javax.crypto Cipher setup and completion so callers deal with a single CipherException
 * type. A cipher comes from createCipher, may be fed chunks through updateCipher, and must then be
 * completed by one of the finish methods, which returns the final output. Every checked crypto
 * failure is logged with its stack trace, then rethrown carrying only the message text, without
 * the original exception as a cause.
 */
package com.soldevia.security.init.cipher2;

import android.util.Log;

import com.soldevia.security.init.exceptions.CipherException;

import java.security.GeneralSecurityException;
import java.security.Key;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;

public class CipherHelper {
    private static final String LOG_TAG = "CipherHelper";

    /**
     * With a null iv the cipher is initialised from the key alone, which suits modes without an
     * IV; otherwise the bytes are wrapped in an IvParameterSpec. An unknown transformation, a bad
     * key or a bad IV all surface as CipherException.
     */
    public static Cipher createCipher(String algo, Key key, byte[] iv, int mode) throws CipherException {
        try {
            Cipher cipher = Cipher.getInstance(algo);
            if (iv == null) {
                cipher.init(mode, key);
            } else {
                cipher.init(mode, key, new IvParameterSpec(iv));
            }
            return cipher;
        } catch (GeneralSecurityException gse) {
            Log.e(LOG_TAG, gse.getMessage(), gse);
            throw new CipherException(gse.getMessage());
        }
    }

    protected static byte[] finishCipher(Cipher cipher) throws CipherException {
        try {
            return cipher.doFinal();
        } catch (IllegalBlockSizeException ibse) {
            Log.e(LOG_TAG, ibse.getMessage(), ibse);
            throw new CipherException(ibse.getMessage());
        } catch (BadPaddingException bpe) {
            Log.e(LOG_TAG, bpe.getMessage(), bpe);
            throw new CipherException(bpe.getMessage());
        }
    }

    protected static byte[] finishCipherBytes(Cipher cipher, byte[] data) throws CipherException {
        try {
            // Processes the whole array in one final call; a null data array fails with
            // NullPointerException before the cipher is touched.
            return cipher.doFinal(data, 0, data.length);
        } catch (IllegalBlockSizeException ibse) {
            Log.e(LOG_TAG, ibse.getMessage(), ibse);
            throw new CipherException(ibse.getMessage());
        } catch (BadPaddingException bpe) {
            Log.e(LOG_TAG, bpe.getMessage(), bpe);
            throw new CipherException(bpe.getMessage());
        }
    }

    protected static byte[] finishCipherRange(Cipher cipher, byte[] data, int offset, int len) throws CipherException {
        try {
            return cipher.doFinal(data, offset, len);
        } catch (IllegalBlockSizeException ibse) {
            Log.e(LOG_TAG, ibse.getMessage(), ibse);
            throw new CipherException(ibse.getMessage());
        } catch (BadPaddingException bpe) {
            Log.e(LOG_TAG, bpe.getMessage(), bpe);
            throw new CipherException(bpe.getMessage());
        }
    }

    protected static byte[] updateCipher(Cipher cipher, byte[] data, int offset, int len) throws CipherException {
        // Unlike the finish methods this neither catches nor logs anything, and it can return null
        // when the input is too short to complete a block.
        return cipher.update(data, offset, len);
    }
}
