/*
 * Maps opcodes 0-9 to operation names and names to letters, and rewrites a string so that no digit
 * appears twice. encode appends each kept or replaced character to the instance field usedDigits
 * and returns that field. usedDigits is never reset, so a second encode call on the same instance
 * returns the earlier output followed by the new one.
 */
package com.soldevia.security.init.arith.impl;

import java.util.HashMap;

public class OpCodeCodec {

    private String digits = "0123456789";

    private String usedDigits = "";

    private HashMap codeNames = buildCodeNames();

    private HashMap codeLetters = buildCodeLetters();

    private HashMap buildCodeNames() {
        HashMap hashMap = new HashMap();
        hashMap.put(0, "ADD");
        hashMap.put(1, "SUB");
        hashMap.put(2, "MOD");
        hashMap.put(3, "DIV");
        hashMap.put(4, "MUL");
        hashMap.put(5, "SHIFTLEFT");
        hashMap.put(6, "SHIFTRIGHT");
        hashMap.put(7, "AND");
        hashMap.put(8, "OR");
        hashMap.put(9, "SUM");
        return hashMap;
    }

    private HashMap buildCodeLetters() {
        HashMap hashMap = new HashMap();
        hashMap.put("ADD", "A");
        hashMap.put("SUB", "B");
        hashMap.put("MOD", "C");
        hashMap.put("DIV", "D");
        hashMap.put("MUL", "E");
        hashMap.put("SHIFTLEFT", "F");
        hashMap.put("SHIFTRIGHT", "G");
        hashMap.put("AND", "H");
        hashMap.put("OR", "I");
        hashMap.put("SUM", "J");
        return hashMap;
    }

    /**
     * Returns the first digit 0-9 that differs from usedDigit_p, does not occur in sss and is not
     * yet used, or an empty string when all ten are taken.
     */
    private String findUnusedDigit(String sss, String usedDigit_p) {
        String selectedDigit;
        for (int i = 0; i < digits.length(); i++) {
            selectedDigit = (digits.charAt(i) + "").trim();
            if (!selectedDigit.equals(usedDigit_p) && !sss.contains(selectedDigit)
                    && !usedDigits.contains(selectedDigit)) {
                return selectedDigit;
            }
        }
        return "";
    }

    public String nameOf(int code_p) {
        return (String) (codeNames.get(code_p));
    }

    public String letterOf(String name_p) {
        return (String) codeLetters.get(name_p);
    }

    /**
     * Appends each character of the input, replacing repeated digits with digits not used yet.
     */
    public String encode(String input) {
        String currentChar;
        for (int i = 0; i < input.length(); i++) {
            currentChar = (input.charAt(i) + "").trim();
            // Example input 1213: 1 and 2 are kept, the second 1 becomes 0 because 0 is absent
            // from both input and output, and 3 is kept, giving 1203. If no digit is free, the
            // character is dropped and the output is shorter.
            if (!usedDigits.isEmpty() && usedDigits.contains(currentChar)) {
                currentChar = findUnusedDigit(input, currentChar);
                usedDigits += currentChar;
            } else {
                usedDigits += currentChar;
            }
        }
        return usedDigits;
    }
}
