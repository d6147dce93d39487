/*
 * Gson leaves data null when the JSON has no "data" key.
 */
package com.raldazo.sheng.model.bean.hcl;

import java.util.List;

/**
 * An HCL preset as Gson reads it: the entries under the "data" key.
 */
public class HclDataList {
    public List<HclData> data;
}
