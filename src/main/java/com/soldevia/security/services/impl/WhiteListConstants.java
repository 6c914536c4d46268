package com.soldevia.security.services.impl;

/**
 * Intent extra keys used by WhiteListProcessService. WhiteListProcessesList is read first, and
 * WhiteListProcesses only when it is absent. UnknownProcessRunning gets an index suffix per entry,
 * for example UnknownProcessRunning0, with the count under TotalUnknownProcessesRunning.
 */
public interface WhiteListConstants {

    /**
     * Whitelist Processes String key
     */
    public static final String WHITE_LIST_PROCESSES_KEY = "WhiteListProcesses";

    /**
     * Whitelist Processes List String key
     */
    public static final String WHITE_LIST_PROCESSES_LIST_KEY = "WhiteListProcessesList";

    /**
     * Hardware Based Key
     */
    public static final String IS_HARDWARE_BASED_KEY = "IsHardwareBased";

    /**
     * Key of Whitelisted processes list
     */
    public static final String WHITE_LIST_KEY = "whiteList";

    /**
     * Constant for processes list file
     */
    public static final String PROCESSES_LIST_FILE_PATH = "processesList.txt";

    /**
     * Constant for processes list file
     */
    public static final String PROCESSES_LIST_FILE = "processesList.txt";

    /**
     * The separator of strings in the list
     */
    public static final String LIST_SEPARATOR = ";";

    /**
     * Unknown process running String key
     */
    public static final String UNKNOWN_PROCESS_RUNNING_KEY = "UnknownProcessRunning";

    /**
     * Total unknown process running String key
     */
    public static final String TOTAL_UNKNOWN_PROCESSES_RUNNING_KEY = "TotalUnknownProcessesRunning";
}
