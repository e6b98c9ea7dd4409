/*
 * Sends a user's question feedback either as an email or as an upload to the feedback service.
 * Both public entry points work the same way inside a MutableObservable: fetch a DefaultDataModel,
 * build an HTML table from the feedback fields, attach a zipped bundle of today's logs, compress
 * any pictures with Tiny, then hand everything to the private sendMail or sendService. Each path
 * reports its outcome by setting the model's success flag and message and emitting it, and the
 * outer observer passes that model to the caller's ExecuteConsumer. Compressed picture paths are
 * kept in currentTempZipImages so the send step can delete them afterwards.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.core.bridge.DeviceHelper;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.config.RelateFile;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.exception.HttpRequestException;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.sdk.service.api.support.ResponseObserver;
import com.zendador.cloud.platform.strategy.core.app.StrategyApplication;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.PreferenceConfigsKey;
import com.zendador.cloud.platform.strategy.core.business.tools.StrategyDirectoryConfigHelper;
import com.zendador.cloud.platform.strategy.core.config.StrategyConfig;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiQuestionFeedBackController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.kit.tools.DateUtils;
import com.zendador.cloud.platform.strategy.core.kit.tools.NetworkUtils;
import com.zendador.cloud.platform.strategy.core.kit.tools.compress.ZipUtils;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.simple.FileUtils;
import com.zendador.cloud.platform.strategy.core.modules.feedback.mail.HtmlTextHelper;
import com.zendador.cloud.platform.strategy.core.modules.feedback.mail.MailInfo;
import com.zendador.cloud.platform.strategy.core.modules.feedback.mail.MultiMailSender;
import com.zendador.cloud.platform.strategy.core.modules.feedback.model.QuestionFeedbackBean;
import com.zendador.cloud.platform.strategy.core.modules.feedback.utils.FeedbackHelper;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.provider.impl.FeedBackApiProviderImpl;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.sdk.knife.annotation.Controller;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileBatchCallback;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.mail.MessagingException;

@RequiresDataModel(DefaultDataModel.class)
@Controller(name = "questionFeedBackController")
public class DefaultQuestionFeedBackControllerImpl extends AbstractController<DefaultDataModel> implements RmiQuestionFeedBackController {

    @Override
    public void sendMail(QuestionFeedbackBean info, ExecuteConsumer executeConsumer) {
        // The whole send runs inside this observable. The emitter e is handed down to the send
        // helpers, which emit the result model, as does reportSendError when an exception is
        // caught.
        MutableObservable
                .create(new ObservableOnSubscribe<DefaultDataModel>() {
                    @Override
                    public void subscribe(ObservableEmitter<DefaultDataModel> e) throws Exception {
                        // The model is fetched once and reused as the carrier of the outcome on
                        // every path, error paths included.
                        DefaultDataModel dataModel = getDataModel().execute();
                       try {
							String subject = "【" + StrategyConfig.getInstance().customerName() + "APP】" +
                                    "问题反馈";
							List<String> contentList = new ArrayList<>();
							contentList.add(HtmlTextHelper.createTableItemHtml(getContext().getString(R.string.question_feedback_station), info.getStation()));
							contentList.add(HtmlTextHelper.createTableItemHtml(getContext().getString(R.string.question_feedback_contact), info.getContact()));
							contentList.add(HtmlTextHelper.createTableItemHtml(getContext().getString(R.string.question_feedback_phone), info.getPhone()));
							contentList.add(HtmlTextHelper.createTableItemHtml(getContext().getString(R.string.question_feedback_date), info.getDate()));
							contentList.add(HtmlTextHelper.createTableItemHtml(getContext().getString(R.string.question_feedback_device_info), HtmlTextHelper.createDeviceInfoHtml(getContext())));
							contentList.add(HtmlTextHelper.createTableItemHtml(getContext().getString(R.string.question_feedback_phenomenon), HtmlTextHelper.createProblemListHtml(info.getPhenomenonList())));
							contentList.add(HtmlTextHelper.createTableItemHtml(getContext().getString(R.string.question_feedback_des), info.getDes()));
							// Laid out as a two-column table, one row per entry above, in the
							// order the rows were added.
							final String content = HtmlTextHelper.createTableHtml(2, contentList);
							final List<String> attachmentList = new ArrayList<>();
							String file = getLogZipFilePath();
							// getLogZipFilePath returns null when zipping throws an IOException.
							// TextUtils.isEmpty treats null as empty, so the feedback then goes
							// out without the log bundle.
							if (!TextUtils.isEmpty(file) ){
								attachmentList.add(file);
							}
							// Without pictures the send happens right away in the else branch.
							// With pictures it waits until Tiny's batch compression calls back.
							if (!Check.isEmpty(info.getPictureList())){
								String[] strings = new String[info.getPictureList().size()];
								info.getPictureList().toArray(strings);
                                Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
								final ArrayList<String> zipImages = new ArrayList<>();
                                Tiny.getInstance().source(strings).batchAsFile().withOptions(options).batchCompress(new FileBatchCallback(){
									@Override
									public void callback(boolean success, String[] strings, Throwable throwable) {
										// If compression fails, zipImages stays empty and the send
										// still goes ahead with the log bundle only and none of
										// the pictures.
										if (success){
											for (String s : strings){
												zipImages.add(s);
											}
										}
										attachmentList.addAll(zipImages);
										// Replaces the field with this call's compressed paths so
										// the send step can delete them once it finishes.
										currentTempZipImages = zipImages;
										// The send is started in a fresh MutableObservable from
										// inside the compression callback. Its result reaches the
										// caller through the outer emitter e, not through e1.
										MutableObservable.create(new ObservableOnSubscribe<Object>() {
											@Override
											public void subscribe(ObservableEmitter<Object> e1) throws Exception {
												try {
													sendMail(subject, content, attachmentList, dataModel, e);
												} catch (Exception e2) {
													reportSendError(e2, dataModel, e);
												}
												e1.onNext(null);
											}
										}).execute(new ResponseObserver<Object>() {
											@Override
											public void onNext(Object result) {
											}
											@Override
											protected void onError(HttpRequestException error) {
											}
										});
									}
								});
							} else {
								sendMail(subject, content, attachmentList, dataModel, e);
							}
						}catch (Exception e2){
							// An exception thrown while building the content or preparing
							// attachments in this subscription becomes a failed result through
							// reportSendError.
							reportSendError(e2, dataModel, e);
						}
                    }
                })
                .execute(new ResponseObserver<DefaultDataModel>() {
					@Override
					public void onNext(DefaultDataModel model) {
						try {
							// Exceptions thrown by the caller's consumer are printed and
							// swallowed, so they never reach the send flow.
							executeConsumer.accept(model);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					@Override
					protected void onError(HttpRequestException error) {
					}
				});
	}

	@Override
	public void sendService(QuestionFeedbackBean info, ExecuteConsumer executeConsumer) {
		// Same preparation as sendMail, including the log bundle and picture compression, but it
		// ends in the service upload instead of an email.
		MutableObservable
				.<DefaultDataModel>create(e -> {
					DefaultDataModel dataModel = getDataModel().execute();
					try {
						String subject = "【" + StrategyConfig.getInstance().customerName() + "APP】" +
								"问题反馈";
						List<String> contentList = new ArrayList<>();
						contentList.add(HtmlTextHelper.createTableItemHtml(getContext().getString(R.string.question_feedback_station), info.getStation()));
						contentList.add(HtmlTextHelper.createTableItemHtml(getContext().getString(R.string.question_feedback_contact), info.getContact()));
						contentList.add(HtmlTextHelper.createTableItemHtml(getContext().getString(R.string.question_feedback_phone), info.getPhone()));
						contentList.add(HtmlTextHelper.createTableItemHtml(getContext().getString(R.string.question_feedback_date), info.getDate()));
						contentList.add(HtmlTextHelper.createTableItemHtml(getContext().getString(R.string.question_feedback_device_info), HtmlTextHelper.createDeviceInfoHtml(getContext())));
						contentList.add(HtmlTextHelper.createTableItemHtml(getContext().getString(R.string.question_feedback_phenomenon), HtmlTextHelper.createProblemListHtml(info.getPhenomenonList())));
						contentList.add(HtmlTextHelper.createTableItemHtml(getContext().getString(R.string.question_feedback_des), info.getDes()));
						final String content = HtmlTextHelper.createTableHtml(2, contentList);
						final List<String> attachmentList = new ArrayList<>();
						String file = getLogZipFilePath();
						if (!TextUtils.isEmpty(file)) {
							attachmentList.add(file);
						}
						if (!Check.isEmpty(info.getPictureList())) {
							String[] strings = new String[info.getPictureList().size()];
							info.getPictureList().toArray(strings);
							Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
							final ArrayList<String> zipImages = new ArrayList<>();
							Tiny.getInstance().source(strings).batchAsFile().withOptions(options).batchCompress(new FileBatchCallback() {
								@Override
								public void callback(boolean success, String[] strings, Throwable throwable) {
									if (success) {
										for (String s : strings) {
											zipImages.add(s);
										}
									}
									attachmentList.addAll(zipImages);
									currentTempZipImages = zipImages;
									MutableObservable.create(new ObservableOnSubscribe<Object>() {
										@Override
										public void subscribe(ObservableEmitter<Object> e1) throws Exception {
											try {
												// The upload receives the original feedback bean
												// along with the collected attachment paths.
												sendService(info, attachmentList, dataModel, e);
											} catch (Exception e2) {
												reportSendError(e2, dataModel, e);
											}
											e1.onNext(null);
										}
									}).execute(new ResponseObserver<Object>() {
										@Override
										public void onNext(Object result) {
										}

										@Override
										protected void onError(HttpRequestException error) {
										}
									});
								}
							});
						} else {
							// No pictures: the upload starts at once on this subscription.
							sendService(info, attachmentList, dataModel, e);
						}
					} catch (Exception e2) {
						reportSendError(e2, dataModel, e);
					}
				})
				.execute(new ResponseObserver<DefaultDataModel>() {
					@Override
					public void onNext(DefaultDataModel model) {
						try {
							executeConsumer.accept(model);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}

					@Override
					protected void onError(HttpRequestException error) {
					}
				});
	}

	//问题反馈压缩的日志文件
	private String getLogZipFilePath() {
		// The bundle always has the fixed name LogFile.zip in the cache directory. Deleting and
		// recreating it first means each call replaces the previous bundle instead of adding to
		// it.
		File logFile;
		try {
			logFile = new File(getContext().getCacheDir(), "LogFile.zip");
			logFile.delete();
			logFile.createNewFile();
			List<File> files = new ArrayList<>();
			File wifiLog = getWifiLogFile();
			File xLog = getXLogFile();
			File crash = getCrashFile();
			// Each source file is added only if it exists, so when none of the three exists the
			// zip is built from an empty list.
			if (wifiLog.exists()) {
				files.add(wifiLog);
			}
			if (xLog.exists()) {
				files.add(xLog);
			}
			if (crash.exists()) {
				files.add(crash);
			}
			ZipUtils.zipFiles(files, logFile);
			return logFile.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	private File getWifiLogFile() {
		File wifiDirs = StrategyDirectoryConfigHelper
				.DataFolder
				.create(StrategyDirectoryConfigHelper.DataFolderEnums.wifi_log)
				.getFile();
		// Picks up only the Wi-Fi log for the current day: the name is the date in yyyy-MM-dd form
		// followed by .log.
		String logName = DateUtils.TimeStamp2Date(System.currentTimeMillis(), "yyyy-MM-dd") + ".log";
		return new File(wifiDirs, logName);
	}

	private File getXLogFile() {
		RelateFile relateFile = StrategyApplication.getInstance().getConfiguration().gainProjectCarBoxRelateFile();
		// The car-box log for the current day, named xlog_ plus the date in yyyyMMdd form plus
		// .txt, in the current directory of the car-box relate file.
		String logName = "xlog_" + DateUtils.TimeStamp2Date(System.currentTimeMillis(), "yyyyMMdd") + ".txt";
		return new File(relateFile.getCurrent(), logName);
	}

    private File getCrashFile(){
        RelateFile relateFile = StrategyApplication.getInstance().getConfiguration().gainProjectDataRelateFile();
	    // A file named crash in the current directory of the project data relate file, with no
	    // date in its name.
	    return new File(relateFile.getCurrent(), "crash");
	}

    //缓存本次的临时压缩文件
	ArrayList<String> currentTempZipImages = new ArrayList<String>();
    private void sendService(QuestionFeedbackBean info,
		                      List<String> attachmentList,
                              DefaultDataModel dataModel,
                              ObservableEmitter<DefaultDataModel> e){
		// The user name comes from the login info stored in preferences under
		// CURRENT_USER_LOGIN_INFO.
		String userName = PreferenceSettings
				.getInstance()
				.obtainTargetInfo(PreferenceConfigsKey.CURRENT_USER_LOGIN_INFO  , LoginInfoEntity.class)
				.userName;
		// Both versions are fetched synchronously from the car box.
		String configVersion = CarBoxManager
				.getInstance()
				.getAssistantAction()
				.getConfigVersion()
				.execute().versionName;
		String firmwareVersion = CarBoxManager
				.getInstance()
				.getAssistantAction()
				.getModuleVersion()
				.execute().versionName;
		String appVersion = DeviceHelper.getAppVersionName(getContext());
		// The current ECU info is read from preferences by its type and sent along with the
		// upload.
		DiagnoseEcuInfoCompat currentEcu = PreferenceSettings
				.getInstance()
				.obtainTargetInfo(DiagnoseEcuInfoCompat.class);
		// The upload result comes back asynchronously through the callback, and this path emits
		// the model there.
		ServiceApiManager
				.getInstance()
				.put(new FeedBackApiProviderImpl().IFeedBackAction().upload(
						appVersion,
						firmwareVersion,
						configVersion,
						userName,
						info,
						HtmlTextHelper.collectDeviceInfo(getContext()),
						attachmentList,
						currentEcu
				))
				.execute(new Callback<ResponseResult<String>>() {
					@Override
					public void onSuccess(ResponseResult<String> result) {
						// The success flag and the message both follow the server result.
						clearTempZipImages();
						dataModel.setSuccessful(result.isSuccessful());
						dataModel.setMessage(getContext().getString(result.isSuccessful() ? R.string.question_feedback_send_success : R.string.question_feedback_send_fail));
						e.onNext(dataModel);
					}
					@Override
					public void onFailure(ErrorResult error) {
						// Temporary pictures are deleted on failure too, so calling sendService
						// again compresses them anew from the source picture list.
						clearTempZipImages();
						// A failed upload is reported as no network when the device is offline,
						// and as a plain send failure otherwise.
						if (NetworkUtils.isNetworkConnected(getContext())) {
							dataModel.setMessage(getContext().getString(R.string.question_feedback_send_fail));
						} else {
							dataModel.setMessage(getContext().getString(R.string.question_feedback_no_network));
						}
						dataModel.setSuccessful(false);
						e.onNext(dataModel);
					}
				});
	}

	/**
	 * Reports a send that failed before it reached the mail or service call's own result.
	 */
	private void reportSendError(Exception ex, DefaultDataModel dataModel, ObservableEmitter<DefaultDataModel> e) {
		// Marks the model as failed with the send-error message and emits it through the same
		// emitter the send paths use, so the caller receives a model in this case as well.
		ex.printStackTrace();
		dataModel.setSuccessful(false);
		dataModel.setMessage(getContext().getString(R.string.question_feedback_send_error));
		e.onNext(dataModel);
	}

	private void clearTempZipImages() {
		// Deletes each temporary compressed picture, then starts a fresh list instead of clearing
		// the old one in place.
		for (String path : currentTempZipImages) {
			FileUtils.delFile(path);
		}
		currentTempZipImages = new ArrayList<String>();
	}

	private void sendMail(String subject,
	                      String content,
	                      List<String> attachmentFileList,
	                      DefaultDataModel dataModel,
	                      ObservableEmitter<DefaultDataModel> e) {
		// Builds the mail from the given subject, HTML content and attachment paths, and tries to
		// send it only when the device is online.
		try {
			MailInfo.Builder builder = new MailInfo.Builder()   //邮件配置信息
					.setSubject(subject)                           //邮件主题
					.setContent(content)                           //邮件内容
					.setAttachFiles(attachmentFileList);           //邮件附件路径
			// Receivers from FeedbackHelper are set only when at least one is configured;
			// otherwise setReceivers is never called on the builder.
			if (FeedbackHelper.getInstance().getMailReceivers().length > 0) {
				builder.setReceivers(FeedbackHelper.getInstance().getMailReceivers());
			}
			// Server settings are applied as a group: if any of host, port, sender address, user
			// name or password is empty, none of them is set on the builder.
			if (!TextUtils.isEmpty(FeedbackHelper.getInstance().getMailServerHost()) &&
					!TextUtils.isEmpty(FeedbackHelper.getInstance().getMailServerPort()) &&
					!TextUtils.isEmpty(FeedbackHelper.getInstance().getFromAddress()) &&
					!TextUtils.isEmpty(FeedbackHelper.getInstance().getUserName()) &&
					!TextUtils.isEmpty(FeedbackHelper.getInstance().getPassword())) {
				builder.setMailServerHost(FeedbackHelper.getInstance().getMailServerHost());   //服务器地址
				builder.setMailServerPort(FeedbackHelper.getInstance().getMailServerPort());     //邮箱端口
				builder.setFromAddress(FeedbackHelper.getInstance().getFromAddress());  //发件箱地址
				builder.setUserName(FeedbackHelper.getInstance().getUserName());      //发件箱名
				builder.setPassword(FeedbackHelper.getInstance().getPassword());            //发件箱密码
			}
			MailInfo mailInfo = builder.build();
			if (NetworkUtils.isNetworkConnected(getContext())) {
				MultiMailSender sender = new MultiMailSender();
				// Temporary pictures are deleted only after a successful send. After a failed send
				// they stay listed in currentTempZipImages.
				if (sender.sendTextMail(mailInfo)) {

                    //删除之前的临时文件
					if (Check.isEmpty(currentTempZipImages) || currentTempZipImages.size() == 0){
					} else {
						for (String path: currentTempZipImages){
							FileUtils.delFile(path);
						}
						currentTempZipImages = new ArrayList<String>();
					}

					dataModel.setSuccessful(true);
					dataModel.setMessage(getContext().getString(R.string.question_feedback_send_success));
				} else {
					// A send that returns false gets the same failure message as a
					// MessagingException.
					dataModel.setSuccessful(false);
					dataModel.setMessage(getContext().getString(R.string.question_feedback_send_fail));
				}
			} else {
				// When the device is offline no send is attempted and the model carries the
				// no-network message.
				dataModel.setSuccessful(false);
				dataModel.setMessage(getContext().getString(R.string.question_feedback_no_network));
			}
			// Every outcome is reported here. A MessagingException is reported as a failed send.
			e.onNext(dataModel);
		} catch (MessagingException ex) {
			ex.printStackTrace();
			dataModel.setSuccessful(false);
			dataModel.setMessage(getContext().getString(R.string.question_feedback_send_fail));
			e.onNext(dataModel);
		}
	}
}
