/*
 * Expands "{NAME}" tokens in a StringBuilder in place. Each NAME is looked up by reflection as a
 * public static String field of TypfaceUIConstants, and tokens that don't resolve stay as written.
 */
package lorritra;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import lorritra.lorritra.TypfaceUIConstants;

/**
 * Icon names of the icon font: "{NAME}" in a text stands for the icon character that the String
 * constant NAME of TypfaceUIConstants holds; unknown names stay as they are.
 */
final class Utils {

    private Utils() {
    }

    public static StringBuilder replaceIcons(StringBuilder text) {
        int start = text.indexOf("{");
        while (start != -1) {
            int end = text.indexOf("}", start);
            if (end == -1) break;
            String icon = iconFor(text.substring(start + 1, end));
            if (icon != null) {
                text.replace(start, end + 1, icon);
                // Searching resumes after the inserted icon so it is not rescanned; in "{A}{B}",
                // once A becomes one character, the next search starts at index 1.
                start = text.indexOf("{", start + icon.length());
            } else {
                // For an unknown token, moving only one past its "{" lets a later brace inside it
                // still start a match, so "{x{A}" still expands A.
                start = text.indexOf("{", start + 1);
            }
        }
        return text;
    }

    private static String iconFor(String name) {
        try {
            // getField finds only public fields; a name with no such field throws and is caught
            // below, giving null.
            Field field = TypfaceUIConstants.class.getField(name);
            if (field.getType() == String.class && Modifier.isStatic(field.getModifiers())) {
                return (String) field.get(null);
            }
        } catch (Exception e) {
            // not an icon name
        }
        return null;
    }
}
