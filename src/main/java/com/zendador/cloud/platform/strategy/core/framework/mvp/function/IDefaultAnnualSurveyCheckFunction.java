package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyReportDataModel;

import io.reactivex.Observable;

/***
 * 年检检测 MVP 接口
 */
public interface IDefaultAnnualSurveyCheckFunction {

    interface Presenter {

        /**
         * Subscribes to check progress events; a running subscription is kept.
         */
        void subjectCheckProgress();

        void check();

    }

    interface View extends IDefaultView<AnnualSurveyReportDataModel> {

        void updateCheckState(CheckEvent checkEvent);

        void showFailMessage(String message);

        void checkFinished();

    }

    interface Model extends IDefaultModel<AnnualSurveyReportDataModel> {

        Observable<AnnualSurveyReportDataModel> check();

        Observable<CheckEvent> subjectCheckStatus();

    }

    /**
     * Progress of the check of one ECU. Action 0 starts an ECU and carries its model, name and
     * type; actions 1, 2 and 3 mark its basic info, DTCs and ready states as checked. The event is
     * also sent to the remote side, so it stays a plain data class.
     */
    class CheckEvent {

        public static final int ACTION_ECU_STARTED = 0;
        public static final int ACTION_BASIC_INFO_CHECKED = 1;
        public static final int ACTION_DTC_CHECKED = 2;
        public static final int ACTION_READY_STATE_CHECKED = 3;

        public static final CheckEvent EVENT_BASIC_INFO_CHECKED = new CheckEvent(ACTION_BASIC_INFO_CHECKED, null, null, null);
        public static final CheckEvent EVENT_DTC_CHECKED = new CheckEvent(ACTION_DTC_CHECKED, null, null, null);
        public static final CheckEvent EVENT_READY_STATE_CHECKED = new CheckEvent(ACTION_READY_STATE_CHECKED, null, null, null);

        private int action;
        private String ecuModel;
        private String ecuName;
        private String ecuType;

        public CheckEvent(int action, String ecuModel, String ecuName, String ecuType) {
            this.action = action;
            this.ecuModel = ecuModel;
            this.ecuName = ecuName;
            this.ecuType = ecuType;
        }

        public int getAction() {
            return action;
        }

        public String getEcuName() {
            return ecuName;
        }

    }

}
