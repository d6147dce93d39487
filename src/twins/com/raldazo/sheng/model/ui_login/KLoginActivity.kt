/*
 * Shows the login screen by inflating the activity_login layout once BaseActivity's
 * onActivityCreate has run.
 */
package com.raldazo.sheng.model.ui_login

import android.os.Bundle

import com.aurora.uk.ConnectControl.R
import com.raldazo.sheng.appconfig.uibase.BaseActivity

class KLoginActivity : BaseActivity(){


    override fun onActivityCreate(savedInstanceState: Bundle?) {
        super.onActivityCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
    }
}
