/*
 * Base for recorders that run work on a pool shared by every instance. It builds operation-log
 * entities from a controller method and lays out message files under the collector directory. Both
 * the log entities and the file paths read the current task codes and operation category from
 * TaskCodeManager, so they reflect whatever state that manager holds at the moment of the call.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.base;

import android.support.annotation.StringRes;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zendador.cloud.platform.sdk.core.bridge.TypeFactory;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskOperationLogInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskOperationLogItemEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.task.TaskRecordGenerator;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tools.TaskCodeManager;
import com.zendador.cloud.platform.strategy.core.tools.ObservableModelAssistant;

import java.io.File;

public class BasePlaybackRecorder extends BaseContext implements CollectorEnvironmentConfig.FolderName {

	/**
	 * Static, so all recorder subclasses and instances submit to one executor, which executor()
	 * creates lazily.
	 */
	private static volatile RecorderThreadPoolExecutor mRecorderThreadPoolExecutor;

	protected TaskCodeManager getTaskCodeManager() {
		return TaskCodeManager.getInstance();
	}

	protected RecorderThreadPoolExecutor executor() {
		// Double-checked locking on the volatile field builds the pool only once. It uses
		// create(), so this pool is a separate one from RecorderThreadPoolExecutor.getInstance().
		if (mRecorderThreadPoolExecutor == null) {
			synchronized (BasePlaybackRecorder.class) {
				if (mRecorderThreadPoolExecutor == null) {
					mRecorderThreadPoolExecutor = RecorderThreadPoolExecutor.create();
				}
			}
		}
		return mRecorderThreadPoolExecutor;
	}

	protected void execute(Runnable command) {
		executor().execute(command);
	}

	/**
	 * Copies by a JSON round trip: the model is serialized, then parsed back as its runtime class
	 * rather than the declared Model type.
	 */
	protected <Model extends DataModel> Model copy(Model dataModel) {
		String json = ObservableModelAssistant.toJson(dataModel);
		return ObservableModelAssistant.fromJson(json, TypeFactory.$Type(dataModel.getClass()));
	}

	protected TaskOperationLogInfoEntity generateTaskOperationLogInfo(BaseControllerMethod method,
																	  @StringRes int strOpMsgId) {
		return generateTaskOperationLogInfo(method, getString(strOpMsgId));
	}

	/**
	 * Wraps the method in a remote message tagged with the current operation category and flagged
	 * as needing a callback, then builds the entity with the given text. Any exception, including
	 * one from get(), is printed and null is returned, so callers must handle null.
	 */
	protected TaskOperationLogInfoEntity generateTaskOperationLogInfo(BaseControllerMethod method, String message) {
		TaskOperationLogInfoEntity entity = null;
		try {
			RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(method).get();
			remoteMessage.setCategory(getTaskCodeManager().obtainOperationCategory());
			remoteMessage.setNeedCallback(true);
			entity = TaskRecordGenerator.getInstance().createTaskOperationLogInfo(remoteMessage, message);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return entity;
	}

	protected TaskOperationLogItemEntity generateTaskOperationLogItem(BaseControllerMethod controllerMethod, @StringRes int strOpMsgId) {
		return generateTaskOperationLogItem(controllerMethod, getString(strOpMsgId));
	}

	/**
	 * Follows the same steps as generateTaskOperationLogInfo but produces an item entity. It also
	 * returns null on any failure.
	 */
	protected TaskOperationLogItemEntity generateTaskOperationLogItem(BaseControllerMethod controllerMethod, String message) {

		TaskOperationLogItemEntity entity = null;
		try {
			RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(controllerMethod).get();
			remoteMessage.setCategory(getTaskCodeManager().obtainOperationCategory());
			remoteMessage.setNeedCallback(true);
			entity = TaskRecordGenerator.getInstance().createTaskOperationLogItem(remoteMessage, message);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return entity;
	}

	protected CollectorEnvironmentConfig getCollectorEnvironmentConfig() {
		return CollectorEnvironmentConfig.getInstance();
	}

	/**
	 * Example: task code T1, item code I1, fileType "can", category C and fileName a.bin give
	 * <collector>/task/T1/I1/can/C/a.bin. createFile makes any missing parent folders and an empty
	 * file there.
	 */
	protected File buildMsgFile(String fileType, String fileName) {

		String taskCode = getTaskCodeManager().obtainTaskCode();
		String taskItemCode = getTaskCodeManager().obtainTaskItemCode();
		String operationCategory = getTaskCodeManager().obtainOperationCategory();

		StringBuffer relativePaths = new StringBuffer()
				.append(taskCode).append(File.separator)
				.append(taskItemCode).append(File.separator)
				.append(fileType).append(File.separator)
				.append(operationCategory).append(File.separator)
				.append(fileName);
		return getCollectorEnvironmentConfig().createFile(getCollectorEnvironmentConfig().getTaskDataDirectory(), relativePaths.toString());
	}

	/**
	 * Places the file directly under the collector root, with no task folders in between.
	 */
	protected File buildMsgFile(String fileName) {
		return getCollectorEnvironmentConfig().createFile(getCollectorEnvironmentConfig().getCollectorDataDirectory(), fileName);
	}

	/**
	 * The path is measured from the collector root, not from the task folder, and is empty for
	 * files outside that root.
	 */
	protected String gainTaskFileRelativePath(File file) {
		return getCollectorEnvironmentConfig().getTaskFileRelativePath(file);
	}
}
