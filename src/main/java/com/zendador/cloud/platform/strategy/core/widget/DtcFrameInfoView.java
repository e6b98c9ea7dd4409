/*
 * Shows a titled list of diagnostic trouble code records, either freeze-frame entries or
 * working-environment entries, inside an inflated layout. Both setters write into the same title
 * view and the same list view held by the ViewHolder, so whichever runs last decides what is
 * shown. A null list hides the whole widget. An empty list shows an empty-state title with the
 * list hidden, and a non-empty list gets a fresh adapter and its count in the title.
 * setFreezeFrameTitle can pin a custom title that later freeze-frame updates leave alone.
 */
package com.zendador.cloud.platform.strategy.core.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.FreezeFrameInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.XsetInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.widget.StaticListView;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultFreezeFrameInfoListAdapter;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultXsetInfoListAdapter;

import java.util.List;

public class DtcFrameInfoView extends LinearLayout {

    private ViewHolder mViewHolder;
    /**
     * Assigned after initView in both constructors; initView uses its parameter instead, and the
     * setters read this field for string resources.
     */
    private Context context;

    public DtcFrameInfoView(Context context) {
        super(context);
        initView(context);
        this.context = context;
    }

    public DtcFrameInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context,attrs);

        initView(context);
        this.context = context;
    }

    private void initView(Context context){
        // Attaching to this layout lets ViewHolder find the title and the list by id on the widget
        // itself.
        LayoutInflater.from(context).inflate(R.layout.widget_dtc_frame_info,this,true);
        mViewHolder = new ViewHolder(this);
    }

    //冻结帧
    public void setFreezeFrameInfos(List<FreezeFrameInfoEntity> list){
        // A null list hides the whole view, and a later non-null list shows it again.
        if(list==null){
            this.setVisibility(GONE);
            return;
        }
        this.setVisibility(VISIBLE);

        if(Check.isEmpty(list)){
            // A custom title pinned by setFreezeFrameTitle survives both the empty case and the
            // filled case.
            if(!mViewHolder.hasFrameFormTitle){
                mViewHolder.frameFormTitle.setText(context.getResources().getString(R.string.dtc_info_frame_form_title_empty));
            }
            mViewHolder.frameFormList.setVisibility(GONE);
        }else{
            if(!mViewHolder.hasFrameFormTitle){
                // The count is the list size, so three entries fill the template's placeholder
                // with 3.
                mViewHolder.frameFormTitle.setText(String.format(context.getResources().getString(R.string.dtc_info_frame_form_title), list.size()));
            }
            mViewHolder.frameFormList.setVisibility(VISIBLE);
            DefaultFreezeFrameInfoListAdapter adapter = new DefaultFreezeFrameInfoListAdapter(getContext());
            adapter.setList(list);
            mViewHolder.frameFormList.setAdapter(adapter);
        }
    }
    /**
     * An empty or null title drops the custom title and rebuilds the default one from the list
     * view's current item count, using 0 if reading the count throws. Any other title is shown as
     * given and pinned for later calls.
     */
    public void setFreezeFrameTitle(String title){
        if(TextUtils.isEmpty(title)){
            mViewHolder.hasFrameFormTitle=false;
            int num = 0;
            try {
                num = mViewHolder.frameFormList.getCount();
            }catch (Exception e){
                e.printStackTrace();
            }
            mViewHolder.frameFormTitle.setText(String.format(context.getResources().getString(R.string.dtc_info_frame_form_title), num));
        }else{
            mViewHolder.hasFrameFormTitle=true;
            mViewHolder.frameFormTitle.setText(title);
        }
    }
    //工作环境
    public void setXsetInfos(List<XsetInfoEntity> list){
        // Unlike the freeze-frame setter, this always overwrites the title, including a custom one
        // from setFreezeFrameTitle.
        if(list==null){
            this.setVisibility(GONE);
            return;
        }
        this.setVisibility(VISIBLE);

        if(Check.isEmpty(list)){
            mViewHolder.frameFormTitle.setText(context.getResources().getString(R.string.dtc_info_environment_form_title_empty));
            mViewHolder.frameFormList.setVisibility(GONE);
        }else{
            mViewHolder.frameFormTitle.setText(String.format(context.getResources().getString(R.string.dtc_info_environment_form_title), list.size()));
            mViewHolder.frameFormList.setVisibility(VISIBLE);
            DefaultXsetInfoListAdapter adapter = new DefaultXsetInfoListAdapter(getContext());
            adapter.setList(list);
            mViewHolder.frameFormList.setAdapter(adapter);
        }
    }

    private class ViewHolder{

        /**
         * True while a custom freeze-frame title is pinned.
         */
        private boolean hasFrameFormTitle = false;
        private TextView frameFormTitle;
        private StaticListView frameFormList;

        public ViewHolder(View view){

            frameFormTitle = (TextView) view.findViewById(R.id.frame_form_title);
            frameFormList = (StaticListView) view.findViewById(R.id.frame_form_list);
        }
    }
}
