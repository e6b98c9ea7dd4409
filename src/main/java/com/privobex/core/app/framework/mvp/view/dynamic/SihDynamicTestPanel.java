/*
 * Shows server-driven notifications for a dynamic test and picks the dialog style from the model's
 * status code: two-button and one-button tips, countdown dialogs with a condition list, countdown
 * result dialogs that also build a row of key indicators, and a text-input dialog. User choices go
 * back through setNotificationCallback, with 2 for confirm and 1 for cancel, plus any entered
 * text. The calls share the open dialogPlus or fakeDialog, the countdown subscriptions in
 * mCompositeDisposable, and keyViewList, which mirrors the views in container. A dismiss event, a
 * countdown reaching its end, or the next showNotification call all close the open dialog through
 * dismissNotification.
 */
package com.privobex.core.app.framework.mvp.view.dynamic;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.kit.tools.AlertDialogPlus;
import com.zendador.cloud.platform.strategy.core.widget.dialog.FakeDialog;
import com.zendador.cloud.platform.strategy.core.widget.test.DynamicTestPanel;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.core.R;
import com.privobex.core.app.bean.NotificationMessageBean;
import com.privobex.core.app.dynamic.adapter.DynamicTestConditionAdapter;
import com.privobex.core.app.event.SihDynamicTestEvent;
import com.privobex.core.app.framework.mvp.presenter.DynamicTestPresenterImpl;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RequiresPresenter(DynamicTestPresenterImpl.class)
public class SihDynamicTestPanel extends DynamicTestPanel {

    /**
     * Holds the real dialog, used on the master side and by all countdown and input cases;
     * fakeDialog holds the in-fragment substitute used on the other side for codes 3, 4 and 6.
     */
    private AlertDialogPlus dialogPlus = null;
    private FakeDialog fakeDialog = null;
    /**
     * Holds running countdown timers, so that each new notification can stop the timers of the
     * previous one.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * Field initializers run after the superclass constructor returns, so mViewHolder must already
     * be filled by then for container to be non-null.
     */
    private LinearLayout container = mViewHolder.testContentLayout;
    private List<KeyView> keyViewList = new ArrayList<>();
    private Context mContext;

    public SihDynamicTestPanel(Context context) {
        super(context);
        mContext = context;
        mCompositeDisposable = new CompositeDisposable();
        // Any post of the dismiss event closes whatever notification dialog is open. Both
        // constructors register it the same way.
        SihDynamicTestEvent.dismiss().register(this, v -> dismissNotification());
    }

    public SihDynamicTestPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mCompositeDisposable = new CompositeDisposable();
        SihDynamicTestEvent.dismiss().register(this, v -> dismissNotification());
    }

    @Override
    public void showNotification(DynamicTestDataModel dataModel) {
        // The old dialog is closed and its timers are cleared first, so a still-running countdown
        // cannot dismiss the dialog created below.
        dismissNotification();
        mCompositeDisposable.clear();
        String positiveText = dataModel.getPositiveText();
        String negativeText = dataModel.getNegativeText();
        // An empty or null button text from the model falls back to the localized confirm and
        // cancel labels.
        String buttonPositive = (positiveText == null || positiveText.isEmpty())
                ? getResources().getString(R.string.dialog_button_confirm) : positiveText;

        String buttonNegative = (negativeText == null || negativeText.isEmpty())
                ? getResources().getString(R.string.dialog_button_cancel) : negativeText;
        NotificationMessageBean bean = null;
        // A malformed message leaves bean null. Codes 8 to 11 then only clear the key row and show
        // no dialog, while codes 3, 4 and 6 never use bean.
        try {
            bean = new Gson().fromJson(dataModel.getNotificationMessage(), NotificationMessageBean.class);
        } catch (Exception e) {
        }

        switch (dataModel.getStatusCode()) {
            case 3:
            case 6:
                // Any key row from an earlier result is removed before the tip is shown.
                if (keyViewList.size() > 0) {
                    keyViewList.clear();
                    container.removeAllViews();
                }
                if (isMaster()) {
                    dialogPlus = getUiHelper().showTips(dataModel.getNotificationMessage(), buttonPositive,
                            (dialog, which) -> setNotificationCallback(2, ""),
                            buttonNegative,
                            (dialog, which) -> setNotificationCallback(1, ""));
                } else {
                    // On the non-master side the tip is drawn as a FakeDialog inside
                    // fragmentContainer instead of a window dialog, but it reports the same
                    // callback codes.
                    fakeDialog = new FakeDialog(getActivity()).
                            setMessage(dataModel.getNotificationMessage()).
                            setPositiveText(buttonPositive).
                            setPositiveListener(v -> setNotificationCallback(2, "")).
                            setNegativeText(buttonNegative).
                            setNegativeListener(v -> setNotificationCallback(1, ""));
                    fakeDialog.show(getActivity(), R.id.fragmentContainer);
                }
                break;
            // Acknowledge-only tip: it has a single positive button that reports 2.
            case 4:
                if (isMaster()) {
                    dialogPlus = getUiHelper().showTips(dataModel.getNotificationMessage(),
                            buttonPositive, (dialog, which) -> setNotificationCallback(2, ""));
                } else {
                    fakeDialog = new FakeDialog(getActivity()).
                            setMessage(dataModel.getNotificationMessage())
                            .setPositiveText(buttonPositive)
                            .setPositiveListener(v -> setNotificationCallback(2, ""));
                    fakeDialog.show(getActivity(), R.id.fragmentContainer);

                }
                break;
            // Countdown dialog that lists the bean's conditions and closes itself when the
            // countdown ends.
            case 8: {
                keyViewList.clear();
                container.removeAllViews();
                Log.d("test", "返回的NotificationMessage:" + dataModel.getNotificationMessage());
                if (bean != null) {
                    DynamicTestConditionAdapter conditionAdapter = new DynamicTestConditionAdapter(mContext);
                    conditionAdapter.setDataList(bean.getData());
                    DialogView view = new DialogView(mContext, conditionAdapter);
                    view.setHeadText(bean.getContent());
                    final int time = bean.getTime();
                    // Emits 0 to time-1, one per second, starting at once. For example, time 5
                    // shows 5, 4, 3, 2 and 1 seconds and then completes, and completion dismisses
                    // the dialog. A time of 0 emits nothing and just completes, while a negative
                    // time makes intervalRange throw.
                    Disposable subscribe = Flowable.intervalRange(0, time, 0, 1, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .filter(aLong -> time - aLong >= 0)
                            .doOnNext(aLong -> view.setCountdownText("倒计时" + (time - aLong) + "秒"))
                            .doOnNext(aLong -> {
                                if (time - aLong <= 0) {
                                    dismissNotification();
                                }
                            })
                            .doOnComplete(this::dismissNotification)
                            .subscribe();
                    mCompositeDisposable.add(subscribe);
                    // The dialog is not cancelable, so only dismissNotification or a button closes
                    // it.
                    dialogPlus = AlertDialogPlus.create(mContext).setView(view).setCancelable(false);
                    dialogPlus.show();
                }
                break;
            }
            // Result countdown with no condition list, which also draws the key indicators from
            // the bean.
            case 9: {
                keyViewList.clear();
                container.removeAllViews();
                Log.d("test", "返回的NotificationMessage:" + dataModel.getNotificationMessage());
                if (bean != null) {
                    DynamicTestConditionAdapter conditionAdapter = new DynamicTestConditionAdapter(mContext);
                    conditionAdapter.setDataList(new ArrayList<>());
                    DialogView view = new DialogView(mContext, conditionAdapter);
                    view.setHeadText(bean.getContent());
                    view.disableRecyclerView();
                    final int time = bean.getTime();
                    String dynmaicStatusStr = bean.getContent();

                    Disposable subscribe = Flowable.intervalRange(0, time, 0, 1, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .filter(aLong -> time - aLong >= 0)
                            .doOnNext(aLong -> view.setCountdownText("倒计时" + (time - aLong) + "秒"))
                            .doOnNext(aLong -> {
                                // This fires on the last tick, when aLong equals time-1. For
                                // example, with time 5 it runs when the dialog shows 1 second. If
                                // the content contains the success text, the stopGetNotification
                                // event is posted before the dialog closes.
                                if (time - aLong <= 1) {
                                    if (dynmaicStatusStr.contains("成功")) {
                                        SihDynamicTestEvent.stopGetNotification().post();
                                    }

                                    dismissNotification();
                                }
                            })
                            .doOnComplete(this::dismissNotification)
                            .subscribe();
                    mCompositeDisposable.add(subscribe);
                    dialogPlus = AlertDialogPlus.create(mContext).setView(view)
                            .setCancelable(false);
                    dialogPlus.show();
                    // Called after the key row was cleared at the top of this case, because
                    // keyBusiness only appends to keyViewList.
                    keyBusiness(bean);
                }
                break;
            }
            // Same as code 9 but without the success check, and with a confirm button that reports
            // 2 before the countdown ends.
            case 10: {
                keyViewList.clear();
                container.removeAllViews();
                Log.d("test", "返回的NotificationMessage:" + dataModel.getNotificationMessage());
                if (bean != null) {
                    DynamicTestConditionAdapter conditionAdapter = new DynamicTestConditionAdapter(mContext);
                    conditionAdapter.setDataList(new ArrayList<>());
                    DialogView view = new DialogView(mContext, conditionAdapter);
                    view.setHeadText(bean.getContent());
                    view.disableRecyclerView();
                    final int time = bean.getTime();

                    Disposable subscribe = Flowable.intervalRange(0, time, 0, 1, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .filter(aLong -> time - aLong >= 0)
                            .doOnNext(aLong -> view.setCountdownText("倒计时" + (time - aLong) + "秒"))
                            .doOnNext(aLong -> {
                                if (time - aLong <= 0) {
                                    dismissNotification();
                                }
                            })
                            .doOnComplete(this::dismissNotification)
                            .subscribe();

                    mCompositeDisposable.add(subscribe);

                    dialogPlus = AlertDialogPlus.create(mContext)
                            .setCancelable(false).setView(view)
                            .setPositiveButton(R.string.label_dialog_button_confirm,
                                    (dialog, which) -> {
                                        setNotificationCallback(2, "");
                                    });

                    dialogPlus.show();
                    keyBusiness(bean);
                }
                break;
            }
            // Input dialog. A non-empty entry is sent back with code 2, while an empty one only
            // shows a toast and sends nothing.
            case 11: {
                keyViewList.clear();
                container.removeAllViews();
                Log.d("test", "返回的NotificationMessage:" + dataModel.getNotificationMessage());
                if (bean != null) {
                    DialogInputView view = new DialogInputView(mContext);
                    view.getEditText().setHint(bean.getInputTip());
                    dialogPlus = AlertDialogPlus.create(mContext)
                            .setCancelable(false).setView(view)
                            .setPositiveButton(R.string.label_dialog_button_confirm, (dialog, which) -> {
                                String editTextStr = view.getEditTextStr();
                                if (!editTextStr.isEmpty()) {
                                    setNotificationCallback(2, editTextStr);
                                } else {
                                    Toast.makeText(mContext,
                                            mContext.getResources().getString(R.string.tips_dynamic_empty_vin),
                                            Toast.LENGTH_SHORT).show();
                                }

                            });

                    dialogPlus.show();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void dismissNotification() {
         // The dialog is closed only if it is showing, and both references are then set to null,
         // so repeated calls do nothing.
         if (dialogPlus != null) {
            Dialog dialog = dialogPlus.getDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialogPlus = null;
        }
        if (fakeDialog != null) {
            fakeDialog.dismiss();
            fakeDialog = null;
        }
    }

    /**
     * Rebuilds the container from keyViewList in list order. Every view gets weight 1, so leftover
     * width is shared equally among the keys.
     */
    public void addKeyView() {
        container.removeAllViews();
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        param.weight = 1;
        for (KeyView view : keyViewList) {
            view.setLayoutParams(param);
            container.setOrientation(LinearLayout.HORIZONTAL);
            container.addView(view);
        }
    }


    /**
     * Builds keyCount key views, labels at most the first three, and highlights the one at
     * position currentKey. Both fields must parse as integers, and currentKey must not exceed
     * keyCount, because it indexes keyViewList directly. For example, keyCount "2" with currentKey
     * "2" gives two labelled keys with the second highlighted. A currentKey outside 1 to 3
     * highlights nothing.
     */
    public void keyBusiness(NotificationMessageBean keyViewBean) {
        if (keyViewBean.getKeyCount() != null) {
            int keyCount = Integer.parseInt(keyViewBean.getKeyCount());
            int currentKey = Integer.parseInt(keyViewBean.getCurrentKey());
            if (keyCount != 0) {
                for (int i = 0; i < keyCount; i++) {
                    // New views are appended to whatever is already in the list, so callers must
                    // clear keyViewList first.
                    keyViewList.add(new KeyView(mContext));
                }
                switch (keyCount) {
                    case 1:
                        keyViewList.get(0).setKeyCount(getStrRes(R.string.label_the_first_key));
                        break;
                    case 2:
                        keyViewList.get(0).setKeyCount(getStrRes(R.string.label_the_first_key));
                        keyViewList.get(1).setKeyCount(getStrRes(R.string.label_the_second_key));
                        break;
                    case 3:
                        keyViewList.get(0).setKeyCount(getStrRes(R.string.label_the_first_key));
                        keyViewList.get(1).setKeyCount(getStrRes(R.string.label_the_second_key));
                        keyViewList.get(2).setKeyCount(getStrRes(R.string.label_the_third_key));
                        break;
                }

                // highlight the key currently in use
                switch (currentKey) {
                    case 1:
                        keyViewList.get(0).setKeyImage(R.drawable.key_enable);
                        break;
                    case 2:
                        keyViewList.get(1).setKeyImage(R.drawable.key_enable);
                        break;
                    case 3:
                        keyViewList.get(2).setKeyImage(R.drawable.key_enable);
                        break;
                }
            }

            // This runs even when keyCount is 0, which leaves the container empty.
            addKeyView();
        }
    }

    private String getStrRes(int resId) {
        return mContext.getResources().getString(resId);
    }
}
