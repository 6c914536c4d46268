/*
 * Enum of the four page layouts a book can be opened in.
 */
package bookreader.enums;

/**
 * Page layout of a book: DEFAULT follows the sensor, the others lock the orientation.
 */
public enum EBookType {
    DEFAULT, PORTRAIT, LANDSCAPE_ONE_PAGE, LANDSCAPE_TWO_PAGE
}
