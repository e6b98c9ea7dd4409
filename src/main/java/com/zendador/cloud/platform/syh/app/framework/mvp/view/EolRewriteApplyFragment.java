/*
 * Form screen for a rewrite application with photos, either new or reopened from a JSON draft
 * passed as the "cache" router parameter. onDisplay injects router fields, resolves the current
 * user's id and then loads the draft; the draft's photo records are read from the local database
 * by user and draft id. Photos taken with the camera or picked from the gallery are compressed,
 * added to localPhotos and shown. Deleting one removes its matching record and list entry. Submit
 * passes the form data and localPhotos to the presenter, which answers through cacheSuccess,
 * submitSuccess or submitError; each ends the activity with RESULT_OK.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;
import com.google.gson.Gson;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteApplyInputCacheEntity;
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteApplyPhotoEntity;
import com.zendador.cloud.platform.syh.app.business.tools.ImageOperation;
import com.zendador.cloud.platform.syh.app.business.tools.ImageUtil;
import com.zendador.cloud.platform.syh.app.dao.SihEolRewritePhotoDao;
import com.zendador.cloud.platform.syh.app.framework.datamodel.EolRewriteApplyDataModel;
import com.zendador.cloud.platform.syh.app.framework.mvp.function.IEolRewriteApplyFunction;
import com.zendador.cloud.platform.syh.app.framework.mvp.holder.EolRewriteApplyViewHolder;
import com.zendador.cloud.platform.syh.app.framework.mvp.presenter.EolRewriteApplyPresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.core.app.utils.ScanCodeUtil;
import com.zxy.tiny.Tiny;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(EolRewriteApplyPresenterImpl.class)
public class EolRewriteApplyFragment extends DefaultTitleBarFragment<EolRewriteApplyPresenterImpl, EolRewriteApplyDataModel>
            implements IEolRewriteApplyFunction.View {
    @RouterParam("cache")
    private String localData;  //缓存的申请资料(json)
    EolRewriteApplyViewHolder viewHolder;
    /**
     * True only when a draft was parsed from localData; it makes submit and new photos reuse the
     * draft's entity id.
     */
    private boolean isCacheData = false;
    private EolRewriteApplyInputCacheEntity eolRewriteApplyInputCacheEntity;
    /**
     * Photo records for this form; set by loadCacheData, so the photo and submit callbacks depend
     * on onDisplay having run.
     */
    private List<EolRewriteApplyPhotoEntity> localPhotos;
    /**
     * Filled in onDisplay from the logged-in user; used to tag new photos and to query draft
     * photos.
     */
    private String userId = "";

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_eol_rewrite_apply;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        if (viewHolder == null) {
            viewHolder = new EolRewriteApplyViewHolder(contentView, this, getUiHelper());
            viewHolder.setPhotoDeleteListener(imagePath->{
                SihEolRewritePhotoDao sihEolRewritePhotoDao = new SihEolRewritePhotoDao();
                for (int j = 0; j < localPhotos.size(); j++) {
                    if (localPhotos.get(j).getFilePath().equals(imagePath.replace("file://", ""))) {  //删除照片
                        sihEolRewritePhotoDao.delete(localPhotos.get(j));
                        localPhotos.remove(localPhotos.get(j));
                        break;
                    }
                }
            });
            viewHolder.setSubmitEvent(v -> {
                EolRewriteApplyInputCacheEntity eolRewriteApplyInputCacheEntity = viewHolder.getUiData();
                // A null result from getUiData means nothing is submitted.
                if (eolRewriteApplyInputCacheEntity != null){
                    if (isCacheData) {
                        // Copies the draft's id onto the fresh form entity so the presenter, told
                        // isCacheData, can tie the submit to the same draft.
                        eolRewriteApplyInputCacheEntity.setEntityId(this.eolRewriteApplyInputCacheEntity.getEntityId());
                    }
                    eolRewriteApplyInputCacheEntity.setLocalPhotos(localPhotos);
                    getPresenter().submitApply(eolRewriteApplyInputCacheEntity, isCacheData);
                }
            });
            viewHolder.setScanEvent(v->{
                ScanCodeUtil.requestScanCode(EolRewriteApplyFragment.this,getUiHelper());
            });
        }
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.brush_ecu_apply_title);
    }

    /**
     * 加载本地缓存的提交资料
     */
    private void loadCacheData() {
        if (!Utils.isTextEmpty(localData)) {
            Gson gson = new Gson();
            eolRewriteApplyInputCacheEntity = gson.fromJson(localData, EolRewriteApplyInputCacheEntity.class);
            if (eolRewriteApplyInputCacheEntity != null) {
                isCacheData = true;
                SihEolRewritePhotoDao sihEolRewritePhotoDao = new SihEolRewritePhotoDao();
                QueryBuilder queryBuilder = new QueryBuilder<EolRewriteApplyPhotoEntity>(EolRewriteApplyPhotoEntity.class);
                WhereBuilder where = new WhereBuilder(EolRewriteApplyPhotoEntity.class);
                where.equals("userId", userId).andEquals("applyOrderId", eolRewriteApplyInputCacheEntity.getEntityId() + "");

                queryBuilder.where(where);
                localPhotos = sihEolRewritePhotoDao.query(queryBuilder);
                viewHolder.setCacheData(eolRewriteApplyInputCacheEntity, localPhotos);
            }
        } else {
            // A new form starts with an empty photo list.
            localPhotos = new ArrayList<>();
        }
    }

    @Override
    protected void onDisplay() {
        Router.inject(gainActivity(), this);
        RmiUserInfoController controller = (RmiUserInfoController) ControllerSupportWrapper.getController("loginController");
        UserInfoDataModel userInfoDataModel = controller.getDataModel().execute();
        TechnicianUserEntity technicianUserEntity = userInfoDataModel.obtainCurrentUserInfo(TechnicianUserEntity.class);
        // userId must be set before loadCacheData, whose photo query filters on it.
        userId = technicianUserEntity.getUserId() + "";
        loadCacheData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK skip every branch but still reach super.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ImageOperation.REQUEST_CODE_CAPTURE_CAMEIA: {    //拍照返回
                    final String currentPhotoPath = ImageOperation.getCurrentPhotoPath();
                    if (Utils.isTextEmpty(currentPhotoPath)) {
                        getUiHelper().showTips(R.string.brush_car_get_photo_fail);
                        return;
                    } else {
                        getUiHelper().showProgress();
                        Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
                        // Compresses asynchronously; the callback copies the compressed output
                        // back over the original photo path, deletes the temporary output, then
                        // registers and shows the photo and adds a watermark to that file.
                        Tiny.getInstance().source(currentPhotoPath)
                            .asFile()
                            .withOptions(options)
                            .compress((isSuccess, bitmap, outfile, t) -> {
                                getUiHelper().dismissProgress();
                                if (isSuccess) {
                                    try {
                                        Utils.copyFile(new File(outfile), new File(ImageOperation.getCurrentPhotoPath()));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        getUiHelper().showTips(R.string.brush_car_get_photo_fail);
                                        new File(outfile).delete();
                                        return;
                                    }
                                    new File(outfile).delete();
                                    final String photoPath = ImageOperation.getCurrentPhotoPath();
                                    addPhotoCache(photoPath);
                                    viewHolder.showVanPicture(photoPath);
                                    ImageUtil.addWaterMark(getContext(), ImageOperation.getCurrentPhotoPath());
                                } else {
                                    getUiHelper().showTips(R.string.brush_car_get_photo_fail);
                                    if (outfile != null) {
                                        new File(outfile).delete();
                                    }
                                    t.printStackTrace();
                                }
                            });
                    }
                    break;
                }
                case ImageOperation.REQUEST_CODE_PICK_IMAGE:  // 相册返回
                    if (data == null) {
                        getUiHelper().showTips(R.string.brush_car_get_photo_fail);
                        return;
                    }
                    Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
                    // On success, the photo is registered by the path resolved from the content
                    // Uri.
                    Tiny.getInstance().source(data.getData())
                        .asFile()
                        .withOptions(options)
                        .compress((isSuccess, bitmap, outfile, t) -> {
                            if (isSuccess) {
                                String photoPath = ImageOperation.getFilePathFromContentUri2(data.getData(), getContext().getContentResolver());
                                addPhotoCache(photoPath);
                                viewHolder.showVanPicture(photoPath);
                            } else {
                                getUiHelper().showTips(R.string.brush_car_get_photo_fail);
                                t.printStackTrace();
                            }
                        });
                    break;
                case 65281:  // 扫码返回
                    // A null scan result leaves the number field unchanged.
                    String scanCodeResult = ScanCodeUtil.scanCodeResult(data,getUiHelper());
                    if (scanCodeResult != null){
                        viewHolder.setVanNumEditText(scanCodeResult);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void cacheSuccess() {
        // The screen closes only after the user confirms the dialog.
        getUiHelper().showTips(R.string.ini_info_rewrite_cache_success, R.string.car_brush_write_confirm, (dialogInterface, i) -> {
            submitSuccess();
        });
    }

    @Override
    public void submitSuccess() {
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void submitError(EolRewriteApplyDataModel dataModel) {
        // The screen closes through submitSuccess, so the caller gets RESULT_OK after an error
        // too, once the message is confirmed.
        getUiHelper().showTips(dataModel.getMessage(), getString(R.string.car_brush_write_confirm), (dialogInterface, i) -> {
            submitSuccess();
        });
    }

    /**
     * 添加照片文件到缓存集合
     *
     * @param filePath 照片的绝对路径
     */
    protected void addPhotoCache(String filePath) {
        EolRewriteApplyPhotoEntity photoEntity = new EolRewriteApplyPhotoEntity();
        photoEntity.setUserId(userId);
        // Only draft photos get an applyOrderId; for a new form the field is not set here.
        if (isCacheData) {
            photoEntity.setApplyOrderId(eolRewriteApplyInputCacheEntity.getEntityId() + "");
        }
        photoEntity.setFilePath(filePath);
        localPhotos.add(photoEntity);
    }

}
