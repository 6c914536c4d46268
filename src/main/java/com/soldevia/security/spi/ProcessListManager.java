/*
 * Contract for whitelist checks of processes, taken either from a named file or from a given array
 * and returning raw lists, plus starting and stopping continuous monitoring from either source.
 */
package com.soldevia.security.spi;

import com.soldevia.security.exceptions.SecurityException;

import java.util.List;

public interface ProcessListManager {

    List checkWhiteListedAppsFromFile(String fileName) throws SecurityException;

    void startWhiteListMonitoringFromFile(String fileName) throws SecurityException;

    List checkWhiteListedApps(String[] runningProcesses) throws SecurityException;

    void stopWhiteListMonitoring();

    void startWhiteListMonitoring(String[] processes) throws SecurityException;
}
