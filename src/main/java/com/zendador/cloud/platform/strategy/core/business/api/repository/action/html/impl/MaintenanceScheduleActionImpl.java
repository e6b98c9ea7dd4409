/*
 * Builds URLs for the maintenance schedule HTML pages by joining getBaseUrl with a path and query
 * from getPageUrl. The list pages and create fall back to getUserName when no accendant is given.
 * create does not build its URL directly: it packs its arguments and a join point into a closure
 * and hands it to MeintenanceScheduleAspect.create, which reaches buildCreateUrl through that
 * closure.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.html.impl;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BasePageUrlAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.html.IMaintenanceScheduleAction;
import com.privobex.core.aop.MeintenanceScheduleAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@RequestAction(value = "/html/example")
public class MaintenanceScheduleActionImpl extends BasePageUrlAction
                                        implements IMaintenanceScheduleAction {
    // Static join point of create(), handed to MeintenanceScheduleAspect
    private static final JoinPoint.StaticPart CREATE_JOIN_POINT;

    static {
        Factory factory = new Factory("MaintenanceScheduleActionImpl.java", MaintenanceScheduleActionImpl.class);
        // Describes execution of create(String x6) returning String. It is made once when the
        // class loads and reused by every create call.
        CREATE_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "create",
                        "com.zendador.cloud.platform.strategy.core.business.api.repository.action.html.impl.MaintenanceScheduleActionImpl",
                        "java.lang.String:java.lang.String:java.lang.String:java.lang.String:java.lang.String:java.lang.String",
                        "accendant:assembly:ecuModel:vehicleModel:vin:code", "", "java.lang.String"), 89);
    }

    @Override
    public String handleList(String accendant) {
        // A null or empty accendant falls back to the current user name, so handleList("") queries
        // with userName set to getUserName().
        String temAccendant=accendant!=null&&!accendant.isEmpty()?accendant:getUserName();
        String subPath = getPageUrl("/handleList.html", ParameterBuilder.create()
                                        .addParam("userName", temAccendant)
                                        .build());
        return getBaseUrl() + subPath;
    }

    @Override
    public String historyList(String accendant) {
        String temAccendant = accendant  != null && !accendant.isEmpty() ? accendant : getUserName();
        String subPath = getPageUrl("/historicalRecordList.html", ParameterBuilder.create()
                                        .addParam("userName", temAccendant)
                                        .build());
        return getBaseUrl() + subPath;
    }

    @Override
    public String get(int id) {
        String subPath = getPageUrl("/index.html", ParameterBuilder.create()
                .addParam("id", id)
                .build());
        return getBaseUrl() + subPath;
    }

    /**
     * Static, so it works on the instance passed in from the closure state rather than on this.
     */
    static final String buildCreateUrl(MaintenanceScheduleActionImpl impl, String accendant, String assembly,
            String ecuModel, String vehicleModel, String vin, String code, JoinPoint joinPoint) {
        String temAccendant = accendant != null && !accendant.isEmpty() ? accendant : impl.getUserName();

        Map<String, String> params = ParameterBuilder.create()
                .addParam("accendant", temAccendant)
                .build();

        // With a code present, the prefill fields are sent, and parseValue turns null or the text
        // "null" into "". Without a code, the page opens in manual mode with only accendant and
        // manual=1. For example, code="" and vin="X" gives accendant plus manual=1, and the vin is
        // dropped.
        if (code != null && !code.isEmpty()){
            params.put("assembly", impl.parseValue(assembly));
            params.put("ecuModel", impl.parseValue(ecuModel));
            params.put("vehicleModel", impl.parseValue(vehicleModel));
            params.put("vin", impl.parseValue(vin));
            params.put("code", code);
        } else {
            params.put("manual", "1");
        }

        String subPath = impl.getPageUrl("/index.html", params);

        return impl.getBaseUrl() + subPath;
    }

    @Override
    public String create(String accendant, String assembly, String ecuModel, String vehicleModel, String vin, String code) {
        try {
            // A fresh join point is made per call, with this as both this and target plus the six
            // arguments, so the aspect can inspect them.
            JoinPoint joinPoint = Factory.makeJP(CREATE_JOIN_POINT, this, this,
                    new Object[]{accendant, assembly, ecuModel, vehicleModel, vin, code});
            MeintenanceScheduleAspect aspect = MeintenanceScheduleAspect.aspectOf();
            // This order must match the casts in CreateClosure.run: the instance, the six strings
            // in parameter order, then the join point.
            Object[] state = {this, accendant, assembly, ecuModel, vehicleModel, vin, code, joinPoint};
            // The aspect wraps buildCreateUrl through the around closure
            return aspect.create(new MaintenanceScheduleActionImpl$CreateClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Anything the aspect throws, checked exceptions included, leaves unchanged;
            // sneakyThrow never returns normally, and the throw statement only ends the catch
            // block.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public String edit(String id) {
        String subPath = getPageUrl("/index.html", ParameterBuilder.create()
                .addParam("id", id)
                .addParam("edit", 1)
                .build());
        return getBaseUrl() + subPath;
    }

    private String parseValue(String value){
        // equalsIgnoreCase also treats "NULL" and "Null" as missing; the null check runs first, so
        // the call never runs on null.
        if (value==null||value.equalsIgnoreCase("null"))
            return "";
        return value;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the throwable passes out as it is, without being
        // wrapped.
        throw (T) thrown;
    }
}
