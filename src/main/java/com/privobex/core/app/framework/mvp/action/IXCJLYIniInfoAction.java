/*
 * Declares the server calls under the "/api" action. They fetch coding data, record a coding
 * result, fetch EolFactoryInfo for a van, fetch FactoryOptionData lists by type, check the user's
 * local write permission and upload write data. Each returns an Observable of ResponseResult.
 * XCJLYIniInfoActionImpl resolves each constant below into the path it requests, so changing a
 * constant changes that request's URL.
 */
package com.privobex.core.app.framework.mvp.action;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.privobex.core.app.bean.CodingBean;
import com.privobex.core.app.bean.EolFactoryInfo;
import com.privobex.core.app.bean.EolUserLocalWritePermission;
import com.privobex.core.app.bean.FactoryOptionData;

import io.reactivex.Observable;

import java.util.List;

@RequestAction("/api")
public interface IXCJLYIniInfoAction {

    String METHOD_OBTAIN_CODING_DATA = "/codingData/getCodingData";

    String METHOD_RECORD_CODING_DATA = "/codingData/uploadCodingDataLog";

    String METHOD_OBTAIN_EOL_FACTORY_INFO = "/driverLog/getEolLeave";

    String METHOD_OBTAIN_CERTAIN_EOL_FACTORY_LIST = "/eolData/getFactoryDataOptNew";

    String METHOD_USER_LOCAL_WRITE_PERMISSION = "/role/getRoleFun";

    String METHOD_UPLOAD_WRITE_DATA = "/driverLog/setDriveLog";


    @RequestMethod(METHOD_OBTAIN_CODING_DATA)
    Observable<ResponseResult<List<CodingBean>>> obtainCodingData(String userName, String van, String vehicleModel);

    /**
     * The implementation sends all six values, including the int codingDataId, as string
     * parameters in a POST.
     */
    @RequestMethod(METHOD_RECORD_CODING_DATA)
    Observable<ResponseResult<String>> recordCodingData(String userName, String van, String vehicleModel, int codingDataId, String codingDataJson, String codingResult);

    @RequestMethod(METHOD_OBTAIN_EOL_FACTORY_INFO)
    Observable<ResponseResult<EolFactoryInfo>> obtainEolFactoryInfo(String van);

    @RequestMethod(METHOD_OBTAIN_CERTAIN_EOL_FACTORY_LIST)
    Observable<ResponseResult<List<FactoryOptionData>>> obtainCertainEolFactoryList(int type);

    /**
     * Takes no argument because the implementation supplies the user name itself from getUserName.
     */
    @RequestMethod(METHOD_USER_LOCAL_WRITE_PERMISSION)
    Observable<ResponseResult<EolUserLocalWritePermission>> isHaveUserLocalWritePermission();

    /**
     * The three arguments are passed through as strings; the implementation names them as JSON and
     * posts them as form parameters.
     */
    @RequestMethod(METHOD_UPLOAD_WRITE_DATA)
    Observable<ResponseResult<String>> uploadWriteData(String driveLog, String driveLogItems, String driveLogImgs);

}
