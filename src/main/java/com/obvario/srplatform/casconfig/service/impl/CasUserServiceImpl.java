/*
 * Adds, deletes and lists CAS users through a remote IOperateCasUser proxy, which getOperate looks
 * up once under "OperateCasUserUrl" and keeps in operate. Creation depends on the injected
 * CasSystemService. The caller passes a system object id, and create uses the list of systems to
 * look up that system's name, because the remote create takes the name.
 */
package com.obvario.srplatform.casconfig.service.impl;

import com.obvario.plugin.acegi.webService.CxfWebServiceUtil;
import com.obvario.srplatform.casconfig.service.CasSystemService;
import com.obvario.srplatform.casconfig.service.CasUserService;
import com.quavevel.core.casInterface.IOperateCasUser;
import com.quavevel.core.dto.CasSystem;
import com.quavevel.core.dto.CasUser;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CasUserServiceImpl implements CasUserService {
		private IOperateCasUser operate = null;

		@Autowired
		private CasSystemService casSystemService;
		
		private IOperateCasUser getOperate()
		{
			if(operate == null)
				operate = (IOperateCasUser)CxfWebServiceUtil.getCxfObject(IOperateCasUser.class, "OperateCasUserUrl");
			return operate;
		}
		/**
		 * 添加用户
		 */
		public boolean create(String userId, String userName, String password,String sysId)
		{
			// 单点登录中心按系统名称添加用户
			for (CasSystem s : casSystemService.list())
				if (sysId.equals(s.getObjId()))
					return getOperate().create(s.getSysName(), userId, userId, userName);
			// Reached only when no listed system has the given id, so no user is created.
			return false;
		}
		
		/**
		 * 删除用户
		 */
		public boolean delete(String userId)
		{
			// Deletes by user id alone, with no system lookup, unlike create.
			return getOperate().delete(userId);
		}
		
		public java.util.List<CasUser> list()
		{
			return getOperate().list();
		}
		
		
		public static void main(String[] args) {
			CasUserServiceImpl service = new CasUserServiceImpl();
			boolean created = service.create("ffff","fff", "fff", "yyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyy");
			System.out.println(created);
		}
}
