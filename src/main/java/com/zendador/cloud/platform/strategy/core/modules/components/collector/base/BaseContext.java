/*
 * Gives subclasses a Context that prefers the activity currently tracked by ActivityStackManager
 * and falls back to the application context when none is tracked. String resources are resolved
 * through whichever of the two is returned.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.base;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.StringRes;

import com.zendador.cloud.platform.sdk.core.manager.ActivityStackManager;
import com.zendador.cloud.platform.strategy.core.app.StrategyApplication;

public class BaseContext {

	/**
	 * Obtain Context Object
	 */
	protected Context getContext() {
		Activity activity = ActivityStackManager.getInstance().getCurrentActivity();
		// Because of the fallback, string lookups still work when no activity is in the
		// foreground.
		return activity != null ? activity : StrategyApplication.getInstance().getApplicationContext();
	}

	protected String getString(@StringRes int id) {
		return getContext().getString(id);
	}

	protected String getString(@StringRes int id, Object... formatArgs) {
		return getContext().getString(id, formatArgs);
	}

}
