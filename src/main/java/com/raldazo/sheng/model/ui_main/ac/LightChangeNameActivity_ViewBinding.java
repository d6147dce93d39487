/*
 * Butter Knife binding that finds the save button and name field by id, stores them in the
 * LightChangeNameActivity fields and routes save clicks to onViewClickedBySave; unbind clears the
 * fields and the click listener, and throws IllegalStateException on a second call.
 */
package com.raldazo.sheng.model.ui_main.ac;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;

public class LightChangeNameActivity_ViewBinding implements Unbinder {
    private LightChangeNameActivity target;

    /**
     * Kept so that unbind can still remove the click listener after the activity's field has been
     * nulled.
     */
    private View saveButtonView;

    @UiThread
    public LightChangeNameActivity_ViewBinding(LightChangeNameActivity target) {
        // Searches from the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LightChangeNameActivity_ViewBinding(final LightChangeNameActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.id_bt_save, "field 'idBtSave' and method 'onViewClickedBySave'");
        target.idBtSave = Utils.castView(view, R.id.id_bt_save, "field 'idBtSave'", Button.class);
        saveButtonView = view;
        // DebouncingOnClickListener ignores extra clicks that come in quick succession, so rapid
        // taps do not run the save twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClickedBySave();
            }
        });
        target.idEtName = Utils.findRequiredViewAsType(source, R.id.id_et_name, "field 'idEtName'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LightChangeNameActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.idBtSave = null;
        target.idEtName = null;

        saveButtonView.setOnClickListener(null);
        saveButtonView = null;
    }
}
