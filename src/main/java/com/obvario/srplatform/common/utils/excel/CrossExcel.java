/*
 * Builds a workbook whose data columns are spread over several sheets. calcPageSize sets one sheet
 * per pageCols entries of columnDatas, and the inherited prepare steps clone the template, fill
 * parameters and write data. writeColumnTitle then fills each sheet's "#column" title cells with
 * that sheet's slice of columnDatas. Each data row's first dynColIndex values go to every sheet,
 * and the rest are cut into slices whose width comes from the template's row 0.
 */
package com.obvario.srplatform.common.utils.excel;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import org.apache.commons.collections.map.ListOrderedMap;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * 动态列表导出Excel的工具<br>
 * 数据列动态
 */
public class CrossExcel extends SimpleExcel {
    /**
     * 动态列参数名称
     */
    public static final String CROSS_COLUMN_PARA = PARAMETER_PREFIX + "column";

    /**
     * 动态列数据
     */
    protected List columnDatas;

    /**
     * 动态列起始列
     */
    protected int dynColIndex = 1;

    /**
     * 动态列标题行
     */
    protected int titleRowIndex = 2;

    /**
     * 每页动态列数
     */
    protected int pageCols = 5;

    public CrossExcel(String templateFile, List datas, List columnDatas) throws FileNotFoundException, IOException {
        super(templateFile, datas);
        // Each entry is cast to ListOrderedMap, and its value at position 1 becomes a column
        // title.
        this.columnDatas = columnDatas;
    }

    public CrossExcel(HSSFWorkbook templateWb, List datas, List columnDatas) {
        super(templateWb, datas);
        this.columnDatas = columnDatas;
    }

    /**
     * @see com.obvario.srplatform.common.utils.excel.SimpleExcel#prepare()
     */
    public void prepare() {
        // Titles are written last because createSheet, run inside super.prepare, makes the clones
        // that writeColumnTitle loops over, sized by the overridden calcPageSize.
        super.prepare();

        writeColumnTitle();
    }

    /**
     * @see com.obvario.srplatform.common.utils.excel.SimpleExcel#writeSheetData(org.apache.poi.hssf.usermodel.HSSFSheet,
     *      int)
     */
    protected void writeSheetData(HSSFSheet sheet, int sheetIndex) {
        // Row 0 fixes the per-sheet width: getLastCellNum() minus dynColIndex dynamic values,
        // independent of pageCols.
        HSSFRow tempRow = sheet.getRow(0);

        // Skips the leading fixed values plus one slice per earlier sheet. With a width of 5 and
        // dynColIndex 1, sheet 2 starts at value (6 - 1) * 2 + 1 = 11.
        int startCol = (tempRow.getLastCellNum() - dynColIndex) * sheetIndex + dynColIndex;

        int rowIndex = 0;
        // Only reached from writeData when isPaged is true and dataIndex is null; otherwise the
        // inherited one-argument writer puts every value of a row on the sheet. Every data row is
        // written on every sheet.
        for (int i = 0; i < this.datas.size(); i++) {
            HSSFRow row = sheet.getRow(dataRowIndex + rowIndex);
            if (row == null) {
                row = sheet.createRow(dataRowIndex + rowIndex);
            }
            ListOrderedMap rowData = (ListOrderedMap) this.datas.get(i);

            // Values 0 to dynColIndex-1 go to the same columns on every sheet.
            for (int j = 0; j < this.dynColIndex; j++) {
                HSSFCell cell = row.getCell((short) j);
                if (cell == null) {
                    cell = row.createCell((short) j);
                }
                cell.setEncoding(HSSFCell.ENCODING_UTF_16);
                setCellValue(cell, rowData.getValue(j));
            }

            // Stops at the end of the row's values or after one slice, writing from column
            // dynColIndex on, so the last sheet may get fewer values.
            for (int j = startCol, colIndex = 0; j < rowData.size() && colIndex < (tempRow.getLastCellNum() - this.dynColIndex); j++, colIndex++) {
                HSSFCell cell = row.getCell((short) (this.dynColIndex + colIndex));
                if (cell == null) {
                    cell = row.createCell((short) (this.dynColIndex + colIndex));
                }
                cell.setEncoding(HSSFCell.ENCODING_UTF_16);
                setCellValue(cell, rowData.getValue(j));
            }

            rowIndex++;
        }
    }

    /** 
     * @see com.obvario.srplatform.common.utils.excel.SimpleExcel#calcPageSize()
     */
    protected void calcPageSize() {
        // Sheet count follows the number of dynamic columns, not rows, and ignores isPaged. For
        // example, 12 columns at 5 per sheet gives 3 sheets. An empty list gives 0; createSheet
        // still makes one sheet.
        pageSize = columnDatas.size() / this.pageCols;
        if (columnDatas.size() % this.pageCols > 0) {
            pageSize++;
        }
    }

    /**
     * 将动态列数据写入报表
     * <p>
     * 
     */
    protected void writeColumnTitle() {
        for (int i = 0; i < this.targetWb.getNumberOfSheets(); i++) {
            writeSheetColumnTitle(this.targetWb.getSheetAt(i), i);
        }
    }

    /**
     * 将动态列数据写入报表的工作表中
     * <p>
     * 
     * @param sheet
     * @param sheetIndex
     */
    protected void writeSheetColumnTitle(HSSFSheet sheet, int sheetIndex) {
        // startRow indexes columnDatas, not sheet rows: with pageCols 5, sheet 2 takes entries 10
        // to 14.
        int startRow = sheetIndex * this.pageCols;

        // The template must define this row, since getRow returns null for an undefined row.
        HSSFRow titleRow = sheet.getRow(titleRowIndex);

        for (int i = startRow; i < this.columnDatas.size() && i < (startRow + this.pageCols); i++) {
            ListOrderedMap rowData = (ListOrderedMap) this.columnDatas.get(i);

            // Each entry fills the leftmost cell still holding the marker and then stops. Because
            // that cell's text is replaced, the next entry moves on to the next marked cell, so
            // titles fill from left to right.
            for (int j = dynColIndex; j < titleRow.getLastCellNum(); j++) {
                HSSFCell cell = titleRow.getCell((short) j);
                if (cell != null) {
                    String cellValue = cell.getStringCellValue();
                    if (cellValue.indexOf(CROSS_COLUMN_PARA) >= 0) {
                        cell.setEncoding(HSSFCell.ENCODING_UTF_16);
                        cell.setCellValue((String) rowData.getValue(1));
                        break;
                    }
                }
            }
        }

        // Markers left after the slice are blanked, and colIndex records the first of them. For
        // example, a sheet holding entries 10 and 11 of 12 has three of its five marked cells
        // blanked.
        int colIndex = -1;
        for (int i = dynColIndex; i < titleRow.getLastCellNum(); i++) {
            HSSFCell cell = titleRow.getCell((short) i);
            if (cell != null) {
                String cellValue = cell.getStringCellValue();
                if (cellValue.indexOf(CROSS_COLUMN_PARA) >= 0) {
                    if (colIndex == -1) {
                        colIndex = i;
                    }
                    cell.setEncoding(HSSFCell.ENCODING_UTF_16);
                    cell.setCellValue("");
                }
            }
        }

        // When a sheet has spare marked columns, the rows between the title row and dataRowIndex
        // (3 to 5 by default) are cleared from the first spare column rightwards. Each of those
        // rows must exist in the template.
        if (colIndex != -1) {
            for (int i = titleRowIndex + 1; i < (dataRowIndex); i++) {
                HSSFRow row = sheet.getRow(i);
                for (int j = colIndex; j < row.getLastCellNum(); j++) {
                    HSSFCell cell = row.getCell((short) j);
                    if (cell != null) {
                        cell.setEncoding(HSSFCell.ENCODING_UTF_16);
                        cell.setCellValue("");
                    }
                }
            }

        }
    }

    /**
     * @return Returns the columnDatas.
     */
    public List getColumnDatas() {
        return columnDatas;
    }

    /**
     * @param columnDatas
     *            The columnDatas to set.
     */
    public void setColumnDatas(List columnDatas) {
        this.columnDatas = columnDatas;
    }

    /**
     * @return Returns the dynColIndex.
     */
    public int getDynColIndex() {
        return dynColIndex;
    }

    /**
     * @param dynColIndex
     *            The dynColIndex to set.
     */
    public void setDynColIndex(int dynColIndex) {
        // dynColIndex is both the count of fixed leading values and the first dynamic column. It
        // is read by writeSheetData and writeSheetColumnTitle, so set it before prepare.
        this.dynColIndex = dynColIndex;
    }

}
