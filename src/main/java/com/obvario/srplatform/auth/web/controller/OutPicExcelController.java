/*
 * Streams an Excel file built from a template under the web root's exceltemplate directory. The
 * request names another controller bean; after a permission check, that controller's getExcelDate
 * runs on the same request and response. The rows are then read from the request attribute named
 * by listKey. Title, units, the comma-separated column lists and the first data row all come from
 * request parameters. A template name that does not resolve inside the template directory gets a
 * 400 and no file.
 */
package com.obvario.srplatform.auth.web.controller;

import com.obvario.core.context.FrameBeanFactory;
import com.obvario.core.web.controller.AnnotationMultiController;
import com.obvario.plugin.acegi.AuthenticationHelper;
import com.obvario.srplatform.auth.domain.User;
import com.obvario.srplatform.common.utils.excel.SimpleExcelWithTemplate;

import java.io.File;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/OutPicExcelController.do")
public class OutPicExcelController extends
		AnnotationMultiController<User> {

	@RequestMapping(params = "method=getExcel")
	public ModelAndView getExcel(HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		String controllerName = request.getParameter("controllerName");
		AnnotationMultiController controller = FrameBeanFactory.findBean(
				controllerName, AnnotationMultiController.class);
		// 只导出当前用户有权访问的controller的数据
		if (controller == null || !AuthenticationHelper.hasPermission(controller)) {
			response.sendError(HttpServletResponse.SC_FORBIDDEN);
			return null;
		}
		// Runs before the attribute lookup below, which reads the row list from the request under
		// listKey.
		controller.getExcelDate(request, response);

		String title = request.getParameter("excelTitle");
		String listKey = request.getParameter("listKey");
		String units = request.getParameter("units");
		// parseInt throws NumberFormatException when dataRowIndex is missing or not numeric, and
		// it is not caught here.
		int dataRowIndex = Integer.parseInt(request
				.getParameter("dataRowIndex"));

		// Stays null when calcCols is blank; "2,3" gives ["2","3"], and spaces are not trimmed.
		String[] dataIndexArr = null;
		String dataIndex = request.getParameter("calcCols");
		if (StringUtils.hasText(dataIndex)) {
			dataIndexArr = dataIndex.split(",");
		}

		String[] exportIndexArr = null;
		String exportIndex = request.getParameter("exportIndex");
		if (StringUtils.hasText(exportIndex)) {
			exportIndexArr = exportIndex.split(",");
		}

		// Null when nothing is stored under listKey.
		List datas = (List) request.getAttribute(listKey);

		String templateName = request.getParameter("templateName");

		String realPath = request.getRealPath("/");
		// Ensures the later "exceltemplate/" concatenation yields a real subdirectory path.
		if (!realPath.endsWith("/")) {
			realPath = realPath + "/";
		}
		// Checked before any header is set, so sendError can still replace the response.
		if (!isInsideTemplateDir(realPath + "exceltemplate/", templateName)) {
			response.sendError(HttpServletResponse.SC_BAD_REQUEST);
			return null;
		}

		response.setContentType("APPLICATION/OCTET-STREAM");
		response.setHeader("Content-Disposition", "attachment; filename="
				+ templateName);
		SimpleExcelWithTemplate excel = new SimpleExcelWithTemplate(realPath
				+ "exceltemplate/" + templateName, datas, title, units,
				dataIndexArr, exportIndexArr, dataRowIndex);
		// prepare must run before out writes the workbook to the response stream.
		excel.prepare();
		excel.out(response.getOutputStream());

		return null;
	}

	/**
	 * Compares canonical paths, which collapse "..": "../x.xls" resolves outside the directory and
	 * returns false. The separator is appended so a sibling such as "exceltemplate2" cannot pass
	 * the prefix test. A null name is rejected first.
	 */
	private static boolean isInsideTemplateDir(String templateDir,
			String templateName) throws java.io.IOException {
		if (templateName == null) {
			return false;
		}
		String base = new File(templateDir).getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		String target = new File(templateDir, templateName).getCanonicalPath();
		return target.startsWith(base);
	}

}
