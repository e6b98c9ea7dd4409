/*
 * Collects display options for a file browser through chained setters, then launches
 * FileBrowserActivity with them. A caller gets an instance from create(), sets at least one host
 * (activity, framework fragment or support fragment) plus any options, and calls start() last.
 * start() builds the intent from the host and attaches a Bundle holding one serializable
 * ParamEntity copied from every option field. Options never set reach the entity as null, 0 or
 * false.
 */
package com.zendador.cloud.platform.strategy.core.modules.picker;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import com.zendador.cloud.platform.strategy.core.modules.picker.model.file.ParamEntity;
import com.zendador.cloud.platform.strategy.core.modules.picker.ui.activities.FileBrowserActivity;

public class FileBrowser {

    /**
     * Three possible hosts; when more than one is set, the activity wins, then the framework
     * fragment, then the support fragment.
     */
    private Activity activity;
    private Fragment fragment;
    private android.support.v4.app.Fragment v4SupportFragment;

    /**
     * Display options passed on unchanged; colors stay strings and the icon fields stay ints, with
     * no validation here.
     */
    private String title;
    private String titleColor;
    private String backgroundColor;
    private int backIcon;
    private boolean deleteMode;
    private String deleteText;
    private int iconStyle;

    /**
     * File-type suffixes; the model later hands them to FileFilter when it lists a directory.
     */
    private String[] fileTypes;
    private String notFoundFiles;

    /**
     * Explicit file paths; when at least one of them exists as a regular file, the model shows
     * them instead of listing defaultPath.
     */
    private String[] defaultFiles;
    private String defaultPath;

    /**
     * Private so that instances come only from create().
     */
    private FileBrowser() {

    }

    public static FileBrowser create() {
        return new FileBrowser();
    }

    public FileBrowser withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public FileBrowser withFragment(Fragment fragment) {
        this.fragment = fragment;
        return this;
    }

    public FileBrowser withV4SupportFragment(android.support.v4.app.Fragment v4SupportFragment) {
        this.v4SupportFragment = v4SupportFragment;
        return this;
    }

    public FileBrowser withTitle(String title) {
        this.title = title;
        return this;
    }

    public FileBrowser withTitleColor(String titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public FileBrowser withBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public FileBrowser withBackIcon(int backIcon) {
        this.backIcon = backIcon;
        return this;
    }

    public FileBrowser withDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        return this;
    }

    public FileBrowser withDeteteText(String deleteText) {
        this.deleteText = deleteText;
        return this;
    }

    public FileBrowser withIconStyle(int iconStyle) {
        this.iconStyle = iconStyle;
        return this;
    }

    public FileBrowser withFileTypes(String[] fileTypes) {
        this.fileTypes = fileTypes;
        return this;
    }

    public FileBrowser withNotFoundFiles(String notFoundFiles) {
        this.notFoundFiles = notFoundFiles;
        return this;
    }

    public FileBrowser withDefaultFiles(String[] defaultFiles) {
        this.defaultFiles = defaultFiles;
        return this;
    }

    public FileBrowser withDefaultPath(String defaultPath) {
        this.defaultPath = defaultPath;
        return this;
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public void start() {

        // Fails before any intent is built, because initIntent and the launch branches below each
        // need one non-null host.
        if (activity == null && fragment == null && v4SupportFragment == null) {
            throw new RuntimeException("You must pass Activity or Fragment by withActivity or withFragment or withSupportFragment method");
        }
        Intent intent = initIntent();
        intent.putExtras(getBundle());

        // Uses the same priority order as initIntent, so the component that launches is the one
        // whose context built the intent.
        if (activity != null) {
            activity.startActivity(intent);
        } else if (fragment != null) {
            fragment.startActivity(intent);
        } else {
            v4SupportFragment.startActivity(intent);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    private Intent initIntent() {
        Intent intent;
        if (activity != null) {
            intent = new Intent(activity, FileBrowserActivity.class);
        } else if (fragment != null) {
            // The fragment must be attached so that getActivity() returns its host activity.
            intent = new Intent(fragment.getActivity(), FileBrowserActivity.class);
        } else {
            intent = new Intent(v4SupportFragment.getActivity(), FileBrowserActivity.class);
        }
        return intent;
    }

    @NonNull
    private Bundle getBundle() {
        // Copies every option, nulls included, into one entity so the activity receives them as a
        // single serializable extra under the key below.
        ParamEntity entity = new ParamEntity();
        entity.setTitle(title);
        entity.setTitleColor(titleColor);
        entity.setBackgroundColor(backgroundColor);
        entity.setBackIcon(backIcon);
        entity.setDeleteMode(deleteMode);
        entity.setDeleteText(deleteText);
        entity.setIconStyle(iconStyle);
        entity.setFileTypes(fileTypes);
        entity.setNotFoundFiles(notFoundFiles);
        entity.setDefaultFiles(defaultFiles);
        entity.setDefaultPath(defaultPath);

        Bundle bundle = new Bundle();
        // Whatever reads this Bundle must use the same key string.
        bundle.putSerializable("KEY_FILE_PICKER_PARAM", entity);
        return bundle;
    }

}
