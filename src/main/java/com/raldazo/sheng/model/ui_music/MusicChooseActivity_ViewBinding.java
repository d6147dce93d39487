/*
 * Binds MusicChooseActivity's tab switch, info label and grid to its fields, and forwards grid
 * item clicks and save-button clicks to its handlers. The save button is not stored on the
 * activity; it is kept here only so that unbind can detach its listener. unbind clears target
 * first, so a second call throws.
 */
package com.raldazo.sheng.model.ui_music;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.widget.s_touchbutton.TouchButton;

public class MusicChooseActivity_ViewBinding implements Unbinder {
    private MusicChooseActivity target;

    private View gvView;

    private View saveView;

    @UiThread
    public MusicChooseActivity_ViewBinding(MusicChooseActivity target) {
        // Looks views up under the decor view, so the activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MusicChooseActivity_ViewBinding(final MusicChooseActivity target, View source) {
        this.target = target;

        View view;
        target.idTbChoose = Utils.findRequiredViewAsType(source, R.id.id_tb_ac_music_choose, "field 'idTbChoose'", TouchButton.class);
        target.idTvChooseInfo = Utils.findRequiredViewAsType(source, R.id.id_tv_ac_music_choose_info, "field 'idTvChooseInfo'", TextView.class);
        view = Utils.findRequiredView(source, R.id.id_gv_ac_music_choose, "field 'idGvChoose' and method 'onViewItemClicked'");
        target.idGvChoose = Utils.castView(view, R.id.id_gv_ac_music_choose, "field 'idGvChoose'", GridView.class);
        gvView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                // Only the tapped position reaches onViewItemClicked.
                target.onViewItemClicked(p2);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_bt_save, "method 'onViewClickedBySave'");
        saveView = view;
        // ButterKnife's debouncing listener drops further clicks in the same frame, so a double
        // tap shows the mode dialog once.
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
        MusicChooseActivity target = this.target;
        // Guards against a second unbind once the bindings have been released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the bound fields so that the activity stops referencing its views.
        target.idTbChoose = null;
        target.idTvChooseInfo = null;
        target.idGvChoose = null;

        ((AdapterView<?>) gvView).setOnItemClickListener(null);
        gvView = null;
        // Removes the listener, whose anonymous class captured the activity, before dropping the
        // stored view.
        saveView.setOnClickListener(null);
        saveView = null;
    }
}
