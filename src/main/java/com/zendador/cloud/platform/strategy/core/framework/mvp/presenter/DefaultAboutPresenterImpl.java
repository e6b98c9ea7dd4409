package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.DefaultUpdateOptions;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.UpgradeInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAboutController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUpgradeController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AboutDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UpgradeDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultAboutFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultAboutModelImpl;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.zendador.sdk.update.UpdateInfoEntity;
import com.zendador.sdk.update.UpdateType;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * About screen: the installed versions of the app, the protocol database and the car box firmware
 * (read off the main thread, since the last two come from the car box), and their update checks
 * through the upgrade controller. A downloaded update is applied by the upgrade controller, after
 * which the versions are read again.
 */
public class DefaultAboutPresenterImpl
        extends DefaultPresenter<IDefaultAboutFunction.View, IDefaultAboutFunction.Model, AboutDataModel>
        implements IDefaultAboutFunction.Presenter {

    protected enum TaskEnums {
        LOAD_VERSIONS,
        LOAD_UPDATE_ITEMS
    }

    @Override
    protected IDefaultAboutFunction.Model onCreateModel(Context context) {
        return new DefaultAboutModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        super.onCreateTask();
        this.<String>restartableFirst(TaskEnums.LOAD_VERSIONS.ordinal(),
                os -> Observable.<AboutDataModel>create(emitter -> $model().loadData(emitter::onNext))
                        .map(this::versions)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                IDefaultAboutFunction.View::showVersions);
        this.<UpgradeDataModel>restartableFirst(TaskEnums.LOAD_UPDATE_ITEMS.ordinal(),
                os -> upgradeController().loadUpdateItems(getContext()).get()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                IDefaultAboutFunction.View::showUpdateItems);
    }

    @Override
    public void loadData() {
        start(TaskEnums.LOAD_VERSIONS.ordinal());
        start(TaskEnums.LOAD_UPDATE_ITEMS.ordinal());
    }

    @Override
    public void checkUpdate(DefaultUpdateOptions options, Class<? extends UpdateInfoEntity> entity) {
        upgradeController().checkUpdate(options, entity, new UpdateListener(getContext(), options, true, null) {
            @Override
            public void onDownloadComplete(UpdateType updateType, UpgradeInfoEntity upgradeInfo) {
                super.onDownloadComplete(updateType, upgradeInfo);
                upgradeController().upgrade(options, (UpdateInfoEntity) upgradeInfo.getUpdateInfo(),
                        (ExecuteConsumer) result -> start(TaskEnums.LOAD_VERSIONS.ordinal()));
                // The app's own package calls nothing back, so the versions are read now as well.
                start(TaskEnums.LOAD_VERSIONS.ordinal());
            }
        });
    }

    protected RmiUpgradeController upgradeController() {
        return ControllerSupportWrapper.getController("upgradeController");
    }

    /**
     * The app's version is the message of the about model; the others come from the controller.
     */
    protected String versions(AboutDataModel about) {
        RmiAboutController controller = (RmiAboutController) $model().getController();
        return line(R.string.update_type_technician_android_client, about.getMessage())
                + "\n" + line(R.string.update_type_protocol_config_database,
                controller.getVersionName(getContext(), UpdateType.ProtocolConfigDataBase))
                + "\n" + line(R.string.update_type_carbox_firmware,
                controller.getVersionName(getContext(), UpdateType.CarBoxFirmware));
    }

    /**
     * An empty version, or the firmware's "-1" for no package, reads as unknown.
     */
    private String line(int nameResId, String version) {
        boolean unknown = version == null || version.isEmpty() || "-1".equals(version);
        return getContext().getString(R.string.about_version_line, getContext().getString(nameResId),
                unknown ? getContext().getString(R.string.about_version_unknown) : version);
    }
}
