/*
 * Binds the five annotated views of SceneAddAfterSettingActivity from a root view and clears them
 * again. The one-argument constructor uses the window's decor view as that root. Each lookup goes
 * through findRequiredViewAsType, which fails when an id is absent or the view has another type.
 * titleBar is not bound here. unbind works once: it nulls target and the fields, and a second call
 * throws IllegalStateException.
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

public class SceneAddAfterSettingActivity_ViewBinding implements Unbinder {
    private SceneAddAfterSettingActivity target;

    @UiThread
    public SceneAddAfterSettingActivity_ViewBinding(SceneAddAfterSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SceneAddAfterSettingActivity_ViewBinding(SceneAddAfterSettingActivity target, View source) {
        this.target = target;
        target.idTvName = Utils.findRequiredViewAsType(source, R.id.id_tv_name, "field 'idTvName'", TextView.class);
        target.idSbxOpen = Utils.findRequiredViewAsType(source, R.id.id_sbx_open, "field 'idSbxOpen'", SwitchButtonX.class);
        target.idEsbLum = Utils.findRequiredViewAsType(source, R.id.id_esb_ac_lightsetting_lum, "field 'idEsbLum'", EasySeekBar.class);
        target.idEsbTemp = Utils.findRequiredViewAsType(source, R.id.id_esb_ac_lightsetting_temp, "field 'idEsbTemp'", EasySeekBar.class);
        target.idCpColorView = Utils.findRequiredViewAsType(source, R.id.id_cpv_ac_lightsetting_color, "field 'idCpColorView'", ColorPickerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is copied to a local before the field is cleared, so the views can still be
        // nulled after the guard.
        SceneAddAfterSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.idTvName = null;
        target.idSbxOpen = null;
        target.idEsbLum = null;
        target.idEsbTemp = null;
        target.idCpColorView = null;
    }
}
