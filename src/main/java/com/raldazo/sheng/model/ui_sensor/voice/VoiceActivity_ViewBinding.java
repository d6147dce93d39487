/*
 * Connects VoiceActivity to its layout by finding the name, menu, grid and save views by id and
 * storing them in the activity's fields, failing if any is missing. It also routes menu clicks,
 * grid item taps and save clicks to the activity's handler methods. unbind reverses all of this
 * and can run only once per binding.
 */
package com.raldazo.sheng.model.ui_sensor.voice;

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

public class VoiceActivity_ViewBinding implements Unbinder {
    private VoiceActivity target;

    private View menuView;
    private View groupView;
    private View saveView;

    /**
     * Binds against the window's decor view, so the activity's layout must already be set.
     */
    @UiThread
    public VoiceActivity_ViewBinding(VoiceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VoiceActivity_ViewBinding(final VoiceActivity target, View source) {
        this.target = target;

        target.idTvName = Utils.findRequiredViewAsType(source, R.id.id_tv_name, "field 'idTvName'", TextView.class);
        View view;
        // The menu view is kept in menuView so that unbind can remove its listener later.
        view = Utils.findRequiredView(source, R.id.id_tv_menu, "field 'idTvMenu' and method 'onViewClickedByMenu'");
        target.idTvMenu = Utils.castView(view, R.id.id_tv_menu, "field 'idTvMenu'", TextView.class);
        menuView = view;
        // DebouncingOnClickListener ignores a click that comes too soon after the previous one, so
        // a quick double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClickedByMenu();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_gv_ac_pir_group, "field 'idGvGroup' and method 'onViewItemClicked'");
        target.idGvGroup = Utils.castView(view, R.id.id_gv_ac_pir_group, "field 'idGvGroup'", GridView.class);
        groupView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                // Only the tapped position is passed on; the activity maps it back to a cell
                // through GroupAdapter.
                target.onViewItemClicked(p2);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_bt_save, "field 'idBtSave' and method 'onViewClickedBySave'");
        target.idBtSave = Utils.castView(view, R.id.id_bt_save, "field 'idBtSave'", Button.class);
        saveView = view;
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
        VoiceActivity target = this.target;
        // A null target means unbind has already run, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.idTvName = null;
        target.idTvMenu = null;
        target.idGvGroup = null;
        target.idBtSave = null;

        // Listeners are removed before the view references are dropped, so the views no longer
        // call into the activity.
        menuView.setOnClickListener(null);
        menuView = null;
        ((AdapterView<?>) groupView).setOnItemClickListener(null);
        groupView = null;
        saveView.setOnClickListener(null);
        saveView = null;
    }
}
