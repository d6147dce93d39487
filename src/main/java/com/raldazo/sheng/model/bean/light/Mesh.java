/*
 * Plain holder for a mesh's name and password, with two shared name strings and a login flag.
 */
package com.raldazo.sheng.model.bean.light;

public class Mesh {
    public String name;
    public String password;
    public static String AURORA_NAME = "Aurora";
    public static String RADIANT_NAME = "Radiant";
    /**
     * 判断使用Aurora_CODE登录
     */
    public boolean isUseAuroraNameLogin;
}
