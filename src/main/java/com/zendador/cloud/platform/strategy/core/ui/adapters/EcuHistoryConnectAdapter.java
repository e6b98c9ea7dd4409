/*
 * Lists past ECU connections in a RecyclerView, one row per record, showing vehicle series, model,
 * configuration, protocol, assembly and creation time. A row also shows a channel line labelled
 * CAN or K when the record carries channel data. A tap posts the row's record on the
 * standard-connection jump event. The context is captured when a holder is created and is read
 * while binding.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.stitch.EcuConnectionInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.event.EcuConnectEvent;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.ArrayList;
import java.util.List;

public class EcuHistoryConnectAdapter extends RecyclerView.Adapter<EcuHistoryConnectAdapter.EcuConnectionHolder> {

    private List<EcuConnectionInfoEntity> mDatas = new ArrayList<>();
    private Context mContext;
    RmiCarBoxController controller = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");

    @NonNull
    @Override
    public EcuConnectionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Kept for the string lookups in onBindViewHolder. A holder is always created before it is
        // bound, so this is set by then.
        this.mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_ecu_history_connect, parent, false);
        return new EcuConnectionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EcuConnectionHolder holder, int position) {
        holder.mTvCarSeries.setText(mDatas.get(position).getVehicleSeries());
        holder.mTvCarModel.setText(mDatas.get(position).getVehicleModel());
        holder.mTvUnitType.setText(mDatas.get(position).getVehicleConfig());
        holder.mTvProtocol.setText(mDatas.get(position).getProtocol());
        holder.mTvAssemblyType.setText(mDatas.get(position).getAssembly());
        String timeLabel = mContext.getString(R.string.ecu_connect_ctime);
        // Shown as the localized label, a colon and the raw ctime value.
        holder.mTvTime.setText(timeLabel + ":" + mDatas.get(position).getCtime());

        String obd_channels = mDatas.get(position).getObd_channels();
        int obd_type = mDatas.get(position).getObd_type();
        // The channel line appears only when the channels are non-empty and obd_type is not -1.
        // Type 0 picks the CAN label and any other type the K label; for example, type 0 with
        // channels "6,14" gives "<CAN label>: 6,14".
        if (!TextUtils.isEmpty(obd_channels)) {
            //obd_type 0:can
            if (obd_type != -1) {
                holder.mTvStitch.setVisibility(View.VISIBLE);
                String canLabel = mContext.getResources().getString(R.string.ecu_connect_can_label);
                String kLabel = mContext.getResources().getString(R.string.ecu_connect_k_label);
                holder.mTvStitch.setText((obd_type == 0 ? canLabel : kLabel) + ": " + obd_channels);
            } else {
                holder.mTvStitch.setVisibility(View.GONE);
            }
        } else {
            // Hidden explicitly in both other cases, because a recycled holder may still show a
            // previous row's line.
            holder.mTvStitch.setVisibility(View.GONE);
        }

        // The position is captured when the row is bound, and the record at that index is read
        // when the tap happens.
        holder.itemView.setOnClickListener(view -> {
            //点击跳转
            EcuConnectEvent.jumpEcuStandardConnection().post(mDatas.get(position));
        });
    }

    @Override
    public int getItemCount() {
        // Guards against a null list, which setData accepts.
        return mDatas != null ? mDatas.size() : 0;
    }

    public void setData(List<EcuConnectionInfoEntity> datas) {
        // A different list replaces the held one only after the old one is emptied in place, so
        // anyone else holding the old list sees it empty. Passing the same list keeps its
        // contents.
        if (mDatas != null && mDatas != datas) {
            mDatas.clear();
        }
        mDatas = datas;
        notifyDataSetChanged();
    }

    class EcuConnectionHolder extends RecyclerView.ViewHolder {
        private TextView mTvCarSeries, mTvCarModel, mTvAssemblyType, mTvUnitType, mTvTime, mTvProtocol, mTvStitch;

        public EcuConnectionHolder(View itemView) {
            super(itemView);
            mTvCarSeries = itemView.findViewById(R.id.tv_car_series);
            mTvCarModel = itemView.findViewById(R.id.tv_car_model);
            mTvAssemblyType = itemView.findViewById(R.id.tv_assembly_type);
            mTvUnitType = itemView.findViewById(R.id.tv_unit_type);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mTvProtocol = itemView.findViewById(R.id.tv_protocol);
            mTvStitch = itemView.findViewById(R.id.tv_stitch);

        }
    }
}
