package com.obvario.srplatform.baseData.web.controller;

import com.obvario.core.web.controller.AnnotationMultiController;
import com.obvario.srplatform.baseData.domain.Template;

/**
 * 模板管理控制器。
 * 
 */
public class TemplateController extends AnnotationMultiController<Template> {

}
