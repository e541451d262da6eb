/*
 * Handles user administration as a Spring controller at /UserController.do, choosing a handler by
 * the "method" request parameter. It covers creating users with roles, changing and resetting
 * passwords, locking, granting roles, binding employees, choosing avatars and listing users a page
 * at a time. Each handler passes the work to UserService or AttachmentService and most return a
 * "jsonView" model whose "result" is a localized message from messageSource. User objects are held
 * as session attributes, so handlers that store one call SessionStatus.setComplete afterwards.
 * onFind overrides the base-class query hook to limit visible users by the caller's admin flag and
 * company, and getEnumColumns supplies the message keys that turn enum columns into labels when
 * rows become maps.
 */
package com.obvario.srplatform.auth.web.controller;

import com.obvario.core.dao.hibernate.query.QueryObject;
import com.obvario.core.dao.hibernate.query.QueryParam;
import com.obvario.core.dao.hibernate.query.QueryWebUtils;
import com.obvario.core.model.GpcBaseObject;
import com.obvario.core.utils.FileUtil;
import com.obvario.core.utils.HqlResultConvertUtils;
import com.obvario.core.utils.Page;
import com.obvario.core.web.controller.AnnotationMultiController;
import com.obvario.plugin.acegi.AuthenticationHelper;
import com.obvario.srplatform.auth.domain.Attachment;
import com.obvario.srplatform.auth.domain.Company;
import com.obvario.srplatform.auth.domain.Organization;
import com.obvario.srplatform.auth.domain.Role;
import com.obvario.srplatform.auth.domain.User;
import com.obvario.srplatform.auth.service.AttachmentService;
import com.obvario.srplatform.auth.service.UserService;
import com.obvario.srplatform.auth.vo.AuthUserRoleVo;
import com.obvario.srplatform.common.utils.AttachmentUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.SessionAttributes;
import org.springframework.web.bind.support.SessionStatus;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.multipart.commons.CommonsMultipartFile;
import org.springframework.web.servlet.ModelAndView;

@Controller
@Scope("request")
@RequestMapping("/UserController.do")
@SessionAttributes(types = User.class)
public class UserController extends AnnotationMultiController<User> {

	@Autowired(required = true)
	@Qualifier("userServiceImpl")
	private UserService userService;

	@Autowired(required = true)
	@Qualifier("attachmentServiceImpl")
	private AttachmentService attachmentServiceImpl;

	/**
	 * 创建用户并设置其角色
	 * 
	 * @param user
	 * @param rolIds
	 * @param status
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(params = "method=saveUser")
	public ModelAndView save(User user, String[] rolIds, SessionStatus status)
			throws Exception {
		// 如果employee对象不存在或者employee对象的objId不存在，则将user的employee置为空
		if (user.getEmp() == null || user.getEmp().getObjId() == null) {
			// An employee without an id cannot refer to a stored row, so it is dropped and the
			// user is created with no employee.
			user.setEmp(null);
		}
		// Each role is an id-only Role object, so {"r1","r2"} becomes two Roles that carry only
		// objId. When no ids are sent, the roles already bound to the user are left as they are.
		if (rolIds != null && rolIds.length > 0) {
			Set<Role> roles = new HashSet<Role>();
			for (String rolId : rolIds) {
				Role role = new Role();
				role.setObjId(rolId);
				roles.add(role);
			}
			user.setRoles(roles);
		}
		userService.createUser(user);

		// Ends the session storage of the bound User. The userId put in the model is read after
		// createUser, so it includes any id assigned while the user was created.
		status.setComplete();
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("result", messageSource
				.getMessage("srplatform.auth.success"));
		model.put("userId", user.getObjId());
		return new ModelAndView("jsonView", model);
	}

	/**
	 * 打开修改用户的密码
	 * 
	 * @return
	 */
	@RequestMapping(params = "method=toUpdateMyPsw")
	public ModelAndView toUpdateMyPsw() {
		return new ModelAndView("toUpdateMyPswView");
	}

	/**
	 * 打开修改个人信息页面
	 * 
	 * @return
	 */
	@RequestMapping(params = "method=toUpdateMyInfo")
	public ModelAndView toUpdateMyInfo() {
		return new ModelAndView("toUpdateMyInfoView");
	}

	/**
	 * 通过输入旧密码修改用户密码
	 * 
	 * @param oldPsw
	 * @param newPsw
	 * @return
	 */
	@RequestMapping(params = "method=updateMyPsw")
	public ModelAndView updateMyPsw(String oldPsw, String newPsw) {
		Assert.isTrue(oldPsw != null, "旧密码不能为空.");
		Assert.isTrue(newPsw != null, "新密码不能为空.");
		Map<String, Object> model = new HashMap<String, Object>();
		// The service reports whether the old password was accepted. On false the same view is
		// returned, with an added "failure" flag of "true" so the client can tell the two outcomes
		// apart.
		if (userService.updateMyPsw(oldPsw, newPsw)) {
			model.put("result", messageSource
					.getMessage("srplatform.auth.user.updatePassword.success"));
			return new ModelAndView("jsonView", model);
		} else {
			model.put("result", messageSource
					.getMessage("srplatform.auth.user.updatePassword.fail"));
			model.put("failure", "true");
			return new ModelAndView("jsonView", model);
		}
	}

	/**
	 * 根据用户ID锁定或者解锁用户
	 * 
	 * @param objId
	 * @return
	 */
	@RequestMapping(params = "method=lockOrUnlock")
	public ModelAndView lockOrUnlock(String[] objId) {
		// A null array fails with IllegalArgumentException. An empty array is passed through to
		// the service.
		Assert.notNull(objId, "objId数组不能为null!");
		userService.updateLockOrUnlock(objId);
		Map<String, String> model = new HashMap<String, String>();
		model.put("result", messageSource
				.getMessage("srplatform.auth.success"));
		return new ModelAndView("jsonView", model);
	}

	/**
	 * 根据用户ID锁定用户
	 * 
	 * @param objId
	 * @return
	 */
	@RequestMapping(params = "method=lock")
	public ModelAndView lock(String objId) {
		userService.updateLock(objId);
		Map<String, String> model = new HashMap<String, String>();
		model.put("result", messageSource
				.getMessage("srplatform.auth.user.lock"));
		return new ModelAndView("jsonView", model);
	}

	/**
	 * 根据用户ID解锁用户
	 * 
	 * @param objId
	 * @return
	 */
	@RequestMapping(params = "method=unlock")
	public ModelAndView unlock(String objId) {
		userService.updateUnlock(objId);
		Map<String, String> model = new HashMap<String, String>();
		model.put("result", messageSource
				.getMessage("srplatform.auth.user.unlock"));
		return new ModelAndView("jsonView", model);
	}

	/**
	 * 用户密码重置
	 * 
	 * @param objId
	 * @return
	 * @throws Exception 
	 */
	@RequestMapping(params = "method=resetPassword")
	public ModelAndView resetPassword(String objId) throws Exception {
		User user = userService.updateResetPassword(objId);
		Map<String, String> model = new HashMap<String, String>();
		// The message arguments are the user name and the bound employee's email, so this path
		// expects the reset user to have an employee.
		String result = messageSource.getMessage("srplatform.auth.user.updatePassword", new Object[]{user.getUsName(), user.getEmp().getEmail()});
		model.put("result", result);
		return new ModelAndView("jsonView", model);
	}

	/**
	 * 根据用户ID获取自身授权
	 * 
	 * @param userId
	 * @return
	 */
	@RequestMapping(params = "method=getUserAuthRoles")
	public ModelAndView getUserAuthRoles(String userId) {
		List<Role> roleList = userService.getSelfRoleByUserId(userId);
		// Copies the role ids into an array in list order, so the client receives only ids and no
		// Role objects.
		String[] roleIds = new String[roleList.size()];
		for (int i = 0; i < roleList.size(); i++) {
			roleIds[i] = roleList.get(i).getObjId();
		}
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("result", roleIds);
		return new ModelAndView("jsonView", model);
	}

	/**
	 * 保存用户的自身授权
	 * 
	 * @param userId
	 * @param roleIds
	 * @return
	 */
	@RequestMapping(params = "method=userAuthRole")
	public ModelAndView userAuthRole(String userId, String[] roleIds) {
		// Replaces a missing parameter with an empty array, so the service always receives an
		// array when the request carries no roles.
		if(roleIds==null){
			roleIds =new String[0];
		}
		userService.updateUserAuthRole(userId, roleIds);
		Map<String, String> model = new HashMap<String, String>();
		String result = messageSource
				.getMessage("srplatform.auth.user.userAuthRole");
		model.put("result", result);
		return new ModelAndView("jsonView", model);
	}

	/**
	 * 绑定用户与员工的关系
	 * 
	 * @param userId
	 * @param employeeId
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(params = "method=bindEmployeeByUser")
	public ModelAndView bindEmployeeByUser(String userId, String employeeId) throws Exception {
		userService.updateBindOrNotEmployeeByUser(userId, employeeId);
		Map<String, String> model = new HashMap<String, String>();
		model.put("result", messageSource
				.getMessage("srplatform.auth.success"));
		return new ModelAndView("jsonView", model);
	}

	/**
	 * 打开用户授权页面
	 * 
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(params = "method=toUserAuthPage")
	public ModelAndView toUserAuthPage(HttpServletRequest request)
			throws Exception {
		ModelAndView mv = new ModelAndView("toUserAuthView");
		mv.addAllObjects(referenceData(request));
		return mv;
	}

	/**
	 * 授权普通用户为某角色的管理员
	 * 
	 * @param userId
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(params = "method=toAuthUserRoleByManager")
	public ModelAndView toAuthUserRoleByManager(String userId) throws Exception {
		Map<String, List<AuthUserRoleVo>> model = new HashMap<String, List<AuthUserRoleVo>>();
		model.put("list", userService.getUserRoleByUserId(userId));
		return new ModelAndView("toAuthUserRoleByManager", model);
	}

	/**
	 * 保存角色的管理员
	 * 
	 * @param userId
	 * @param rolIds
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(params = "method=authUserRoleByManager")
	public ModelAndView authUserRoleByManager(String userId, String[] rolIds)
			throws Exception {
		userService.authUserRoleByManager(userId, rolIds);
		return new ModelAndView("jsonView");
	}

	/**
	 * 打开配置员工的页面
	 * 
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(params = "method=toMakeEmployeePage")
	public ModelAndView toMakeEmployeePage(HttpServletRequest request)
			throws Exception {

		ModelAndView mv = new ModelAndView("toMakeEmployeeView");
		mv.addAllObjects(referenceData(request));
		return mv;
	}

	/**
	 * 根据列表名，取得枚举
	 * 
	 * @return
	 */
	public Map<String, String> getEnumColumns() {
		// Maps a column property name to the message key used to label its values. getUserDetail
		// and getUserListPage pass this map to their map conversions.
		Map<String, String> enumMap = new HashMap<String, String>();
		enumMap.put("usrIsLocked", "srplatform.auth.lock");
		enumMap.put("usrType", "srplatform.auth.usertype");
		enumMap.put("usrIsAdmin", "srplatform.auth.usrIsAdmin");
		return enumMap;
	}

	/**
	 * 使用用户ID删除用户
	 * 
	 * @param objId
	 * @return String
	 * @throws Exception
	 */
	@RequestMapping(params = "method=delete")
	public ModelAndView delete(String[] objId, HttpServletRequest request)
			throws Exception {

		Assert.notNull(objId, "objId数组不能为null!");
		userService.removeUsersByIds(objId);
		Map model = new HashMap();
		// Unlike the other handlers, the result here is a fixed text and not a messageSource key.
		model.put("result", "删除成功!");
		return new ModelAndView("jsonView", model);
	}

	/**
	 * 查询过滤：当当前登录用户不是系统管理员时，只显示本机构的所有激活状态的人员
	 */
	@Override
	public QueryObject onFind(QueryObject query, HttpServletRequest request)
			throws Exception {
		// The current user decides the filter. Both branches require the employee's company to be
		// active and the department to be active or absent.
		User user = AuthenticationHelper.getCurrentUser(true);
		QueryParam qp = query.getQueryParam() == null ? new QueryParam()
				: query.getQueryParam();
		// 判断当前登录用户不是系统管理员
		if (!user.getUsrIsAdmin().equals(User.USER_TYPE_ADMIN)) {
			// 设置status为1, 只有激活状态的才能看到
			qp.and(new QueryParam("emp.company.status", "=", "1"));
			QueryParam queryParam = new QueryParam();
			// The department may be active or not set at all, so users with no department still
			// pass the status check.
			queryParam.or(new QueryParam("emp.department.status", "=", "1"));
			queryParam.or(new QueryParam("emp.department", "is", null));
			qp.and(queryParam);
			Organization roleOrg = null;
			QueryParam or = new QueryParam();

			// The visible scope is the company of the caller's own employee. A caller with no
			// employee has no company.
			Company company = user.getEmp() == null ? null : user.getEmp().getCompany();
			roleOrg = company;

			// 根据配置决定是否包含下级机构的人员
			Boolean isModifiedLowerLever = new Boolean(messageSource
					.getMessage("orgnization.isModifiedLowerLever"));
			// With no company, only users whose employee has no company are added to the scope
			// condition.
			if (roleOrg == null) {
				// 没有所属机构时, 没有可显示的人员
				or.and(new QueryParam("emp.company", "is", null));
			} else if (isModifiedLowerLever != null && isModifiedLowerLever) {
				// Matching the company id against emp.company.path includes the caller's company
				// and any company whose path contains that id.
				or.and(new QueryParam("emp.company.path", "include",
						roleOrg.getObjId()));
			} else {
				or.and(new QueryParam("emp.company.objId", "=",
						roleOrg.getObjId()));
			}
			
			// The company-scope group is joined to the status conditions with AND.
			qp.and(or);
		} else {
			// 设置status为1, 只有激活状态的才能看到
			qp.and(new QueryParam("emp.company.status", "=", "1"));
			QueryParam queryParam = new QueryParam();
			queryParam.or(new QueryParam("emp.department.status", "=", "1"));
			queryParam.or(new QueryParam("emp.department", "is", null));
			qp.and(queryParam);
			
			// For administrators, users with no employee are added as an alternative, so they can
			// appear even though they have no company status.
			qp.or(new QueryParam("emp", "is", null));
		}
		query.setQueryParam(qp);
		return query;
	}

	/**
	 * 获取用户详细信息
	 * 
	 * @param objId
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(params = "method=getUserDetail")
	public ModelAndView getUserDetail(String objId) throws Exception {
		// Only these properties are read for the detail. usrIsAdmin and usrIsLocked are labelled
		// through getEnumColumns.
		String[] hqlElements = new String[] { "usName", "usrCreatedDate",
				"usrPeriodOfValidity", "usrPwdPeriodValidity", "usrIsAdmin",
				"usrIsLocked" };
		Map user = userService.getObjectDetail(objId, User.class, hqlElements,
				new Map[] { getEnumColumns() });
		Map model = new HashMap();
		model.put("user", user);
		return new ModelAndView("jsonView", model);
	}

	/**
	 * 根据用户姓名获取用户
	 * 
	 * @param usName
	 * @return User
	 * @throws Exception
	 */
	@RequestMapping(params = "method=getUserByUsName")
	public ModelAndView getUserByUsName(String usName,
			String includedProperties, HttpServletRequest request)
			throws Exception {
		Assert.isTrue(usName != null, "objId不能为空.");
		User user = userService.getUserByUsName(usName);
		Map model = new HashMap();
		model.put("user", user);
		// A list such as "emp,emp.company" becomes ["emp","emp.company"] under
		// "includedProperties", the same form getCurrentUserInfo sets by hand.
		if (includedProperties != null)
			model.put("includedProperties", includedProperties.split(","));
		return new ModelAndView("jsonView", model);
	}

	/**
	 * 获取当前登录用户信息
	 * 
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(params = "method=getCurrentUserInfo")
	public ModelAndView getCurrentUserInfo(HttpServletRequest request)
			throws Exception {
		Map<String, Object> model = new HashMap<String, Object>();
		// The user is loaded through the service by the authenticated id, so the response reflects
		// the stored record, including emp and emp.company.
		User user = userService.get(AuthenticationHelper
				.getCurrentUser(true).getObjId());
		model.put("includedProperties", new String[] { "emp", "emp.company" });
		model.put("user", user);
		return new ModelAndView("jsonView", model);
	}

	/**
	 * 上传员工头像
	 * 
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(params = "method=toUploadAvatar")
	public ModelAndView toUploadAvatar(HttpServletRequest request)
			throws Exception {
		Map<String, Object> model = new HashMap<String, Object>();
		Properties properties = new Properties();
		InputStream in = UserController.class.getClassLoader()
				.getResourceAsStream("sys/attachment.properties");
		properties.load(in);
		// The defaultAvatar property names a web path. Its "male" and "female" subfolders are
		// listed separately, under the model keys as spelled.
		String realPath = request.getSession().getServletContext().getRealPath(
				properties.getProperty("defaultAvatar"));

		model.put("maleList", this.initAvatar(new ArrayList<String>(), realPath
				+ "/male"));
		model.put("femalelList", this.initAvatar(new ArrayList<String>(),
				realPath + "/female"));
		return new ModelAndView("uploadAvatar", model);
	}

	/**
	 * 保存头像
	 * 
	 * @param request
	 * @param defaultAvatar
	 * @param status
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(params = "method=saveAvatar")
	public ModelAndView saveAvatar(HttpServletRequest request,
			String defaultAvatar, SessionStatus status) throws Exception {
		CommonsMultipartFile file = null;
		MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
		file = (CommonsMultipartFile) (multipartRequest
				.getFile("avatarFile"));
		Attachment attachment = null;
		// No file or an empty one means a default avatar was picked. An existing attachment is
		// reused when attachId is non-empty, and otherwise a new one is created.
		if (file == null || file.getSize() == 0) {
			if (request.getParameter("attachId") != null
					&& !"".equals(request.getParameter("attachId"))) {
				attachment = attachmentServiceImpl.get(request
						.getParameter("attachId"));

			} else {
				attachment = new Attachment();
			}
			File defaultFile = new File(request.getSession()
					.getServletContext().getRealPath(defaultAvatar));
			// The chosen file must resolve inside the default avatar folder, otherwise
			// IllegalArgumentException is thrown before anything is saved.
			Assert.isTrue(isInDefaultAvatarDir(request, defaultFile),
					"默认头像路径无效.");

			// showImg 在上传目录后接 path 与文件名, 故 path 为默认头像目录相对上传目录的路径
			attachment.setPath(new File(attachmentServiceImpl.getAttachmentUrl("uploadUrl")).toPath()
					.relativize(defaultFile.getParentFile().toPath()) + File.separator);
			attachment.setFileType("image/jpeg");
			attachment.setFileName(defaultFile.getName());
			attachment.setViewName(defaultFile.getName());
		} else {
			// With a real upload, the attachment comes from AttachmentUtil and replaces any
			// attachId reference.
			Object o = AttachmentUtil.uploadFile(request, "avatarFile");
			if (o instanceof GpcBaseObject) {
				attachment = (Attachment) o;
			}

		}
		// The saved attachment supplies the objId, which becomes both avatarObjId and the user's
		// avatar.
		attachment = attachmentServiceImpl.save(attachment);
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("avatarObjId", attachment.getObjId());
		// The current user is reloaded, given the new avatar id and saved, and then the session's
		// User is released.
		User user = userService.get(AuthenticationHelper.getCurrentUser(true).getObjId());
		user.setAvatar(attachment.getObjId());
		userService.save(user);
		status.setComplete();
		model.put("userAvatar", user.getAvatar());
		return new ModelAndView("jsonView", model);
	}

	/**
	 * Reads the same defaultAvatar setting as toUploadAvatar and reports whether the file lies
	 * strictly below that folder.
	 */
	private boolean isInDefaultAvatarDir(HttpServletRequest request, File file)
			throws IOException {
		Properties properties = new Properties();
		InputStream in = UserController.class.getClassLoader()
				.getResourceAsStream("sys/attachment.properties");
		try {
			properties.load(in);
		} finally {
			in.close();
		}
		String basePath = request.getSession().getServletContext().getRealPath(
				properties.getProperty("defaultAvatar"));
		// getRealPath gives null when the web path cannot be mapped to a disk folder. In that case
		// no file counts as inside.
		if (basePath == null) {
			return false;
		}
		String base = new File(basePath).getCanonicalPath();
		// Canonical paths resolve ".." and links first, and the added separator requires a true
		// subfolder. With base /w/avatar, /w/avatar/../x.jpg becomes /w/x.jpg and fails,
		// /w/avatarX/a.jpg fails, and /w/avatar/m/1.jpg passes.
		return file.getCanonicalPath().startsWith(base + File.separator);
	}

	/**
	 * 遍历路径中的图片到数组中
	 * 
	 * @param list
	 * @param path
	 * @return
	 */
	public static List<String> initAvatar(List<String> list, String path) {
		// Walks the folder recursively, skipping names that end in ".svn". Folders are searched
		// and then also added to the list themselves.
		path = path.replace("/", File.separator);
		File root = FileUtil.getDirectory(path);
		for (File file : root.listFiles()) {
			if (!file.getName().endsWith(".svn")) {
				if (file.isDirectory()) {
					initAvatar(list, file.getPath());
				}
				String fileName = file.getPath();
				fileName = fileName.replace(File.separator, "/");
				// Keeps what follows "webapp/", which is 6 letters plus the slash. So
				// /srv/app/webapp/avatar/male/1.jpg becomes "avatar/male/1.jpg".
				list.add(fileName.substring(fileName.indexOf("webapp") + 7));
			}
		}
		return list;
	}

	/**
	 * 查询用户分页数据
	 */
	@RequestMapping(params = "method=getUserListPage")
	public ModelAndView getUserListPage(HttpServletRequest request)
			throws Exception {

		Map<String, Object> model = new HashMap<String, Object>();
		// The comma-separated column list also names the row entries after conversion, in the same
		// order.
		String queryColumns = makeQueryColumns(request);
		QueryObject query = QueryWebUtils.getQuery(request, this
				.getPersistClass());
		initQueryColums(request, query);
		Page page = prePage(request);
		// Loads one page from start for pageSize rows, using the query built from request
		// parameters.
		Page<User> pageData = baseGenericService.findByQuery(query, true,
				page.getStart(), page.getPageSize());
		String alias = request.getParameter("alias");
		// Turns the User rows into maps keyed by column or by the optional comma-separated alias
		// list, with enum columns labelled through getEnumColumns.
		pageData.setData(HqlResultConvertUtils.hqlResultConvert(pageData
				.getData(), queryColumns.split(","),
				alias == null ? null : alias.split(","), this
						.getPersistClass(), new Map[] { this.getEnumColumns() }));
		endPage(model, pageData, request);
		return new ModelAndView("jsonView", model);
	}
}
