/*
 * Works like ComGvAdapter step for step, but getView gets its row from ComGvViewHolderHasAdapter.
 * Convert therefore receives a holder that can carry a nested grid's ComGvAdapter from one binding
 * of a recycled row to the next. Data is held by reference, and null becomes an empty list.
 */
package com.dalvora.adapter.gvlv;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Same as ComGvAdapter, but rows are bound through ComGvViewHolderHasAdapter, which can keep the
 * adapter of a grid nested in the row.
 */
public abstract class ComGvAdapterHasAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> data;
    private final int layoutId;

    public ComGvAdapterHasAdapter(Context context, int layoutId, List<T> datas) {
        this.context = context;
        this.layoutId = layoutId;
        this.data = datas == null ? new ArrayList<T>() : datas;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Returns null for a position outside the data.
     */
    @Override
    public T getItem(int position) {
        if (position < 0 || position >= data.size()) {
            return null;
        }
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position is used as the id, so an id follows the row slot, not the item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A convertView tagged with another holder type is not reused; a new row is inflated
        // instead.
        ComGvViewHolderHasAdapter holder = ComGvViewHolderHasAdapter.get(context, convertView, parent, layoutId);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    /**
     * Keeps the given list itself (not a copy); null becomes an empty list.
     */
    public void setData(List<T> datas) {
        this.data = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    protected abstract void convert(ComGvViewHolderHasAdapter holder, T item, int position);
}
