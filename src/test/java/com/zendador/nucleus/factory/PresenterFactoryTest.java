package com.zendador.nucleus.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import com.zendador.nucleus.presenter.RxPresenter;

import org.junit.Test;

public class PresenterFactoryTest {

    static class LoginPresenter extends RxPresenter<Object> {
        private LoginPresenter() {
        }
    }

    @RequiresPresenter(LoginPresenter.class)
    static class LoginView {
    }

    static class CompactLoginView extends LoginView {
    }

    static class PlainView {
    }

    @Test
    public void createsTheAnnotatedPresenterForTheViewAndItsSubclasses() {
        PresenterFactory<LoginPresenter> factory = PresenterFactory.fromViewClass(LoginView.class);
        LoginPresenter first = factory.createPresenter();
        assertEquals(LoginPresenter.class, first.getClass());
        assertNotSame(first, factory.createPresenter());

        assertEquals(LoginPresenter.class,
                PresenterFactory.fromViewClass(CompactLoginView.class).createPresenter().getClass());
        assertNull(PresenterFactory.fromViewClass(PlainView.class));
    }
}
