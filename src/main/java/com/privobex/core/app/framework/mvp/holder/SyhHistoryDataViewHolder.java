/*
 * Drives a history-data screen built from a selector field and one RecyclerView. Tapping the
 * EditText opens a ListPopupWindow that lists a fixed string array, and setTitle writes the chosen
 * text back into the field. The setType methods pick one of three adapters plus a mode index for
 * the RecyclerView. Each one sets the container background, reattaches the adapter only when
 * another adapter is attached, and then passes in the new rows. HistoryMultiDataAdapter is created
 * in the constructor and reused with indexes 0, 1 and 2. The other two adapters are created lazily
 * on first use.
 */
package com.privobex.core.app.framework.mvp.holder;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.privobex.core.R;
import com.privobex.core.app.ui.adapter.history.HistoryBetweenAdapter;
import com.privobex.core.app.ui.adapter.history.HistoryLittleAdapter;
import com.privobex.core.app.ui.adapter.history.HistoryMultiDataAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SyhHistoryDataViewHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.fragment_history_data;
    private EditText etSelectData;
    public RecyclerView rcHistoryData;
    private LinearLayout llHistoryData;
    private HistoryMultiDataAdapter historyMultiDataAdapter;
    public PopupWindow morePop;
    private HistoryBetweenAdapter mHistoryBetweenAdapter;
    private HistoryLittleAdapter mHistoryLittleAdapter;
    public ListPopupWindow listPopupWindow;

    public SyhHistoryDataViewHolder(View rootView) {
        super(rootView);
        this.etSelectData = (EditText) rootView.findViewById(R.id.et_select_history_data);
        this.rcHistoryData = (RecyclerView) rootView.findViewById(R.id.rc_history_data);
        this.llHistoryData = (LinearLayout) rootView.findViewById(R.id.ll_history_data);
        // Gives the RecyclerView a vertical linear layout. Without a layout manager it lays out no
        // rows.
        rcHistoryData.setLayoutManager(new LinearLayoutManager($context()));
        //为rc设置初始化的Adapter
        historyMultiDataAdapter = new HistoryMultiDataAdapter($context());
        // Starts in mode 0, the same mode that setTypeTable1 selects.
        historyMultiDataAdapter.setCurrentIndex(0);
        rcHistoryData.setAdapter(historyMultiDataAdapter);
        // The field acts as a button, so a click opens the option popup.
        etSelectData.setOnClickListener((View v) -> showSelectPop());
        initPop();
    }

    /**
     * The null check makes repeated calls a no-op. Without it, each call would build another popup
     * and register another layout listener.
     */
    public void initPop() {
        if (listPopupWindow == null) {
            listPopupWindow = new ListPopupWindow($context());
            //设置宽度并监听调整
            etSelectData.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN) // API 16
                @Override
                public void onGlobalLayout() {
                    // Removing the listener first makes the width get set once, on the first
                    // layout pass.
                    etSelectData.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // The width is the field width minus 40dp. For example, with density 2 and a
                    // 600px field this gives 600 - 80 = 520px. Together with the 20dp horizontal
                    // offset below, this leaves a 20dp margin on each side under the field.
                    listPopupWindow.setWidth(etSelectData.getWidth() - (int) ($context().getResources().getDisplayMetrics().density * 40));
                }
            });
            //设置高度
            listPopupWindow.setHeight($context().getResources().getDisplayMetrics().heightPixels / 2);
            //设置背景
            listPopupWindow.setBackgroundDrawable($context().getResources().getDrawable(R.drawable.shape_background_history_select));
            //设置适配器
            listPopupWindow.setAdapter(new ArrayAdapter<>($context(), R.layout.item_history_lp, Arrays.asList($context().getResources().getStringArray(R.array.history_data))));
            //设置锚点
            listPopupWindow.setAnchorView(etSelectData);
            //设置偏移
            listPopupWindow.setHorizontalOffset((int) ($context().getResources().getDisplayMetrics().density * 20));
            //设置是否可获取焦点
            listPopupWindow.setModal(false);
        }
    }

    public void showSelectPop() {
        if (listPopupWindow != null) {
            listPopupWindow.show();
        }
    }

    /**
     * Fires the popup's item click for a position as if the user had tapped it. This class sets no
     * item click listener, so the effect depends on what callers attach to the public
     * listPopupWindow.
     */
    public void setPopViewClick(int position) {
        if (listPopupWindow != null) {
            listPopupWindow.performItemClick(position);
        }
    }

    public void setTitle(String title) {
        etSelectData.setText(title);
    }

    /**
     * Mode 0 of the shared multi-column adapter with the normal background. The mode is set before
     * setData so the new rows bind in that mode.
     */
    public void setTypeTable1(ArrayList<List<String>> historyData) {
        //设置背景为普通背景
        llHistoryData.setBackgroundResource(R.drawable.shape_background_history_data_between_normal);
        historyMultiDataAdapter.setCurrentIndex(0);
        if (historyMultiDataAdapter == null) {
            historyMultiDataAdapter = new HistoryMultiDataAdapter($context());
            rcHistoryData.setAdapter(historyMultiDataAdapter);
        } else {
            // Calling setAdapter again would make the RecyclerView drop its current views.
            // Switching back only happens when a card or between adapter is attached.
            if (rcHistoryData.getAdapter() != historyMultiDataAdapter) {
                rcHistoryData.setAdapter(historyMultiDataAdapter);
            }
        }
        historyMultiDataAdapter.setData(historyData);
    }

    /**
     * Same flow as setTypeTable1, but with mode 1.
     */
    public void setTypeTable2(ArrayList<List<String>> historyData) {
        //设置背景为普通背景
        llHistoryData.setBackgroundResource(R.drawable.shape_background_history_data_between_normal);
        historyMultiDataAdapter.setCurrentIndex(1);
        if (historyMultiDataAdapter == null) {
            historyMultiDataAdapter = new HistoryMultiDataAdapter($context());
            rcHistoryData.setAdapter(historyMultiDataAdapter);
            historyMultiDataAdapter.setData(historyData);
        } else {
            if (rcHistoryData.getAdapter() != historyMultiDataAdapter) {
                rcHistoryData.setAdapter(historyMultiDataAdapter);
            }
            historyMultiDataAdapter.setData(historyData);

        }
    }

    /**
     * Same flow as setTypeTable1, but with mode 2.
     */
    public void setTypeTableTwoItem(ArrayList<List<String>> historyData) {
        //设置背景为普通背景
        llHistoryData.setBackgroundResource(R.drawable.shape_background_history_data_between_normal);
        historyMultiDataAdapter.setCurrentIndex(2);
        if (historyMultiDataAdapter == null) {
            historyMultiDataAdapter = new HistoryMultiDataAdapter($context());
            rcHistoryData.setAdapter(historyMultiDataAdapter);
            historyMultiDataAdapter.setData(historyData);
        } else {
            if (rcHistoryData.getAdapter() != historyMultiDataAdapter) {
                rcHistoryData.setAdapter(historyMultiDataAdapter);
            }
            historyMultiDataAdapter.setData(historyData);
        }
    }

    /**
     * cardList reaches the adapter only when the adapter is first created. Later calls reattach
     * the existing adapter without passing it the new list.
     */
    public void setTypeCardList(ArrayList<List<String>> cardList) {
        //设置背景为普通背景
        llHistoryData.setBackgroundResource(R.drawable.shape_background_history_data_between_normal);
        if (mHistoryLittleAdapter == null) {
            mHistoryLittleAdapter = new HistoryLittleAdapter($context(), cardList);
        }
        rcHistoryData.setAdapter(mHistoryLittleAdapter);
    }

    /**
     * Uses the between-style adapter in mode 0 with the top background. On the first call the data
     * goes to the constructor. After that, the mode is set first and the data is pushed through
     * setData.
     */
    public void setTypeIndex0(ArrayList<List<String>> historyData) {
        //设置背景为上方样式
        llHistoryData.setBackgroundResource(R.drawable.shape_background_history_data_between_top);
        if (mHistoryBetweenAdapter == null) {
            mHistoryBetweenAdapter = new HistoryBetweenAdapter($context(), historyData);
            mHistoryBetweenAdapter.setCurrentIndex(0);
            rcHistoryData.setAdapter(mHistoryBetweenAdapter);
        } else {
            mHistoryBetweenAdapter.setCurrentIndex(0);
            if (rcHistoryData.getAdapter() != mHistoryBetweenAdapter) {
                rcHistoryData.setAdapter(mHistoryBetweenAdapter);
            }
            mHistoryBetweenAdapter.setData(historyData);
        }
    }

    /**
     * Same as setTypeIndex0, but with mode 1.
     */
    public void setTypeIndex1(ArrayList<List<String>> historyData) {
        //设置背景为上方样式
        llHistoryData.setBackgroundResource(R.drawable.shape_background_history_data_between_top);
        if (mHistoryBetweenAdapter == null) {
            mHistoryBetweenAdapter = new HistoryBetweenAdapter($context(), historyData);
            mHistoryBetweenAdapter.setCurrentIndex(1);
            rcHistoryData.setAdapter(mHistoryBetweenAdapter);
        } else {
            mHistoryBetweenAdapter.setCurrentIndex(1);
            if (rcHistoryData.getAdapter() != mHistoryBetweenAdapter) {
                rcHistoryData.setAdapter(mHistoryBetweenAdapter);
            }
            mHistoryBetweenAdapter.setData(historyData);
        }
    }


}
