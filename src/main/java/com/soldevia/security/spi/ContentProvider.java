/*
 * Contract for producing decrypted content for retail codes. Setters configure the pass code,
 * security level, protocol, timeout, device parameters, interceptor, shared folder and exclude
 * list. Getters return content per format (PDF, HTML, SWF, playable, external, document URI) or
 * raw decrypted bytes, and the shutdown methods stop the per-format providers.
 */
package com.soldevia.security.spi;

import android.content.Context;
import android.net.Uri;

import com.soldevia.security.enums.Protocols;
import com.soldevia.security.enums.SecurityLevels;
import com.soldevia.security.exceptions.AuthorizationException;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.spi.interceptors.ContentProviderInterceptor;

import java.util.ArrayList;
import java.util.List;

/**
 * The interface which defines contract for generating encrypted/decrypted content
 *
 */
public interface ContentProvider {

    void setTentPassCode(String tentPassCode);

    void setSecurityLevel(SecurityLevels securityLevel);

    void setProtocol(Protocols protocol);

    void setTimeOut(int timeout);

    void setDeviceParameters(List deviceParameters);

    void setInterceptor(ContentProviderInterceptor interceptor);

    void setSharedFolderPath(String path);

    void setSharedFolderConstant(String sharedFolderConstant);

    @SuppressWarnings("unchecked")
    void excludeList(List excludeList);

    void enableReadOnlySupport();

    String getPDFContent(String retailCode) throws SecurityException;

    String getHtmlContent(String retailCode) throws SecurityException;

    String getSWFContent(String retailCode) throws SecurityException;

    /**
     * External content is keyed by a client code and can also fail with AuthorizationException,
     * unlike the other getters.
     */
    String getExternalContent(String client_code) throws SecurityException, AuthorizationException;

    void shutdownPlayableProvider();

    void shutdownHtmlProvider();

    void shutdownSWFProvider();

    String getPlayableContent(String retaileCode) throws SecurityException;

    @SuppressWarnings("unchecked")
    String getPlayableContent(ArrayList playableData) throws SecurityException;

    /**
     * These overloads differ only in credentials: a password as a char array, or a password type
     * string.
     */
    String getPlayableContent(String retaileCode, char[] password) throws SecurityException;

    String getPlayableContent(String retaileCode, String passwordType) throws SecurityException;

    /**
     * Decrypts either a string form or a byte array, returning raw bytes in both cases.
     */
    byte[] getDecryptedData(String ExtendedData) throws SecurityException;

    byte[] getDecryptedData(byte[] encryptedData) throws SecurityException;


    /**
     * Unlike the other getters, this takes a Context and returns a Uri rather than a string.
     */
    Uri getDocumentContent(String retailCode, Context context) throws SecurityException;

}
