/*
 * Drives an offline rewrite (flash) of an EOL file and shows its progress and result. The
 * presenter supplies the chosen file and results. `showEolFile` copies the presenter's current
 * file into `currentEolFile`, which `startFlash` checks before asking for confirmation. Only the
 * confirm button of that dialog calls the presenter's `rewrite`. Progress and results come in
 * through `updateProgress`, `showResult` or `onChangedDataModel`. Picking a file and exporting the
 * log from the title-bar menu both pass through `isPrepareReturn`, so they only proceed once the
 * presenter reports an operation result.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.ListPopupWindow;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;
import com.zendador.cloud.platform.strategy.core.business.config.OperationType;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEolRewriteOfflineFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultEolRewriteOfflineViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultEolRewriteOfflinePresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.tools.DeviceManager;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.PopupWindowFactory;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuAdapter;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.nucleus.factory.RequiresPresenter;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

@RequiresPresenter(DefaultEolRewriteOfflinePresenterImpl.class)
public class DefaultEolRewriteOfflineFragment
        extends DefaultTitleBarFragment<DefaultEolRewriteOfflinePresenterImpl, EolRewriteDataModel>
        implements IDefaultEolRewriteOfflineFunction.View {

    /**
     * Built on the first menu tap and reused after that; each later tap toggles it between shown
     * and dismissed.
     */
    protected ListPopupWindow menuListPopupWindow;

    /**
     * Created only once; because of the null check, a later content view keeps the first holder.
     */
    protected DefaultEolRewriteOfflineViewHolder viewHolder;
    /**
     * Refreshed from the presenter in `showEolFile`, not from the entity passed in; `startFlash`
     * requires it to exist and be a regular file.
     */
    private File currentEolFile;

    @Override
    protected int onBindContentLayoutId() {
        return DefaultEolRewriteOfflineViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        if(null == viewHolder){
            viewHolder = new DefaultEolRewriteOfflineViewHolder(getContext(),contentView);
        }
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.eol_flash_offline_title);
        titleBar.addAction(new TitleBar.ImageAction(R.drawable.nav_more_1) {
            @Override
            public void performAction(View view) {
                // The soft keyboard is hidden first, then the menu is toggled.
                DeviceManager.hideSoftInput(getActivity());
                showMenu(view);
            }
        });
    }

    private void showMenu(View anchor) {
        if (menuListPopupWindow == null) {
            // The items are fetched only when the window is first built, and the click listener
            // indexes this same list by position, so later changes to the presenter's items are
            // not seen.
            List<PopMenuItem> popupItems = getPresenter().createMenuItems();
            menuListPopupWindow = PopupWindowFactory.Builder.create(anchor)
                    .setPopMenuItems(popupItems)
                    .setAdapter(new PopMenuAdapter(gainActivity()))
                    .setClickListener((parent, anchor1, position, id) -> {
                        // 请按 OperationType 枚举顺序依次判断
                        int itemId = popupItems.get(position).getItemId();
                        // Only EXPORT is handled; any other item id does nothing. The match uses
                        // the enum ordinal, so item ids must be assigned from OperationType
                        // ordinals.
                        if (itemId == OperationType.EXPORT.ordinal()) {
                            exportFlashLog();
                        }

                    }).createPopupWindowForMenu();
        }

        if (menuListPopupWindow.isShowing()) {
            menuListPopupWindow.dismiss();
        } else {
            menuListPopupWindow.show();
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    protected void onDisplay() {
        // Runs on each display, resetting the button and re-attaching both handlers.
        viewHolder.resetRewriteButton();
        viewHolder.setSelectEolFileAction(view -> {
            // The picker opens only if `isPrepareReturn` passes; otherwise a tip is shown instead.
            if (isPrepareReturn()) getPresenter().openEolFilePicker(this);
        });
        viewHolder.setRewriteHandleListener(v -> startFlash());
    }

    @Override
    public void showEolFile(EolFileEntity entity) {
        currentEolFile = getPresenter().getCurrentEolFile();
        // A null entity clears the shown name by passing null.
        viewHolder.setEolFileName(entity !=null ? entity.getFileName() : null);
    }

    @Override
    public void updateProgress(UpdateProgressInfoEntity progressInfo) {
        // A null progress is ignored. The bar is set only when both numbers are positive: position
        // 0 of total 10 skips the bar but still passes the info on for display.
        if (progressInfo == null) return;
        int position = progressInfo.position;
        int total = progressInfo.total;
        if (position > 0 && total > 0) {
            viewHolder.setRewriteProgress(position, total);
        }
        viewHolder.updateProgress(progressInfo);
    }

    @Override
    public void showResult(boolean successful, String message) {
        // 恢复按钮状态
        viewHolder.resetRewriteButton();
        // The message is wrapped as progress info so the result text shows in the same progress
        // display; the `successful` flag is not used here.
        updateProgress(new UpdateProgressInfoEntity(message));
    }

    private void exportFlashLog() {
        if (isPrepareReturn()) {
            // Exports the log entries currently held by the view holder.
            getPresenter().exportRewriteLog(viewHolder.getEolRewriteLogInfos());
        }
    }

    public boolean isPrepareReturn() {
        // Returns false with a tip until the presenter reports an operation result. This gates
        // both file picking and log export.
        if (!getPresenter().isHasOperationResult()) {
            getUiHelper().showTips(R.string.eol_flash_offline_dialog_message_cannot_return);
            return false;
        }
        return true;
    }

    public void prepareReturn(Consumer<Boolean> consumer) {
        // Turns the presenter's Boolean callback into a plain true or false for the caller's
        // consumer.
        getPresenter().prepareReturn(aBoolean -> {
            if (aBoolean == Boolean.TRUE) {
                consumer.accept(true);
            } else {
                consumer.accept(false);
            }
        });
    }

    @Override
    public void onChangedDataModel(EolRewriteDataModel dataModel) {
        super.onChangedDataModel(dataModel);

        // A fresh entity carrying only the file name, so `showEolFile` also refreshes
        // `currentEolFile` from the presenter.
        EolFileEntity eolFileEntity = new EolFileEntity();
        eolFileEntity.setFileName(dataModel.getFileName());
        showEolFile(eolFileEntity);

        // A result is shown only for COMPLETE or STOP; other states only refresh the file name.
        if (dataModel.getOperationState() == EolRewriteDataModel.OperationState.COMPLETE
                || dataModel.getOperationState() == EolRewriteDataModel.OperationState.STOP) {
            showResult(dataModel.isSuccessful(), dataModel.getMessage());
        }
    }

    private void startFlash() {
        // A null path, a missing file or a directory is rejected: the button is reset and a tip
        // shown on the UI thread.
        if (currentEolFile == null || !currentEolFile.exists() || !currentEolFile.isFile()) {
            getUiHelper().runOnUiThread(() -> {
                viewHolder.resetRewriteButton();
                getUiHelper().showTips(R.string.eol_flash_offline_dialog_message_no_eol_file);
            });
            return;
        }
        try {
            // The old log is cleared before the confirm dialog. The rewrite starts only when the
            // user confirms.
            viewHolder.clearFlashLog();
            showInterceptCallDialog();
        } catch (Exception e) {
            e.printStackTrace();
            getUiHelper().runOnUiThread(() -> viewHolder.resetRewriteButton());
        }
    }

    private void showInterceptCallDialog() {
        getUiHelper().showTips(R.string.eol_flash_offline_dialog_title_attention,
                R.string.eol_flash_offline_dialog_message_intercept_call,
                R.string.dialog_button_confirm,
                (dialog, button) -> getPresenter().rewrite());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on so the presenter can handle the file picker's return.
        getPresenter().onActivityResult(requestCode, resultCode, data);
    }
}
