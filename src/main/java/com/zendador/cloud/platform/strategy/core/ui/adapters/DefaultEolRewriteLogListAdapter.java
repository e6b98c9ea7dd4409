package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The log of a rewrite: one row per progress step, "(position/total) message" while the step
 * has a position, else the message alone.
 */
public class DefaultEolRewriteLogListAdapter extends RecyclerView.Adapter<DefaultEolRewriteLogListAdapter.LogViewHolder> {

    private final List<UpdateProgressInfoEntity> items = new ArrayList<>();

    public List<UpdateProgressInfoEntity> getItems() {
        return items;
    }

    public void add(UpdateProgressInfoEntity item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    /**
     * Adds a row that only carries a message.
     */
    public void addMessage(String message) {
        add(new UpdateProgressInfoEntity(message));
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public LogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false);
        return new LogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LogViewHolder holder, int position) {
        holder.textView.setText(formatLine(items.get(position)));
    }

    static String formatLine(UpdateProgressInfoEntity item) {
        String message = item.message == null ? "" : item.message;
        if (item.position > 0 && item.total > 0) {
            return "(" + item.position + "/" + item.total + ") " + message;
        }
        return message;
    }

    static class LogViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        LogViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(android.R.id.text1);
        }
    }
}
