/*
 * Returns a login-analysis chart for the logged-in user as XML. It loads login-log rows from
 * LoginLogsService, feeds them to SingleSeriesXmlBuilder with localized caption and axis names,
 * and writes the XML directly into the response instead of returning a view.
 */
package com.obvario.srplatform.auth.web.controller;

import com.obvario.core.web.controller.AnnotationMultiController;
import com.obvario.plugin.acegi.AuthenticationHelper;
import com.obvario.srplatform.common.utils.xml.SingleSeriesXmlBuilder;
import com.obvario.srplatform.logs.domain.LoginLogs;
import com.obvario.srplatform.logs.service.LoginLogsService;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller 
@Scope("request")
@RequestMapping("/AnalysisController.do")
public class AnalysisController extends AnnotationMultiController<LoginLogs>{
	@Autowired
	private LoginLogsService loginLogsService;
	/**
	 * 登录分析
	 */
	@RequestMapping(params = "method=loginAnalysis")
	public void loginAnalysis(HttpServletResponse response) throws Exception {
		String userId = AuthenticationHelper.getCurrentUser(true).getObjId();
		List rData = loginLogsService.findLoginAnalysisByUserId(10,userId);
		SingleSeriesXmlBuilder builder=new SingleSeriesXmlBuilder();
		// The caption is the current user's username followed by the localized caption text.
		builder.setCaption(AuthenticationHelper.getCurrentUser(true).getUsername()+messageSource.getMessage("loginAnalysis.caption"));
		builder.setXAxisName(messageSource.getMessage("loginAnalysis.xAxisName"));
		builder.setYAxisName(messageSource.getMessage("loginAnalysis.yAxisName"));
		// Each row in rData is read by position: element 0 supplies the category label and element
		// 1 the plotted value.
		builder.setNamePosition(0);
		builder.setValuePosition(1);
		builder.setLabelDisplay("");
		String xml = builder.buildXml(rData);
		// The method returns void, so the written XML is the whole response. The writer is closed
		// right after writing.
		response.getWriter().write(xml);
		response.getWriter().close();
	}
	
}
