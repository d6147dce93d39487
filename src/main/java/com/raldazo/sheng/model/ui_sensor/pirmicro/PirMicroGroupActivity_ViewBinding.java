/*
 * Binds PirMicroGroupActivity to its layout. The constructor looks up sixteen views by id and
 * assigns them to the activity's fields, checking each against its declared type, including the
 * NumChoiceTime, EasySeekBar, TouchButton and CardView fields. Three of them, the save button and
 * the begin and end scene cards, also get debounced click listeners that call the activity's
 * handlers. Those three views are kept here so unbind can detach their listeners. unbind nulls all
 * sixteen activity fields and the three listeners, and it may be called only once.
 */
package com.raldazo.sheng.model.ui_sensor.pirmicro;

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

public class PirMicroGroupActivity_ViewBinding implements Unbinder {
  private PirMicroGroupActivity target;

  private View saveView;

  private View beginSceneView;

  private View endSceneView;

  @UiThread
  public PirMicroGroupActivity_ViewBinding(PirMicroGroupActivity target) {
    // The decor view root means every id below must exist somewhere in the window once the content
    // view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PirMicroGroupActivity_ViewBinding(final PirMicroGroupActivity target, View source) {
    this.target = target;

    View view;
    target.idTvName = Utils.findRequiredViewAsType(source, R.id.id_tv_name, "field 'idTvName'", TextView.class);
    target.idEtName = Utils.findRequiredViewAsType(source, R.id.id_et_name, "field 'idEtName'", EditText.class);
    // findRequiredViewAsType both locates and casts; if the layout holds a view of another class
    // under this id, it throws rather than assigning a wrong type.
    target.idNct = Utils.findRequiredViewAsType(source, R.id.id_nct_ac_pir_group, "field 'idNct'", NumChoiceTime.class);
    target.idSbd = Utils.findRequiredViewAsType(source, R.id.id_sbd_ac_pir_group, "field 'idSbd'", EasySeekBar.class);
    target.idTvDark = Utils.findRequiredViewAsType(source, R.id.id_tv_dark, "field 'idTvDark'", TextView.class);
    target.idTvLight = Utils.findRequiredViewAsType(source, R.id.id_tv_light, "field 'idTvLight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_bt_save, "field 'idBtSave' and method 'onViewClickedBySave'");
    target.idBtSave = Utils.castView(view, R.id.id_bt_save, "field 'idBtSave'", Button.class);
    saveView = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances, so a second tap
    // on any debounced view before the main thread resets that flag is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedBySave();
      }
    });
    target.idTbChoose = Utils.findRequiredViewAsType(source, R.id.id_tb_ac_scene, "field 'idTbChoose'", TouchButton.class);
    target.idLlLayoutScene = Utils.findRequiredViewAsType(source, R.id.id_ll_layout_scene, "field 'idLlLayoutScene'", LinearLayout.class);
    target.idLlLayoutNormal = Utils.findRequiredViewAsType(source, R.id.id_ll_ac_pir_group, "field 'idLlLayoutNormal'", LinearLayout.class);
    // The card itself is the click target; the icon and name views inside it, bound further down,
    // get no listener here.
    view = Utils.findRequiredView(source, R.id.id_cv_beginscene_btn, "field 'beginscenebtn' and method 'onViewClickBybeginscenebtn'");
    target.beginscenebtn = Utils.castView(view, R.id.id_cv_beginscene_btn, "field 'beginscenebtn'", CardView.class);
    beginSceneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickBybeginscenebtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_cv_endscene_btn, "field 'endscenebtn' and method 'onViewClickByendscenebtn'");
    target.endscenebtn = Utils.castView(view, R.id.id_cv_endscene_btn, "field 'endscenebtn'", CardView.class);
    endSceneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickByendscenebtn();
      }
    });
    target.idIvSceneOnIcon = Utils.findRequiredViewAsType(source, R.id.id_iv_scene_img, "field 'idIvSceneOnIcon'", ImageView.class);
    target.idTvSceneOnName = Utils.findRequiredViewAsType(source, R.id.id_tv_scene_name, "field 'idTvSceneOnName'", TextView.class);
    target.idTvSceneOffName = Utils.findRequiredViewAsType(source, R.id.id_tv_end_scene_name, "field 'idTvSceneOffName'", TextView.class);
    // The scene icon and name views are bound only as fields, so the activity updates them itself
    // and nothing needs detaching from them later.
    target.idIvSceneOffIcon = Utils.findRequiredViewAsType(source, R.id.id_iv_end_scene_img, "field 'idIvSceneOffIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PirMicroGroupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a repeated call fail at the check above instead of nulling
    // fields a second time.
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

    // Only the three views that received listeners need this step; the other views were plain
    // field assignments with nothing to detach.
    saveView.setOnClickListener(null);
    saveView = null;
    beginSceneView.setOnClickListener(null);
    beginSceneView = null;
    endSceneView.setOnClickListener(null);
    endSceneView = null;
  }
}
