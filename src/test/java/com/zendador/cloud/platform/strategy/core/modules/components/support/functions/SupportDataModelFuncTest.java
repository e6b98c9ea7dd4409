package com.zendador.cloud.platform.strategy.core.modules.components.support.functions;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class SupportDataModelFuncTest {

    @Test
    public void handsEveryModelOnAndKeepsTheStreamWhenAcceptThrows() throws Exception {
        List<DataModel> accepted = new ArrayList<>();
        SupportDataModelFunc<DataModel> func = new SupportDataModelFunc<DataModel>() {
            @Override
            protected void accept(DataModel model) {
                accepted.add(model);
                throw new IllegalStateException("recording failed");
            }
        };
        DataModel first = new DataModel();
        DataModel second = new DataModel();

        List<DataModel> passed = func.apply(Observable.just(first, second)).toList().blockingGet();

        assertEquals(2, passed.size());
        assertSame(first, passed.get(0));
        assertSame(second, passed.get(1));
        assertEquals(passed, accepted);
    }

    @Test
    public void skipsModelsWhileNotMatching() throws Exception {
        List<DataModel> accepted = new ArrayList<>();
        SupportDataModelFunc<DataModel> func = new SupportDataModelFunc<DataModel>() {
            @Override
            protected boolean isMatch() {
                return false;
            }

            @Override
            protected void accept(DataModel model) {
                accepted.add(model);
            }
        };

        List<DataModel> passed = func.apply(Observable.just(new DataModel())).toList().blockingGet();

        assertEquals(1, passed.size());
        assertEquals(0, accepted.size());
    }
}
