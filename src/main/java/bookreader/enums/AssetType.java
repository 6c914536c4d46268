/*
 * Enumerates two asset type constants, ZIP and TAR, nothing else.
 */
package bookreader.enums;

public enum AssetType {

	ZIP, TAR
}
