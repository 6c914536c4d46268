/*
 * Read-only view of a module; the sequence number is returned as a String.
 */
package com.quanenia.mtservicelib.interfaces;

public interface IModule {
    public String getModuleCode();
    public String getModuleName();
    public String getModuleDisplayName();
    public String getModuleDesc();
    public String getModuleSeqNo();
}
