/*
 * Binds the file browser layout: a recycler list of files, an empty view and a delete button.
 * initData stores the ParamEntity and three callbacks and then builds the adapter, list and
 * listeners, so it must run before setFileList, which fills the adapter. Open and share taps from
 * rows go through the adapter to the stored callbacks. In delete mode, row toggles collect
 * absolute paths in selectedFiles and the button label shows their count. Pressing the button
 * passes the selection to the delete callback, and every new list clears the selection.
 */
package com.zendador.cloud.platform.strategy.core.modules.picker.mvp.view;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.modules.picker.model.file.ParamEntity;
import com.zendador.cloud.platform.strategy.core.modules.picker.ui.adapters.FileBrowserItemListAdapter;
import com.zendador.cloud.platform.strategy.core.widget.EmptyRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileBrowserViewHolder extends ViewHolder {

    /**
     * Layout resource the fragment returns from onBindContentLayoutId, so this class's view
     * lookups match the inflated view.
     */
    public static final int	LAYOUT_ID
            = R.layout.fragment_modules_file_browser;

    public final EmptyRecyclerView   recyclerView;
    public final View                emptyView;
    public final Button              fileBrowserDeleteButton;
    public FileBrowserItemListAdapter listAdapter;
    /**
     * Row positions from the adapter index into this list, so it must hold the same files in the
     * same order as the adapter.
     */
    private List<File> listFiles = new ArrayList<>();
    /**
     * Absolute paths marked for deletion; this same list object is handed to the delete callback
     * and cleared by the next setFileList.
     */
    private ArrayList<String> selectedFiles = new ArrayList<>();
    private ParamEntity paramEntity;
    private ExecuteConsumer<String> openFileAction;
    private ExecuteConsumer<String> shareFileAction;
    private ExecuteConsumer<ArrayList<String>> deleteDoneAction;

    public FileBrowserViewHolder(View view) {
        super(view);
        this.recyclerView = (EmptyRecyclerView) view.findViewById(R.id.recycler_view);
        this.emptyView = view.findViewById(R.id.empty_view);
        this.fileBrowserDeleteButton = (Button) view.findViewById(R.id.file_browser_delete_button);

        // Hidden until setData learns whether delete mode is on.
        this.fileBrowserDeleteButton.setVisibility(View.GONE);
    }

    /**
     * Order matters: the adapter must exist before initRecylerView attaches it and initListener
     * registers on it.
     */
    private void setData() {
        this.fileBrowserDeleteButton.setVisibility(paramEntity.isDeleteMode() ? View.VISIBLE : View.GONE);
        listAdapter = new FileBrowserItemListAdapter();
        listAdapter.setIconStyle(paramEntity.getIconStyle());
        listAdapter.setDeleteMode(paramEntity.isDeleteMode());
        initRecylerView();
        initListener();
    }

    private void initRecylerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager($context());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        DividerItemDecoration divider= new DividerItemDecoration($context(),
                DividerItemDecoration.VERTICAL);
        divider.setDrawable($context().getResources().getDrawable(R.drawable.shape_divider_line));
        recyclerView.addItemDecoration(divider);

        recyclerView.setLayoutManager(new LinearLayoutManager($context(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(listAdapter);
        recyclerView.setEmptyView(emptyView);
    }

    private void initListener() {
        // The null checks mean a tap does nothing, rather than failing, when initData received no
        // open or share callback.
        listAdapter.setOpenFileAction(filePath -> {
            if (openFileAction != null) {
                openFileAction.accept(filePath);
            }
        });
        listAdapter.setShareFileAction(shareFile -> {
            if (shareFileAction != null) {
                shareFileAction.accept(shareFile);
            }
        });

        // Ignored outside delete mode. Tapping a row whose path is already selected removes it,
        // otherwise adds it; selecting two files and then one of them again leaves the label
        // ending in "( 1 )".
        listAdapter.setOnItemDeleteListener(position -> {
            if (paramEntity.isDeleteMode()) {
                if (selectedFiles.contains(listFiles.get(position).getAbsolutePath())) {
                    selectedFiles.remove(listFiles.get(position).getAbsolutePath());
                } else {
                    selectedFiles.add(listFiles.get(position).getAbsolutePath());
                }

                // A custom delete text from ParamEntity takes precedence over the string resource,
                // and either one gets the count appended.
                if (paramEntity.getDeleteText() != null) {
                    fileBrowserDeleteButton.setText(paramEntity.getDeleteText() + "( " + selectedFiles.size() + " )");
                } else {
                    fileBrowserDeleteButton.setText($context().getString(R.string.modules_file_browser_label_delete) + "( " + selectedFiles.size() + " )");
                }
            }
        });

        fileBrowserDeleteButton.setOnClickListener(v -> {
            // With nothing selected, the ParamEntity's not-found text is shown, or the default
            // resource when that text is null or empty, and the callback is not called.
            if (selectedFiles.size() < 1) {
                String notFoundFiles = paramEntity.getNotFoundFiles();
                if (TextUtils.isEmpty(notFoundFiles)) {
                    Toast.makeText($context(), R.string.modules_file_browser_tips_not_found_file, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText($context(), notFoundFiles, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // An exception from the delete callback is printed and swallowed, so the button keeps
            // working.
            try {
                deleteDoneAction.accept(selectedFiles);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Must be called before setFileList, because setData creates the adapter that setFileList
     * fills.
     */
    public void initData(ParamEntity paramEntity, ExecuteConsumer<String> openFileAction,
                         ExecuteConsumer<String> shareFileAction,
                         ExecuteConsumer<ArrayList<String>> deleteDoneAction) {
        this.paramEntity = paramEntity;
        this.openFileAction = openFileAction;
        this.shareFileAction = shareFileAction;
        this.deleteDoneAction = deleteDoneAction;
        setData();
    }

    /**
     * Each new list resets the selection and sets the button back to the resource delete label
     * with no count.
     */
    public void setFileList(List<File> list) {
        // Kept by reference so that row positions index the same list handed to the adapter.
        listFiles = list;
        selectedFiles.clear();
        fileBrowserDeleteButton.setText($context().getString(R.string.modules_file_browser_label_delete));
        listAdapter.set(list);
    }
}
