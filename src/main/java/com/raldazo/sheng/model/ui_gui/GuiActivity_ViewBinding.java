/*
 * Finds the pager and the indicator in a GuiActivity's view tree and stores them in its public
 * fields. unbind() later nulls those fields and drops the reference to the activity, and allows
 * this only once.
 */
package com.raldazo.sheng.model.ui_gui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.widget.s_vpindicator.CirclePageIndicator;

public class GuiActivity_ViewBinding implements Unbinder {
  private GuiActivity target;

  @UiThread
  public GuiActivity_ViewBinding(GuiActivity target) {
    // With no source view given, the lookup starts from the window's decor view, so the activity's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuiActivity_ViewBinding(GuiActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw, naming the field in the
    // message.
    target.idVpGui = Utils.findRequiredViewAsType(source, R.id.id_vp_gui, "field 'idVpGui'", ViewPager.class);
    target.idIndicator = Utils.findRequiredViewAsType(source, R.id.id_vp_indicator_gui, "field 'idIndicator'", CirclePageIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuiActivity target = this.target;
    // A second call finds target already null and throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idVpGui = null;
    target.idIndicator = null;
  }
}
