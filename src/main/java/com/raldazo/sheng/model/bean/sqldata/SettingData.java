/*
 * Stores per-account settings as one LitePal row, keeping the HCL map and the auto colour list as
 * JSON strings in String fields. Four static Gson helpers convert between those strings and typed
 * collections. Callers parse a stored string with MapFromJson or ListFromJson and change the
 * result. They then write it back through MapToJson or ListToJson and the matching setter before
 * saving.
 */
package com.raldazo.sheng.model.bean.sqldata;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldazo.sheng.model.ui_main.ac.CColorActivity;

import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class SettingData extends DataSupport {

    private String hclCCTSettingMapJson;
    private String AccountName;
    public String autoColorsListJson;
    public int autoSpeed;
    private boolean isLowProgressEnable;
    private int LowProgress;
    private int LowTempProgress;
    private int HeightTempProgress;

    public SettingData() {
    }


    /**
     * The anonymous TypeToken subclass keeps the generic type at runtime, so JSON object keys such
     * as "7" come back as Integer keys and the values come back as Hcl24Setting. A null string
     * gives null rather than an empty map.
     */
    public static Map<Integer, Hcl24Setting> MapFromJson(String str) {
        return new Gson().fromJson(str, new TypeToken<Map<Integer, Hcl24Setting>>() {
        }.getType());
    }

    /**
     * Gson writes the Integer keys as object names and the nested fields under their Java names.
     * For example, key 7 with low 10 and height 90 gives
     * {"7":{"mLowProgress":10,"mHeightProgress":90}}. If the Hcl24Setting fields are renamed,
     * older strings no longer fill them and they read 0.
     */
    public static String MapToJson(Map<Integer, Hcl24Setting> map) {
        return new Gson().toJson(map);
    }

    /**
     * The TypeToken keeps the element type, so Gson builds AutoColor objects instead of generic
     * maps; a null string gives null.
     */
    public static List<CColorActivity.AutoColor> ListFromJson(String str) {
        return new Gson().fromJson(str, new TypeToken<List<CColorActivity.AutoColor>>() {
        }.getType());
    }

    public static String ListToJson(List<CColorActivity.AutoColor> l) {
        return new Gson().toJson(l);
    }


    public void setHclCCTSettingMapJson(String hclCCTSettingMapJson) {
        this.hclCCTSettingMapJson = hclCCTSettingMapJson;
    }

    public String getHclCCTSettingMapJson() {
        return hclCCTSettingMapJson;
    }

    public String getAccountName() {
        return AccountName;
    }

    public void setAccountName(String accountName) {
        AccountName = accountName;
    }

    public void setAutoColorsListJson(String autoColorsListJson) {
        this.autoColorsListJson = autoColorsListJson;
    }

    public String getAutoColorsListJson() {
        return autoColorsListJson;
    }

    public void setAutoSpeed(int autoSpeed) {
        this.autoSpeed = autoSpeed;
    }

    public int getAutoSpeed() {
        return autoSpeed;
    }

    public boolean isLowProgressEnable() {
        return isLowProgressEnable;
    }

    public int getLowProgress() {
        return LowProgress;
    }

    public int getLowTempProgress() {
        return LowTempProgress;
    }

    public int getHeightTempProgress() {
        return HeightTempProgress;
    }

    public void setLowProgressEnable(boolean lowProgressEnable) {
        isLowProgressEnable = lowProgressEnable;
    }

    public void setLowProgress(int lowProgress) {
        LowProgress = lowProgress;
    }

    public void setLowTempProgress(int lowTempProgress) {
        LowTempProgress = lowTempProgress;
    }

    public void setHeightTempProgress(int heightTempProgress) {
        HeightTempProgress = heightTempProgress;
    }


    /**
     * Plain value holder that is serialised only through Gson inside the map JSON, not kept as a
     * table of its own. Its field names are the JSON keys.
     */
    public static class Hcl24Setting {

        private int mLowProgress;
        private int mHeightProgress;

        public int getLowProgress() {
            return mLowProgress;
        }

        public int getHeightProgress() {
            return mHeightProgress;
        }

        public void setLowProgress(int mLowProgress) {
            this.mLowProgress = mLowProgress;
        }

        public void setHeightProgress(int mHeightProgress) {
            this.mHeightProgress = mHeightProgress;
        }
    }


}
