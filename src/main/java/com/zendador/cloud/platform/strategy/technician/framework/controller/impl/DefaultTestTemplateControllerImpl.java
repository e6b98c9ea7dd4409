/*
 * Lists the car box's test parameters for parameter testing, which the role module annotation ties
 * to the ParameterTest power. listParameters reads the parameter info from the car box and
 * converts each entry into a ParameterItemModel with a display name. It stores the list on the
 * shared model and also sends the model to the remote conversation as a ListParametersMethod
 * message that expects a response.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.core.result.ParameterInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.controller.TestTemplateControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.ArrayList;
import java.util.List;

@RequiresDataModel(TestTemplateDataModel.class)
@RequiresRoleModule(power = PowerType.ParameterTest)
@Controller(name="testTemplateController")
public class DefaultTestTemplateControllerImpl
		extends AbstractDetectionController<TestTemplateDataModel>
		implements RmiTestTemplateController {

	@Override
	public DataModelObservable<TestTemplateDataModel> search(String searchContent) {
		return DataModelObservable.put(emitter -> {

			emitter.onNext($model());
		});
	}

	@Override
	public DataModelObservable<TestTemplateDataModel> listParameters() {
		return DataModelObservable.<TestTemplateDataModel>put(emitter -> {
			// The car box result goes to a DefaultCarBoxResultConsumer built with the emitter. The
			// subclass calls super first in both callbacks, and fills the model in the success
			// callback.
			$carbox().getParameterTestAction().readParameterInfo().execute(new DefaultCarBoxResultConsumer<ParameterInfoJsonResult>(emitter) {
				@Override
				public void onSuccessful(ParameterInfoJsonResult result){
					super.onSuccessful(result);
					List<ParameterInfoEntity> parameterInfos = result.infos;
					// A null info list is treated as empty, so the model then gets an empty list
					// instead of null.
					parameterInfos = parameterInfos == null ? new ArrayList<>() : parameterInfos;
					List<ParameterItemModel> parameterModels = new ArrayList<ParameterItemModel>();
					for (ParameterInfoEntity item: parameterInfos) {
						// Converts each entity by writing it to JSON and reading it back as a
						// ParameterItemModel. Gson matches fields by name, so entity fields that
						// have no field of the same name in the model are dropped.
						String json = GsonConvertFactory.getInstance().toJson(item);
						ParameterItemModel itemModel = GsonConvertFactory.getInstance().fromJson(json, ParameterItemModel.class);
						// Builds the display name from the fields just copied, so it has to run
						// after the JSON round trip.
						itemModel.buildDisplayName();
						parameterModels.add(itemModel);
					}
					// Both setters receive the same list object, so a change made through one list
					// is seen through the other.
					$model().setAllParameters(parameterModels);
					$model().setParameterItems(parameterModels);
				}
				@Override
				public void onFailure(ParameterInfoJsonResult result){
					super.onFailure(result);
				}
			});

		}).transform(new RemoteConversationFunc<TestTemplateDataModel>() {
			@Override
			protected void accept(TestTemplateDataModel model) {
				// withResponse marks the outgoing message as one that expects a reply.
				RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new TestTemplateControllerHandler.Methods.ListParametersMethod(model)).withResponse().get();
				ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
			}
		});
	}

	@Override
	public void selectTemplate(String manufacturer, String series, String groups) {

	}

	@Override
	public void selectAll(Boolean isAll) {

	}

	@Override
	public void selectCurve(Integer index, Boolean selected) {

	}

	@Override
	public void selectParameter(Integer index, Boolean selected) {

	}
}
