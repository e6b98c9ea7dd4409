/*
 * Binds each IniInfoEntity to a row that shows its name and a read-only value. For style 2 the raw
 * value is shown first and may then be replaced by a readable label. That label is the text of a
 * matching content entry, or an off/on string for "0"/"1" when the entity has no content list.
 * setList swaps the whole list and redraws.
 */
package com.zendador.cloud.platform.syh.app.ui.adapter;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ContentEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.framework.mvp.holder.recyclerview.BaseHolder;
import com.zendador.cloud.platform.syh.app.ui.adapter.recyclerview.BaseAdapter;

import java.util.List;

public class IniInfoRewriteAdapter extends BaseAdapter<IniInfoEntity> {
    private Context context;

    public IniInfoRewriteAdapter(Context context, List<IniInfoEntity> mList) {
        super(R.layout.item_ini_info_rewrite, mList);
        this.context = context;
    }

    @Override
    protected void convert(BaseHolder holder, IniInfoEntity item) {
        holder.setText(R.id.tv_name, item.name);
        if(item.style == 2){
            // The raw value is written first so that it stays visible when no content entry or
            // on/off rule matches.
            holder.setText(R.id.et_value, item.value);
            if(item.content != null){
                for (ContentEntity contentEntity: item.content) {
                    if(contentEntity == null) continue;
                    if(contentEntity.value == null) continue;
                    if(contentEntity.content == null) continue;
                    // The loop does not stop at a match, so when several entries share the value,
                    // the last one's text is shown.
                    if(contentEntity.value.equals(item.value)){
                        holder.setText(R.id.et_value,contentEntity.content);
                    }
                }
            }else{
                if(item.value.equals("0")){
                    holder.setText(R.id.et_value, context.getResources().getString(R.string.ini_info_item_off));
                }else if(item.value.equals("1")){
                    holder.setText(R.id.et_value, context.getResources().getString(R.string.ini_info_item_on));
                }
            }
        }else{
            holder.setText(R.id.et_value, item.value);
        }

        // The value field is made inert on every bind so that rows only display values and cannot
        // be edited or tapped.
        holder.itemView.findViewById(R.id.et_value).setFocusable(false);
        holder.itemView.findViewById(R.id.et_value).setFocusableInTouchMode(false);
        holder.itemView.findViewById(R.id.et_value).setEnabled(false);
        holder.itemView.findViewById(R.id.et_value).setClickable(false);
        holder.itemView.findViewById(R.id.et_value).setOnClickListener(null);
    }

    public void setList(List<IniInfoEntity> list) {
        this.mList = list;
        notifyDataSetChanged();
    }
}
