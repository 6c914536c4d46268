/*
 * Encrypts and decrypts content through the secure element applet with fixed command headers,
 * independent of SAMCipherHelper's static channel and reader. Each call opens a session on the
 * first reader of the SEService passed in and opens a logical channel to APPLET_AID. It sends
 * header, length byte, data and fresh random padding, then checks that the reply ends in 90 00
 * before returning the bytes ahead of it. The channel and then the session are closed in finally
 * after every call, whether it succeeded or threw. Only decryptContent is serialized, on this
 * class's TAG string.
 */
package com.soldevia.security.sam.cipher;

import android.content.Context;
import android.util.Log;

import com.soldevia.security.exceptions.SAMException;
import com.soldevia.security.contract.PayloadProvider;
import com.soldevia.security.mixer.impl.ByteGenerator;
import com.mobilesecuritycard.openmobileapi.Channel;
import com.mobilesecuritycard.openmobileapi.Reader;
import com.mobilesecuritycard.openmobileapi.SEService;
import com.mobilesecuritycard.openmobileapi.Session;

import java.io.IOException;

public class SAMCipher {
    private static final String TAG = "com.soldevia.security.sam.cipher.SAMCipher";

    private static final int FLAGS = 0;

    /**
     * Applet identifier passed to openLogicalChannel; it is the same byte sequence as APPLET_AID
     * in SAMCipherHelper.
     */
    private static final byte[] APPLET_AID = {(byte) 0xd2, (byte) 0x76, 0x00, 0x01, 0x18, 0x00,
            0x02, (byte) 0xff, 0x49, 0x50, 0x25, (byte) 0x89, (byte) 0xc0, 0x01, (byte) 0x9b, 0x01};

    /**
     * Four-byte command header for encryption; it differs from DECRYPT_HEADER only in its second
     * byte.
     */
    private static final byte[] ENCRYPT_HEADER = {(byte) 0x90, 0x30, 0x00, 0x00};

    private static final byte[] DECRYPT_HEADER = {(byte) 0x90, 0x40, 0x00, 0x00};

    private SEService seService = null;
    /**
     * buildCommand asks this source for a new payload on every command, unlike
     * SAMCipherHelper.wrapCommand, which reuses one fixed padding.
     */
    private PayloadProvider randomSource = null;
    private Context context;

    public SAMCipher(Context context, SEService seService) {
        this.context = context;
        this.seService = seService;
        randomSource = new ByteGenerator();
    }

    private void closeSession(Session session) {
        if (session != null) {
            session.close();
        }
    }

    // Command layout: header, length byte, data, random padding.
    private byte[] buildCommand(byte[] data, byte[] header) {
        byte[] randbytes = randomSource.getPayload();
        byte dcmd[] = new byte[header.length + data.length + randbytes.length + 1];
        System.arraycopy(header, 0, dcmd, 0, header.length);
        // The length byte counts data plus padding. With 16 data bytes and an 8-byte payload, the
        // command is 4+1+16+8 = 29 bytes and the length byte is 24. The cast keeps only the low 8
        // bits, so a body of 300 bytes is recorded as 44.
        dcmd[header.length] = (byte) (data.length + randbytes.length);
        System.arraycopy(data, 0, dcmd, header.length + 1, data.length);
        System.arraycopy(randbytes, 0, dcmd, data.length + header.length + 1, randbytes.length);
        return dcmd;
    }

    /**
     * Drops the last two bytes, the status word, after checking that it is 90 00.
     */
    private byte[] stripStatusWord(byte[] response) throws SAMException {
        // The null and length checks come first, so the two index reads that follow never go out
        // of range.
        if (response == null || response.length < 2 || response[response.length - 2] != (byte) 0x90
                || response[response.length - 1] != 0x00) {
            throw new SAMException("SAM returned an error status word.");
        }
        // A 10-byte reply ending in 90 00 gives an 8-byte result.
        byte[] result = new byte[response.length - 2];
        System.arraycopy(response, 0, result, 0, result.length);
        return result;
    }

    private Session openSession(Context context) throws SAMException {
        if (seService == null) {
            throw new SAMException("SAM is not initialized.");
        }
        // No reader is cached here; each call takes readers[0] afresh. The context argument is not
        // read.
        Reader[] readers = seService.getReaders();
        if (readers.length < 1) {
            throw new SAMException("No Readers found.");
        }
        try {
            return readers[0].openSession();
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
            throw new SAMException(e.getMessage());
        }
    }

    public byte[] decryptContent(byte[] data) throws SAMException {
        // Serializes decryptions across all instances on the interned TAG constant; encryptContent
        // takes no lock.
        synchronized (TAG) {
            Session session = null;
            Channel channel = null;
            try {
                session = openSession(context);
                channel = session.openLogicalChannel(APPLET_AID);
                return stripStatusWord(channel.transmit(buildCommand(data, DECRYPT_HEADER)));
            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
                throw new SAMException("Not able to decrypt content in SAM.", e);
            } finally {
                // The channel is closed before its session, and a null check covers a failure in
                // openLogicalChannel before the channel was assigned.
                if (channel != null) {
                    channel.close();
                }
                closeSession(session);
            }
        }
    }

    public byte[] encryptContent(byte[] data) throws SAMException {
        Session session = null;
        Channel channel = null;
        try {
            session = openSession(context);
            channel = session.openLogicalChannel(APPLET_AID);
            return stripStatusWord(channel.transmit(buildCommand(data, ENCRYPT_HEADER)));
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
            throw new SAMException("Not able to encrypt content in SAM.", e);
        } finally {
            if (channel != null) {
                channel.close();
            }
            closeSession(session);
        }
    }

}
