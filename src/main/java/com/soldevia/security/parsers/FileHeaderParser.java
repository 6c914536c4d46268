/*
 * Reads a version-specific file header from a path or a byte array; the parse variants add a
 * migration store and a flag that, in Ver1FileHeaderParser, selects the migrated header.
 */
package com.soldevia.security.parsers;

import com.soldevia.security.database.MigrationHeaderDbHelper;

public interface FileHeaderParser {
  FileHeader readFileHeader(String s) throws com.soldevia.security.exceptions.SecurityException;

  FileHeader readBytesHeader(byte bytes[]) throws com.soldevia.security.exceptions.SecurityException;

  FileHeader parseFile(String s, MigrationHeaderDbHelper dbHelper, boolean flag) throws com.soldevia.security.exceptions.SecurityException;

  FileHeader parseBytes(byte bytes[], MigrationHeaderDbHelper dbHelper, boolean flag) throws com.soldevia.security.exceptions.SecurityException;
}
