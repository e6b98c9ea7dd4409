package com.zendador.nucleus.presenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.subjects.PublishSubject;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RxPresenterTest {

    private final List<String> shown = new ArrayList<>();

    private static RxPresenter<List<String>> created(Bundle state) {
        RxPresenter<List<String>> presenter = new RxPresenter<>();
        presenter.create(state);
        return presenter;
    }

    @Test
    public void restartableFirstWaitsForAViewAndDeliversOnce() {
        RxPresenter<List<String>> presenter = created(null);
        PublishSubject<String> source = PublishSubject.create();
        presenter.restartableFirst(1, args -> source.map(s -> s + args[0]),
                (view, s) -> view.add(s), (view, e) -> view.add("error " + e.getMessage()));

        presenter.start(1, "!");
        source.onNext("a");
        assertTrue(shown.isEmpty());

        presenter.takeView(shown);
        source.onNext("b");
        presenter.dropView();
        presenter.takeView(shown);
        assertEquals(1, shown.size());
        assertEquals("a!", shown.get(0));

        presenter.restartableFirst(2, args -> Observable.<String>error(new IllegalStateException("no box")),
                (view, s) -> view.add(s), (view, e) -> view.add("error " + e.getMessage()));
        presenter.start(2);
        assertEquals("error no box", shown.get(1));
    }

    @Test
    public void startBeforeRegistrationRunsOnRegistrationAndStopEndsTheTask() {
        RxPresenter<List<String>> presenter = created(null);
        presenter.takeView(shown);
        List<Object[]> calls = new ArrayList<>();
        presenter.start(3, 100, 500);
        presenter.restartable(3, args -> {
            calls.add(args);
            return Disposables.empty();
        });
        assertEquals(1, calls.size());
        assertArrayEquals(new Object[]{100, 500}, calls.get(0));

        PublishSubject<String> source = PublishSubject.create();
        presenter.restartableFirst(4, args -> source, (view, s) -> view.add(s), (view, e) -> { });
        presenter.start(4);
        presenter.stop(4);
        source.onNext("late");
        assertTrue(shown.isEmpty());
        assertTrue(!source.hasObservers());
    }

    @Test
    public void latestIsKeptForNewViewsAndReplayRepeatsEverything() {
        RxPresenter<List<String>> presenter = created(null);
        presenter.restartableLatest(1, args -> Observable.just("x", "y"), (view, s) -> view.add("latest " + s), null);
        presenter.restartableReplay(2, args -> Observable.just("x", "y"), (view, s) -> view.add("replay " + s), null);
        presenter.start(1);
        presenter.start(2);

        presenter.takeView(shown);
        List<String> second = new ArrayList<>();
        presenter.dropView();
        presenter.takeView(second);

        assertEquals(3, shown.size());
        assertTrue(shown.contains("latest y") && shown.contains("replay x") && shown.contains("replay y"));
        assertEquals(shown.size(), second.size());
    }

    @Test
    public void destroyDisposesEverythingAndSavedTasksRestart() {
        RxPresenter<List<String>> presenter = created(null);
        Disposable added = Disposables.empty();
        Disposable removed = Disposables.empty();
        presenter.add(added);
        presenter.add(removed);
        presenter.remove(removed);
        assertTrue(removed.isDisposed() && !added.isDisposed());

        PublishSubject<String> source = PublishSubject.create();
        presenter.restartableFirst(5, args -> source, (view, s) -> view.add(s), null);
        presenter.start(5);
        Bundle state = new Bundle();
        presenter.save(state);
        presenter.destroy();
        assertTrue(added.isDisposed());
        assertTrue(!source.hasObservers());

        RxPresenter<List<String>> recreated = created(state);
        recreated.takeView(shown);
        recreated.restartableFirst(5, args -> source, (view, s) -> view.add(s), null);
        source.onNext("restored");
        assertEquals("restored", shown.get(0));
    }
}
