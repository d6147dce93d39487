/*
 * Each row view carries its holder as its tag: get either returns that holder or inflates layoutId
 * into a new one, and ComGvAdapter then hands it to convert. The holder caches child views by id
 * on first lookup, and its setters return the holder so calls can be chained.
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
 * Row holder for ComGvAdapter. The row view is inflated once and kept as the convertView tag;
 * child views are looked up once and cached by id.
 */
public class ComGvViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    private final Context context;

    private ComGvViewHolder(Context context, ViewGroup parent, int layoutId) {
        this.context = context;
        // attachToRoot is false because the AdapterView adds the row itself, yet parent still
        // supplies the layout params.
        this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        this.convertView.setTag(this);
    }

    /**
     * Returns the holder kept on convertView, or inflates a new row when there is none.
     */
    static ComGvViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        // The instanceof check keeps a recycled view whose tag is some other object from being
        // cast.
        if (convertView == null || !(convertView.getTag() instanceof ComGvViewHolder)) {
            return new ComGvViewHolder(context, parent, layoutId);
        }
        return (ComGvViewHolder) convertView.getTag();
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        // A view that is not found is stored as null, which reads as missing, so that id is
        // searched again on the next call.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked: asking for the wrong view type fails with ClassCastException at
        // the caller's assignment.
        return (V) view;
    }

    public View getConvertView() {
        return convertView;
    }

    public ComGvViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ComGvViewHolder setImageResource(int viewId, int resId) {
        ImageView iv = getView(viewId);
        iv.setImageResource(resId);
        return this;
    }

    /**
     * colorResId is a color resource id (R.color.*), not a color value.
     */
    public ComGvViewHolder setTextColor(int viewId, int colorResId) {
        TextView tv = getView(viewId);
        tv.setTextColor(context.getResources().getColor(colorResId));
        return this;
    }

    public ComGvViewHolder setImgSelected(int viewId, boolean selected) {
        View view = getView(viewId);
        view.setSelected(selected);
        return this;
    }
}
