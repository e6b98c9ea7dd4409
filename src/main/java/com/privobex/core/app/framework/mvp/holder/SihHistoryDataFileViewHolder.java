/*
 * View holder that lists the CSV files found in one directory. setData scans the given path, keeps
 * entries whose path ends in ".csv", and hands their full paths to the list adapter.
 */
package com.privobex.core.app.framework.mvp.holder;

import android.view.View;
import android.widget.ListView;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.privobex.core.R;
import com.privobex.core.app.ui.adapter.history.HistoryDataFileAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SihHistoryDataFileViewHolder  extends ViewHolder {

    public static final int LAYOUT_ID = R.layout.fragment_history_data_file;

    private ListView history_data_list;
    private HistoryDataFileAdapter adapter;

    public SihHistoryDataFileViewHolder(View itemView) {
        super(itemView);

        history_data_list = (ListView) itemView.findViewById(R.id.history_data_list);

        adapter = new HistoryDataFileAdapter($context());
        history_data_list.setAdapter(adapter);
    }


    public void setData(String filePath){

        List<String> fileList = new ArrayList<>();
        File file = new File(filePath);
        // listFiles returns null when the path is not a directory or cannot be read; getCsvFile
        // turns that into an empty list, so the adapter is given no rows.
        File[] files = file.listFiles();
        List<File> csvFiles = getCsvFile(files);
        if (csvFiles != null){
            for (int i = 0; i < csvFiles.size(); i++){
                fileList.add(csvFiles.get(i).getPath());
            }
        }

        adapter.setData(fileList);

    }

    private List<File> getCsvFile(File[] files){
        List<File> fileList = new ArrayList<>();
        if (files != null && files.length > 0){
            for (int i = 0; i < files.length; i++){
                // The suffix check is case-sensitive, so "log.CSV" is left out; order follows what
                // listFiles returned.
                if (files[i].getPath().endsWith(".csv")){
                    fileList.add(files[i]);
                }
            }
        }

        return fileList;
    }


}
