/*
 * Builds the ECU connection tab pager. Every client gets a standard tab, and technicians also get
 * a history tab, which is placed first when any stored connection record is dated today. Tabs and
 * pages are rebuilt from scratch on each display, and standardConIndex records where the standard
 * tab ended up so the jump event can select it.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.dao.EcuConnectionDefaultTableDao;
import com.zendador.cloud.platform.strategy.core.domain.stitch.EcuConnectionInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.event.EcuConnectEvent;
import com.zendador.cloud.platform.strategy.core.kit.tools.DateUtils;
import com.zendador.cloud.platform.strategy.core.ui.adapters.MyVPAdapter;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DefaultVehicleEcuSwitchFragment extends DefaultTitleBarFragment {
    private TabLayout mTbConnect;
    private ViewPager mVpConnect;
    private MyVPAdapter myVPAdapter;
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private EcuConnectionDefaultTableDao tableDao;
    // page index of the standard connection tab
    private int standardConIndex = 0;
    @Override
    protected int onBindContentLayoutId() {
        return R.layout.page_default_vehicle_ecu_switch;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        mTbConnect = (TabLayout) contentView.findViewById(R.id.tb_connect);
        mVpConnect = (ViewPager) contentView.findViewById(R.id.vp_connect);
        // The jump event selects whichever page holds the standard tab. For example, a technician
        // with a connection from today has tabs [history, standard], so standardConIndex is 1 and
        // page 1 is shown.
        EcuConnectEvent.jumpEcuStandardConnection().register(this, event -> {
            if (standardConIndex == 0) {
                mVpConnect.setCurrentItem(0,true);
            }else if (standardConIndex == 1){
                mVpConnect.setCurrentItem(1,true);
            }
        });
    }

    @Override
    protected void onDisplay() {
        // Lists and index are reset so repeated displays neither append duplicate tabs nor keep a
        // stale index.
        titles.clear();
        fragments.clear();
        standardConIndex = 0;
        tableDao = new EcuConnectionDefaultTableDao();
        List<EcuConnectionInfoEntity> connectionlist = tableDao.queryEcuConnectionList();
        if (ClientSettingsAgency.INSTANCE.get_client_type() == ClientType.Technician) {
            titles.add(getContext().getResources().getString(R.string.ecu_connection_standard));
            titles.add(getContext().getResources().getString(R.string.ecu_connection_history));
            fragments.add(new DefaultVehicleEcuSwitchStandardFragment());
            fragments.add(new DefaultVehicleEcuSwitchHistoryFragment());
            // Both lists are reversed together, which keeps each title paired with its fragment.
            // An empty record list keeps the standard-first order.
            if (!Check.isEmpty(connectionlist)&&isToday(connectionlist)) {
                Collections.reverse(titles);
                Collections.reverse(fragments);
                standardConIndex = 1;
            }
        } else {
            // Other client types get only the standard tab, so standardConIndex stays 0.
            titles.add(getContext().getResources().getString(R.string.ecu_connection_standard));
            fragments.add(new DefaultVehicleEcuSwitchStandardFragment());
        }
        // A new adapter is built each time from the freshly filled lists and attached before the
        // tab layout is linked to the pager.
        myVPAdapter = new MyVPAdapter(getFragmentManager(), titles, fragments);
        mVpConnect.setAdapter(myVPAdapter);
        mTbConnect.setupWithViewPager(mVpConnect);
    }

    /**
     * Returns true at the first record whose ctime DateUtils reports as today. Records whose ctime
     * fails to parse are skipped, and false is returned when none qualify.
     */
    private boolean isToday(List<EcuConnectionInfoEntity> connectionlist) {
        for (int i = 0; i < connectionlist.size(); i++) {
            try {
                if (DateUtils.isToday(connectionlist.get(i).getCtime())) {
                    return true;
                }
            } catch (ParseException e) {
                continue;
            }
        }
        return false;
    }
}
