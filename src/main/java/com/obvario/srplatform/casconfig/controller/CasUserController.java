/*
 * Serves the page and JSON endpoints for SSO user accounts tied to a registered system, with the
 * method request parameter choosing list, delete or save. Unlike the other actions, save reports
 * its outcome, and the service's boolean decides whether the JSON reply carries a failure flag.
 */
package com.obvario.srplatform.casconfig.controller;

import com.obvario.srplatform.casconfig.service.CasSystemService;
import com.obvario.srplatform.casconfig.service.CasUserService;
import com.quavevel.core.dto.CasUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
@Scope("request")
@RequestMapping(value = "/CasUserController.do")
public class CasUserController {
	@Autowired(required = false)
	private CasSystemService casSystemService;
	@Autowired(required = false)
	private CasUserService casUserService;

	@RequestMapping
	public ModelAndView init() {
		Map model = new HashMap();
		// sysList gives the view the systems a user can be tied to.
		model.put("sysList", casSystemService.list());
		return new ModelAndView("casUserListView", model);
	}

	@RequestMapping(params = "method=list")
	public ModelAndView list() {
		List<CasUser> list = casUserService.list();
		Map model = new HashMap();
		model.put("total", list.size());
		model.put("rows", list);
		return new ModelAndView("jsonView", model);
	}

	@RequestMapping(params = "method=delete")
	public ModelAndView delete(String id) {
		casUserService.delete(id);
		return new ModelAndView("jsonView");
	}

	@RequestMapping(params = "method=save")
	public ModelAndView save(String objId, String ssoUserName, String password,
			String sysId) {
		boolean created = casUserService.create(objId, ssoUserName, password,
				sysId);
		Map model = new HashMap();
		// When create returns false the model gets failure set to true and a fixed failure
		// message; when it returns true the model stays empty, so the reply has neither key.
		if (!created) {
			model.put("failure", true);
			model.put("result", "注册用户失败");
		}
		return new ModelAndView("jsonView", model);
	}

}
