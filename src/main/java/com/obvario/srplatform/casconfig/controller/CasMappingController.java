/*
 * Serves the page and JSON endpoints for mappings between SSO users and local users of a
 * registered system, all on one URL and told apart by the method request parameter. A bare request
 * renders the list view with the system list; list, delete and save pass straight to the mapping
 * service and answer through the JSON view.
 */
package com.obvario.srplatform.casconfig.controller;

import com.obvario.srplatform.casconfig.service.CasMappingService;
import com.obvario.srplatform.casconfig.service.CasSystemService;
import com.quavevel.core.dto.CasMapping;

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
@RequestMapping(value = "/CasMappingController.do")
public class CasMappingController {

    @Autowired(required = false)
    private CasSystemService casSystemService;
    @Autowired(required = false)
    private CasMappingService casMappingService;

    @RequestMapping
    public ModelAndView init() {
        Map model = new HashMap();
        // sysList gives the view the registered systems to pick from when creating a mapping.
        model.put("sysList", casSystemService.list());
        return new ModelAndView("casMappingListView", model);
    }

    @RequestMapping(params = "method=list")
    public ModelAndView list() {
        List<CasMapping> list = casMappingService.list();
        Map model = new HashMap();
        // total is the list size, so for three mappings total is 3 and rows holds those three.
        model.put("total", list.size());
        model.put("rows", list);
        return new ModelAndView("jsonView", model);
    }

    @RequestMapping(params = "method=delete")
    public ModelAndView delete(String userName, String sysId) {
        // A mapping is removed by user name plus system id, not by a mapping id.
        casMappingService.deleteMappingCas(userName, sysId);
        return new ModelAndView("jsonView");
    }

    @RequestMapping(params = "method=save")
    public ModelAndView save(String ssoUserId, String localUserId, String sysId) {
        casMappingService.createMappingCas(ssoUserId, localUserId, sysId);
        return new ModelAndView("jsonView");
    }

}
