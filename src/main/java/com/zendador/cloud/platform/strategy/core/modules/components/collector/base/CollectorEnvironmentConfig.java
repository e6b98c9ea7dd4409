/*
 * Resolves and creates the folders for collected data. The collector root,
 * <filesDir>/<projectDirectoryName>/collector/, is computed once at construction, and task data
 * goes in its task subfolder. Helpers create folders or empty files on demand, making missing
 * parents as they go. The singleton is built from the application context, and relative paths are
 * measured from the collector root.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.base;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zendador.cloud.platform.strategy.core.app.StrategyApplication;
import com.zendador.cloud.platform.strategy.core.config.StrategyConfig;

import java.io.File;
import java.io.IOException;

public class CollectorEnvironmentConfig {

	/**
	 * BasePlaybackRecorder implements this interface so it can use these folder names unqualified.
	 */
	public interface FolderName {
		String COLLECTOR = "collector";
		String TASK = "task";
		String TEST = "test";
		String PARAMETER = "parameterTest";
		String DYNAMIC = "dynamicTest";
		String CAN = "can";
	}

	private static volatile CollectorEnvironmentConfig mInstance;

	/**
	 * Not recomputed after construction, so later changes to the project directory name do not
	 * move it.
	 */
	private File mCollectorDataDirectory;

	public CollectorEnvironmentConfig() {
		this(StrategyApplication.getInstance().getApplicationContext());
	}

	public CollectorEnvironmentConfig(Context context) {
		mCollectorDataDirectory = getCollectorDataDirectory(context);
	}

	public static CollectorEnvironmentConfig getInstance() {
		if (mInstance == null) {
			synchronized (CollectorEnvironmentConfig.class) {
				if (mInstance == null) {
					mInstance = new CollectorEnvironmentConfig();
				}
			}
		}
		return mInstance;
	}


	public File getCollectorDataDirectory(Context context) {

		File file = context.getFilesDir();

		String projectDirectoryName = StrategyConfig.getInstance().projectDirectoryName();
		StringBuffer sb = new StringBuffer()
				.append(file.getPath())
				.append(File.separator)
				.append(projectDirectoryName)
				.append(File.separator)
				.append(FolderName.COLLECTOR)
				.append(File.separator);

		file = new File(sb.toString());

		// The result of mkdirs is not checked, so the path is returned whether or not the folder
		// was made.
		if (file != null && !file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	public File getCollectorDataDirectory() {
		return mCollectorDataDirectory;
	}

	/**
	 * On each call, the task folder is created if it is missing.
	 */
	public File getTaskDataDirectory(){
		return createFolder(mCollectorDataDirectory, FolderName.TASK);
	}

	private File createFolder(String directoryPaths) {
		return createFolder(new File(directoryPaths));
	}

	private File createFolder(File directory) {
		if (!directory.exists()) directory.mkdirs();
		return directory;
	}

	private File createFile(String filePath) {
		return createFile(new File(filePath));
	}

	/**
	 * An existing file is returned untouched. An IOException is printed and the File is still
	 * returned, so it may not exist on disk.
	 */
	private File createFile(File file) {
		if (!file.exists()) {
			try {
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}
				file.createNewFile();
			} catch (IOException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		return file;
	}

	public File createFolder(File parent, String fileName) {
		return createFolder(new File(parent, fileName));
	}

	public File createFile(File parent, String fileName) {
		return createFile(new File(parent, fileName));
	}

	/**
	 * Example: with root /r/collector, the file /r/collector/task/a yields "/task/a", keeping the
	 * leading separator. A null file or a path outside the root yields "".
	 */
	public String getTaskFileRelativePath(File file) {
		String parentPath = mCollectorDataDirectory.getAbsolutePath();

		if (file != null && file.getAbsolutePath().startsWith(parentPath)) {
			return file.getAbsolutePath().substring(parentPath.length());
		}

		return "";
	}
}
