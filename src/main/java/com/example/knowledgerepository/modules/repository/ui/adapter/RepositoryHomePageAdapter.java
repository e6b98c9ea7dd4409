/*
 * Fills the repository home list, where each KnowledgeEntity row shows its title, its assembly
 * type and ECU model behind localized prefixes, and its comma-separated Spn and DtType values as
 * label chips. A tap goes from the view holder's click handler to the listener made in
 * onCreateViewHolder. That listener records the entity as current on the shared
 * RepositoryDataModel of the "repositoryController" controller, then opens the PDF or detail route
 * depending on the stored file name. The rows shown are whatever list setList last handed in.
 */
package com.example.knowledgerepository.modules.repository.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvania.router.Router;
import com.example.knowledgerepository.R;
import com.example.knowledgerepository.modules.repository.api.domain.konwledge.KnowledgeEntity;
import com.example.knowledgerepository.modules.repository.controller.RmiRepositoryController;
import com.example.knowledgerepository.modules.repository.model.RepositoryDataModel;
import com.example.knowledgerepository.modules.repository.widget.LineBreakLayout;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RepositoryHomePageAdapter extends RecyclerView.Adapter<RepositoryHomePageAdapter.RepositoryViewHolderRV> {

    /**
     * Passes a row click from the view holder back to the adapter, which owns the list needed to
     * turn the position into an entity.
     */
    interface OnRVItemClickListener{
        void onclick(int postion);
    }

    /**
     * Prefixes read once from string resources in the constructor; onBindViewHolder puts the model
     * and assembly prefixes in front of the raw values.
     */
    private final String repository_series;
    private final String repository_model;
    private final String repository_assembly;

    /**
     * Starts empty so getItemCount is 0 before setList; setList stores the given list itself, not
     * a copy.
     */
    List<KnowledgeEntity> list = new ArrayList<>();

    public RepositoryHomePageAdapter(Context cxt){
        repository_series = cxt.getResources().getString(R.string.sih_repository_series);
        repository_model = cxt.getResources().getString(R.string.sih_repository_model);
        repository_assembly = cxt.getResources().getString(R.string.sih_repository_assembly);
    }

    public void setList(List<KnowledgeEntity> list){
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RepositoryViewHolderRV onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_repository_home_page_rv_sih,parent,false);
        // One listener is made per created holder, and it reads list at click time, so it sees the
        // list set by the most recent setList.
        return new RepositoryViewHolderRV(view, new OnRVItemClickListener() {
            @Override
            public void onclick(int postion) {
                KnowledgeEntity knowledgeEntity = list.get(postion);
                RmiRepositoryController controller = (RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController");
                // The entity is stored on the shared model before any route is started, even when
                // the file name turns out empty and only a toast is shown.
                RepositoryDataModel model = controller.getDataModel().execute();
                model.setCurrentknowledgeEntity(knowledgeEntity);
                knowledgeEntity.getTranImg();
                String filePath = knowledgeEntity.getSysFileName();
                // A null or empty file name opens no page; the user only sees the file-not-exist
                // toast.
                if(TextUtils.isEmpty(filePath)){
                    UiHelper uiHelper = new UiHelper(view.getContext());
                    uiHelper.showToast(R.string.sih_repository_file_un_exsit);
                    return;
                }
                // The suffix test ignores case: "a.pdf" and "a.PDF" open the PDF page, while every
                // other name opens the detail page.
                if(filePath.toLowerCase(Locale.ROOT).endsWith("pdf")){
                    Router.startActivity(view.getContext(),"sihrepository$pdf");
                } else {
                    Router.startActivity(view.getContext(),"sihrepository$item_detail");
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull RepositoryViewHolderRV holder, int position) {
        KnowledgeEntity knowledgeEntity = list.get(position);
        // Holders are recycled, so chips from the previously bound row are cleared first or labels
        // would pile up; a row with empty Spn or DtType leaves that layout empty.
        holder.repository_hp_item_dt_phenomenon_sih.removeAllViews();
        holder.repository_hp_item_dt_code_sih.removeAllViews();
        String dtCode = knowledgeEntity.getSpn();
        String phenomenon = knowledgeEntity.getDtType();
        if(!TextUtils.isEmpty(dtCode)){
            // Example: Spn "P0100,P0200" gives two chips, "P0100" and "P0200"; String.split drops
            // trailing empty strings, so "P0100," gives one chip, while spaces around commas are
            // kept.
            String[] codes = dtCode.split(",");
            ArrayList<String> list = new ArrayList<>();
            for(String code : codes){
                list.add(code);
            }
            holder.repository_hp_item_dt_code_sih.setLables(list,false);
        }

        if(!TextUtils.isEmpty(phenomenon)){
            String[] codes = phenomenon.split(",");
            ArrayList<String> list = new ArrayList<>();
            for(String code : codes){
                list.add(code);
            }
            holder.repository_hp_item_dt_phenomenon_sih.setLables(list,false);
        }

        String assembly = knowledgeEntity.getAssemblyType();
        String model = knowledgeEntity.getEcuModel();
        String title = knowledgeEntity.getTitle();
        holder.repository_hp_item_title.setText(title);
        holder.repository_hp_item_asswmbly.setText(repository_assembly + assembly);
        holder.repository_hp_item_model.setText(repository_model + model);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class RepositoryViewHolderRV extends RecyclerView.ViewHolder{

        LineBreakLayout repository_hp_item_dt_code_sih;
        LineBreakLayout repository_hp_item_dt_phenomenon_sih;
        TextView repository_hp_item_title;
        TextView repository_hp_item_asswmbly;
        TextView repository_hp_item_model;
        View repository_adapter_root_layout;

        /**
         * Looks up the row views once per holder; the click handler sits on the root layout, so a
         * tap anywhere on the row counts.
         */
        public RepositoryViewHolderRV(View itemView, OnRVItemClickListener listener) {
            super(itemView);
            repository_adapter_root_layout = itemView.findViewById(R.id.repository_adapter_root_layout_sih);
            repository_hp_item_dt_code_sih = itemView.findViewById(R.id.repository_hp_item_dt_code_sih);
            repository_hp_item_dt_phenomenon_sih = itemView.findViewById(R.id.repository_hp_item_dt_phenomenon_sih);
            repository_hp_item_title = itemView.findViewById(R.id.repository_hp_item_title_sih);
            repository_hp_item_model= itemView.findViewById(R.id.repository_hp_item_model_sih);
            repository_hp_item_asswmbly = itemView.findViewById(R.id.repository_hp_item_asswmbly_sih);
            repository_adapter_root_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getLayoutPosition gives the row's position in the current layout, which the
                    // listener uses as an index into list.
                    listener.onclick(getLayoutPosition());
                }
            });
        }
    }
}
