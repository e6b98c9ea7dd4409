package com.zendador.cloud.platform.syh.app.ui.activities.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zendador.cloud.platform.sdk.msg.remote.RemoteManager;
import com.zendador.cloud.platform.strategy.core.business.api.dao.LoginInfoTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntityPreferencesFactory;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.Conversation;
import com.zendador.cloud.platform.strategy.core.ui.activities.DefaultHomePageActivity;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.AppStartTest;
import com.zendador.cloud.platform.syh.app.StandInServers;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A technician logs in with the seeded account: the relay takes the login, the platform gives the
 * user info, the account is stored and the home page opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.ProvidersFirstApplication.class)
public class SihUserLoginJobTest {

    @Rule
    public StandInServers servers = new StandInServers();

    @After
    public void closeSession() {
        RemoteManager.getInstance().closeConnect();
    }

    @Test
    public void technicianLogsInAndReachesHome() throws Exception {
        Activity login = Robolectric.buildActivity(SihUserLoginActivity.class).setup().get();
        // The fragment connects to the relay on its own thread.
        for (int i = 0; i < 100 && !Conversation.isConnected(); i++) {
            Thread.sleep(50);
        }
        assertTrue(Conversation.isConnected());

        ((EditText) login.findViewById(R.id.account_editText)).setText("tech01");
        ((EditText) login.findViewById(R.id.password_editText)).setText("tech01pass");
        login.findViewById(R.id.login_submit_button).performClick();

        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("no screen after login", next);
        assertEquals(DefaultHomePageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());

        assertEquals("tech01", LoginInfoEntityPreferencesFactory.get().getUserName());
        assertEquals("tech01pass", new LoginInfoTableDao().queryByUserName("tech01").password);
        UserInfoDataModel model = (UserInfoDataModel) ((RmiUserInfoController) ControllerSupportWrapper
                .getController("loginController")).getDataModel().execute();
        assertEquals("tech01", model.getLoginInfo().userName);
        assertEquals("tech01", model.getUserInfo().getUserName());
    }

    @Test
    public void wrongPasswordStaysOnTheLoginScreen() throws Exception {
        Activity login = Robolectric.buildActivity(SihUserLoginActivity.class).setup().get();
        for (int i = 0; i < 100 && !Conversation.isConnected(); i++) {
            Thread.sleep(50);
        }
        ((EditText) login.findViewById(R.id.account_editText)).setText("tech01");
        ((EditText) login.findViewById(R.id.password_editText)).setText("not-the-password");
        login.findViewById(R.id.login_submit_button).performClick();

        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertNull(new LoginInfoTableDao().queryByUserName("tech01"));
    }
}
