/*
 * Decodes the fixed 70-byte version-1 header into a FileHeader: a 5-byte version tag, a 1-byte
 * flag, 16-byte id, hash and signature fields, and a 16-character decimal expiry, plus a Base64
 * SHA-256 digest of all 70 bytes. Headers come either from the start of a file or from a byte
 * array. The parse methods can swap the header just read for the one stored in a migration record,
 * and they use the digest to find that record.
 */
package com.soldevia.security.parsers;

import android.util.Log;

import com.soldevia.security.database.MigrationHeaderDbHelper;
import com.soldevia.security.model.FileMeta;
import com.soldevia.security.util.SecurityUtility;

import java.io.FileInputStream;
import java.io.IOException;

public class Ver1FileHeaderParser implements FileHeaderParser {
  private static final String LOG_TAG = "com.soldevia.security.parsers.Ver1FileHeaderParser";
  private static final int LENGTH_EXPIRY = 16;
  private static final int LENGTH_FLAG = 1;
  private static final int LENGTH_HASH = 16;
  private static final int LENGTH_ID = 16;
  private static final int LENGTH_SIGNATURE = 16;
  private static final int LENGTH_VERSION = 5;
  private static final int VERSION_LENGTH = 5;
  /**
   * The fields tile the header without gaps: offsets 0, 5, 6, 0x16 (22), 0x26 (38) and 0x36 (54),
   * and 54 + 16 = 70.
   */
  private static final int HEADER_LENGTH = 70;
  private static final int OFFSET_EXPIRY = 0x36;
  private static final int OFFSET_FLAG = 5;
  private static final int OFFSET_HASH = 0x16;
  private static final int OFFSET_ID = 6;
  private static final int OFFSET_SIGNATURE = 0x26;
  private static final int OFFSET_VERSION = 0;

  private String readVersion(byte keyBytes[]) {
    byte versionBytes[] = slice(keyBytes, OFFSET_VERSION, LENGTH_VERSION);
    return new String(versionBytes);
  }

  private int readFlag(byte keyBytes[]) {
    byte flagBytes[] = slice(keyBytes, OFFSET_FLAG, LENGTH_FLAG);
    // Java bytes are signed, so flag values 0x80 to 0xFF come back as -128 to -1.
    return flagBytes[0];
  }

  private byte[] readId(byte keyBytes[]) {
    byte idBytes[] = slice(keyBytes, OFFSET_ID, LENGTH_ID);
    return idBytes;
  }

  private byte[] readHash(byte keyBytes[]) {
    byte hashBytes[] = slice(keyBytes, OFFSET_HASH, LENGTH_HASH);
    return hashBytes;
  }

  private byte[] readSignature(byte keyBytes[]) {
    byte signatureBytes[] = slice(keyBytes, OFFSET_SIGNATURE, LENGTH_SIGNATURE);
    return signatureBytes;
  }

  private Long readExpiry(byte keyBytes[]) {
    // The 16 bytes are decoded with the default charset and parsed as a signed decimal;
    // "0000000000000042" gives 42, while spaces or other characters throw NumberFormatException.
    Long expiry = new Long(new String(keyBytes, OFFSET_EXPIRY, LENGTH_EXPIRY));
    return expiry;
  }

  /**
   * Requires at least 70 bytes and ignores anything after them, so the whole content of a file can
   * be passed.
   */
  private byte[] truncateHeader(byte keyBytes[]) throws com.soldevia.security.exceptions.SecurityException {
    byte headerBytes[] = new byte[HEADER_LENGTH];
    System.arraycopy(keyBytes, 0, headerBytes, 0, HEADER_LENGTH);
    return headerBytes;
  }

  private byte[] readHeaderFromFile(String file) throws com.soldevia.security.exceptions.SecurityException {
    byte headerBytes[];
    headerBytes = new byte[HEADER_LENGTH];
    FileInputStream inputStream = null;
    try {
      inputStream = new FileInputStream(file);
      // When reached through parseFile, the factory has already rejected files shorter than 70
      // bytes.
      inputStream.read(headerBytes, 0, HEADER_LENGTH);
    } catch (IOException ioException) {
      Log.e(LOG_TAG, ioException.getMessage(), ioException);
      throw new com.soldevia.security.exceptions.SecurityException(ioException.getMessage());
    } finally {
      SecurityUtility.closeQuietly(inputStream);
    }
    return headerBytes;
  }

  private byte[] slice(byte data[], int offset, int length) {
    byte segmentBytes[] = new byte[length];
    // Throws an index exception if the offset plus the length runs past the end of the array.
    System.arraycopy(data, offset, segmentBytes, 0, length);
    return segmentBytes;
  }

  private FileHeader parseHeader(byte headerBytes[]) throws com.soldevia.security.exceptions.SecurityException {
    FileHeader fileHeader = new FileHeader();
    // The digest covers every header byte, version tag included; parseFile and parseBytes use it
    // as the lookup key for migration records.
    fileHeader.setHeaderDigest(SecurityUtility.base64Encode(SecurityUtility.sha256(headerBytes)));
    fileHeader.setVersion(readVersion(headerBytes));
    fileHeader.setFlag(readFlag(headerBytes));
    fileHeader.setId(readId(headerBytes));
    fileHeader.setHash(readHash(headerBytes));
    fileHeader.setSignature(readSignature(headerBytes));
    fileHeader.setExpiry(readExpiry(headerBytes));
    return fileHeader;
  }

  @Override
  public FileHeader parseFile(String file, MigrationHeaderDbHelper migrationDBHandler, boolean isDataAccess)
      throws com.soldevia.security.exceptions.SecurityException {
    FileHeader fileHeader = null;
      // Resolves the parser again through the factory, which also validates the file size and
      // version tag; for "VER_1" this is the registered instance.
      FileHeaderParser parser = FileHeaderParserFactory.getParserForFile(file);
      FileHeader tempHeader = parser.readFileHeader(file);
      // With isDataAccess set, the header read from disk only serves to locate the migration
      // record. The result is the header decoded from that record's Base64 checksum, which must
      // itself hold at least 70 bytes.
      if (isDataAccess) {
        FileMeta migrationRecord = migrationDBHandler.findByPathAndHash(file, tempHeader.getHeaderDigest());
        if (null == migrationRecord) {
          throw new com.soldevia.security.exceptions.SecurityException("Migration Not Completed");
        }
        fileHeader = parser.readBytesHeader(SecurityUtility.base64Decode(migrationRecord.getChecksum()));
      } else {
        fileHeader = tempHeader;
      }
    return fileHeader;

  }

  @Override
  public FileHeader parseBytes(byte bytes[], MigrationHeaderDbHelper migrationDBHandler, boolean isDataAccess)
      throws com.soldevia.security.exceptions.SecurityException {
    FileHeader fileHeader;
    // The byte route has no length check before parsing, so an array shorter than 70 bytes fails
    // in truncateHeader with an index exception.
    FileHeaderParser parser = FileHeaderParserFactory.getParserForBytes(bytes);
    FileHeader tempHeader = parser.readBytesHeader(bytes);
    if (isDataAccess) {
      // Unlike parseFile, the lookup uses only the digest, since no path is available here.
      FileMeta migrationRecord = migrationDBHandler.findByPreMigrationHash(tempHeader.getHeaderDigest());
      if (null == migrationRecord) {
        throw new com.soldevia.security.exceptions.SecurityException("Migration Not Completed");
      }
      fileHeader = parser.readBytesHeader(SecurityUtility.base64Decode(migrationRecord.getChecksum()));
    } else {
      fileHeader = tempHeader;
    }
    return fileHeader;
  }

  @Override
  public FileHeader readFileHeader(String file) throws com.soldevia.security.exceptions.SecurityException {
    byte headerBytes[] = readHeaderFromFile(file);
    return parseHeader(headerBytes);
  }

  @Override
  public FileHeader readBytesHeader(byte bytes[]) throws com.soldevia.security.exceptions.SecurityException {
    // Only the first 70 bytes are parsed, so the digest ignores any payload that follows them.
    byte headerBytes[] = truncateHeader(bytes);
    return parseHeader(headerBytes);
  }


}
