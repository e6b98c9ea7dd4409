/*
 * PDF viewer screen. On display it takes the local PDF path from the shared "repositoryController"
 * model and passes it to the presenter's loadPdf. The PDF is only drawn when showPdf is called
 * with a File. showPdf opens a progress indicator, configures the PDFView from that file with
 * render and error listeners that close the indicator, and then starts loading.
 */
package com.example.knowledgerepository.modules.repository.mvp.view;

import android.view.View;

import com.example.knowledgerepository.R;
import com.example.knowledgerepository.modules.repository.controller.RmiRepositoryController;
import com.example.knowledgerepository.modules.repository.model.RepositoryDataModel;
import com.example.knowledgerepository.modules.repository.mvp.function.IRepositoryPdfFunction;
import com.example.knowledgerepository.modules.repository.mvp.presenter.RepositoryPdfPresenterImpl;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.util.Constants;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.io.File;

@RequiresPresenter(RepositoryPdfPresenterImpl.class)
public class RepositoryPdfFragment extends DefaultTitleBarFragment<RepositoryPdfPresenterImpl, RepositoryDataModel>implements IRepositoryPdfFunction.View {

    /**
     * Found in onContentLayoutCreated; showPdf relies on it having been set.
     */
    PDFView pdfView ;
    @Override
    protected int onBindContentLayoutId() {
        return R.layout.activity_pdf_sih;
    }

    //加载页面 首次进入时执行一次
    @Override
    protected void onContentLayoutCreated(View contentLayoutView) {
        // MAXIMUM_ZOOM is a static field of the library's Constants.Pinch, so setting it to 50
        // affects every PDFView in the process, not just this one.
        Constants.Pinch.MAXIMUM_ZOOM = 50;
        pdfView = (PDFView) contentLayoutView.findViewById(R.id.sih_pdfview_sih);
    }
    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
    }

    //进入界面
    @Override
    protected void onDisplay() {
        RmiRepositoryController controller =
                (RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController");
        RepositoryDataModel dataModel = controller.$model();
            // The path is only handed to the presenter here; nothing is drawn until showPdf
            // receives a File.
            String localPdfPath = dataModel.getLocalPdfPath();
            getPresenter().loadPdf(localPdfPath);

    }

    @Override
    public void showPdf(File file) {
        // The progress opened here is closed by onInitiallyRendered, which receives the page count
        // and page size once the first render completes, or by onError if loading fails.
        getUiHelper().showProgress(R.string.sih_repository_rending);
        // fromFile only builds a configurator. Both listeners must be registered before load(),
        // which is what starts the rendering.
        PDFView.Configurator configurator = pdfView.fromFile(file);
        configurator.onRender(
                new OnRenderListener() {
                    @Override
                    public void onInitiallyRendered(int nbPages, float pageWidth, float pageHeight) {
                        getUiHelper().dismissProgress();
                    }
                }
        );
        configurator.onError(
                new OnErrorListener() {
                    @Override
                    public void onError(Throwable t) {
                        getUiHelper().dismissProgress();
                    }
                }
        );
        configurator.load();
    }
}
