/*
 * Gson fills the four public fields by name; a key absent from the JSON leaves false or 0.
 */
package com.raldazo.sheng.model.bean.hcl;

/**
 * One hour of an HCL preset, read by Gson. index is 0-based; callers use index + 1 as the key of
 * their time-bar maps.
 */
public class HclData {
    public boolean enable;
    public int barLumSet;
    public int barTempSet;
    public int index;
}
