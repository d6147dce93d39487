/*
 * An empty ViewModel subclass with no state or behaviour of its own.
 */
package com.raldazo.sheng.ntest

import androidx.lifecycle.ViewModel

class ActivityViewModel: ViewModel() {
}
