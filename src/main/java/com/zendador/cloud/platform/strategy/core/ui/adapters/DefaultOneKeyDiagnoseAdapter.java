/*
 * Shows one row per distinct vehicle sid, each with an assembly name, an icon and the number of
 * DTC entries whose style matches that sid. setDtInfos rebuilds the parallel sids and dtcCounts
 * lists from the vehicle and DTC lists, then notifies the list. getView looks up the vehicle
 * entity for the row's sid to get its assembly style, name, and whether the count and the colored
 * or gray icon apply. Assembly names are cached per style across calls.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvania.update.utils.ResourceUtils;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.config.Domain;
import com.zendador.cloud.platform.strategy.core.config.StrategyConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class DefaultOneKeyDiagnoseAdapter  extends BaseAdapter {

    /**
     * The set keeps sids in first-seen order without duplicates. sids is its indexable copy,
     * and dtcCounts holds each count at the same index.
     */
    LinkedHashSet<Integer> set = new LinkedHashSet<>();
    List<Integer> sids = new ArrayList<>();
    List<Integer> dtcCounts = new ArrayList<>();
    /**
     * Holds the last non-null vehicle list given to setDtInfos; it starts empty, so lookups before
     * the first call find nothing.
     */
    List<VehicleInfoEntity> vehicleInfoEntities = new ArrayList<>();
    public DefaultOneKeyDiagnoseAdapter()
    {

    }

    /**
     * Rebuilds both lists on every call. A null vehicle list keeps the previous
     * vehicleInfoEntities but yields no rows, and a null DTC list gives counts of 0. For example,
     * sids [1,3,1] with DTC styles [1,1,3,2] give sids [1,3] and dtcCounts [2,1].
     */
    public void setDtInfos(List<DtcInfoEntity> DtcInfoEntities, List<VehicleInfoEntity> vehicleInfoEntities){
        // All three containers are cleared together so positions in sids and dtcCounts stay
        // aligned.
        sids.clear();
        dtcCounts.clear();
        set.clear();
        if (vehicleInfoEntities != null) {
            this.vehicleInfoEntities = vehicleInfoEntities;

            for (VehicleInfoEntity entity : vehicleInfoEntities)
            {
                set.add(entity.sid);
            }

            sids.addAll(set);
        }

        // Each sid takes a full pass over the DTC list, so the work grows with sids times DTC
        // entries; null DTC entries are skipped.
        for (int sid : sids)
        {
            int num = 0;
            if (DtcInfoEntities != null) {
                for (DtcInfoEntity dtcInfoEntity : DtcInfoEntities) {
                    if (dtcInfoEntity == null)
                        continue;
                    if (dtcInfoEntity.style == sid)
                        num++;
                }
            }
            dtcCounts.add(num);

        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The row count follows the distinct sids, not the size of the vehicle list.
        return sids.size();
    }

    /**
     * Returns the DTC count for a row; position must lie between 0 and getCount() - 1.
     */
    public int getCurrentDtcodeNum(int position){

        return dtcCounts.get(position);
    }

    @Override
    public Object getItem(int position) {
        return sids.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; the name, count text and count visibility below are
        // rewritten for the current position.
        if(convertView == null)
            convertView = View.inflate(parent.getContext(), R.layout.adapter_one_key_diagnose,null);

        ImageView iconImageview = (ImageView) convertView.findViewById(R.id.one_key_diagnose_icon_ecu_item);
        TextView  tv_name = (TextView) convertView.findViewById(R.id.one_key_diagnose_tv_name_item);
        // A sid with no matching vehicle gives style 0, which no icon case below handles.
        int ecu = getEcuStyle(sids.get(position));
        String name = getAssemblyName(convertView.getContext(),ecu);
        tv_name.setText(name);
        TextView  tv_num  = (TextView) convertView.findViewById(R.id.one_key_diagnose_tv_num_item);
        int num = dtcCounts.get(position);
        VehicleInfoEntity vehicleInfoEntity = getVehicleInfoEntity(sids.get(position));
        // The count shows only when the vehicle's dtcflag equals 2, and the same test chooses the
        // colored icon over the gray one below.
        if (vehicleInfoEntity.dtcflag != 2){
            tv_num.setVisibility(View.GONE);
        }else {
            tv_num.setVisibility(View.VISIBLE);
        }
        tv_num.setText(num + "");

        // Styles 1 to 5 each map to a gray and a colored icon; any other style leaves the icon
        // background as it was.
        switch (ecu){
            case 0x01://发动机


                if(vehicleInfoEntity.dtcflag != 2){
                    iconImageview.setBackgroundResource(R.drawable.icon_one_key_engine_gray);
                }else {
                    iconImageview.setBackgroundResource(R.drawable.icon_one_key_engine);

                }
                break;
            case 0x02://尾气

                if(vehicleInfoEntity.dtcflag != 2){
                    iconImageview.setBackgroundResource(R.drawable.icon_one_key_exhaust_gray);
                }else {
                    iconImageview.setBackgroundResource(R.drawable.icon_one_key_exhaustprocessor);

                }
                break;
            case 0x03://abs
                if(vehicleInfoEntity.dtcflag != 2){
                    iconImageview.setBackgroundResource(R.drawable.icon_one_key_abs_gray);
                }else {
                    iconImageview.setBackgroundResource(R.drawable.icon_one_key_abs);

                }
                break;
            case 0x04://行驶记录仪
                if(vehicleInfoEntity.dtcflag != 2){
                    iconImageview.setBackgroundResource(R.drawable.icon_one_key_recorder_gray);
                }else {
                    iconImageview.setBackgroundResource(R.drawable.icon_one_key_recorder);

                }
                break;
            case  0x05://车身电子系统
                if(vehicleInfoEntity.dtcflag != 2){
                    iconImageview.setBackgroundResource(R.drawable.icon_one_key_bcm_gray);
                }else {
                    iconImageview.setBackgroundResource(R.drawable.icon_one_key_bcm);

                }
                break;
            default :
                break;

        }
        return convertView;
    }


    /**
     * Returns the assemblyStyle of the first vehicle with this sid, or 0 if none matches.
     */
    public int getEcuStyle(int sid){
        VehicleInfoEntity entity = getVehicleInfoEntity(sid);
        return entity == null ? 0 : entity.assemblyStyle;
    }

    /**
     * Linear scan that returns the first match, so when sids repeat, later entries are never
     * returned.
     */
    private VehicleInfoEntity getVehicleInfoEntity(int sid){
        for(VehicleInfoEntity entity : vehicleInfoEntities){
            if(entity.sid.intValue() == sid){
                return entity;
            }
        }
        return null;
    }

    /**
     * Maps an assembly style to its resolved name; it is filled only when a config entry exists,
     * so a style without one is looked up again on each call and yields "".
     */
    private Map<Integer,String> assemblyNames = new HashMap<>();
    public String getAssemblyName(Context context, int ecuStyle) {

        String name = "";

        if(assemblyNames.containsKey(ecuStyle)){
            return assemblyNames.get(ecuStyle);
        }

        Domain.VehicleAssemblyConfigEntity configEntity = StrategyConfig.getInstance().vehicleAssemblyConfig( ecuStyle);
        if( configEntity != null ){
            try {
                // Treats the config description as a string resource name; if resolving or loading
                // it throws, the config value is used as the name instead.
                name = context.getResources().getString(ResourceUtils.getStringId(context, configEntity.getDescription()));
            }catch (Exception e){
                name = configEntity.getValue();
            }
            assemblyNames.put(ecuStyle,name);
        }

        return name;
    }

}
