/*
 * Holds five built-in presets as string constants and turns one of them into an HclDataList
 * through Gson. Each preset is a data array of entries with an enable flag, a barLumSet value, a
 * barTempSet value and an index. Callers pick a preset field and pass it to getHclDataFromJson,
 * which returns a freshly parsed object on each call. The strings are not strict JSON: the
 * top-level data key is unquoted and most keys are followed by = rather than a colon. They
 * therefore depend on Gson's lenient parsing, which accepts both forms.
 */
package com.raldazo.sheng.appconfig.uiutils;

import com.google.gson.Gson;
import com.raldazo.sheng.model.bean.hcl.HclDataList;

/**
 * All members are static, and the preset fields are public and not final. Any code can read them
 * directly, and a reassignment changes what every later caller parses.
 */
public class HclUtils {
    /**
     * Twenty-four entries, indexes 0 to 23 in order, of which only 7 to 19 are enabled, and every
     * disabled entry carries 0 for both values. Among the enabled entries, barLumSet goes 80, 90,
     * holds at 100 and falls back to 90, 80. barTempSet climbs from 19 to 255 over indexes 7 to
     * 11, stays at 255 through 14, then drops 200, 150, 88, 38 to 0 at index 19.
     */
    public static String hclPresetOne = "{ data = [" +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 0, \"index\" = 0}," +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 0, \"index\" = 1}, " +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 0, \"index\" = 2}, " +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 0, \"index\" = 3}, " +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 0, \"index\" = 4}, " +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 0, \"index\" = 5}, " +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 0, \"index\" = 6}, " +
            "{\"enable\":true, \"barLumSet\" = 80, \"barTempSet\" = 19, \"index\" = 7}, " +
            "{\"enable\":true, \"barLumSet\" = 90, \"barTempSet\" = 82, \"index\" = 8}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 163, \"index\" = 9}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 225, \"index\" = 10}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 255, \"index\" = 11}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 255, \"index\" = 12}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 255, \"index\" = 13}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 255, \"index\" = 14}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 200, \"index\" = 15}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 150, \"index\" = 16}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 88, \"index\" = 17}, " +
            "{\"enable\":true, \"barLumSet\" = 90, \"barTempSet\" = 38, \"index\" = 18}, " +
            "{\"enable\":true, \"barLumSet\" = 80, \"barTempSet\" = 0, \"index\" = 19}, " +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 0, \"index\" = 20}, " +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 0, \"index\" = 21}, " +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 0, \"index\" = 22}, " +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 0, \"index\" = 23}] }";


    /**
     * Same 24-entry layout as hclPresetOne, with the same enabled range (7 to 19) and the same
     * barLumSet values. Only barTempSet differs: it climbs 84, 125, 167, 209 to 255 at index 11,
     * holds through 14, then falls 192, 150, 125, 84, 42.
     */
    public static String hclPresetTwo = "{ data = [" +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 0, \"index\" = 0}," +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 0, \"index\" = 1}, " +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 0, \"index\" = 2}, " +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 0, \"index\" = 3}, " +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 0, \"index\" = 4}, " +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 0, \"index\" = 5}, " +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 0, \"index\" = 6}, " +
            "{\"enable\":true, \"barLumSet\" = 80, \"barTempSet\" = 84, \"index\" = 7}, " +
            "{\"enable\":true, \"barLumSet\" = 90, \"barTempSet\" = 125, \"index\" = 8}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 167, \"index\" = 9}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 209, \"index\" = 10}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 255, \"index\" = 11}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 255, \"index\" = 12}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 255, \"index\" = 13}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 255, \"index\" = 14}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 192, \"index\" = 15}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 150, \"index\" = 16}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 125, \"index\" = 17}, " +
            "{\"enable\":true, \"barLumSet\" = 90, \"barTempSet\" = 84, \"index\" = 18}, " +
            "{\"enable\":true, \"barLumSet\" = 80, \"barTempSet\" = 42, \"index\" = 19}, " +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 0, \"index\" = 20}, " +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 0, \"index\" = 21}, " +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 0, \"index\" = 22}, " +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 0, \"index\" = 23}] }";

    /**
     * Its enabled entries, 7 to 19, hold exactly the barLumSet and barTempSet values of
     * hclPresetTwo's enabled entries.
     */
    public static String hclPresetThree = "{ data = [" +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 0, \"index\" = 0}," +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 0, \"index\" = 1}, " +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSeqt\" = 0, \"index\" = 2}, " +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 0, \"index\" = 3}, " +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 0, \"index\" = 4}, " +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 0, \"index\" = 5}, " +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 0, \"index\" = 6}, " +
            "{\"enable\":true, \"barLumSet\" = 80, \"barTempSet\" = 84, \"index\" = 7}, " +
            "{\"enable\":true, \"barLumSet\" = 90, \"barTempSet\" = 125, \"index\" = 8}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 167, \"index\" = 9}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 209, \"index\" = 10}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 255, \"index\" = 11}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 255, \"index\" = 12}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 255, \"index\" = 13}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 255, \"index\" = 14}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 192, \"index\" = 15}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 150, \"index\" = 16}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 125, \"index\" = 17}, " +
            "{\"enable\":true, \"barLumSet\" = 90, \"barTempSet\" = 84, \"index\" = 18}, " +
            "{\"enable\":true, \"barLumSet\" = 80, \"barTempSet\" = 42, \"index\" = 19}, " +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 0, \"index\" = 20}, " +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 0, \"index\" = 21}, " +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 0, \"index\" = 22}, " +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 0, \"index\" = 23}] }";


    /**
     * Unlike the first three presets, every disabled entry here carries barTempSet 33 instead of
     * 0. The enabled range runs one slot longer, 7 to 20, and index 20 sits at barLumSet 50.
     * barTempSet tops out at 140, across indexes 10 to 15, rather than 255.
     */
    public static String hclPresetFour = "{ data = [" +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 33, \"index\" = 0}," +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 33, \"index\" = 1}, " +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 33, \"index\" = 2}, " +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 33, \"index\" = 3}, " +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 33, \"index\" = 4}, " +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 33, \"index\" = 5}, " +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 33, \"index\" = 6}, " +
            "{\"enable\":true, \"barLumSet\" = 80, \"barTempSet\" = 67, \"index\" = 7}, " +
            "{\"enable\":true, \"barLumSet\" = 90, \"barTempSet\" = 100, \"index\" = 8}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 133, \"index\" = 9}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 140, \"index\" = 10}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 140, \"index\" = 11}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 140, \"index\" = 12}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 140, \"index\" = 13}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 140, \"index\" = 14}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 140, \"index\" = 15}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 100, \"index\" = 16}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 67, \"index\" = 17}, " +
            "{\"enable\":true, \"barLumSet\" = 90, \"barTempSet\" = 67, \"index\" = 18}, " +
            "{\"enable\":true, \"barLumSet\" = 80, \"barTempSet\" = 33, \"index\" = 19}, " +
            "{\"enable\":true, \"barLumSet\" = 50, \"barTempSet\" = 33, \"index\" = 20}, " +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 33, \"index\" = 21}, " +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 33, \"index\" = 22}, " +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 33, \"index\" = 23}] }";

    /**
     * The only preset with 13 entries instead of 24 (indexes 0 to 12) and with every entry
     * enabled. Its values do not follow the rise-and-fall shape of the others; for example, index
     * 7 pairs barLumSet 1 with barTempSet 255. Code reading the parsed list must not assume 24
     * entries.
     */
    public static String hclPresetFive = "{ data = [{\"enable\":true, \"barLumSet\" = 8, \"barTempSet\" = 0, \"index\" = 0}, " +
            "{\"enable\":true, \"barLumSet\" = 8, \"barTempSet\" = 255, \"index\" = 1}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 255, \"index\" = 2}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 0, \"index\" = 3}, " +
            "{\"enable\":true, \"barLumSet\" = 76, \"barTempSet\" = 62, \"index\" = 4}, " +
            "{\"enable\":true, \"barLumSet\" = 50, \"barTempSet\" = 127, \"index\" = 5}, " +
            "{\"enable\":true, \"barLumSet\" = 25, \"barTempSet\" = 176, \"index\" = 6}, " +
            "{\"enable\":true, \"barLumSet\" = 1, \"barTempSet\" = 255, \"index\" = 7}, " +
            "{\"enable\":true, \"barLumSet\" = 50, \"barTempSet\" = 0, \"index\" = 8}, " +
            "{\"enable\":true, \"barLumSet\" = 71, \"barTempSet\" = 21, \"index\" = 9}, " +
            "{\"enable\":true, \"barLumSet\" = 71, \"barTempSet\" = 229, \"index\" = 10}, " +
            "{\"enable\":true, \"barLumSet\" = 90, \"barTempSet\" = 184, \"index\" = 11}, " +
            "{\"enable\":true, \"barLumSet\" = 72, \"barTempSet\" = 129, \"index\" = 12}] }";

    /**
     * Parses any preset string, or other text in the same shape, with a new Gson instance per
     * call, so each caller gets its own HclDataList and the constants are never touched. Gson
     * binds keys to HclDataList fields by name and skips keys with no matching field. A null
     * argument returns null. Text Gson cannot parse raises JsonSyntaxException, which is not
     * caught here.
     */
    public static HclDataList getHclDataFromJson(String jsonStr){
        return new Gson().fromJson(jsonStr,HclDataList.class);
    }
}
