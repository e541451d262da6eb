/*
 * Request-scoped Spring MVC controller at /DistrictController.do for the District hierarchy. The
 * method request parameter selects a handler. Each handler calls DistrictService and puts its
 * result in a model rendered by the view named jsonView. District model attributes are held in the
 * session until a save completes.
 */
package com.obvario.srplatform.baseData.web.controller;

import com.obvario.core.utils.StringUtils;
import com.obvario.core.web.controller.AnnotationMultiController;
import com.obvario.srplatform.baseData.domain.District;
import com.obvario.srplatform.baseData.service.DistrictService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.SessionAttributes;
import org.springframework.web.bind.support.SessionStatus;
import org.springframework.web.servlet.ModelAndView;

/**
 * 行政区域管理控制器。
 */
@Controller
@Scope("request")
@SessionAttributes(types = District.class)
@RequestMapping(value = "/DistrictController.do")
public class DistrictController extends AnnotationMultiController<District>{
	
	@Autowired(required=true)
	@Qualifier("districtServiceImpl")
	private DistrictService districtService;
	
	/**
	 * Loads the top-level districts and returns them under the key result.
	 */
	@RequestMapping(params="method=findTopDistrict")
	public ModelAndView findTopDistrict(){
		List<District> districtList = this.districtService.findTopDistricts();
		
		Map model = new HashMap();
		model.put("result", districtList);
		
		return new ModelAndView("jsonView", model);
	}
	
	/**
	 * A missing objId yields an empty result list without calling the service; otherwise the
	 * children of that district are returned.
	 */
	@RequestMapping(params="method=getSubDistricts")
	public ModelAndView getSubDistricts(String objId){
		List<District> districtList = new ArrayList<District>();
		if(objId!=null){
			districtList = this.districtService.getSubDistricts(objId);
		}
		
		Map model = new HashMap();
		model.put("result", districtList);
		
		return new ModelAndView("jsonView", model);
	}
	
	/**
	 * The District is bound from the request parameters. The saved object, including any changes
	 * the service made to it, is returned under the key district.
	 */
	@RequestMapping(params = "method=saveDistrict")
	public ModelAndView saveDistrict(District district,
			SessionStatus status) throws Exception {
		Map<String, Object> model = new HashMap<String, Object>();
		this.districtService.saveDistrict(district);
		model.put("district", district);
		// Marks the session-held District attribute complete so it is cleared from the session
		// after this save.
		status.setComplete();
		return new ModelAndView("jsonView", model);
	}
	
	@RequestMapping(params = "method=removeDistrict")
	public ModelAndView removeDistrict(HttpServletRequest request) throws Exception {
		// Read straight from the request, so a missing parameter passes null to the service.
		String objId = request.getParameter("objId");
		this.districtService.removeDistrict(objId);
		
		return new ModelAndView("jsonView");
	}
	
	/**
	 * Answers whether a district with this name and code is unique, passing objId and parentId so
	 * the service can scope the check. For example, name=A and parentId=P returns isUnique=true or
	 * false.
	 */
	@RequestMapping(params = "method=isUnique")
	public ModelAndView isUnique(HttpServletRequest request, String name, String objId, String parentId, String code) {
		Map<String, Boolean> model = new HashMap<String, Boolean>();
		// Only name and code go through StringUtils.ascii2Native; objId and parentId reach the
		// service as received.
		name = StringUtils.ascii2Native(name);
		code = StringUtils.ascii2Native(code);
		
		model.put("isUnique", districtService.isUnique(name,objId,parentId,code));
		return new ModelAndView("jsonView", model);
	}
	
}
