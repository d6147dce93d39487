/*
 * Binds DownLoadAmazonActicity's recycler view, expandable list and info text, and routes taps on
 * the info text to onViewClickedByRequest. unbind clears those fields and detaches the listener,
 * and it throws if the bindings were already cleared.
 */
package com.raldazo.sheng.model.ui_ota;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;

public class DownLoadAmazonActicity_ViewBinding implements Unbinder {
    private DownLoadAmazonActicity target;

    private View infoView;

    @UiThread
    public DownLoadAmazonActicity_ViewBinding(DownLoadAmazonActicity target) {
        // Uses the window's decor view as the search root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DownLoadAmazonActicity_ViewBinding(final DownLoadAmazonActicity target, View source) {
        this.target = target;

        View view;
        target.idRv = Utils.findRequiredViewAsType(source, R.id.id_rv_ac_download, "field 'idRv'", RecyclerView.class);
        target.idElv = Utils.findRequiredViewAsType(source, R.id.id_elv_ac_download, "field 'idElv'", ExpandableListView.class);
        // The info text is both a field and a click target, so one lookup serves both; a missing
        // view, or one that is not a TextView, throws here.
        view = Utils.findRequiredView(source, R.id.id_tv_info, "field 'idTvInfo' and method 'onViewClickedByRequest'");
        target.idTvInfo = Utils.castView(view, R.id.id_tv_info, "field 'idTvInfo'", TextView.class);
        infoView = view;
        // Debounced, so rapid repeat taps do not fire several requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClickedByRequest();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        DownLoadAmazonActicity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.idRv = null;
        target.idElv = null;
        target.idTvInfo = null;

        // Detaching drops the view's reference to the anonymous listener, which holds the
        // activity.
        infoView.setOnClickListener(null);
        infoView = null;
    }
}
