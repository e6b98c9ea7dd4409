/*
 * Base for builders that produce a T from loosely typed arguments. It also offers static helpers
 * for a timestamp string and the current remote-mode flag.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.base;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public abstract class Builder<T> {

	public static final String $CreateTime() {
		// Gives local time to the second. A new formatter is made on each call, so concurrent
		// callers share no SimpleDateFormat state.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static final boolean $IsRemoteMode() {
		return RemoteAgency.getInstance().isRemoteMode();
	}

	public abstract T build(Object... args) throws Exception;


	/**
	 * Returns null when the index is past the end, or when args is null or the index is negative,
	 * since those exceptions are caught. The cast is unchecked, so a wrong element type fails at
	 * the caller's assignment rather than here.
	 */
	protected <T> T obtainParameter(List<?> args, int index) {
		T parameter = null;
		try {
			if (args.size() > index) {
				parameter = (T) args.get(index);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return parameter;
	}

}
