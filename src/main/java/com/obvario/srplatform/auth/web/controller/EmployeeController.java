/*
 * Serves the employee pages and JSON endpoints under /EmployeeController.do, choosing the handler
 * from the method request parameter. Saves and deletes go through EmployeeService and answer with
 * a jsonView model that carries a localized result message. The bound Employee is kept in the
 * session by @SessionAttributes until saveEmployeeByUser marks the session complete. The generic
 * save stamps a creation date on new records before delegating to the base controller. onFind
 * narrows grid queries to active organizations, to the caller's company for non-admin users, and
 * to an optional orgId.
 */
package com.obvario.srplatform.auth.web.controller;

import com.obvario.core.dao.hibernate.query.QueryObject;
import com.obvario.core.dao.hibernate.query.QueryParam;
import com.obvario.core.web.controller.AnnotationMultiController;
import com.obvario.plugin.acegi.AuthenticationHelper;
import com.obvario.srplatform.auth.domain.Employee;
import com.obvario.srplatform.auth.domain.Organization;
import com.obvario.srplatform.auth.domain.User;
import com.obvario.srplatform.auth.service.EmployeeService;
import com.obvario.srplatform.auth.service.OrganizationService;
import com.obvario.srplatform.auth.service.RoleService;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.util.Assert;
import org.springframework.util.ClassUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.SessionAttributes;
import org.springframework.web.bind.support.SessionStatus;
import org.springframework.web.servlet.ModelAndView;

@Controller
@Scope("request")
@SessionAttributes(types={Employee.class})
@RequestMapping("/EmployeeController.do")
/**员工信息controller
 */
public class EmployeeController extends AnnotationMultiController<Employee> {
	
	// Required, so the context fails to start without the employeeServiceImpl bean; the two
	// services below are optional and may stay null.
	@Autowired(required=true)
	@Qualifier("employeeServiceImpl")
	private EmployeeService employeeService;
	
	@Autowired(required=false)
	@Qualifier("roleServiceImpl")
	private RoleService roleService;
	
	@Autowired(required=false)
	@Qualifier("organizationServiceImpl")
	private OrganizationService organizationService;
	
	@RequestMapping(params="method=toTreeList")
	public ModelAndView toTreeList(HttpServletRequest request) {
		ModelAndView mv = new ModelAndView();
		mv.setViewName("employeeTreeFormView");
		return mv;
	}
	
	@RequestMapping(params="method=toGrid")
	public ModelAndView toGrid(HttpServletRequest request) {
		ModelAndView mv = new ModelAndView();
		mv.setViewName("employeeGridListView");
		return mv;
	}
	
	@RequestMapping(params="method=saveEmployee")
	public ModelAndView saveEmployee(Employee employee, String orgId, HttpServletRequest request) throws Exception {
		
		// The linked user's name and email come from the empUsName and empUsEmail parameters
		// rather than from the bound Employee, and are passed to the service with the employee and
		// its organization id.
		String usName = request.getParameter("empUsName");
		String usEmail = request.getParameter("empUsEmail");
		
		employeeService.saveEmployee(employee, orgId, usName, usEmail);

		Map<String, Object> model = new HashMap<String, Object>();
		model.put("result",messageSource.getMessage("srplatform.auth.success"));
		model.put("employee", employee);
		model.put("includedProperties", new String[]{"company","department","post"});
		return new ModelAndView("jsonView", model);
	}
	
	@RequestMapping(params="method=saveEmployeeByUser")
	public ModelAndView saveEmployeeByUser(Employee employee, String userId, SessionStatus status) throws Exception {
		employeeService.saveEmployeeByUser(employee, userId);
		// Clears the session-held Employee from @SessionAttributes, so the next request binds a
		// fresh instance.
		status.setComplete();
		
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("result", messageSource.getMessage("srplatform.auth.success"));
		// The key is the property-style short name of the persisted class, so a class named
		// Employee gives the key employee.
		model.put(ClassUtils.getShortNameAsProperty(getPersistClass()), employee);
		return new ModelAndView("jsonView", model);
	}
	
	@RequestMapping(params="method=toTreeFormPage")
	public ModelAndView toTreeFormPage(HttpServletRequest request) throws Exception{
		ModelAndView mv = new ModelAndView("employeeTreeFormView");
		// toTreeList opens the same view with an empty model; this handler adds the base
		// controller's reference data for the request.
		mv.addAllObjects(this.referenceData(request));
		return mv;
	}
	
	@Override
	public ModelAndView save(Employee object, HttpServletRequest request,
			SessionStatus status) throws Exception {
		// A null objId marks an unsaved employee, and only then is createdDate set, so updates
		// keep the stored creation date.
		if(object.getObjId() == null)
			object.setCreatedDate(new Date());
		return super.save(object, request, status);
	}
	
	@RequestMapping(params="method=delEmpByIds")
	public ModelAndView delEmpByIds(String[] objId, HttpServletRequest request) {
		// Throws IllegalArgumentException when no objId values were bound, before any removal is
		// attempted.
		Assert.notNull(objId,"objId数组不能为null!");
		employeeService.removeEmpByIds(objId);
		Map model = new HashMap();
		model.put("result", "删除成功!");
		return new ModelAndView("jsonView", model);
	}
	
	
	protected String[] getExcludes() {
		return new String[]{"users"};
	}

	@Override
	public QueryObject onFind(QueryObject query, HttpServletRequest request)
			throws Exception {
		User user = AuthenticationHelper.getCurrentUser(true);
		QueryParam qp = query.getQueryParam()== null ? new QueryParam() : query.getQueryParam();
		// Base filter: company.status equals 1, and the department either has status 1 or is
		// absent, so employees without a department still match.
		qp.and(new QueryParam("company.status", "=","1"));
		QueryParam queryParam = new QueryParam();
		queryParam.or(new QueryParam("department.status","=","1"));
		queryParam.or(new QueryParam("department", "is", null));
		qp.and(queryParam);
		if(!user.getUsrIsAdmin().equals(User.USER_TYPE_ADMIN)){
			// new Boolean(String) is true only for the text true in any letter case; any other
			// message value, including null, takes the narrower branch.
			Boolean isModifiedLowerLever = new Boolean(messageSource.getMessage("orgnization.isModifiedLowerLever"));
			if(isModifiedLowerLever != null && isModifiedLowerLever)
				qp.and(new QueryParam("company.path","include",user.getEmp().getCompany().getObjId()));
			else{
				// Narrow scope: the user's own company, or-combined with departments of type 2
				// whose path includes that company id.
				qp.and(new QueryParam("company.objId", "=", user.getEmp().getCompany().getObjId()));
				QueryParam or=new QueryParam();
				or.and( new QueryParam("department.path", "include", user.getEmp().getCompany().getObjId()));
				or.and( new QueryParam("department.type", "=", "2"));
				qp.or(or); 	
			}
		}		
		String orgId = request.getParameter("orgId");
		if(orgId != null && !orgId.equals("")){
			Organization org = employeeService.get(orgId, Organization.class);
			// An organization of type 1 is matched on company.objId; any other type matches
			// departments whose path includes orgId.
			if(org.getType().equals("1"))		
				qp.and(new QueryParam("company.objId", "=", orgId));
			else
				qp.and(new QueryParam("department.path", "include", orgId));
		}
		return query;
	}
}
