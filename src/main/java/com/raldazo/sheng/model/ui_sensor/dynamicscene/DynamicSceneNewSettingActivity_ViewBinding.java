/*
 * Binds DynamicSceneNewSettingActivity for Butter Knife: the constructor finds each required view
 * under a root view, stores it in the activity's matching field, and wires the save button to
 * onViewClickedBySave. unbind reverses this, nulling the fields and removing the click listener so
 * the activity's views are no longer referenced.
 */
package com.raldazo.sheng.model.ui_sensor.dynamicscene;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.widget.s_touchbutton.TouchButton;
import com.sheng.lib.EasySeekBar;

public class DynamicSceneNewSettingActivity_ViewBinding implements Unbinder {
    private DynamicSceneNewSettingActivity target;

    private View viewIdBtSave;

    @UiThread
    public DynamicSceneNewSettingActivity_ViewBinding(DynamicSceneNewSettingActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's layout
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DynamicSceneNewSettingActivity_ViewBinding(final DynamicSceneNewSettingActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has the wrong type; the quoted field
        // name appears in that error.
        target.idTvName = Utils.findRequiredViewAsType(source, R.id.id_tv_name, "field 'idTvName'", TextView.class);
        target.idEtName = Utils.findRequiredViewAsType(source, R.id.id_et_name, "field 'idEtName'", EditText.class);
        target.idTbMode = Utils.findRequiredViewAsType(source, R.id.id_tb_ac_controller_mode, "field 'idTbMode'", TouchButton.class);
        target.idTvShowInfo = Utils.findRequiredViewAsType(source, R.id.id_tv_choose_area_show, "field 'idTvShowInfo'", TextView.class);
        target.idLlBreathingMode = Utils.findRequiredViewAsType(source, R.id.id_ll_breathing_mode, "field 'idLlBreathingMode'", LinearLayout.class);
        target.idEsbBreathingLum = Utils.findRequiredViewAsType(source, R.id.id_esb_breathing_lum, "field 'idEsbBreathingLum'", EasySeekBar.class);
        target.idLlLoopMode = Utils.findRequiredViewAsType(source, R.id.id_ll_loop_mode, "field 'idLlLoopMode'", LinearLayout.class);
        target.idEsbLoopColor = Utils.findRequiredViewAsType(source, R.id.id_esb_loop_color, "field 'idEsbLoopColor'", EasySeekBar.class);
        target.idRcv = Utils.findRequiredViewAsType(source, R.id.id_rcv, "field 'idRcv'", RecyclerView.class);
        // The save button is found once and used for both the field and the click listener, and
        // kept so unbind can remove that listener.
        view = Utils.findRequiredView(source, R.id.id_bt_save, "field 'idBtSave' and method 'onViewClickedBySave'");
        target.idBtSave = Utils.castView(view, R.id.id_bt_save, "field 'idBtSave'", Button.class);
        viewIdBtSave = view;
        // Butter Knife's debouncing listener drops further clicks posted in the same frame, so a
        // double tap is less likely to run saveData twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClickedBySave(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DynamicSceneNewSettingActivity target = this.target;
        // Calling unbind a second time throws, because target is set to null the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.idTvName = null;
        target.idEtName = null;
        target.idTbMode = null;
        target.idTvShowInfo = null;
        target.idLlBreathingMode = null;
        target.idEsbBreathingLum = null;
        target.idLlLoopMode = null;
        target.idEsbLoopColor = null;
        target.idRcv = null;
        target.idBtSave = null;

        // Removing the listener stops later clicks from calling into the unbound activity.
        viewIdBtSave.setOnClickListener(null);
        viewIdBtSave = null;
    }
}
