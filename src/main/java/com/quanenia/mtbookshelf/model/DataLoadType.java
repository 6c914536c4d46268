package com.quanenia.mtbookshelf.model;

/**
 * This class will specify the origin of list preparation.
 * whether it has been loaded from remote
 * or loaded from Local DB
 */
public class DataLoadType {

    /**
     * Distinct codes; compare against these constants, not raw numbers.
     */
    public static final int DATA_LOAD_DB = 1;
    public static final int DATA_LOAD_SYNC = 2;
    public DataLoadType() {

    }
}
