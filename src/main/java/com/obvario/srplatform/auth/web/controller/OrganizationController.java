/*
 * Serves organization requests sent to OrganizationController.do, passing them to
 * OrganizationService and, for the employee tree, to EmployeeService. The tree handlers give a
 * DHtmlTree a title, and the string the service builds is returned through "stringView". Other
 * handlers return "jsonView" or a named page view. onFind narrows list searches for users who are
 * not administrators to their own company's organizations before the base class runs the search.
 * The removal handlers call SessionStatus.setComplete after the service call, which clears the
 * session-held Organization.
 */
package com.obvario.srplatform.auth.web.controller;

import com.obvario.core.dao.hibernate.query.QueryObject;
import com.obvario.core.dao.hibernate.query.QueryParam;
import com.obvario.core.tree.DHtmlTree;
import com.obvario.core.web.controller.AnnotationMultiController;
import com.obvario.plugin.acegi.AuthenticationHelper;
import com.obvario.srplatform.auth.domain.Organization;
import com.obvario.srplatform.auth.domain.User;
import com.obvario.srplatform.auth.service.EmployeeService;
import com.obvario.srplatform.auth.service.OrganizationService;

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
 * Request scope gives each request a fresh controller, and SessionAttributes keeps Organization
 * model objects in the session until a handler completes the session status.
 */
@Controller
@Scope("request")
@RequestMapping("/OrganizationController.do")
@SessionAttributes(types = Organization.class)
public class OrganizationController extends AnnotationMultiController<Organization> {
	@Autowired(required = false)
	@Qualifier("organizationServiceImpl")
	private OrganizationService organizationService;
	@Autowired(required=true)
	@Qualifier("employeeServiceImpl")
	private EmployeeService employeeService;

	@RequestMapping(params = "method=toTreeList")
	public ModelAndView toTreeList(HttpServletRequest request) {
		ModelAndView mv = new ModelAndView();
		mv.setViewName("organizationTreeListView");
		return mv;
	}
	
	@RequestMapping(params="method=getOrgEmployeeTree")
	public ModelAndView getOrgEmployeeTree(HttpServletRequest request,DHtmlTree dHtmlTree) throws Exception {
		// The title is set before the service builds the tree string, so it is part of the output.
		dHtmlTree.setTreeName("组织员工树");
		Map<String, String> model = new HashMap<String, String>();
		model.put("string",employeeService.getOrgEmployeeTree(dHtmlTree));
		return new ModelAndView("stringView",model);
	}
	
	/**
	 *  删除组织
	 * @param ids
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(params="method=deleteOrg")
	public ModelAndView deleteOrg(String[] ids, HttpServletRequest request)
			throws Exception {
		// The fixed success message is sent only when deleteOrg returns; a service exception is
		// thrown on instead of a result.
		organizationService.deleteOrg(ids);
		Map model = new HashMap();
		model.put("result", "删除成功!");
		return new ModelAndView("jsonView",model);
	}
	
	@RequestMapping(params="method=getOrgRules")
	public ModelAndView getOrgRules(String type){
		List rules = organizationService.getOrgRuleByType(type);
		Map model = new HashMap();
		model.put("result", rules);
		return new ModelAndView("jsonView",model);
	}
	
	
	/**
	 * 获得组织机构规则
	 * @param objId
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(params="method=getOrgRulesByOrgId")
	public ModelAndView getOrgRulesByOrgId(String objId) throws Exception{
		// The organization's own type is used to look up the rules and is sent back as "type"
		// beside them.
		Organization org = organizationService.get(objId);
		String type = org.getType();
		List rules = organizationService.getOrgRuleByType(type);
		Map model = new HashMap();
		model.put("result", rules);
		model.put("type", type);
		return new ModelAndView("jsonView",model);
	}
		
	@RequestMapping(params="method=changeParent")
	public ModelAndView changeParent(String orgId,String oldPid,String newPid) throws Exception{
		// Both the old and the new parent id are passed to the service, and the JSON model is
		// empty.
		organizationService.saveAndChangeParent(orgId,oldPid,newPid);
		Map model = new HashMap();
		return new ModelAndView("jsonView",model);
	}
	
	@RequestMapping(params="method=toFloatEmployeeTree")
	public ModelAndView toFloatEmployeeTree(HttpServletRequest request) throws Exception{
		ModelAndView mv = new ModelAndView("floatEmployeeTreeView");
		// The reference data the base class builds for the request is added to the float tree
		// page's model.
		mv.addAllObjects(referenceData(request));
		return mv;
	}
	
	@RequestMapping(params="method=toFloatOrgTree")
	public ModelAndView toFloatOrgTree(HttpServletRequest request) throws Exception{
		ModelAndView mv = new ModelAndView("floatOrgTreeView");
		mv.addAllObjects(referenceData(request));
		return mv;
	}
	
	@RequestMapping(params="method=getOwnerOrgTree")
	public ModelAndView getOwnerOrgTree(HttpServletRequest request,DHtmlTree dHtmlTree) throws Exception {
		dHtmlTree.setTreeName("组织机构");
		Map<String, String> model = new HashMap<String, String>();
		model.put("string",organizationService.getOwnerOrgTree(dHtmlTree));
		return new ModelAndView("stringView",model);
	}

	/**
	 * Maps the column "type" to the enumeration key srplatform.auth.orgnization.type.
	 */
	public Map<String, String> getEnumColumns() {
		Map<String, String> enumMap = new HashMap<String, String>();
		enumMap.put("type", "srplatform.auth.orgnization.type");
		return enumMap;
	}
	@SuppressWarnings("unchecked")
	@Override
	protected QueryObject onFind(QueryObject query, HttpServletRequest request) throws Exception {
		User user=AuthenticationHelper.getCurrentUser(true);
		// Administrators skip the restriction and search with the query unchanged.
		if (!user.getUsrIsAdmin().equals(User.USER_TYPE_ADMIN)) {
			// Uses the query's existing parameter, or a new QueryParam when it has none.
			QueryParam qp = query.getQueryParam()==null?new QueryParam():query.getQueryParam();
			// new Boolean(String) is true only for "true" in any letter case, so any other message
			// text selects the narrower branch.
			Boolean isModifiedLowerLever = new Boolean(messageSource.getMessage("orgnization.isModifiedLowerLever"));
			if(isModifiedLowerLever!=null && isModifiedLowerLever){
				// Allows the organizations whose path matches the current user's company id.
				qp.and(new QueryParam("path", "like", user.getEmp().getCompany().getObjId()));
			}else{
				// 本单位, 或本单位路径下类型为2的组织
				qp.and(new QueryParam("objId", "=", user.getEmp().getCompany().getObjId()));
				// Builds a nested parameter that joins the path match with type "2" and adds it to
				// qp as an or-condition next to the company id equality.
				QueryParam or = new QueryParam();
				or.and(new QueryParam("path", "like", user.getEmp().getCompany().getObjId()));
				or.and(new QueryParam("type", "=", "2"));
				qp.or(or);
			}
			
		}
		// The base class runs the search with the narrowed parameters.
		return super.onFind(query, request);
	}
	
	@RequestMapping(params = "method=toAuth")
	public ModelAndView toAuth(String orgId) throws Exception{
		Map<String, Object> model=new HashMap<String, Object>();
		// The organization's role list is returned for the authorization page.
		model.put("list", organizationService.getOrgRoleList(orgId));
		return new ModelAndView("toAuthView", model);
	}
	
	@RequestMapping(params = "method=auth")
	public ModelAndView auth(String[] rolIds, String orgId) throws Exception{
		// Passes the chosen role ids and the organization id to the service, and the JSON model is
		// empty.
		organizationService.saveOrgRole(rolIds, orgId);
		return new ModelAndView("jsonView");
	}
	
	@RequestMapping(params = "method=removeDestroyOrg")
	public ModelAndView removeDestroyOrg(String orgId,SessionStatus status) throws Exception{
		organizationService.removeDestroyOrg(orgId);
		// Completing the session status after removal drops the Organization held in the session.
		status.setComplete();
		return new ModelAndView("jsonView");
	}
	
	@RequestMapping(params = "method=removeDestroyOrgs")
	public ModelAndView removeDestroyOrg(String[] orgIds,SessionStatus status) throws Exception{
		organizationService.removeDestroyOrg(orgIds);
		status.setComplete();
		return new ModelAndView("jsonView");
	}
}
