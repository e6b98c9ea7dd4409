package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.app.Application;
import android.widget.FrameLayout;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeParameterInfoEntity;
import com.zendador.cloud.platform.strategy.core.widget.CodeParameterFormView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DefaultCodeParameterInfoListAdapterTest {

    private static CodeParameterInfoEntity parameter(String name, int length) {
        CodeParameterInfoEntity entity = new CodeParameterInfoEntity();
        entity.name = name;
        entity.length = length;
        return entity;
    }

    private static String cellText(DefaultCodeParameterInfoListAdapter adapter, int position) {
        CodeParameterFormView view = (CodeParameterFormView) adapter.getView(position, null,
                new FrameLayout(RuntimeEnvironment.getApplication()));
        return view.getTextView().getText().toString();
    }

    @Test
    public void cellsShowTheCommaSeparatedPartsOfTheCode() {
        CodeInfoEntity code = new CodeInfoEntity();
        code.value = "12AB, 34CD";
        DefaultCodeParameterInfoListAdapter adapter =
                new DefaultCodeParameterInfoListAdapter(RuntimeEnvironment.getApplication(), code);
        adapter.setList(Arrays.asList(parameter("P1", 4), parameter("P2", 4), parameter("P3", 4)));

        assertEquals("12AB", cellText(adapter, 0));
        assertEquals("34CD", cellText(adapter, 1));
        // A part the value does not have shows empty.
        assertEquals("", cellText(adapter, 2));

        code.value = null;
        assertEquals("", cellText(adapter, 0));
    }
}
