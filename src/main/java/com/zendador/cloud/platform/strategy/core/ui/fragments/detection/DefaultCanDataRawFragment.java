/*
 * Shows raw CAN frames in a scrolling list, either replacing or appending rows on each event
 * depending on loop mode. onDisplayLazy subscribes to three bus events. displayCan sets the batch
 * when looped and appends it otherwise, pins the list to the bottom, and posts the running line
 * count. dataClear empties the list, and dataLooped sets mIsLooped. mTotalLineNumber tracks how
 * many rows the adapter holds and drives the reset rule in addRawData.
 */
package com.zendador.cloud.platform.strategy.core.ui.fragments.detection;

import android.os.Bundle;
import android.widget.ListView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMonitorInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.event.CanBusEvent;
import com.zendador.cloud.platform.strategy.core.kit.base.view.LazyFragment;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultCanDataRawListAdapter;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.rxbus.BusProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * CAN-RAW数据界面，原始报文数据显示
 */
@RequiresPresenter(DefaultPresenter.Default.class)
public class DefaultCanDataRawFragment extends LazyFragment {
    /**
     * Once the line count has gone past this value, the next appended batch replaces the whole
     * list instead of growing it.
     */
    public static final int MAX_LINE_NUMBER = 1000;

    protected ListView mListView;
    protected DefaultCanDataRawListAdapter mListAdapter;

    /**
     * When true, each incoming batch replaces the list instead of being appended to it.
     */
    protected boolean mIsLooped = false;
    protected int mTotalLineNumber = 0;

    @Override
    protected int onBindLayoutId() {
        return  R.layout.fragment_default_can_data_raw;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        mListView = getCreatedView().findViewById(R.id.can_data_listView);
        mListAdapter = new DefaultCanDataRawListAdapter(getActivity());
        mListView.setAdapter(mListAdapter);
    }

    @Override
    protected void onDisplayLazy() {
        CanBusEvent.displayCan()
                .register(this, data -> {
                            if (mIsLooped) {
                                setRawData(data);
                            } else {
                                addRawData(data);
                            }
                            scrollToBottom();
                    CanBusEvent.dataTotalNumber().post(mTotalLineNumber);
                        });
        CanBusEvent.dataClear()
                .register(this, clear -> setRawData(new ArrayList<>()));
        CanBusEvent.dataLooped()
                .register(this, loop -> mIsLooped = loop);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    public void setRawData(List<CanMonitorInfoEntity> source) {
        // Replacing the list also resets the count to the size of the new batch, for example 0
        // after a clear.
        mTotalLineNumber =source.size();
        mListAdapter.setList(source);
    }

    public void addRawData(List<CanMonitorInfoEntity> source) {
        int size = source.size();
        // An empty list is filled with set rather than add. For example, with 990 rows, a batch of
        // 20 is appended and the count becomes 1010. The next batch sees 1010 > 1000, so it
        // replaces the list and the count drops to that batch's size. A count of exactly 1000
        // still appends.
        if (mTotalLineNumber == 0 || mTotalLineNumber > MAX_LINE_NUMBER) {
            setRawData(source);
        } else {
            mTotalLineNumber += size;
            mListAdapter.addAll(source);
        }
    }

    public void scrollToBottom() {
        try {
            // Always-scroll transcript mode makes the list jump to the newest row whenever its
            // data changes. Any exception is printed and not rethrown.
            mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
