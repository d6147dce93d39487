/*
 * Holds one RecyclerView row for ComAdapter and NComAdapter: getView finds a child by id in
 * itemView once and caches it, and the chainable setters build on getView. The context is kept
 * only to resolve colour resources.
 */
package com.dalvora.adapter.rv;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView holder for ComAdapter / NComAdapter; child views are looked up once and cached by
 * id.
 */
public class ComViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final Context context;

    public ComViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // A missing id caches null, which counts as absent, so it is searched again next time.
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: a wrong target type throws ClassCastException where the result is
        // assigned.
        return (V) view;
    }

    public ComViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ComViewHolder setImageResource(int viewId, int resId) {
        ImageView iv = getView(viewId);
        iv.setImageResource(resId);
        return this;
    }

    /**
     * colorResId is a color resource id (R.color.*), not a color value.
     */
    public ComViewHolder setTextColor(int viewId, int colorResId) {
        TextView tv = getView(viewId);
        tv.setTextColor(context.getResources().getColor(colorResId));
        return this;
    }

    public ComViewHolder setImgSelected(int viewId, boolean selected) {
        View view = getView(viewId);
        // The selected state lets a selector drawable on the view switch images.
        view.setSelected(selected);
        return this;
    }
}
