package com.zendador.cloud.platform.strategy.core.modules.components.collector.data.base;

import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.BasePlaybackRecorder;

/**
 * Base for recorders that write CSV tables. Work is queued on the shared recorder executor, so
 * rows are written in the order they were recorded.
 */
public abstract class BaseCsvRecorder extends BasePlaybackRecorder {
}
