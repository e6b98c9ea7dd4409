/*
 * Replaces the parent's model with a SihCarBoxBluetoothConnectModelImpl after the parent's
 * onCreate has run, registers its Bluetooth listener, and lazily exposes that model's Bluetooth
 * data model.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.presenter;

import android.os.Bundle;

import com.zendador.cloud.platform.strategy.technician.framework.datamodel.BluetoothInfoDataModel;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter.DefaultCarBoxBluetoothConnectPresenterImpl;
import com.zendador.cloud.platform.syh.app.framework.mvp.model.SihCarBoxBluetoothConnectModelImpl;

public class SihCarBoxBluetoothConnectPresenterImpl extends DefaultCarBoxBluetoothConnectPresenterImpl {

    private BluetoothInfoDataModel mDataModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mModel = new SihCarBoxBluetoothConnectModelImpl(getContext());
        mModel.registerBluetoothListener();
    }

    /**
     * Caches the result of the first call; the cast holds only while mModel is still the instance
     * assigned in onCreate.
     */
    public BluetoothInfoDataModel getDataModel() {
        if (mDataModel == null)
            mDataModel = ((SihCarBoxBluetoothConnectModelImpl) mModel).getDataModel();
        return mDataModel;
    }
}
