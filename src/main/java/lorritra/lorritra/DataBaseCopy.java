/*
 * Finds a named file anywhere under the SD-card folder stored in preferences, reporting either its
 * parent directory or its size in bytes. It also writes AES-encrypted or plain copies of files
 * between folders. The two recursive searches record a match in the dbPath and dbSize fields
 * instead of passing it back up, so those fields carry results from one call to the next.
 * encryptDB turns a password string into its AES key through getKey, while decryptDB copies bytes
 * unchanged.
 */
package lorritra.lorritra;

import android.content.Context;

import com.quanenia.mtservicelib.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class DataBaseCopy {
    Context context;
    /**
     * Holds the last absolute path matched by getListFiles and is never reset, so a search that
     * finds nothing returns the previous match, or "" if nothing has matched yet.
     */
    String dbPath = "";
    /**
     * Holds the last length matched by getListFilesSize and is never reset, so it starts at 0 and
     * otherwise keeps the previous match.
     */
    Long dbSize = 0L;

  /*  ------------    TO GET SIZE AND PATH OF ALL THE RELEVANT FILES TO BE FOUND IN SDCARD ---------------*/


    public DataBaseCopy(Context context) {
        this
                .context = context;
    }

    /**
     * Returns the directory part of the matched path with its trailing slash, so
     * "/sdcard/a/b/x.db" becomes "/sdcard/a/b/". When dbPath is "", lastIndexOf gives -1 and
     * substring(0, 0) yields "".
     */
    public String encryptedPath(String fileName) {
        String path = "";

        try {

            String sd = MTPreferenceUtils.getString("pref_key_sdcard_location", "", context);
            File dir = new File(sd);
            if (dir.exists()) {

                path = getListFiles(dir, fileName);
                path = path.substring(0, path.lastIndexOf("/") + 1);
            }

        } catch (Exception e) {
            // Exceptions are swallowed, such as the one thrown when listFiles returns null for an
            // unreadable folder, and the method returns whatever path held, "" if no match had
            // been assigned yet.
            if (context.getResources().getBoolean(R.bool.is_debug_enabled)) {
                e.printStackTrace();
            }

        }
        return path;
    }

    /**
     * Returns the matched file's length in bytes, or 0 when the SD-card directory is missing or
     * the search throws.
     */
    public Long encryptedFileSize(String fileName) {
        Long path = 0L;

        try {

            String sd = MTPreferenceUtils.getString("pref_key_sdcard_location", "", context);
            File dir = new File(sd);
            if (dir.exists()) {
                path = getListFilesSize(dir, fileName);

            }

        } catch (Exception e) {
            if (context.getResources().getBoolean(R.bool.is_debug_enabled)) {
                e.printStackTrace();
            }

        }

        return path;
    }

    /**
     * Reads fromPath/fName and writes its encrypted form into toPath under the name with ".pdf"
     * removed, so "report.pdf" becomes "report". replace removes every occurrence, not just a
     * suffix, and the method returns true only after every byte is written.
     */
    public boolean encryptDB(String fName, String fromPath, String toPath, String encryptionkey) {
        boolean isEncrypted = false;
        try {

            FileInputStream fis = new FileInputStream(new File(fromPath + File.separator + fName));
            String fNameWithoutExtension = fName.replace(".pdf", "");
            File folder = new File(toPath);
            if (!folder.exists()) {
                // mkdirs also creates missing parent folders, so toPath may be several levels
                // deep.
                folder.mkdirs();
            }

			File file = new File(toPath + "/" + fNameWithoutExtension);
            if (!file.exists()) {
                file.createNewFile();
            }


			FileOutputStream fos = new FileOutputStream(file);

            Cipher c = Cipher.getInstance("AES");
            SecretKeySpec k = new SecretKeySpec(getKey(encryptionkey), "AES");
            c.init(Cipher.ENCRYPT_MODE, k);
            CipherOutputStream cos = new CipherOutputStream(fos, c);

            int b;
            // Each read may fill less than the 1000-byte buffer, so only the b bytes actually read
            // are passed to the cipher stream.
            byte[] d = new byte[1000];
            while ((b = fis.read(d)) != -1) {
                cos.write(d, 0, b);
            }
            // Closing the cipher stream runs the final cipher step, which writes the last padded
            // block; without it the output would be cut short.
            cos.close();
            fos.close();
            fis.close();
            isEncrypted = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isEncrypted;
    }

    /**
     * Copies fromPath/databaseName byte for byte into todatabaseFolder under the same name, with
     * no cipher on the stream, and returns true once the copy is written.
     */
    public boolean decryptDB(String databaseName, String fromPath, String todatabaseFolder, String decryptionKey) {
        boolean isDecrypted = false;
        try {

            FileInputStream fis = new FileInputStream(new File(fromPath + File.separator + databaseName));
            File toDir = new File(todatabaseFolder);
            if (!toDir.exists())
                toDir.mkdirs();
            File outFile = new File(todatabaseFolder + File.separator + databaseName);             //which file it will generate
            // Deleting first makes the copy start from a newly created empty file.
            outFile.delete();
            if (!outFile.exists()) {
                outFile.createNewFile();
            }


            FileOutputStream fos = new FileOutputStream(outFile);
            int b;
            byte[] d = new byte[1000];
            while ((b = fis.read(d)) != -1) {
                fos.write(d, 0, b);
            }
            fos.close();
            isDecrypted = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDecrypted;
    }

    /**
     * Hashes the UTF-8 bytes of the password with SHA-1, which gives 20 bytes, and keeps the first
     * 16 to form a 128-bit AES key, so the same password always yields the same key. On failure it
     * returns null, which makes the SecretKeySpec constructor in encryptDB throw, and encryptDB
     * then returns false.
     */
    public byte[] getKey(String enKeyPassword) {
        byte[] keyBytes = null;
        try {
            keyBytes = enKeyPassword.getBytes("UTF-8");
            keyBytes = MessageDigest.getInstance("SHA-1").digest(keyBytes);
            keyBytes = Arrays.copyOf(keyBytes, 16);

        } catch (Exception e) {
            System.out.println("error " + e);
        }

        return keyBytes;
    }

    /**
     * Reads up to 1024 bytes from SAMPLE.txt on /sdcard and encrypts the whole buffer with
     * AES/CBC/PKCS5Padding. Since 1024 is a multiple of 16, padding adds one full block and the
     * result is 1040 bytes, and any part of the buffer the read did not fill stays zero.
     */
    public void test() throws InvalidKeyException, InvalidAlgorithmParameterException, IOException, IllegalBlockSizeException, BadPaddingException {

        // placeholder key
        byte[] encodedKey = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        byte[] buffer = new byte[1024];


        SecretKeySpec skeySpec = new SecretKeySpec(encodedKey, "AES/CBC/PKCS5Padding");
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(new byte[]{(byte) 0x41, 0x01, 0x02, 0x17, 0x04, 0x05, 0x06, 0x07, (byte) 0x20, 0x15, (byte) 0x0A, 0x0b, 0x0c, 0x0d, (byte) 0x54, 0x2d}));

            File f = new File("/sdcard", "SAMPLE.txt");
            FileInputStream instream = new FileInputStream(f);

            instream.read(buffer, 0, buffer.length);

            byte[] decrypted = cipher.doFinal(buffer, 0, buffer.length);
            String xyz = new String(decrypted);


        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds an AES/CBC/PKCS5Padding cipher for the given mode with a fixed IV and the key from
     * generateKey, so calls with the same mode behave identically. The UTF-8 bytes of the IV
     * string must be exactly 16 long, the AES block size, or init throws.
     */
    private Cipher getCipher(int mode) throws Exception {
        String encryptType = "AES/CBC/PKCS5Padding";

        Cipher cipher = Cipher.getInstance(encryptType);
        byte[] IV = "e675f725e675f725".getBytes("UTF-8");
        IvParameterSpec ivSpec = new IvParameterSpec(IV);

        cipher.init(mode, generateKey(), ivSpec);
        return cipher;
    }


    /**
     * Derives the key with PBKDF2-HMAC-SHA1 over 65536 iterations from a constant password and
     * salt, so it is identical on every call, and the 128-bit output becomes a 16-byte AES key.
     */
    private Key generateKey() throws Exception {
        /*
         * Generate a 128-bit key
         * */
        final int outputKeyLength = 128;

        SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");

        char[] password = "PASSWORD_PLACEHOLDER".toCharArray();
        byte[] salt = "SALT_PLACEHOLDER".getBytes("UTF-8");


        int iterations = 65536;
        // Derive the key, given password and salt
        PBEKeySpec keySpec = new PBEKeySpec(password, salt, iterations, outputKeyLength);
        byte[] encoded = secretKeyFactory.generateSecret(keySpec).getEncoded();
        SecretKeySpec key = new SecretKeySpec(encoded, "AES");
        return key;
    }

    /**
     * Searches depth-first, ignoring case. A match inside a subdirectory is stored in dbPath
     * rather than returned, and break stops only the current level, so sibling folders are still
     * scanned and a later match overwrites an earlier one.
     */
    private String getListFiles(File parentDir, String fileName) {
        File[] files = parentDir.listFiles();
        for (File file : files) {
            if (file.isDirectory()) {
                getListFiles(file, fileName);
            } else {
                if (file.getName().equalsIgnoreCase(fileName)) {
                    dbPath = file.getAbsolutePath();
                    break;
                }
            }
        }
        return dbPath;
    }

    /**
     * Uses the same traversal as getListFiles but stores the matched length in dbSize, so when
     * several files match, the last one visited wins.
     */
    private Long getListFilesSize(File parentDir, String fileName) {
        File[] files = parentDir.listFiles();
        for (File file : files) {
            if (file.isDirectory()) {
                getListFilesSize(file, fileName);
            } else {
                if (file.getName().equalsIgnoreCase(fileName)) {
                    dbSize = file.length();
                    break;
                }
            }
        }
        return dbSize;
    }
}
