/*
 * Opens the PIR scene screen: it sets the layout, then shows the shared title bar over a
 * transparent status bar with a back icon on the left.
 */
package com.raldazo.sheng.model.ui_sensor.pirgen2

import android.os.Bundle
import com.aurora.uk.ConnectControl.R
import com.dalvora.widget.s_comtitlebar.ComTitleBar
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity

class PirGen2SceneActivity: BaseSensorActivity() {
    var idTitleBar: ComTitleBar? =null

    private fun initView() {
        showComTitleBar()
        setStatusColor(R.color.transparent)
        // Keeps a reference to the base class's title bar, which was made visible just before.
        idTitleBar =comTitleBar
        idTitleBar!!.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back)
    }


    override fun onActivityCreate(savedInstanceState: Bundle?) {
        super.onActivityCreate(savedInstanceState)
        setContentView(R.layout.activity_sensor_pirgen2_scene)

        initView()

    }

    override fun onDialogClickToSaveData() {
        TODO("Not yet implemented")
    }
}
