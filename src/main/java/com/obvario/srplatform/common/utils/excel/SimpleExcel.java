/*
 * Fills a template .xls workbook with report data. prepare() runs calcPageSize, createSheet,
 * writeParameter and writeData in that order. Sheet 0 is cloned once per page and then removed,
 * "#name" markers in string cells are replaced with values from addParameter, and data rows are
 * written from dataRowIndex down, each row a ListOrderedMap read by position. Unpaged output puts
 * every row on each sheet, while paged output gives sheet i its own pageRows rows. out or save
 * then writes the workbook, and settings such as isPaged, pageRows and dataRowIndex must be set
 * before prepare.
 */
package com.obvario.srplatform.common.utils.excel;

import com.obvario.srplatform.common.utils.NumberUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.map.ListOrderedMap;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * Excel导出工具<br />
 * 要求用户提供被导出的数据和Excel模板<br />
 * 工具将数据按照参数完成填充
 */
public class SimpleExcel {
    /**
     * 报表模板的参数标记<br />
     * 报表模板中以此字符开头与参数名称匹配的字符串会被替换为指定值
     */
    public static final String PARAMETER_PREFIX = "#";

    /**
     * 是否分页
     */
    protected boolean isPaged = false;

    /**
     * 每页行数
     */
    protected int pageRows = 300;

    /**
     * 数据行开始行号
     */
    protected int dataRowIndex = 6;

    /**
     * 数据的精确度,默认为2
     */
    protected int scale = 2;

    protected HSSFWorkbook targetWb;

    /**
     * 页数
     */
    protected int pageSize = 1;

    /**
     * 工作簿页号
     */
    protected int sheetIndex = 1;

    /**
     * 数据
     */
    protected List datas;

    

	/**
	 * 数据索引
	 */
	protected String[] dataIndex;
    /**
     * 第一列是否导出
     */
    protected boolean firstDataColumnDisplayed = true;

    /**
     * 数值居中显示样式
     */
    protected HSSFCellStyle styleCenter;

    /**
     * 数值居右显示样式
     */
    protected HSSFCellStyle styleRight;

    /**
     * 数值居左显示样式
     */
    protected HSSFCellStyle styleLeft;

    protected Map<String, String> parameters = new HashMap<String, String>();

    public SimpleExcel() {

    }

    /**
     * 根据excel模板<br>
     * 进行初始化
     * 
     * @param templateFile
     * @param datas
     * @throws FileNotFoundException
     * @throws IOException
     */
    public SimpleExcel(String templateFile, List datas) throws FileNotFoundException, IOException {
        // POIFSFileSystem reads the OLE2 container, so only the binary .xls format is accepted; a
        // missing file raises FileNotFoundException.
        POIFSFileSystem fsfile = new POIFSFileSystem(new FileInputStream(templateFile));

        this.targetWb = new HSSFWorkbook(fsfile);
        this.datas = datas;
        this.dataIndex=dataIndex;

        // One style per alignment is made for the whole workbook, and setCellValue reuses it for
        // every cell it writes.
        this.styleCenter = targetWb.createCellStyle();
        this.styleRight = targetWb.createCellStyle();
        this.styleLeft = targetWb.createCellStyle();
    }

    /**
     * 根据excel模板<br>
     * 进行初始化
     * 
     * @param templateWb
     * @param datas
     */
    public SimpleExcel(HSSFWorkbook templateWb, List datas) {
        // The given workbook is filled in place, not copied, so prepare changes the caller's
        // object.
        this.targetWb = templateWb;
        this.datas = datas;
        this.dataIndex=dataIndex;

        if (templateWb != null) {
            this.styleCenter = templateWb.createCellStyle();
            this.styleRight = templateWb.createCellStyle();
            this.styleLeft = templateWb.createCellStyle();
        }
    }

    /**
     * 准备好目标Excel沟通<br>
     */
    public void prepare() {
        // Order matters: createSheet clones by pageSize, and writeParameter and writeData visit
        // those clones. Parameters added or settings changed after this call are not applied.
        calcPageSize();
        createSheet();
        writeParameter();
        writeData();
    }

    /**
     * 将Excel数据流出到OutputStream中
     * 
     * @param out
     * @throws IOException
     */
    public void out(OutputStream out) throws IOException {
    	
        // There is no close call here, so the caller owns the stream.
        this.targetWb.write(out);
    }

    /**
     * 
     * 将Excel工作簿存入文件
     * 
     * @param outPath
     * @throws IOException
     */
    public void save(String outPath) throws IOException {
        // Creates the file at outPath or truncates an existing one.
        FileOutputStream fileOut = new FileOutputStream(outPath);
        this.targetWb.write(fileOut);
        fileOut.close();
    }

    /**
     * 设置参数值 ,例如年，月,日等
     * 
     * @param paraName
     * @param paraValue
     */
    public void addParameter(String paraName, String paraValue) {
        // paraName is given without the "#" prefix. A repeated name replaces the earlier value,
        // and values take effect only in a later prepare.
        this.parameters.put(paraName, paraValue);
    }

    /**
     * 移除参数值
     * 
     * @param paraName
     */
    public void removeParameter(String paraName) {
        this.parameters.remove(paraName);
    }

    

    /**
     * 创建随数据动态分页的页
     */
    protected void createSheet() {
        // Each clone is appended, so clone i sits at index i+1 until the template at index 0 is
        // removed. Sheets are named "1", "2" and so on from sheetIndex, which is not reset between
        // calls. At least one clone is made, so a workbook without data still has its sheet.
        for (int i = 0; i < Math.max(this.pageSize, 1); i++) {
            this.targetWb.cloneSheet(0);
            this.targetWb.setSheetName(i + 1, Integer.toString(this.sheetIndex));
            this.sheetIndex++;
        }
        // Removing the template shifts the clones down to indexes 0 upward, so the sheet at index
        // i holds page i when writeData runs.
        this.targetWb.removeSheetAt(0);
    }

    /**
     * 计算数据分页需要页数
     */
    protected void calcPageSize() {
        if (isPaged()) {
            // For example, 650 rows at 300 per page give 2 full pages plus a remainder, so 3
            // sheets. With isPaged false, pageSize keeps its current value, 1 by default.
            this.pageSize = this.datas.size() / this.pageRows;
            if (this.datas.size() % this.pageRows > 0) {
                this.pageSize++;
            }
        }
    }

    /**
     * 填充参数
     * <p>
     */
    protected void writeParameter() {
        for (int i = 0; i < targetWb.getNumberOfSheets(); i++) {
            writeSheetParameter(targetWb.getSheetAt(i));
        }
    }

    /**
     * 填充参数到指定工作表<br>
     * 
     * @param sheet
     */
    protected void writeSheetParameter(HSSFSheet sheet) {
        // Scans rows from 0 up to and including getLastRowNum(); undefined (blank) rows are skipped.
        for (int i = 0; i <= sheet.getLastRowNum(); i++) {
            HSSFRow row = sheet.getRow(i);
            if (row == null) {
                continue;
            }
            for (int j = 0; j < row.getLastCellNum(); j++) {
                HSSFCell cell = row.getCell((short) j);
                // Only string cells are examined, and each one is written back even when no
                // parameter matched.
                if (cell != null && cell.getCellType() == HSSFCell.CELL_TYPE_STRING) {
                    String value = cell.getStringCellValue();

                    // Keys come in HashMap order, which is unspecified. So when one name starts
                    // another, such as year and yearEnd, the shorter may be replaced inside the
                    // longer first.
                    for (Iterator iter = this.parameters.keySet().iterator(); iter.hasNext();) {
                        String paraName = (String) iter.next();
                        if (value.indexOf(PARAMETER_PREFIX + paraName) >= 0) {
                            // Name and value are taken literally; a null value is written as empty.
                            String paraValue = this.parameters.get(paraName);
                            value = value.replace(PARAMETER_PREFIX + paraName, paraValue == null ? "" : paraValue);
                        }
                    }
                    cell.setEncoding(HSSFCell.ENCODING_UTF_16);
                    cell.setCellValue(value);
                }
            }
        }
    }

    /**
     * 填充数据<br>
     */
    protected void writeData() {
        for (int i = 0; i < targetWb.getNumberOfSheets(); i++) {
        	// When dataIndex is set, output columns follow dataIndex; otherwise each row's values
        	// keep their own order. isPaged decides whether sheet i gets page i's slice or every
        	// row.
        	if(this.dataIndex==null){
        		if (isPaged()) {
        			writeSheetData(targetWb.getSheetAt(i), i);
        		} else {
        			writeSheetData(targetWb.getSheetAt(i));
        		}
        	}else{
        		if (isPaged()) {
        			writeSheetDataIndex(targetWb.getSheetAt(i), i,this.dataIndex);
        		} else {
        			writeSheetDataIndex(targetWb.getSheetAt(i),this.dataIndex);
        		}
        	}
        }

    }

    /**
     * 填充不分页数据的工作表
     * 
     * @param sheet
     */
    protected void writeSheetData(HSSFSheet sheet) {
        // Every row is written here, whatever pageRows is: row i goes to sheet row dataRowIndex+i
        // and value j to column j. Existing template rows and cells are reused, and only missing
        // ones are created.
        for (int i = 0; i < this.datas.size(); i++) {
            HSSFRow row = sheet.getRow(this.dataRowIndex + i);
            if (row == null) {
                row = sheet.createRow((short) this.dataRowIndex + i);
            }
            ListOrderedMap rowData = (ListOrderedMap) datas.get(i);

            for (int j = 0; j < rowData.size(); j++) {
                HSSFCell cell = row.getCell((short) j);
                if (cell == null) {
                    cell = row.createCell((short) j);
                }
                cell.setEncoding(HSSFCell.ENCODING_UTF_16);
                setCellValue(cell, rowData.getValue(j));
            }
        }
    }
    /**
     * 填充不分页数据的工作表.根据条件
     * 
     * @param sheet
     */
    protected void writeSheetDataIndex(HSSFSheet sheet,String[] dataindex) {
        // Output column j takes the row value at position dataindex[j], so {"2","0"} writes value
        // 2 to column 0 and value 0 to column 1. An entry that is not an int makes
        // Integer.parseInt throw NumberFormatException.
        for (int i = 0; i < this.datas.size(); i++) {
            HSSFRow row = sheet.getRow(this.dataRowIndex+i);

            if (row == null) {
                row = sheet.createRow(this.dataRowIndex + i);
            }

            ListOrderedMap rowData = (ListOrderedMap) datas.get(i);
            for (int j = 0; j < dataindex.length; j++) {
                HSSFCell cell = row.getCell((short) j);
                if (cell == null) {
                    cell = row.createCell((short) j);
                }
                cell.setEncoding(HSSFCell.ENCODING_UTF_16);
                setCellValue(cell, rowData.getValue(Integer.parseInt(dataindex[j])));
            }

        }
    }

    /**
     * 填充分页数据的工作表
     * 
     * @param sheet
     * @param sheetIndex
     */
    protected void writeSheetData(HSSFSheet sheet, int sheetIndex) {
        // Sheet i takes data rows i*pageRows up to the next page and writes them from dataRowIndex
        // down. With pageRows 300, sheet 1 gets data rows 300 to 599.
        int startRow = sheetIndex * this.pageRows;

        int rowIndex = 0;
        for (int i = startRow; i < this.datas.size() && i < (startRow + this.pageRows); i++) {

            HSSFRow row = sheet.getRow(this.dataRowIndex + rowIndex);
            if (row == null) {
                row = sheet.createRow(this.dataRowIndex + rowIndex);
            }

            ListOrderedMap rowData = (ListOrderedMap) datas.get(i);

            for (int j = 0; j < rowData.size(); j++) {
                HSSFCell cell = row.getCell((short) j);
                if (cell == null) {
                    cell = row.createCell((short) j);
                }
                cell.setEncoding(HSSFCell.ENCODING_UTF_16);

                setCellValue(cell, rowData.getValue(j));
            }

            rowIndex++;
        }
    }
    /** 
     * 填充分页数据的工作表，并根据需要取出的字段和顺序.
     * @param sheet
     * @param sheetIndex
     */
    protected void writeSheetDataIndex(HSSFSheet sheet, int sheetIndex,String[] dataindex) {
        // Uses the same paging as writeSheetData(sheet, sheetIndex), with the column mapping of
        // writeSheetDataIndex.
        int startRow = sheetIndex * this.pageRows;
        int rowIndex = 0;
        for (int i = startRow; i < this.datas.size() && i < (startRow + this.pageRows); i++) {

            HSSFRow row = sheet.getRow(this.dataRowIndex + rowIndex);
            if (row == null) {
                row = sheet.createRow(this.dataRowIndex + rowIndex);
            }

            ListOrderedMap rowData = (ListOrderedMap) datas.get(i);
            
            for (int j = 0; j < dataindex.length; j++) {
                HSSFCell cell = row.getCell((short) j);
                if (cell == null) {
                    cell = row.createCell((short) j);
                }
                cell.setEncoding(HSSFCell.ENCODING_UTF_16);
                setCellValue(cell, rowData.getValue(Integer.parseInt(dataindex[j])));
            }

            rowIndex++;
        }
    }
    /**
     * 根据数据类型填充数据到指定单元格
     * <p>
     * 
     * @param cell
     * @param value
     */
    protected void setCellValue(HSSFCell cell, Object value) {
        // A number becomes a numeric cell holding the double that NumberUtils.round returns for
        // value and getScale(). Its "#,##0.00" format always shows two decimals, whatever the
        // scale.
        if (value instanceof Number) {
            cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
            // styleRight is shared, so this format applies to every cell that uses it.
            this.styleRight.setDataFormat(HSSFDataFormat.getBuiltinFormat("#,##0.00"));
            cell.setCellStyle(this.styleRight);
            double tempValue = NumberUtils.round(value, getScale());
            cell.setCellValue(tempValue);
        }

        // Strings get the shared left style. Any other value, including null, is not written, so
        // the cell keeps its template content.
        if (value instanceof String) {
            cell.setCellType(HSSFCell.CELL_TYPE_STRING);
            cell.setCellValue(value.toString());
            cell.setCellStyle(this.styleLeft);
        }
    }

    public int getDataRowIndex() {
        return dataRowIndex;
    }

    public void setDataRowIndex(int dataRowIndex) {
        // Every data writer reads this during prepare, so set it before that call.
        this.dataRowIndex = dataRowIndex;
    }

    public int getPageRows() {
        return pageRows;
    }

    public void setPageRows(int pageRows) {
        // Used only when isPaged is true, both for the page count and for each sheet's slice. It
        // must be positive, since calcPageSize divides by it.
        this.pageRows = pageRows;
    }

    public boolean isPaged() {
        return isPaged;
    }

    public void setPaged(boolean isPaged) {
        this.isPaged = isPaged;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        // Passed to NumberUtils.round for numeric cells; the display format stays at two decimals
        // regardless.
        this.scale = scale;
    }

    public boolean isFirstDataColumnDisplayed() {
        return firstDataColumnDisplayed;
    }

    public void setFirstDataColumnDisplayed(boolean firstDataColumnDisplayed) {
        this.firstDataColumnDisplayed = firstDataColumnDisplayed;
    }

    public HSSFWorkbook getTargetWb() {
        return targetWb;
    }

    public void setTargetWb(HSSFWorkbook targetWb) {
        this.targetWb = targetWb;
    }
}
