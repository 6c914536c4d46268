/*
 * Runs encrypt and decrypt commands on an applet in a secure element reached through SEService.
 * Each call opens a session on the first reader and a logical channel to the applet chosen by
 * APPLET_AID. buildCommand then joins a header, the data and a payload from ByteGenerator into one
 * command. The call checks the trailing status word of the response and returns the response
 * without it. The channel and session are closed in finally blocks on every path, so nothing
 * carries over between calls except the SEService and the payload source set at construction.
 */
package com.soldevia.security.cipher.impl;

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

class SAMCipher {

    private static final String LOG_TAG = SAMCipher.class.getName();

    private static final int DEFAULT_FLAGS = 0;

    private static final byte[] ENCRYPT_HEADER = { (byte) 0x90, (byte) 0x30, (byte) 0x00, (byte) 0x00 };

    private static final byte[] DECRYPT_HEADER = { (byte) 0x90, (byte) 0x40, (byte) 0x00, (byte) 0x00 };

    private static final byte[] APPLET_AID = { (byte) 0xd2, (byte) 0x76, (byte) 0x00, (byte) 0x01, (byte) 0x18, (byte) 0x00, (byte) 0x02, (byte) 0xFF,
            (byte) 0x49, (byte) 0x50, (byte) 0x25, (byte) 0x89, (byte) 0xc0, (byte) 0x01, (byte) 0x9b, (byte) 0x01 };

    private SEService seService = null;

    /**
     * Supplies the bytes placed after the data in every command; their count adds to the command's
     * length byte.
     */
    private PayloadProvider randomSource = null;

    private Context context;

    /**
     * Links the given SEService object with the SAMCipher.
     * 
     * @param seService
     *            - SEService object.
     */
    protected SAMCipher(final Context context, final SEService seService) {
        this.context = context;
        this.seService = seService;
        randomSource = new ByteGenerator();
    }

    /**
     * Closes the session.
     * 
     * @param session
     *            - Session object.
     */
    private void closeSession(final Session session) {
        if (null != session) {
            session.close();
        }
    }

    /**
     * Wraps the given data and the provider's payload into a command, after the given header.
     * 
     * @param aesKey
     *            data to be sent.
     * @param header
     *            Command header.
     * @return Command to be sent to the SAM.
     */
    private byte[] buildCommand(final byte[] aesKey, final byte[] header) {
        byte[] payload = randomSource.getPayload();
        // The layout is header, one length byte, data, payload. With a 4-byte header, 16 data
        // bytes and, say, an 8-byte payload, the array is 4 + 1 + 16 + 8 = 29 bytes.
        byte[] command = new byte[header.length + aesKey.length + payload.length + 1];
        System.arraycopy(header, 0, command, 0, header.length);
        byte dataLen = (byte) aesKey.length;
        // The length byte counts data plus payload, here 16 + 8 = 24. Because the sum is cast to
        // byte, totals above 255 keep only their low eight bits.
        command[header.length] = (byte) (dataLen + payload.length);
        System.arraycopy(aesKey, 0, command, header.length + 1, aesKey.length);
        // The payload starts right after the data, at offset header.length + 1 + data length.
        System.arraycopy(payload, 0, command, aesKey.length + header.length + 1, payload.length);
        return command;
    }

    /**
     * Removes the status word from the byte array.
     * 
     * @param encrypted
     *            byte array.
     * @return byte array without status word.
     */
    private byte[] stripStatusWord(final byte[] encrypted) {
        // Only called after checkStatusWord, which guarantees at least two bytes, so the new array
        // size is never negative.
        byte[] strippedByteArray = new byte[encrypted.length - 2];
        System.arraycopy(encrypted, 0, strippedByteArray, 0, strippedByteArray.length);
        return strippedByteArray;
    }

    private void checkStatusWord(final byte[] response) throws SAMException {
        // A null response, one shorter than two bytes, or any ending other than 0x90 0x00 is
        // treated as a SAM error.
        if (null == response || response.length < 2 || response[response.length - 2] != (byte) 0x90
                || response[response.length - 1] != (byte) 0x00) {
            throw new SAMException("SAM returned an error status word.");
        }
    }

    /**
     * Open a session, from the seService.
     * 
     * @param context
     *            - Android Context.
     * @return Session - Session object.
     * @throws SAMException
     *             if the SAM is not initialized, no reader is found or the session cannot be opened.
     */
    private Session openSession(final Context context) throws SAMException {
        final Session session;

        if (null == this.seService) {
            throw new SAMException("SAM is not initialized.");
        }
        Reader[] reader = this.seService.getReaders();

        // Only the first reader is ever used. An empty reader array raises an error at once
        // instead of waiting.
        if (reader.length < 1) {
            throw new SAMException("No Readers found.");
        }
        try {
            session = reader[0].openSession();
        } catch (final IOException ioException) {
            Log.e(LOG_TAG, ioException.getMessage(), ioException);
            throw new SAMException(ioException.getMessage());
        }
        return session;
    }

    /**
     * Uses the decrypt command of the SAM applet.
     * 
     * @param encryptedArray
     *            encrypted data.
     * @return decrypted data returned by the SAM.
     * @throws SAMException
     *             in case of a failure.
     */
    protected byte[] decryptInSam(final byte[] encryptedArray) throws SAMException {
        // Locks on a string literal, which Java interns, so all SAMCipher instances in the process
        // share one lock and SAM decrypts run one at a time.
        synchronized ("com.soldevia.security.cipher.impl.SAMCipher") {
            Session session = null;
            Channel channel = null;

            try {
                session = openSession(context);
                channel = session.openLogicalChannel(APPLET_AID);
                byte[] cAPDUDecrypt = buildCommand(encryptedArray, DECRYPT_HEADER);
                byte[] clearText = channel.transmit(cAPDUDecrypt);
                // Checked before stripping, so a failure status is reported as SAMException
                // instead of being returned as data.
                checkStatusWord(clearText);
                return stripStatusWord(clearText);
            } catch (IOException ioException) {
                Log.e(LOG_TAG, ioException.getMessage(), ioException);
                throw new SAMException("Not able to decrypt content in SAM.", ioException);
            } finally {
                // The channel is closed before its session. Either may be null if opening failed,
                // which is why both are checked before closing.
                if (null != channel) {
                    channel.close();
                }
                closeSession(session);
            }
        }
    }

    /**
     * Uses the encrypt command of the SAM applet.
     * 
     * @param clearAES
     *            clear data.
     * @return encrypted data returned by the SAM.
     * @throws SAMException
     *             in case of a failure.
     */

    protected byte[] encryptInSam(final byte[] clearAES) throws SAMException {
        Session session = null;
        Channel channel = null;
        try {
            session = openSession(context);
            channel = session.openLogicalChannel(APPLET_AID);
            byte[] cAPDUEncrypt = buildCommand(clearAES, ENCRYPT_HEADER);
            byte[] encrypedText = channel.transmit(cAPDUEncrypt);
            checkStatusWord(encrypedText);
            return stripStatusWord(encrypedText);
        } catch (IOException ioException) {
            Log.e(LOG_TAG, ioException.getMessage(), ioException);
            throw new SAMException("Not able to encrypt content in SAM.", ioException);
        } finally {
            if (null != channel) {
                channel.close();
            }
            closeSession(session);
        }
    }
}
