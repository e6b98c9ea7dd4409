/*
 * Lets the user pick one EOL file from a vertical list and returns it to the hosting activity.
 * onDisplay shows progress and asks the presenter to query. The presenter answers through
 * onShowItems, which dismisses progress and fills the adapter. Tapping an entry puts the entity
 * into an Intent extra keyed by the EolFileEntity simple class name, sets RESULT_OK on the
 * activity and goes back. The adapter is created lazily, so whichever of the layout setup or the
 * item delivery needs it first creates it.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEolFilePickerFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultEolFilePickerPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultEolFileListAdapter;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.List;

@RequiresPresenter(DefaultEolFilePickerPresenterImpl.class)
public class DefaultEolFilePickerFragment
        extends BaseTitleBarFragment<DefaultEolFilePickerPresenterImpl>
        implements IDefaultEolFilePickerFunction.View {

    /**
     * Found in the content layout in onContentLayoutCreated; null before that.
     */
    protected RecyclerView mRecyclerView;
    /**
     * Created by getAdapter on first use; always read through getAdapter.
     */
    protected DefaultEolFileListAdapter mAdapter;

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_eol_file_picker;
    }

    @Override
    protected void onContentLayoutCreated(View convertView) {
        mRecyclerView = (RecyclerView) convertView.findViewById(R.id.recycler_view);

        // The layout manager and the divider are set before the adapter is attached.
        setupRecyclerView$LayoutManager();
        setupRecyclerView$ItemDecoration();

        mRecyclerView.setAdapter(getAdapter());
    }

    protected void setupRecyclerView$LayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(gainActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Tells RecyclerView that changes in adapter content do not change its own size.
        mRecyclerView.setHasFixedSize(true);
    }

    protected void setupRecyclerView$ItemDecoration() {
        DividerItemDecoration itemDecoration = new DividerItemDecoration(
                gainActivity(),
                DividerItemDecoration.VERTICAL);

        mRecyclerView.addItemDecoration(itemDecoration);
    }

    protected RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    protected DefaultEolFileListAdapter getAdapter() {
        if(mAdapter == null) {
            // The click callback gets the tapped entity and ends the picker with it as the result.
            mAdapter = new DefaultEolFileListAdapter(entity -> {
                Intent data = new Intent();
                // The key is the simple class name "EolFileEntity", so the receiver must read the
                // extra with that same key.
                data.putExtra(EolFileEntity.class.getSimpleName(), entity);
                // The result is set before leaving the screen, so it is already in place when the
                // screen goes back.
                gainActivity().setResult(Activity.RESULT_OK, data);
                onBackPressed();
            });
        }

        return mAdapter;
    }

    @Override
    protected void onDisplay() {
        // The progress shown here is dismissed only in onShowItems.
        getUiHelper().showProgress();

        getPresenter().queryItems();
    }

    @Override
    public void onShowItems(List<EolFileEntity> list) {
        getUiHelper().dismissProgress();

        // The delivered list goes to the adapter through set.
        getAdapter().set(list);
    }
}
