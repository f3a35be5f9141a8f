package com.velvevo.application.base.view.recycler.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder type of MultiItemTypeAdapter (and so of CommonAdapter). The holders it creates are
 * ViewHolder, which extends this class, so an onBindViewHolder override receives one of those.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    public RecyclerViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
