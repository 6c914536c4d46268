package com.soldevia.security.keyhandler;

import android.util.Log;

import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.util.SecurityUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

/**
 *  Content of SW file:
 *  16 bytes - IV parameter
 *  32 bytes - SHA-256 checksum
 *  remaining bytes - encrypted SW key
 *  Purpose of this object is to handle cryptographic information about
 *  SW key file: IV parameter, checksum, payload.
 */
public class SWFileHandler
{
    /**
     * The sections sit back to back, so each offset follows from the sizes: IV at 0, checksum at
     * 16, payload at 48.
     */
    private static final int IV_SIZE        = 16;    // 16 bytes IV
    private static final int CHECKSUM_SIZE  = 32;    // 32 bytes for SHA-256 checksum
    private static final int IV_OFFSET       = 0;
    private static final int CHECKSUM_OFFSET = IV_OFFSET + IV_SIZE;
    private static final int PAYLOAD_OFFSET  = IV_OFFSET + IV_SIZE + CHECKSUM_SIZE;

    private static final String LOG_TAG = "com.soldevia.security.sw.cipher.keyhandler.SWFileHandler";


    /**
     * Extract payload section, that represents encrypted SW key.
     * @param swKeyFileContent - content of SW file
     * @return extracted payload
     */
    public static byte[] getPayload( byte[] swKeyFileContent )
    {
        // extract payload from SW file content
        byte[] payload = new byte[ swKeyFileContent.length - IV_SIZE - CHECKSUM_SIZE ];
        // The payload is everything after the 48-byte header, so an 80-byte file yields 32 bytes
        // copied from offset 48. Content shorter than 48 bytes gives a negative size and throws
        // NegativeArraySizeException.
        System.arraycopy( swKeyFileContent, PAYLOAD_OFFSET, payload, 0, payload.length );

        return payload;
    }


    /**
     * Extract IV section, that is used as IV parameter for the SW key cipher.
     * @param swKeyFileContent - content of SW file
     * @return extracted IV parameter
     */
    public static byte[] getIv( byte[] swKeyFileContent )
    {
        // extract iv from SW file content
        byte[] iv = new byte[ IV_SIZE ];
        // The content must hold at least 16 bytes, or arraycopy throws IndexOutOfBoundsException.
        System.arraycopy( swKeyFileContent, IV_OFFSET, iv, 0, iv.length );

        return iv;
    }

    /**
     * Extract checksum section (SHA-256).
     * @param swKeyFileContent - content of SW file
     * @return extracted checksum (SHA-256)
     */
    public static byte[] getChecksum( byte[] swKeyFileContent )
    {
        // extract checksum from SW file content
        byte[] checksum = new byte[ CHECKSUM_SIZE ];
        // This reads bytes 16..47, so the content must be at least 48 bytes long.
        System.arraycopy( swKeyFileContent, CHECKSUM_OFFSET, checksum, 0, checksum.length );

        return checksum;
    }

    /**
     * Put given array into given section of file at given offset.
     * @param section - data to save
     * @param offset - offset relative to start of file
     * @param path Application path
     * @throws SecurityException
     */
    private static void writeAtOffset( byte[] section, int offset, String path ) throws SecurityException
    {
        RandomAccessFile rf = null;

        try
        {
            // Mode "rw" creates the file if needed and keeps the existing bytes. Only the given
            // section is overwritten, and the file is never truncated, so bytes past the written
            // range stay as they were.
            rf = new RandomAccessFile( new File( buildKeyPath(path) ), "rw" );

            rf.seek( offset );
            rf.write( section, 0, section.length );
        }
        catch( IOException e )
        {
            Log.e( LOG_TAG, e.getMessage(), e );
            throw new SecurityException( e.getMessage(), e );
        }
        finally
        {
            // The close runs on both the success and the failure path. An IOException from close
            // is rethrown here and replaces any exception already leaving the try block.
            if( rf != null )
            {
                try
                {
                    rf.close();
                }
                catch( IOException e )
                {
                    Log.e( LOG_TAG, e.getMessage(), e );
                    throw new SecurityException( e.getMessage(), e );
                }
            }
        }
    }


    /**
     * Save calculated checksum into SWKey.key file.
     * @param checksum - SHA-256 checksum
     * @param path Application path
     * @throws SecurityException If file operation is failure
     */
    public static void saveChecksum( byte[] checksum, String path ) throws SecurityException
    {
        // The checksum always lands at bytes 16..47. An array longer than 32 bytes would run on
        // into the payload area.
        writeAtOffset( checksum, CHECKSUM_OFFSET, path);
    }


    /**
     * Save encrypted SW key to SWKey.key file
     * @param payload - array to put
     * @param path Application path
     * @throws SecurityException If file operation is failure
     */
    public static void savePayload( byte[] payload, String path ) throws SecurityException
    {
        writeAtOffset( payload, PAYLOAD_OFFSET, path );
    }


    /**
     * Read raw data from SWKey.key file.
     * @param path Application path
     * @return SWKey.key file contents.
     * @throws SecurityException If file is not found or cannot be read
     */
    public static byte[] readKeyFile(String path) throws SecurityException
    {
        byte[] fileContents = null;

        FileInputStream keyFileReader = null;
        try
        {
            keyFileReader = new FileInputStream( buildKeyPath(path) );
            // The buffer is sized from available() at open time and filled by a single read; the
            // result is taken as the whole file.
            fileContents = new byte[ keyFileReader.available() ];
            keyFileReader.read( fileContents );

            keyFileReader.close();
        }
        catch( FileNotFoundException e )
        {
            Log.e( LOG_TAG, "SWKey File Not Found" );
            throw new SecurityException( "SWKey File Not Found", e );
        }
        catch( IOException e )
        {
            Log.e( LOG_TAG, "Cannot Read SWKey File contents" );
            throw new SecurityException( "Cannot Read SWKey File contents", e );
        }

        return fileContents;
    }

    private static String buildKeyPath(String path) {
	// Every read and write resolves to SWKey.key inside the given directory. Callers in this
	// package pass the application files directory.
	return path + "/SWKey.key";
    }



    /**
     * Default location of the SWKey.key file on external storage.
     */
    private static String getDefaultKeyPath() {
	// Nothing in this class calls this.
	return "/mnt/sdcard" + "/SWKey.key";
    }



    /**
     * Verify validity of SWKey.
     * This function validates the calculated checksum by matching it with
     * the one stored in the SW File.
     * @param encryptedKey - key bytes to calculate the checksum of
     * @param checksum - SW File contents holding the stored checksum
     * @return checksum validation result
     * @throws SecurityException
     */
    public static boolean verifyChecksum( byte[] encryptedKey, byte[] checksum ) throws SecurityException
    {
        // Read stored checksum
        byte[] defaultChecksum = getChecksum( checksum );
        // Calculate checksum to compare with stored one
        byte[] calculatedChecksum = SecurityUtility.sha256( encryptedKey );
        // check equality of stored and calculated checksum
	return Arrays.equals( calculatedChecksum, defaultChecksum );
    }

}
