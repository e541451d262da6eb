/*
 * Exports another controller's data as an .xls download. The controllerName parameter names a
 * bean, which is looked up and checked against the current user's permissions. Its getExcelDate
 * then puts the rows into a request attribute. Request parameters give the title, header rows,
 * column widths, units and the columns to calculate, and ExcelNoTemplate writes the workbook to
 * the response.
 */
package com.obvario.srplatform.auth.web.controller;

import com.obvario.core.context.FrameBeanFactory;
import com.obvario.core.web.controller.AnnotationMultiController;
import com.obvario.plugin.acegi.AuthenticationHelper;
import com.obvario.srplatform.auth.domain.User;
import com.obvario.srplatform.common.utils.excel.ExcelNoTemplate;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/OutExcelController.do")
public class OutExcelController extends AnnotationMultiController<User> {

	@RequestMapping(params = "method=getExcel")
	public ModelAndView getExcel(HttpServletRequest request,HttpServletResponse response) throws Exception {
		String controllerName=request.getParameter("controllerName");
		AnnotationMultiController controller=FrameBeanFactory.findBean(controllerName, AnnotationMultiController.class);
		//只导出当前用户有权访问的controller的数据
		if(controller==null||!AuthenticationHelper.hasPermission(controller)){
			response.sendError(HttpServletResponse.SC_FORBIDDEN);
			return null;
		}
		// Must run before the request attribute named by listKey is read, since this call is what
		// fills it.
		controller.getExcelDate(request,response);
		//excel标题
		String title=request.getParameter("excelTitle");
		//excel列名
		String colName=request.getParameter("colNames");
		//excel列宽
		String colWidth=request.getParameter("colWidths");
		//excel数据集合key
		String listKey=request.getParameter("listKey");
		//excel单位
		String units=request.getParameter("units");
		//excel需要计算的列
		String[] dataIndexArr=null;
		String dataIndex=request.getParameter("calcCols");
		// "calcCols" such as "2,3" becomes {"2","3"}; with no text the array stays null.
		if(StringUtils.hasText(dataIndex))
		dataIndexArr=dataIndex.split(",");
		
		List datas = (List)request.getAttribute(listKey);
			
        // The headers are set before the output stream is written, so the browser saves the data
        // as excel.xls.
        response.setContentType("APPLICATION/OCTET-STREAM");   
        response.setHeader("Content-Disposition","attachment; filename=excel.xls");
        ExcelNoTemplate excel=new ExcelNoTemplate(title, getColNames(colName), getWidths(colWidth), datas, dataIndexArr, null);
        excel.setUnits(units);
        excel.setFirstDataColumnDisplayed(false);
        // prepare builds the workbook before out writes it to the response stream.
        excel.prepare();
        excel.out(response.getOutputStream());	
		return null;
	}
	
	/**
	 * Splits the widths on commas and parses each trimmed part, so "10, 20" gives {10, 20}. A part
	 * that is not a number throws NumberFormatException.
	 */
	private int[] getWidths(String colWidth){
		String[] colWidths=colWidth.split(",");
		int[] ws=new int[colWidths.length];
		for(int i=0;i<colWidths.length;i++){
			ws[i]=Integer.parseInt(colWidths[i].trim());
		}
		return ws;
	}
	
	/**
	 * Rows are split on ';' and cells on ','. The first row fixes the column count, so "a,b;c"
	 * gives {{"a","b"},{"c",null}}. Shorter rows are padded with null and longer rows are cut.
	 */
	private String[][] getColNames(String colName){
		String[] temp=colName.split(";");
		String[][] colNames=new String[temp.length][temp[0].split(",").length];
		for(int i=0;i<colNames.length;i++){
			String[] tempArray=temp[i].split(",");
			for(int j=0;j<colNames[i].length;j++){
				colNames[i][j]=j<tempArray.length?tempArray[j].trim():null;
			}
		}
		return colNames;
		
	}
	
}
