/*
 * Builds and sends one multipart feedback upload. The form parts come from the feedback bean, the
 * device info map, the version strings, an optional user name, the checked phenomena and optional
 * ECU and vehicle details. One file part is added for each path in fileList. The parts go to the
 * "upload" action path, and the reply is parsed as a String result. createProblemList and
 * createParentProblemList flatten the checked phenomenon tree into a single text value.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.impl;

import android.os.Build;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.config.StrategyConfig;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.strategy.core.modules.feedback.model.ProblemPhenomenonBean;
import com.zendador.cloud.platform.strategy.core.modules.feedback.model.QuestionFeedbackBean;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.IFeedBackAction;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public class FeedBackActionImpl extends BaseClientApiAction implements IFeedBackAction{

    @Override
    public Observable<ResponseResult<String>> upload(
            final String content,
            final String middlewareVersion,
            final String protocolConfigDataBaseVersion,
            final String userName,
            final QuestionFeedbackBean bean,
            final Map<String, String> deviceInfo,
            final List<String> fileList,
            final DiagnoseEcuInfoCompat diagnoseEcuInfoCompat) {
        // All part assembly happens inside the RequestBuilder callback, which is handed to the
        // base build method with String.class as the result type.
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                StrategyConfig.getInstance().supplierType();
                String path = getActionPath("upload");
                // The software version, phone maker, device and hardware are read from the
                // deviceInfo map under the keys "versionName", "MANUFACTURER", "DEVICE" and
                // "HARDWARE". The system version instead comes from the running device's SDK_INT.
                MultipartBody.Builder builder = new MultipartBody.Builder()
                        .addFormDataPart("serviceStation", bean.getStation())
                        .addFormDataPart("contactName", bean.getContact())
                        .addFormDataPart("phoneNumber", bean.getPhone())
                        .addFormDataPart("softwareVersion", deviceInfo.get("versionName"))
                        .addFormDataPart("protocolVersion", protocolConfigDataBaseVersion)
                        .addFormDataPart("midwareVersion", middlewareVersion)
                        .addFormDataPart("phoneCompany", deviceInfo.get("MANUFACTURER"))
                        .addFormDataPart("phoneSystemVersion", String.valueOf(Build.VERSION.SDK_INT))
                        .addFormDataPart("phoneVersion", deviceInfo.get("DEVICE"))
                        .addFormDataPart("phoneHardware", deviceInfo.get("HARDWARE"))
                        .addFormDataPart("questDesc", bean.getDes());

                // The userName part is added only when a user name was passed.
                if (userName != null){
                    builder.addFormDataPart("userName", userName);
                }

                // The question part is omitted when no phenomenon is checked, because the joined
                // text is then empty.
                if (!Utils.isTextEmpty(createProblemList(bean.getPhenomenonList()))) {
                    builder.addFormDataPart("question", createProblemList(bean.getPhenomenonList()));
                }

                // Each null ECU or vehicle field is sent as an empty string. So when the info
                // object exists, all seven parts are present. When the object is null, none of
                // them are sent.
                if (diagnoseEcuInfoCompat != null){
                    builder
                            .addFormDataPart("ecuSeries", diagnoseEcuInfoCompat.getEcuSeries() != null ? diagnoseEcuInfoCompat.getEcuSeries() : "")
                            .addFormDataPart("ecuModel", diagnoseEcuInfoCompat.getEcuModel() != null ? diagnoseEcuInfoCompat.getEcuModel() : "")
                            .addFormDataPart("ecuName", diagnoseEcuInfoCompat.getEcuName() != null ? diagnoseEcuInfoCompat.getEcuName() : "")
                            .addFormDataPart("vehicleSeries", diagnoseEcuInfoCompat.getVehicleSeries() != null ? diagnoseEcuInfoCompat.getVehicleSeries() : "")
                            .addFormDataPart("vehicleModel", diagnoseEcuInfoCompat.getVehicleModel() != null ? diagnoseEcuInfoCompat.getVehicleModel() : "")
                            .addFormDataPart("vehicleConfig", diagnoseEcuInfoCompat.getVehicleConfig() != null ? diagnoseEcuInfoCompat.getVehicleConfig() : "")
                            .addFormDataPart("protocol", diagnoseEcuInfoCompat.getProtocol() != null ? diagnoseEcuInfoCompat.getProtocol() : "");
                }

                // fileList must not be null. The parts are named by position, "file0", "file1" and
                // so on, and each part uses the file's own name as its filename.
                for (int i = 0; i < fileList.size(); i++){
                    String filePath = fileList.get(i);
                    File file = new File(filePath);
                    builder.addFormDataPart("file" + i, file.getName(), createFile(file));
                }

                // Only the parts list of the built body is passed on, not the body itself.
                return service.uploadFiles(path, builder.build().parts());
            }
        }, String.class);
    }

    /**
     * Joins the checked phenomena as "parent,child1,child2;parent" without a trailing separator.
     */
    private static String createProblemList(List<ProblemPhenomenonBean> list){
        // Worked example. Parent A is checked, with child x checked and child y unchecked. Parent
        // B is checked, with an empty child list. The builder then holds "A,x;B;", and the result
        // is "A,x;B".
        StringBuilder builder = new StringBuilder();
        if (list != null && list.size() > 0){
            for (ProblemPhenomenonBean bean : list) {
                if (bean.isChecked()){
                    String parentName = bean.getParentPhenomenon();
                    List<ProblemPhenomenonBean> childList = bean.getChildPhenomenonList();
                    // A checked parent whose child list is null is skipped entirely, so its own
                    // name is not sent either.
                    if (childList != null){
                        List<String> childNames = new ArrayList<>();
                        for (ProblemPhenomenonBean child : childList){
                            if (child.isChecked()){
                                // A child's label is read through getParentPhenomenon, the same
                                // getter used for the parent's name.
                                childNames.add(child.getParentPhenomenon());
                            }
                        }
                        builder.append(parentName);
                        if (childNames.size() > 0){
                            builder.append(",");
                            builder.append(createParentProblemList(childNames));
                        }
                        builder.append(";");
                    }
                }
            }

            // Drops the final ";" that follows the last parent. When nothing was appended, the
            // method returns an empty string instead.
            if (builder.toString().length() > 0){
                return builder.toString().substring(0, builder.toString().length() - 1);
            }else {
                return "";
            }
        }
        return "";
    }

    /**
     * Joins names with commas and removes the trailing comma. An empty list would make
     * substring(0, -1) throw, which is why the caller only invokes this when at least one child is
     * checked.
     */
    private static String createParentProblemList(List<String> childNames){
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < childNames.size(); i++){
            builder.append(childNames.get(i));
            builder.append(",");
        }
        return builder.toString().substring(0, builder.toString().length() - 1);
    }

}
