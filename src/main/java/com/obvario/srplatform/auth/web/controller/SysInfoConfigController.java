/*
 * Exposes the SysInfo object to clients as JSON. getSysInfo returns the instance from
 * SysInfo.getInstance(). setSysInfo takes a SysInfo bound from request parameters, calls
 * changeConfig on it and sends it back. Both handlers put the object under the key "sysInfo" and
 * render "jsonView".
 */
package com.obvario.srplatform.auth.web.controller;

import com.obvario.core.web.controller.AnnotationMultiController;
import com.obvario.srplatform.common.utils.SysInfo;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
@Scope("request")
@RequestMapping("/SysInfoConfigController.do")
public class SysInfoConfigController extends AnnotationMultiController<SysInfo> {

	Log logger = LogFactory.getLog(SysInfoConfigController.class);

	@RequestMapping(params = "method=getSysInfo")
	public ModelAndView getSysInfo(HttpServletResponse response)
			throws Exception {

		SysInfo sysInfo = SysInfo.getInstance();
		Map<String, SysInfo> model = new HashMap<String, SysInfo>();
		model.put("sysInfo", sysInfo);

		return new ModelAndView("jsonView", model);
	}

	@RequestMapping(params = "method=setSysInfo")
	public ModelAndView setSysInfo(SysInfo sysInfo) throws Exception {

		// The object here is built from the posted parameters, not fetched with getInstance.
		// changeConfig is called on it, and that same object is what the client gets back.
		sysInfo.changeConfig();

		Map<String, SysInfo> model = new HashMap<String, SysInfo>();

		model.put("sysInfo", sysInfo);
		return new ModelAndView("jsonView", model);
	}
}
