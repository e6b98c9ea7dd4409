package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zendador.cloud.platform.strategy.core.bean.EcuSummary;

import org.junit.Test;

public class AnnualSurveyReportDataModelTest {

    /**
     * A report as DefaultAnnualSurveyCheckFragment fills it when every item passes.
     */
    private static AnnualSurveyReportDataModel passingReport() {
        AnnualSurveyReportDataModel report = new AnnualSurveyReportDataModel();
        report.getEcuList().add(new EcuSummary());
        report.setVin("LSVAU2180N2183294");
        report.setObdChecked(true);
        report.setObdDiagnosticConnected(true);
        report.setObdMILCheck(-1);
        report.setHasNotFinishReadyState(-1);
        return report;
    }

    @Test
    public void reportIsQualifiedOnlyWhenAllSixItemsPass() {
        assertTrue(passingReport().checkReport());

        AnnualSurveyReportDataModel noEcu = passingReport();
        noEcu.getEcuList().clear();
        assertFalse(noEcu.ecuCheck());
        assertFalse(noEcu.checkReport());

        AnnualSurveyReportDataModel blankVin = passingReport();
        blankVin.setVin("  ");
        assertFalse(blankVin.vinCheck());
        assertFalse(blankVin.checkReport());

        AnnualSurveyReportDataModel indicatorFailed = passingReport();
        indicatorFailed.setObdChecked(false);
        assertFalse(indicatorFailed.checkReport());

        AnnualSurveyReportDataModel notConnected = passingReport();
        notConnected.setObdDiagnosticConnected(false);
        assertFalse(notConnected.checkReport());

        // 1 marks a failed MIL check and unfinished ready states; 0 (unset) does not pass either.
        AnnualSurveyReportDataModel milLit = passingReport();
        milLit.setObdMILCheck(1);
        assertFalse(milLit.obdDTCLightCheck());
        assertFalse(milLit.checkReport());

        AnnualSurveyReportDataModel unfinished = passingReport();
        unfinished.setHasNotFinishReadyState(1);
        assertFalse(unfinished.readyStateCheck());
        assertFalse(unfinished.checkReport());

        assertFalse(new AnnualSurveyReportDataModel().checkReport());
    }
}
