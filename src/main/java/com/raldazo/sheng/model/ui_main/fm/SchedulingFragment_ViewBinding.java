/*
 * Binds SchedulingFragment's views and listeners: the constructor finds the empty-state image and
 * the grid in the inflated view, assigns them to the fragment's fields, and routes the image's
 * clicks and the grid's item clicks and long clicks to the fragment's handler methods. unbind
 * clears those fields and listeners, and it must be called at most once after the constructor.
 */
package com.raldazo.sheng.model.ui_main.fm;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;

public class SchedulingFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which lets a second unbind detect that it has already run.
     */
    private SchedulingFragment target;

    /**
     * The views are kept here so unbind can detach their listeners after the fragment's fields
     * have been cleared.
     */
    private View viewIvNoSche;
    private View viewGvSche;

    @UiThread
    public SchedulingFragment_ViewBinding(SchedulingFragment target, View source) {
        this.target = target;

        View view;
        // Required lookup: if the id is missing, Butter Knife fails, and the description string
        // names the field and method in its message.
        view = Utils.findRequiredView(source, R.id.id_iv_fm_sche_no_group, "field 'idIvNoSche' and method 'onViewClickedByNoSche'");
        target.idIvNoSche = Utils.castView(view, R.id.id_iv_fm_sche_no_group, "field 'idIvNoSche'", ImageView.class);
        viewIvNoSche = view;
        // Butter Knife's debouncing listener drops a click that arrives before the previous one
        // has been handled, so a double tap starts the add flow only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClickedByNoSche();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_gv_fm_sche, "field 'idGvSche', method 'onViewItemClicked', and method 'onViewItemLongClicked'");
        target.idGvSche = Utils.castView(view, R.id.id_gv_fm_sche, "field 'idGvSche'", GridView.class);
        viewGvSche = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.onViewItemClicked(position);
            }
        });
        ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The fragment's return value is passed straight through; its true marks the long
                // press as consumed.
                return target.onViewItemLongClicked(position);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SchedulingFragment target = this.target;
        // A second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.idIvNoSche = null;
        target.idGvSche = null;

        viewIvNoSche.setOnClickListener(null);
        viewIvNoSche = null;
        ((AdapterView<?>) viewGvSche).setOnItemClickListener(null);
        ((AdapterView<?>) viewGvSche).setOnItemLongClickListener(null);
        viewGvSche = null;
    }
}
