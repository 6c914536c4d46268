package com.soldevia.security.spi;

import com.soldevia.security.exceptions.SecurityException;

import java.util.List;

public interface ProcessListManager {

    List loadProcessList(String fileName) throws SecurityException;

    void saveProcessList(String fileName) throws SecurityException;

    /**
     * Takes running process names and returns a raw List whose element type is not fixed here.
     */
    List filterProcesses(String[] runningProcesses) throws SecurityException;

    void clearProcessList();

    void removeProcesses(String[] processes) throws SecurityException;
}
