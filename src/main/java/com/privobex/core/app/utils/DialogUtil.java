package com.privobex.core.app.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.privobex.core.R;
import com.privobex.core.app.bean.CodingBean;
import com.privobex.core.app.bean.FactoryOptionData;
import com.privobex.core.app.ui.adapter.ValueAdapter;
import com.privobex.core.app.ui.adapter.ValueAdapter2;

import java.util.List;

/**
 * The dialogs of the drive log writing and calibration screens.
 */
public class DialogUtil {

    /**
     * Called when the user confirms writing.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * Receives the picked factory value and its data type.
     */
    public interface OnOptionSelectedListener {
        void onOptionSelected(String option, int dataType);
    }

    /**
     * Receives the picked vehicle model, its coding id and its coding data.
     */
    public interface OnCodingSelectedListener {
        void onCodingSelected(String carModel, int codingId, List<CodingBean.CodingDatasBean> codingData);
    }

    private final Context context;

    private DialogUtil(Context context) {
        this.context = context;
    }

    /**
     * A helper whose texts come from the context's resources.
     */
    public static DialogUtil getInstance(Context context) {
        return new DialogUtil(context);
    }

    /**
     * Asks whether to write now; listener runs on confirm.
     */
    public void showHavePermissionDialog(Activity activity, OnConfirmListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.apps_dialog_write_title)
                .setMessage(R.string.apps_dialog_write_confirm)
                .setPositiveButton(R.string.apps_dialog_confirm, (dialog, which) -> {
                    dialog.dismiss();
                    listener.onConfirm();
                })
                .setNegativeButton(R.string.apps_dialog_cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Tells that the account may not write drive log data.
     */
    public void showNoPermissionDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.apps_dialog_write_title)
                .setMessage(R.string.apps_dialog_write_no_permission)
                .setPositiveButton(R.string.apps_dialog_confirm, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Offers taking a photo or picking one; the fragment gets the answer in onActivityResult, with
     * request code 0 for the camera and 1 for the album.
     */
    public void showPhotoDialog(Fragment fragment) {
        String[] items = {
                context.getString(R.string.apps_dialog_take_photo),
                context.getString(R.string.apps_dialog_choose_photo)};
        new AlertDialog.Builder(fragment.getActivity())
                .setItems(items, (dialog, which) -> {
                    dialog.dismiss();
                    if (which == 0) {
                        ImageOperation.openCamera(fragment);
                    } else {
                        ImageOperation.getImageFromAlbum(fragment);
                    }
                })
                .setNegativeButton(R.string.apps_dialog_cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Lists the factory values; the one selected when confirming goes to listener. Confirming with
     * nothing selected, or an empty list, passes nothing.
     */
    public void showOptionDialog(Activity activity, List<FactoryOptionData> list, OnOptionSelectedListener listener) {
        if (list == null || list.isEmpty()) {
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.apps_dialog_no_option)
                    .setPositiveButton(R.string.apps_dialog_confirm, (dialog, which) -> dialog.dismiss())
                    .show();
            return;
        }
        ValueAdapter adapter = new ValueAdapter(activity);
        adapter.setData(list);
        String[] picked = new String[1];
        adapter.setValueSelectedListener(value -> picked[0] = value);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.apps_dialog_option_title)
                .setView(createList(activity, adapter))
                .setPositiveButton(R.string.apps_dialog_confirm, (dialog, which) -> {
                    dialog.dismiss();
                    int position = adapter.selectedPosition;
                    if (picked[0] != null && position >= 0 && position < list.size()) {
                        listener.onOptionSelected(picked[0], list.get(position).getDataType());
                    }
                })
                .setNegativeButton(R.string.apps_dialog_cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Lists the vehicle models of the coding data; the one selected when confirming goes to
     * listener.
     */
    public void showCarModelOfCodingDataeDialog(Activity activity, List<CodingBean> list, OnCodingSelectedListener listener) {
        if (list == null || list.isEmpty()) {
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.apps_dialog_no_option)
                    .setPositiveButton(R.string.apps_dialog_confirm, (dialog, which) -> dialog.dismiss())
                    .show();
            return;
        }
        ValueAdapter2 adapter = new ValueAdapter2(activity);
        adapter.setData(list);
        Object[] picked = new Object[3];
        adapter.setValueSelectedListener((carType, carId, detailBeans) -> {
            picked[0] = carType;
            picked[1] = carId;
            picked[2] = detailBeans;
        });
        new AlertDialog.Builder(activity)
                .setTitle(R.string.apps_dialog_car_model_title)
                .setView(createList(activity, adapter))
                .setPositiveButton(R.string.apps_dialog_confirm, (dialog, which) -> {
                    dialog.dismiss();
                    if (picked[0] != null) {
                        @SuppressWarnings("unchecked")
                        List<CodingBean.CodingDatasBean> codingData = (List<CodingBean.CodingDatasBean>) picked[2];
                        listener.onCodingSelected((String) picked[0], (Integer) picked[1], codingData);
                    }
                })
                .setNegativeButton(R.string.apps_dialog_cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    private RecyclerView createList(Context activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        recyclerView.setPadding(padding, padding / 2, padding, 0);
        return recyclerView;
    }
}
