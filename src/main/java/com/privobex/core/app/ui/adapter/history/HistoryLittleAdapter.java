/*
 * Fills a RecyclerView of small cards by pairing each caller-supplied value list with label arrays
 * and titles read from resources once in the constructor. The item count follows the caller's
 * list, and each bind reads the same position from the labels, titles and values. The caller's
 * list is kept by reference, so changes appear only after the caller notifies the adapter.
 */
package com.privobex.core.app.ui.adapter.history;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privobex.core.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fixed set of six cards. Each card shows a title, four header labels and four values, and titles
 * and cardTitles are indexed by adapter position in the same order.
 */
public class HistoryLittleAdapter extends RecyclerView.Adapter<HistoryLittleAdapter.LittleViewHolder> {
    /**
     * This holds the application context, so inflating with it applies the application theme
     * rather than any activity theme.
     */
    private Context mContext;
    private ArrayList<List<String>> mCardList;
    private List<List<String>> titles = new ArrayList<>();
    private List<String> cardTitles = new ArrayList<>();

    /**
     * mCardlists is held by reference, not copied. It may have at most six entries, since titles
     * and cardTitles have six each.
     */
    public HistoryLittleAdapter(Context context, ArrayList<List<String>> mCardlists) {
        mContext = context.getApplicationContext();
        mCardList = mCardlists;

        // The label arrays are read through the passed context. Each array needs at least four
        // entries, because bind reads indices 0 to 3.
        titles.add(new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.rpm_top))));
        titles.add(new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.coolant_top))));
        titles.add(new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.inlet_top))));
        titles.add(new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.engine_oil_top))));
        titles.add(new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.fuel_oil_top))));
        titles.add(new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.rail_pressure_top))));

        // The titles follow the same order as the label arrays above, so one position selects a
        // matching title and labels.
        cardTitles.add(mContext.getResources().getString(R.string.history_form_title_engine_speed_rpm));
        cardTitles.add(mContext.getResources().getString(R.string.history_form_title_coolant_temperature));
        cardTitles.add(mContext.getResources().getString(R.string.history_form_title_intake_temperature));
        cardTitles.add(mContext.getResources().getString(R.string.history_form_title_oil_temperature_signal));
        cardTitles.add(mContext.getResources().getString(R.string.history_form_title_fuel_temperature_sensor));
        cardTitles.add(mContext.getResources().getString(R.string.history_form_title_maximum_oil_rail_pressure));
    }

    static class LittleViewHolder extends RecyclerView.ViewHolder {
        TextView tv1, tv2, tv3, tv4;
        TextView tvValue1, tvValue2, tvValue3, tvValue4;
        TextView tvTitle;

        public LittleViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            tv3 = itemView.findViewById(R.id.tv3);
            tv4 = itemView.findViewById(R.id.tv4);

            tvValue1 = itemView.findViewById(R.id.tv_value1);
            tvValue2 = itemView.findViewById(R.id.tv_value2);
            tvValue3 = itemView.findViewById(R.id.tv_value3);
            tvValue4 = itemView.findViewById(R.id.tv_value4);

        }
    }

    @Override
    public LittleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_rc_history_data_lettle_item, parent, false);
        return new LittleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LittleViewHolder holder, int position) {
        // The same position indexes the labels, the caller's values and the titles.
        List<String> titlelists = titles.get(position);
        List<String> valuelist = mCardList.get(position);
        holder.tvTitle.setText(cardTitles.get(position));
        // Only the first four labels are shown, and any further entries are ignored.
        holder.tv1.setText(titlelists.get(0));
        holder.tv2.setText(titlelists.get(1));
        holder.tv3.setText(titlelists.get(2));
        holder.tv4.setText(titlelists.get(3));

        // Each value list needs at least four strings, or get throws IndexOutOfBoundsException.
        // Strings past the fourth are ignored.
        holder.tvValue1.setText(valuelist.get(0));
        holder.tvValue2.setText(valuelist.get(1));
        holder.tvValue3.setText(valuelist.get(2));
        holder.tvValue4.setText(valuelist.get(3));

    }

    @Override
    public int getItemCount() {
        // The count comes from the caller's list, not from the six built-in titles.
        return mCardList.size();
    }
}
