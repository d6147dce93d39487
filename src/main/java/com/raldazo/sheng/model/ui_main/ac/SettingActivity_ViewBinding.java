/*
 * Looks up the six annotated views of a SettingActivity, stores them in its fields, and connects
 * the save button to onViewClickedBySave. Binding happens once, in the constructor, against a root
 * view that defaults to the window's decor view. unbind nulls those fields and removes the save
 * listener, and it throws if called a second time.
 */
package com.raldazo.sheng.model.ui_main.ac;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;
import com.sheng.lib.EasySeekBar;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    /**
     * This is kept so that unbind can detach the save button's listener; no other view here gets a
     * listener.
     */
    private View idBtSaveView;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, so every bound
        // field of the activity is non-null once construction returns.
        target.idEsbSeekbar = Utils.findRequiredViewAsType(source, R.id.id_bsb_choose, "field 'idEsbSeekbar'", EasySeekBar.class);
        target.idTvShowResult = Utils.findRequiredViewAsType(source, R.id.id_tv_show_result, "field 'idTvShowResult'", TextView.class);
        idBtSaveView = Utils.findRequiredView(source, R.id.id_bt_save, "field 'idBtSave' and method 'onViewClickedBySave'");
        target.idBtSave = Utils.castView(idBtSaveView, R.id.id_bt_save, "field 'idBtSave'", Button.class);
        // The debounced listener lets a quick repeated tap trigger the save handler only once.
        idBtSaveView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClickedBySave();
            }
        });
        target.idFlTemp = Utils.findRequiredViewAsType(source, R.id.id_fl_temp, "field 'idFlTemp'", FrameLayout.class);
        target.lightluxlayout = Utils.findRequiredViewAsType(source, R.id.lightluxlayout, "field 'lightluxlayout'", LinearLayout.class);
        target.colortemperaturelayout = Utils.findRequiredViewAsType(source, R.id.colortemperaturelayout, "field 'colortemperaturelayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        // A second call finds target already cleared and throws instead of touching the views
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.idEsbSeekbar = null;
        target.idTvShowResult = null;
        target.idBtSave = null;
        target.idFlTemp = null;
        target.lightluxlayout = null;
        target.colortemperaturelayout = null;

        idBtSaveView.setOnClickListener(null);
        idBtSaveView = null;
    }
}
