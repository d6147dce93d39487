/*
 * Empty settings screen extending BaseActivity, opened by HcldscActivity's long press.
 */
package com.raldazo.sheng.model.ui_sensor.HclDsc

import com.raldazo.sheng.appconfig.uibase.BaseActivity

class HcldscSettingActivity : BaseActivity() {
}
