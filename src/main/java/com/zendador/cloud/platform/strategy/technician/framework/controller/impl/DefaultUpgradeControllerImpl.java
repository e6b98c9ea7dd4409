/*
 * Drives three kinds of update: the technician Android client, the protocol configuration database
 * and the car box firmware. loadUpdateItems emits a model listing an options object paired with an
 * info class for each kind. checkUpdate passes one such pair to UpdateManager. upgrade then
 * applies a downloaded update according to the options' update type. For the database and firmware
 * types, it shows a non-cancelable dialog and reports to the caller once the user confirms.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Pair;

import com.evvania.update.AbstractUpdateListener;
import com.evvania.update.UpdateManager;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.AndroidClientUpdateInfo;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.AndroidClientUpdateOptions;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.DefaultUpdateOptions;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUpgradeController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UpgradeDataModel;
import com.zendador.cloud.platform.strategy.core.tools.UpgradeDialogHelper;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.domain.upgrade.CarBoxFirmwareUpdateInfo;
import com.zendador.cloud.platform.strategy.technician.domain.upgrade.CarBoxFirmwareUpdateOptions;
import com.zendador.cloud.platform.strategy.technician.domain.upgrade.ProtocolConfigDataBaseUpdateInfo;
import com.zendador.cloud.platform.strategy.technician.domain.upgrade.ProtocolConfigDataBaseUpdateOptions;
import com.zendador.cloud.platform.strategy.technician.helper.ProtocolConfigDataBaseUpdateHelper;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.update.UpdateInfoEntity;
import com.zendador.sdk.update.UpdateType;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RequiresDataModel(UpgradeDataModel.class)
@Controller(name="upgradeController")
public class DefaultUpgradeControllerImpl
		extends AbstractController<UpgradeDataModel>
		implements RmiUpgradeController {

	@Override
	public DataModelObservable<UpgradeDataModel> loadUpdateItems(Context context) {
		return DataModelObservable.put(new ObservableOnSubscribe<UpgradeDataModel>() {
			@Override
			public void subscribe(ObservableEmitter<UpgradeDataModel> emitter) throws Exception {
				// Items are added in a fixed order: client, database, firmware. Each pairs the
				// options with the info class that checkUpdate will pass to UpdateManager for that
				// kind.
				List<Pair<DefaultUpdateOptions, Class<? extends UpdateInfoEntity>>> items = new ArrayList<>();

				AndroidClientUpdateOptions androidClientUpdateOptions = new AndroidClientUpdateOptions(context, UpdateType.TechnicianAndroidClient);
				// Every item sets force-check, and only the client item also sets installApk.
				androidClientUpdateOptions.setShouldForceCheckUpdate(true);
				androidClientUpdateOptions.setInstallApk(true);
				items.add(new Pair<DefaultUpdateOptions, Class<? extends UpdateInfoEntity>>(androidClientUpdateOptions, AndroidClientUpdateInfo.class));

				ProtocolConfigDataBaseUpdateOptions protocolConfigDataBaseUpdateOptions = new ProtocolConfigDataBaseUpdateOptions(context);
				protocolConfigDataBaseUpdateOptions.setShouldForceCheckUpdate(true);
				items.add(new Pair<DefaultUpdateOptions, Class<? extends UpdateInfoEntity>>(protocolConfigDataBaseUpdateOptions, ProtocolConfigDataBaseUpdateInfo.class));

				CarBoxFirmwareUpdateOptions carBoxFirmwareUpdateOptions = new CarBoxFirmwareUpdateOptions(context);
				carBoxFirmwareUpdateOptions.setShouldForceCheckUpdate(true);
				items.add(new Pair<DefaultUpdateOptions, Class<? extends UpdateInfoEntity>>(carBoxFirmwareUpdateOptions, CarBoxFirmwareUpdateInfo.class));

				// The list is stored on the model from getDataModel().execute(), and that model is
				// emitted once per subscription.
				UpgradeDataModel model = getDataModel().execute();
				model.setItems(items);

				emitter.onNext(model);
			}
		});
	}

	@Override
	public void checkUpdate(DefaultUpdateOptions options, Class<? extends UpdateInfoEntity> clazz, AbstractUpdateListener listener) {
		UpdateManager.getInstance().check(options, clazz, listener);
	}

	@Override
	public void upgrade(DefaultUpdateOptions options, UpdateInfoEntity info, ExecuteConsumer resultCallback) {
		// The dialogs are built on the context carried by the options, while their texts come from
		// this controller's getContext().
		Context context = options.getContext();
		// UpdateManager works out where the downloaded file for this info and these options lives.
		// The database case passes its absolute path on to the helper.
		File downloadFile = UpdateManager.getInstance().getDownloadFile(info, options);
		switch (options.getUpdateType()){
			case ProtocolConfigDataBase:
				// The helper reports results through this lambda, which copies status, message,
				// position and total into an UpdateProgressInfoEntity and then checks its rewrite
				// status.
				ProtocolConfigDataBaseUpdateHelper.getInstance().updateDataBase(options.getContext(), downloadFile.getAbsolutePath(), (result) -> {
					UpdateProgressInfoEntity updateResult = new UpdateProgressInfoEntity();
					updateResult.statusCode = result.getRewriteStatus().getStatusCode();
					updateResult.message = result.message;
					updateResult.position = result.position;
					updateResult.total = result.total;

					// A SUCCESS result shows a non-cancelable dialog and calls resultCallback only
					// when its button is pressed. Any other status calls resultCallback at once,
					// without a dialog.
					if (updateResult.getRewriteStatus() == RewriteStatus.SUCCESS) {
						UpgradeDialogHelper.show(
								new AlertDialog.Builder(context)
										.setMessage(getContext().getString(R.string.app_info_upgrade_downloaded_config_and_restart_app))
										.setPositiveButton(getContext().getString(R.string.app_info_upgrade_get_it), (dialog, which) -> {
											dialog.dismiss();
											try{
												resultCallback.accept(null);
											}catch (Exception e){
												e.printStackTrace();
											}
										}).setCancelable(false)
										.create()
						);
					}else{
						resultCallback.accept(null);
					}
				});
				break;
			case CarBoxFirmware:
				// Firmware is not written here. The dialog only tells the user to connect the box,
				// and resultCallback is called with null once the button is pressed.
				UpgradeDialogHelper.show(
						new AlertDialog.Builder(context)
								.setMessage(getContext().getString(R.string.app_info_upgrade_downloaded_box_and_connect_box))
								.setPositiveButton(getContext().getString(R.string.app_info_upgrade_get_it), (dialog, which) -> {
									dialog.dismiss();

									UpdateProgressInfoEntity updateResult = new UpdateProgressInfoEntity();
									updateResult.statusCode = RewriteStatus.SUCCESS.getStatusCode();

									try{
										resultCallback.accept(null);
									}catch (Exception e){
										e.printStackTrace();
									}
								}).setCancelable(false)
								.create()
				);
				break;
			// For the Android client type and any type not listed, upgrade does nothing here and
			// resultCallback is not called.
			case TechnicianAndroidClient:
			default:
				break;
		}
	}
}
