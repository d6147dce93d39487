/*
 * Binds LightFragment's views from its inflated layout and wires three title-bar icons to the
 * fragment's click handlers. The constructor looks up each view by id, assigns it to the fragment
 * field, and stores the three clickable views in this object. unbind later nulls every field and
 * detaches those listeners. It must run at most once per binding: a second call finds target
 * already null and throws.
 */
package com.raldazo.sheng.model.ui_main.fm;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.widget.s_touchbutton.TouchButton;

public class LightFragment_ViewBinding implements Unbinder {
  private LightFragment target;

  /**
   * Only the three views that get click listeners are kept here, so that unbind can detach their
   * listeners after the fragment fields are cleared.
   */
  private View titleLeftView;
  private View titleRightView;
  private View titleRefreshView;

  @UiThread
  public LightFragment_ViewBinding(final LightFragment target, View source) {
    this.target = target;

    View view;
    target.mStateView = Utils.findRequiredView(source, R.id.id_v_fm_light_status, "field 'mStateView'");
    // findRequiredView throws if the id is absent from source, so a layout missing any of these
    // ids fails at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.id_iv_fm_light_titleleft, "field 'idIvOpen' and method 'onViewClickerByTitleLeft'");
    target.idIvOpen = Utils.castView(view, R.id.id_iv_fm_light_titleleft, "field 'idIvOpen'", ImageView.class);
    titleLeftView = view;
    // DebouncingOnClickListener drops clicks that arrive too soon after one it has already
    // handled, so a double tap calls the fragment handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickerByTitleLeft();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_iv_fm_light_titleright, "field 'idIvAdd' and method 'onViewClickedByTitleRight'");
    target.idIvAdd = Utils.castView(view, R.id.id_iv_fm_light_titleright, "field 'idIvAdd'", ImageView.class);
    titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedByTitleRight();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_iv_fm_light_titleright_refresh, "field 'idIvRefresh' and method 'onViewClickedByTitleRighRefresh'");
    target.idIvRefresh = Utils.castView(view, R.id.id_iv_fm_light_titleright_refresh, "field 'idIvRefresh'", ImageView.class);
    titleRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedByTitleRighRefresh();
      }
    });
    // findRequiredViewAsType combines the lookup and the cast; a view of the wrong class throws
    // with the quoted field name in the message.
    target.idTbChoose = Utils.findRequiredViewAsType(source, R.id.id_tb_fm_light, "field 'idTbChoose'", TouchButton.class);
    target.idLvGroup = Utils.findRequiredViewAsType(source, R.id.id_lv_fm_light, "field 'idLvGroup'", ListView.class);
    target.idIvNoGroup = Utils.findRequiredViewAsType(source, R.id.id_iv_fm_light_no_group, "field 'idIvNoGroup'", ImageView.class);
    target.idllHasGroup = Utils.findRequiredViewAsType(source, R.id.id_ll_has_group, "field 'idllHasGroup'", RelativeLayout.class);
    target.titletxt = Utils.findRequiredViewAsType(source, R.id.id_tv_fm_light_titlecenter, "field 'titletxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the field to a local first lets the clear below happen before the fragment fields
    // are nulled.
    LightFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStateView = null;
    target.idIvOpen = null;
    target.idIvAdd = null;
    target.idIvRefresh = null;
    target.idTbChoose = null;
    target.idLvGroup = null;
    target.idIvNoGroup = null;
    target.idllHasGroup = null;
    target.titletxt = null;

    // Listeners are removed from the saved views themselves, because the fragment fields that also
    // pointed at them are already null.
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
    titleRightView.setOnClickListener(null);
    titleRightView = null;
    titleRefreshView.setOnClickListener(null);
    titleRefreshView = null;
  }
}
