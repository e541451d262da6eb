/*
 * Creates, deletes and lists CAS user-to-system mappings by forwarding each call to a remote
 * IOperateMappingCas proxy. getOperate looks the proxy up through CxfWebServiceUtil under
 * "OperateMappingCasUrl" on first use and keeps it in operate, so every method goes through
 * getOperate rather than the field. Create and delete first turn the user name into an SSO user id
 * with SsoIdEncoder before calling the remote side.
 */
package com.obvario.srplatform.casconfig.service.impl;

import com.obvario.plugin.acegi.webService.CxfWebServiceUtil;
import com.obvario.plugin.acegi.webService.SsoIdEncoder;
import com.obvario.srplatform.casconfig.service.CasMappingService;
import com.quavevel.core.casInterface.IOperateMappingCas;
import com.quavevel.core.dto.CasMapping;

import org.springframework.stereotype.Component;

@Component
public class CasMappingServiceImpl implements CasMappingService {
		/**
		 * Cached remote proxy; null until the first getOperate call.
		 */
		private IOperateMappingCas operate = null;
		
		private IOperateMappingCas getOperate()
		{
			if(operate == null)
				operate = (IOperateMappingCas)CxfWebServiceUtil.getCxfObject(IOperateMappingCas.class, "OperateMappingCasUrl");
			return operate;
		}
		
		public boolean createMappingCas(String userName, String localUserId, String sysId)
		{
			String ssoUserId = SsoIdEncoder.encrypt(userName, "");
			// The remote call takes the encoded id, then the system id, two empty strings and the
			// local user id last.
			return getOperate().createMappingCas(ssoUserId, sysId, "", "", localUserId);
		}
		
		/**
		 * 删除mapping
		 * @param userName
		 * @param sysId
		 * @return
		 */
		public boolean deleteMappingCas(String userName, String sysId)
		{
			String ssoUserId = SsoIdEncoder.encrypt(userName, "");
			return getOperate().deleteMappingCas(ssoUserId, sysId, "", "");
		}
		
		public java.util.List<CasMapping> list()
		{
			return getOperate().list();
		}

		/**
		 * Manual entry point that only fetches the mapping list, discards it and prints an empty
		 * line.
		 */
		public static void main(String[] args) {
			CasMappingServiceImpl service = new CasMappingServiceImpl();
			service.list();
			System.out.println();
		}
}
