/*
 * Drives a directory-walking file list with a path bar, a go-to-parent control, an empty view and
 * a selected button used in multi mode. initData stores the ParamEntity and completion callback,
 * then builds a FileFilter from the allowed file types, the adapter and the listeners, so it must
 * run before any listing method. The listeners share currentPath, listFiles and selectedFiles:
 * tapping a directory enters it, the parent control moves up one level, and every new listing
 * clears the selection. In single mode a file tap completes at once, while in multi mode taps
 * toggle paths and the button completes.
 */
package com.zendador.cloud.platform.strategy.core.modules.picker.mvp.view;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.modules.picker.filter.FileFilter;
import com.zendador.cloud.platform.strategy.core.modules.picker.model.file.HomePageItemEntity;
import com.zendador.cloud.platform.strategy.core.modules.picker.model.file.ParamEntity;
import com.zendador.cloud.platform.strategy.core.modules.picker.ui.adapters.FilePickerItemListAdapter;
import com.zendador.cloud.platform.strategy.core.modules.picker.utils.FileUtils;
import com.zendador.cloud.platform.strategy.core.widget.EmptyRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FilePickerViewHolder extends ViewHolder {

    public static final int LAYOUT_ID = R.layout.fragment_modules_file_picker;

    public final LinearLayout filePickerPathLayout;
    public final TextView     filePickerPathTextView;
    public final TextView     goBackParentTextView;
    public final EmptyRecyclerView recyclerView;
    public final View      emptyView;
    public final Button filePickerSelectedButton;

    private FilePickerItemListAdapter listAdapter;
    /**
     * Adapter row positions index this list, which holds File objects for directory listings and
     * for home page entries alike.
     */
    private List<File> listFiles = new ArrayList<>();

    private ParamEntity paramEntity;
    private FileFilter fileFilter;
    /**
     * Set only by entering a directory or going to its parent; setPath and setHomeItems leave it
     * unchanged.
     */
    private String currentPath;
    /**
     * Absolute paths of the chosen files; this same list object is handed to the completion
     * callback.
     */
    private ArrayList<String> selectedFiles = new ArrayList<>();

    private ExecuteConsumer<ArrayList<String>> chooseDoneAction;

    public FilePickerViewHolder(View view) {
        super(view);
        filePickerPathLayout = (LinearLayout) view.findViewById(R.id.file_picker_path_layout);
        filePickerPathTextView = (TextView) view.findViewById(R.id.file_picker_path_textView);
        goBackParentTextView = (TextView) view.findViewById(R.id.go_back_parent_textView);
        recyclerView = (EmptyRecyclerView) view.findViewById(R.id.recycler_view);
        emptyView = view.findViewById(R.id.empty_view);
        filePickerSelectedButton = (Button) view.findViewById(R.id.file_picker_selected_button);

        // Hidden until setFileList shows a directory listing.
        filePickerPathLayout.setVisibility(View.GONE);
    }

    private void setData() {
        // The button is shown only in multi mode, since single mode completes on the file tap
        // itself.
        this.filePickerSelectedButton.setVisibility(paramEntity.isMultiMode() ? View.VISIBLE : View.GONE);
        // 实例
        fileFilter = new FileFilter(paramEntity.getFileTypes());
        listAdapter = new FilePickerItemListAdapter();
        listAdapter.setIconStyle(paramEntity.getIconStyle());
        listAdapter.setMultiMode(paramEntity.isMultiMode());
        listAdapter.setFileFilter(fileFilter);
        // 初始化
        initRecylerView();
        initListener();
    }

    private void initRecylerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager($context());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        DividerItemDecoration divider= new DividerItemDecoration($context(), DividerItemDecoration.VERTICAL);
        divider.setDrawable($context().getResources().getDrawable(R.drawable.shape_divider_line));
        recyclerView.addItemDecoration(divider);

        recyclerView.setLayoutManager(new LinearLayoutManager($context(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(listAdapter);
        recyclerView.setEmptyView(emptyView);
    }

    private void initListener() {
        goBackParentTextView.setOnClickListener((view) -> {
            // 当前路径不存在返回
            if (Check.isEmpty(currentPath)) {
                // Without a current path, as before any directory was entered, there is nothing to
                // go up from.
                return;
            }
            // 获取父路径为空
            String parentPath = new File(currentPath).getParent();
            // getParent returns null at a filesystem root; otherwise /storage/emulated/0 becomes
            // /storage/emulated.
            if (parentPath == null) {
                return;
            }
            // 当前路径为父路径
            currentPath = parentPath;
            // setFileList resets the button label first, so the lines below then apply the custom
            // add text when one is set.
            setFileList(getFileList(currentPath));
            recyclerView.scrollToPosition(0);
            setShowPath(currentPath);

            selectedFiles.clear();
            if (paramEntity.getAddText() != null){
                filePickerSelectedButton.setText(paramEntity.getAddText());
            } else {
                filePickerSelectedButton.setText(R.string.modules_file_picker_label_selected);
            }
        });

        // Directories are entered in both modes; only files can be selected.
        listAdapter.setOnItemClickListener(position -> {
            if (paramEntity.isMultiMode()) {
                if (listFiles.get(position).isDirectory()) {
                    chekInDirectory(position);
                } else {
                    // Toggles by absolute path: tapping a.txt, then b.txt, then a.txt again leaves
                    // one path and a label ending in "( 1 )".
                    if (selectedFiles.contains(listFiles.get(position).getAbsolutePath())) {
                        selectedFiles.remove(listFiles.get(position).getAbsolutePath());
                    } else {
                        selectedFiles.add(listFiles.get(position).getAbsolutePath());
                    }
                    if (paramEntity.getAddText() != null) {
                        filePickerSelectedButton.setText(paramEntity.getAddText() + "( " + selectedFiles.size() + " )");
                    } else {
                        filePickerSelectedButton.setText($context().getString(R.string.modules_file_picker_label_selected) + "( " + selectedFiles.size() + " )");
                    }
                }
            } else {
                // 当前文件为文件夹点击进入
                if (listFiles.get(position).isDirectory()) {
                    chekInDirectory(position);
                    return;
                }
                // Single mode completes at once with the tapped path; an exception from the
                // callback is printed and swallowed.
                selectedFiles.add(listFiles.get(position).getAbsolutePath());
                try {
                    chooseDoneAction.accept(selectedFiles);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        filePickerSelectedButton.setOnClickListener(v -> {
            // With nothing selected, the ParamEntity's not-found text is shown, or the default
            // resource when that text is null or empty, and the picker does not complete.
            if (selectedFiles.size() < 1) {
                String notFoundFiles = paramEntity.getNotFoundFiles();
                if (TextUtils.isEmpty(notFoundFiles)) {
                    Toast.makeText($context(), R.string.modules_file_picker_tips_not_found_file, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText($context(), notFoundFiles, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            try {
                chooseDoneAction.accept(selectedFiles);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private void setShowPath(String path) {
        filePickerPathTextView.setText(path);
    }

    /**
     * The tapped directory's absolute path becomes currentPath and is shown in the path bar, and
     * the list scrolls back to the top.
     */
    private void chekInDirectory(int position) {
        currentPath = listFiles.get(position).getAbsolutePath();
        setShowPath(currentPath);
        setFileList(getFileList(currentPath));
        recyclerView.scrollToPosition(0);
    }

    /**
     * A missing path yields an empty list, so the empty view shows and FileUtils is not asked to
     * read a nonexistent directory.
     */
    private List<File> getFileList(String path) {
        if (!new File(path).exists()) {
            return new ArrayList<>();
        }
        return FileUtils.getFileListByDirPath(path, fileFilter);
    }

    public void initData(ParamEntity paramEntity, ExecuteConsumer<ArrayList<String>> chooseDoneAction) {
        this.paramEntity = paramEntity;
        this.chooseDoneAction = chooseDoneAction;
        setData();
    }

    public String getCurrentPath() {
        return currentPath;
    }

    /**
     * Lists a directory without changing currentPath or the path label, so the parent control
     * still works from the earlier currentPath.
     */
    public void setPath(String path) {
        setFileList(getFileList(path));
    }

    /**
     * listFiles is built from each entry's path so that taps can still check isDirectory and take
     * absolute paths by position, while the adapter shows the entries themselves.
     */
    public void setHomeItems(List<HomePageItemEntity> files) {
        listFiles = new ArrayList<>();
        selectedFiles.clear();
        filePickerSelectedButton.setText($context().getString(R.string.modules_file_picker_label_selected));
        for (HomePageItemEntity item : files) {
            listFiles.add(new File(item.getPath()));
        }
        // The home page hides the path bar, and setFileList shows it again.
        filePickerPathLayout.setVisibility(View.GONE);
        // the adapter receives the home page entries themselves, not the File objects
        List list = Collections.unmodifiableList(new ArrayList<>(files));
        listAdapter.set(list);
    }

    /**
     * Clears the selection, resets the button to the resource label with no count, and shows the
     * path bar.
     */
    public void setFileList(List<File> list) {
        listFiles = list;
        selectedFiles.clear();
        filePickerSelectedButton.setText($context().getString(R.string.modules_file_picker_label_selected));
        filePickerPathLayout.setVisibility(View.VISIBLE);
        // The adapter gets an unmodifiable copy while listFiles keeps the original, and both have
        // the same order, so positions still match.
        list = Collections.unmodifiableList(new ArrayList<>(list));
        listAdapter.set(list);
    }
}
