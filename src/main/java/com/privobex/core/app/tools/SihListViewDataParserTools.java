/*
 * Collects the INI items shown in a ListView for writing, validating each one with
 * SihItemStyleVerifyTools. It only works when the list's adapter is a SihIniClassifyListAdapter.
 * Items that cannot be written are dropped unless the adapter records a write operation for them.
 * When the stored ECU model contains "XCJLY", the diagnostic-instrument serial item takes its
 * value from the logged-in user name instead of being validated. The first failing item aborts the
 * whole pass with a VerifyException, so no partial list is returned.
 */
package com.privobex.core.app.tools;

import android.content.Context;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.core.app.ui.adapter.SihIniClassifyListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SihListViewDataParserTools {

    private SihListViewDataParserTools() {
    }

    /**
     * 获取Ini数据
     *
     * @param context
     * @param listView
     * @return
     */
    public static List<IniInfoEntity> parseIniInfos(Context context, ListView listView) throws SihItemStyleVerifyTools.VerifyException {
        List<IniInfoEntity> datas = new ArrayList<>();
        // Read once before the loop; when it is null the serial-number special case never applies.
        DiagnoseEcuInfoCompat diagnoseEcuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        ListAdapter listAdapter = listView.getAdapter();
        // A missing adapter or one of another type yields an empty list, not an error.
        if (null == listAdapter || !(listAdapter instanceof SihIniClassifyListAdapter)) {
            return datas;
        }
        int count = listAdapter.getCount();
        for (int position = 0; position < count; position++) {
            SihIniClassifyListAdapter classifyListAdapter = (SihIniClassifyListAdapter) listAdapter;
            Object itemObject = classifyListAdapter.getItemObject(position);
            if (null != itemObject && itemObject instanceof IniInfoEntity) {
                IniInfoEntity iniInfoEntity = (IniInfoEntity) itemObject;
                if (iniInfoEntity.isCannotWrite()) {
                    if (!classifyListAdapter.isHasWriteOperation(iniInfoEntity)) {
                        continue;
                    }
                }
                if (diagnoseEcuInfo != null && diagnoseEcuInfo.getEcuModel() != null && diagnoseEcuInfo.getEcuModel().contains("XCJLY")) {
                    // The item is matched by its exact name in either of the two languages.
                    if (iniInfoEntity.name.equals("诊断仪串号") || iniInfoEntity.name.equals("Serial number of diagnostic instrument")) {
                        String userName = ((RmiUserInfoController) ControllerSupportWrapper.getController("loginController")).getDataModel().execute().getUserInfo().getUserName();
                        if (!Utils.isTextEmpty(userName)) {

                            // The user name is fitted to exactly 8 characters. "ABCDEFGHIJ"
                            // becomes "ABCDEFGH", and "ABC" becomes "ABC" followed by five spaces.
                            if (userName.length() >= 8) {
                                userName = userName.substring(0, 8);
                            } else {

                                int len = userName.length();
                                for (int i = 0; i < 8 - len; i++) {
                                    userName += " ";
                                }
                            }
                            iniInfoEntity.value = userName;
                            datas.add(iniInfoEntity);

                        }
                        // An empty user name leaves the item out entirely. Either way, the
                        // continue skips verifyItem for this item.
                        continue;
                    }
                }

                // verifyItem either returns true or throws, so each item reaching this line is
                // either added or ends the method.
                if (SihItemStyleVerifyTools.verifyItem(context, iniInfoEntity.name, iniInfoEntity.style, iniInfoEntity.value, iniInfoEntity.maxValue, iniInfoEntity.minValue)) {
                    datas.add(iniInfoEntity);
                }
            }
        }
        return datas;
    }

}
