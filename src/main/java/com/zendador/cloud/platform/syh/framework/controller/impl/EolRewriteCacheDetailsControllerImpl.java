/*
 * Drives offline EOL flashing of a chosen file through the box's EOL and assistant actions.
 * checkEolFile validates the file and marks the shared data model READY or STOP. writeEolFile
 * stages the file into a timestamped sibling folder, unzipping archives and copying other accepted
 * types, then writes that folder to the box. updateProgress turns box notifications into progress
 * entities. Every outcome is written into the one model returned by $model() before it is passed
 * to the caller's consumer or emitter, so each call overwrites fields set by earlier ones. The
 * staging folder is deleted when a write ends in success or failure, and when staging does not
 * yield a directory.
 */
package com.zendador.cloud.platform.syh.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.WriteInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.config.StrategyConfig;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.strategy.core.kit.tools.compress.ZipUtils;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.simple.FileUtils;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.AbstractDetectionController;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.collector.SihEolRewriteControllerDelegate;
import com.zendador.cloud.platform.syh.app.framework.controller.RmiEolRewriteCacheDetailsController;
import com.zendador.cloud.platform.syh.app.framework.datamodel.EolRewriteCacheDetailsDataModel;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

@RequiresDataModel(EolRewriteCacheDetailsDataModel.class)
@Controller(name = "eolReWriteCacheDetailsController")
public class EolRewriteCacheDetailsControllerImpl
        extends AbstractDetectionController<EolRewriteCacheDetailsDataModel>
        implements RmiEolRewriteCacheDetailsController {

    public static final String FILE_INI_EOLINFO = "eolinfo.ini";

    /**
     * Told when a write starts, succeeds or fails, so it sees each write that reaches
     * doWriteEolFile.
     */
    protected SihEolRewriteControllerDelegate delegate = new SihEolRewriteControllerDelegate(this);


    @Override
    public void checkEolFile(String path, ExecuteConsumer<EolRewriteCacheDetailsDataModel> consumer){
        // A path that is missing or names a directory is rejected at once, without contacting the
        // box, and the model is left in STOP with an alert asking for a file to be selected.
        File file = new File(path);
        ExecuteConsumer<EolRewriteCacheDetailsDataModel> resultConsumer = o -> consumer.accept(o);
        if (file == null || !file.exists() || !file.isFile()){
            $model().setSuccessful(Boolean.FALSE);
            $model().setMessage(getContext().getResources().getString(R.string.eol_flash_offline_dialog_message_select_eol_file));
            $model().setMessageType(DataModel.MessageType.Alert);
            $model().setOperationState(EolRewriteCacheDetailsDataModel.OperationState.STOP);
            try {
                // The consumer is called on the caller's thread here, and an exception it throws
                // is only printed, so the early return still runs.
                resultConsumer.accept($model());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // The model is cleared before the box checks the file, so a READY result carries only this
        // file's URL and name.
        clearDataModel().execute(model->{
            CarBoxManager.getInstance()
                    .getEolAction()
                    .checkEolFile(file.getPath())
                    .execute(result -> {
                        // On success the file's absolute path is stored as the URL for the later
                        // writeEolFile call; on failure the box's error and message are copied
                        // into the model instead.
                        if (result.enOK){
                            $model().setSuccessful(Boolean.TRUE);
                            $model().setFileUrl(file.getAbsolutePath());
                            $model().setFileName(file.getName());
                            $model().setOperationState(EolRewriteCacheDetailsDataModel.OperationState.READY);

                        } else {
                            $model().setSuccessful(Boolean.FALSE);
                            $model().setError(result.error);
                            $model().setMessage(result.message);
                            $model().setMessageType(DataModel.MessageType.Alert);
                            $model().setOperationState(EolRewriteCacheDetailsDataModel.OperationState.STOP);
                        }
                        resultConsumer.accept($model());
                    });
        });
    }

    @Override
    public void writeEolFile(String path, ExecuteConsumer<EolRewriteCacheDetailsDataModel> consumer){
        File   targetFile     	       = new File(path);
        // A file matching the default rule is treated as an archive and unzipped. Any other file
        // must end with one of the comma-separated configured rules, or it is rejected as the
        // wrong format. If no rules are configured, the check is skipped and the file is copied as
        // is.
        boolean targetFileIsZip        = isRuleFile(targetFile, StrategyConfig.getInstance().eolFileDefaultRule());
       	ExecuteConsumer<EolRewriteCacheDetailsDataModel> tempResultAction = o->consumer.accept(o);

       	if(!targetFileIsZip){
       		String defaultRules = StrategyConfig.getInstance().eolFileRules();
       		if(defaultRules != null && !isRuleFile(targetFile, defaultRules.split(","))){
       			$model().setOperationState(EolRewriteCacheDetailsDataModel.OperationState.STOP);
	       		$model().setSuccessful(false);
	       		$model().setMessage(getContext().getResources().getString(R.string.eol_flash_offline_dialog_message_eol_file_format_failure));
				$model().setMessageType(DataModel.MessageType.Alert);
				try { tempResultAction.accept($model()); } catch (Exception e) { e.printStackTrace(); }
				return;
	       	}
		}
		String sourceFileUrl = targetFile.getAbsolutePath();
        // Staging happens in a fresh folder next to the source, so files from different runs do
        // not mix.
        String targetFileUrl =  obtainEolTargetDir(sourceFileUrl);
		File eolDataDirFile = new File(targetFileUrl);


		// Both branches emit the staging folder itself, not the copied file, because the box is
		// given a directory to write.
		MutableObservable.<File>create(emitter -> {
			if(targetFileIsZip){
				ZipUtils.unzipFile(sourceFileUrl, targetFileUrl);
			} else {
				// Only the copy branch creates the folder here.
				if (!new File(targetFileUrl).exists()){
					new File(targetFileUrl).mkdirs();
				}
				FileUtils.copyFile(sourceFileUrl, new File(targetFileUrl, targetFile.getName()).getAbsolutePath());
			}
			emitter.onNext(eolDataDirFile);
			emitter.onComplete();
			return;
		}).execute(new DisposableObserver<File>(){
			@Override
			public void onNext(File result) {
				// A null or absent folder means staging failed: the partial folder is removed and
				// STOP is reported with the generic EOL file failure message.
				if(result == null || !result.exists() || !result.isDirectory()){
               		deleteEolTargetDir(targetFileUrl);
               		$model().setOperationState(EolRewriteCacheDetailsDataModel.OperationState.STOP);
                	$model().setSuccessful(false);
                	$model().setMessage(getContext().getResources().getString(R.string.eol_flash_offline_dialog_message_eol_file_failure));
                	$model().setMessageType(DataModel.MessageType.Alert);
                	try { tempResultAction.accept($model()); } catch (Exception e) { e.printStackTrace(); }
                	return;
               	}
				// The final model from the box write reaches the caller through the same consumer
				// as the early failures.
				doWriteEolFile(eolDataDirFile).execute(tempResultAction);
			}
			@Override
            public void onError(Throwable exception) {
				// A failed unzip or copy is reported as a missing staging folder.
				onNext(null);
			}
            @Override
            public void onComplete() { }
		});
    }

	@Override
	public void updateProgress(ExecuteConsumer<UpdateProgressInfoEntity> consumer) {
		ExecuteConsumer<UpdateProgressInfoEntity> resultConsumer = o -> consumer.accept(o);
		CarBoxManager.getInstance()
				.getAssistantAction()
				.getNotification()
				.execute(result -> {
					if(result.enOK){
						UpdateProgressInfoEntity entity = new UpdateProgressInfoEntity();

						// Only an entry where status code, position and total are all nonzero
						// counts as a progress step. For example, position 3 of total 10 with
						// message "erasing" passes the rewrite status through. Otherwise, only the
						// three dialog statuses are forwarded, and any other notification produces
						// no callback.
						if (result != null && result.statusCode != 0 && result.position != 0 && result.total != 0){
							entity.setRewriteStatus(result.getRewriteStatus());
							entity.position = result.position;
							entity.total = result.total;
							entity.message = result.message;
							String progress = String.format("(%s/%s) %s", result.position, result.total, result.message);
							resultConsumer.accept(entity);
						} else if ((RewriteStatus.SHOW_CONFIRM_DIALOG.getStatusCode() == result.statusCode)
								|| (RewriteStatus.DISMISS_DIALOG.getStatusCode() == result.statusCode)
								|| (RewriteStatus.SHOW_INTERCEPT_DIALOG.getStatusCode() == result.statusCode)){
							// Dialog notifications copy the numeric code into statusCode rather
							// than calling setRewriteStatus.
							entity.statusCode = result.getRewriteStatus().getStatusCode();
							entity.position = result.position;
							entity.total = result.total;
							entity.message = result.message;
							resultConsumer.accept(entity);
						}
					}else {
						UpdateProgressInfoEntity entity = new UpdateProgressInfoEntity();
						// A failed notification read becomes an ERROR entity, with -1 as both
						// position and total, so it cannot be mistaken for real progress.
						entity.setRewriteStatus(RewriteStatus.ERROR);
						entity.position = -1;
						entity.total = -1;
						entity.message = result.message;
						resultConsumer.accept(entity);
					}

				});

	}



    @Override
    public DataModelObservable<EolRewriteCacheDetailsDataModel> setNotificationCallback(final int callbackId, final String callbackData) {
        // The box's answer to a notification callback is wrapped in a new model that is stored as
        // the shared model's result. The shared model, not the wrapper, is what gets emitted.
        return DataModelObservable.put(new ObservableOnSubscribe<EolRewriteCacheDetailsDataModel>() {
            @Override
            public void subscribe(final ObservableEmitter<EolRewriteCacheDetailsDataModel> e) throws Exception {
                $carbox().getAssistantAction().notificationCallback(callbackId, callbackData)
                        .execute(new DefaultCarBoxResultConsumer<JsonResult>(e) {
                            @Override
                            public void onSuccessful(JsonResult result) {
                                super.onSuccessful(result);
                                EolRewriteCacheDetailsDataModel dataModel = new EolRewriteCacheDetailsDataModel();
                                dataModel.setSuccessful(result.enOK);
                                dataModel.setMessage(result.message);
                                $model().setResult(dataModel);
                                e.onNext($model());
                            }

                            @Override
                            public void onFailure(JsonResult result) {
                                // Failures are left entirely to the default consumer's handling.
                                super.onFailure(result);
                            }
                        });
            }
        });
    }


	/**
	 * A null or empty rule list accepts every file. Each rule is compared against the name's
	 * ending in its all-lowercase and all-uppercase forms only. For rule "zip", "a.zip" and
	 * "a.ZIP" match, but "a.Zip" does not.
	 */
	private boolean isRuleFile(File file, String... rules){
		if (rules == null || rules.length <= 0){
   			return true;
		}
		for (int i = 0; i < rules.length; i++){
			if (file.getName().endsWith(rules[i].toLowerCase()) || file.getName().endsWith(rules[i].toUpperCase())){
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns a folder in the source file's parent, named by the current time in milliseconds;
	 * "/x/pkg.zip" becomes "/x/" followed by that number. If any exception occurs, the original
	 * path is returned unchanged.
	 */
	private String obtainEolTargetDir(String path){
		try{
	    	File sourceFile = new File(path);
	    	path = new File(sourceFile.getParent(), String.valueOf(System.currentTimeMillis())).getAbsolutePath();
		}catch(Exception e){}
    	return path;
	}

    /**
     * The target ECU info is read and WRITING is set as soon as this is called, before the
     * returned observable is subscribed.
     */
    private DataModelObservable<EolRewriteCacheDetailsDataModel> doWriteEolFile(final File eolDataDirFile){
        final DiagnoseEcuInfoCompat targetInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
		delegate.acceptEolRewrite(eolDataDirFile);
        $model().setOperationState(EolRewriteCacheDetailsDataModel.OperationState.WRITING);
        return DataModelObservable.put(new ObservableOnSubscribe<EolRewriteCacheDetailsDataModel>() {
            @Override
            public void subscribe(final ObservableEmitter<EolRewriteCacheDetailsDataModel> e) throws Exception {
                $carbox().getEolAction().writeEolFile(eolDataDirFile.getPath())
                        .execute(new DefaultCarBoxResultConsumer<WriteInfoJsonResult>(e){
                            @Override
                            public void onSuccessful(WriteInfoJsonResult result) {
                                super.onSuccessful(result);
								delegate.acceptEolSuc();
                                $model().setSuccessful(Boolean.TRUE);

                                // The alert message type is set unless the target ECU name
                                // contains the fixed marker string. The same test is applied on
                                // failure.
                                if (!targetInfo.getEcuName().contains("力达尿素泵")){
                                    $model().setMessageType(DataModel.MessageType.Alert);
                                }
                                $model().setOperationState(EolRewriteCacheDetailsDataModel.OperationState.COMPLETE);
                                // The staging folder is removed after a finished write, whether or
                                // not it succeeded.
                                deleteEolTargetDir(eolDataDirFile.getAbsolutePath());
                            }

                            @Override
                            public void onFailure(WriteInfoJsonResult result) {
                                super.onFailure(result);
								delegate.acceptEolFail();
                                $model().setSuccessful(false);
								if (!targetInfo.getEcuName().contains("力达尿素泵")){
									$model().setMessageType(DataModel.MessageType.Alert);
								}
                                $model().setOperationState(EolRewriteCacheDetailsDataModel.OperationState.STOP);
                                deleteEolTargetDir(eolDataDirFile.getAbsolutePath());
                            }

                        });
            }
        });
    }

	/**
	 * The folder's contents are deleted first, then the folder itself.
	 */
	private void deleteEolTargetDir(String dirPath){
		FileUtils.delAllFile(dirPath);
        FileUtils.delFolder(dirPath);
	}

    @Override
    public DataModelObservable<EolRewriteCacheDetailsDataModel> writeEolReturn() {
         // The model is cleared before asking the box to return from EOL mode. A null result is
         // reported as a failure with an empty message, and a successful one leaves no message
         // set.
         return DataModelObservable.put(e -> clearDataModel().execute(model->{
			CarBoxManager.getInstance()
					.getEolAction()
					.writeEolReturn()
					.execute(result -> {
						if(result == null || !result.enOK){
                       		$model().setSuccessful(Boolean.FALSE);
            				$model().setMessage(result == null ? "" : result.message);
            				$model().setMessageType(DataModel.MessageType.Alert);
                       	}else {
                       		$model().setSuccessful(Boolean.TRUE);
                       	}
                       	e.onNext($model());
			});
		}));
    }

    /**
     * Writes a JSON object holding the logged-in user name, fitted to exactly eight characters, to
     * the given path. If the user name cannot be read, the object is written without that key.
     */
    private boolean saveEolInfo(String eolinfoPath){
    	JSONObject info = new JSONObject();
		try {
            String userName = ((RmiUserInfoController) ControllerSupportWrapper.getController("loginController"))
                    .getDataModel().execute().getUserInfo().getUserName();
    		// Names are cut or padded to eight characters. For example, "bob" becomes "bob"
    		// followed by five spaces, "technician1" becomes "technici", and an empty name stays
    		// empty.
    		if(Utils.isTextEmpty(userName)){
                userName = "";
            }else if(userName.length() >= 8){
                userName = userName.substring(0, 8);
            }else{
                for(int i = 0, n = 8 - userName.length(); i < n; i++){
                    userName += " ";
                }
            }
    		info.put("v_station", userName);
    	} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	return this.writeTxtFile(eolinfoPath, info.toString());
    }

	/**
	 * Returns false for null content. Otherwise it overwrites the file as UTF-8 and returns true
	 * only after the flush succeeds. Any exception along the way leaves the result false.
	 */
	public static boolean writeTxtFile(String filePath, String txtContent) {
		if (txtContent == null) {
			return false;
		} else {
			boolean flag = false;
			File file = new File(filePath);
			FileOutputStream outStream = null;

			try {
				// Missing parent folders are created before the file. If a create step reports
				// false, the method returns false at once.
				if (!file.exists()) {
					if (file.getParentFile().exists()) {
						if (!file.createNewFile()) {
							return false;
						}
					} else {
						if (!file.getParentFile().mkdirs()) {
							return false;
						}

						if (!file.createNewFile()) {
							return false;
						}
					}
				}

				outStream = new FileOutputStream(file);
				outStream.write(txtContent.getBytes("UTF-8"));
				outStream.flush();
				flag = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (outStream != null) {
					try {
						outStream.close();
					} catch (Exception closeException) {
						closeException.printStackTrace();
					}
				}
			}

			return flag;
		}
	}

}
