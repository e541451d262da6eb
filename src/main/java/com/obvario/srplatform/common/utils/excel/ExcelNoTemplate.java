/*
 * Builds an Excel workbook from scratch when there is no template file. It draws a title row, a
 * units row and a multi-row header on a new sheet, then runs the base preparation with data
 * starting at dataRowIndex, then appends a total row. Header merges are found cell by cell using a
 * grid of covered cells, so each block is labelled and merged once.
 */
package com.obvario.srplatform.common.utils.excel;

import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.Region;

/**
 * 无模板导出Excel<br />
 * 第0行为标题, 第1行为单位, 其下为多行表头, 再下为数据。<br />
 * 表头中的 "#" 表示合并: 紧跟在标题右边的 "#" 把该标题向右延伸; 其余 "#" 由其下方的第一个标题向上延伸。
 * 例如 {"#","#","产量","#","#"} 在 {"单位编码","单位名称","本期","同期","上期"} 之上时,
 * "单位编码"、"单位名称"各占两行, "产量"占三列。
 */
public class ExcelNoTemplate extends SimpleExcel {

	/**
	 * 表头合并标记
	 */
	public static final String MERGE_MARK = "#";

	/**
	 * 标题
	 */
	protected String title;

	/**
	 * 单位
	 */
	protected String units;

	/**
	 * 表头, 每个元素为一行
	 */
	protected String[][] columnNames;

	/**
	 * 列宽(像素)
	 */
	protected int[] columnWidths;

	/**
	 * 需要合计的数据位置
	 */
	protected String[] calcCols;

	/**
	 * @param title 标题
	 * @param columnNames 表头
	 * @param columnWidths 列宽(像素)
	 * @param datas 数据, 每行为一个 ListOrderedMap, 按位置取值
	 * @param calcCols 需要合计的数据位置, 可为 null
	 * @param exportIndex 导出的数据位置及其顺序, 为 null 时按位置全部导出
	 */
	public ExcelNoTemplate(String title, String[][] columnNames, int[] columnWidths, List datas,
			String[] calcCols, String[] exportIndex) {
		super(new HSSFWorkbook(), datas);
		this.title = title;
		this.columnNames = columnNames;
		this.columnWidths = columnWidths;
		this.calcCols = calcCols;
		this.dataIndex = exportIndex;
		// Title and units take rows 0 and 1, so with two header rows the data start at row 4.
		this.dataRowIndex = 2 + columnNames.length;
	}

	/**
	 * The header sheet is built before the base preparation and totals come last, beneath the
	 * data. setUnits must be called before this, since the units row is written here.
	 */
	public void prepare() {
		createTemplateSheet();
		super.prepare();
		SimpleExcelWithTemplate.writeTotal(this, this.calcCols);
	}

	/**
	 * 生成作为模板的第0个工作表
	 */
	protected void createTemplateSheet() {
		// Width is the longer of the first header row and the width list, so extra widths still
		// get styled header cells.
		int columnCount = columnNames.length > 0 ? columnNames[0].length : 0;
		if (columnWidths != null) {
			columnCount = Math.max(columnCount, columnWidths.length);
		}
		int lastColumn = Math.max(columnCount - 1, 0);
		HSSFSheet sheet = targetWb.createSheet();

		HSSFCellStyle titleStyle = targetWb.createCellStyle();
		titleStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		HSSFFont titleFont = targetWb.createFont();
		titleFont.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		titleFont.setFontHeightInPoints((short) 16);
		titleStyle.setFont(titleFont);

		HSSFCellStyle unitsStyle = targetWb.createCellStyle();
		unitsStyle.setAlignment(HSSFCellStyle.ALIGN_RIGHT);

		HSSFCellStyle headStyle = targetWb.createCellStyle();
		headStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		headStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
		headStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
		headStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		headStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		headStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);

		writeCell(sheet.createRow(0), 0, title, titleStyle);
		sheet.addMergedRegion(new Region(0, (short) 0, 0, (short) lastColumn));
		String unitsText = units == null || units.length() == 0 ? "" : "单位：" + units;
		writeCell(sheet.createRow(1), lastColumn, unitsText, unitsStyle);

		for (int r = 0; r < columnNames.length; r++) {
			HSSFRow row = sheet.createRow(2 + r);
			for (int c = 0; c < columnCount; c++) {
				// Every header cell gets the bordered style first, so merged areas and blank cells
				// still show borders.
				writeCell(row, c, null, headStyle);
			}
		}
		// Marks cells absorbed into an earlier merge so they are not labelled or merged again.
		boolean[][] covered = new boolean[columnNames.length][columnCount];
		for (int r = 0; r < columnNames.length; r++) {
			for (int c = 0; c < columnNames[r].length && c < columnCount; c++) {
				if (covered[r][c]) {
					continue;
				}
				// 标题所在的行: 本行不是 "#" 时就是本行, 否则是下方第一个非 "#" 的行
				int labelRow = r;
				while (labelRow < columnNames.length && MERGE_MARK.equals(columnNames[labelRow][c])) {
					labelRow++;
				}
				// A column that is "#" down to the last header row has nothing below it and stays
				// blank: for rows {"A","#"} over {"#","B"}, A spans both columns of row 0 and the
				// cell under it is left empty.
				if (labelRow == columnNames.length) {
					continue;
				}
				int lastCol = c;
				while (lastCol + 1 < columnNames[labelRow].length && lastCol + 1 < columnCount
						&& MERGE_MARK.equals(columnNames[labelRow][lastCol + 1])) {
					lastCol++;
				}
				for (int i = r; i <= labelRow; i++) {
					for (int j = c; j <= lastCol; j++) {
						covered[i][j] = true;
					}
				}
				writeCell(sheet.getRow(2 + r), c, columnNames[labelRow][c], headStyle);
				if (labelRow > r || lastCol > c) {
					sheet.addMergedRegion(new Region(2 + r, (short) c, 2 + labelRow, (short) lastCol));
				}
			}
		}

		if (columnWidths != null) {
			for (int c = 0; c < columnWidths.length; c++) {
				// Converts pixels to 1/256 character units at 7 pixels per character; 100 pixels
				// gives 100*256/7 = 3657.
				sheet.setColumnWidth((short) c, (short) Math.min(columnWidths[c] * 256 / 7, 255 * 256));
			}
		}
	}

	private void writeCell(HSSFRow row, int column, String value, HSSFCellStyle style) {
		HSSFCell cell = row.getCell((short) column);
		if (cell == null) {
			cell = row.createCell((short) column);
		}
		// UTF-16 encoding lets HSSF store Chinese text; a null value keeps the cell content and
		// only applies the style.
		cell.setEncoding(HSSFCell.ENCODING_UTF_16);
		if (value != null) {
			cell.setCellValue(value);
		}
		cell.setCellStyle(style);
	}

	public void setUnits(String units) {
		this.units = units;
	}
}
