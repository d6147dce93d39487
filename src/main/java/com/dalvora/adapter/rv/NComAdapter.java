/*
 * RecyclerView adapter whose rows all use layoutId and which reports one row more than it has
 * items. Convert receives the whole list and the raw position, so it must tell the extra row
 * apart: with 3 items there are 4 rows and position 3 is the extra one, and an empty list still
 * shows 1 row.
 */
package com.dalvora.adapter.rv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter with one extra row after the data (getItemCount = size + 1). convert gets
 * the whole data list; positions at or past its size are the extra row.
 */
public abstract class NComAdapter<T> extends RecyclerView.Adapter<ComViewHolder> {
    protected Context context;
    protected ArrayList<T> data;
    private final int layoutId;

    public NComAdapter(Context context, int layoutId, List<T> list) {
        this.context = context;
        this.layoutId = layoutId;
        // The list is copied, so later changes to the caller's list do not reach this adapter.
        this.data = list == null ? new ArrayList<T>() : new ArrayList<T>(list);
    }

    @Override
    public ComViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ComViewHolder(context, view);
    }

    @Override
    public void onBindViewHolder(ComViewHolder holder, int position) {
        convert(holder, data, position);
    }

    @Override
    public int getItemCount() {
        return data.size() + 1;
    }

    public abstract void convert(ComViewHolder holder, ArrayList<T> data, int position);
}
