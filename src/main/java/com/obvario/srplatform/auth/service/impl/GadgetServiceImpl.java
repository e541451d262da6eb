/*
 * Lists the gadgets a user may use but has not yet placed on the desktop. Permitted gadgets are
 * the user's resources of type GADGET from ResourceManager. GadgetManager runs the HQL that
 * removes those already on the desktop.
 */
package com.obvario.srplatform.auth.service.impl;

import com.obvario.core.service.impl.BaseGenericServiceImpl;
import com.obvario.srplatform.auth.domain.Gadget;
import com.obvario.srplatform.auth.domain.Resource;
import com.obvario.srplatform.auth.manager.GadgetManager;
import com.obvario.srplatform.auth.manager.ResourceManager;
import com.obvario.srplatform.auth.service.GadgetService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class GadgetServiceImpl extends BaseGenericServiceImpl<Gadget> implements GadgetService {

	@Autowired(required = true)
	@Qualifier("gadgetManagerImpl")
	private GadgetManager gadgetManager;
	@Autowired(required = true)
	@Qualifier("resourceManagerImpl")
	private ResourceManager resourceManager;

	public List<Gadget> getNotAtDesktopGadget(String userid) {
		StringBuilder sb = new StringBuilder();
		List<Resource> resourceList = resourceManager.getResourceByUser(userid);
		for (Resource resource : resourceList) {
			// Each gadget resource id is quoted and followed by a comma: ids r1 and r2 give
			// "'r1','r2',", and the last comma is cut below to leave "'r1','r2'".
			if (resource.getType().equals("GADGET")) {
				sb.append("'").append(resource.getObjId()).append("',");
			}
		}
		resourceList = null;
		String resIds = sb.toString();
		if (resIds.length() > 0) {
			resIds = resIds.substring(0, resIds.length() - 1);
		}

		StringBuilder hql = new StringBuilder();
		hql.append(" from Gadget g where ");
		// 没有定义在该用户桌面上
		hql.append(" g.objId not in (select ug.gadget.objId from UserDeskTopGadget ug where ug.user.objId=?) ");
		// The ids are written into the IN list as text; the user id is the only bound parameter.
		hql.append(" and g.resource.objId in (").append(resIds).append(") ");

		// With no gadget resources the query is skipped and an empty list is returned, because an
		// empty list would leave "in ()" in the HQL.
		return resIds.length() > 0 ? gadgetManager.findByHql(hql.toString(), new Object[] { userid }) : new ArrayList<Gadget>();
	}

}
