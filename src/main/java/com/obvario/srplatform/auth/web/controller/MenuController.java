/*
 * Handles menu requests sent to MenuController.do, choosing the handler by the "method" parameter
 * and returning each result through "jsonView". Saving turns a JSON string into a Menu and may
 * store an uploaded icon image through AttachmentService in a folder set in
 * sys/attachment.properties. It then either merges the menu into the stored one or saves it as
 * new. The other handlers pass a menu id to MenuService to read a menu or its parent, check
 * whether it is a default menu, or delete it.
 */
package com.obvario.srplatform.auth.web.controller;

import com.obvario.core.utils.BeanUtils;
import com.obvario.core.utils.JsonUtils;
import com.obvario.core.web.controller.AnnotationMultiController;
import com.obvario.srplatform.auth.domain.Menu;
import com.obvario.srplatform.auth.service.AttachmentService;
import com.obvario.srplatform.auth.service.MenuService;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.util.ClassUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.SessionAttributes;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.multipart.commons.CommonsMultipartFile;
import org.springframework.web.servlet.ModelAndView;

/**
 * Request scope gives each request its own controller instance, and SessionAttributes keeps Menu
 * model objects in the session between requests.
 */
@Controller
@Scope("request")
@RequestMapping("/MenuController.do")
@SessionAttributes(types = Menu.class)
public class MenuController extends AnnotationMultiController<Menu> {
	@Autowired
	private MenuService menuService;
	@Autowired(required = true)
	@Qualifier("attachmentServiceImpl")
	private AttachmentService attachmentServiceImpl;

	/**
	 * 获取菜单明细
	 * 
	 * @param menuId
	 * @return
	 */
	@RequestMapping(params = "method=getMenuInfo")
	public ModelAndView getMenuInfo(String menuId) {
		Map menu = menuService.getMenuInfoById(menuId);
		Map model = new HashMap();
		model.put("menu", menu);
		// Names the nested properties parent and resource for the JSON view as a single
		// comma-joined array element.
		model.put("includedProperties", new String[] { "parent,resource" });
		return new ModelAndView("jsonView", model);
	}

	/**
	 * 获取父级菜单明细
	 * 
	 * @param menuId
	 * @return
	 */
	@RequestMapping(params = "method=getParentMenuInfo")
	public ModelAndView getParentMenuInfo(String menuId) {
		Map menu = menuService.getParentMenuInfo(menuId);
		Map model = new HashMap();
		model.put("result", menu);
		return new ModelAndView("jsonView", model);
		
	}

	/**
	 * 保存菜单
	 * 
	 * @param jsonStr
	 * @param request
	 * @return
	 */
	@RequestMapping(params = "method=saveMenu")
	public ModelAndView saveMenu(String jsonStr, HttpServletRequest request)
			throws Exception {
		// 获取菜单数据
		Menu menu = (Menu) JsonUtils.json2Bean(jsonStr, Menu.class);
		// An absent or empty parent.objId parameter clears any parent bound from the JSON, so a
		// menu with no parent selected is saved with a null parent.
		if (request.getParameter("parent.objId") == null
				|| "".equals(request.getParameter("parent.objId"))) {
			menu.setParent(null);
		}
		// 获取上传的图标文件
		MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
		CommonsMultipartFile file = (CommonsMultipartFile) multipartRequest.getFile("icon");
		// A missing or zero-byte upload skips icon handling, so the icon value from the JSON stays
		// as it is.
		if (file != null && file.getSize() != 0) {
			// 获取属性文件中的文件路径
			Properties properties = new Properties();
			InputStream in = UserController.class.getClassLoader()
					.getResourceAsStream("sys/attachment.properties");
			properties.load(in);
			// Drops any directory part the client sent, so the file is written directly into the
			// icon folder under its base name.
			String fileName = getBaseFileName(file.getOriginalFilename());
			// 图标只能是图片文件
			if (!fileName.toLowerCase().matches(".+\\.(gif|jpg|jpeg|png|bmp|ico)")) {
				throw new IllegalArgumentException("Invalid icon file: " + fileName);
			}
			// 保存文件到指定路径
			attachmentServiceImpl.saveFileByInputStream(file.getInputStream(),
					request.getSession().getServletContext().getRealPath(
							properties.getProperty("defaultMenuIcon")) + File.separator, fileName);
			// 设置菜单的icon属性
			String filePath = "/"+ messageSource.getMessage("defaultMenuIcon").replace("\\", File.separator) + fileName;
			menu.setIcon(filePath);
		}
		boolean flag = false;
		// An objId means an update: the persisted menu is loaded and the non-empty fields of the
		// submitted menu are copied onto it, so blank form fields keep their stored values.
		if (menu.getObjId() != null) {
			Menu oldmenu = menuService.get(menu.getObjId());
			// 复制的时候会忽略null及""的值
			BeanUtils.copyPropertiesFilterEmpty(oldmenu, menu);
			flag = menuService.saveMenu(oldmenu);
		} else {
			flag = menuService.saveMenu(menu);
		}
		Map model = new HashMap();
		model.put("result", flag);
		// The key comes from the persistent class's short name, for example Menu gives "menu", and
		// the value is the submitted menu, not the merged one.
		model.put(ClassUtils
				.getShortNameAsProperty(getPersistClass()), menu);
		model.put("includedProperties", new String[] { "parent,resource" });
		model.put("parentMenu", menu.getParent());
		return new ModelAndView("jsonView", model);
	}

	/**
	 * Keeps the text after the last '/' or '\', so "a/b\c.png" gives "c.png". Null gives null, and
	 * "." or ".." throws IllegalArgumentException.
	 */
	private static String getBaseFileName(String name) {
		if (name == null) {
			return null;
		}
		String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
		if (".".equals(base) || "..".equals(base)) {
			throw new IllegalArgumentException("Invalid file name: " + name);
		}
		return base;
	}

	/**
	 * 检查菜单是否为默认菜单
	 * 
	 * @param menuId
	 * @return
	 */
	@RequestMapping(params = "method=checkIsDefault")
	public ModelAndView checkIsDefault(String menuId) {
		boolean flag = menuService.checkIsDefault(menuId);
		Map model = new HashMap();
		model.put("result", flag);
		return new ModelAndView("jsonView", model);
	}

	/**
	 * 删除菜单
	 * 
	 * @param menuId
	 * @return
	 */
	@RequestMapping(params = "method=deleteMenu")
	public ModelAndView deleteMenu(String menuId) {
		// The service's boolean result goes back to the client as "result".
		boolean flag = menuService.removeMenu(menuId);
		Map model = new HashMap();
		model.put("result", flag);
		return new ModelAndView("jsonView", model);
	}
}
