/*
 * Gives an Activity a property delegate that looks up a view by id on first read, not at
 * construction.
 */
package com.raldazo.sheng.ntest

import android.app.Activity
import android.view.View
import androidx.annotation.IdRes

/**
 * Activity控件绑定：返回一个懒加载的findViewById，使用by即可代理到需要绑定的变量
 */
public fun <T : View> Activity.bindView(@IdRes res : Int) : Lazy<T>{
    @Suppress("UNCHECKED_CAST")
    return lazy { findViewById<T>(res) }
}
