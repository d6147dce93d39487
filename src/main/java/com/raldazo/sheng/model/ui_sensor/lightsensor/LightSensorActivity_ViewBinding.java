/*
 * Binds LightSensorActivity's name and menu text views, its group grid and its save button by
 * looking each one up under a root view and storing it in the activity's fields. It also routes
 * menu clicks, grid item clicks and long clicks, and save clicks to the activity's handler
 * methods. The three View fields keep the views that carry listeners so that unbind can detach
 * them later. unbind also nulls the activity's fields and may run only once per binding.
 */
package com.raldazo.sheng.model.ui_sensor.lightsensor;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;

public class LightSensorActivity_ViewBinding implements Unbinder {

    private LightSensorActivity target;

    private View menuView;
    private View groupView;
    private View saveView;

    @UiThread
    public LightSensorActivity_ViewBinding(LightSensorActivity target) {
        // Searches from the window's decor view, so this must run after the activity's layout is
        // set; otherwise the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LightSensorActivity_ViewBinding(final LightSensorActivity target, View source) {
        this.target = target;

        target.idTvName = Utils.findRequiredViewAsType(source, R.id.id_tv_name, "field 'idTvName'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.id_tv_menu, "field 'idTvMenu' and method 'onViewClickedByMenu'");
        target.idTvMenu = Utils.castView(view, R.id.id_tv_menu, "field 'idTvMenu'", TextView.class);
        menuView = view;
        // The debouncing listener drops a click that arrives while an earlier click is still being
        // handled, so a double tap calls the menu handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClickedByMenu();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_gv_ac_pir_group, "field 'idGvGroup', method 'onViewItemClicked', and method 'onViewItemLongClicked'");
        target.idGvGroup = Utils.castView(view, R.id.id_gv_ac_pir_group, "field 'idGvGroup'", GridView.class);
        groupView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                target.onViewItemClicked(position);
            }
        });
        ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The activity's result is passed through unchanged, so it decides whether the
                // long press is consumed and whether a normal item click also follows.
                return target.onViewItemLongClicked(position);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_bt_save, "field 'idBtSave' and method 'onViewClickedBySave'");
        target.idBtSave = Utils.castView(view, R.id.id_bt_save, "field 'idBtSave'", Button.class);
        saveView = view;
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
        LightSensorActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.idTvName = null;
        target.idTvMenu = null;
        target.idGvGroup = null;
        target.idBtSave = null;

        // Each listener holds the activity through target, so listeners are detached before the
        // view references are dropped.
        menuView.setOnClickListener(null);
        menuView = null;
        ((AdapterView<?>) groupView).setOnItemClickListener(null);
        ((AdapterView<?>) groupView).setOnItemLongClickListener(null);
        groupView = null;
        saveView.setOnClickListener(null);
        saveView = null;
    }
}
