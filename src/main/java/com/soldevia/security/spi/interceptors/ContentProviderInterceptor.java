package com.soldevia.security.spi.interceptors;

import com.soldevia.security.exceptions.SecurityException;

/**
 * CP Interceptor interface
 *
 */
public interface ContentProviderInterceptor {
	/**
	 * Type if interceptor, POST call means interceptor applied on decrypted
	 * buffer flow
	 */
	int POST_CALL = 2;
	/**
	 * Type if interceptor, PRE call means interceptor applied on encrypted
	 * buffer flow
	 */
	int PRE_CALL = 1;

	/**
	 * Method to intercept data
	 * 
	 * @param data
	 *            [] cached data
	 * @return byte[] data that the stream pipeline will take next
	 * @throws SecurityException
	 */
	byte[] intercept(byte[] data) throws SecurityException;

	/**
	 * Returns interceptor type - can be PRE_CALL or POST_CALL
	 * 
	 * @return int - PRE_CALL or POST_CALL
	 * @throws SecurityException
	 */
	int getInterceptType() throws SecurityException;

	/**
	 * rate at which stream is cut, sent to interceptor so that interceptor can
	 * update the len field
	 * 
	 * @return int
	 * @throws SecurityException
	 */
	int getBlockSize() throws SecurityException;

	/**
	 * rate at which stream is cut, sent to interceptor so that interceptor can
	 * start counting key position, may differ from block size, which is for
	 * security purpose
	 * 
	 * @return int
	 * @throws SecurityException
	 */
	int getKeySize() throws SecurityException;

	/**
	 * Padding count for every block
	 * 
	 * @return int
	 * @throws SecurityException
	 */
	int getPaddingCountPerBlock() throws SecurityException;
}
