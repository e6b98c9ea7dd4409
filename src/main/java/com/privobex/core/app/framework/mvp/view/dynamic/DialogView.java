/*
 * Dialog body with a heading, a countdown line and a vertical list backed by the adapter passed
 * in. Setters change the two texts, and the disable methods hide parts without removing them.
 */
package com.privobex.core.app.framework.mvp.view.dynamic;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privobex.core.R;

public class DialogView extends LinearLayout {

    private Context mContext;
    private TextView head;
    private TextView countdown;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter mAdapter;

    /**
     * The adapter is stored before init runs, because init attaches it and reads its item count. A
     * null adapter would fail there.
     */
    public DialogView(Context context, RecyclerView.Adapter adapter) {
        super(context);
        mContext = context;
        mAdapter = adapter;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.dialog_view, this);
        head = (TextView) findViewById(R.id.dialog_head);
        countdown = (TextView) findViewById(R.id.dialog_countdown);
        recyclerView = (RecyclerView) findViewById(R.id.dialog_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The count is read once, at construction. For example, 16 items fix the list at 800
        // pixels high, while 15 keep the layout's own height; items added later never trigger this
        // check.
        if(recyclerView.getAdapter().getItemCount() > 15) {
            recyclerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 800));
        }
    }

    public void setHeadText(String str) {
        head.setText(str);
    }

    public void setCountdownText(String str) {
        countdown.setText(str);
    }

    /**
     * INVISIBLE keeps the list's space in the layout, so hiding it does not resize the dialog. The
     * same applies to the heading and countdown below.
     */
    public void disableRecyclerView() {
        recyclerView.setVisibility(View.INVISIBLE);
    }

    public void disableHeadText() {
        head.setVisibility(View.INVISIBLE);
    }

    public void disableCountDownText() {
        countdown.setVisibility(View.INVISIBLE);
    }
}
