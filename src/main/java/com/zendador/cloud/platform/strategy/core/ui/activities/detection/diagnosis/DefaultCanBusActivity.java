package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.CanBusType;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultViewModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultViewDataObserver;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CanBusEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCanDataFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultCanDataPresenterImpl;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultCanFilterFragment;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultCanMessageFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.IndicatorViewPager;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseIndicatorFragmentPagerAdapter;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseTabBarFragment;
import com.zendador.cloud.platform.strategy.core.ui.fragments.detection.DefaultCanDataDbcFragment;
import com.zendador.cloud.platform.strategy.core.ui.fragments.detection.DefaultCanDataRawFragment;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.rxbus.BusProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * CAN bus monitor: the channel's controls over tabs with the raw frames, the frames decoded with a
 * DBC, the frames to send and the CAN id filters.
 */
@RouterName("detection$diagnosis$can_bus_simple")
@RequiresViewPnl("detection$diagnosis$can_bus")
@UmengPageTrace
public class DefaultCanBusActivity extends BaseDetectionActivity {

    protected Fragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new CanBusTabFragment();
        }
        return fragment;
    }

    /**
     * The CAN channel's controls above the raw, DBC, send and filter pages: channel and baud,
     * open or close, pause, and one row per id or all frames; the total shown.
     */
    @RequiresPresenter(DefaultCanDataPresenterImpl.class)
    public static class CanBusTabFragment extends BaseTabBarFragment<DefaultCanDataPresenterImpl>
            implements IDefaultCanDataFunction.View {

        protected Spinner channelSpinner;
        protected Spinner baudSpinner;
        protected ToggleButton openButton;
        protected ToggleButton pauseButton;
        protected DefaultViewModel<CanBusDataModel> viewModel;

        @Override
        protected void initTitleBar(TitleBar titleBar) {
            super.initTitleBar(titleBar);
            titleBar.setVisibility(View.GONE);
        }

        @Override
        protected int onBindContentLayoutId() {
            return R.layout.fragment_default_can_bus;
        }

        @Override
        protected void onContentLayoutCreated(View contentView) {
            viewModel = ViewModelProviders.of(this).get(DefaultViewModel.class);
            viewModel.observe(this, DefaultViewDataObserver.create(this));
            channelSpinner = contentView.findViewById(R.id.can_bus_channel_spinner);
            channelSpinner.setAdapter(new ArrayAdapter<>(contentView.getContext(),
                    android.R.layout.simple_spinner_dropdown_item, CanBusType.Channel.values()));
            List<String> bauds = new ArrayList<>();
            for (CanBusType.Baud baud : CanBusType.Baud.values()) {
                bauds.add(baud.getBaud() + "K");
            }
            baudSpinner = contentView.findViewById(R.id.can_bus_baud_spinner);
            baudSpinner.setAdapter(new ArrayAdapter<>(contentView.getContext(),
                    android.R.layout.simple_spinner_dropdown_item, bauds));
            openButton = contentView.findViewById(R.id.can_bus_open_button);
            openButton.setOnClickListener(v -> {
                if (openButton.isChecked()) {
                    getPresenter().openCanChannel(CanBusType.Channel.values()[channelSpinner.getSelectedItemPosition()],
                            CanBusType.Baud.values()[baudSpinner.getSelectedItemPosition()]);
                } else {
                    getPresenter().closeCanChannel();
                }
            });
            pauseButton = contentView.findViewById(R.id.can_bus_pause_button);
            pauseButton.setOnClickListener(v -> CanBusEvent.pauseDisplay().post(pauseButton.isChecked()));
            ToggleButton loopButton = contentView.findViewById(R.id.can_bus_loop_button);
            loopButton.setOnClickListener(v -> CanBusEvent.dataLooped().post(loopButton.isChecked()));
            TextView total = contentView.findViewById(R.id.can_bus_total_text_view);
            CanBusEvent.dataTotalNumber().register(this, count -> total.setText(getString(R.string.can_bus_total_number, count)));
            super.onContentLayoutCreated(contentView);
        }

        @Override
        protected void initIndicatorViewPager(IndicatorViewPager indicatorViewPager) {
            indicatorViewPager.setPageOffscreenLimit(3);
            indicatorViewPager.setAdapter(new BaseIndicatorFragmentPagerAdapter(getContext(), getChildFragmentManager()) {
                private final Fragment[] pages = {new DefaultCanDataRawFragment(), new DefaultCanDataDbcFragment(),
                        new DefaultCanMessageFragment(), new DefaultCanFilterFragment()};
                private final int[] names = {R.string.can_bus_tab_raw_data, R.string.can_bus_tab_dbc_data,
                        R.string.can_bus_tab_send_message, R.string.can_bus_tab_filter};

                @Override
                public int getCount() {
                    return pages.length;
                }

                @Override
                public String getTabNameForPage(int position) {
                    return getContext().getString(names[position]);
                }

                @Override
                public Fragment getFragmentForPage(int position) {
                    return pages[position];
                }
            });
            indicatorViewPager.setOnIndicatorPageChangeListener((preItem, currentItem) -> getPresenter().changeTab(currentItem));
            // Requests of a remote session and the DBC file the CAN bus data service downloaded.
            CanBusEvent.openCanChannel().register(this, model -> {
                CanBusType.Channel channel = null;
                for (CanBusType.Channel each : CanBusType.Channel.values()) {
                    channel = each.getChannelId() == model.getCanIndex() ? each : channel;
                }
                CanBusType.Baud baud = null;
                for (CanBusType.Baud each : CanBusType.Baud.values()) {
                    baud = each.getBaud() == model.getBaud() ? each : baud;
                }
                getPresenter().openCanChannel(channel, baud);
            });
            CanBusEvent.closeCanChannel().register(this, nothing -> getPresenter().closeCanChannel());
            CanBusEvent.changeTab().register(this, index -> indicatorViewPager.setCurrentItem(index, false));
            CanBusEvent.selectDbcFile().register(this, path -> getPresenter().selectDbcFile(path));
        }

        @Override
        public void onDestroy() {
            BusProvider.getInstance().unregister(this);
            super.onDestroy();
        }

        @Override
        public void onShowCanChannelStatus(boolean opened) {
            openButton.setChecked(opened);
            pauseButton.setChecked(false);
            pauseButton.setEnabled(opened);
        }

        @Override
        public void onError(Throwable throwable) {
            throwable.printStackTrace();
            getUiHelper().dismissProgress();
            getUiHelper().showTips(throwable.getMessage());
        }

        @Override
        public void onUpdateDataModel(CanBusDataModel dataModel) {
            viewModel.update(dataModel);
        }

        @Override
        public void onChangedDataModel(CanBusDataModel dataModel) {
        }

        @Override
        protected void onDisplay() {
        }
    }
}
