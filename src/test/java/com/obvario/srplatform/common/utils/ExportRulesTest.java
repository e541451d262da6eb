/*
 * Exercises MultiSeriesXmlBuilder, SimpleExcel, CrossExcel and FormatData directly in memory, with
 * no server. Rows are ListOrderedMaps built by row(), templates are workbooks built cell by cell,
 * and cell() reads the results back from the first sheet.
 */
package com.obvario.srplatform.common.utils;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.collections.map.ListOrderedMap;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import com.obvario.srplatform.common.utils.excel.CrossExcel;
import com.obvario.srplatform.common.utils.excel.SimpleExcel;
import com.obvario.srplatform.common.utils.xml.MultiSeriesXmlBuilder;

/**
 * The rules that the chart XML, the Excel templates and the number format rest on.
 */
public class ExportRulesTest {

	private static ListOrderedMap row(Object... values) {
		ListOrderedMap row = new ListOrderedMap();
		for (int i = 0; i < values.length; i++) {
			// Keys are c0, c1 and so on, and the ordered map keeps that order, so a value's
			// position in the call is its column position.
			row.put("c" + i, values[i]);
		}
		return row;
	}

	private static String cell(HSSFWorkbook wb, int row, int column) {
		return wb.getSheetAt(0).getRow(row).getCell((short) column).getStringCellValue();
	}

	@Test
	public void aMultiSeriesChartIsWellFormedXmlOnEveryBuild() throws Exception {
		MultiSeriesXmlBuilder builder = new MultiSeriesXmlBuilder();
		builder.setSeriesName(new String[] { "a", "b" });
		builder.setDataPosition(new int[] { 2, 3 });
		builder.setBgColor("FFFFFF");
		builder.setJsFunctionName("show");
		List<ListOrderedMap> rows = Arrays.asList(row("01", "n1", 1, 2), row(null, "n2", 3, 4));
		// The first build's result is discarded; parsing the second shows that a repeated build on
		// the same builder still gives one well-formed document.
		builder.buildXml(rows);
		String xml = builder.buildXml(rows);
		Document chart = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml.substring(xml.indexOf('<')))));
		assertEquals("FFFFFF", chart.getDocumentElement().getAttribute("bgColor"));
		// Two rows give two categories, including the row whose first column is null.
		assertEquals(2, chart.getElementsByTagName("category").getLength());
	}

	@Test
	public void templateParametersAreReplacedOnEveryRowAndAnEmptyPagedExportKeepsItsSheet() {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet();
		// #title and #user are replaced by the values added under title and user; the second sits
		// inside surrounding text.
		sheet.createRow(0).createCell((short) 0).setCellValue("#title");
		sheet.createRow(2).createCell((short) 0).setCellValue("by #user");
		SimpleExcel excel = new SimpleExcel(wb, new ArrayList());
		excel.setPaged(true);
		excel.addParameter("title", "Users");
		excel.addParameter("user", "admin");
		excel.prepare();
		assertEquals(1, wb.getNumberOfSheets());
		assertEquals("Users", cell(wb, 0, 0));
		assertEquals("by admin", cell(wb, 2, 0));
	}

	@Test
	public void dynamicColumnsFillDataRowsThatTheTemplateLacks() {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet();
		HSSFRow widths = sheet.createRow(0), titles = sheet.createRow(2);
		sheet.createRow(1);
		for (short c = 0; c < 3; c++) {
			widths.createCell(c).setCellValue("");
			// Row 0 holds widths, row 1 stays empty and row 2 holds titles. Columns 1 and 2 carry
			// the cross-column placeholder, which the second list's titles T1 and T2 replace, and
			// the data row is expected at row 6.
			titles.createCell(c).setCellValue(c == 0 ? "Name" : CrossExcel.CROSS_COLUMN_PARA);
		}
		CrossExcel excel = new CrossExcel(wb, Arrays.asList(row("admin", "v1", "v2")), Arrays.asList(row("k1", "T1"), row("k2", "T2")));
		excel.setPaged(true);
		excel.prepare();
		assertEquals("T1/T2", cell(wb, 2, 1) + "/" + cell(wb, 2, 2));
		assertEquals("admin/v1/v2", cell(wb, 6, 0) + "/" + cell(wb, 6, 1) + "/" + cell(wb, 6, 2));
	}

	@Test
	public void amountsAreCutToWholeCents() {
		assertEquals("0.29", new FormatData().doubleFomat("0.29"));
		// 1.239 becomes 1.23, so digits are cut rather than rounded; 0.29 must still stay 0.29,
		// although 0.29 * 100 in double is 28.999999999999996.
		assertEquals("1.23", new FormatData().doubleFomat("1.239"));
	}
}
