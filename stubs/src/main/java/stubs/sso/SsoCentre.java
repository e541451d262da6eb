/*
 * STAND-IN FOR AN OUTSIDE SERVER, NOT PART OF THE PRODUCT.
 * A local replacement of the SSO centre's SOAP services, which no machine here has:
 * ITakingLocalSystemUser, IOperateCasSystem, IOperateCasUser and IOperateMappingCas, published with
 * the same JAX-WS service model and Aegis binding as the product's client proxies (CxfWebServiceUtil),
 * behind a WS-Security UsernameToken check done by the product's ServerPasswordHandler.
 * Systems, users and mappings live in memory only.
 */
package stubs.sso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.cxf.Bus;
import org.apache.cxf.BusFactory;
import org.apache.cxf.aegis.databinding.AegisDatabinding;
import org.apache.cxf.endpoint.Server;
import org.apache.cxf.frontend.ServerFactoryBean;
import org.apache.cxf.jaxws.support.JaxWsServiceFactoryBean;
import org.apache.cxf.transport.servlet.CXFNonSpringServlet;
import org.apache.cxf.ws.security.wss4j.WSS4JInInterceptor;
import org.apache.ws.security.WSSecurityEngine;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

import com.obvario.plugin.acegi.webService.ITakingLocalSystemUser;
import com.obvario.plugin.acegi.webService.PasswordTextValidator;
import com.obvario.plugin.acegi.webService.ServerPasswordHandler;
import com.quavevel.core.casInterface.IOperateCasSystem;
import com.quavevel.core.casInterface.IOperateCasUser;
import com.quavevel.core.casInterface.IOperateMappingCas;
import com.quavevel.core.dto.CasMapping;
import com.quavevel.core.dto.CasSystem;
import com.quavevel.core.dto.CasUser;
import com.quavevel.core.dto.SystemDto;

/**
 * The SSO centre stand-in: http://host:port/sso/{TakingLocalSystemUser, OperateCasSystem,
 * OperateCasUser, OperateMappingCas}. Arguments are read by the parameter names of the interfaces.
 */
public class SsoCentre {

	public static final String PATH = "/sso";

	/** systems by objId (= sysId) */
	static final Map<String, CasSystem> systems = new LinkedHashMap<String, CasSystem>();
	/** users by objId */
	static final Map<String, CasUser> users = new LinkedHashMap<String, CasUser>();
	/** mappings in creation order */
	static final List<Mapping> mappings = new ArrayList<Mapping>();

	private static org.eclipse.jetty.server.Server jetty;
	private static Bus bus;

	/** One mapping: the four keys of deleteMappingCas plus the local user. */
	static class Mapping {
		String mappingId = UUID.randomUUID().toString();
		String objId;
		String casSystemId;
		String functionCode;
		String clientSystemCode;
		String userId;

		boolean sameKey(String objId, String casSystemId, String functionCode, String clientSystemCode) {
			return eq(this.objId, objId) && eq(this.casSystemId, casSystemId) && eq(this.functionCode, functionCode)
					&& eq(this.clientSystemCode, clientSystemCode);
		}

		CasMapping toDto() {
			CasMapping m = new CasMapping();
			m.setObjId(mappingId);
			m.setSys(systemById(casSystemId));
			m.setSsoUserId(objId);
			m.setLocalUserId(userId);
			return m;
		}
	}

	static boolean eq(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	static boolean empty(String s) {
		return s == null || s.length() == 0;
	}

	/** The stored system, or a bare one carrying only the id the caller gave. */
	static CasSystem systemById(String sysId) {
		CasSystem s = systems.get(sysId);
		if (s == null && sysId != null) {
			s = new CasSystem();
			s.setObjId(sysId);
		}
		return s;
	}

	static CasSystem systemByName(String sysName) {
		for (CasSystem s : systems.values())
			if (eq(s.getSysName(), sysName))
				return s;
		if (sysName == null)
			return null;
		CasSystem s = new CasSystem();
		s.setSysName(sysName);
		return s;
	}

	public static class TakingLocalSystemUser implements ITakingLocalSystemUser {
		/**
		 * userName is the SsoIdEncoder-encoded SSO name, compared as it comes (both sides encode it the
		 * same way). An empty systemId matches any system. Answers the mapped local user, or null.
		 */
		public String getLocalUserList(String userName, String password, String systemId) {
			synchronized (SsoCentre.class) {
				for (Mapping m : mappings)
					if (eq(m.objId, userName) && (empty(systemId) || eq(m.casSystemId, systemId)))
						return m.userId;
				return null;
			}
		}

		public List<SystemDto> getLocalUserSystemList(String userName, String password, String systemId) {
			synchronized (SsoCentre.class) {
				List<SystemDto> list = new ArrayList<SystemDto>();
				for (Mapping m : mappings)
					if (eq(m.objId, userName)) {
						CasSystem s = systemById(m.casSystemId);
						SystemDto dto = new SystemDto();
						dto.setSysName(s == null ? null : s.getSysName());
						list.add(dto);
					}
				return list;
			}
		}
	}

	public static class OperateCasSystem implements IOperateCasSystem {
		public List<CasSystem> list() {
			synchronized (SsoCentre.class) {
				return new ArrayList<CasSystem>(systems.values());
			}
		}

		public boolean createCasSystem(String sysId, String sysName, String sysRemark) {
			synchronized (SsoCentre.class) {
				if (empty(sysId) || systems.containsKey(sysId))
					return false;
				CasSystem s = new CasSystem();
				s.setObjId(sysId);
				s.setSysName(sysName);
				s.setSysRemark(sysRemark);
				systems.put(sysId, s);
				return true;
			}
		}

		public boolean deleteCasSystem(String sysName) {
			synchronized (SsoCentre.class) {
				for (Iterator<CasSystem> it = systems.values().iterator(); it.hasNext();)
					if (eq(it.next().getSysName(), sysName)) {
						it.remove();
						return true;
					}
				return false;
			}
		}

		/** Changes name and remark of the system sysId. */
		public boolean setFondSystem(String sysId, String sysName, String sysRemark) {
			synchronized (SsoCentre.class) {
				CasSystem s = systems.get(sysId);
				if (s == null)
					return false;
				s.setSysName(sysName);
				s.setSysRemark(sysRemark);
				return true;
			}
		}
	}

	public static class OperateCasUser implements IOperateCasUser {
		public List<CasUser> list() {
			synchronized (SsoCentre.class) {
				return new ArrayList<CasUser>(users.values());
			}
		}

		/** casUserId has no field in CasUser; ssoUserName is casUserName. */
		public boolean create(String sysName, String objId, String casUserId, String casUserName) {
			synchronized (SsoCentre.class) {
				if (empty(objId) || users.containsKey(objId))
					return false;
				CasUser u = new CasUser();
				u.setSys(systemByName(sysName));
				u.setObjId(objId);
				u.setSsoUserName(casUserName);
				users.put(objId, u);
				return true;
			}
		}

		public boolean delete(String objId) {
			synchronized (SsoCentre.class) {
				return users.remove(objId) != null;
			}
		}
	}

	public static class OperateMappingCas implements IOperateMappingCas {
		public List<CasMapping> list() {
			synchronized (SsoCentre.class) {
				List<CasMapping> list = new ArrayList<CasMapping>();
				for (Mapping m : mappings)
					list.add(m.toDto());
				return list;
			}
		}

		/** objId is the (encoded) SSO user id, userId the local user name. */
		public boolean createMappingCas(String objId, String casSystemId, String functionCode, String clientSystemCode,
				String userId) {
			synchronized (SsoCentre.class) {
				if (empty(objId))
					return false;
				for (Mapping m : mappings)
					if (m.sameKey(objId, casSystemId, functionCode, clientSystemCode))
						return false;
				Mapping m = new Mapping();
				m.objId = objId;
				m.casSystemId = casSystemId;
				m.functionCode = functionCode;
				m.clientSystemCode = clientSystemCode;
				m.userId = userId;
				mappings.add(m);
				return true;
			}
		}

		public boolean deleteMappingCas(String objId, String casSystemId, String functionCode, String clientSystemCode) {
			synchronized (SsoCentre.class) {
				for (Iterator<Mapping> it = mappings.iterator(); it.hasNext();)
					if (it.next().sameKey(objId, casSystemId, functionCode, clientSystemCode)) {
						it.remove();
						return true;
					}
				return false;
			}
		}
	}

	/** Empties the store. */
	public static synchronized void clear() {
		systems.clear();
		users.clear();
		mappings.clear();
	}

	/** Starts the four services on http://host:port/sso/... */
	public static synchronized void start(String host, int port) throws Exception {
		if (jetty != null)
			return;
		// a bus of its own, so the product's default bus stays as it was
		Bus previous = BusFactory.getDefaultBus(false);
		Bus previousThread = BusFactory.getThreadDefaultBus(false);
		bus = BusFactory.newInstance().createBus();
		BusFactory.setDefaultBus(previous);
		BusFactory.setThreadDefaultBus(previousThread);

		CXFNonSpringServlet servlet = new CXFNonSpringServlet();
		servlet.setBus(bus);
		jetty = new org.eclipse.jetty.server.Server();
		ServerConnector connector = new ServerConnector(jetty);
		connector.setHost(host);
		connector.setPort(port);
		jetty.addConnector(connector);
		ServletContextHandler context = new ServletContextHandler();
		context.setContextPath("/");
		context.addServlet(new ServletHolder(servlet), PATH + "/*");
		jetty.setHandler(context);

		publish(ITakingLocalSystemUser.class, new TakingLocalSystemUser(), "/TakingLocalSystemUser");
		publish(IOperateCasSystem.class, new OperateCasSystem(), "/OperateCasSystem");
		publish(IOperateCasUser.class, new OperateCasUser(), "/OperateCasUser");
		publish(IOperateMappingCas.class, new OperateMappingCas(), "/OperateMappingCas");
		jetty.start();
	}

	/** The server side of CxfWebServiceUtil's client: JAX-WS service model, Aegis, UsernameToken. */
	private static Server publish(Class<?> serviceClass, Object bean, String address) {
		ServerFactoryBean factory = new ServerFactoryBean();
		factory.setBus(bus);
		factory.setServiceClass(serviceClass);
		factory.setServiceBean(bean);
		factory.setAddress(address);
		factory.setServiceFactory(new JaxWsServiceFactoryBean());
		factory.getServiceFactory().setDataBinding(new AegisDatabinding());
		Map<String, Object> inProps = new HashMap<String, Object>();
		inProps.put("action", "UsernameToken");
		inProps.put("passwordType", "PasswordText");
		inProps.put("passwordCallbackClass", ServerPasswordHandler.class.getName());
		Map<Object, Object> validators = new HashMap<Object, Object>();
		validators.put(WSSecurityEngine.USERNAME_TOKEN, new PasswordTextValidator());
		inProps.put(WSS4JInInterceptor.VALIDATOR_MAP, validators);
		factory.getInInterceptors().add(new WSS4JInInterceptor(inProps));
		return factory.create();
	}

	public static synchronized void stop() throws Exception {
		if (jetty == null)
			return;
		jetty.stop();
		jetty = null;
		bus.shutdown(true);
		bus = null;
	}
}
