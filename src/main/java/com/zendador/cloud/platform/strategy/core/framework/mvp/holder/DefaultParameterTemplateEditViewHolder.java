package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultParameterEditAdapter;

/**
 * Parameter template editor: the parameters of the template being edited, each with a parameter
 * and a curve switch. The adapter reads the edited template when it is built and saves it back.
 */
public class DefaultParameterTemplateEditViewHolder extends ViewHolder {

    public static final int LAYOUT_ID = R.layout.fragment_default_parameter_template_edit;

    public final RecyclerView parameterRecyclerView;
    public final DefaultParameterEditAdapter adapter;

    public DefaultParameterTemplateEditViewHolder(View itemView) {
        super(itemView);
        parameterRecyclerView = (RecyclerView) itemView.findViewById(R.id.parameter_recycler_view);
        parameterRecyclerView.setLayoutManager(new LinearLayoutManager($context()));
        adapter = new DefaultParameterEditAdapter();
        parameterRecyclerView.setAdapter(adapter);
    }
}
