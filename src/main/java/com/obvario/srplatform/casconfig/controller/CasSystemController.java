/*
 * Serves the page and JSON endpoints that list, create and delete registered systems, on one URL
 * split by the method request parameter. The bare request renders only the view, and its rows come
 * from method=list.
 */
package com.obvario.srplatform.casconfig.controller;

import com.obvario.srplatform.casconfig.service.CasSystemService;
import com.quavevel.core.dto.CasSystem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * Request scope gives each HTTP request its own controller instance.
 */
@Controller
@Scope("request")
@RequestMapping(value = "/CasSystemController.do")
public class CasSystemController {

    @Autowired(required = false)
    private CasSystemService casSystemService;

    @RequestMapping
    public ModelAndView init() {
        return new ModelAndView("casSystemListView");
    }

    @RequestMapping(params = "method=list")
    public ModelAndView list() {
        List<CasSystem> list = casSystemService.list();
        Map model = new HashMap();
        // total is taken from the same list as rows, so the two always agree.
        model.put("total", list.size());
        model.put("rows", list);
        return new ModelAndView("jsonView", model);
    }

    @RequestMapping(params = "method=delete")
    public ModelAndView delete(String id) {
        casSystemService.delete(id);
        return new ModelAndView("jsonView");
    }

    @RequestMapping(params = "method=save")
    public ModelAndView save(String objId, String url, String name) {
        // The objId, url and name request parameters bind by name, and the reply carries no model
        // data.
        casSystemService.create(objId, url, name);
        return new ModelAndView("jsonView");
    }

}
