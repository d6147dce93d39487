/*
 * Plain holder for four public string fields, with no logic or checks.
 */
package com.raldazo.sheng.model.bean;

public class DataBean {
    public String UTC;
    public String spec_name;
    public String system_version;
    public String software_version;
}
