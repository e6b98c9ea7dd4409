/*
 * Drives the app's update check through the update library's listener callbacks. It shows an
 * upgrade dialog with update, cancel and skip choices, then a progress dialog while the download
 * runs. When progress reaches 100 it stores an UpgradeInfoEntity record and, for the two Android
 * client types, offers to install. nextAction is the continuation: it runs when there is no
 * update, on error, and when the user cancels or skips. isShowUi hides the base class's start,
 * no-update and error UI without stopping that continuation.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Button;

import com.evvania.update.UpdateInfo;
import com.evvania.update.UpdateManager;
import com.evvania.update.UpdateOptions;
import com.evvania.update.listener.DefaultUpdateListener;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.service.api.exception.HttpExceptionEngine;
import com.zendador.cloud.platform.sdk.service.api.exception.HttpRequestException;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.app.StrategyApplication;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.dao.UpgradeInfoTableDao;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.DefaultUpdateOptions;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.UpgradeInfoEntity;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.tools.UpgradeDialogHelper;
import com.zendador.sdk.update.UpdateInfoEntity;
import com.zendador.sdk.update.UpdateType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateListener extends DefaultUpdateListener {
    /**
     * This is set only once update info has been shown; completion handling at progress 100 needs
     * it.
     */
    protected boolean isCheckUpdate = false;
    /**
     * This guards against storing the record and opening the install dialog twice if progress 100
     * is reported more than once.
     */
    protected boolean isDownloaded= false;

    private Context context;
    private DefaultUpdateOptions updateOptions;
    private UpgradeInfoEntity upgradeInfo;
    private ExecuteConsumer nextAction;
    private ProgressDialog progressDialog;

    private boolean isShowUi;

    public UpdateListener(Context context, DefaultUpdateOptions options, boolean isShowUi, ExecuteConsumer nextAction) {
        this.context = context;
        this.updateOptions = options;
        this.isShowUi = isShowUi;
        this.nextAction = nextAction;
        // The record begins with equal create and update times and the option key, and
        // onShowUpdateUI later adds the update info and file path.
        upgradeInfo = new UpgradeInfoEntity();
        long currentTime = System.currentTimeMillis();
        upgradeInfo.setCreateTime(currentTime);
        upgradeInfo.setUpdateTime(currentTime);
        upgradeInfo.setOptionKey(options.getOptionKey());
    }

    private UiHelper uiHelper;
    public UiHelper getUiHelper() {
        if (uiHelper == null) {
            uiHelper = new UiHelper(context);
        }
        return uiHelper;
    }

    @Override
    public void onStart() {
        // The flags and dialog are reset, so a listener reused for a new check can store a record
        // again.
        isDownloaded = false;
        isCheckUpdate = false;
        progressDialog = null;
        if (isShowUi) {
            super.onStart();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onShowNoUpdateUI() {
        if (isShowUi) {
            super.onShowNoUpdateUI();
        }
        // The continuation runs even when the UI is hidden. Any exception it throws is printed and
        // swallowed.
        if (nextAction != null) {
            try {
                nextAction.accept(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onShowUpdateUI(UpdateInfo updateInfo) {
        isCheckUpdate = true;
        upgradeInfo.setUpdateInfo(updateInfo);

        File downLoadFile = UpdateManager.getInstance().getDownloadFile(updateInfo, updateOptions);
        upgradeInfo.setFilePath(downLoadFile.getAbsolutePath());

        if (updateInfo != null && context != null) {
            AlertDialog alertDialog = null;

            // A no-op consumer lets the dialog callbacks below call accept without null checks.
            if (nextAction == null) {
                nextAction = new ExecuteConsumer() {
                    @Override
                    public void accept(Object obj) throws Exception {
                    }
                };
            }

            try {
                String message = "";
                if (updateInfo instanceof UpdateInfoEntity) {
                    UpdateInfoEntity entity = (UpdateInfoEntity) updateInfo;
                    if(entity.getCurrentItem() != null) {
                        //显示更新日志
                        String updatelog = entity.getCurrentItem().getRemark();
                        int updataSize = entity.getCurrentItem().getFileSize();
                        // A size of 35 gives the log, a blank line, then the size text with "35".
                        // A size of 0 or 1 shows the log alone.
                        message = updataSize > 1
                                ? updatelog + "\n\n" + context.getString(R.string.tips_update_update_package_size, String.valueOf(updataSize))
                                : updatelog;
                    } else {
                        message = "NA";
                    }
                } else {
                    // Info that is not an UpdateInfoEntity still gets the size text, filled with
                    // "NA".
                    message = context.getString(R.string.tips_update_update_package_size, "NA");
                }

				//应用在展示升级对话框的同时，需要保存最新的版本信息
				PreferenceSettings.getInstance().saveTargetInfo("Local_latest_version", initLocalVersion());

                // The confirm callback opens the progress dialog and starts the update. Cancel and
                // skip tell the library and then hand control to nextAction.
                alertDialog = UpgradeDialogHelper.createUpgradeTipsDialog(context, updateOptions.getUpdateTypeName(), message
                        , dialog -> {
                            createProgressDialog();
                            if (progressDialog != null && !progressDialog.isShowing()) {
                                progressDialog.show();
                            }
                            informUpdate(updateInfo);
                        }
                        , dialog -> {
                            informCancel(updateInfo);
                            nextAction.accept(null);
                        }
                        , dialog -> {
                            informSkip(updateInfo);
                            nextAction.accept(null);
                        });
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    // If building the dialog fails, the flow still moves on through nextAction.
                    nextAction.accept(null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (alertDialog != null) {
                UpgradeDialogHelper.show(alertDialog);
            }
        }
    }

    private void createProgressDialog() {
        // The dialog is created only once and reused until it is dismissed and the field is
        // cleared.
        if (progressDialog == null) {
            progressDialog = UpgradeDialogHelper.createUpgradeProgressDialog(context
                    , getContext().getString(R.string.app_info_upgrade_version_update)
                    , getContext().getString(R.string.app_info_upgrade_downloading_newest) + updateOptions.getUpdateTypeName());
        }
    }

    @Override
    public void onShowUpdateProgressUI(UpdateInfo updateInfo, UpdateOptions options, final int progress) {
        if (progressDialog != null) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            // run() is called directly, so setProgress runs on the calling thread and no new
            // thread starts.
            new Thread() {
                @Override
                public void run() {
                    progressDialog.setProgress(progress);
                }
            }.run();
        }

        // Completion needs progress exactly 100 and a shown update. isDownloaded is set first, so
        // a repeated 100 does nothing.
        if (progress == 100 && isCheckUpdate && !isDownloaded) {
            isDownloaded = true;
            UpgradeInfoTableDao.getInstance().save(upgradeInfo);
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            this.onDownloadComplete(updateOptions.getUpdateType(), upgradeInfo);
        }
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // The error is turned into a display message through HttpExceptionEngine and shown only
        // when UI is enabled. The dialog is dismissed and nextAction runs either way.
        if(isShowUi) {
            HttpRequestException requestException = HttpExceptionEngine.handleException(t);
            this.getUiHelper().showToastError(requestException.getDisplayMessage());
        }

        if (nextAction != null) {
            try {
                nextAction.accept(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void exitApp() {
        super.exitApp();
        // The process is killed after the base class's exit handling.
        StrategyApplication.getInstance().killProcess();
    }

    public void onDownloadComplete(UpdateType updateType, UpgradeInfoEntity upgradeInfo) {
        // For any other update type the download finishes with no install prompt.
        if(updateType == UpdateType.ExpertAndroidClient
                 || updateType == UpdateType.TechnicianAndroidClient) {
            AlertDialog alertDialog = new AlertDialog.Builder(context)
                    .setTitle(this.getContext().getString(R.string.app_info_upgrade_is_install_new_version))
                    .setPositiveButton(this.getContext().getString(R.string.app_info_upgrade_install),null)
                    .setNegativeButton(this.getContext().getString(R.string.app_info_upgrade_cancel), (dialog, which) -> {
                        // For a forced update, cancelling exits the app instead of continuing.
                        if(upgradeInfo.getUpdateInfo().isForceUpdate()) {
                            exitApp();
                            return;
                        }

                        if (nextAction != null) {
                            try {
                                nextAction.accept(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setCancelable(false)
                    .create();
            alertDialog.show();
            Button confirmButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            // The positive button's listener is replaced after show(). Clicking it therefore
            // installs without the built-in auto-dismiss, and the dialog stays open.
            confirmButton.setOnClickListener(v -> {
                UpdateManager.install(context, new File(upgradeInfo.getFilePath()));
            });
        }
    }

	/**
	 * 获取下载目录中已下载的最新版本信息
	 */
	private String initLocalVersion() {
		// A single space is returned when the folder is missing or no file qualifies. The caller
		// stores the result in preferences in either case.
		String local_final_version = " ";

		//取出下载目录下文件名（不含扩展名）为6位且以数字开头的最新版本，作为最终的local_latest_version
		File[] fileArr = getDownLoadFiles();
		List<File> fileList = new ArrayList<>();
		if (fileArr != null && fileArr.length > 0) {
			for (int i = 0; i < fileArr.length; i++) {
				// A file needs an extension and a six-digit base name: "230501.apk" is kept, while
				// "23050.apk" and "230501.1.apk" are dropped.
				if(fileArr[i].isFile() && fileArr[i].getName().lastIndexOf(".") >= 0){
					String fileName = fileArr[i].getName().substring(0, fileArr[i].getName().lastIndexOf("."));
					if (isStartWithNumber(fileArr[i].getName()) && fileName.length() == 6 && fileName.matches("[0-9]+")) {
						fileList.add(fileArr[i]);
					}
				}
			}

			if (fileList.size() == 0) {
				return local_final_version;
			}

			// The files are sorted in descending order by their first six characters read as an
			// integer, so 230501 comes before 221230 and get(0) is the highest.
			Collections.sort(fileList, (o1, o2) -> {
				if ((Integer.valueOf(o1.getName().substring(0, 6)))
						< (Integer.valueOf(o2.getName().substring(0, 6)))) {
					return 1;
				} else if ((Integer.valueOf(o1.getName().substring(0, 6)))
						> (Integer.valueOf(o2.getName().substring(0, 6)))) {
					return -1;
				} else {
					return 0;
				}
			});

			local_final_version = fileList.get(0).getName().substring(0, fileList.get(0).getName().lastIndexOf("."));
			PreferenceSettings.getInstance().saveTargetInfo("Local_latest_version", local_final_version);
		}

		return local_final_version;
	}

	private File[] getDownLoadFiles() {
		File downLoadPath = new File("/storage/emulated/0/vendorapp/Strategy/Download/");
		// listFiles returns null when the path is missing or not a directory, and initLocalVersion
		// checks for that.
		return downLoadPath.listFiles();
	}

	public static boolean isStartWithNumber(String content) {
		// Only the first character is tested, and "[0-9]*" matches a one-character string only if
		// it is a digit. For example, "2x" gives true and "v2" gives false. An empty string throws
		// from charAt(0).
		Pattern p = Pattern.compile("[0-9]*");
		Matcher m = p.matcher(content.charAt(0) + "");
		if (!m.matches()) {
			return false;
		}
		return true;
	}
}
