/*
 * Plain holder for one migration's directory, cipher key, IV and license-key hash.
 */
package com.soldevia.security.migration.model;

import java.io.File;

public class MigrationRecord {
	public String name;
	public File directory;
	public byte[] key;
	public byte[] iv;
	public byte[] licenseKeyHash;
}
