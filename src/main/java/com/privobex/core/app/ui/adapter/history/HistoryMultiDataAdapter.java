/*
 * Renders a vertical list of lookup tables for history data, one table per entry passed to
 * setData. Each row binds a title and two nested grids: a one-column label column from
 * MultiDataLeftAdapter and a four-column grid from MultiDataRightAdapter that holds header labels
 * followed by that row's values. The label lists and the selected table kind live in static
 * fields, so every instance and both nested adapters share them. The constructor reloads the
 * labels from resources, and setCurrentIndex should be called before setData so the next bind
 * picks the matching titles and labels.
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

public class HistoryMultiDataAdapter extends RecyclerView.Adapter<HistoryMultiDataAdapter.MultiDataHolder> {

    /**
     * Selectors for setCurrentIndex: 0 and 1 each map to a single table, while 2 and 3 both map to
     * the same pair of tables.
     */
    public static final int LOAD_INDEX0 = 0;
    public static final int LOAD_INDEX1 = 1;
    public static final int LOAD_INDEX2 = 2;
    public static final int LOAD_INDEX3 = 3;

    /**
     * Placeholder titles that the constructor overwrites with string resources, so only the
     * resource values reach the screen.
     */
    private String rpm = "荷载取值/发动机转速";
    private String km = "荷载取值/车速";
    private String hpaRpm = "吸气阀上游压强/发动机转速";
    private String barRpm = "上次10毫秒期间最大油轨压力/发动机转速";
    private Context mContext;
    private List<List<String>> mData = new ArrayList<>();

    private HistoryDataDecoration historyDataDecoration;


    /**
     * Row labels per table kind; the two load lists hold one entry each, the rpm list holds two
     * (hPa first, bar second), and the outer adapter position selects the entry.
     */
    private static List<List<String>> loadRpmsLeft = new ArrayList<>();
    private static List<List<String>> loadKmsLeft = new ArrayList<>();
    private static List<List<String>> rpmsLeft = new ArrayList<>();


    /**
     * Header labels for the same tables, indexed the same way as the matching left lists.
     */
    private static List<List<String>> loadRpmsTop = new ArrayList<>();
    private static List<List<String>> loadKmsTop = new ArrayList<>();
    private static List<List<String>> rpmsTop = new ArrayList<>();

    public HistoryMultiDataAdapter(Context context) {
        mContext = context.getApplicationContext();
        rpm = mContext.getResources().getString(R.string.history_form_title_load_value_engine_speed);
        km = mContext.getResources().getString(R.string.history_form_title_load_value_vehicle_speed);
        hpaRpm = mContext.getResources().getString(R.string.history_form_title_Upstream_pressure_of_suction_valve_engine_speed);
        barRpm = mContext.getResources().getString(R.string.history_form_title_barrpm);
        // These lists are static and outlive any instance, so they are cleared before refilling;
        // without this each new adapter would append another entry and positions would point at
        // stale labels.
        loadRpmsLeft.clear();
        loadRpmsTop.clear();
        loadKmsLeft.clear();
        loadKmsTop.clear();
        rpmsLeft.clear();
        rpmsTop.clear();

        loadRpmsLeft.add(new ArrayList<String>(Arrays.asList(mContext.getResources().getStringArray(R.array.load_rpm_left))));
        loadRpmsTop.add(new ArrayList<String>(Arrays.asList(mContext.getResources().getStringArray(R.array.load_rpm_top))));

        loadKmsTop.add(new ArrayList<String>(Arrays.asList(mContext.getResources().getStringArray(R.array.load_km_top))));
        loadKmsLeft.add(new ArrayList<String>(Arrays.asList(mContext.getResources().getStringArray(R.array.load_km_left))));

        // Order matters: entry 0 must be the hPa table and entry 1 the bar table to match the
        // titles chosen by position in onBindViewHolder.
        rpmsLeft.add(new ArrayList<String>(Arrays.asList(mContext.getResources().getStringArray(R.array.hPa_rpm_left))));
        rpmsTop.add(new ArrayList<String>(Arrays.asList(mContext.getResources().getStringArray(R.array.hPa_rpm_top))));

        rpmsLeft.add(new ArrayList<String>(Arrays.asList(mContext.getResources().getStringArray(R.array.bar_rpm_left))));
        rpmsTop.add(new ArrayList<String>(Arrays.asList(mContext.getResources().getStringArray(R.array.bar_rpm_top))));
    }

    /**
     * Static so MultiDataLeftAdapter, a static nested class, can read it when choosing its header
     * image; it also means a change made through one adapter affects every instance.
     */
    private static int currentIndex = LOAD_INDEX0;

    /**
     * Only stores the value; nothing is redrawn until setData or another notify call triggers a
     * rebind.
     */
    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    /**
     * The caller's list is copied, so later changes to it do not reach the adapter; each inner
     * list holds the values of one table.
     */
    public void setData(List<List<String>> mData) {
        this.mData.clear();
        this.mData = new ArrayList<>(mData);
        notifyDataSetChanged();
    }

    @Override
    public MultiDataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_history_data_rc_multi_data, null, false);
        return new MultiDataHolder(v);
    }

    @Override
    public void onBindViewHolder(MultiDataHolder holder, int position) {
        // Precondition: position must exist in the label lists for the current index, so index 0
        // or 1 supports one table and index 2 or 3 up to two; a longer data list makes get throw
        // IndexOutOfBoundsException. An index outside 0 to 3 leaves top null and fails at addAll.
        List<String> left = null;
        List<String> top = null;
        switch (currentIndex) {
            case LOAD_INDEX0:
                holder.tv_history_title.setText(rpm);
                // Copies are taken because top is extended with values below; appending to the
                // shared static lists directly would make them grow on every bind.
                left = new ArrayList<>(loadRpmsLeft.get(position));
                top = new ArrayList<>(loadRpmsTop.get(position));
                break;
            case LOAD_INDEX1:
                holder.tv_history_title.setText(km);
                left = new ArrayList<>(loadKmsLeft.get(position));
                top = new ArrayList<>(loadKmsTop.get(position));
                break;
            case LOAD_INDEX2:
            case LOAD_INDEX3:
                if (position == 0) {
                    holder.tv_history_title.setText(hpaRpm);
                } else {
                    holder.tv_history_title.setText(barRpm);
                }
                left = new ArrayList<>(rpmsLeft.get(position));
                top = new ArrayList<>(rpmsTop.get(position));
                break;
        }
        // Header labels come first and values follow; for example 4 header labels and 8 values
        // give 12 cells, which the four-column grid lays out as 3 rows with the labels on the top
        // row.
        top.addAll(mData.get(position));
        holder.rc_history_data_inner_left.setLayoutManager(new GridLayoutManager(mContext, 1));
        MultiDataLeftAdapter leftAdapter = new MultiDataLeftAdapter(mContext, left);
        // Tells the label column which header image to show for the index 2 and 3 tables.
        leftAdapter.firstTable = position == 0;
        holder.rc_history_data_inner_left.setAdapter(leftAdapter);

        holder.rc_history_data_inner_right.setLayoutManager(new GridLayoutManager(mContext, 4));
        holder.rc_history_data_inner_right.setAdapter(new MultiDataRightAdapter(mContext, top));
        // One decoration instance is created lazily and shared by every inner list of this
        // adapter.
        if (historyDataDecoration == null) {
            historyDataDecoration = new HistoryDataDecoration(mContext);
        }
        // Removing before adding keeps a recycled holder from collecting the same decoration
        // twice, which would draw it repeatedly.
        holder.rc_history_data_inner_right.removeItemDecoration(historyDataDecoration);
        holder.rc_history_data_inner_right.addItemDecoration(historyDataDecoration);


        holder.rc_history_data_inner_left.removeItemDecoration(historyDataDecoration);
        holder.rc_history_data_inner_left.addItemDecoration(historyDataDecoration);
    }


    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }


    static class MultiDataHolder extends RecyclerView.ViewHolder {

        TextView tv_history_title;
        RecyclerView rc_history_data_inner_left;
        RecyclerView rc_history_data_inner_right;

        public MultiDataHolder(View itemView) {
            super(itemView);
            tv_history_title = (TextView) itemView.findViewById(R.id.tv_history_title);
            rc_history_data_inner_left = (RecyclerView) itemView.findViewById(R.id.rc_history_data_inner_left);
            rc_history_data_inner_right = (RecyclerView) itemView.findViewById(R.id.rc_history_data_inner_right);
        }

    }

    /**
     * Builds the label column: one header cell at position 0 followed by one cell per label.
     */
    static class MultiDataLeftAdapter extends RecyclerView.Adapter {
        Context mContext;
        static final int TYPE_FIRST_TITLE = 0;
        static final int TYPE_VERTICAL_TITLE = 2;
        private List<String> mDatas;
        boolean firstTable;

        MultiDataLeftAdapter(Context context, List<String> datas) {
            mContext = context;
            mDatas = datas;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // getItemViewType returns only the two handled types, so the null default is never
            // returned.
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case TYPE_FIRST_TITLE:
                    holder = new FirstViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rc_history_data_multi_first_title_item, null, false));
                    break;
                case TYPE_VERTICAL_TITLE:
                    holder = new NotFirstViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rc_history_data_multi_vertical_title_item, null, false));
                    break;

            }
            return holder;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            switch (viewType) {
                case TYPE_FIRST_TITLE:
                    FirstViewHolder holder1 = (FirstViewHolder) holder;
                    // Both load tables use the same header image; only the rpm tables choose
                    // between two.
                    if (currentIndex == LOAD_INDEX0) {
                        holder1.tvValue.setBackgroundResource(R.mipmap.km);
                    } else if (currentIndex == LOAD_INDEX1) {
                        holder1.tvValue.setBackgroundResource(R.mipmap.km);
                    } else {
                        // row 0 shows the hPa header image and other rows the bar header image
                        if (firstTable) {
                            holder1.tvValue.setBackgroundResource(R.mipmap.hpa_rpm);
                        } else {
                            holder1.tvValue.setBackgroundResource(R.mipmap.bar_rpm);
                        }

                    }
                    break;
                case TYPE_VERTICAL_TITLE:
                    NotFirstViewHolder holder2 = (NotFirstViewHolder) holder;
                    // Labels are shifted by one because position 0 is the header cell; for example
                    // position 3 shows mDatas.get(2).
                    holder2.tvValue.setText(mDatas.get(position - 1));
                    break;
            }

        }

        @Override
        public int getItemCount() {
            // One extra cell for the header, so 5 labels give 6 cells; a null list shows nothing,
            // not even the header.
            return mDatas == null ? 0 : (mDatas.size() + 1);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_FIRST_TITLE;
            } else {
                return TYPE_VERTICAL_TITLE;
            }
        }

        static class FirstViewHolder extends RecyclerView.ViewHolder {
            TextView tvValue;

            public FirstViewHolder(View itemView) {
                super(itemView);
                tvValue = (TextView) itemView.findViewById(R.id.tv_value1);
            }
        }


        static class NotFirstViewHolder extends RecyclerView.ViewHolder {

            TextView tvValue;

            public NotFirstViewHolder(View itemView) {
                super(itemView);
                tvValue = (TextView) itemView.findViewById(R.id.tv_value3);
            }
        }

    }

    /**
     * Fills the four-column grid in row order from a single flat list of header labels and values.
     */
    static class MultiDataRightAdapter extends RecyclerView.Adapter {
        private Context mContext;
        static final int TYPE_FIRST_ROW_TITLE = 1;
        static final int TYPE_NORMAL = 3;
        private final List<String> datas;

        MultiDataRightAdapter(Context context, List<String> datas) {
            mContext = context;
            this.datas = datas;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case TYPE_FIRST_ROW_TITLE:
                    holder = new FirstRowViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rc_history_data_multi_first_row_title_item, null, false));
                    break;
                case TYPE_NORMAL:
                    holder = new NotFirstRowViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rc_history_data_multi_normal_item, null, false));
                    break;

            }
            return holder;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            switch (viewType) {
                case TYPE_FIRST_ROW_TITLE:
                    FirstRowViewHolder holder1 = (FirstRowViewHolder) holder;
                    holder1.tvValue.setText(datas.get(position));
                    break;
                case TYPE_NORMAL:
                    NotFirstRowViewHolder holder2 = (NotFirstRowViewHolder) holder;
                    holder2.tvValue.setText(datas.get(position));
                    break;
            }

        }

        @Override
        public int getItemCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The first four cells use the header layout, which in a four-column grid is exactly
            // the first row; every later cell uses the normal layout.
            return position < 4 ? TYPE_FIRST_ROW_TITLE : TYPE_NORMAL;
        }

        static class FirstRowViewHolder extends RecyclerView.ViewHolder {
            TextView tvValue;

            public FirstRowViewHolder(View itemView) {
                super(itemView);
                tvValue = (TextView) itemView.findViewById(R.id.tv_value2);
            }
        }

        static class NotFirstRowViewHolder extends RecyclerView.ViewHolder {

            TextView tvValue;

            public NotFirstRowViewHolder(View itemView) {
                super(itemView);
                tvValue = (TextView) itemView.findViewById(R.id.tv_value4);

            }
        }

    }

}
