/*
 * Saves departments for a Spring MVC front end. saveDep clears an unset parent, derives the short
 * spell name from the name and saves through the department service. It then replies in JSON with
 * the department id and a localised success message. @SessionAttributes keeps Department model
 * attributes in the session.
 */
package com.obvario.srplatform.auth.web.controller;

import com.obvario.core.web.controller.AnnotationMultiController;
import com.obvario.srplatform.auth.domain.Department;
import com.obvario.srplatform.auth.service.DepartmentService;
import com.obvario.srplatform.auth.service.OrganizationService;
import com.obvario.srplatform.common.utils.WordToSpell;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.SessionAttributes;
import org.springframework.web.servlet.ModelAndView;

@Controller
@Scope("request")
@SessionAttributes(types={Department.class})
@RequestMapping("/DepartmentController.do")
/**
 * 部门controller
 */
public class DepartmentController extends AnnotationMultiController<Department> {

    @Autowired(required = false)
    @Qualifier("departmentServiceImpl")
    private DepartmentService depService;

    @Autowired(required = false)
    private OrganizationService organizationService;

    @RequestMapping(params = "method=saveDep")
    /**
     * 保存部门
     */
    public ModelAndView saveDep(Department dep, String path, HttpServletRequest request) throws Exception {
        // A parent without an objId counts as no parent, so a top-level department is saved with a
        // null parent rather than an empty reference.
        if (dep.getParent() == null || dep.getParent().getObjId() == null)
            dep.setParent(null);
        if (dep.getName() != null)
            dep.setShortSpellName(WordToSpell.string2Alpha(dep.getName()));
        depService.save(dep);

		Map model = new HashMap();
		// The id is read after depService.save, so it reflects any id that save set on the object.
		model.put("depId", dep.getObjId());
		model.put("result", messageSource.getMessage("srplatform.auth.success"));

        return new ModelAndView("jsonView", model);

    }
}
