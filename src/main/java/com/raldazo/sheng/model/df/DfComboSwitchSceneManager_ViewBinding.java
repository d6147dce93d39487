/*
 * Binds the dialog's recycler view and its OK and Cancel buttons to the fragment's fields by view
 * id. Binding fails if any of them is absent or of the wrong type, and unbind clears them again.
 */
package com.raldazo.sheng.model.df;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;

public class DfComboSwitchSceneManager_ViewBinding implements Unbinder {
    private DfComboSwitchSceneManager target;

    @UiThread
    public DfComboSwitchSceneManager_ViewBinding(DfComboSwitchSceneManager target, View source) {
        this.target = target;

        target.idRcvScene = Utils.findRequiredViewAsType(source, R.id.id_id_rcv_scene, "field 'idRcvScene'", RecyclerView.class);
        target.idBtOk = Utils.findRequiredViewAsType(source, R.id.id_bt_ok, "field 'idBtOk'", Button.class);
        target.idBtCancel = Utils.findRequiredViewAsType(source, R.id.id_bt_cancel, "field 'idBtCancel'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DfComboSwitchSceneManager target = this.target;
        // Unbinding twice throws, because the first call sets target to null before clearing the
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.idRcvScene = null;
        target.idBtOk = null;
        target.idBtCancel = null;
    }
}
