/*
 * Shows a test layout whose single RelativeLayout moves itself 100 pixels right and down when
 * clicked.
 */
package com.raldazo.sheng.ntest

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.RequiresApi
import com.aurora.uk.ConnectControl.R

class NTestActivity : Activity() {
    /**
     * Resolved lazily on first read, so it must not be touched before setContentView runs in
     * onCreate.
     */
    val whitefram: RelativeLayout by bindView(R.id.whitefram)



    var handler: Handler = object : Handler() {

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.ntestlayout)



        // Translation is absolute rather than added to, so the first click moves the view and
        // later clicks leave it at the same offset.
        whitefram.setOnClickListener(View.OnClickListener {
            when (it!!.id) {
                R.id.whitefram -> {
                    whitefram.translationX = 100f
                    whitefram.translationY = 100f
                    whitefram.isVerticalFadingEdgeEnabled = false
                }
            }
        })
    }

}
