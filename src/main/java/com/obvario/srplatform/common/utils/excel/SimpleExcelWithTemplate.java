/*
 * Fills a template workbook with rows and can append a total row. The constructor records which
 * data positions to export and sum and where data start; prepare runs the base filling and then
 * writeTotal, which ExcelNoTemplate also calls.
 */
package com.obvario.srplatform.common.utils.excel;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.collections.map.ListOrderedMap;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;

/**
 * 按模板导出Excel<br />
 * 模板中的 #title、#units 替换为标题和单位, 数据从 dataRowIndex 行开始填充;
 * exportIndex 指定导出的数据位置及其顺序, calcCols 指定需要合计的数据位置(在数据后加一行合计)
 */
public class SimpleExcelWithTemplate extends SimpleExcel {

	/**
	 * 合计行的标题
	 */
	public static final String TOTAL_LABEL = "合计";

	/**
	 * 需要合计的数据位置
	 */
	protected String[] calcCols;

	public SimpleExcelWithTemplate(String templatePath, List datas, String title, String units,
			String[] calcCols, String[] exportIndex, int dataRowIndex) throws FileNotFoundException, IOException {
		super(templatePath, datas);
		this.calcCols = calcCols;
		this.dataIndex = exportIndex;
		this.dataRowIndex = dataRowIndex;
		// A null title or units adds no parameter at all.
		if (title != null) {
			addParameter("title", title);
		}
		if (units != null) {
			addParameter("units", units);
		}
	}

	public void prepare() {
		super.prepare();
		writeTotal(this, this.calcCols);
	}

	/**
	 * 在最后一个工作表的数据之后写一行合计
	 */
	static void writeTotal(SimpleExcel excel, String[] calcCols) {
		// Nothing is written without sum columns, data or a sheet.
		if (calcCols == null || calcCols.length == 0 || excel.datas == null
				|| excel.targetWb.getNumberOfSheets() == 0) {
			return;
		}
		int rowsOnLastSheet = excel.datas.size();
		// When paged, only the last sheet's rows set the offset: 45 rows with pageSize 3 and
		// pageRows 20 give 45 - 2*20 = 5, so the total lands at dataRowIndex + 5. The sums still
		// cover every row.
		if (excel.isPaged() && excel.pageSize > 0) {
			rowsOnLastSheet = excel.datas.size() - (excel.pageSize - 1) * excel.pageRows;
		}
		HSSFSheet sheet = excel.targetWb.getSheetAt(excel.targetWb.getNumberOfSheets() - 1);
		int rowIndex = excel.dataRowIndex + rowsOnLastSheet;
		HSSFRow row = sheet.getRow(rowIndex);
		if (row == null) {
			row = sheet.createRow(rowIndex);
		}
		boolean labelled = false;
		for (int i = 0; i < calcCols.length; i++) {
			// Each entry must parse as an integer after trimming, or parseInt throws; non-numeric
			// cell values are left out of the sum.
			int position = Integer.parseInt(calcCols[i].trim());
			BigDecimal total = new BigDecimal(0);
			for (Object data : excel.datas) {
				Object value = ((ListOrderedMap) data).getValue(position);
				if (value instanceof Number) {
					total = total.add(new BigDecimal(value.toString()));
				}
			}
			int column = columnOf(excel.dataIndex, position);
			if (column < 0) {
				continue;
			}
			// If a summed column is column 0, the label is not written, so it does not overwrite
			// that total.
			labelled = labelled || column == 0;
			excel.setCellValue(cell(row, column), new Double(total.doubleValue()));
		}
		if (!labelled) {
			excel.setCellValue(cell(row, 0), TOTAL_LABEL);
		}
	}

	/**
	 * With no export list the column is the position itself; otherwise it is the list index, so
	 * {"3","0","5"} puts position 5 in column 2. -1 means not exported.
	 */
	private static int columnOf(String[] dataIndex, int position) {
		if (dataIndex == null) {
			return position;
		}
		for (int j = 0; j < dataIndex.length; j++) {
			if (Integer.parseInt(dataIndex[j].trim()) == position) {
				return j;
			}
		}
		return -1;
	}

	private static HSSFCell cell(HSSFRow row, int column) {
		HSSFCell cell = row.getCell((short) column);
		if (cell == null) {
			cell = row.createCell((short) column);
		}
		cell.setEncoding(HSSFCell.ENCODING_UTF_16);
		return cell;
	}
}
