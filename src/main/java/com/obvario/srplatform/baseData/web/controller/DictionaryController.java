/*
 * Spring MVC controller at /DictionaryController.do that handles Dictionary records through its
 * generic AnnotationMultiController base. Spring creates a new instance for each request, and
 * Dictionary model attributes are kept in the HTTP session between requests. Its only own logic
 * pairs the dicUseCache property with a dotted key string.
 */
package com.obvario.srplatform.baseData.web.controller;

import com.obvario.core.web.controller.AnnotationMultiController;
import com.obvario.srplatform.baseData.domain.Dictionary;
import com.obvario.srplatform.baseData.service.DictionaryService;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.SessionAttributes;

/**
 * 数据字典管理控制器。
 */
@Controller
@Scope("request")
@RequestMapping(value = "/DictionaryController.do")
@SessionAttributes(types = Dictionary.class)
public class DictionaryController extends
		AnnotationMultiController<Dictionary> {

	/**
	 * With required=false this field stays null when no bean named dictionaryServiceImpl exists.
	 */
	@Autowired(required=false)
	@Qualifier(value="dictionaryServiceImpl")
	private DictionaryService dictionaryService;
	
    /**
     * 获取枚举类型的字段
     */
    protected Map<String, String> getEnumColumns() {
        // A new map is built on each call, so a caller that changes it does not affect later
        // calls.
        Map<String, String> map = new HashMap<String, String>();
        map.put("dicUseCache", "srplatform.baseData.dictionary.dicUseCache");
        return map;
    }
	
}
