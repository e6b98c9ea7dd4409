package com.zendador.cloud.platform.syh.app;

import static com.zendador.cloud.platform.syh.app.JobSteps.started;
import static com.zendador.cloud.platform.syh.app.JobSteps.waitFor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.example.knowledgerepository.modules.repository.ui.actvities.RepositoryHomePageActivity;
import com.example.knowledgerepository.modules.repository.ui.actvities.RepositoryItemDetailActivity;
import com.example.knowledgerepository.modules.repository.ui.actvities.RepositoryPdfActivity;
import com.github.barteksc.pdfviewer.PDFView;
import com.zendador.cloud.platform.syh.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The knowledge repository: the home page shows the platform's categories and entries, a search
 * lists the matches, an entry with pictures opens them and an entry with a PDF shows its page; a
 * search without the platform lists nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStartTest.ProvidersFirstApplication.class)
public class KnowledgeRepositoryJobTest {

    @Rule
    public StandInServers servers = new StandInServers();

    @Test
    public void searchOpensPicturesAndPdf() throws Exception {
        Activity home = Robolectric.buildActivity(RepositoryHomePageActivity.class).setup().get();
        TabLayout tabs = home.findViewById(R.id.repository_home_page_tablayout);
        RecyclerView entries = home.findViewById(R.id.repository_home_page_rv_sih);
        // The first tab, Engine, lists its own entries and those of its sub-category.
        waitFor(() -> tabs.getTabCount() == 3 && entries.getAdapter().getItemCount() == 2);

        search(home, "p0087");
        waitFor(() -> entries.getAdapter().getItemCount() == 1);
        Activity pdf = open(entries, RepositoryPdfActivity.class);
        PDFView page = pdf.findViewById(R.id.sih_pdfview_sih);
        // The downloaded one-page PDF is drawn: its line of text leaves dark pixels on the white page.
        waitFor(() -> darkPixels(page) > 0);

        search(home, "ABS");
        tabs.getTabAt(2).select();
        waitFor(() -> entries.getAdapter().getItemCount() == 1);
        // Each entry shows its own assembly.
        JobSteps.assertShows(entries, "Assembly:ABS\n");
        Activity detail = open(entries, RepositoryItemDetailActivity.class);
        ViewPager pictures = detail.findViewById(R.id.repository_item_detail_vp);
        waitFor(() -> pictures.getAdapter().getCount() == 2);

        // A search that cannot reach the platform lists nothing, not the previous matches.
        servers.platform().stop();
        search(home, "ABS");
        waitFor(() -> entries.getAdapter().getItemCount() == 0);
    }

    private static void search(Activity home, String words) throws InterruptedException {
        ((EditText) home.findViewById(R.id.sih_repository_input_et)).setText(words);
        home.findViewById(R.id.repository_search_fancybtn).performClick();
    }

    /**
     * Taps the first listed entry and opens the screen it starts.
     */
    private static Activity open(RecyclerView entries, Class<? extends Activity> screen) throws Exception {
        entries.measure(0, 0);
        entries.layout(0, 0, 1080, 1920);
        entries.findViewHolderForAdapterPosition(0).itemView.performClick();
        return Robolectric.buildActivity(screen, started(screen, 0)).setup().get();
    }

    private static int darkPixels(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        view.draw(new Canvas(bitmap));
        int dark = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                dark += Color.red(bitmap.getPixel(x, y)) < 128 ? 1 : 0;
            }
        }
        return dark;
    }
}
