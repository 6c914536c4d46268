package com.soldevia.security.parsers;

/** A version-one file header, as Ver1FileHeaderParser reads it. */
public class FileHeader extends FileHeader2 {
}
