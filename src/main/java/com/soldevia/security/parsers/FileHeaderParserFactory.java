/*
 * Picks a header parser from the five-byte version tag at the start of a file or byte array. Only
 * the tag "VER_1" is registered, mapped to one shared Ver1FileHeaderParser. On the file route the
 * size is checked first, so an empty file or one shorter than a full 70-byte header fails before
 * any read. An unknown tag raises FileInvalidException, and the file route appends the path to its
 * message.
 */
package com.soldevia.security.parsers;

import android.util.Log;

import com.soldevia.security.exceptions.FileInvalidException;
import com.soldevia.security.util.SecurityUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FileHeaderParserFactory {
  /**
   * Keyed by the exact tag string; the map is raw, so lookups cast the value back to
   * FileHeaderParser.
   */
  private static Map parsersByVersion;
  private static final String LOG_TAG = "com.soldevia.security.parsers.FileHeaderParserFactory";
  private static final int VERSION_LENGTH = 5;

  static {
    parsersByVersion = new HashMap();
    parsersByVersion.put("VER_1", new Ver1FileHeaderParser());
  }

  /**
   * The array must hold at least five bytes, otherwise arraycopy throws an index exception; the
   * tag is decoded with the platform default charset.
   */
  private static String extractVersion(byte bytes[]) throws com.soldevia.security.exceptions.SecurityException {
    byte versionBytes[] = new byte[VERSION_LENGTH];
    System.arraycopy(bytes, 0, versionBytes, 0, VERSION_LENGTH);
    String version = new String(versionBytes);
    return version;
  }

  public static FileHeaderParser getParserForFile(String file) throws com.soldevia.security.exceptions.SecurityException {
    String version = readHeaderVersion(file);
    try {
      return findParser(version);
    } catch (FileInvalidException exception) {
      // Rewraps only to add context, so the message ends with " file: " followed by the path; the
      // exception type stays FileInvalidException.
      throw new FileInvalidException((new StringBuilder())
          .append(exception.getMessage())
          .append(" file: ")
          .append(file)
          .toString());
    }
  }

  private static FileHeaderParser findParser(String version) throws FileInvalidException {
    FileHeaderParser parser = (FileHeaderParser) parsersByVersion.get(version);
    if (parser == null) {
      throw new FileInvalidException("Invalid File / Byte Array");
    } else {
      return parser;
    }
  }

  private static String readHeaderVersion(String file) throws com.soldevia.security.exceptions.SecurityException {
    File fileReader;
    FileInputStream fileInputStream = null;
    fileReader = new File(file);
    // File.length() also returns 0 for a path that does not exist, so a missing file is reported
    // here as zero size.
    if (fileReader.length() == 0L) {
      Log.e(LOG_TAG, (new StringBuilder())
          .append("Invalid File / Byte Array. File size is zero for file : ")
          .append(file)
          .toString());
      throw new FileInvalidException((new StringBuilder())
          .append("Invalid File / Byte Array. File size is zero for file : ")
          .append(file)
          .toString());
    }
    // 70 is the version-1 header length, so any file that passes can be fully sliced by
    // Ver1FileHeaderParser.
    if (fileReader.length() < 70L) {
      Log.e(LOG_TAG, (new StringBuilder())
          .append("Invalid File / Byte Array. Missing file header for file: ")
          .append(file)
          .toString());
      throw new FileInvalidException((new StringBuilder())
          .append("Invalid File / Byte Array. Missing file header for file: ")
          .append(file)
          .toString());
    }
    byte fileHeaderBytes[] = new byte[VERSION_LENGTH];
    String fileHeader = null;
    try {
      fileInputStream = new FileInputStream(fileReader);
      fileInputStream.read(fileHeaderBytes, 0, VERSION_LENGTH);
      fileHeader = new String(fileHeaderBytes);
    } catch (IOException ioException) {
      Log.e(LOG_TAG, ioException.getMessage(), ioException);
      throw new com.soldevia.security.exceptions.SecurityException(ioException.getMessage());
    } finally {
      SecurityUtility.closeQuietly(fileInputStream);
    }
    return fileHeader;
  }

  /**
   * Unlike the file route, no size check runs here; a byte array shorter than 70 bytes is only
   * caught later, when the parser copies its header.
   */
  public static FileHeaderParser getParserForBytes(byte bytes[]) throws com.soldevia.security.exceptions.SecurityException {
    String version = extractVersion(bytes);
    return findParser(version);
  }

}
