/*
 * Binds three buttons and a text view of an NTestActivity to its fields, and sends each button's
 * clicks to a matching handler on that activity. A constructor looks up every view from a root
 * view before any handler can fire; when no root is given, the window's decor view is used. unbind
 * later clears the fields and detaches the listeners, and it may run only once per binding.
 */
package com.raldazo.sheng.model.ui_main.ac;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aurora.uk.ConnectControl.R;

public class NTestActivity_ViewBinding implements Unbinder {
    private NTestActivity target;

    /**
     * The three clickable views are held here, apart from the typed fields, so that unbind can
     * remove their listeners after the activity's fields are nulled.
     */
    private View fbtestbtnView;
    private View fbpostbtnView;
    private View rightbtnView;

    @UiThread
    public NTestActivity_ViewBinding(NTestActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NTestActivity_ViewBinding(final NTestActivity target, View source) {
        this.target = target;

        // findRequiredView throws an exception naming this field and method when the layout lacks
        // the id, so a missing button shows up at binding time rather than as a later null.
        fbtestbtnView = Utils.findRequiredView(source, R.id.fbtestbtn, "field 'fbtestbtn' and method 'fbtestbtnclick'");
        target.fbtestbtn = Utils.castView(fbtestbtnView, R.id.fbtestbtn, "field 'fbtestbtn'", Button.class);
        // The debouncing wrapper drops a second tap that arrives before it re-arms, so a quick
        // double tap calls the handler once.
        fbtestbtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.fbtestbtnclick();
            }
        });
        target.fbtesttv = Utils.findRequiredViewAsType(source, R.id.fbtesttv, "field 'fbtesttv'", TextView.class);
        fbpostbtnView = Utils.findRequiredView(source, R.id.fbpostbtn, "field 'fbpostbtn' and method 'fbpostbtnclick'");
        target.fbpostbtn = Utils.castView(fbpostbtnView, R.id.fbpostbtn, "field 'fbpostbtn'", Button.class);
        fbpostbtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.fbpostbtnclick();
            }
        });
        rightbtnView = Utils.findRequiredView(source, R.id.rightbtn, "field 'rightbtn' and method 'rightbtnclick'");
        target.rightbtn = Utils.castView(rightbtnView, R.id.rightbtn, "field 'rightbtn'", Button.class);
        rightbtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rightbtnclick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NTestActivity target = this.target;
        // A second unbind finds target already null and throws, so the views are never released
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fbtestbtn = null;
        target.fbtesttv = null;
        target.fbpostbtn = null;
        target.rightbtn = null;

        fbtestbtnView.setOnClickListener(null);
        fbtestbtnView = null;
        fbpostbtnView.setOnClickListener(null);
        fbpostbtnView = null;
        rightbtnView.setOnClickListener(null);
        rightbtnView = null;
    }
}
