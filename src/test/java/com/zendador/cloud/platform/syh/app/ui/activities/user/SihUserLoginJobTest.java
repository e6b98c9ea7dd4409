package com.zendador.cloud.platform.syh.app.ui.activities.user;

import static com.zendador.cloud.platform.syh.app.JobSteps.idle;
import static com.zendador.cloud.platform.syh.app.JobSteps.logInAsTechnician;
import static com.zendador.cloud.platform.syh.app.JobSteps.submitLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.zendador.cloud.platform.strategy.core.business.api.dao.LoginInfoTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntityPreferencesFactory;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.syh.app.AppStartTest;
import com.zendador.cloud.platform.syh.app.JobSteps;
import com.zendador.cloud.platform.syh.app.StandInServers;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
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
    public StandInServers servers = JobSteps.serversClosingTheSession();

    @Test
    public void technicianLogsInAndReachesHome() throws Exception {
        // The relay takes the login and the home page opens.
        assertTrue(logInAsTechnician().isFinishing());

        assertEquals("tech01", LoginInfoEntityPreferencesFactory.get().getUserName());
        assertEquals("tech01pass", new LoginInfoTableDao().queryByUserName("tech01").password);
        UserInfoDataModel model = (UserInfoDataModel) ((RmiUserInfoController) ControllerSupportWrapper
                .getController("loginController")).getDataModel().execute();
        assertEquals("tech01", model.getLoginInfo().userName);
        assertEquals("tech01", model.getUserInfo().getUserName());
    }

    @Test
    public void wrongPasswordStaysOnTheLoginScreen() throws Exception {
        Activity login = submitLogin("not-the-password");
        idle(2000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertNull(new LoginInfoTableDao().queryByUserName("tech01"));
    }
}
