/*
 * Sends challenge data to the secure element applet for encryption or decryption and returns the
 * reply body. Both methods reuse the shared channel from SAMCipherHelper.getChannel. They put the
 * data behind a prefix from KeyParts, block 1 to encrypt and block 2 to decrypt, and transmit it.
 * The reply goes through checkResponse, which turns known error status words into exceptions and
 * drops the last two bytes.
 */
package com.soldevia.security.sam.cipher;

import android.content.Context;
import android.util.Log;

import com.soldevia.security.exceptions.SAMException;
import com.soldevia.security.keyparts.builder.KeyParts;
import com.soldevia.security.services.impl.SCServiceHolder;
import com.mobilesecuritycard.openmobileapi.Channel;
import com.mobilesecuritycard.openmobileapi.SEService;

import java.io.IOException;

public class ChallengeSAMCipher
{
	private static final String TAG = "com.soldevia.security.sam.cipher.ChallengeSAMCipher";

	private SEService seService = null;

	public ChallengeSAMCipher(Context context)
	{
		// The cast assumes the holder returns an SEService. A null seService only fails once
		// getChannel has to open a new channel, and it then throws SAMException from openSession.
		seService = (SEService) SCServiceHolder.getInstance(context);
	}
	
	public byte[] encryptChallenge(byte[] data) throws SAMException
	{
		// Locks on this class's TAG string constant, so encryptions across all instances of this
		// class run one at a time.
		synchronized (TAG)
		{
			try
			{
				final Channel channel = SAMCipherHelper.getChannel(seService, SAMCipherHelper.getAppletAid());
				return SAMCipherHelper.checkResponse(channel.transmit(SAMCipherHelper.wrapCommand(data, KeyParts.buildBlock1())));
			}
			catch (IOException e)
			{
				Log.e(TAG, e.getMessage(), e);
				throw new SAMException("Not able to encrypt challenge in SAM.", e);
			}
		}
	}

	public byte[] decryptChallenge(byte[] data) throws SAMException
	{
		try
		{
			final Channel channel = SAMCipherHelper.getChannel(seService, SAMCipherHelper.getAppletAid());
			return SAMCipherHelper.checkResponse(channel.transmit(SAMCipherHelper.wrapCommand(data, KeyParts.buildBlock2())));
		}
		catch (IOException e)
		{
			Log.e(TAG, e.getMessage(), e);
			throw new SAMException("Not able to decrypt challenge in SAM.", e);
		}
	}
	
}
