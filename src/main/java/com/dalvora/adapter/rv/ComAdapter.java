/*
 * RecyclerView adapter for single-layout rows: onCreateViewHolder inflates layoutId into a
 * ComViewHolder, and onBindViewHolder attaches the click listener and hands the holder and item to
 * convert. getItemCount follows the shared data list, and setData swaps the list and refreshes
 * every row.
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
 * Common RecyclerView adapter for rows of one layout. The item click listener is attached before
 * convert, so a subclass may replace it on itemView.
 */
public abstract class ComAdapter<T> extends RecyclerView.Adapter<ComViewHolder> {
    protected Context context;
    protected List<T> data;
    private final int layoutId;
    private OnItemClickListener itemClickListener;

    public ComAdapter(Context context, int layoutId, List<T> datas) {
        this.context = context;
        this.layoutId = layoutId;
        this.data = datas == null ? new ArrayList<T>() : datas;
    }

    @Override
    public ComViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The adapter's context, not the parent's, goes to the holder for its colour lookups.
        return new ComViewHolder(context, view);
    }

    @Override
    public void onBindViewHolder(final ComViewHolder holder, int position) {
        // A new listener is set on every bind, replacing the one from the row's previous item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind time, because
                // rows can move or be removed after binding; a removed row gives NO_POSITION and
                // is ignored.
                int pos = holder.getAdapterPosition();
                // The listener field is read on each click, so a listener set after binding still
                // works.
                if (itemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(v, pos);
                }
            }
        });
        // The item as the adapter's own getItem gives it (a subclass may shift or add rows).
        convert(holder, getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Returns null for a position outside the data.
     */
    public T getItem(int position) {
        if (position < 0 || position >= data.size()) {
            return null;
        }
        return data.get(position);
    }

    /**
     * The adapter's own list (live; reordering it reorders the rows).
     */
    public List<T> getData() {
        // Changes made through this reference show only after a notify call.
        return data;
    }

    /**
     * Keeps the given list itself (not a copy); null becomes an empty list.
     */
    public void setData(List<T> datas) {
        this.data = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public abstract void convert(ComViewHolder holder, T item, int position);

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
