/*
 * Spring after-returning advice that writes one operation log entry each time an advised method
 * returns normally. It takes the current user from AuthenticationHelper. When a user is present,
 * it records that user, the user's IP, the target's simple class name, the method name and the
 * current time, then saves the entry through OperLogsManager. Calls made with no current user
 * write nothing. Methods that throw never reach this advice.
 */
package com.obvario.srplatform.common.aop;

import com.obvario.plugin.acegi.AuthenticationHelper;
import com.obvario.plugin.acegi.ResourceCache;
import com.obvario.srplatform.auth.domain.User;
import com.obvario.srplatform.logs.domain.OperLogs;
import com.obvario.srplatform.logs.manager.OperLogsManager;

import java.lang.reflect.Method;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.aop.AfterReturningAdvice;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 记录操作日志切片
 */
public class AuditLogAdvice implements AfterReturningAdvice {

    protected static final Log logger = LogFactory.getLog(AuditLogAdvice.class);
    private static final String SERVICE_SUFFIX = "Impl";

    private ResourceCache resourceCache;

    @Autowired(required = false)
    private OperLogsManager operLogsManager;

    /**
     * 切面入口，写执行信息至操作日志.
     *
     * @param returnValue 方法返回值
     * @param method    方法本身
     * @param args      方法参数
     * @param target    目标对象
     * @throw Throwable
     */
    public void afterReturning(Object returnValue, Method method, Object[] args, Object target) throws Throwable {
    	logger.info("开始记录日志......");
        User user = AuthenticationHelper.getCurrentUser();
        if (user != null) {
            // Simple name of the runtime class, so a subclassed target logs that subclass's name.
            String serviceName = target.getClass().getSimpleName();
            OperLogs operLogs = new OperLogs();
            operLogs.setUser(user);
            operLogs.setLogUsrIP(user.getIp());
            operLogs.setLogResName(serviceName);
            operLogs.setMethodName(method.getName());
            operLogs.setLogVisitDate(new Date());
            operLogs.setLoginLogs(null);
            operLogsManager.save(operLogs);
        }
    }

	public ResourceCache getResourceCache() {
		return resourceCache;
	}

	public void setResourceCache(ResourceCache resourceCache) {
		this.resourceCache = resourceCache;
	}
}
