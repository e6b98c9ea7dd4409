/*
 * Contract for a history-data screen, with separate roles for the view, the presenter and the
 * model. The presenter handles title selection, loading and export. The model returns results
 * through an ExecuteConsumer callback rather than a return value. The view receives those results
 * as rows of strings, split by display form.
 */
package com.privobex.core.app.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.privobex.core.app.framework.datamodel.SihHistoryDataModel;

import java.util.ArrayList;
import java.util.List;

public interface ISihHistoryDataFunction {

    interface View extends IDefaultView<SihHistoryDataModel> {

        /**
         * Every setter takes rows as an outer list of string lists; the pairs group the same shape
         * by display form: load index, table, two-item table and card list.
         */
        void setTypeLoadIndex0(ArrayList<List<String>>data);
        void setTypeLoadIndex1(ArrayList<List<String>>data);

        void setTypeTable1(ArrayList<List<String>>data);
        void setTypeTable2(ArrayList<List<String>>data);

        void setTypeTableTwoItem(ArrayList<List<String>>data);
        void setTypeCardList(ArrayList<List<String>>data);

        void selectFirst();
    }

    interface Presenter {

        void selectTitle(String title);

        /**
         * 加载数据
         */
        void loadData();

        /**
         * 数据导出
         */
        void outPutData();

    /**
     * These two methods convert between a position and a title in opposite directions.
     */
    String getHistoryDataTitle(int position);

    int getHistoryDataIndex(String title);
}

    interface Model extends IDefaultModel<SihHistoryDataModel> {

        /**
         * Results come back through the consumer, and export hands back a String instead of a data
         * model.
         */
        void loadData( ExecuteConsumer<SihHistoryDataModel> consumer );

        void outPutData( ExecuteConsumer<String> consumer);

        String getVin();

        void selectTitle(String title, ExecuteConsumer<SihHistoryDataModel> consumer );
    }
}
