package com.zendador.cloud.platform.syh.app.framework.mvp.holder;

import android.Manifest;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.evvania.base.util.SysEnv;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.core.permission.rx.RxPermissions;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteApplyInputCacheEntity;
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteApplyPhotoEntity;
import com.zendador.cloud.platform.syh.app.business.tools.ImageOperation;
import com.zendador.cloud.platform.syh.app.widget.photoGrid.PhotoGrid;
import com.zendador.cloud.platform.syh.app.widget.photoGrid.PhotoGridAdapter;

import java.util.List;

public class EolRewriteApplyViewHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.fragment_eol_rewrite_apply;
    private TextView tv_username;
    private EditText et_van_num;
    private TextView tv_engine_info;
    private TextView btn_submit;
    private PhotoGrid photoGrid;
    private TextView scan_code;

    /**
     * Shows the tips for a refused camera permission and for failed validation.
     */
    private UiHelper uiHelper;
    /**
     * Holds the latest photo dialog so the dialog's own button lambdas can cancel it; each
     * showPhotoDialog call replaces it with a new instance.
     */
    private Dialog dialog;

    /**
     * Host used for the camera permission request, for the ImageOperation camera and album calls,
     * and for resources in the permission tip.
     */
    private Fragment fragment;

    public EolRewriteApplyViewHolder(View itemView, Fragment fragment, UiHelper uiHelper) {
        super(itemView);
        this.fragment = fragment;
        this.uiHelper = uiHelper;
        // initView must run before setOnClickEvent, because setOnClickEvent reads the photo grid
        // that initView looks up.
        initView(itemView);
        setOnClickEvent();
    }

    private void initView(View view) {
        tv_username = view.findViewById(R.id.tv_username);
        et_van_num = view.findViewById(R.id.et_van_num);
        tv_engine_info = view.findViewById(R.id.tv_engine_info);
        btn_submit = view.findViewById(R.id.btn_submit);
        photoGrid = view.findViewById(R.id.photo_grid);
        scan_code = view.findViewById(R.id.scan_code);

        // Prefills the ECU text from the stored target info; when none is stored the text keeps
        // its layout value, and setCacheData may overwrite it later.
        DiagnoseEcuInfoCompat diagnoseEcuInfoCompat =
                PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);

        if (diagnoseEcuInfoCompat != null) {
            tv_engine_info.setText(diagnoseEcuInfoCompat.getEcuModel());
        }
    }

    /**
     * Submit and scan actions are decided by the caller; this holder only wires the listeners to
     * the views.
     */
    public void setSubmitEvent(View.OnClickListener onClickListener) {
        btn_submit.setOnClickListener(onClickListener);
    }

    public void setScanEvent(View.OnClickListener onClickListener) {
        scan_code.setOnClickListener(onClickListener);
    }

    /**
     * Replaces the VAN field text outright, without any validation.
     */
    public void setVanNumEditText(String str) {
        et_van_num.setText(str);
    }

    private void setOnClickEvent() {
        // When the grid has no adapter, the add-photo action is never wired and the dialog cannot
        // open.
        PhotoGridAdapter adapter = photoGrid.getPhotoGridAdapter();
        if (adapter != null) {
            adapter.setOnAddPhotoListener(v -> {
                showPhotoDialog();
            });
        }
    }

    private void showPhotoDialog() {
        // A new dialog is built on every tap; the lambdas below cancel it through the field, which
        // at that point refers to this instance.
        dialog = new Dialog($context(), R.style.common_dialog);
        View inflateView = View.inflate($context(), R.layout.select_picture_dialog_layout, null);
        inflateView.findViewById(R.id.takePhoto).setOnClickListener(v -> {
            // Each option cancels the dialog first, so it is gone before the permission prompt,
            // camera or album appears.
            dialog.cancel();
            // On grant the camera opens; on refusal only a tip is shown and nothing else happens.
            new RxPermissions(fragment).request(Manifest.permission.CAMERA).subscribe(granted -> {
                if (granted) {
                    ImageOperation.openCamera(fragment);
                } else {
                    uiHelper.showTips(fragment.getContext().getResources().
                            getString(R.string.photo_no_camera_permission));
                }
            });
        });

        inflateView.findViewById(R.id.choosePhoto).setOnClickListener(v -> {
            dialog.cancel();
            ImageOperation.getImageFromAlbum(fragment);
        });
        inflateView.findViewById(R.id.btn_cancel).setOnClickListener(v -> dialog.cancel());
        dialog.setContentView(inflateView);

        // Places the dialog at the bottom, 20 pixels up from the edge and 32 pixels narrower than
        // the display, so a 1080-pixel-wide screen gives a width of 1048. This is skipped when the
        // dialog has no window.
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            DisplayMetrics metrics = SysEnv.getDisplayMetrics($context());
            p.y = 20;//设置y坐标
            p.width = metrics.widthPixels - 32;
            dialogWindow.setAttributes(p);
        }
        dialog.show();
    }

    /**
     * 设置默认删除的点击事件
     *
     * @param onItemDeleteListener
     */
    public void setPhotoDeleteListener(PhotoGridAdapter.OnItemDeleteListener onItemDeleteListener) {
        // Ignored when the grid has no adapter.
        PhotoGridAdapter adapter = photoGrid.getPhotoGridAdapter();
        if (adapter != null) {
            adapter.setOnItemDeleteListener(onItemDeleteListener);
        }
    }

    /**
     * Overwrites the VAN and ECU text from the cache, then appends the cached VAN image and then
     * each listed photo to the grid.
     */
    public void setCacheData(EolRewriteApplyInputCacheEntity entity, List<EolRewriteApplyPhotoEntity> entities) {
        et_van_num.setText(entity.getVanNumber());

        tv_engine_info.setText(entity.getEcuType());
        //展示VAN图片
        String vanImagePath = entity.getVanImagePath();
        if (vanImagePath != null && !vanImagePath.isEmpty()) {

            showVanPicture(vanImagePath);
        }

        // A null or empty photo list adds nothing.
        if (entities != null && entities.size() > 0) {

            for (EolRewriteApplyPhotoEntity photoEntity : entities) {
                showVanPicture(photoEntity.getFilePath());
            }
        }
    }

    /**
     * Returns null when checkInput reports a problem, after its tip has been shown, so callers
     * must check for null. Only the VAN and ECU text are copied into the entity; the photos stay
     * in the grid.
     */
    public EolRewriteApplyInputCacheEntity getUiData() {
        if (this.checkInput()) {
            return null;
        }

        EolRewriteApplyInputCacheEntity entity = new EolRewriteApplyInputCacheEntity();
        entity.setVanNumber(et_van_num.getText().toString());
        entity.setEcuType(tv_engine_info.getText().toString());

        return entity;

    }

    /**
     * Returns true when input is invalid and shows a tip for the first failure. The VAN must be
     * non-blank, and then the grid must hold at least three items: with 0 or 1 item the first
     * image tip shows, with 2 the second, and with 3 or more the check passes. Without an adapter
     * the photo check is skipped.
     */
    private boolean checkInput() {
        if (Utils.isTextEmpty(et_van_num.getText().toString())) {
            uiHelper.showTips($context().getResources().getString(R.string.eol_rewrite_no_van));
            return true;
        }

        PhotoGridAdapter adapter = photoGrid.getPhotoGridAdapter();
        if (adapter != null) {

            int size = adapter.getAll().size();
            if (size < 2) {
                uiHelper.showTips($context().getResources().getString(R.string.brush_ini_info_apply_image_empty_1));
                return true;
            } else if (size < 3) {
                uiHelper.showTips($context().getResources().getString(R.string.brush_ini_info_apply_image_empty_2));
                return true;
            }
        }

        return false;
    }

    /**
     * 显示图片
     *
     * @param path
     */
    public void showVanPicture(String path) {
        PhotoGridAdapter adapter = photoGrid.getPhotoGridAdapter();
        if (adapter != null) {
            adapter.add("file://" + path);
        }
    }

}
