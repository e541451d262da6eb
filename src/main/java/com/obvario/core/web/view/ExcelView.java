/*
 * Renders a list from the model as a single-sheet .xls download named export.xls. The first row
 * decides the layout: a Map row supplies header names from its keys, an Object[] row takes them
 * from the queryColumns parameter, and any other row gets no header. Every row is then flattened
 * to an Object[] and written cell by cell through writeRow.
 */
package com.obvario.core.web.view;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.springframework.web.servlet.view.document.AbstractExcelView;

/**
 * 把模型键 {@link #DATA_LIST} 的列表输出为 .xls.
 * <p>
 * 行为 Map 时, 第一行是第一个 Map 的键(列名), 其后每行按这些键取值; 行为 Object[] 时逐列输出, 有请求参数 queryColumns 时第一行是这些列名;
 * 其他行输出为一列.
 */
public class ExcelView extends AbstractExcelView {

	public static final String DATA_LIST = "dataList";

	public static final String FILE_NAME = "export.xls";

	@Override
	protected void buildExcelDocument(Map<String, Object> model, HSSFWorkbook workbook, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		response.setHeader("Content-Disposition", "attachment; filename=" + FILE_NAME);
		// The sheet is created before the empty check, so an empty list still yields a workbook
		// with one blank sheet.
		HSSFSheet sheet = workbook.createSheet("sheet1");
		List dataList = (List) model.get(DATA_LIST);
		if (dataList == null || dataList.isEmpty()) {
			return;
		}
		int rowIndex = 0;
		List<Object> header = null;
		Object first = dataList.get(0);
		if (first instanceof Map) {
			// Header order follows the first Map's key order; keys missing from later Maps give
			// empty cells, and extra keys are not written.
			header = new ArrayList<Object>(((Map) first).keySet());
		} else if (first instanceof Object[] && request.getParameter("queryColumns") != null) {
			header = new ArrayList<Object>();
			for (String column : request.getParameter("queryColumns").split(",")) {
				header.add(column.trim());
			}
		}
		if (header != null) {
			writeRow(sheet, rowIndex++, header.toArray());
		}
		for (Object row : dataList) {
			Object[] values;
			if (row instanceof Map) {
				values = new Object[header.size()];
				for (int i = 0; i < values.length; i++) {
					values[i] = ((Map) row).get(header.get(i));
				}
			} else if (row instanceof Object[]) {
				values = (Object[]) row;
			} else {
				values = new Object[] { row };
			}
			writeRow(sheet, rowIndex++, values);
		}
	}

	/**
	 * Numbers become numeric cells, dates become text in JsonView's date pattern, and null becomes
	 * an empty string; anything else is written as its toString.
	 */
	private void writeRow(HSSFSheet sheet, int rowIndex, Object[] values) {
		for (int col = 0; col < values.length; col++) {
			HSSFCell cell = getCell(sheet, rowIndex, col);
			Object value = values[col];
			if (value instanceof Number) {
				cell.setCellValue(((Number) value).doubleValue());
			} else if (value instanceof Date) {
				setText(cell, new SimpleDateFormat(JsonView.DATE_PATTERN).format((Date) value));
			} else {
				setText(cell, value == null ? "" : value.toString());
			}
		}
	}
}
