package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.obdInfo;

import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

public class DefaultOBDInfoBasePresenterImplTest {

    private static ValueFormData param(String id) {
        return new ValueFormData(id, "F4" + id, "name" + id, "", "", Integer.parseInt(id));
    }

    @Test
    public void markFiltered_selectsFilteredParamsOnCopies() {
        List<ValueFormData> params = Arrays.asList(param("1"), param("2"), param("3"));

        List<ValueFormData> marked = DefaultOBDInfoBasePresenterImpl.markFiltered(params,
                Collections.singletonList(param("2")));
        assertEquals(3, marked.size());
        assertFalse(marked.get(0).isSelected());
        assertTrue(marked.get(1).isSelected());
        assertFalse(marked.get(2).isSelected());
        // The offered list is made of copies; the controller's rows keep their flags.
        assertNotSame(params.get(1), marked.get(1));
        assertFalse(params.get(1).isSelected());

        // No filter yet means every parameter is read, so all are offered selected.
        for (ValueFormData item : DefaultOBDInfoBasePresenterImpl.markFiltered(params, new ArrayList<>())) {
            assertTrue(item.isSelected());
        }
        for (ValueFormData item : DefaultOBDInfoBasePresenterImpl.markFiltered(params, null)) {
            assertTrue(item.isSelected());
        }
        assertTrue(DefaultOBDInfoBasePresenterImpl.markFiltered(null, null).isEmpty());
    }
}
