package com.zendador.cloud.platform.syh.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.strategy.core.kit.common.language.LanguageSettingsActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.DefaultHomePageActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.vehicle.DefaultVehicleDiagnosisPageMenuActivity;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.ui.activities.user.SihUserInfoActivity;
import com.zendador.cloud.platform.syh.app.ui.activities.user.SihUserLoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * From the launcher, the login screen's Language: the user picks Chinese and confirms the restart
 * that the prompt, in Chinese, announces; the login screen, the app's messages, the home page, the
 * vehicle menu, its diagnosis page with the ECU panel and the drawer's user info are then Chinese,
 * and so is the car box. Logged out, the user picks English again and the screens turn back; the
 * settings keep each choice.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStartTest.ProvidersFirstApplication.class, shadows = HomePageConnectJobTest.BoxOnTheHotspot.class)
public class LanguageJobTest {

    @Rule
    public StandInServers servers = new StandInServers();

    private final AppJourney journey = new AppJourney(AppStartTest::save);

    @Test
    public void pickedLanguageTurnsTheScreensTheMessagesAndTheBox() throws Exception {
        Activity login = journey.openLogin();
        // Until the user picks one, the app follows the system's language, English here.
        assertEquals("The box is not connected", boxMessage());
        login = pickLanguage(login, 1, "中文", "温馨提示\n语言已更改，应用即将重启。\n确定\n", "login-zh");
        assertEquals("盒子未连接", boxMessage());
        JobSteps.assertShows(login.getWindow().getDecorView(), "登录");
        submitWithoutAccount(login);
        RewriteScreens.confirm("请输入账号。");

        JobSteps.submitLogin(login, "tech01pass");
        Activity home = journey.open(AppJourney.next(DefaultHomePageActivity.class), "home-zh");
        JobSteps.assertShows(home.getWindow().getDecorView(), "连接\n连接指南\n连接提示\nSYH诊断\n");
        RewriteScreens.click(home, R.id.connect_box_view);
        RewriteScreens.confirm("请先选择车型。");
        journey.pickVehicle(home);
        AppJourney.phoneNearTheBox();
        Activity menu = journey.connectBox(journey.connectBoxByWifi(journey.openBoxConnect(home)));
        Activity diagnosis = journey.openEntry(menu, "诊断", DefaultVehicleDiagnosisPageMenuActivity.class, "diagnosis-zh");
        JobSteps.assertShows(diagnosis.getWindow().getDecorView(), "诊断");
        // Its ECU panel: the ECU switch screen's labels, and the hint of the rows left to pick.
        Activity ecus = journey.openEcuSwitch(diagnosis, "ecu-switch-zh");
        JobSteps.assertShows(ecus.getWindow().getDecorView(), "车系\nH5\n车型\nH5-460\n控制单元\n配置\n协议\n");
        assertEquals("点击选择", ((TextView) ecus.findViewById(com.zendador.cloud.platform.strategy.core.R.id.protocol_select_view)).getHint());
        journey.back(ecus);
        showsUserInfo(home, "用户信息", "真实姓名\nTom Technician\n微信\ntech01_wx\n电话\n555-0101\n邮箱\ntech01@example.com\n服务站名称\n", "zh");

        // Back on the home page, the drawer's Log out.
        AppJourney.openDrawer(home);
        RewriteScreens.click(home, "退出登录");
        login = journey.open(AppJourney.next(SihUserLoginActivity.class), "login-again");
        login = pickLanguage(login, 2, "English", "The language has changed. The app will restart now.\nOK\n", "login-en");
        // The box, still connected, answers in English again.
        assertEquals("No ECU is connected", boxMessage());
        submitWithoutAccount(login);
        RewriteScreens.confirm("Enter the account.");

        // Logged in again, the drawer's user info in English.
        JobSteps.submitLogin(login, "tech01pass");
        home = journey.open(AppJourney.next(DefaultHomePageActivity.class), "home-en");
        showsUserInfo(home, "User info", "Real name\nTom Technician\nWeChat\ntech01_wx\nPhone\n555-0101\nEmail\ntech01@example.com\nStation name\n", "en");
    }

    /** The home page's drawer, its user info entry: the user's details under their labels. Back from it. */
    private void showsUserInfo(Activity home, String entry, String details, String language) throws Exception {
        AppJourney.openDrawer(home);
        RewriteScreens.click(home, entry);
        Activity user = journey.open(AppJourney.next(SihUserInfoActivity.class), "user-info-" + language);
        JobSteps.assertShows(user.getWindow().getDecorView(), details);
        journey.back(user);
    }

    /**
     * Taps the login screen's Language, picks the language at that place of the settings' list (the
     * saved one checked) and confirms the prompt, which shows the text: the login screen made anew.
     */
    private Activity pickLanguage(Activity login, int position, String name, String prompt, String screen) throws Exception {
        RewriteScreens.click(login, login.getString(R.string.user_login_label_setting_language));
        Intent intent = JobSteps.started(LanguageSettingsActivity.class, 10000);
        Activity settings = journey.open(intent, "languages");
        ListView languages = (ListView) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(name, languages.getAdapter().getItem(position));
        assertEquals(position == 1 ? 0 : 1, languages.getCheckedItemPosition());
        languages.performItemClick(null, position, position);
        shadowOf(login).receiveResult(intent, shadowOf(settings).getResultCode(), null);
        RewriteScreens.confirm(prompt);
        return journey.recreated(login, screen);
    }

    /** Clears the account, types a password only and taps login. */
    private static void submitWithoutAccount(Activity login) {
        ((EditText) login.findViewById(R.id.account_editText)).setText("");
        ((EditText) login.findViewById(R.id.password_editText)).setText("tech01pass");
        RewriteScreens.click(login, R.id.login_submit_button);
    }

    private static String boxMessage() {
        return CarBoxManager.getInstance().getBasicInfoAction().readBasicInfo().execute().message;
    }
}
