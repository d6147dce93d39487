/*
 * Binds PirSceneGroupActivity to its layout with ButterKnife. The constructor finds sixteen
 * required views and stores each in the matching activity field, typed as stock widgets, CardView,
 * or the NumChoiceTime, EasySeekBar and TouchButton widgets. Three of them (the save button and
 * the begin and end scene cards) also get debounced click listeners that call activity handlers.
 * Those three views are kept here so unbind can remove their listeners after nulling every field.
 */
package com.raldazo.sheng.model.ui_sensor.pirscene;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.widget.s_numchoicetime.NumChoiceTime;
import com.dalvora.widget.s_touchbutton.TouchButton;
import com.sheng.lib.EasySeekBar;

public class PirSceneGroupActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind runs, and unbind throws if it is already null.
   */
  private PirSceneGroupActivity target;

  /**
   * These three view references exist only so unbind can clear the click listeners set in the
   * constructor.
   */
  private View saveView;

  private View beginSceneView;

  private View endSceneView;

  @UiThread
  public PirSceneGroupActivity_ViewBinding(PirSceneGroupActivity target) {
    // Uses the window's decor view as the search root, so the layout has to be inflated into the
    // activity first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PirSceneGroupActivity_ViewBinding(final PirSceneGroupActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredViewAsType throw, and the quoted text names the field in that
    // message; a view of the wrong class also fails here.
    target.idTvName = Utils.findRequiredViewAsType(source, R.id.id_tv_name, "field 'idTvName'", TextView.class);
    target.idEtName = Utils.findRequiredViewAsType(source, R.id.id_et_name, "field 'idEtName'", EditText.class);
    target.idNct = Utils.findRequiredViewAsType(source, R.id.id_nct_ac_pir_group, "field 'idNct'", NumChoiceTime.class);
    target.idSbd = Utils.findRequiredViewAsType(source, R.id.id_sbd_ac_pir_group, "field 'idSbd'", EasySeekBar.class);
    target.idTvDark = Utils.findRequiredViewAsType(source, R.id.id_tv_dark, "field 'idTvDark'", TextView.class);
    target.idTvLight = Utils.findRequiredViewAsType(source, R.id.id_tv_light, "field 'idTvLight'", TextView.class);
    // The save button is looked up untyped first, because the same view is needed both for the
    // typed field and for the listener.
    view = Utils.findRequiredView(source, R.id.id_bt_save, "field 'idBtSave' and method 'onViewClickedBySave'");
    target.idBtSave = Utils.castView(view, R.id.id_bt_save, "field 'idBtSave'", Button.class);
    saveView = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier debounced
    // click is still pending, so a quick double tap calls the save handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedBySave();
      }
    });
    target.idTbChoose = Utils.findRequiredViewAsType(source, R.id.id_tb_ac_scene, "field 'idTbChoose'", TouchButton.class);
    target.idLlLayoutScene = Utils.findRequiredViewAsType(source, R.id.id_ll_layout_scene, "field 'idLlLayoutScene'", LinearLayout.class);
    // Both the normal and the scene layout are bound, and neither one's visibility is changed
    // here.
    target.idLlLayoutNormal = Utils.findRequiredViewAsType(source, R.id.id_ll_ac_pir_group, "field 'idLlLayoutNormal'", LinearLayout.class);
    // The begin and end scene cards repeat the save button's pattern: find untyped, cast into the
    // field, remember the view, attach a debounced click.
    view = Utils.findRequiredView(source, R.id.id_cv_beginscene_btn, "field 'beginscenebtn' and method 'onViewClickBybeginscenebtn'");
    target.beginscenebtn = Utils.castView(view, R.id.id_cv_beginscene_btn, "field 'beginscenebtn'", CardView.class);
    beginSceneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickBybeginscenebtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_cv_endscene_btn, "field 'endscenebtn' and method 'onViewClickByendscenebtn'");
    target.endscenebtn = Utils.castView(view, R.id.id_cv_endscene_btn, "field 'endscenebtn'", CardView.class);
    endSceneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickByendscenebtn();
      }
    });
    // The on/off scene icon and name views are plain field bindings with no listeners, so unbind
    // only has to null them.
    target.idIvSceneOnIcon = Utils.findRequiredViewAsType(source, R.id.id_iv_scene_img, "field 'idIvSceneOnIcon'", ImageView.class);
    target.idTvSceneOnName = Utils.findRequiredViewAsType(source, R.id.id_tv_scene_name, "field 'idTvSceneOnName'", TextView.class);
    target.idTvSceneOffName = Utils.findRequiredViewAsType(source, R.id.id_tv_end_scene_name, "field 'idTvSceneOffName'", TextView.class);
    target.idIvSceneOffIcon = Utils.findRequiredViewAsType(source, R.id.id_iv_end_scene_img, "field 'idIvSceneOffIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PirSceneGroupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a repeated unbind fail fast at the check above.
    this.target = null;

    target.idTvName = null;
    target.idEtName = null;
    target.idNct = null;
    target.idSbd = null;
    target.idTvDark = null;
    target.idTvLight = null;
    target.idBtSave = null;
    target.idTbChoose = null;
    target.idLlLayoutScene = null;
    target.idLlLayoutNormal = null;
    target.beginscenebtn = null;
    target.endscenebtn = null;
    target.idIvSceneOnIcon = null;
    target.idTvSceneOnName = null;
    target.idTvSceneOffName = null;
    target.idIvSceneOffIcon = null;

    // Each stored view has its listener removed before the reference is dropped, so no handler can
    // reach the unbound activity.
    saveView.setOnClickListener(null);
    saveView = null;
    beginSceneView.setOnClickListener(null);
    beginSceneView = null;
    endSceneView.setOnClickListener(null);
    endSceneView = null;
  }
}
