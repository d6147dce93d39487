/*
 * Carries a few strings about the app and the phone: a UTC time, the software and system versions
 * and the phone model, all set once through the constructor.
 */
package com.raldazo.sheng.model.bean.share;

import java.io.Serializable;
import java.util.Map;

public class AppInformation implements Serializable {

    String UTC;//utc时间
    String software_version;//软件版本号
    String system_version;//系统版本
    String spec_name;//手机型号
    /**
     * No constructor or method shown assigns this map.
     */
    Map<String,String> spac;

    public AppInformation(String UTC, String software_version, String system_version, String spec_name) {
        this.UTC = UTC;
        this.software_version = software_version;
        this.system_version = system_version;
        this.spec_name = spec_name;
    }

    public String getSpec_name() {
        return spec_name;
    }

    public String getUTC() {
        return UTC;
    }

    /**
     * Unlike the two getters above, these accessors have no "get" prefix, so tools that look for
     * bean getters will not find them.
     */
    public String software_version() {
        return software_version;
    }

    public String system_version() {
        return system_version;
    }
}
