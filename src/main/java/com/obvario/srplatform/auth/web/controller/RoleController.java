/*
 * Handles role administration requests, choosing the handler by the "method" request parameter.
 * Most handlers delegate to RoleService and return their answer under "result" in a "jsonView"
 * model; the rest name a page view. onList builds a filtered, projected and paged role query. Its
 * organization filter depends on the current user's admin type and company and on request
 * parameters, and getRoleListPage returns that page as JSON. The form and detail views load
 * resources in one of two ways: every child resource for administrators, or the resources of the
 * company's organization roles for other users. saveRole turns submitted resource paths into
 * RoleResource rows before saving.
 */
package com.obvario.srplatform.auth.web.controller;

import com.obvario.core.dao.hibernate.query.QueryObject;
import com.obvario.core.dao.hibernate.query.QueryParam;
import com.obvario.core.dao.hibernate.query.QueryProjections;
import com.obvario.core.dao.hibernate.query.QueryWebUtils;
import com.obvario.core.tree.BaseTree;
import com.obvario.core.tree.DHtmlTree;
import com.obvario.core.tree.TreeProperty;
import com.obvario.core.utils.DHtmlTreeUtils;
import com.obvario.core.utils.HqlResultConvertUtils;
import com.obvario.core.utils.JsonUtils;
import com.obvario.core.utils.Page;
import com.obvario.core.web.controller.AnnotationMultiController;
import com.obvario.plugin.acegi.AuthenticationHelper;
import com.obvario.srplatform.auth.domain.ListBind;
import com.obvario.srplatform.auth.domain.Organization;
import com.obvario.srplatform.auth.domain.Resource;
import com.obvario.srplatform.auth.domain.Role;
import com.obvario.srplatform.auth.domain.RoleExtend;
import com.obvario.srplatform.auth.domain.RoleResource;
import com.obvario.srplatform.auth.domain.User;
import com.obvario.srplatform.auth.service.OrganizationService;
import com.obvario.srplatform.auth.service.ResourceService;
import com.obvario.srplatform.auth.service.RoleService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.propertyeditors.CustomCollectionEditor;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.util.Assert;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.SessionAttributes;
import org.springframework.web.bind.support.SessionStatus;
import org.springframework.web.servlet.ModelAndView;

/**
 * Request-scoped, and any Role placed in the model is kept in the session between requests until
 * saveRole calls setComplete.
 */
@Controller()
@Scope(value = "request")
@RequestMapping("/RoleController.do")
@SessionAttributes(types = Role.class)
public class RoleController extends AnnotationMultiController<Role> {

	/**
	 * Injected only when a bean with this qualifier exists; otherwise the field stays null.
	 */
	@Autowired(required = false)
	@Qualifier("roleServiceImpl")
	private RoleService roleService;

	@Autowired(required = false)
	@Qualifier("resourceServiceImpl")
	private ResourceService resourceService;

	@Autowired(required = false)
	@Qualifier("organizationServiceImpl")
	private OrganizationService organizationService;

	/**
	 * Typed as RoleService but bound to the role-extend implementation; only the extend-role
	 * handlers use it.
	 */
	@Autowired(required = false)
	@Qualifier("roleExtendServiceImpl")
	private RoleService roleExtendService;

	@Autowired(required = false)
	private DHtmlTree dHtmlTree;

	/**
	 * Returns the Role association properties users, roleResources and roleExtend as the base
	 * controller's exclude list.
	 */
	protected String[] getExcludes() {
		return new String[] { "users", "roleResources", "roleExtend" };
	}

	/**
	 * ListBind.sets 的元素每个为一个 JSON 参数值: saveRoleExtend 为 RoleExtend, 其余为 RoleResource
	 */
	@InitBinder
	public void initBinder(WebDataBinder binder, HttpServletRequest request) {
		// The element type is fixed once per request and held in a final local so the anonymous
		// editor can use it. For example, method=saveRoleExtend binds each element as a
		// RoleExtend, and method=saveRole binds each as a RoleResource.
		final Class type = "saveRoleExtend".equals(request.getParameter("method")) ? RoleExtend.class : RoleResource.class;
		binder.registerCustomEditor(Set.class, "sets", new CustomCollectionEditor(Set.class) {
			protected Object convertElement(Object element) {
				try {
					// Each bound element is a JSON string. A parse error is rethrown as
					// IllegalArgumentException, the exception property editors use to reject a
					// value.
					return JsonUtils.json2Bean(element.toString(), type);
				} catch (Exception e) {
					throw new IllegalArgumentException(e);
				}
			}
		});
	}


	@RequestMapping(params = "method=getRoleTree")
	public ModelAndView getRoleTree(HttpServletRequest request,
			String orgId, DHtmlTree dHtmlTree) throws Exception {
		// The command object must implement BaseTree; otherwise the assertion fails before any
		// tree is built.
		Object object = createCommand();
		Assert.isTrue(object instanceof BaseTree, "当前领域模型对象未实现BaseTree");

		TreeProperty treeProperty = DHtmlTreeUtils
				.getTreeProperty(persistClass);
		// Names the request-bound tree parameter from the TreeProperty title of the persisted
		// class. The parameter shadows the injected field of the same name.
		dHtmlTree.setTreeName(treeProperty.title());
		Map<String, String> model = new HashMap<String, String>();
		// The service renders the tree for orgId as one string, which "stringView" writes out as
		// is.
		model.put("string", roleService.getRoleTree(dHtmlTree, orgId));

		return new ModelAndView("stringView", model);
	}

	/**
	 * 根据角色查找树
	 * 
	 * @param request
	 * @param roleId
	 * @param id
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(params = "method=getResourceByRoleTop")
	public ModelAndView getResourceByRoleTop(HttpServletRequest request,
			String roleId, String id) throws Exception {
		List list = roleService.getResourceByRoleForTree(roleId, id);
		Map<String, List> model = new HashMap<String, List>();
		model.put("result", list);
		return new ModelAndView("jsonView", model);
	}

	/**
	 * 保存角色资源
	 * 
	 * @param list
	 * @param roleId
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(params = "method=saveRoleResource")
	public ModelAndView saveRoleResource(ListBind list, String roleId)
			throws Exception {
		boolean flag = roleService.saveRoleResource(roleId, list.getSets());
		Map model = new HashMap();
		model.put("result", flag);
		return new ModelAndView("jsonView", model);
	}

	/**
	 * 获取已经扩展角色
	 * 
	 * @param roleId
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(params = "method=getExtendRoleList")
	public ModelAndView getExtendRoleList(String roleId) throws Exception {
		List<Role> list = roleExtendService.getRoleExtend(roleId);
		Map<String, List> model = new HashMap<String, List>();
		model.put("result", list);
		return new ModelAndView("jsonView", model);
	}

	/**
	 * 获取可以扩展角色
	 * 
	 * @param roleId
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(params = "method=getCanExtendRoleList")
	public ModelAndView getCanExtendRoleList(String roleId) throws Exception {
		List<Role> list = roleExtendService.getRoleCanExtend(roleId);
		Map<String, List> model = new HashMap<String, List>();
		model.put("result", list);
		return new ModelAndView("jsonView", model);
	}

	/**
	 * 保存角色扩展
	 * 
	 * @param list
	 * @param roleId
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(params = "method=saveRoleExtend")
	public ModelAndView saveRoleExtend(ListBind list, String roleId)
			throws Exception {
		Map<String, String> model = new HashMap<String, String>();
		// A missing or empty roleId answers "failure" without touching the service. Any other
		// roleId answers "ok" once saveRoleExtend returns.
		if (roleId == null || "".equals(roleId)) {
			model.put("result", "failure");
			return new ModelAndView("jsonView", model);
		}
		roleExtendService.saveRoleExtend(roleId, list.getSets());
		model.put("result", "ok");
		return new ModelAndView("jsonView", model);
	}

	@RequestMapping(params = "method=getRoleInfo")
	public ModelAndView getRoleInfo(String roleId) throws Exception {
		Map role = roleService.getRoleInfoById(roleId);
		Map<String, Map> model = new HashMap<String, Map>();
		model.put("result", role);
		return new ModelAndView("jsonView", model);
	}

	@RequestMapping(params = "method=checkOrgManager")
	public ModelAndView checkOrgManager(String orgId) throws Exception {
		boolean flag = roleService.checkOrgManager(orgId);
		Map model = new HashMap();
		model.put("result", flag);
		return new ModelAndView("jsonView", model);
	}

	@RequestMapping(params = "method=checkOrgRole")
	public ModelAndView checkOrgRole(String orgId) throws Exception {
		boolean flag = roleService.checkOrgRole(orgId);
		Map model = new HashMap();
		model.put("result", flag);
		return new ModelAndView("jsonView", model);
	}
	
	@RequestMapping(params = "method=getRoleOrgByUser")
	public ModelAndView getRoleOrgByUser(String userId) throws Exception {
		List<Organization> orgList = roleService.getRoleOrgByUser(userId);
		Map model = new HashMap();
		// Only the first organization is returned. A null or empty list leaves "result" out of the
		// model.
		if(orgList != null && orgList.size() != 0){
			model.put("result", orgList.get(0));
		}
		return new ModelAndView("jsonView", model);
	}

	/**
	 * 删除角色
	 * 
	 * @param roleId
	 * @return 成功 true; 失败 false
	 * @throws Exception
	 */
	@RequestMapping(params = "method=deleteRole")
	public ModelAndView deleteRole(String roleId) throws Exception {
		boolean flag = roleService.deleteRole(roleId);
		Map model = new HashMap();
		model.put("result", flag);
		return new ModelAndView("jsonView", model);
	}

	@Override
	public Page<Role> onList(HttpServletRequest request) throws Exception {
		// A missing action parameter is treated as an empty string, so none of the action checks
		// below match.
		String action = request.getParameter("action") == null ? "" : request
				.getParameter("action");
		String queryColumns = request.getParameter("queryColumns");
		// queryColumns is required because it drives both the projection and the row conversion
		// below.
		Assert.isTrue(queryColumns != null, "queryColumns不能为空.");
		QueryObject query = QueryWebUtils.getQuery(request, getPersistClass());
		// Extends any filter already parsed from the request rather than replacing it.
		QueryParam pa = query.getQueryParam() == null ? new QueryParam()
				: query.getQueryParam();
		String authUserId = request.getParameter("authUserId");
		User user = AuthenticationHelper.getCurrentUser(true);
		// When authUserId is given, default roles are always excluded. A non-admin user with a
		// company sees only roles of organizations in that company's subtree. A user with no
		// employee or company sees only roles that have no organization.
		if (authUserId != null && !authUserId.equals("")) {
			if (user.getEmp() != null && user.getEmp().getCompany() != null) {

				List orgIdList = new ArrayList();
				List<Organization> list = organizationService
						.getAllSubOrgById(user.getEmp().getCompany().getObjId());
				for (Organization org : list) {
					orgIdList.add(org.getObjId());
				}
				// Administrators skip the organization restriction, although the subtree is still
				// loaded above.
				if (!AuthenticationHelper.getCurrentUser(true).getUsrIsAdmin()
						.equals(User.USER_TYPE_ADMIN))
					pa.and(new QueryParam("org.objId", "in", orgIdList));
			} else
				pa.and(new QueryParam("org", "is", null));
			pa.and(new QueryParam("isDefault", "=", false));
		} else {
			// The default role list holds only roles that have no organization.
			if ("defaultRoleList".equals(action)) {
				pa.and(new QueryParam("org", "is", null));
			} else {
				// Every other list restricts to roles that do have an organization, using the
				// negated form of the "is" null filter.
				pa.and(new QueryParam("org", "!is", null));
				// Non-admin users with a company are limited to their company's subtree. A
				// requested orgId inside that subtree narrows the filter to orgId's own subtree;
				// one outside it is ignored. For example, with company C whose subtree is {C, D,
				// E}, orgId=D gives D's subtree, while orgId=X keeps {C, D, E}.
				if (!User.USER_TYPE_ADMIN.equals(user.getUsrIsAdmin())
						&& user.getEmp() != null
						&& user.getEmp().getCompany() != null) {
					String orgId = user.getEmp().getCompany().getObjId();
					List orgIdList = new ArrayList();
					List<Organization> list = organizationService
							.getAllSubOrgById(orgId);
					for (Organization org : list) {
						orgIdList.add(org.getObjId());
					}
					// 所选机构须在本公司及下级机构内
					if (request.getParameter("orgId") != null
							&& orgIdList.contains(request.getParameter("orgId"))) {
						orgIdList.clear();
						for (Organization org : organizationService
								.getAllSubOrgById(request.getParameter("orgId"))) {
							orgIdList.add(org.getObjId());
						}
					}
					pa.and(new QueryParam("org.objId", "in", orgIdList));
				} else {
					// Reached by administrators and by users with no employee or company. The
					// organization filter applies only when a non-empty orgId is given; otherwise
					// roles of all organizations are listed.
					List orgIdList = new ArrayList();
					if (request.getParameter("orgId") != null
							&& !"".equals(request.getParameter("orgId"))) {
						List<Organization> list = organizationService
								.getAllSubOrgById(request
										.getParameter("orgId"));
						for (Organization org : list) {
							orgIdList.add(org.getObjId());
						}
						pa.and(new QueryParam("org.objId", "in", orgIdList));
					}
				}
			}
		}

		query.setQueryParam(pa);
		initQueryColums(request, query);
		// Selects only the comma-separated queryColumns, for example "objId,chName,type".
		QueryProjections projections = new QueryProjections();
		projections.setProperty(queryColumns.split(","));
		query.setQueryProjections(projections);

		// prePage reads the start and page size from the request.
		Page<Role> page = prePage(request);
		Page<Role> pageData = baseGenericService.findByQuery(query, true, page
				.getStart(), page.getPageSize());

		// Converts the projected rows using the same column order, passing getEnumColumns so
		// enumerated columns are handled as configured.
		pageData.setData(HqlResultConvertUtils.hqlResultConvert(pageData
				.getData(), queryColumns.split(","),
				new Map[] { getEnumColumns() }));

		return pageData;
	}

	@RequestMapping(params = "method=roleListAll")
	public ModelAndView roleListAll() throws Exception {
		return new ModelAndView("roleListAllView");
	}

	@RequestMapping(params = "method=roleListDefault")
	public ModelAndView roleListDefault() throws Exception {
		return new ModelAndView("roleListDefaultView");
	}

	@RequestMapping(params = "method=roleAuthorizeResource")
	public ModelAndView roleAuthorizeResource() throws Exception {
		Map<String, Object> model = new HashMap<String, Object>();
		User user = AuthenticationHelper.getCurrentUser(true);
		// Administrators get every child resource. Other users must have an employee and company,
		// whose organization roles determine the resource list.
		if (user.getUsrIsAdmin().equals(User.USER_TYPE_ADMIN)) {
			model.put("resourceList", resourceService.getAllChild());
		} else {
			String orgId = AuthenticationHelper.getCurrentUser(true).getEmp()
					.getCompany().getObjId();
			model.put("resourceList", roleService.getResourceByRoleForList(
					organizationService.getOrgRoleByOrgId(orgId).toArray(
							new String[0])));
		}
		// The line count is fixed at 6 here, whereas the form and detail views read it from the
		// message source.
		model.put("showLineNumber", 6);
		return new ModelAndView("roleAuthorizeResourceView", model);
	}

	/**
	 * Maps the role columns type and status to the keys of their enumerated values, for use in
	 * onList's result conversion.
	 */
	protected Map<String, String> getEnumColumns() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", "srplatform.auth.role.type");
		map.put("status", "srplatform.auth.role.status");
		return map;
	}

	@RequestMapping(params = "method=toCreateRoleFormView")
	public ModelAndView toCreateRoleFormView() {
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("role", new Role());
		// With a showResType of "tree", only the empty role and showType are returned. Any other
		// value also loads the resource list and line count for the same view.
		String showType = messageSource.getMessage("roleForm.showResType");
		model.put("showType", showType);
		if (!"tree".equals(showType)) {
			User user = AuthenticationHelper.getCurrentUser(true);
			if (user.getUsrIsAdmin().equals(User.USER_TYPE_ADMIN)) {
				model.put("resourceList", resourceService.getAllChild());
			} else {
				String orgId = AuthenticationHelper.getCurrentUser(true)
						.getEmp().getCompany().getObjId();
				model.put("resourceList", roleService.getResourceByRoleForList(
						organizationService.getOrgRoleByOrgId(orgId).toArray(
								new String[0])));
			}
			model.put("showLineNumber", messageSource
					.getMessage("roleForm.showLineNumber"));
			return new ModelAndView("createRoleFormView", model);
		} else {
			return new ModelAndView("createRoleFormView", model);
		}
	}

	@RequestMapping(params = "method=toUpdateRoleFormView")
	public ModelAndView toUpdateRoleFormView(String objId) {
		Map<String, Object> model = new HashMap<String, Object>();
		String showType = messageSource.getMessage("roleForm.showResType");
		model.put("showType", showType);
		// Loads the role by objId. Outside tree mode, its already checked resources are loaded
		// too.
		Role role = roleService.get(objId);
		model.put("role", role);
		if (!"tree".equals(showType)) {
			model.put("checkedResourceList", resourceService
					.getCheckedResource(objId));
			User user = AuthenticationHelper.getCurrentUser(true);
			if (user.getUsrIsAdmin().equals(User.USER_TYPE_ADMIN)) {
				model.put("resourceList", resourceService.getAllChild());
			} else {
				String orgId = AuthenticationHelper.getCurrentUser(true)
						.getEmp().getCompany().getObjId();
				model.put("resourceList", roleService.getResourceByRoleForList(
						organizationService.getOrgRoleByOrgId(orgId).toArray(
								new String[0])));
			}
			model.put("showLineNumber", messageSource
					.getMessage("roleForm.showLineNumber"));
			return new ModelAndView("updateRoleFormView", model);
		} else {
			return new ModelAndView("updateRoleFormView", model);
		}
	}

	@RequestMapping(params = "method=saveRole")
	public ModelAndView saveRole(String resPathIds, Role role,
			SessionStatus status, ListBind list, String showType) {
		// In tree mode the resources arrive as JSON RoleResource elements through ListBind. The
		// role is saved before its resources are written.
		if (showType != null && "tree".equals(showType)) {
			this.roleService.save(role);
			roleService.saveRoleResource(role.getObjId(), list.getSets());
		} else {
			List<RoleResource> roleResourceList = null;
			if (resPathIds != null && !"".equals(resPathIds)) {
				// Every id on every path, with duplicates removed. For example, "a#b#c,a#d" gives
				// {a, b, c, d}.
				Set<String> resPathSet = new HashSet<String>(Arrays
						.asList(resPathIds.replaceAll(",", "#").split("#")));
				roleResourceList = new ArrayList<RoleResource>(resPathSet
						.size());
				RoleResource roleResource;
				Resource res;
				Set<String> tempResId = new HashSet<String>();
				// the last id of each "#"-separated path is the selected resource
				for (String resTemp : resPathIds.split(",")) {
					// The id after the last "#" of each path is the selected resource and is
					// marked '1'. In the example above, these are c and d.
					String temp = resTemp.substring(
							resTemp.lastIndexOf("#") + 1, resTemp.length());
					roleResource = new RoleResource();
					roleResource.setRole(role);
					res = new Resource();
					res.setObjId(temp);
					roleResource.setResource(res);
					roleResource.setChecked('1');
					roleResourceList.add(roleResource);
					tempResId.add(temp);
				}
				// remaining ids on the paths are ancestors of selected resources
				for (String resId : resPathSet) {
					// Ids that appear only as path prefixes are ancestors and are marked '2'. In
					// the example above, these are a and b.
					if (!tempResId.contains(resId)) {
						roleResource = new RoleResource();
						roleResource.setRole(role);
						res = new Resource();
						res.setObjId(resId);
						roleResource.setResource(res);
						roleResource.setChecked('2');
						roleResourceList.add(roleResource);
					}
				}
			} else {
				// An empty or missing resPathIds saves the role with no resource rows.
				roleResourceList = new ArrayList<RoleResource>(0);
			}
			this.roleService.save(role);
			roleService.saveRole(role, roleResourceList);
		}
		// Clears the Role held in the session by the form views.
		status.setComplete();
		return new ModelAndView("jsonView");
	}

	@RequestMapping(params = "method=toShowDetail")
	public ModelAndView toShowDetail(String objId) {
		// Builds the same resource and checked-resource model as the update form, regardless of
		// showType.
		Role role = roleService.get(objId);
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("role", role);
		model.put("checkedResourceList", resourceService
				.getCheckedResource(objId));
		User user = AuthenticationHelper.getCurrentUser(true);
		if (user.getUsrIsAdmin().equals(User.USER_TYPE_ADMIN)) {
			model.put("resourceList", resourceService.getAllChild());
		} else {
			String orgId = AuthenticationHelper.getCurrentUser(true).getEmp()
					.getCompany().getObjId();
			model.put("resourceList", roleService.getResourceByRoleForList(
					organizationService.getOrgRoleByOrgId(orgId).toArray(
							new String[0])));
		}
		model.put("showLineNumber", messageSource
				.getMessage("roleForm.showLineNumber"));
		return new ModelAndView("showDetail", model);
	}

	@RequestMapping(params = "method=getRoleListPage")
	public ModelAndView getRoleListPage(HttpServletRequest request)
			throws Exception {
		Map<String, Object> model = new HashMap<String, Object>();

		Page<Role> pageData = onList(request);

		// endPage adds the paging data to the model for the JSON response.
		endPage(model, pageData, request);
		return new ModelAndView("jsonView", model);
	}

}
