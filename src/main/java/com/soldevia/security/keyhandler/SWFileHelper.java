package com.soldevia.security.keyhandler;

import android.content.Context;
import android.util.Log;

import com.soldevia.security.exceptions.SecurityException;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SWFileHelper
{
    /**
     * All offsets below count back from the end of the array in 16-byte steps, because BLOCK_SIZE
     * and KEY_SIZE are equal.
     */
    private static final int BLOCK_SIZE = 16;
    private static final int KEY_SIZE = 16;
    private static final String LOG_TAG = "com.soldevia.security.sw.cipher.keyhandler.SWFileHelper";

    /**
     * This returns false both when the file is absent and when the delete fails, so a caller
     * cannot tell the two cases apart.
     */
    public static boolean deleteFile( String fileName )
    {
        File keyFile = new File( fileName );
        if( keyFile.exists() )
        {
            return keyFile.delete();
        }
        return false;
    }


    public static void saveKeyFile( Context context, byte[] contents ) throws SecurityException
    {
        FileOutputStream keyFileWriter = null;
        try
        {
            // MODE_PRIVATE replaces any existing SWKey.key in the application files directory.
            // That is the same file SWFileHandler reads when it is given getFilesDir().
            keyFileWriter = context.openFileOutput( "SWKey.key", Context.MODE_PRIVATE );
            keyFileWriter.write( contents );
            keyFileWriter.flush();
        }
        catch( FileNotFoundException e )
        {
            Log.e( LOG_TAG, e.getMessage(), e );
            throw new SecurityException( e.getMessage(), e );
        }
        catch( IOException e )
        {
            Log.e( LOG_TAG, e.getMessage(), e );
            throw new SecurityException( e.getMessage(), e );
        }
        finally
        {
            if( keyFileWriter != null )
            {
                try
                {
                    // A close failure is rethrown and replaces any exception already thrown from
                    // the try block.
                    keyFileWriter.close();
                }
                catch( IOException e )
                {
                    Log.e( LOG_TAG, e.getMessage(), e );
                    throw new SecurityException( e.getMessage(), e );
                }
            }
        }
    }


    public static byte[] readKeyFromDescriptor( FileDescriptor descriptor ) throws SecurityException
    {
        byte[] fileContents = null;
        FileInputStream keyFileReader = null;

        try
        {
            keyFileReader = new FileInputStream( descriptor );
            fileContents = new byte[ keyFileReader.available() ];
            keyFileReader.read( fileContents );
        }
        catch( FileNotFoundException e )
        {
            Log.e( LOG_TAG, e.getMessage(), e );
            throw new SecurityException( e.getMessage(), e );
        }
        catch( IOException e )
        {
            Log.e( LOG_TAG, e.getMessage(), e );
            throw new SecurityException( e.getMessage(), e );
        }
        finally
        {
            if( keyFileReader != null )
            {
                try
                {
                    keyFileReader.close();
                }
                catch( IOException e )
                {
                    Log.e( LOG_TAG, e.getMessage(), e );
                    throw new SecurityException( e.getMessage(), e );
                }
            }
        }

        return fileContents;
    }


    public static byte[] getBlockBeforeTail( byte[] key )
    {
        byte[] block = new byte[ BLOCK_SIZE ];
        // This takes the 16 bytes just before the final 16. For a 64-byte key that is bytes
        // 32..47, and the key must be at least 32 bytes long.
        System.arraycopy( key, key.length - BLOCK_SIZE - KEY_SIZE, block, 0, block.length );
        return block;
    }


    public static byte[] getTailBlock( byte[] key )
    {
        byte[] block = new byte[ BLOCK_SIZE ];
        System.arraycopy( key, key.length - BLOCK_SIZE, block, 0, block.length );

        return block;
    }


    public static byte[] stripTrailer16( byte[] key )
    {
        // This drops the last 16 bytes, so a 64-byte key becomes 48 bytes.
        byte[] data = new byte[ key.length - BLOCK_SIZE ];
        System.arraycopy( key, 0, data, 0, key.length - BLOCK_SIZE );

        return data;
    }


    public static byte[] stripTrailer32( byte[] key )
    {
        // This drops the last 32 bytes, so a 64-byte key becomes 32 bytes. Input shorter than 32
        // bytes throws NegativeArraySizeException.
        byte[] data = new byte[ key.length - BLOCK_SIZE - BLOCK_SIZE ];
        System.arraycopy( key, 0, data, 0, key.length - BLOCK_SIZE - BLOCK_SIZE );

        return data;
    }


    public static byte[] getTrailingIv( byte[] key )
    {
        byte[] iv = new byte[ BLOCK_SIZE ];

        // This reads the same final 16 bytes as getTailBlock.
        System.arraycopy( key, key.length - BLOCK_SIZE, iv, 0, iv.length );

        return iv;
    }

    public static byte[] readFile(String path) throws SecurityException
    {
        byte[] fileContents = null;

        FileInputStream keyFileReader = null;
        try
        {
            // The path is used as given; unlike SWFileHandler.readKeyFile, no /SWKey.key is
            // appended.
            keyFileReader = new FileInputStream( path );
            fileContents = new byte[ keyFileReader.available() ];
            keyFileReader.read( fileContents );
        }
        catch( FileNotFoundException e )
        {
            Log.e( LOG_TAG, e.getMessage(), e );
            throw new SecurityException( e.getMessage(), e );
        }
        catch( IOException e )
        {
            Log.e( LOG_TAG, e.getMessage(), e );
            throw new SecurityException( e.getMessage(), e );
        }
        finally
        {
            if( keyFileReader != null )
            {
                try
                {
                    keyFileReader.close();
                }
                catch( IOException e )
                {
                    Log.e( LOG_TAG, e.getMessage(), e );
                    throw new SecurityException( e.getMessage(), e );
                }
            }
        }

        return fileContents;
    }
    
}
