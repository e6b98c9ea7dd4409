/*
 * Shows the form for a remote rewrite application on an ini record, either blank or pre-filled
 * from a cached draft. The router injects an optional JSON string under "cache". When that string
 * is present, onDisplay parses it, reloads the photo rows saved for the current user and that
 * draft's id, and fills the view holder; otherwise it starts an empty photo list. Gallery and
 * camera results come back through onActivityResult, are compressed with Tiny, recorded in
 * localPhotos via addPhotoCache and displayed, while a scan result fills the van number field. On
 * submit, the view holder's data, localPhotos and, when editing a draft, its entity id go to the
 * presenter, whose callbacks end in submitSuccess.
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
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.business.api.domain.IniInfoApplyInputCacheEntity;
import com.zendador.cloud.platform.syh.app.business.api.domain.IniInfoRewriteApplyPhotoEntity;
import com.zendador.cloud.platform.syh.app.business.tools.ImageOperation;
import com.zendador.cloud.platform.syh.app.business.tools.ImageUtil;
import com.zendador.cloud.platform.syh.app.dao.SihIniInfoRewritePhotoDao;
import com.zendador.cloud.platform.syh.app.framework.datamodel.IniInfoRewriteApplyDataModel;
import com.zendador.cloud.platform.syh.app.framework.mvp.function.IIniInfoRewriteApplyFunction;
import com.zendador.cloud.platform.syh.app.framework.mvp.holder.IniInfoRewriteApplyViewHolder;
import com.zendador.cloud.platform.syh.app.framework.mvp.presenter.IniInfoRewriteApplyPresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.core.app.utils.ScanCodeUtil;
import com.zxy.tiny.Tiny;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * ini记录远程改写申请Fragment
 */
@RequiresPresenter(IniInfoRewriteApplyPresenterImpl.class)
public class IniInfoRewriteApplyFragment extends DefaultTitleBarFragment<IniInfoRewriteApplyPresenterImpl, IniInfoRewriteApplyDataModel> implements IIniInfoRewriteApplyFunction.View {

    /**
     * Filled by Router.inject from the "cache" parameter;
     * IniInfoRewriteApplyListFragment.showBrushApply puts the Gson JSON of a cached draft there,
     * and an empty value means a new application.
     */
    @RouterParam("cache")
    private String localData;

    /**
     * Built once in onContentLayoutCreated; the null check there keeps the existing holder when
     * the content view is created again.
     */
    IniInfoRewriteApplyViewHolder viewHolder;

    /**
     * Stays empty until onDisplay reads the logged-in technician's id; both the photo query in
     * loadCacheData and addPhotoCache use it, so onDisplay must run first.
     */
    private String userId = "";
    /**
     * 是否编辑缓存申请
     */
    private boolean isCacheData = false;
    /**
     * 缓存申请
     */
    private IniInfoApplyInputCacheEntity iniInfoApplyInputCacheEntity;
    /**
     * 本地图片路径
     */
    private List<IniInfoRewriteApplyPhotoEntity> localPhotos;

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_ini_info_rewrite_apply;
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.ini_info_rewrite_apply__title_bar_title);
    }

    @Override
    protected void onContentLayoutCreated(View rootView) {
        // Injection has to happen before the view holder is built, because localData is passed to
        // its constructor.
        Router.inject(gainActivity(), this);
        if (viewHolder == null) {
            viewHolder = new IniInfoRewriteApplyViewHolder(rootView, getUiHelper(), this, localData);

            // A photo matches when the removed path contains its stored file path; the row is
            // deleted from the database and from the list, and the break stops the for-each before
            // a removal during iteration can throw ConcurrentModificationException.
            viewHolder.setPhotoDeleteListener(path -> {
                SihIniInfoRewritePhotoDao sihIniInfoRewritePhotoDao = new SihIniInfoRewritePhotoDao();
                for (IniInfoRewriteApplyPhotoEntity photoEntity : localPhotos) {
                    if (path.contains(photoEntity.getFilePath())) {
                        sihIniInfoRewritePhotoDao.delete(photoEntity);
                        //也要移除对应的实体
                        localPhotos.remove(photoEntity);
                        break;
                    }
                }
            });

            viewHolder.setSubmitEvent(v -> {
                // A null result from the view holder stops the submit without any message from
                // this fragment.
                IniInfoApplyInputCacheEntity applyInputCacheEntity = viewHolder.getUiData();
                if (applyInputCacheEntity == null) {
                    return;
                }
                // 是否为缓存数据
                if (isCacheData) {
                    // When editing a draft, the submitted entity keeps the draft's id, the same
                    // value the photo rows carry as applyOrderId.
                    applyInputCacheEntity.setEntityId(iniInfoApplyInputCacheEntity.getEntityId());
                }
                // Photos are attached only here at submit time; until then they exist only in
                // localPhotos.
                applyInputCacheEntity.setLocalPhotos(localPhotos);
                getPresenter().submitApply(applyInputCacheEntity, isCacheData);
            });

            viewHolder.setScanEvent(v -> {
                // The scan result comes back through onActivityResult and is handled by the scan
                // branch there.
                ScanCodeUtil.requestScanCode(IniInfoRewriteApplyFragment.this, getUiHelper());
            });
        }
    }

    @Override
    protected void onDisplay() {
        // The current user is read through the "loginController" controller, and concatenating
        // with "" stores the id as text to match the userId column used for the photo rows.
        userId = "" + ((RmiUserInfoController) ControllerSupportWrapper.getController("loginController")).getDataModel().execute().obtainCurrentUserInfo(TechnicianUserEntity.class).getUserId();
        loadCacheData();
    }

    /**
     * 加载本地缓存数据
     */
    private void loadCacheData(){
        if (!Utils.isTextEmpty(localData)) {
            // The cached draft is rebuilt from the same JSON the list screen serialized.
            iniInfoApplyInputCacheEntity = new Gson().fromJson(localData, IniInfoApplyInputCacheEntity.class);
            if (iniInfoApplyInputCacheEntity != null) {
                isCacheData = true;
                SihIniInfoRewritePhotoDao iniInfoRewritePhotoDao = new SihIniInfoRewritePhotoDao();
                QueryBuilder<IniInfoRewriteApplyPhotoEntity> queryBuilder = new QueryBuilder<>(IniInfoRewriteApplyPhotoEntity.class);
                // The photos are filtered by both userId and applyOrderId; for example, draft id 7
                // matches rows whose applyOrderId is "7" for this user.
                WhereBuilder where = new WhereBuilder(IniInfoRewriteApplyPhotoEntity.class);
                where.equals("userId", userId)
                        .andEquals("applyOrderId", "" + iniInfoApplyInputCacheEntity.getEntityId());
                queryBuilder.where(where);
                // The query result becomes the working list, so photos picked later are appended
                // to the ones already stored.
                localPhotos = iniInfoRewritePhotoDao.query(queryBuilder);
                viewHolder.setLocalData(iniInfoApplyInputCacheEntity, localPhotos);
            }
        }else{
            // A new application starts with an empty list, and addPhotoCache leaves applyOrderId
            // unset for its photos.
            localPhotos = new ArrayList<>();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled here, but super.onActivityResult runs below for
        // every result.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 相册选图
                case ImageOperation.REQUEST_CODE_PICK_IMAGE:
                    if (data == null) {
                        getUiHelper().showTips(R.string.brush_car_get_photo_fail);
                        return;
                    }
                    // The gallery image is compressed with default options, but the path cached
                    // and shown is the one resolved from the content URI, not Tiny's output file.
                    Tiny.FileCompressOptions albumOptions = new Tiny.FileCompressOptions();
                    Tiny.getInstance().source(data.getData()).asFile().withOptions(albumOptions).compress((isSuccess, bitmap, outfile, t) -> {
                        if (isSuccess) {
                            String albumPath = ImageOperation.getFilePathFromContentUri2(data.getData(), getContext().getContentResolver());
                            addPhotoCache(albumPath); //加入本地缓存
                            // 展示图片
                            viewHolder.showVanPicture(albumPath);

                        } else {
                            getUiHelper().showTips(R.string.brush_car_get_photo_fail);
                            t.printStackTrace();
                        }
                    });
                    break;
                // 拍照
                case ImageOperation.REQUEST_CODE_CAPTURE_CAMEIA:
                    // The camera path is held by ImageOperation; if it is empty, there is no
                    // captured file to compress.
                    if (Utils.isTextEmpty(ImageOperation.getCurrentPhotoPath())) {
                        getUiHelper().showTips(R.string.brush_car_get_photo_fail);
                        return;
                    }
                    // Progress is shown before compression and dismissed first thing in the
                    // callback, whether compression succeeded or failed.
                    getUiHelper().showProgress();
                    Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
                    Tiny.getInstance().source(ImageOperation.getCurrentPhotoPath()).asFile().withOptions(options).compress((isSuccess, bitmap, outfile, t) -> {
                        getUiHelper().dismissProgress();
                        if (isSuccess) { //处理压缩后的图片应覆盖原来的路径
                            try {
                                // The compressed output overwrites the original, so the stored
                                // path stays the camera path.
                                Utils.copyFile(new File(outfile),
                                        new File(ImageOperation.getCurrentPhotoPath()));
                            } catch (IOException e) {
                                // If the copy fails, the temporary compressed file is removed and
                                // the photo is neither cached nor shown.
                                e.printStackTrace();
                                getUiHelper().showTips(R.string.brush_car_get_photo_fail);
                                new File(outfile).delete();
                                return;
                            }
                            // After a successful copy, the compressed temporary file is no longer
                            // needed.
                            new File(outfile).delete();
                            // 展示图片
                            String path = ImageOperation.getCurrentPhotoPath();
                            addPhotoCache(path); //加入本地缓存
                            viewHolder.showVanPicture(path);
                            // The watermark is applied to the same camera file after it has been
                            // cached and shown.
                            ImageUtil.addWaterMark(getContext(), ImageOperation.getCurrentPhotoPath());
                        } else {
                            getUiHelper().showTips(R.string.brush_car_get_photo_fail);
                            // On a failed compression, outfile may be null, so it is deleted only
                            // when present.
                            if (outfile != null) {
                                new File(outfile).delete();
                            }
                            t.printStackTrace();
                        }
                    });
                    break;
                // 扫码
                case 65281:
                    // Only a non-null scan result replaces the van number text.
                    String scanResult = ScanCodeUtil.scanCodeResult(data, getUiHelper());
                    if (scanResult != null) {
                        viewHolder.setVanNumEditText(scanResult);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void cacheSuccess() {
        // Saving a draft also closes the screen with RESULT_OK once the dialog is confirmed, which
        // makes the list screen reload.
        getUiHelper().showTips(R.string.ini_info_rewrite_cache_success, R.string.car_brush_write_confirm, (dialog, which) ->
                IniInfoRewriteApplyFragment.this.submitSuccess());
    }

    @Override
    public void submitSuccess() {
        // RESULT_OK is what IniInfoRewriteApplyListFragment.onActivityResult checks, together with
        // its REQUEST_CODE, before refreshing the list.
        gainActivity().setResult(Activity.RESULT_OK);
        gainActivity().finish();
    }

    @Override
    public void submitError(IniInfoRewriteApplyDataModel dataModel) {
        // An error is shown with the model's message, and confirming the dialog still closes the
        // screen through submitSuccess.
        getUiHelper().showTips(dataModel.getMessage(), getResources().getString(R.string.car_brush_write_confirm), (dialog, which) ->
                IniInfoRewriteApplyFragment.this.submitSuccess());
    }

    /**
     * 添加图片缓存
     */
    protected void addPhotoCache(String path) {
        // This method writes nothing to the database; the entity lives only in localPhotos until
        // setLocalPhotos hands it over on submit.
        IniInfoRewriteApplyPhotoEntity photoEntity = new IniInfoRewriteApplyPhotoEntity();
        photoEntity.setUserId(userId);
        if (isCacheData) {
            // applyOrderId is set only for a draft being edited, using the same text form as the
            // query in loadCacheData.
            photoEntity.setApplyOrderId("" + iniInfoApplyInputCacheEntity.getEntityId());
        }
        photoEntity.setFilePath(path);
        //存入集合
        localPhotos.add(photoEntity);
    }

}
