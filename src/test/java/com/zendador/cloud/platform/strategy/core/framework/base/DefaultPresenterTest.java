package com.zendador.cloud.platform.strategy.core.framework.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;

import io.reactivex.Observable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DefaultPresenterTest {

    static class FakeView implements IDefaultView<DataModel> {
        DataModel updated;
        Throwable error;

        @Override public void onError(Throwable throwable) { error = throwable; }
        @Override public void onUpdateDataModel(DataModel dataModel) { updated = dataModel; }
        @Override public void onChangedDataModel(DataModel dataModel) { }
        @Override public UiHelper getUiHelper() { return new UiHelper(null); }
    }

    static class FakeModel implements IDefaultModel<DataModel> {
        DataModel dataModel = new DataModel();

        @Override public RmiController<DataModel> getController() { return null; }
        @Override public DataModel getDataModel() { return dataModel; }
        @Override public DataModel initDataModel() { return dataModel; }
        @Override public void setDataModel(DataModel dataModel) { this.dataModel = dataModel; }
    }

    static class FakePresenter extends DefaultPresenter<FakeView, FakeModel, DataModel> {
        int modelsCreated;

        @Override
        protected FakeModel onCreateModel(Context context) {
            modelsCreated++;
            return new FakeModel();
        }
    }

    @Test
    public void tasksDeliverTheDataModelOrTheErrorToTheView() {
        FakePresenter presenter = new FakePresenter();
        presenter.create(null);
        FakeModel model = presenter.$model();
        assertSame(model, presenter.$model());
        assertEquals(1, presenter.modelsCreated);

        presenter.restartableFirst(1, params -> Observable.just(presenter.$dataModel()),
                (view, dataModel) -> view.onUpdateDataModel(dataModel));
        presenter.restartableFirst(2, params -> Observable.<DataModel>error(new IllegalStateException("box offline")),
                (view, dataModel) -> view.onUpdateDataModel(dataModel));

        FakeView view = new FakeView();
        presenter.takeView(view);
        presenter.start(1);
        assertSame(model.dataModel, view.updated);
        assertNull(view.error);

        view.updated = null;
        presenter.start(2);
        assertNull(view.updated);
        assertEquals("box offline", view.error.getMessage());

        // A task of another result type names it; its callback then receives that type.
        StringBuilder shown = new StringBuilder();
        presenter.<String>restartableFirst(3, params -> Observable.create(emitter -> emitter.onNext("step " + params[0])),
                (v, text) -> shown.append(text.toUpperCase()));
        presenter.start(3, 2);
        assertEquals("STEP 2", shown.toString());

        DataModel replacement = new DataModel();
        presenter.setDataModel(replacement);
        assertSame(replacement, presenter.$dataModel());
    }
}
