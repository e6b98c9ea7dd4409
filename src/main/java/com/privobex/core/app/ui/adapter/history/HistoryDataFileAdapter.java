/*
 * Feeds a ListView with file paths, one row each, showing only the file name. Tapping a row opens
 * the file through FileUtil.openFileWith, and tapping the share icon hands it to
 * FileUtil.shareFileWith. setData keeps the caller's list by reference and refreshes. getView
 * reuses recycled rows through a holder stored as the view tag.
 */
package com.privobex.core.app.ui.adapter.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privobex.core.R;
import com.privobex.core.app.utils.FileUtil;

import java.io.File;
import java.util.List;

public class HistoryDataFileAdapter extends BaseAdapter {

    private Context mcontext;
    /**
     * This stays null until setData is called, and getCount reports 0 while it is.
     */
    private List<String> itempath;
    private LayoutInflater inflater;

    public HistoryDataFileAdapter(Context context) {
        this.mcontext = context;
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<String> data) {
        itempath = data;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        if (itempath == null) {
            return 0;
        }
        return itempath.size();
    }

    @Override
    public String getItem(int position) {
        if (itempath == null) {
            return "";
        }
        return itempath.get(position);
    }



    @Override
    public long getItemId(int position) {
        return position;
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when none is recycled. Otherwise the holder saved in the tag
        // avoids repeating findViewById.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_history_data_file, parent, false);
            holder = new ViewHolder();
            holder.iconShare = convertView.findViewById(R.id.iv_item_share);
            holder.itemName = convertView
                    .findViewById(R.id.document_item_names);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        File file = new File(getItem(position));
        // Only the last path segment is shown.
        holder.itemName.setText(file.getName());
        // Listeners are set on every bind so a recycled row never keeps the previous file's
        // handlers. The path is read again through getItem when the click happens.
        holder.iconShare.setOnClickListener(v -> FileUtil.shareFileWith(mcontext, new File(HistoryDataFileAdapter.this.getItem(position)), mcontext.getResources().getString(R.string.param_share_with)));
        // "csv" is passed to FileUtil.openFileWith as its third argument.
        convertView.setOnClickListener(v -> FileUtil.openFileWith(mcontext, new File(HistoryDataFileAdapter.this.getItem(position)), "csv"));

        return convertView;
    }

    class ViewHolder {
        TextView itemName;
        RelativeLayout iconShare;
    }


}
