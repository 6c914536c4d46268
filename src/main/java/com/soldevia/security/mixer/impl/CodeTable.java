package com.soldevia.security.mixer.impl;

import java.util.HashMap;

/**
 * The Class CodeTable.
 */
public class CodeTable {

    /**
     * The previous code.
     */
    private String previousCode = "";

    // Mapping code operation to its name
    // 0 -> ADD
    // 1 -> SUB
    // 2 -> MOD
    // 3 -> DIV
    // 4 -> MUL
    // 5 -> SHIFTLEFT
    // 6 -> SHIFTRIGHT
    // 7 -> AND
    // 8 -> OR
    // 9 -> SUM
    /**
     * The code to name.
     */
    private HashMap codeToName;

    /**
     * The name to code.
     */
    private HashMap nameToCode;

    /**
     * The encode dictionary.
     */
    private String encodeDictionary = "0123456789";

    /**
     * Instantiates a new code table.
     */
    public CodeTable() {
        // previousCode is never reset, so each instance accumulates the output of every encode
        // call made on it.
        codeToName = createCodeToNameMap();
        nameToCode = createNameToCodeMap();
    }

    /**
     * A secure facility to map Operation Code to its Name.
     *
     * @return the means to map Operation Code to its Name
     */
    private HashMap createCodeToNameMap() {
        HashMap result = new HashMap();
        result.put(0, "ADD");
        result.put(1, "SUB");
        result.put(2, "MOD");
        result.put(3, "DIV");
        result.put(4, "MUL");
        result.put(5, "SHIFTLEFT");
        result.put(6, "SHIFTRIGHT");
        result.put(7, "AND");
        result.put(8, "OR");
        result.put(9, "SUM");
        return result;
    }

    /**
     * A secure facility to map Operation Name and its Code.
     *
     * @return the means to map Operation Name and Code
     */
    private HashMap createNameToCodeMap() {
        HashMap result = new HashMap();
        result.put("ADD", "A");
        result.put("SUB", "B");
        result.put("MOD", "C");
        result.put("DIV", "D");
        result.put("MUL", "E");
        result.put("SHIFTLEFT", "F");
        result.put("SHIFTRIGHT", "G");
        result.put("AND", "H");
        result.put("OR", "I");
        result.put("SUM", "J");
        return result;
    }

    /**
     * Find any unused token.
     *
     * @param originalValue the original value
     * @param anyToken      the any token
     * @return the string
     */
    private String findUnusedToken(final String originalValue,
                                   final String anyToken) {

        String result = "";
        int index = 0;

        // Scans '0' to '9' in order and returns the first digit that is not anyToken, not in
        // originalValue and not in previousCode. Returns "" when none is left.
        while ((index < encodeDictionary.length())) {
            String encValue = "" + encodeDictionary.charAt(index);
            encValue = encValue.trim();
            // We avoid reusing the same token
            if (!encValue.equals(anyToken)) {
                // When a possible token is found, we check whether it
                // is not
                // map in original word, and not already map into previous code
                if ((!originalValue.contains(encValue))
                        && (!previousCode.contains(encValue))) {
                    result = encValue;
                    break;
                }

            }
            index = index + 1;
        }
        return result;
    }

    /**
     * Theoperation name is retrieved from an Integer Operation.
     *
     * @param what the what
     * @return the operation name
     */
    public String getOperationName(final int what) {
        // Returns null for any code outside 0 to 9.
        return (String) codeToName.get(what);
    }

    /**
     * The Operation Code is retrieved from a String Operation.
     *
     * @param what the what
     * @return the operation code
     */
    public String getOperationCode(final String what) {
        // Returns the letter code ("A" to "J"), not the digit, or null for an unknown name.
        return (String) nameToCode.get(what);
    }

    /**
     * Encode the original String in a code Sequence.
     *
     * @param original the original
     * @return the string
     */
    public String encode(final String original) {

        // The result carries no repeated token while a free digit remains. Example: "112" encodes
        // to "102", because the second '1' is replaced by the first free digit, '0'.
        int index = 0;
        while (index < original.length()) {
            final String currentCodeValue = "" + original.charAt(index);
            final String anyToken = currentCodeValue.trim();
            String finalToken = anyToken;

            // If this token has already been used in the Code, we have to
            // choose and find another one
            // If Previous code is empty, it stays the same
            if (!previousCode.isEmpty() && previousCode.contains(anyToken)) {
                finalToken = findUnusedToken(original, anyToken);
            }

            // The Code Sequence contains tokens
            previousCode = previousCode + finalToken;
            index++;
        }
        // The return value is the accumulated previousCode, not just this call's tokens.
        return previousCode;
    }

}
