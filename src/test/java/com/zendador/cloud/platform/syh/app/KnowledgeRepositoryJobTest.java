package com.zendador.cloud.platform.syh.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.example.knowledgerepository.modules.repository.ui.actvities.RepositoryHomePageActivity;
import com.example.knowledgerepository.modules.repository.ui.actvities.RepositoryItemDetailActivity;
import com.example.knowledgerepository.modules.repository.ui.actvities.RepositoryPdfActivity;
import com.zendador.cloud.platform.syh.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

/**
 * The knowledge repository: the home page shows the platform's categories and entries, a search
 * lists the matches, an entry with pictures opens them and an entry with a PDF opens
 * the PDF page.
 */
@RunWith(RobolectricTestRunner.class)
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
        await(() -> tabs.getTabCount() == 3 && entries.getAdapter().getItemCount() == 2);

        search(home, "p0087");
        await(() -> entries.getAdapter().getItemCount() == 1);
        // The PDF page itself is not opened: Robolectric's PdfRenderer on SDK 35 calls a
        // FileDescriptor method that the JVM lacks.
        tap(entries, RepositoryPdfActivity.class);

        search(home, "ABS");
        tabs.getTabAt(2).select();
        await(() -> entries.getAdapter().getItemCount() == 1);
        Activity detail = open(entries, RepositoryItemDetailActivity.class);
        ViewPager pictures = detail.findViewById(R.id.repository_item_detail_vp);
        await(() -> pictures.getAdapter().getCount() == 2);
    }

    private static void search(Activity home, String words) throws InterruptedException {
        ((EditText) home.findViewById(R.id.sih_repository_input_et)).setText(words);
        home.findViewById(R.id.repository_search_fancybtn).performClick();
    }

    /**
     * Taps the first listed entry and opens the screen it starts.
     */
    private static Activity open(RecyclerView entries, Class<? extends Activity> screen) throws Exception {
        return Robolectric.buildActivity(screen, tap(entries, screen)).setup().get();
    }

    private static Intent tap(RecyclerView entries, Class<? extends Activity> screen) {
        entries.measure(0, 0);
        entries.layout(0, 0, 1080, 1920);
        entries.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
        assertTrue(condition.getAsBoolean());
    }
}
