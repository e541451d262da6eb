/*
 * Backs the SQL export page. init shows SqlExporterFormView, getModules lists a domain's modules,
 * getRecords passes a module's records through SqlExporter.trans2sql, and reloadEnum asks the enum
 * service to reload. Every data answer goes to jsonView under the key result.
 */
package com.obvario.srplatform.common.assist.web.controller;

import com.obvario.core.context.FrameBeanFactory;
import com.obvario.core.model.GpcBaseObject;
import com.obvario.core.service.EnumService;
import com.obvario.core.web.controller.AnnotationMultiController;
import com.obvario.srplatform.common.assist.service.SqlExporterService;
import com.obvario.srplatform.common.utils.SqlExporter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
@Scope("request")
@RequestMapping("/SqlExporterController.do")
public class SqlExporterController extends AnnotationMultiController<GpcBaseObject>{
	
	@Autowired(required = false)
	private SqlExporterService sqlExporterService;
	
	@Override
	public ModelAndView init(HttpServletRequest request) throws Exception {
		return new ModelAndView("SqlExporterFormView");
	}
	
	@RequestMapping(params = "method=getModules")
	public ModelAndView getModules(String domain){
		Map model = new HashMap();
		// The service's list of modules is returned as is under result.
		model.put("result", sqlExporterService.getModuls(domain));		
		return new ModelAndView("jsonView",model);
	}
	
	@RequestMapping(params = "method=getRecords")
	public ModelAndView getRecords(String domain,String module)throws Exception {
		Map model = new HashMap();
		// Records for the given domain and module are fetched first, then converted by trans2sql;
		// the converted list is what the page receives.
		List list = SqlExporter.trans2sql(sqlExporterService.getRecords(domain, module));
		model.put("result", list);		
		return new ModelAndView("jsonView",model);
	}
	
	@RequestMapping(params = "method=reloadEnum")
	public ModelAndView reloadEnum()throws Exception {
		// The enum service is looked up by the bean name enumServiceImpl at call time rather than
		// injected, and the empty model only signals completion.
		Map model = new HashMap();
		((EnumService)FrameBeanFactory.getBean("enumServiceImpl")).reloadEnums();		
		return new ModelAndView("jsonView",model);
	}
}
