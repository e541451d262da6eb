/*
 * Manages the signed-in user's desktop gadgets at /UserDeskTopGadgetController.do, choosing a
 * handler by the "method" request parameter. It lists, opens, adds, closes, collapses or expands,
 * and reorders gadget placements, each placed by row and column index. Every handler hands
 * persistence to UserDeskTopGadgetService and answers with "jsonView". New placements take their
 * owner from AuthenticationHelper and not from request data, and the close and collapse handlers
 * assert that someone is signed in before changing anything.
 */
package com.obvario.srplatform.auth.web.controller;

import com.obvario.core.web.controller.AnnotationMultiController;
import com.obvario.plugin.acegi.AuthenticationHelper;
import com.obvario.srplatform.auth.domain.Gadget;
import com.obvario.srplatform.auth.domain.User;
import com.obvario.srplatform.auth.domain.UserDeskTopGadget;
import com.obvario.srplatform.auth.service.UserDeskTopGadgetService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
@Scope("request")
@RequestMapping("/UserDeskTopGadgetController.do")
public class UserDeskTopGadgetController extends AnnotationMultiController<UserDeskTopGadget> {

	@Autowired(required = true)
	@Qualifier("userDeskTopGadgetServiceImpl")
	private UserDeskTopGadgetService userDeskTopGadgetService;

	/***************************************************************************
	 * 获取当前用户已经开启的Gadget
	 * 
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(params = "method=getUserGadgets")
	public ModelAndView getUserGadgets(HttpServletRequest request) throws Exception {
		// Lists the placements stored for the signed-in user's id. getCurrentUser(true) supplies
		// the id.
		List<UserDeskTopGadget> objectList = userDeskTopGadgetService.findUserGadgets(AuthenticationHelper.getCurrentUser(true).getObjId());
		Map model = new HashMap();
		model.put("list", objectList);
		return new ModelAndView("jsonView", model);
	}

	/**
	 * 批量开启指定用户的Gadget
	 * 
	 * @param ids
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(params = "method=updateOpenAllGadGetByUser")
	public ModelAndView updateOpenAllGadGetByUser(String[] ids) throws Exception {

		userDeskTopGadgetService.updateOpenAllGadGetByUser(ids);

		return new ModelAndView("jsonView", new HashMap());
	}

	/**
	 * 为用户开启默认的两个模块
	 * 
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(params = "method=initUserDeskTopGadget")
	public ModelAndView initUserDeskTopGadget() throws Exception {

		// Creates two placements side by side in row 0, at columns 0 and 1. Each gets a fixed
		// Gadget id and both flags set to '1'.
		User user = AuthenticationHelper.getCurrentUser(true);
		Assert.notNull(user);

		UserDeskTopGadget userDeskTopGadget0 = new UserDeskTopGadget();
		userDeskTopGadget0.setUser(AuthenticationHelper.getCurrentUser(true));
		// This second setUser call decides the stored owner: the user fetched and asserted above.
		userDeskTopGadget0.setUser(user);
		userDeskTopGadget0.setColumnIndex(0);
		userDeskTopGadget0.setRowIndex(0);
		userDeskTopGadget0.setGadget(userDeskTopGadgetService.get("4028e4e726f35f200126f36f9ed70002", Gadget.class));
		userDeskTopGadget0.setOpenable('1');
		userDeskTopGadget0.setMaxable('1');
		userDeskTopGadgetService.save(userDeskTopGadget0);

		UserDeskTopGadget userDeskTopGadget1 = new UserDeskTopGadget();
		userDeskTopGadget1.setUser(AuthenticationHelper.getCurrentUser(true));
		userDeskTopGadget1.setUser(user);
		userDeskTopGadget1.setColumnIndex(1);
		userDeskTopGadget1.setRowIndex(0);
		userDeskTopGadget1.setGadget(userDeskTopGadgetService.get("4028e4e726f4fe750126f50161ac0002", Gadget.class));
		userDeskTopGadget1.setOpenable('1');
		userDeskTopGadget1.setMaxable('1');
		userDeskTopGadgetService.save(userDeskTopGadget1);
		Map<String, Object> model = new HashMap<String, Object>();
		return new ModelAndView("jsonView", model);
	}

	/**
	 * 为用户保存配置的Gadget
	 * 
	 * @param userDeskTopGadget
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(params = "method=saveUserDeskTopGadget")
	public ModelAndView saveUserDeskTopGadget(UserDeskTopGadget userDeskTopGadget) throws Exception {
		// Whatever user was bound from the request is replaced by the signed-in user. The gadget
		// is loaded again by its bound objId.
		Assert.notNull(userDeskTopGadget);
		userDeskTopGadget.setUser(AuthenticationHelper.getCurrentUser(true));
		userDeskTopGadget.setGadget(userDeskTopGadgetService.get(userDeskTopGadget.getGadget().getObjId(), Gadget.class));
		// Every placement saved here is stored openable and maxable.
		userDeskTopGadget.setOpenable('1');
		userDeskTopGadget.setMaxable('1');
		userDeskTopGadgetService.save(userDeskTopGadget);
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("objId", userDeskTopGadget.getObjId());
		// The gadget's resource URL and name come from the loaded Gadget, so the client can draw
		// the new placement without another request.
		model.put("url", userDeskTopGadget.getGadget().getResource().getUrl());
		model.put("gadetName", userDeskTopGadget.getGadget().getName());
		return new ModelAndView("jsonView", model);
	}

	/**
	 * 配置页执行取消命令
	 * 
	 * @param objId
	 * @param status
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(params = "method=updateCloseGadget")
	public ModelAndView updateCloseGadget(String objId, Character status) throws Exception {
		Assert.notNull(objId);
		// The no-argument getCurrentUser only checks that a user is signed in. The placement is
		// chosen by objId alone.
		Assert.notNull(AuthenticationHelper.getCurrentUser());
		userDeskTopGadgetService.updateCloseGadget(objId);
		return new ModelAndView("jsonView", new HashMap());
	}

	/**
	 * 执行收缩或者展开
	 * 
	 * @param objId
	 * @param status
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(params = "method=updateCollapseOrExpand")
	public ModelAndView updateCollapseOrExpand(String objId, Character status) throws Exception {
		Assert.notNull(objId);
		Assert.notNull(AuthenticationHelper.getCurrentUser());
		userDeskTopGadgetService.updateCollapseOrExpand(objId, status);
		return new ModelAndView("jsonView", new HashMap());
	}

	/**
	 * 模块拖动排序
	 * 
	 * @param ids
	 * @param rows
	 * @param columns
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(params = "method=sortPosition")
	public ModelAndView sortPosition(String[] removeIds, String[] ids, String[] rows, String[] columns) throws Exception {
		Assert.notNull(ids);
		Assert.notNull(rows);
		Assert.notNull(columns);
		List<UserDeskTopGadget> userDeskTopGadgetList = new ArrayList<UserDeskTopGadget>();
		// The arrays are read in parallel, with ids[i] placed at rows[i] and columns[i]. For ids
		// {"a","b"}, rows {"0","1"} and columns {"0","0"}, "a" goes to row 0, column 0 and "b" to
		// row 1, column 0. Each entry must parse as an integer, otherwise NumberFormatException is
		// thrown.
		for (int i = 0; i < ids.length; i++) {
			UserDeskTopGadget userDeskTopGadget = new UserDeskTopGadget();
			userDeskTopGadget.setObjId(ids[i]);
			userDeskTopGadget.setColumnIndex(Integer.parseInt(columns[i]));
			userDeskTopGadget.setRowIndex(Integer.parseInt(rows[i]));
			userDeskTopGadgetList.add(userDeskTopGadget);
		}

		// The objects passed on carry only the id and the new position, and the service applies
		// them as the new order.
		userDeskTopGadgetService.updateDeskTopOrder(userDeskTopGadgetList);

		return new ModelAndView("jsonView", new HashMap());
	}
}
