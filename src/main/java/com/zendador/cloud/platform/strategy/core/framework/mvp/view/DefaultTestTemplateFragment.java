/*
 * Shows a test-template parameter panel for one ParameterTemplateCategory and drives it either
 * from local bus events or from remote messages, depending on the display mode. When the lazy view
 * is created, the category is handed to the panel and registerEvent subscribes the fragment to
 * each TestTemplateParameterEvent, forwarding each one to a matching panel call. In
 * technician-remote mode, remote listeners re-post incoming messages as those same events, so the
 * bus still drives the panel. In expert-meeting mode, most listeners call the panel directly and
 * also update the shared "testTemplateController" model.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.os.Bundle;
import android.util.Pair;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.controller.TestTemplateControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.TestTemplateParameterEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTestTemplateReadParametersListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTestTemplateSelectAllListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTestTemplateSelectCurveListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTestTemplateSelectParameterListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTestTemplateSelectTemplateListener;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteLazyFragment;
import com.zendador.cloud.platform.strategy.core.widget.test.TestTemplateParameterPanel;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.zendador.sdk.rxbus.BusProvider;

@RequiresPresenter(DefaultPresenter.Default.class)
public class DefaultTestTemplateFragment extends BaseRemoteLazyFragment {

    /**
     * Assigned in onCreateViewLazy. Every event handler and setSearchEnabled dereference it, so
     * they only work after the lazy view has been created.
     */
    protected TestTemplateParameterPanel    parameterPanel;

    /**
     * Kept only on this field, not in the argument Bundle. It reaches the panel when
     * onCreateViewLazy runs, so it has to be set before then.
     */
    protected ParameterTemplateCategory category;

    /**
     * Builds the fragment with an empty argument Bundle and stores the category through
     * setCategory instead.
     */
    public static DefaultTestTemplateFragment newInstance(ParameterTemplateCategory category){
        Bundle args = new Bundle();
        DefaultTestTemplateFragment fragment = new DefaultTestTemplateFragment();
        fragment.setArguments(args);
        fragment.setCategory(category);
        return fragment;
    }

    protected int	onBindLayoutId() {
        return R.layout.fragment_default_test_template_parameter;
    }

    protected void onCreateViewLazy(Bundle savedInstanceState) {
        // The panel must be assigned before registerEvent runs, because the registered lambdas
        // read this field whenever an event arrives.
        this.parameterPanel = getCreatedView().findViewById(R.id.test_template_parameter_panel);
        this.parameterPanel.setCategory(this.category);
        this.registerEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the superclass teardown and removes this fragment from the bus provider's
        // instance. This fragment is the owner passed to every register call in registerEvent.
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onDisplayTechnicianLocal() {
        // Posting readParameters makes the handler from registerEvent call
        // parameterPanel.listParameters().
        TestTemplateParameterEvent.readParameters().post();
    }

    @Override
    public void onDisplayTechnicianRemote() {
        // Each of the five listeners below is added to the remote bridge and registered with
        // TestTemplateControllerHandler. Each one only turns the remote message into a local
        // TestTemplateParameterEvent, and the handlers in registerEvent then update the panel.
        OnTestTemplateReadParametersListener rListParametersListener = new OnTestTemplateReadParametersListener() {
            @Override
            protected void onReadParameterList(TestTemplateDataModel message) {
                // The message content is ignored here; the panel builds the parameter list on its
                // own.
                TestTemplateParameterEvent.readParameters().post();
            }
        };

        getRemoteModeBridge().addRemoteMessageListener(rListParametersListener);
        TestTemplateControllerHandler.registerListParametersListener(rListParametersListener);

        OnTestTemplateSelectAllListener selectAllListener = new OnTestTemplateSelectAllListener() {
            @Override
            protected void onSelectAll(TestTemplateDataModel message) {
                // Compares against Boolean.TRUE, so a null selection is posted as false.
                Boolean selected = Boolean.TRUE == message.getSelected();
                TestTemplateParameterEvent.selectAll().post(selected);
            }
        };

        getRemoteModeBridge().addRemoteMessageListener(selectAllListener);
        TestTemplateControllerHandler.registerSelectAllListener(selectAllListener);

        OnTestTemplateSelectParameterListener selectParameterListener = new OnTestTemplateSelectParameterListener() {
            @Override
            protected void onSelectParameter(TestTemplateDataModel message) {
                // sid and selected are forwarded unchanged, so either may be null in the posted
                // Pair. The registerEvent handler passes first and second to
                // parameterPanel.selectParameter.
                Integer sid = message.getSid();
                Boolean selected = message.getSelected();
                TestTemplateParameterEvent.selectParameter().post(new Pair<Integer, Boolean>(sid, selected));
            }
        };

        getRemoteModeBridge().addRemoteMessageListener(selectParameterListener);
        TestTemplateControllerHandler.registerSelectParameterListener(selectParameterListener);

        OnTestTemplateSelectCurveListener selectCurveListener = new OnTestTemplateSelectCurveListener() {
            @Override
            protected void onSelectCurve(TestTemplateDataModel message) {
                // Same forwarding as for parameters; the Pair goes to parameterPanel.selectCurve.
                Integer sid = message.getSid();
                Boolean selected = message.getSelected();
                TestTemplateParameterEvent.selectCurve().post(new Pair<Integer, Boolean>(sid, selected));
            }
        };

        getRemoteModeBridge().addRemoteMessageListener(selectCurveListener);
        TestTemplateControllerHandler.registerSelectCurveListener(selectCurveListener);

        OnTestTemplateSelectTemplateListener selectTemplateListener = new OnTestTemplateSelectTemplateListener() {
            @Override
            protected void onSelectTemplate(TestTemplateDataModel dataModel) {
                // Copies the template name, parameter ids and curve ids from the message into a
                // new entity. The selectTemplate handler then passes that entity to
                // parameterPanel.selectTemplate.
                ParameterTemplateItemEntity templateItem = new ParameterTemplateItemEntity();
                templateItem.templateName = dataModel.getTemplateName();
                templateItem.paramIds = dataModel.getParameterIds();
                templateItem.curveIds = dataModel.getCurveIds();

                TestTemplateParameterEvent.selectTemplate().post(templateItem);
            }
        };

        getRemoteModeBridge().addRemoteMessageListener(selectTemplateListener);
        TestTemplateControllerHandler.registerSelectTemplateListener(selectTemplateListener);
    }

    @Override
    public void onDisplayExpertRemote() {
        // Same as technician-local mode: requests a parameter listing through the bus.
        TestTemplateParameterEvent.readParameters().post();
    }

    @Override
    public void onDisplayExpertPlayback() {

    }

    @Override
    public void onDisplayExpertMeeting() {
        // In meeting mode the listeners apply remote messages to the panel directly instead of
        // posting bus events. Template selection is the exception and still goes through the bus.
        OnTestTemplateReadParametersListener rListParametersListener = new OnTestTemplateReadParametersListener() {
            @Override
            protected void onReadParameterList(TestTemplateDataModel message) {
                // Passes the message to onUpdateDataModel first. It then writes the received
                // parameter items into the controller's model as both the full set and the current
                // items, and only then shows them on the panel.
                DefaultTestTemplateFragment.this.onUpdateDataModel(message);

                // The cast expects the controller stored under "testTemplateController" to be an
                // RmiTestTemplateController.
                RmiTestTemplateController controller = (RmiTestTemplateController) ControllerSupportWrapper.getController("testTemplateController");
                controller.$model().setAllParameters(message.getParameterItems());
                controller.$model().setParameterItems(message.getParameterItems());
                parameterPanel.showParameterItems(message.getParameterItems());
            }
        };

        getRemoteModeBridge().addRemoteMessageListener(rListParametersListener);
        TestTemplateControllerHandler.registerListParametersListener(rListParametersListener);

        OnTestTemplateSelectAllListener selectAllListener = new OnTestTemplateSelectAllListener() {
            @Override
            protected void onSelectAll(TestTemplateDataModel message) {
                Boolean selected = Boolean.TRUE == message.getSelected();
                parameterPanel.onSelectedAll(selected);
            }
        };

        getRemoteModeBridge().addRemoteMessageListener(selectAllListener);
        TestTemplateControllerHandler.registerSelectAllListener(selectAllListener);

        OnTestTemplateSelectParameterListener selectParameterListener = new OnTestTemplateSelectParameterListener() {
            @Override
            protected void onSelectParameter(TestTemplateDataModel message) {
                Integer sid = message.getSid();
                Boolean selected = message.getSelected();
                // A null selected flag becomes false here, unlike the technician-remote path,
                // which forwards it unchanged.
                parameterPanel.onSelectedParameter(sid, Boolean.TRUE == selected);
            }
        };

        getRemoteModeBridge().addRemoteMessageListener(selectParameterListener);
        TestTemplateControllerHandler.registerSelectParameterListener(selectParameterListener);

        OnTestTemplateSelectCurveListener selectCurveListener = new OnTestTemplateSelectCurveListener() {
            @Override
            protected void onSelectCurve(TestTemplateDataModel message) {
                Integer sid = message.getSid();
                Boolean selected = message.getSelected();
                parameterPanel.onSelectedCurve(sid, Boolean.TRUE == selected);
            }
        };

        getRemoteModeBridge().addRemoteMessageListener(selectCurveListener);
        TestTemplateControllerHandler.registerSelectCurveListener(selectCurveListener);

        OnTestTemplateSelectTemplateListener selectTemplateListener = new OnTestTemplateSelectTemplateListener() {
            @Override
            protected void onSelectTemplate(TestTemplateDataModel dataModel) {
                ParameterTemplateItemEntity templateItem = new ParameterTemplateItemEntity();
                templateItem.templateName = dataModel.getTemplateName();
                templateItem.paramIds = dataModel.getParameterIds();
                templateItem.curveIds = dataModel.getCurveIds();

                TestTemplateParameterEvent.selectTemplate().post(templateItem);
            }
        };

        getRemoteModeBridge().addRemoteMessageListener(selectTemplateListener);
        TestTemplateControllerHandler.registerSelectTemplateListener(selectTemplateListener);
    }

    public ParameterTemplateCategory getCategory() {
        return category;
    }

    public void setCategory(ParameterTemplateCategory category) {
        this.category = category;
    }

    /**
     * Only valid after onCreateViewLazy has assigned parameterPanel.
     */
    public void setSearchEnabled(boolean enabled) {
        this.parameterPanel.setSearchEnabled(enabled);
    }

    /**
     * Subscribes this fragment to eight TestTemplateParameterEvent channels, each forwarding its
     * payload to one panel method. It is called from onCreateViewLazy once the panel is set.
     */
    protected void registerEvent() {
        TestTemplateParameterEvent
                .readParameters()
                .register(this, response -> {
                    this.parameterPanel.listParameters();
                });

        TestTemplateParameterEvent
                .search()
                .register(this, response -> {
                    this.parameterPanel.search(response);
                });

        TestTemplateParameterEvent
                .selectParameter()
                .register(this, response -> {
                    // response is a Pair whose first element is the parameter sid and whose second
                    // is the selected flag.
                    this.parameterPanel.selectParameter(response.first, response.second);
                });

        TestTemplateParameterEvent
                .selectCurve()
                .register(this, response -> {
                    this.parameterPanel.selectCurve(response.first, response.second);
                });

        TestTemplateParameterEvent
                .selectAll()
                .register(this, response -> {
                    this.parameterPanel.selectAll(response);
                });

        TestTemplateParameterEvent
                .selectTemplate()
                .register(this, response -> {
                    this.parameterPanel.selectTemplate(response);
                });

        TestTemplateParameterEvent
                .createTemplate()
                .register(this, response -> {
                    this.parameterPanel.createParameterTemplate(response);
                });

        TestTemplateParameterEvent
                .filtrateDynamicTestParameters()
                .register(this, response -> {
                    // The payload of filtrateDynamicTestParameters is passed unchanged to the
                    // panel's filtrateParameters.
                    this.parameterPanel.filtrateParameters(response);
                });
    }
}
