/*
 * Adds, deletes and lists CAS systems through a remote IOperateCasSystem proxy, which getOperate
 * looks up once under "OperateCasSystemUrl" and then keeps in operate. Creation supplies a random
 * UUID when no object id is given. Deletion is asked for by object id, but the remote side deletes
 * by system name, so delete first scans the full list to turn one into the other.
 */
package com.obvario.srplatform.casconfig.service.impl;

import com.obvario.plugin.acegi.webService.CxfWebServiceUtil;
import com.obvario.srplatform.casconfig.service.CasSystemService;
import com.quavevel.core.casInterface.IOperateCasSystem;
import com.quavevel.core.dto.CasSystem;

import org.springframework.stereotype.Component;

@Component
public class CasSystemServiceImpl implements CasSystemService {
		private IOperateCasSystem operate = null;
		
		private IOperateCasSystem getOperate()
		{
			if(operate == null)
				operate = (IOperateCasSystem)CxfWebServiceUtil.getCxfObject(IOperateCasSystem.class, "OperateCasSystemUrl");
			return operate;
		}
		/**
		 * 添加CAS系统
		 * @param objId
		 * @param url
		 * @param name
		 * @return
		 */
		public boolean create(String objId, String url, String name)
		{
			// 如果objid为空，生成
			if(objId == null || objId.equals(""))
			{
				objId = java.util.UUID.randomUUID().toString();
			}
			return getOperate().createCasSystem(objId, name, url);
		}
		
		/**
		 * 删除CAS系统
		 * @param sysId
		 * @return
		 */
		public boolean delete(String sysId)
		{
			// Stops at the first system whose objId matches; an empty list or no match deletes
			// nothing and returns false, and a null sysId throws here.
			for (CasSystem s : list())
				if (sysId.equals(s.getObjId()))
					return getOperate().deleteCasSystem(s.getSysName());
			return false;
		}
		
		public java.util.List<CasSystem> list()
		{
			return getOperate().list();
		}

		public static void main(String[] args) {
			CasSystemServiceImpl impl = new CasSystemServiceImpl();
			impl.list();
			System.out.println("");
		}
}
