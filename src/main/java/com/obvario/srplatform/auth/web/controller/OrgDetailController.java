/*
 * Exposes the generic handlers inherited from AnnotationMultiController for OrgDetail entities at
 * /OrgDetailController.do, with a new controller per request and no handlers of its own.
 */
package com.obvario.srplatform.auth.web.controller;

import com.obvario.core.web.controller.AnnotationMultiController;
import com.obvario.srplatform.auth.domain.OrgDetail;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@Scope("request")
@RequestMapping("/OrgDetailController.do")
public class OrgDetailController extends AnnotationMultiController<OrgDetail> {

}
