package com.zendador.cloud.platform.strategy.core.config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConfigManagerTest {

    @Test
    public void storedRowsWinOverDefaultsAndAreTyped() {
        ConfigManager.initialize(RuntimeEnvironment.getApplication());
        ConfigManager manager = ConfigManager.getInstance();

        assertEquals(Integer.valueOf(2), manager.queryConfigTableValue(ConfigProperties.ConfigTableColumn.REWRITE_VALUE));
        assertEquals("wifi,bluetooth", manager.queryConfigTableValue(ConfigProperties.ConfigTableColumn.BLUETOOTH_WIFI_SORT));

        Domain.ConstantEntity supplier = new Domain.ConstantEntity();
        supplier.setKey(ConfigProperties.ConstantTableColumn.SUPPLIER_TYPE.key);
        supplier.setValue("2");
        Dao.ConstantTableDao.getInstance().insert(supplier);
        assertEquals(Integer.valueOf(2), manager.queryConstantTableValue(ConfigProperties.ConstantTableColumn.SUPPLIER_TYPE));

        Domain.ConfigEntity resistances = new Domain.ConfigEntity();
        resistances.setKey(ConfigProperties.ConfigTableColumn.CAN_RESISTANCES.key);
        resistances.setValue("0");
        Dao.ConfigEntityTableDao.getInstance().insert(resistances);
        assertEquals(Boolean.FALSE, manager.queryConfigTableValue(ConfigProperties.ConfigTableColumn.CAN_RESISTANCES));

        assertNull(ConfigManager.convert("x1", Integer.class));
        // no stored assembly row: the default name of a known index, none for an unknown one
        assertEquals("ABS", manager.queryVehicleAssemblyConfigValue(3).getValue());
        assertNull(manager.queryVehicleAssemblyConfigValue(7));

        // no stored menu: the detection menu falls back to every default entry
        List<Domain.FunctionVehicleMenu> menus = StrategyConfig.getInstance().getFunctionVehicleMenuList();
        assertEquals(ConfigProperties.FunctionVehicleMenuTableColumn.values().length, menus.size());
        assertTrue(menus.get(0).getSupportLocal());
    }
}
