/*
 * Hand-run driver for the export tools. main runs only noTemplate, which writes 28 sample rows to
 * a fixed local path through ExcelNoTemplate. simple fills a template file with the same rows, two
 * parameters, scale 2 and pageRows 5.
 */
package com.obvario.srplatform.common.utils.excel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.map.ListOrderedMap;

public class ExcelTest {

    public static void main(String[] args) throws IOException {
        noTemplate();

    }

    public static void noTemplate() throws IOException {
        String title = "产销存情况";
        // Two header rows of ten entries each, matching the ten column widths and the ten values
        // in each row map.
        String[][] columnNames = new String[][] { { "#", "#", "产量", "#", "#", "销量", "#", "库存", "#", "#" },
                { "单位编码", "单位名称", "本期", "同期", "上期", "本期", "同期", "上期", "本期", "同期" } };
        int[] columnWidths = new int[] { 100, 150, 100, 100, 100, 100, 100, 100, 100, 100};
        List datas = getData();
        ExcelNoTemplate excel = new ExcelNoTemplate(title, columnNames, columnWidths,
                datas, null, null);
        excel.setPaged(false);
        excel.setFirstDataColumnDisplayed(false);
        excel.prepare();
        excel.save("c:\\temp.xls");
    }

    public static void simple() throws IOException {
        List list = getData();

        String templateFile = "c:\\temp\\temp.xls";
        String outPath = "c:\\out.xls";
        SimpleExcel excel = new SimpleExcel(templateFile, list);
        // Replaces any "#year" and "#month" text in the template's string cells.
        excel.addParameter("year", "2008");
        excel.addParameter("month", "08");
        excel.setScale(2);
        excel.setPageRows(5);
        excel.prepare();
        excel.save(outPath);
    }

    /**
     * Builds three fixed rows plus 25 generated ones, 28 in total. Each map keeps insertion order,
     * which the writers rely on because they read values by position.
     */
    public static List<ListOrderedMap> getData() {

        List<ListOrderedMap> list = new ArrayList<ListOrderedMap>();
        ListOrderedMap rowData = new ListOrderedMap();
        rowData.put("code", "111");
        // Only "code" holds a String; every other value is a Double, so setCellValue formats it as
        // a number even under the key "name".
        rowData.put("name", 234.5540);
        rowData.put("pro", 345.896);
        rowData.put("sal", 456.487);
        rowData.put("sto", 694.263);
        rowData.put("aa", 234.5540);
        rowData.put("bb", 234.5540);
        rowData.put("dd", 234.5540);
        rowData.put("ff", 234.5540);
        rowData.put("gg", 234.5540);
        list.add(rowData);

        rowData = new ListOrderedMap();
        rowData.put("code", "111");
        rowData.put("name", 234.5540);
        rowData.put("pro", 665.896);
        rowData.put("sal", 432.543);
        rowData.put("sto", 766.246);
        rowData.put("aa", 234.5540);
        rowData.put("bb", 234.5540);
        rowData.put("dd", 234.5540);
        rowData.put("ff", 234.5540);
        rowData.put("gg", 234.5540);
        list.add(rowData);

        rowData = new ListOrderedMap();
        rowData.put("code", "111");
        rowData.put("name", 234.5540);
        rowData.put("pro", 977.865);
        rowData.put("sal", 583.344);
        rowData.put("sto", 853.854);
        rowData.put("aa", 234.5540);
        rowData.put("bb", 234.5540);
        rowData.put("dd", 234.5540);
        rowData.put("ff", 234.5540);
        rowData.put("gg", 234.5540);
        list.add(rowData);

        for (int i = 0; i < 25; i++) {
            rowData = new ListOrderedMap();
            // Codes run from "4540" to "45424", and "name" grows by 1 per row.
            rowData.put("code", "454" + i);
            rowData.put("name", 234.5540 + i);
            rowData.put("pro", 977.865);
            rowData.put("sal", 583.344);
            rowData.put("sto", 853.854);
            rowData.put("aa", 234.5540);
            rowData.put("bb", 234.5540);
            rowData.put("dd", 234.5540);
            rowData.put("ff", 234.5540);
            rowData.put("gg", 234.5540);
            list.add(rowData);
        }
        return list;
    }
}
