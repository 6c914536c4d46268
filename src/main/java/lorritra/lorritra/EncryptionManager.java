/*
 * Encrypts and decrypts byte buffers with AES in CBC mode, and can encrypt only the leading part
 * of a buffer so that the rest stays as plain bytes. Every call builds a fresh Cipher from the key
 * and IV strings through getCipher, so calls share no state. decryptHeader is the counterpart of
 * encryptHeader: it reads a whole file into memory, decrypts its encrypted lead and writes the
 * result to a new cache file, which the caller then owns.
 */
package lorritra.lorritra;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with a 16-byte key and IV taken from the given strings
 * (the UTF-8 bytes, cut or zero-padded to 16).
 * encryptHeader encrypts only the first HEADER_SIZE bytes of a buffer, so large files decrypt fast.
 */
public class EncryptionManager {

    private static final int HEADER_SIZE = 1024;

    private static Cipher getCipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(toBytes16(key), "AES"), new IvParameterSpec(toBytes16(iv)));
        return cipher;
    }

    /**
     * A string longer than 16 bytes in UTF-8 is cut, and a shorter one is filled with zero bytes.
     * A non-ASCII character counts as several bytes.
     */
    private static byte[] toBytes16(String value) {
        return Arrays.copyOf(value.getBytes(Charset.forName("UTF-8")), 16);
    }

    public static byte[] encrypt(byte[] data, String key, String iv) throws Exception {
        return getCipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data);
    }

    public static byte[] decrypt(byte[] data, String key, String iv) throws Exception {
        return getCipher(Cipher.DECRYPT_MODE, key, iv).doFinal(data);
    }

    /**
     * Encrypts the first HEADER_SIZE bytes (the whole buffer when shorter) and appends the rest as it is.
     */
    public static byte[] encryptHeader(byte[] data, String key, String iv) throws Exception {
        int headerLength = Math.min(HEADER_SIZE, data.length);
        byte[] header = getCipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data, 0, headerLength);
        // copyOf keeps the encrypted header and adds room for the plain rest. For example, 3000
        // bytes give a 1040-byte header (1024 plus a full padding block), so the result is 1040 +
        // 1976 = 3016 bytes.
        byte[] result = Arrays.copyOf(header, header.length + data.length - headerLength);
        System.arraycopy(data, headerLength, result, header.length, data.length - headerLength);
        return result;
    }

    /**
     * Decrypts a file written by encryptHeader into a temporary file of the cache folder.
     * An encrypted full header is HEADER_SIZE + 16 bytes long; a shorter file is encrypted as a whole.
     */
    public static File decryptHeader(Context context, String filePath, String key, String iv) throws IOException, Exception {
        File inputFile = new File(filePath);
        byte[] buffer = new byte[(int) inputFile.length()];
        FileInputStream stream = new FileInputStream(inputFile);
        try {
            int offset = 0;
            int read;
            // read may return fewer bytes than asked for, so the loop goes on until the buffer is
            // full or the stream ends.
            while (offset < buffer.length && (read = stream.read(buffer, offset, buffer.length - offset)) > 0) {
                offset += read;
            }
        } finally {
            stream.close();
        }
        // A file shorter than 1040 bytes was encrypted whole, so it is decrypted whole. For
        // example, 500 plain bytes become 512 encrypted bytes, and min gives 512.
        int headerLength = Math.min(HEADER_SIZE + 16, buffer.length);
        byte[] header = getCipher(Cipher.DECRYPT_MODE, key, iv).doFinal(buffer, 0, headerLength);
        // The temporary file is never deleted here, so the caller must remove it.
        File outFile = File.createTempFile(UUID.randomUUID().toString().replace("-", ""), "dat", context.getCacheDir());
        FileOutputStream out = new FileOutputStream(outFile);
        try {
            out.write(header);
            out.write(buffer, headerLength, buffer.length - headerLength);
        } finally {
            out.close();
        }
        return outFile;
    }
}
