/*
 * Adds toArray, which takes the tokens left from the current position and returns them as an
 * array. After that call the tokenizer has no tokens left, so a second call gives an empty array.
 */
package com.quanenia.mtservicelib.utility;

import java.util.ArrayList;

/**
 * java.util.StringTokenizer that can also give all its tokens as an array.
 */
public class StringTokenizer extends java.util.StringTokenizer {

    public StringTokenizer(String str, String delim) {
        super(str, delim);
    }

    public String[] toArray() {
        ArrayList<String> tokens = new ArrayList<String>();
        while (hasMoreTokens()) {
            tokens.add(nextToken());
        }
        return tokens.toArray(new String[tokens.size()]);
    }
}
