/*
 * Row holder that ComGvAdapterHasAdapter gets through get, which reuses the holder kept as the
 * recycled view's tag or inflates a new row. Child views are cached by id after the first lookup,
 * and setters return the holder for chaining. The adapter field survives rebinding, so convert can
 * build the nested adapter once and reuse it.
 */
package com.dalvora.adapter.gvlv;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder for ComGvAdapterHasAdapter. Besides the cached child views it keeps the adapter of a
 * grid nested in the row, so a recycled row reuses it.
 */
public class ComGvViewHolderHasAdapter {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    /**
     * Adapter of the grid inside this row; null until setAdapter is called.
     */
    public ComGvAdapter adapter;

    private ComGvViewHolderHasAdapter(Context context, ViewGroup parent, int layoutId) {
        // Not attached to parent; the list adds the row, and parent only supplies layout params.
        this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        this.convertView.setTag(this);
    }

    static ComGvViewHolderHasAdapter get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null || !(convertView.getTag() instanceof ComGvViewHolderHasAdapter)) {
            return new ComGvViewHolderHasAdapter(context, parent, layoutId);
        }
        return (ComGvViewHolderHasAdapter) convertView.getTag();
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        // A missing view is cached as null and so is looked up again next time.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    /**
     * Package-private, since only the adapter in this package needs the row view to return from
     * getView.
     */
    View getConvertView() {
        return convertView;
    }

    public ComGvViewHolderHasAdapter setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ComGvViewHolderHasAdapter setImageResource(int viewId, int resId) {
        ImageView iv = getView(viewId);
        iv.setImageResource(resId);
        return this;
    }

    public void setAdapter(ComGvAdapter adapter) {
        this.adapter = adapter;
    }
}
