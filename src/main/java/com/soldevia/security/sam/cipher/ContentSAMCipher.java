/*
 * Decrypts content through the secure element applet using the key given to the constructor.
 * decryptContent builds its command with SAMCipherHelper.buildMigrationCommand: the KeyParts block
 * 6 prefix, a length byte, the data, key prefix, device hash, the stored key and random padding.
 * The stored key fills the slot that MigrationSAMCipher uses for date bytes. The command goes over
 * the shared channel, and checkResponse strips the status word from the reply.
 */
package com.soldevia.security.sam.cipher;

import android.content.Context;
import android.util.Log;

import com.soldevia.security.exceptions.SAMException;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.keyparts.builder.KeyParts;
import com.soldevia.security.services.impl.SCServiceHolder;
import com.mobilesecuritycard.openmobileapi.Channel;
import com.mobilesecuritycard.openmobileapi.SEService;

import java.io.IOException;

public class ContentSAMCipher
{
	private static final String TAG = "com.soldevia.security.sam.cipher.ContentSAMCipher";

	private Context context = null;
	private SEService seService = null;
	private byte[] key = null;

	public ContentSAMCipher(Context context, byte[] key)
	{
		this.context = context;
		this.seService = (SEService) SCServiceHolder.getInstance(context);
		this.key = key;
	}

	public byte[] decryptContent(byte[] data) throws SAMException, SecurityException
	{
		try
		{
			Channel channel = SAMCipherHelper.getChannel(seService, SAMCipherHelper.getAppletAid());
			byte[] cmd = SAMCipherHelper.buildMigrationCommand(data, KeyParts.buildBlock6(), context, this.key);
			// Times only the transmit and logs the elapsed milliseconds at info level; the value
			// does not affect the result.
			long dstart = System.currentTimeMillis();
			byte[] response = channel.transmit(cmd);
			Log.i("KEY_DECRYPTION_KEY--->", (System.currentTimeMillis() - dstart)+"");
			return SAMCipherHelper.checkResponse(response);
		}
		catch (IOException e)
		{
			Log.e(TAG, e.getMessage(), e);
			throw new SAMException("Not able to decrypt in Security.", e);
		}
	}

}
