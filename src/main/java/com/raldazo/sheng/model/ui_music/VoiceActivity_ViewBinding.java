/*
 * Butter Knife binding that finds the required micpic ImageView in the activity's decor view and
 * assigns it to micbtn. unbind nulls that field and drops the target. A second unbind throws
 * because the target is already cleared.
 */
package com.raldazo.sheng.model.ui_music;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;

public class VoiceActivity_ViewBinding implements Unbinder {
    private VoiceActivity target;

    @UiThread
    public VoiceActivity_ViewBinding(VoiceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VoiceActivity_ViewBinding(VoiceActivity target, View source) {
        this.target = target;

        target.micbtn = Utils.findRequiredViewAsType(source, R.id.micpic, "field 'micbtn'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VoiceActivity target = this.target;
        // The target is nulled first, so any later call fails here instead of touching the
        // activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.micbtn = null;
    }
}
