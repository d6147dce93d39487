/*
 * Connects the activity's five annotated view fields to views found by id under a source view,
 * which defaults to the activity window's decor view. unbind clears those fields and refuses to
 * run twice.
 */
package com.raldazo.sheng.model.ui_scene;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.widget.s_colorpicker.ColorPickerView;
import com.dalvora.widget.s_switchbutton.SwitchButtonX;
import com.sheng.lib.EasySeekBar;

public class SceneLightSettingActivity_ViewBinding implements Unbinder {
    private SceneLightSettingActivity target;

    @UiThread
    public SceneLightSettingActivity_ViewBinding(SceneLightSettingActivity target) {
        // Uses the decor view, so every id is searched in the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SceneLightSettingActivity_ViewBinding(SceneLightSettingActivity target, View source) {
        this.target = target;

        // The string names the field in the error raised when a view is missing or has the wrong
        // type.
        target.idTvName = Utils.findRequiredViewAsType(source, R.id.id_tv_name, "field 'idTvName'", TextView.class);
        target.idSbxOpen = Utils.findRequiredViewAsType(source, R.id.id_sbx_open, "field 'idSbxOpen'", SwitchButtonX.class);
        target.idEsbLum = Utils.findRequiredViewAsType(source, R.id.id_esb_ac_lightsetting_lum, "field 'idEsbLum'", EasySeekBar.class);
        target.idEsbTemp = Utils.findRequiredViewAsType(source, R.id.id_esb_ac_lightsetting_temp, "field 'idEsbTemp'", EasySeekBar.class);
        target.idCpColorView = Utils.findRequiredViewAsType(source, R.id.id_cpv_ac_lightsetting_color, "field 'idCpColorView'", ColorPickerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SceneLightSettingActivity target = this.target;
        // Clearing target makes a second unbind call fail instead of silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.idTvName = null;
        target.idSbxOpen = null;
        target.idEsbLum = null;
        target.idEsbTemp = null;
        target.idCpColorView = null;
    }
}
