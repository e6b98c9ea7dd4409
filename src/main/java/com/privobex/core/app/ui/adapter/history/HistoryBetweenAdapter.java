/*
 * Backs a RecyclerView of history tables. Each row has a title, a left column of row labels, and a
 * right grid of header labels followed by data cells. currentIndex picks the table set: 0 is the
 * single counter table, and 1 or 2 are the min/max table followed by the engine table. The
 * constructor loads the label arrays from resources once and copies the per-table cell values.
 * Each bind builds two nested adapters that share one divider decoration. setCurrentIndex does not
 * refresh, so the caller must trigger a redraw, for example through setData.
 */
package com.privobex.core.app.ui.adapter.history;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privobex.core.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HistoryBetweenAdapter extends RecyclerView.Adapter<HistoryBetweenAdapter.BetweenViewHolder> {
    private Context mContext;
    private ArrayList<List<String>> datas;
    private HistoryDataDecoration historyDataDecoration;
    /**
     * Must be one of the LOAD_INDEX constants. It is read only when rows are bound.
     */
    private int currentIndex = 0;
    /**
     * counterTops and counterLefts hold one table and otherTops and otherLefts hold two. So datas
     * may have at most one entry for index 0 and two for index 1 or 2, because bind looks up the
     * labels by row position.
     */
    private List<List<String>> counterTops = new ArrayList<>();
    private List<List<String>> counterLefts = new ArrayList<>();
    private List<List<String>> otherTops = new ArrayList<>();
    private List<List<String>> otherLefts = new ArrayList<>();
    private String counterTitle = "计时器和具体值计数器";
    private String minMaxTitle = "最小或最大的物理值";
    private String engineTitle = "发动机数据";

    public static final int LOAD_INDEX0 = 0;
    public static final int LOAD_INDEX1 = 1;
    public static final int LOAD_INDEX2 = 2;

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public HistoryBetweenAdapter(Context mcontext, ArrayList<List<String>> historyData) {
        mContext = mcontext;

        counterTops.add(new ArrayList<>(Arrays.asList(mContext.getResources().getStringArray(R.array.counter_top))));
        counterLefts.add(new ArrayList<>(Arrays.asList(mContext.getResources().getStringArray(R.array.counter_left))));

        otherTops.add(new ArrayList<>(Arrays.asList(mContext.getResources().getStringArray(R.array.min_max_top))));
        otherLefts.add(new ArrayList<>(Arrays.asList(mContext.getResources().getStringArray(R.array.min_max_left))));

        otherTops.add(new ArrayList<>(Arrays.asList(mContext.getResources().getStringArray(R.array.engine_top))));
        otherLefts.add(new ArrayList<>(Arrays.asList(mContext.getResources().getStringArray(R.array.engine_left))));

        // The outer list is copied, but the inner lists are shared with the caller.
        datas = new ArrayList<>(historyData);
    }

    static class BetweenViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        RecyclerView rc_between_data_inner_left, rc_between_data_inner_right;
        public BetweenViewHolder(View itemView) {
            super(itemView);
            rc_between_data_inner_left = itemView.findViewById(R.id.rc_between_data_inner_left);
            rc_between_data_inner_right = itemView.findViewById(R.id.rc_between_data_inner_right);
            tv_title = itemView.findViewById(R.id.tv_title);

        }
    }

    @Override
    public BetweenViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_rc_history_data_between_item, parent, false);
        return new BetweenViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BetweenViewHolder holder, int position) {
        List<String> tops = null;
        // The right grid has 3 columns by default. Only the second table in mode 1 or 2 uses 2, so
        // with currentIndex 1 and position 1, span becomes 2.
        int span = 3;
        List<String> lefts;
        if (currentIndex != LOAD_INDEX0) {
            if (position == 1) {
                span = 2;
            }
        }
        switch (currentIndex) {
            case LOAD_INDEX0:
                holder.tv_title.setText(mContext.getResources().getString(R.string.history_form_title_counter_title));
                lefts = new ArrayList<>(counterLefts.get(position));
                tops = new ArrayList<>(counterTops.get(position));
                break;
            case LOAD_INDEX1:
            case LOAD_INDEX2:
                if (position == 0) {
                    holder.tv_title.setText(mContext.getResources().getString(R.string.history_form_title_min_max_title));
                } else {
                    holder.tv_title.setText(mContext.getResources().getString(R.string.history_form_title_engine_title));
                }
                // Both non-zero modes use the same min/max and engine labels and differ only in
                // the data supplied.
                lefts = new ArrayList<>(otherLefts.get(position));
                tops = new ArrayList<>(otherTops.get(position));
                break;
            default:
                lefts = null;
                break;
        }
        // The headers and values form one flat list that GridLayoutManager fills row by row. With
        // span 3, 3 headers and 6 values give 3 grid rows, the first of them the header row.
        tops.addAll(datas.get(position));


        // One decoration is created lazily and shared by every inner list, because it only holds
        // the divider drawable.
        if (historyDataDecoration == null) {
            historyDataDecoration = new HistoryDataDecoration(mContext);
        }

        holder.rc_between_data_inner_left.setLayoutManager(new GridLayoutManager(mContext, 1));
        // Holders are reused, so the decoration is removed before it is added. Without that, each
        // rebind would stack another copy and its offsets would add up.
        holder.rc_between_data_inner_left.removeItemDecoration(historyDataDecoration);
        holder.rc_between_data_inner_left.addItemDecoration(historyDataDecoration);
        // New inner adapters are built on every bind. The left list gets one more row than it has
        // labels, to sit beside the right grid's header row.
        BetweenLeftAdapter leftAdapter = new BetweenLeftAdapter(mContext, lefts);
        holder.rc_between_data_inner_left.setAdapter(leftAdapter);

        holder.rc_between_data_inner_right.setLayoutManager(new GridLayoutManager(mContext, span));
        holder.rc_between_data_inner_right.removeItemDecoration(historyDataDecoration);
        holder.rc_between_data_inner_right.addItemDecoration(historyDataDecoration);
        BetweenRightAdapter rightAdapter = new BetweenRightAdapter(mContext, tops, span);
        holder.rc_between_data_inner_right.setAdapter(rightAdapter);

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * The previous copy is cleared, then replaced with a fresh copy of mData, followed by a full
     * redraw.
     */
    public void setData(ArrayList<List<String>> mData) {
        datas.clear();
        datas = new ArrayList<>(mData);
        notifyDataSetChanged();
    }

    /**
     * Lists the row labels in one column. Position 0 is the blank corner cell beside the header
     * row, so the label for position p is datas[p - 1].
     */
    static class BetweenLeftAdapter extends RecyclerView.Adapter<BetweenInnerViewHolder1> {
        private Context mContext;
        private List<String> datas;

        BetweenLeftAdapter(Context mcontext, List<String> data) {
            mContext = mcontext;
            datas = data;
        }

        @Override
        public BetweenInnerViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_rc_history_data_between_first, null, false);
            return new BetweenInnerViewHolder1(view);
        }

        @Override
        public void onBindViewHolder(BetweenInnerViewHolder1 holder, int position) {
            if (position != 0) {
                holder.tv_value.setText(datas.get(position - 1));
            }
        }

        @Override
        public int getItemCount() {
            // One item more than the label count, for the blank corner cell.
            return datas.size() + 1;
        }
    }

    static class BetweenInnerViewHolder1 extends RecyclerView.ViewHolder {
        TextView tv_value;
        public BetweenInnerViewHolder1(View itemView) {
            super(itemView);
            tv_value = itemView.findViewById(R.id.tv_value);
        }
    }

    /**
     * Lays out one text cell per string, header labels first and then values. The grid's column
     * count comes from the GridLayoutManager set in the outer bind.
     */
    static class BetweenRightAdapter extends RecyclerView.Adapter<BetweenInnerViewHolder2> {
        private Context mContext;
        private int spanSize = 0;
        private List<String> datas;

        BetweenRightAdapter(Context mcontext, List<String> data, int spanSize) {
            mContext = mcontext;
            datas = data;
            this.spanSize = spanSize;
        }


        @Override
        public BetweenInnerViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_rc_history_data_between_normal_item, null, false);
            return new BetweenInnerViewHolder2(view);
        }

        @Override
        public void onBindViewHolder(BetweenInnerViewHolder2 holder, int position) {
            holder.tv_value.setText(datas.get(position));
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

    }

    static class BetweenInnerViewHolder2 extends RecyclerView.ViewHolder {
        TextView tv_value;

        public BetweenInnerViewHolder2(View itemView) {
            super(itemView);
            tv_value = itemView.findViewById(R.id.tv_value);
        }
    }
}
