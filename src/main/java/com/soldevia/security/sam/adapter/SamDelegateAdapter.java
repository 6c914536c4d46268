/*
 * Adapts the software ContentSWCipher to the SamCipher contract. The constructor builds the cipher
 * from the content key and device parameters. process() forwards both the content and the license
 * type to it for decryption, unlike the SAM adapter, which ignores the type.
 */
package com.soldevia.security.sam.adapter;

import android.content.Context;

import com.soldevia.security.sam.contract.SamCipher;
import com.soldevia.security.exceptions.SAMException;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.sw.cipher.ContentSWCipher;
import com.soldevia.security.util.LicenseType;

import java.util.List;

/**
 * <p><b>Description:</b><br>
 * An adapter class for software decryption.
 *
 */
public class SamDelegateAdapter implements SamCipher {

	private ContentSWCipher delegate;

	public SamDelegateAdapter(Context context, byte[] content_Key, List deviceParameters) throws SecurityException	{
		delegate = new ContentSWCipher(context, content_Key, deviceParameters);
	}

	@Override
	public byte[] process(byte[] content, LicenseType licenseType) throws SAMException, SecurityException {
		return delegate.decryptContent(content, licenseType);
	}
}//End of the class
