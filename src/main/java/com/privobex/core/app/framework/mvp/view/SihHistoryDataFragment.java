/*
 * Shows stored history data as tables chosen by title. The presenter loads the data and pushes
 * rows back through the setType methods, which the view holder renders. Picking a title from the
 * holder's list popup, or receiving one in a remote message, sets the heading and switches the
 * presenter's adapter. A progress indicator is shown before each load and dismissed by
 * firstRowListener once a row of the recycler view attaches; selectFirst re-arms that listener.
 * The title bar's More action opens a menu to export all data or open the history file list.
 */
package com.privobex.core.app.framework.mvp.view;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.evvania.router.client.SihHistoryDataFileActivityHelper;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.core.R;
import com.privobex.core.app.framework.datamodel.SihHistoryDataModel;
import com.privobex.core.app.framework.mvp.function.ISihHistoryDataFunction;
import com.privobex.core.app.framework.mvp.holder.SyhHistoryDataViewHolder;
import com.privobex.core.app.framework.mvp.presenter.SihHistoryDataPresenterImpl;
import com.privobex.core.framework.controller.impl.ProductHistoryDataControllerHandler;
import com.privobex.core.framework.msg.listeners.OnReadHistoryDataListener;
import com.privobex.core.framework.msg.listeners.OnSelectHistoryDataListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@RequiresPresenter(SihHistoryDataPresenterImpl.class)
public class SihHistoryDataFragment extends BaseRemoteFragment<SihHistoryDataPresenterImpl, SihHistoryDataModel> implements ISihHistoryDataFunction.View {

    private SyhHistoryDataViewHolder viewHolder;
    /**
     * Kept in a field so selectFirst can remove and re-add the same instance; the listener removes
     * itself when a row first attaches.
     */
    private RecyclerView.OnChildAttachStateChangeListener firstRowListener;

    @Override
    public void onDisplayTechnicianLocal() {
        getUiHelper().showProgress();
        getPresenter().loadData();
    }

    /**
     * The technician side turns a remote read message into a normal local load. A select message
     * carries the title as plain text and goes through the same steps as choosing that title
     * locally.
     */
    @Override
    public void onDisplayTechnicianRemote() {
        OnReadHistoryDataListener onReadHistoryDataListener = new OnReadHistoryDataListener() {
            @Override
            protected void onReadHistoryData(SihHistoryDataModel dataModel) {
                onDisplayTechnicianLocal();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onReadHistoryDataListener);
        ProductHistoryDataControllerHandler.registerReadHistoryDataListener(onReadHistoryDataListener);
        OnSelectHistoryDataListener onSelectHistoryDataListener = new OnSelectHistoryDataListener() {
            @Override
            protected void onSelectHistoryData(String data) {
                viewHolder.setTitle(data);
                getPresenter().switchAdapter(data);
                getPresenter().selectTitle(data);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onSelectHistoryDataListener);
        ProductHistoryDataControllerHandler.registerSelectHistoryDataListener(onSelectHistoryDataListener);
    }

    @Override
    public void onDisplayExpertRemote() {
        getUiHelper().showProgress();
        getPresenter().loadData();
    }

    /**
     * In a meeting the expert does not load data itself: progress shows until a read message
     * arrives, and the received model then replaces the presenter's.
     */
    @Override
    public void onDisplayExpertMeeting() {
        getUiHelper().showProgress();
        OnReadHistoryDataListener onReadHistoryDataListener = new OnReadHistoryDataListener() {
            @Override
            protected void onReadHistoryData(SihHistoryDataModel dataModel) {
                getUiHelper().dismissProgress();
                if (!dataModel.isSuccessful()) //若读取失败则return
                    return;

                // A result with no entities keeps whatever is already shown. Otherwise the model
                // is set before initData, so the tables are built from the received data, and then
                // the first title is selected.
                if (!dataModel.getEntities().isEmpty()) {
                    getPresenter().setDataModel(dataModel);
                    getPresenter().initData();
                    selectFirst();
                    onUpdateDataModel(dataModel);
                }
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onReadHistoryDataListener);
        ProductHistoryDataControllerHandler.registerReadHistoryDataListener(onReadHistoryDataListener);
        OnSelectHistoryDataListener onSelectHistoryDataListener = new OnSelectHistoryDataListener() {
            @Override
            protected void onSelectHistoryData(String data) {
                // Here the select message is a JSON object; text that fails to parse leaves
                // jsonObject null, and an object without a title key is ignored in the same way.
                // Unlike the technician side, selectTitle is not called, so only the heading and
                // the adapter change.
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject != null && jsonObject.has("title")) {
                    viewHolder.setTitle(jsonObject.optString("title"));
                    getPresenter().switchAdapter(jsonObject.optString("title"));
                }
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onSelectHistoryDataListener);
        ProductHistoryDataControllerHandler.registerSelectHistoryDataListener(onSelectHistoryDataListener);
    }

    @Override
    public void onDisplayExpertPlayback() {

    }

    @Override
    protected int onBindContentLayoutId() {
        return SyhHistoryDataViewHolder.LAYOUT_ID;
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.history_data_title);
        // The More action drops the menu popup below the pressed button; the popup is created in
        // initPopWindow when the content layout is built.
        titleBar.addAction(new TitleBar.TextAction(getContext().getResources().getString(R.string.history_more)) {

            @Override
            public void performAction(View view) {
                if (viewHolder.morePop != null) {
                    viewHolder.morePop.showAsDropDown(view);
                }
            }

        });
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        viewHolder = new SyhHistoryDataViewHolder(contentView);
        initPopWindow();
        viewHolder.listPopupWindow.setOnItemClickListener(((parent, view, position, id) -> {
            // A chosen list entry closes the list and sets the heading to the presenter's title at
            // that position. An empty title is still shown, but no adapter switch or selection
            // follows.
            if (viewHolder.listPopupWindow != null)
                viewHolder.listPopupWindow.dismiss();
            String title = getPresenter().getHistoryDataTitle(position);
            viewHolder.setTitle(title);
            if (!TextUtils.isEmpty(title)) {
                getPresenter().switchAdapter(title);
                getPresenter().selectTitle(title);
            }
        }));
        // The listener is stored in the field while being registered, so selectFirst can later
        // remove and re-add this exact instance.
        viewHolder.rcHistoryData.addOnChildAttachStateChangeListener(firstRowListener = new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // 首个条目显示后关闭进度框
                viewHolder.rcHistoryData.removeOnChildAttachStateChangeListener(this);
                getUiHelper().dismissProgress();
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }
        });
    }

    @Override
    public void setTypeTable1(ArrayList<List<String>> lists) {
        viewHolder.setTypeTable1(lists);
    }

    @Override
    public void setTypeTable2(ArrayList<List<String>> lists) {
        viewHolder.setTypeTable2(lists);
    }

    @Override
    public void setTypeTableTwoItem(ArrayList<List<String>> lists) {
        viewHolder.setTypeTableTwoItem(lists);
    }

    @Override
    public void setTypeCardList(ArrayList<List<String>> lists) {
        viewHolder.setTypeCardList(lists);
    }

    @Override
    public void setTypeLoadIndex0(ArrayList<List<String>> lists) {
        viewHolder.setTypeIndex0(lists);
    }

    @Override
    public void setTypeLoadIndex1(ArrayList<List<String>> lists) {
        viewHolder.setTypeIndex1(lists);
    }

    @Override
    public void selectFirst() {
        // Each load shows the progress again before its first selection, so the listener that
        // dismisses it at the first row is attached again (once) for the rows this selection shows.
        viewHolder.rcHistoryData.removeOnChildAttachStateChangeListener(firstRowListener);
        viewHolder.rcHistoryData.addOnChildAttachStateChangeListener(firstRowListener);
        // Any exception while reading the first title or switching to it is caught and ignored,
        // and the remaining steps of the selection are skipped.
        try {
            String title = getPresenter().getHistoryDataTitle(0);
            viewHolder.setTitle(title);
            getPresenter().switchAdapter(title);
        } catch (Exception e) {

        }
    }

    private void initPopWindow() {
        RelativeLayout moreMenuLayout = (RelativeLayout) ViewGroup.inflate(getContext(), R.layout.history_data_more, null);
        // Each menu entry dismisses the menu before acting: one asks the presenter to export all
        // data, the other opens the history data file screen.
        moreMenuLayout.findViewById(R.id.tv_output_all_data).setOnClickListener(view -> {
            viewHolder.morePop.dismiss();
            getPresenter().outPutData();
        });
        moreMenuLayout.findViewById(R.id.tv_look_history_data_list).setOnClickListener(view -> {
            viewHolder.morePop.dismiss();
            new SihHistoryDataFileActivityHelper().start(getContext());
        });
        viewHolder.morePop = new PopupWindow(moreMenuLayout, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        //设置布局获取焦点 pop即可响应touch事件
        viewHolder.morePop.setFocusable(true);
        // The popup gets a fully transparent background drawable, so only the inflated menu layout
        // is visible.
        viewHolder.morePop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        //点击空白处消失
        viewHolder.morePop.setOutsideTouchable(true);
        // Taps on the menu layout that no entry consumes also close the menu.
        moreMenuLayout.setOnClickListener(view -> viewHolder.morePop.dismiss());
    }
}
