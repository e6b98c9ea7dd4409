/*
 * Runs the initialization-info screen. The layout and its widgets live in
 * SihXCJLYIniInfoViewHolder. The public request methods forward to the presenter, whose results
 * come back through the IXCJLYIniInfoFunction.View callbacks and are pushed into the view holder
 * or shown as toasts. The permission callback stores the permission flag, then either uploads the
 * holder's request data and starts brushWriteDataToEcu, or shows a no-permission dialog.
 * onActivityResult feeds scanned codes and camera or album images back into the holder.
 */
package com.privobex.core.app.framework.mvp.view;

import android.content.Intent;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.core.R;
import com.privobex.core.app.bean.XCJLYOperationInfo;
import com.privobex.core.app.framework.datamodel.XCJLYIniInfoDataModel;
import com.privobex.core.app.framework.mvp.function.IXCJLYIniInfoFunction;
import com.privobex.core.app.framework.mvp.holder.SihXCJLYIniInfoViewHolder;
import com.privobex.core.app.framework.mvp.presenter.XCJLYIniInfoPresenterImpl;
import com.privobex.core.app.utils.DialogUtil;
import com.privobex.core.app.utils.ImageOperation;
import com.privobex.core.app.utils.ScanCodeUtil;
import com.privobex.core.app.utils.XCJLTransformUtil;
import com.zxy.tiny.Tiny;

import java.io.File;

@RequiresPresenter(XCJLYIniInfoPresenterImpl.class)
public class SihXCJLYIniInfoFragment extends BaseTitleBarFragment<XCJLYIniInfoPresenterImpl>
        implements IXCJLYIniInfoFunction.View {
    /**
     * Set in onContentLayoutCreated. Every callback and onActivityResult dereferences it, so none
     * of them may run before the content layout exists.
     */
    protected SihXCJLYIniInfoViewHolder viewHolder;

    @Override
    protected void initTitleBar(TitleBar bar) {
        super.initTitleBar(bar);
        bar.setTitle(R.string.ini_info_title_bar_title);
    }

    @Override
    protected int onBindContentLayoutId() {
        return SihXCJLYIniInfoViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        // The holder receives this fragment as well as the UI helper and activity, so it can call
        // back into the request methods.
        this.viewHolder = new SihXCJLYIniInfoViewHolder(contentView, getUiHelper(), getActivity(), this);
    }

    @Override
    protected void onDisplay() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 请求EOL工厂初始化数据
     */
    public void requestEolFactoryData(String boxNumber) {
        getPresenter().obtainEolFactoryInfo(boxNumber);
    }

    /**
     * 请求获取某一检测线
     */
    public void requestCertainEolFactoryList(int eolType) {
        getPresenter().obtainCertainEolFactoryList(eolType);
    }

    /**
     * 请求上传写入数据
     */
    public void requestUploadWriteData(String vanNumber, String carModel, String dcus) {
        getPresenter().uploadWriteData(vanNumber, carModel, dcus);
    }

    /**
     * 请求用户是否有本地刷写权限
     */
    public void requestIsHaveUserLocalWritePermission() {
        getPresenter().isHaveUserLocalWritePermission();
    }

    /**
     * 展示EOL工厂数据
     */
    @Override
    public void onShowEolFactoryInfo(XCJLYIniInfoDataModel dataModel) {
        // On failure a fixed message is shown instead of the model's message, and the holder keeps
        // whatever data it already shows.
        if (dataModel.isSuccessful()) {
            viewHolder.fullEolFactoryData(dataModel.getEolFactoryInfo());
        }else {
            getUiHelper().showToast("获取数据失败");
        }
    }

    /**
     * 显示EOL产线列表
     */
    @Override
    public void onShowCertainEolFactoryList(XCJLYIniInfoDataModel dataModel) {
        if(dataModel.isSuccessful()){
            viewHolder.showOption(getContext(), getActivity(), dataModel.getCertainEolFactoryInfoValueList());
        }else {
            // The holder is still asked to show options on failure, with a null list, so
            // showOption must accept null. The server message then appears as a toast.
            viewHolder.showOption(getContext(), getActivity(), null);
            getUiHelper().showToast(dataModel.getMessage());
        }
    }

    /**
     * 用户本地刷写权限
     */
    @Override
    public void onHaveUserLocalWritePermission(XCJLYIniInfoDataModel dataModel) {
        // The flag is saved before isSuccessful is checked, so a failed response still overwrites
        // the stored permission with whatever isHaveUserLocalWritePermission returns.
        saveWriteDataPermission(dataModel);
        if (dataModel.isSuccessful() && dataModel.isHaveUserLocalWritePermission()) {
            // Success and the permission flag must both hold. The lambda runs when the dialog is
            // confirmed: it shows progress and uploads the holder's current request data. The
            // upload callback then starts brushWriteDataToEcu whatever message it receives.
            DialogUtil.getInstance(getContext()).showHavePermissionDialog(getActivity(), () -> {
                getUiHelper().showProgress("正在上传信息，请耐心等待...");
                XCJLTransformUtil.get().uploadXCJLYIniInfo(viewHolder.getRequestData(), new XCJLTransformUtil.XCJLTransformUtilListener() {
                    @Override
                    public void onCallback(String message) {
                        getUiHelper().showProgress();
                        viewHolder.brushWriteDataToEcu();
                    }
                });
            });
        } else {
            DialogUtil.getInstance(getContext()).showNoPermissionDialog(getActivity());
        }

    }

    /**
     * 存储写入数据权限
     */
    private void saveWriteDataPermission(XCJLYIniInfoDataModel dataModel) {
        // Read-modify-write: the stored XCJLYOperationInfo is loaded, or created if none was
        // saved. Only the write permission changes, so its other stored fields are kept.
        XCJLYOperationInfo operationInfo = PreferenceSettings.getInstance().obtainTargetInfo(XCJLYOperationInfo.class);
        if (operationInfo == null) {
            operationInfo = new XCJLYOperationInfo();
        }
        operationInfo.setWritePermission(dataModel.isHaveUserLocalWritePermission());
        PreferenceSettings.getInstance().saveTargetInfo(operationInfo);
    }

    /**
     * 上传写入数据成功
     */
    @Override
    public void onUploadWriteDataSuccess(XCJLYIniInfoDataModel dataModel) {
        // Despite the name, this handles both outcomes. On failure it shows the model's own
        // message.
        if (dataModel.isSuccessful()){
            getUiHelper().showToast("数据成功上传到后台系统中");
        }else {
            getUiHelper().showToast(dataModel.getMessage());
        }
    }


    /**
     * 展示编码数据写入成功
     */
    @Override
    public void onShowCodingDataSuccess(XCJLYIniInfoDataModel dataModel) {

    }
    /**
     * 记录编码数据写入成功
     */
    @Override
    public void onRecordCodingDataSuccess(XCJLYIniInfoDataModel dataModel) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. Cancelled or failed results skip every branch but still reach
        // super.onActivityResult.
        if (resultCode == -1) {
            switch (requestCode) {
                case 65281:
                    // 扫码结果
                    String result = ScanCodeUtil.scanCodeResult(data, getUiHelper());
                    // A null scan result leaves the van number field unchanged.
                    if (result != null) {
                        viewHolder.fullVanNumEditText(result);
                    }
                    break;
                case 0:
                    // 获取照相图
                    if (Utils.isTextEmpty(ImageOperation.getCurrentPhotoPath())) {
                        getUiHelper().showTips(R.string.brush_car_get_photo_fail);
                        return;
                    }
                    getUiHelper().showProgress();
                    Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
                    // Tiny writes a compressed copy to a separate output file. On success that
                    // copy is written over the original photo path, so the holder gets the same
                    // path with compressed contents. The output file is deleted afterwards in both
                    // outcomes.
                    Tiny.getInstance().source(ImageOperation.getCurrentPhotoPath()).asFile().withOptions(options).compress((isSuccess, bitmap, outfile, t) -> {
                        getUiHelper().dismissProgress();
                        // outfile can be null when compression fails; the null check here guards
                        // both the copy and the delete below.
                        File file = outfile == null ? null : new File(outfile);
                        if (isSuccess) {
                            String dstPath = ImageOperation.getCurrentPhotoPath();
                            try {
                                Utils.copyFile(file, new File(dstPath));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            viewHolder.fullPhPicture(dstPath);
                        } else {
                            t.printStackTrace();
                            getUiHelper().showTips(getContext().getResources().getString(R.string.brush_car_get_photo_fail));
                        }
                        if (file != null) {
                            file.delete();
                        }
                    });
                    break;
                case 1:
                    // 相册中获取图片
                    if (data == null) {
                        getUiHelper().showTips(getContext().getResources().getString(R.string.brush_car_get_photo_fail));
                        return;
                    }
                    Tiny.FileCompressOptions fileCompressOptions = new Tiny.FileCompressOptions();
                    // Compression reads from the content URI. On success the holder gets the file
                    // path resolved from that same URI through the content resolver, not the
                    // compressed output path.
                    Tiny.getInstance().source(data.getData()).asFile().withOptions(fileCompressOptions).compress((isSuccess, bitmap, outfile, t) -> {
                        if (isSuccess) {
                            String filePath = ImageOperation.getFilePathFromContentUri2(data.getData(),
                                    getContext().getContentResolver());
                            viewHolder.fullPhPicture(filePath);
                        } else {
                            getUiHelper().showTips(R.string.brush_car_get_photo_fail);
                            t.printStackTrace();
                        }
                    });
                    break;
                default:
                    break;
            }
        }
        // Runs for every result except the two early returns above.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
