package com.zendador.cloud.platform.syh.app;

import static com.zendador.cloud.platform.syh.app.JobSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.msg.remote.RemoteManager;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiRemoteController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RemoteDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationTest.RemoteRelayPeer;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.RemoteRequestMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.ResponseMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.UpdateStatusMsg;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A technician asks a remote expert for help: the app logs in to the relay, sends the request
 * through its remote and assistant controllers, the expert (a plain relay client) receives it,
 * answers it and starts handling the task, which puts the app into remote mode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.ProvidersFirstApplication.class)
public class TechnicianCallsExpertJobTest {

    @Rule
    public StandInServers servers = new StandInServers();

    @After
    public void forgetTheLogin() {
        // Forgets the login, so the app's connection listener does not log in again on a later
        // connection of this process.
        UserInfoDataModel user = ((RmiUserInfoController) ControllerSupportWrapper.getController("loginController")).$model();
        user.setLoginInfo(null);
        user.setUserInfo(null);
        user.setRemoteUserInfo(null);
        RemoteAgency.getInstance().stopRemoteService(RuntimeEnvironment.getApplication());
    }

    @Test
    public void expertReceivesTheRequestAndItsAnswerReachesTheApp() throws Exception {
        // The application started the remote client before the relay's port was known.
        assertTrue(RemoteManager.getInstance().connect());
        RemoteRelayPeer expert = new RemoteRelayPeer(Integer.getInteger("remote_server.hostPort"), "expert1");

        RmiUserInfoController loginController = ControllerSupportWrapper.getController("loginController");
        LoginInfoEntity loginInfo = new LoginInfoEntity();
        loginInfo.userName = "tech01";
        loginInfo.password = "tech01pass";
        BlockingQueue<UserInfoDataModel> login = new LinkedBlockingQueue<>();
        loginController.login(loginInfo).execute(login::add);
        UserInfoDataModel loggedIn = await(login);
        assertTrue(loggedIn.getMessage(), loggedIn.isSuccessful());
        assertEquals("tech01", loggedIn.getUserInfo().getUserName());

        // The technician is on a connected vehicle ECU, saved as the ECU switch screen saves it.
        VehicleInfoEntity vehicle = GsonConvertFactory.getInstance().fromJson("{\"vehicleSeries\":\"H5\","
                + "\"vehicleModel\":\"H5-460\",\"ecuModel\":\"EDC17C81\","
                + "\"protocols\":[{\"protocol\":\"SAE J1939 CAN 250K\"}]}", VehicleInfoEntity.class);
        PreferenceSettings.getInstance().saveTargetInfo(DiagnoseEcuInfoCompat.create(vehicle, vehicle.protocols.get(0)));
        CarBoxDataModel carBox = ((RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController")).$model();
        carBox.setSeries("H5");
        carBox.setModel("H5-460");

        // Picking the expert on its detail screen makes it the remote user and marks the call.
        ExpertUserEntity expertUser = GsonConvertFactory.getInstance().fromJson(
                "{\"userName\":\"expert1\",\"clientId\":\"expert1\",\"online\":true}", ExpertUserEntity.class);
        loginController.$model().setRemoteUserInfo(expertUser);
        RemoteAgency.getInstance().setRemoteCall(true);

        // What the calling screen's presenter runs.
        RmiRemoteController remoteController = ControllerSupportWrapper.getController("remoteController");
        BlockingQueue<RemoteDataModel> requested = new LinkedBlockingQueue<>();
        remoteController.requestRemote().execute(requested::add);

        RemoteMessage request = await(readAsync(expert));
        assertEquals("assistantController", request.getBean());
        assertEquals("request", request.getMethod());
        assertEquals("tech01", request.getFrom());
        RemoteRequestMsg requestMsg = GsonConvertFactory.getInstance()
                .fromJson((String) request.getArgs().get(0), RemoteRequestMsg.class);
        assertEquals("tech01", requestMsg.userName);
        assertNotNull(requestMsg.taskCode);
        assertEquals("EDC17C81", requestMsg.getDeviceInfo().getEcuModel());
        assertEquals("H5-460", requestMsg.getDeviceInfo().getVehicleModel());

        expert.write(request.createReply(new ResponseMsg(ConversationCode.SUCCESS.getCode(), "Success")));
        RemoteDataModel answered = await(requested);
        assertTrue(answered.getMessage(), answered.isSuccessful());
        assertFalse(RemoteAgency.getInstance().isRemoteModeCache());

        // The expert takes the task: the app's status listener switches it to remote mode.
        UpdateStatusMsg handing = new UpdateStatusMsg();
        handing.status = ConversationCode.TASK_STATUS_HANDING.getCode();
        handing.userName = "expert1";
        RemoteMessage status = new RemoteMessage("assistantController", "updateStatus", handing);
        status.setTo("tech01");
        expert.write(status);
        waitFor(() -> RemoteAgency.getInstance().isRemoteMode());
        expert.close();
    }

    /**
     * The expert's next message, read on another thread so the main looper keeps running.
     */
    static BlockingQueue<RemoteMessage> readAsync(RemoteRelayPeer peer) {
        BlockingQueue<RemoteMessage> queue = new LinkedBlockingQueue<>();
        new Thread(() -> {
            try {
                queue.add(peer.read());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
        return queue;
    }

    static <T> T await(BlockingQueue<T> queue) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T item = queue.poll(20, TimeUnit.MILLISECONDS);
            if (item != null) {
                return item;
            }
        }
        fail("No answer within 10 seconds");
        return null;
    }
}
