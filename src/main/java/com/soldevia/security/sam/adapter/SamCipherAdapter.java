/*
 * Adapts ContentSAMCipher to the SamCipher contract. The constructor builds the cipher from the
 * encrypted content key and calls SCServiceHolder.getInstance for the same context. process()
 * decrypts the content with that cipher and does not use the license type.
 */
package com.soldevia.security.sam.adapter;

import android.content.Context;

import com.soldevia.security.sam.contract.SamCipher;
import com.soldevia.security.exceptions.SAMException;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.sam.cipher.ContentSAMCipher;
import com.soldevia.security.services.impl.SCServiceHolder;
import com.soldevia.security.util.LicenseType;

/**<p><b>Description:</b><br>
 * An adapter class which decrypts content through the SAM cipher.
 *
 *
 */
public class SamCipherAdapter implements SamCipher 	{

	private ContentSAMCipher cipher;

	public SamCipherAdapter(Context context, byte[] cekEncForSAM) throws SecurityException{
		cipher = new ContentSAMCipher(context, cekEncForSAM);
		// The returned holder is discarded; only the call's side effects matter here.
		SCServiceHolder.getInstance(context);
	}

	@Override
	public byte[] process(byte[] content, LicenseType licenseType) throws SAMException, SecurityException {
		return cipher.decryptContent(content);
	}

}//End of the class
