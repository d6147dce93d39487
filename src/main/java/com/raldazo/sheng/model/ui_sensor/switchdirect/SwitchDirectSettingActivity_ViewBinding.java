/*
 * Binds SwitchDirectSettingActivity's views by id. The constructor looks up the RecyclerView and
 * the save Button under the window's decor view, or under a given root, and stores them in the
 * activity's fields. Save clicks go through a debouncing listener to onViewClickedBySave. unbind
 * clears those fields and the listener, and it can run only once, because a second call finds
 * target null and throws IllegalStateException.
 */
package com.raldazo.sheng.model.ui_sensor.switchdirect;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;

public class SwitchDirectSettingActivity_ViewBinding implements Unbinder {
    private SwitchDirectSettingActivity target;
    /**
     * Kept only so that unbind can remove the click listener from the save button.
     */
    private View viewIdBtSave;

    @UiThread
    public SwitchDirectSettingActivity_ViewBinding(SwitchDirectSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SwitchDirectSettingActivity_ViewBinding(final SwitchDirectSettingActivity target, View source) {
        this.target = target;

        View view;
        target.idRcv = Utils.findRequiredViewAsType(source, R.id.id_gv_ac_scene_switch_setting, "field 'idRcv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.id_bt_save, "field 'idBtSave' and method 'onViewClickedBySave'");
        target.idBtSave = Utils.castView(view, R.id.id_bt_save, "field 'idBtSave'", Button.class);
        viewIdBtSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClickedBySave();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SwitchDirectSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what makes any later unbind call fail.
        this.target = null;

        target.idRcv = null;
        target.idBtSave = null;

        viewIdBtSave.setOnClickListener(null);
        viewIdBtSave = null;
    }
}
