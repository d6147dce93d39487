/*
 * Binds LightSensorGroupActivity's eight view fields by looking each one up under a root view.
 * Touches on the actual-reading field are forwarded to onViewTouchByEdit, and clicks on the save
 * button are forwarded to onViewClickedBySave. Only those two views are also kept in this class,
 * because only they carry listeners. unbind nulls all eight activity fields and detaches both
 * listeners, and it throws if it is called a second time.
 */
package com.raldazo.sheng.model.ui_sensor.lightsensor;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;
import com.sheng.lib.EasySeekBar;

public class LightSensorGroupActivity_ViewBinding implements Unbinder {
    private LightSensorGroupActivity target;

    private View editView;
    private View saveView;

    @UiThread
    public LightSensorGroupActivity_ViewBinding(LightSensorGroupActivity target) {
        // Searches from the window's decor view, so this must run after the activity's content
        // view is set; otherwise the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The touch listener never calls performClick. The activity's handler returns false, which
     * leaves the EditText's own touch handling in place.
     */
    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public LightSensorGroupActivity_ViewBinding(final LightSensorGroupActivity target, View source) {
        this.target = target;

        target.idTvName = Utils.findRequiredViewAsType(source, R.id.id_tv_name, "field 'idTvName'", TextView.class);
        target.idEtName = Utils.findRequiredViewAsType(source, R.id.id_et_name, "field 'idEtName'", EditText.class);
        target.idTvResult = Utils.findRequiredViewAsType(source, R.id.id_tv_ac_lightsensor_show_result, "field 'idTvResult'", TextView.class);
        target.idEtReadFromLightScene = Utils.findRequiredViewAsType(source, R.id.id_et_ac_lightsensor_group_first, "field 'idEtReadFromLightScene'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.id_et_ac_lightsensor_group_second, "field 'idEtReadFromActual' and method 'onViewTouchByEdit'");
        target.idEtReadFromActual = Utils.castView(view, R.id.id_et_ac_lightsensor_group_second, "field 'idEtReadFromActual'", EditText.class);
        editView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onViewTouchByEdit(v, event);
            }
        });
        target.idEtDesireLevel = Utils.findRequiredViewAsType(source, R.id.id_et_ac_lightsensor_group_third, "field 'idEtDesireLevel'", EditText.class);
        target.idEsbLum = Utils.findRequiredViewAsType(source, R.id.id_esb_ac_lightsensor_group_lum, "field 'idEsbLum'", EasySeekBar.class);
        view = Utils.findRequiredView(source, R.id.id_bt_save, "field 'idBtSave' and method 'onViewClickedBySave'");
        target.idBtSave = Utils.castView(view, R.id.id_bt_save, "field 'idBtSave'", Button.class);
        saveView = view;
        // The debouncing listener ignores a click that arrives while an earlier click is still
        // being handled, so a quick double tap saves once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClickedBySave();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        LightSensorGroupActivity target = this.target;
        // Unbinding twice throws rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.idTvName = null;
        target.idEtName = null;
        target.idTvResult = null;
        target.idEtReadFromLightScene = null;
        target.idEtReadFromActual = null;
        target.idEtDesireLevel = null;
        target.idEsbLum = null;
        target.idBtSave = null;

        // Both anonymous listeners capture the activity, so they are cleared before the view
        // references are dropped.
        editView.setOnTouchListener(null);
        editView = null;
        saveView.setOnClickListener(null);
        saveView = null;
    }
}
