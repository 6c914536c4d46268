/*
 * Declares the one decryption step that both the SAM and software adapters implement: content plus
 * a license type in, bytes out.
 */
package com.soldevia.security.sam.contract;

import com.soldevia.security.exceptions.SAMException;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.util.LicenseType;

/**
 * <p><b>Description:</b><br>
 * Contracts for cipher methods.
 *
 *
 */
public interface SamCipher {

	public byte[] process(byte[] content, LicenseType licenseType) throws SAMException, SecurityException ;

}//End of the interface
