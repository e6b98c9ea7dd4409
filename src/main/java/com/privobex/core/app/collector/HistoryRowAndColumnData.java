/*
 * Builds the header labels for a set of history tables. Row labels ("Left") and column labels
 * ("Top") are read once, in the constructor, from Android string-array resources reached through
 * the StrategyApplication singleton, and three more label lists are filled from literals. After
 * construction the object is a plain holder: its getters return the stored lists themselves and
 * its setters swap in a new list reference. The application instance and its resources must be
 * ready before the constructor runs, because every resource lookup happens there. The string
 * constants give fixed names for table groups and unit pairs.
 */
package com.privobex.core.app.collector;

import com.zendador.cloud.platform.strategy.core.app.StrategyApplication;
import com.privobex.core.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class HistoryRowAndColumnData {

    public static final String counter_str = "counter";
    public static final String min_max_str = "min_max";
    public static final String rpm_str = "rpm";

    /**
     * Unit-pair names write the measured quantity and the axis unit with a slash between them, as
     * in "load/rpm".
     */
    public static final String LOAD_RPM = "load/rpm";
    public static final String LOAD_KM = "load/km";
    public static final String hPa_rpm = "hPa/rpm";
    public static final String BAR_RPM = "bar/rpm";

    public static final String engine = "engine";
    public static final String coolant = "coolant";
    public static final String inlet = "inlet";
    public static final String fuel_oil = "fuel_oil";
    public static final String rail_pressure = "rail_pressure";
    public static final String engine_oil = "engine_oil";

    /**
     * These three lists are package-visible, unlike the resource-backed lists below, and get their
     * contents from literals at the end of the constructor.
     */
    List<String> counter;
    List<String> min_max;
    List<String> engines;
    HashMap<String, String> map_title = new HashMap<>();
    /**
     * Each unit pair has a Left list for row labels and a Top list for column labels. Both start
     * empty here and are filled by addAll in the constructor, so the field objects themselves are
     * never replaced during construction.
     */
    private List<String> loadRpmsLeft = new ArrayList<>();
    private List<String> loadKmsLeft = new ArrayList<>();
    private List<String> hpaRpmsLeft = new ArrayList<>();
    private List<String> barRpmsLeft = new ArrayList<>();
    private List<String> loadRpmsTop = new ArrayList<>();
    private List<String> loadKmsTop = new ArrayList<>();
    private List<String> hpaRpmsTop = new ArrayList<>();
    private List<String> barRpmsTop = new ArrayList<>();
    /**
     * Holds six column-label lists in an order fixed by the constructor: rpm, coolant, inlet,
     * engine oil, fuel oil, rail pressure, so getTitles().get(3) is the engine oil list.
     */
    private List<List<String>> titles = new ArrayList<>();
    private List<String> counterTops = new ArrayList<>();
    private List<String> counterLefts = new ArrayList<>();
    /**
     * These are parallel lists: index 0 holds the min/max labels and index 1 the engine labels in
     * both, because each add to otherTops is paired with an add to otherLefts.
     */
    private List<List<String>> otherTops = new ArrayList<>();
    private List<List<String>> otherLefts = new ArrayList<>();

    public HistoryRowAndColumnData() {
        // Copying the resource array into an ArrayList gives a resizable list; Arrays.asList alone
        // would be a fixed-size view that throws on add or remove.
        loadRpmsLeft.addAll(new ArrayList<>(Arrays.asList(StrategyApplication.getInstance().getResources().getStringArray(R.array.load_rpm_left))));
        loadRpmsTop.addAll(new ArrayList<>(Arrays.asList(StrategyApplication.getInstance().getResources().getStringArray(R.array.load_rpm_top))));
        loadKmsTop.addAll(new ArrayList<>(Arrays.asList(StrategyApplication.getInstance().getResources().getStringArray(R.array.load_km_top))));
        loadKmsLeft.addAll(new ArrayList<>(Arrays.asList(StrategyApplication.getInstance().getResources().getStringArray(R.array.load_km_left))));

        hpaRpmsLeft.addAll(new ArrayList<>(Arrays.asList(StrategyApplication.getInstance().getResources().getStringArray(R.array.hPa_rpm_left))));
        hpaRpmsTop.addAll(new ArrayList<>(Arrays.asList(StrategyApplication.getInstance().getResources().getStringArray(R.array.hPa_rpm_top))));

        barRpmsLeft.addAll(new ArrayList<>(Arrays.asList(StrategyApplication.getInstance().getResources().getStringArray(R.array.bar_rpm_left))));
        barRpmsTop.addAll(new ArrayList<>(Arrays.asList(StrategyApplication.getInstance().getResources().getStringArray(R.array.bar_rpm_top))));

        // The order of these adds fixes each list's index in titles, so inserting or moving a line
        // shifts the index that every reader must use.
        titles.add(new ArrayList<>(Arrays.asList(StrategyApplication.getInstance().getResources().getStringArray(R.array.rpm_top))));
        titles.add(new ArrayList<>(Arrays.asList(StrategyApplication.getInstance().getResources().getStringArray(R.array.coolant_top))));
        titles.add(new ArrayList<>(Arrays.asList(StrategyApplication.getInstance().getResources().getStringArray(R.array.inlet_top))));
        titles.add(new ArrayList<>(Arrays.asList(StrategyApplication.getInstance().getResources().getStringArray(R.array.engine_oil_top))));
        titles.add(new ArrayList<>(Arrays.asList(StrategyApplication.getInstance().getResources().getStringArray(R.array.fuel_oil_top))));
        titles.add(new ArrayList<>(Arrays.asList(StrategyApplication.getInstance().getResources().getStringArray(R.array.rail_pressure_top))));

        counterTops.addAll(new ArrayList<>(Arrays.asList(StrategyApplication.getInstance().getResources().getStringArray(R.array.counter_top))));
        counterLefts.addAll(new ArrayList<>(Arrays.asList(StrategyApplication.getInstance().getResources().getStringArray(R.array.counter_left))));

        otherTops.add(new ArrayList<>(Arrays.asList(StrategyApplication.getInstance().getResources().getStringArray(R.array.min_max_top))));
        otherLefts.add(new ArrayList<>(Arrays.asList(StrategyApplication.getInstance().getResources().getStringArray(R.array.min_max_left))));

        otherTops.add(new ArrayList<>(Arrays.asList(StrategyApplication.getInstance().getResources().getStringArray(R.array.engine_top))));
        otherLefts.add(new ArrayList<>(Arrays.asList(StrategyApplication.getInstance().getResources().getStringArray(R.array.engine_left))));


        // The counter list takes sixteen literal range labels written as lower bound, unit, upper
        // bound, such as "500<rpm<5000"; some leave a bound empty, as in "<bar<70" or "<<".
        counter = new ArrayList<>();
        engines = new ArrayList<>();
        min_max = new ArrayList<>();
        counter.add("<<");
        counter.add("1750<bar<5000");
        counter.add("500<rpm<5000");
        counter.add("2900<rpm<5000");
        counter.add("-100<deg C <5");
        counter.add("122<deg C <730");
        counter.add("125<km/h<170");
        counter.add("-100<deg C <30");
        counter.add("95<deg C <730");
        counter.add("70<deg C <730");
        counter.add("-100<deg C <40");
        counter.add("135<deg C <730");
        counter.add("200<deg C <500");
        counter.add("<bar<70");
        counter.add("<bar<1.40");
        counter.add("122<deg C <230");
        // min_max and engines each get five literal entries, and two of the engines entries are a
        // single space rather than an empty string.
        min_max.add("rpm");
        min_max.add("deg C");
        min_max.add("deg C");
        min_max.add("bar");
        min_max.add("deg C");
        engines.add("m");
        engines.add(" ");
        engines.add(" ");
        engines.add("r");
        engines.add("L");

    }

    /**
     * Getters hand out the stored list itself, so a caller's add or remove changes what every
     * other holder of this object sees.
     */
    public List<String> getLoadRpmsLeft() {
        return loadRpmsLeft;
    }

    /**
     * Setters store the given reference without copying or a null check, so after a null argument
     * the matching getter returns null.
     */
    public void setLoadRpmsLeft(List<String> loadRpmsLeft) {
        this.loadRpmsLeft = loadRpmsLeft;
    }

    public List<String> getLoadKmsLeft() {
        return loadKmsLeft;
    }

    public void setLoadKmsLeft(List<String> loadKmsLeft) {
        this.loadKmsLeft = loadKmsLeft;
    }

    public List<String> getHpaRpmsLeft() {
        return hpaRpmsLeft;
    }

    public void setHpaRpmsLeft(List<String> hpaRpmsLeft) {
        this.hpaRpmsLeft = hpaRpmsLeft;
    }

    public List<String> getBarRpmsLeft() {
        return barRpmsLeft;
    }

    public void setBarRpmsLeft(List<String> barRpmsLeft) {
        this.barRpmsLeft = barRpmsLeft;
    }

    public List<String> getLoadRpmsTop() {
        return loadRpmsTop;
    }

    public void setLoadRpmsTop(List<String> loadRpmsTop) {
        this.loadRpmsTop = loadRpmsTop;
    }

    public List<String> getLoadKmsTop() {
        return loadKmsTop;
    }

    public void setLoadKmsTop(List<String> loadKmsTop) {
        this.loadKmsTop = loadKmsTop;
    }

    public List<String> getHpaRpmsTop() {
        return hpaRpmsTop;
    }

    public void setHpaRpmsTop(List<String> hpaRpmsTop) {
        this.hpaRpmsTop = hpaRpmsTop;
    }

    public List<String> getBarRpmsTop() {
        return barRpmsTop;
    }

    public void setBarRpmsTop(List<String> barRpmsTop) {
        this.barRpmsTop = barRpmsTop;
    }

    public List<List<String>> getTitles() {
        return titles;
    }

    public void setTitles(List<List<String>> titles) {
        this.titles = titles;
    }

    public List<String> getCounterTops() {
        return counterTops;
    }

    public void setCounterTops(List<String> counterTops) {
        this.counterTops = counterTops;
    }

    public List<String> getCounterLefts() {
        return counterLefts;
    }

    public void setCounterLefts(List<String> counterLefts) {
        this.counterLefts = counterLefts;
    }

    public List<List<String>> getOtherTops() {
        return otherTops;
    }

    public void setOtherTops(List<List<String>> otherTops) {
        this.otherTops = otherTops;
    }

    public List<List<String>> getOtherLefts() {
        return otherLefts;
    }

    public void setOtherLefts(List<List<String>> otherLefts) {
        this.otherLefts = otherLefts;
    }

    public List<String> getCounter() {
        return counter;
    }

    public void setCounter(List<String> counter) {
        this.counter = counter;
    }

    public List<String> getMin_max() {
        return min_max;
    }

    public void setMin_max(List<String> min_max) {
        this.min_max = min_max;
    }

    public List<String> getEngines() {
        return engines;
    }

    public void setEngines(List<String> engines) {
        this.engines = engines;
    }
}
