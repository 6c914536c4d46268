/*
 * Holds the shared, static link to the secure element applet used by most classes here, plus
 * helpers that build commands and read replies. getChannel keeps one logical channel in a static
 * field and reopens it through openSession only when it is null or closed. openSession caches the
 * first reader it finds. closeSession and closeChannel release sessions and clear the cached
 * reader and channel, so the next call starts fresh. None of this static state is locked here;
 * some callers synchronize on their own TAG strings.
 */
package com.soldevia.security.sam.cipher;

import android.content.Context;
import android.util.Log;

import com.soldevia.security.exceptions.CLANotSupportedException;
import com.soldevia.security.exceptions.SAMException;
import com.soldevia.security.exceptions.SAMLockedException;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.exceptions.UnknownSAMResponseException;
import com.soldevia.security.keyderivation.DerivedKeyGenerator;
import com.soldevia.security.keyderivation.KeyPrefixBuilder;
import com.soldevia.security.contract.PayloadProvider;
import com.soldevia.security.mixer.impl.ByteGenerator;
import com.soldevia.security.util.SecurityUtility;
import com.mobilesecuritycard.openmobileapi.Channel;
import com.mobilesecuritycard.openmobileapi.Reader;
import com.mobilesecuritycard.openmobileapi.SEService;
import com.mobilesecuritycard.openmobileapi.Session;

import java.io.IOException;

public class SAMCipherHelper
{
	private static final String TAG = "com.soldevia.security.sam.cipher.SAMCipherHelper";

	private static final String SW_LOCKED = "6A81";

	private static final String SW_CLA_NOT_SUPPORTED = "6E00";

	private static final String SW_UNKNOWN = "6F00";

	/**
	 * Cached by openSession on first use and cleared by closeSession; being static, it is shared
	 * by every caller in the process.
	 */
	private static Reader reader;

	/**
	 * One channel shared by every class that calls getChannel; it is set to null only in
	 * closeChannel.
	 */
	private static Channel channel;

	private static final int FLAGS = 0;

	private static final byte[] APPLET_AID = new byte[] { (byte) 0xd2, (byte) 0x76, 0x00, 0x01, 0x18, 0x00,
			0x02, (byte) 0xff, 0x49, 0x50, 0x25, (byte) 0x89, (byte) 0xc0, 0x01, (byte) 0x9b, 0x01 };

	/**
	 * buildMigrationCommand asks this source for new padding on each call.
	 */
	private static final PayloadProvider randomSource = new ByteGenerator();
	
	// Padding generated once and reused by every wrapped command.
	private static final byte[] padding = new ByteGenerator().getPayload();
	
	public static Channel getChannel(SEService seService, byte[] applet) throws SAMException
	{

		// When a channel is open it is returned as is, even if the applet argument differs from
		// the AID it was opened with.
		if (channel == null || channel.isClosed())
		{
			try
			{
				// The session is not stored; closeChannel reaches it later through
				// channel.getSession().
				channel = openSession(seService).openLogicalChannel(applet);
			}
			catch (IOException e)
			{
				Log.e(TAG, e.getMessage(), e);
				throw new SAMException(e.getMessage());
			}
		}
		return channel;
	}

	public static void closeSession(Session session)
	{
		if (session != null)
		{
			// Sessions are closed on the session's own reader and on the cached reader, which may
			// be the same object. Clearing the cached reader makes the next openSession fetch the
			// reader list again.
			Reader reader = session.getReader();
			if (reader != null)
			{
				reader.closeSessions();
			}
			if (SAMCipherHelper.reader != null)
			{
				SAMCipherHelper.reader.closeSessions();
				SAMCipherHelper.reader = null;
			}
			session.close();
		}
	}

	// Command layout: injector, length byte, sig, key prefix, device hash, date bytes, random padding.
	public static byte[] buildMigrationCommand(byte[] sig, byte[] injector, Context context, byte[] dateBytes) throws SecurityException
	{
		byte[] keyPrefix = KeyPrefixBuilder.buildKeyPrefix(context);
		byte[] deviceHash = DerivedKeyGenerator.getDeviceHash(context);
		byte[] randBytes = randomSource.getPayload();
		byte[] dcmd = new byte[injector.length + sig.length + randBytes.length + keyPrefix.length + deviceHash.length + dateBytes.length + 1];
		System.arraycopy(injector, 0, dcmd, 0, injector.length);
		// The length byte covers everything after itself. With a 5-byte injector, 16-byte sig,
		// 4-byte key prefix, 32-byte hash, 8 date bytes and 8 padding bytes, dcmd is 74 bytes and
		// the length byte is 68. Bodies over 255 bytes wrap in the cast.
		dcmd[injector.length] = (byte) (dcmd.length - (injector.length + 1));
		System.arraycopy(sig, 0, dcmd, injector.length + 1, sig.length);
		System.arraycopy(keyPrefix, 0, dcmd, injector.length + sig.length + 1, keyPrefix.length);
		System.arraycopy(deviceHash, 0, dcmd, injector.length + sig.length + keyPrefix.length + 1, deviceHash.length);
		System.arraycopy(dateBytes, 0, dcmd, injector.length + sig.length + keyPrefix.length + deviceHash.length + 1, dateBytes.length);
		System.arraycopy(randBytes, 0, dcmd, injector.length + sig.length + keyPrefix.length + deviceHash.length + dateBytes.length + 1, randBytes.length);
		return dcmd;
	}

	public static Session openSession(SEService seService) throws SAMException
	{
		if (seService == null)
		{
			throw new SAMException("Unable to initialized Security.");
		}
		// The first reader found is kept for later calls until closeSession clears it.
		if (reader == null)
		{
			Reader[] readers = seService.getReaders();
			if (readers.length < 1)
			{
				throw new SAMException("Readers does not found.");
			}
			reader = readers[0];
		}
		try
		{
			return reader.openSession();
		}
		catch (IOException e)
		{
			Log.e(TAG, e.getMessage(), e);
			throw new SAMException(e.getMessage());
		}
	}

	public static byte[] wrapCommand(byte[] params, byte[] applet)
	{
		byte dcmd[] = new byte[applet.length + params.length + padding.length + 1];
		System.arraycopy(applet, 0, dcmd, 0, applet.length);
		// With a 5-byte prefix, 16 params and 8 padding bytes, the command is 30 bytes and the
		// length byte is 24. Every call reuses the same padding bytes.
		dcmd[applet.length] = (byte) (params.length + padding.length);
		System.arraycopy(params, 0, dcmd, applet.length + 1, params.length);
		System.arraycopy(padding, 0, dcmd, params.length + applet.length + 1, padding.length);
		return dcmd;
	}

	public static void closeChannel()
	{
		if (channel != null && !channel.isClosed())
		{
			// The session is released before the channel closes, and the field is nulled so the
			// next getChannel opens a new channel.
			closeSession(channel.getSession());
			channel.close();
			channel = null;
		}
	}
	
	public static byte[] getAppletAid()
	{
		return APPLET_AID;
	}

	// Maps error status words to exceptions and strips the trailing status word.
	public static byte[] checkResponse(byte[] response)
	{
		// Only two-byte replies are compared with the three error words. Any other two-byte reply,
		// 90 00 included, returns an empty array. Longer replies have their last two bytes dropped
		// whatever those bytes are.
		if (response.length == 2)
		{
			if (SW_LOCKED.equalsIgnoreCase(SecurityUtility.toHexString(response)))
			{
				throw new SAMLockedException("SAM is Locked.");
			}
			else if (SW_CLA_NOT_SUPPORTED.equalsIgnoreCase(SecurityUtility.toHexString(response)))
			{
				throw new CLANotSupportedException("Channel is closed.");
			}
			else if (SW_UNKNOWN.equalsIgnoreCase(SecurityUtility.toHexString(response)))
			{
				throw new UnknownSAMResponseException("Unknown SAM response.");
			}
		}
		byte[] result = new byte[response.length - 2];
		System.arraycopy(response, 0, result, 0, result.length);
		return result;
	}

}
