package com.zendador.cloud.platform.strategy.core.widget.test;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.widget.test.adapters.ParameterMonitorTableItemListAdapter;

import java.util.List;

/**
 * The parameter table of a monitor: the template's name, a search box that highlights matching
 * parameters, and one row per parameter with its live value.
 */
public class ParameterMonitorTablePanel extends LinearLayout {

    private TextView templateNameTextView;
    private EditText searchEditText;
    private ParameterMonitorTableItemListAdapter adapter;

    public ParameterMonitorTablePanel(Context context) {
        super(context);
        init(context);
    }

    public ParameterMonitorTablePanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.misc_widget_parameter_monitor_table_panel, this);
        templateNameTextView = findViewById(R.id.misc_parameter_table_template_name);
        searchEditText = findViewById(R.id.misc_parameter_table_search);
        ListView listView = findViewById(R.id.misc_parameter_table_list);
        adapter = new ParameterMonitorTableItemListAdapter(context);
        listView.setAdapter(adapter);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                adapter.updateByKeyword(s.toString().trim());
            }
        });
    }

    public void setOnSelectedListener(ParameterMonitorTableItemListAdapter.OnSelectedListener listener) {
        adapter.setOnSelectedListener(listener);
    }

    /**
     * Shows or hides the search box; hiding it clears the search.
     */
    public void setSearchEnabled(boolean enabled) {
        searchEditText.setVisibility(enabled ? View.VISIBLE : View.GONE);
        if (!enabled) {
            searchEditText.setText("");
        }
    }

    /**
     * The template's name; an empty name hides the line.
     */
    public void showTestTemplateName(String name) {
        templateNameTextView.setText(name);
        templateNameTextView.setVisibility(name == null || name.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void showParameterItems(List<ParameterItemModel> items) {
        adapter.setList(items);
    }

    /**
     * The latest values of the monitored parameters.
     */
    public void setParameterMonitor(ParameterMonitorDataModel parameterMonitor) {
        adapter.setParameterMonitor(parameterMonitor);
    }
}
