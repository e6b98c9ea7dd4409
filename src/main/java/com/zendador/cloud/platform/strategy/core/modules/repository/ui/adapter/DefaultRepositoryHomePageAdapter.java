/*
 * Binds knowledge entries to the rows of a recycler list. Each row shows the entry's fault codes
 * and phenomena as label groups, plus its title, creation time, author and a series and model
 * line. The constructor picks the label prefixes once from the stored client function mode.
 * onBindViewHolder checks the same mode to choose ECU or vehicle fields, so prefixes and values
 * stay matched. A tap on a row stores that entry on the shared repository data model and then
 * routes to the item detail page.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvania.router.Router;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryController;
import com.zendador.cloud.platform.strategy.core.modules.repository.widget.LineBreakLayout;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.ArrayList;
import java.util.List;

public class DefaultRepositoryHomePageAdapter extends RecyclerView.Adapter<DefaultRepositoryHomePageAdapter.RepositoryViewHolderRV> {
    /**
     * Starts empty, so getItemCount returns 0 before setList is called. setList swaps in the
     * caller's list by reference.
     */
    List<KnowledgeEntity> list=new ArrayList<>();
    /**
     * Read once in the constructor. If reading it throws, it stays null, and every row takes the
     * vehicle branch in onBindViewHolder because equals on Assembly returns false.
     */
    ClientFunctionMode clientFunctionMode;
    private String repository_series;
    private String repository_model;
    private String repository_vehicle_config;
    private String repository_ctime;
    private String repository_creater;

    /**
     * The creation-time and creator prefixes are loaded before the try, so they are set even when
     * reading the mode fails. The series, model and config prefixes are only set inside it.
     */
    public DefaultRepositoryHomePageAdapter(Context context){
       repository_ctime=context.getResources().getString(R.string.repository_ctime);
       repository_creater=context.getResources().getString(R.string.repository_createrr);
        try {
            clientFunctionMode = PreferenceSettings.getInstance().obtainEnumInfo(ClientFunctionMode.class);
            // Assembly mode labels rows by ECU series and model and uses an empty config prefix.
            // Any other mode uses the vehicle series, model and config prefixes.
            if (ClientFunctionMode.Assembly.equals(clientFunctionMode)){
                repository_series=context.getResources().getString(R.string.repository_ecu_series);
                repository_model=context.getResources().getString(R.string.repository_ecu_model);
                repository_vehicle_config="";
            }else {
                repository_series=context.getResources().getString(R.string.repository_vehicle_series);
                repository_model=context.getResources().getString(R.string.repository_vehicle_model);
                repository_vehicle_config=context.getResources().getString(R.string.repository_vehicle_config);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The list must be non-null, since getItemCount calls size on it. notifyDataSetChanged makes
     * every visible row rebind from the new list.
     */
    public void setList(List<KnowledgeEntity> list){
        this.list=list;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RepositoryViewHolderRV onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_repository_home_page_rv, parent, false);
        // One listener is made per holder, but it reads the adapter's list field when clicked, so
        // it follows later setList calls.
        return new RepositoryViewHolderRV(view, new OnRVItemClickListener() {
            @Override
            public void onclick(int pos) {
                // pos comes from getLayoutPosition in the holder, and it indexes the list as it is
                // at click time.
                KnowledgeEntity knowledgeEntity = list.get(pos);
                ((RmiRepositoryController)ControllerSupportWrapper.getController("repositoryController"))
                        .getDataModel().execute().setCurrentknowledgeEntity(knowledgeEntity);
                // The entry is stored on the data model before the route starts, so it is already
                // in place when the detail page is opened.
                Router.startActivity(view.getContext(),"repository$item_detail");
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull RepositoryViewHolderRV holder, int position) {
        KnowledgeEntity knowledgeEntity = list.get(position);
        // Holders are reused across rows, so labels left by the previous binding are removed
        // first. Without this, a row whose entry has no codes or phenomena would still show the
        // old ones.
        holder.repository_hp_item_dt_phenomenon.removeAllViews();
        holder.repository_hp_item_dt_code.removeAllViews();
        String dtcode = knowledgeEntity.getPcode();
        String dtPhenomenon = knowledgeEntity.getDtType();
        if (!TextUtils.isEmpty(dtcode)){
            // Comma-separated codes become one label each: "P0100,P0301" gives the labels P0100
            // and P0301. String.split drops trailing empty parts, so "P0100," gives one label, but
            // a leading comma yields an empty first label.
            String[] dtcodes = dtcode.split(",");
            ArrayList<String> codes = new ArrayList<>();
            for (String s : dtcodes) {
                codes.add(s);
            }
            holder.repository_hp_item_dt_code.setLables(codes,false);
        }

        // Phenomena follow the same split-and-label rule as the codes; a null or empty value
        // leaves the group empty.
        if (!TextUtils.isEmpty(dtPhenomenon)){
            String[] dtPhenomenons = dtPhenomenon.split(",");
            ArrayList<String> Phenomenons = new ArrayList<>();
            for (String s : dtPhenomenons) {
                Phenomenons.add(s);
            }
            holder.repository_hp_item_dt_phenomenon.setLables(Phenomenons,false);
        }

        String title = knowledgeEntity.getTitle();
        holder.repository_hp_item_title.setText(title);
        holder.repository_hp_item_ctime.setText(repository_ctime+knowledgeEntity.getCtime());
        String author = knowledgeEntity.getAuthor();
        // A null or empty author is shown as just the creator prefix.
        if (TextUtils.isEmpty(author)) author="";
        holder.repository_hp_item_creater.setText(repository_creater+""+author);
        // This checks the same mode as the constructor, so each prefix is paired with the matching
        // ECU or vehicle field.
        if (ClientFunctionMode.Assembly.equals(clientFunctionMode)){
            holder.repository_hp_item_head_series.setText(repository_series+knowledgeEntity.getEcuSeries());
            holder.repository_hp_item_head_model.setText(repository_model+knowledgeEntity.getEcuModel());
        }else {
            holder.repository_hp_item_head_series.setText(repository_series+knowledgeEntity.getVehicleSeries());
            holder.repository_hp_item_head_model.setText(repository_model+knowledgeEntity.getVehicleModel());
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Each row view is looked up once per holder, so binding does not search the view tree again.
     * The click listener sits on the root layout, so a tap anywhere in the row goes through it.
     */
    class RepositoryViewHolderRV extends RecyclerView.ViewHolder {
        LineBreakLayout repository_hp_item_dt_code;
        LineBreakLayout repository_hp_item_dt_phenomenon;
        TextView repository_hp_item_title;
        TextView repository_hp_item_ctime;
        TextView repository_hp_item_creater;
        TextView repository_hp_item_config;
        TextView repository_hp_item_head_series;
        TextView repository_hp_item_head_model;
        View repository_adapter_root_layout;

        public RepositoryViewHolderRV(View itemView,OnRVItemClickListener onRVItemClickListener) {
            super(itemView);
            repository_adapter_root_layout = itemView.findViewById(R.id.repository_adapter_root_layout);
            repository_hp_item_dt_code = itemView.findViewById(R.id.repository_hp_item_dt_code);
            repository_hp_item_dt_phenomenon = itemView.findViewById(R.id.repository_hp_item_dt_phenomenon);
            repository_hp_item_title=itemView.findViewById(R.id.repository_hp_item_title);
            repository_hp_item_ctime=itemView.findViewById(R.id.repository_hp_item_ctime);
            repository_hp_item_creater=itemView.findViewById(R.id.repository_hp_item_creater);
            repository_hp_item_config=itemView.findViewById(R.id.repository_hp_item_config);
            repository_hp_item_head_series=itemView.findViewById(R.id.repository_hp_item_head_series);
            repository_hp_item_head_model=itemView.findViewById(R.id.repository_hp_item_head_model);
            repository_adapter_root_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so it reflects where the row sits now
                    // rather than where it was when bound.
                    onRVItemClickListener.onclick(getLayoutPosition());
                }
            });

        }
    }

    /**
     * Carries the clicked row's position from the holder back to the adapter, which owns the list.
     */
    interface OnRVItemClickListener{
        void onclick(int pos);
    }
}
