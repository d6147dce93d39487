/*
 * Binds SceneFragment's list view and empty-state image from its inflated layout, with no click
 * handlers. unbind nulls both fields and may run only once; a second call finds target already
 * null and throws.
 */
package com.raldazo.sheng.model.ui_main.fm;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;

public class SceneFragment_ViewBinding implements Unbinder {
  private SceneFragment target;

  @UiThread
  public SceneFragment_ViewBinding(SceneFragment target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws here, naming the field in the message.
    target.idLvGroup = Utils.findRequiredViewAsType(source, R.id.id_lv_fm_scene, "field 'idLvGroup'", ListView.class);
    target.idIvNoGroup = Utils.findRequiredViewAsType(source, R.id.id_iv_fm_scene_no_group, "field 'idIvNoGroup'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SceneFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idLvGroup = null;
    target.idIvNoGroup = null;
  }
}
