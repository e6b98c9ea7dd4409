/*
 * Exports recorded history tables as CSV text. A static initializer loads row and column label
 * arrays from the app's resources once, and every export reads those shared lists. createFile
 * makes an empty, timestamped .csv file in the HistoryData folder. writeCsv then appends one
 * titled block per entity to that file. It picks a layout from each entity's table key: grid
 * tables go through writeTable, which places items beside left labels and under top labels, and
 * single-row tables go through writeCardTable. deleteAllFiles removes a folder tree.
 */
package com.privobex.core.app.utils;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.custom.CustomItemEntity;
import com.zendador.cloud.platform.sdk.core.config.Configuration;
import com.zendador.cloud.platform.strategy.core.app.StrategyApplication;
import com.privobex.core.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * All members are static. The label lists are filled when the class is first initialized, so
 * StrategyApplication.getInstance() must return a live instance by then, or class initialization
 * throws.
 */
public class HistoryDataUtils {
    /**
     * Separator for every CSV cell. Labels and items are written as they are, so a comma inside
     * one splits it into extra cells.
     */
    private static final String separatorStr = ",";

    /**
     * Keys matched against CustomItemEntity.table in writeCsv. The first four select grid tables
     * that are written with four values per row.
     */
    public static final String LOAD_RPM = "load/rpm";
    public static final String LOAD_KM = "load/km";
    public static final String hPa_rpm = "hPa/rpm";
    public static final String BAR_RPM = "bar/rpm";
    /**
     * These six keys select single-row card tables. Their headers are the titles entries in this
     * same order.
     */
    public static final String rpm = "rpm";
    public static final String coolant = "coolant";
    public static final String inlet = "inlet";
    public static final String engine_oil = "engine_oil";
    public static final String fuel_oil = "fuel_oil";
    public static final String rail_pressure = "rail_pressure";
    /**
     * counter, min_max and engine select tables whose items get label cells inserted before they
     * are written.
     */
    public static final String counter = "counter";
    public static final String min_max = "min_max";
    public static final String engine = "engine";

    /**
     * Row labels for the four grid tables. writeTable writes one output row per entry, so a list's
     * size caps how many items are printed for that table.
     */
    private static List<String> load_rpm_left = new ArrayList<>();
    private static List<String> load_km_left = new ArrayList<>();
    private static List<String> hPa_rpm_left = new ArrayList<>();
    private static List<String> bar_rpm_left = new ArrayList<>();

    /**
     * Column headers for the same four grid tables. They follow the description cell on each
     * table's first line.
     */
    private static List<String> load_rpm_top = new ArrayList<>();
    private static List<String> load_km_top = new ArrayList<>();
    private static List<String> hPa_rpm_top = new ArrayList<>();
    private static List<String> bar_rpm_top = new ArrayList<>();


    /**
     * Card headers at indices 0 to 5, in the order rpm, coolant, inlet, engine_oil, fuel_oil,
     * rail_pressure. writeCsv depends on this order through titles.get(n).
     */
    private static List<List<String>> titles = new ArrayList<>();

    private static List<String> counter_top = new ArrayList<>();
    private static List<String> counter_left = new ArrayList<>();

    /**
     * Index 0 holds the min_max labels and index 1 the engine labels. others_top and others_left
     * must keep the same order, because writeCsv reads both lists with the same index.
     */
    private static List<List<String>> others_top = new ArrayList<>();
    private static List<List<String>> others_left = new ArrayList<>();

    static {
        // Label resources come from StrategyApplication here, while writeCsv reads its title
        // strings through ApplicationContextHelper.
        load_rpm_left.addAll(new ArrayList<String>(Arrays.asList(StrategyApplication.getInstance().getResources().getStringArray(R.array.load_rpm_left))));
        load_rpm_top.addAll(new ArrayList<String>(Arrays.asList(StrategyApplication.getInstance().getResources().getStringArray(R.array.load_rpm_top))));

        load_km_top.addAll(new ArrayList<String>(Arrays.asList(StrategyApplication.getInstance().getResources().getStringArray(R.array.load_km_top))));
        load_km_left.addAll(new ArrayList<String>(Arrays.asList(StrategyApplication.getInstance().getResources().getStringArray(R.array.load_km_left))));

        hPa_rpm_left.addAll(new ArrayList<String>(Arrays.asList(StrategyApplication.getInstance().getResources().getStringArray(R.array.hPa_rpm_left))));
        hPa_rpm_top.addAll(new ArrayList<String>(Arrays.asList(StrategyApplication.getInstance().getResources().getStringArray(R.array.hPa_rpm_top))));

        bar_rpm_left.addAll(new ArrayList<String>(Arrays.asList(StrategyApplication.getInstance().getResources().getStringArray(R.array.bar_rpm_left))));
        bar_rpm_top.addAll(new ArrayList<String>(Arrays.asList(StrategyApplication.getInstance().getResources().getStringArray(R.array.bar_rpm_top))));


        // The order of these add calls fixes the titles indices that writeCsv uses.
        titles.add(new ArrayList<String>(Arrays.asList(StrategyApplication.getInstance().getResources().getStringArray(R.array.rpm_top))));
        titles.add(new ArrayList<String>(Arrays.asList(StrategyApplication.getInstance().getResources().getStringArray(R.array.coolant_top))));
        titles.add(new ArrayList<String>(Arrays.asList(StrategyApplication.getInstance().getResources().getStringArray(R.array.inlet_top))));

        titles.add(new ArrayList<String>(Arrays.asList(StrategyApplication.getInstance().getResources().getStringArray(R.array.engine_oil_top))));
        titles.add(new ArrayList<String>(Arrays.asList(StrategyApplication.getInstance().getResources().getStringArray(R.array.fuel_oil_top))));
        titles.add(new ArrayList<String>(Arrays.asList(StrategyApplication.getInstance().getResources().getStringArray(R.array.rail_pressure_top))));

        counter_top.addAll(new ArrayList<String>(Arrays.asList(StrategyApplication.getInstance().getResources().getStringArray(R.array.counter_top))));
        counter_left.addAll(new ArrayList<String>(Arrays.asList(StrategyApplication.getInstance().getResources().getStringArray(R.array.counter_left))));

        others_top.add(new ArrayList<String>(Arrays.asList(StrategyApplication.getInstance().getResources().getStringArray(R.array.min_max_top))));
        others_left.add(new ArrayList<String>(Arrays.asList(StrategyApplication.getInstance().getResources().getStringArray(R.array.min_max_left))));

        others_top.add(new ArrayList<String>(Arrays.asList(StrategyApplication.getInstance().getResources().getStringArray(R.array.engine_top))));
        others_left.add(new ArrayList<String>(Arrays.asList(StrategyApplication.getInstance().getResources().getStringArray(R.array.engine_left))));
    }

    /**
     * 写csv
     *
     * @param path 保存文件对象
     * @param data 数据
     */
    public static void writeCsv(File path, List<CustomItemEntity> data) {
        try {
            BufferedWriter csvWtriter;
            // The FileWriter is opened in append mode, so output goes after whatever the file
            // already holds. For a fresh file from createFile, that is the start of the file.
            csvWtriter = new BufferedWriter(new FileWriter(path, true));
            // Each call writes this mark at the current end of the file, so two calls on one file
            // put a second mark in the middle.
            csvWtriter.write(0xfeff);//UTF-8格式，否则表头中文部分无法显示
            Context context = ApplicationContextHelper.getApplicationContext();
            // Entities are written in list order, each as its own titled block. An entity whose
            // table matches no case writes nothing.
            for (CustomItemEntity entity : data) {
                // The labelled copies below stand in entity.items only while their table is
                // written; the data model's own list is put back after the switch.
                List<String> dataItems = entity.items;
                switch (entity.table) {
                    case LOAD_RPM://发动机负载与转速
                        // Grid tables pass the same string as both title and description. It
                        // therefore appears above the table and again in its top-left cell. A
                        // count of 4 puts four items on each row.
                        writeTable(csvWtriter, entity, load_rpm_left, load_rpm_top, context.getResources().getString(R.string.history_form_title_load_value_engine_speed), context.getResources().getString(R.string.history_form_title_load_value_engine_speed), 4);
                        break;
                    case LOAD_KM://车速与负载
                        writeTable(csvWtriter, entity, load_km_left, load_km_top, context.getResources().getString(R.string.history_form_title_load_value_vehicle_speed), context.getResources().getString(R.string.history_form_title_load_value_vehicle_speed), 4);
                        break;
                    case hPa_rpm://进气阀上游压力
                        writeTable(csvWtriter, entity, hPa_rpm_left, hPa_rpm_top, context.getResources().getString(R.string.history_form_title_Upstream_pressure_of_suction_valve_engine_speed), context.getResources().getString(R.string.history_form_title_Upstream_pressure_of_suction_valve_engine_speed), 4);
                        break;
                    case BAR_RPM://设置控制阀上游压力
                        writeTable(csvWtriter, entity, bar_rpm_left, bar_rpm_top, context.getResources().getString(R.string.history_form_title_barrpm), context.getResources().getString(R.string.history_form_title_barrpm), 4);
                        break;
                    case rpm://发动机转速信号
                        // Card tables print the header list, then all items on one line, with no
                        // row labels.
                        writeCardTable(csvWtriter, entity, titles.get(0), context.getResources().getString(R.string.history_form_title_engine_speed_rpm));
                        break;
                    case coolant://冷却液温度
                        writeCardTable(csvWtriter, entity, titles.get(1), context.getResources().getString(R.string.history_form_title_coolant_temperature));
                        break;
                    case inlet://进气温度
                        writeCardTable(csvWtriter, entity, titles.get(2), context.getResources().getString(R.string.history_form_title_intake_temperature));
                        break;
                    case engine_oil://瞬时机油温度信号
                        writeCardTable(csvWtriter, entity, titles.get(3), context.getResources().getString(R.string.history_form_title_oil_temperature_signal));
                        break;
                    case fuel_oil://燃油温度传感器
                        writeCardTable(csvWtriter, entity, titles.get(4), context.getResources().getString(R.string.history_form_title_fuel_temperature_sensor));
                        break;
                    case rail_pressure://最大机油导轨压力
                        writeCardTable(csvWtriter, entity, titles.get(5), context.getResources().getString(R.string.history_form_title_maximum_oil_rail_pressure));
                        break;
                    case counter://里程表
                        // Builds triples of label, item[i], item[i+1]. A range label goes before
                        // each even index from 0 to 30, and nothing goes before odd ones, so with
                        // count 3 each output row holds one label and two values. For example,
                        // items [a, b, c, d] become [<<, a, b, 1750<bar<5000, c, d], which is
                        // written as two rows.
                        List<String> items = new ArrayList<>();
                        for (int i = 0; i < entity.items.size(); i++) {
                            switch (i) {
                                case 0://			<<
                                    items.add("<<");
                                    break;
                                case 2://			1750<bar<5000
                                    items.add("1750<bar<5000");
                                    break;
                                case 4://			500<rpm<5000
                                    items.add("500<rpm<5000");
                                    break;
                                case 6://			2900<rpm<5000
                                    items.add("2900<rpm<5000");
                                    break;
                                case 8://			-100<deg C <5
                                    items.add("-100<deg C <5");
                                    break;
                                case 10://			122<deg C <730
                                    items.add("122<deg C <730");
                                    break;
                                case 12://			125<km/h<170
                                    items.add("125<km/h<170");
                                    break;
                                case 14://			-100<deg C <30
                                    items.add("-100<deg C <30");
                                    break;
                                case 16://			95<deg C <730
                                    items.add("95<deg C <730");
                                    break;
                                case 18://			70<deg C <730
                                    items.add("70<deg C <730");
                                    break;
                                case 20://			-100<deg C <40
                                    items.add("-100<deg C <40");
                                    break;
                                case 22://			135<deg C <730
                                    items.add("135<deg C <730");
                                    break;
                                case 24://			200<deg C <500
                                    items.add("200<deg C <500");
                                    break;
                                case 26://			<bar<70
                                    items.add("<bar<70");
                                    break;
                                case 28://		<bar<1.40
                                    items.add("<bar<1.40");
                                    break;
                                case 30://		122<deg C <230
                                    items.add("122<deg C <230");
                                    break;
                            }
                            items.add(entity.items.get(i));
                        }
                        entity.items = items;
                        // Here the title and description differ, and three cells per row match the
                        // triples built above.
                        writeTable(csvWtriter, entity, counter_left, counter_top, context.getResources().getString(R.string.history_form_title_counter_title), context.getResources().getString(R.string.history_form_description), 3);
                        break;
                    case min_max://各传感器线最小 / 最大值记录
                        // Uses the same triple pattern as counter, with unit labels at the even
                        // indices 0 to 8. For example, items [x, y] become [rpm, x, y].
                        List<String> newItems = new ArrayList<>();
                        for (int i = 0; i < entity.items.size(); i++) {
                            switch (i) {
                                case 0:
                                    newItems.add("rpm");
                                    break;
                                case 2:
                                case 4:
                                    newItems.add("deg C");
                                    break;
                                case 6:
                                    newItems.add("bar");
                                    break;
                                case 8:
                                    newItems.add("deg C");
                                    break;
                            }
                            newItems.add(entity.items.get(i));
                        }
                        entity.items = newItems;
                        writeTable(csvWtriter, entity, others_left.get(0), others_top.get(0), context.getResources().getString(R.string.history_form_title_min_max_title), context.getResources().getString(R.string.history_form_description), 3);
                        break;
                    case engine://发动机
                        // Each index from 0 to 4 gets its own label, giving label and value pairs.
                        // A count of 2 puts one pair on each row. For example, [v0, v1] becomes
                        // [m, v0, blank, v1].
                        List<String> engineItems = new ArrayList<>();
                        for (int i = 0; i < entity.items.size(); i++) {
                            switch (i) {
                                case 0:
                                    engineItems.add("m");
                                    break;
                                case 1:
                                    engineItems.add(" ");
                                    break;
                                case 2:
                                    engineItems.add(" ");
                                    break;
                                case 3:
                                    engineItems.add("r");
                                    break;
                                case 4:
                                    engineItems.add("L");
                                    break;
                            }
                            engineItems.add(entity.items.get(i));
                        }
                        entity.items = engineItems;
                        writeTable(csvWtriter, entity, others_left.get(1), others_top.get(1), context.getResources().getString(R.string.history_form_title_engine_title), context.getResources().getString(R.string.history_form_description), 2);
                        break;
                }
                entity.items = dataItems;
            }
            // Closing the writer also flushes it. An IOException anywhere above is only printed
            // and the method returns normally, so callers get no sign that an export failed.
            csvWtriter.flush();
            csvWtriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a card block: the padded title line, the headers joined by commas, the items joined
     * by commas, and a blank line. The two rows are built independently, so a header count that
     * differs from the item count just gives rows of different lengths. An empty items list gives
     * an empty line.
     */
    private static void writeCardTable(BufferedWriter csvWtriter, CustomItemEntity entity, List<String> top, String title) throws IOException {
        csvWtriter.write("           " + title + "           ");
        csvWtriter.newLine();
        // One buffer is reused for both rows, which is why it is cleared after each write.
        StringBuffer sb = new StringBuffer();

        // The last element gets no trailing separator. For example, [a, b, c] becomes a,b,c.
        for (int j = 0; j < top.size(); j++) {
            if (j != top.size() - 1) {
                sb.append(top.get(j));
                sb.append(separatorStr);
            } else {
                sb.append(top.get(j));
            }
        }
        csvWtriter.write(sb.toString());
        sb.delete(0, sb.length());
        csvWtriter.newLine();

        List<String> items = entity.items;
        for (int j = 0; j < items.size(); j++) {
            if (j != items.size() - 1) {
                sb.append(items.get(j));
                sb.append(separatorStr);
            } else {
                sb.append(items.get(j));
            }
        }
        csvWtriter.write(sb.toString());
        sb.delete(0, sb.length());
        csvWtriter.newLine();
        csvWtriter.newLine();
    }

    /**
     * Writes a grid block: a padded title, a header line, then one line per left label holding
     * count items. Items are taken from entity.items in order, filling each row before the next.
     * With count 4, row 0 gets items 0 to 3 and row 1 gets items 4 to 7.
     */
    private static void writeTable(BufferedWriter csvWtriter, CustomItemEntity entity, List<String> left, List<String> top, String title, String description, int count) throws IOException {
        StringBuffer sb = new StringBuffer();
        csvWtriter.write("       " + title + "       ");
        csvWtriter.newLine();
        List<String> items = entity.items;
        // 第一行：描述与表头
        sb.append(description);
        sb.append(separatorStr);
        // Hyphens in the headers are widened to tab, hyphen, tab. The line is written only when
        // the last header is reached, so an empty top list writes no header line, and the text
        // built so far is discarded by the delete below.
        for (int j = 0; j < top.size(); j++) {
            if (j == top.size() - 1) {
                sb.append(top.get(j).replaceAll("-", "\t-\t"));
                csvWtriter.write(sb.toString());
                csvWtriter.newLine();
            } else {
                sb.append(top.get(j).replaceAll("-", "\t-\t"));
                sb.append(separatorStr);
            }
        }
        // 清除第一行的数据
        sb.delete(0, sb.length());
        // index is shared across rows rather than reset, so each row resumes where the previous
        // one stopped.
        int index = 0;
        // Items beyond left.size() times count are never written. If the items run out partway
        // through a row, that row stays in the buffer and is not written; any later row labels are
        // appended to the same buffer.
        for (int row = 0; row < left.size(); row++) {
            // 添加每行最左侧
            sb.append(left.get(row).replaceAll("-\n", "\t-\t"));
            sb.append(separatorStr);
            // 每行写入 count 个数据
            while (index < items.size()) {
                int next = index + 1;
                if (next % count != 0) {
                    sb.append(items.get(index));
                    sb.append(separatorStr);
                    index = next;
                    continue;
                }
                sb.append(items.get(index));
                csvWtriter.write(sb.toString());
                csvWtriter.newLine();
                sb.delete(0, sb.length());
                index = next;
                break;
            }
        }
        // Two blank lines separate this block from the next entity's block.
        csvWtriter.newLine();
        csvWtriter.newLine();
    }

    /**
     * 创建文件
     */
    public static File createFile(String fileName) {
        long times = System.currentTimeMillis();
        Date curDate = new Date(times);
        // The pattern has one-second resolution. Two calls within the same second with the same
        // fileName therefore map to the same path, and the else branch below replaces the earlier
        // file.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd_HH.mm.ss");
        String time = formatter.format(curDate);
        // The folder path comes from the SDK Configuration. The mkdirs call below covers the case
        // where the folder does not exist yet.
        String filePath = new Configuration().gainProjectCarBoxRelateFile().createFolder("HistoryData").getCurrent().getPath();
        File path = new File(filePath);
        if (!path.exists())//如果文件夹不存在则新建
            path.mkdirs();
        // The final name is the formatted time, an underscore, fileName, and the .csv extension.
        filePath = filePath + "/" + time + "_" + fileName + ".csv";
        File csv = new File(filePath);
        if (!csv.exists()) {//如果文件不存在则新建
            // Creation errors are only printed. The File is returned either way, so a caller may
            // receive a path that does not exist on disk.
            try {
                csv.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {//报表已存在，删除后重新生成
            try {
                // Deleting first matters because createNewFile does nothing when the file already
                // exists. Without the delete, the old report's contents would stay, and writeCsv
                // would append after them.
                csv.delete();
                csv.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return csv;
    }

    /**
     * 删除某个文件夹下的所有文件夹和文件
     */
    public static void deleteAllFiles(String path) {
        File file = new File(path);
        // listFiles returns null for a plain file or a missing path, which ends the recursion. The
        // final delete then removes that file, or does nothing if nothing is there.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {//判断是否为文件夹
                    // Directories are emptied first because File.delete fails on a non-empty
                    // folder. Its false result is ignored, and the catch only sees thrown
                    // exceptions such as SecurityException.
                    deleteAllFiles(f.getPath());
                    try {
                        f.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (f.exists()) {//判断是否存在
                        // Recursing on a plain file deletes it through the final delete in the
                        // nested call. The f.delete that follows then finds nothing and returns
                        // false.
                        deleteAllFiles(f.getPath());
                        try {
                            f.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // This runs even when path is a plain file or absent. Its return value is not checked, so
        // a failed deletion goes unreported.
        file.delete();
    }
}
