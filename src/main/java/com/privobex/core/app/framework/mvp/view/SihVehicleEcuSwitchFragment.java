/*
 * Holds the ECU connection pages in a ViewPager linked to a TabLayout. Each display clears and
 * rebuilds the title and page lists. Both client-type branches add the same single
 * standard-connection page. An EcuConnectEvent listener moves the pager to the page named by
 * index_standard_con whenever a jump to standard connection is requested.
 */
package com.privobex.core.app.framework.mvp.view;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.dao.EcuConnectionDefaultTableDao;
import com.zendador.cloud.platform.strategy.core.domain.stitch.EcuConnectionInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.event.EcuConnectEvent;
import com.zendador.cloud.platform.strategy.core.kit.tools.DateUtils;
import com.zendador.cloud.platform.strategy.core.ui.adapters.MyVPAdapter;
import com.privobex.core.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class SihVehicleEcuSwitchFragment extends DefaultTitleBarFragment{

    private TabLayout mTbConnect;
    private ViewPager mVpConnect;
    /**
     * titles and fragments are parallel lists handed to MyVPAdapter, so the title at index i
     * labels the page at index i. Both must grow together.
     */
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private MyVPAdapter myVPAdapter;
    private EcuConnectionDefaultTableDao tableDao;
    /**
     * Page index the standard-connection event jumps to; only 0 and 1 are handled by the listener.
     */
    private int index_standard_con = 0;

    public SihVehicleEcuSwitchFragment() {
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.page_default_vehicle_ecu_switch;
    }

    @Override
    protected void onContentLayoutCreated(View contentLayout) {
        mTbConnect= (TabLayout) contentLayout.findViewById(R.id.tb_connect);
        mVpConnect = (ViewPager) contentLayout.findViewById(R.id.vp_connect);
        // The listener is registered with this fragment as its owner. A value of
        // index_standard_con other than 0 or 1 leaves the current page unchanged.
        EcuConnectEvent.jumpEcuStandardConnection().register(this, entity -> {
            if(index_standard_con==0) {
                mVpConnect.setCurrentItem(0,true);
            }else if(index_standard_con==1){
                mVpConnect.setCurrentItem(1,true);
            }
        });
    }
    @Override
    protected void onDisplay() {
        // Clearing first keeps repeated onDisplay calls from stacking duplicate tabs and pages
        // onto the lists.
        titles.clear();
        fragments.clear();
        tableDao = new EcuConnectionDefaultTableDao();
        tableDao.queryEcuConnectionList();
        if (ClientSettingsAgency.INSTANCE.get_client_type() == ClientType.Technician ) {
            titles.add(getContext().getResources().getString(R.string.ecu_connection_standard));
            fragments.add(new SihVehicleEcuSwitchStandardFragment());
        } else {
            titles.add(getContext().getResources().getString(R.string.ecu_connection_standard));
            fragments.add(new SihVehicleEcuSwitchStandardFragment());
        }
        myVPAdapter = new MyVPAdapter(getFragmentManager(), titles, fragments);
        mVpConnect.setAdapter(myVPAdapter);
        // Links the tabs to the pager so each tab takes its text from the adapter's titles list.
        mTbConnect.setupWithViewPager(mVpConnect);
    }

    /**
     * Returns true as soon as one connection's ctime is today according to DateUtils.isToday.
     * Entries whose time fails to parse are skipped silently, and an empty list gives false.
     */
    private boolean isToday(List<EcuConnectionInfoEntity> connections) {
        for (int i = 0; i < connections.size(); i++) {
            try {
                if (DateUtils.isToday(connections.get(i).getCtime())) {
                    return true;
                }
            } catch (ParseException e) {
            }
        }
        return false;
    }
}
