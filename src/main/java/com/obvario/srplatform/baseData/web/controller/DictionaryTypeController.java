/*
 * Spring MVC controller at /DictionaryTypeController.do that handles DictionaryType records
 * entirely through its generic AnnotationMultiController base. It is request-scoped and keeps
 * DictionaryType model attributes in the session.
 */
package com.obvario.srplatform.baseData.web.controller;

import com.obvario.core.web.controller.AnnotationMultiController;
import com.obvario.srplatform.baseData.domain.DictionaryType;
import com.obvario.srplatform.baseData.service.DictionaryTypeService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.SessionAttributes;

/**
 * 字典类型管理控制器。
 */
@Controller
@Scope("request")
@SessionAttributes(types = DictionaryType.class)
@RequestMapping(value = "/DictionaryTypeController.do")
public class DictionaryTypeController extends
		AnnotationMultiController<DictionaryType>{
	
	/**
	 * With required=true, the application context fails to start if no bean named
	 * dictionaryTypeServiceImpl can be injected.
	 */
	@Autowired(required=true)
	@Qualifier("dictionaryTypeServiceImpl")
	private DictionaryTypeService dictionaryTypeService;
	
}
