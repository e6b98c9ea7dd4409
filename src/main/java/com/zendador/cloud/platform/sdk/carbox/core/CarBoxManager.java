package com.zendador.cloud.platform.sdk.carbox.core;

import android.content.Context;
import android.util.Log;

import com.lorrazo.carbox.BoxService;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxAssistantAction;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxBasicInfoAction;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxCanBusAction;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxCodeInfoAction;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxCustomAction;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxDtcInfoAction;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxDynamicTestAction;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxEcuAction;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxEolAction;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxIniInfoAction;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxParameterTestAction;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxVehicleInfoAction;
import com.zendador.cloud.platform.sdk.carbox.core.biz.impl.CarBoxAssistantActionImpl;
import com.zendador.cloud.platform.sdk.carbox.core.biz.impl.CarBoxBasicInfoActionImpl;
import com.zendador.cloud.platform.sdk.carbox.core.biz.impl.CarBoxCanBusActionImpl;
import com.zendador.cloud.platform.sdk.carbox.core.biz.impl.CarBoxCodeInfoActionImpl;
import com.zendador.cloud.platform.sdk.carbox.core.biz.impl.CarBoxCustomActionImpl;
import com.zendador.cloud.platform.sdk.carbox.core.biz.impl.CarBoxDtcInfoActionImpl;
import com.zendador.cloud.platform.sdk.carbox.core.biz.impl.CarBoxDynamicTestActionImpl;
import com.zendador.cloud.platform.sdk.carbox.core.biz.impl.CarBoxEcuActionImpl;
import com.zendador.cloud.platform.sdk.carbox.core.biz.impl.CarBoxEolActionImpl;
import com.zendador.cloud.platform.sdk.carbox.core.biz.impl.CarBoxIniInfoActionImpl;
import com.zendador.cloud.platform.sdk.carbox.core.biz.impl.CarBoxParameterTestActionImpl;
import com.zendador.cloud.platform.sdk.carbox.core.biz.impl.CarBoxVehicleInfoActionImpl;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.Language;

import java.io.File;

/**
 * Entry point of the car box SDK. initialize() sets the box library up; the actions it hands out
 * each send their calls to the box and read the box's JSON result files from the car box
 * directory.
 */
public final class CarBoxManager {
    private static final String TAG = "CarBoxManager";
    private static final String DEFAULT_DIRECTORY = "carbox";

    private static final CarBoxManager INSTANCE = new CarBoxManager(BoxService.getInstance(null));

    private volatile File carboxDirectory;

    private final ICarBoxAssistantAction assistantAction;
    private final ICarBoxEcuAction ecuAction;
    private final ICarBoxEolAction eolAction;
    private final ICarBoxVehicleInfoAction vehicleInfoAction;
    private final ICarBoxIniInfoAction iniInfoAction;
    private final ICarBoxDtcInfoAction dtcInfoAction;
    private final ICarBoxBasicInfoAction basicInfoAction;
    private final ICarBoxParameterTestAction parameterTestAction;
    private final ICarBoxDynamicTestAction dynamicTestAction;
    private final ICarBoxCodeInfoAction codeInfoAction;
    private final ICarBoxCanBusAction canBusAction;
    private final ICarBoxCustomAction customAction;

    private CarBoxManager(BoxService service) {
        assistantAction = new CarBoxAssistantActionImpl(service);
        ecuAction = new CarBoxEcuActionImpl(service);
        eolAction = new CarBoxEolActionImpl(service);
        vehicleInfoAction = new CarBoxVehicleInfoActionImpl(service);
        iniInfoAction = new CarBoxIniInfoActionImpl(service);
        dtcInfoAction = new CarBoxDtcInfoActionImpl(service);
        basicInfoAction = new CarBoxBasicInfoActionImpl(service);
        parameterTestAction = new CarBoxParameterTestActionImpl(service);
        dynamicTestAction = new CarBoxDynamicTestActionImpl(service);
        codeInfoAction = new CarBoxCodeInfoActionImpl(service);
        canBusAction = new CarBoxCanBusActionImpl(service);
        customAction = new CarBoxCustomActionImpl(service);
    }

    /**
     * Sets the box up, and again on a language change. projectFile is the project's car box
     * folder the box loads its configuration from; carboxDirectory is where the box writes its
     * JSON result files, null for the folder "carbox" in the app's files directory.
     */
    public static void initialize(Context context, File projectFile, File carboxDirectory, Language language) {
        File directory = carboxDirectory != null
                ? carboxDirectory
                : new File(context.getFilesDir(), DEFAULT_DIRECTORY);
        if (!directory.exists() && !directory.mkdirs()) {
            Log.w(TAG, "Cannot create the car box directory " + directory);
        }
        INSTANCE.carboxDirectory = directory;

        String languageCode = (language != null ? language : Language.Chinese).getCode();
        ErrorCode errorCode = ErrorCode.parseCode(
                BoxService.getInstance(context).init(directory, projectFile, languageCode));
        if (!errorCode.isSuccessful()) {
            Log.w(TAG, "Car box initialisation failed: " + errorCode);
        }
    }

    public static CarBoxManager getInstance() {
        return INSTANCE;
    }

    /**
     * The folder the box writes its JSON result files into; null before initialize().
     */
    public File getCarboxDirectory() {
        return carboxDirectory;
    }

    public ICarBoxAssistantAction getAssistantAction() {
        return assistantAction;
    }

    public ICarBoxEcuAction getEcuAction() {
        return ecuAction;
    }

    public ICarBoxEolAction getEolAction() {
        return eolAction;
    }

    public ICarBoxVehicleInfoAction getVehicleInfoAction() {
        return vehicleInfoAction;
    }

    public ICarBoxIniInfoAction getIniInfoAction() {
        return iniInfoAction;
    }

    public ICarBoxDtcInfoAction getDtcInfoAction() {
        return dtcInfoAction;
    }

    public ICarBoxBasicInfoAction getBasicInfoAction() {
        return basicInfoAction;
    }

    public ICarBoxParameterTestAction getParameterTestAction() {
        return parameterTestAction;
    }

    public ICarBoxDynamicTestAction getDynamicTestAction() {
        return dynamicTestAction;
    }

    public ICarBoxCodeInfoAction getCodeInfoAction() {
        return codeInfoAction;
    }

    public ICarBoxCanBusAction getCanBusAction() {
        return canBusAction;
    }

    public ICarBoxCustomAction getCustomAction() {
        return customAction;
    }
}
