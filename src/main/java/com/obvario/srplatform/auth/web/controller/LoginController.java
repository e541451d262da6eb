/*
 * Answers the redirects of the authentication flow with small jsonView models. Each failure
 * handler returns failure as the text true, together with a localized message looked up by its own
 * key. login returns success and the URL held in the session under defaultLoginUrl. Before
 * answering, login attaches the newest OrgInfo of the user's company to the current user, but only
 * when that user has an employee record. changeUserPwd only opens the password form view.
 */
package com.obvario.srplatform.auth.web.controller;

import com.obvario.bizplatform.organization.domain.OrgInfo;
import com.obvario.bizplatform.organization.service.OrgInfoService;
import com.obvario.core.context.FrameMessageResource;
import com.obvario.core.web.controller.AnnotationMultiController;
import com.obvario.plugin.acegi.AuthenticationHelper;
import com.obvario.srplatform.auth.domain.User;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
@Scope("request")
@RequestMapping("/LoginController.do")
/**
 * 认证处理controller
 * 
 */

public class LoginController extends AnnotationMultiController<User> {

    /**
     * Has the same name as the messageSource the base controller exposes, so methods in this class
     * read this field instead. Injection is optional, yet every failure handler calls it, so those
     * handlers need the frameMessageResource bean.
     */
    @Autowired(required=false)
    @Qualifier("frameMessageResource")
    protected FrameMessageResource messageSource;

	/**
	 * Required, so the context fails to start without the orgInfoServiceImpl bean.
	 */
	@Autowired(required = true)
	@Qualifier("orgInfoServiceImpl")
	private OrgInfoService orgInfoService;

	@RequestMapping(params = "method=authenticationFailure")
	public ModelAndView authenticationFailure() throws Exception {
		// The map is typed String to String, so failure is the text true rather than a boolean.
		// The failure handlers below share this shape and differ only in the message key.
		Map<String, String> model = new HashMap<String, String>();
		model.put("failure", "true");
		model.put("result", messageSource.getMessage("srplatform.auth.user.login_auth_error"));
		return new ModelAndView("jsonView", model);
	}
	
	@RequestMapping(params = "method=userNameNotFound")
	public ModelAndView userNameNotFound() throws Exception {
		Map<String, String> model = new HashMap<String, String>();
		model.put("failure", "true");
		model.put("result", messageSource.getMessage("srplatform.auth.user.login_account_not_exsist"));
		return new ModelAndView("jsonView", model);
	}

	@RequestMapping(params = "method=userPasswordError")
	public ModelAndView userPasswordError() throws Exception {
		Map<String, String> model = new HashMap<String, String>();
		model.put("failure", "true");
		model.put("result", messageSource.getMessage("srplatform.auth.user.login_password_error"));
		return new ModelAndView("jsonView", model);
	}

	/**
	 * The mapping keeps the accoun spelling, so clients must request method=accounEnableError
	 * exactly; accounLockError and accounExpiredError below follow the same spelling.
	 */
	@RequestMapping(params = "method=accounEnableError")
	public ModelAndView accounEnableError() throws Exception {
		Map<String, String> model = new HashMap<String, String>();
		model.put("failure", "true");
		model.put("result", messageSource.getMessage("srplatform.auth.user.account_enable_error"));
		return new ModelAndView("jsonView", model);
	}

	@RequestMapping(params = "method=login")
	public ModelAndView login(HttpServletRequest request) throws Exception{
		//用户登录默认使用最新版本的机构信息
		if(AuthenticationHelper.getCurrentUser(true).getEmp() != null){
			OrgInfo orgInfo = orgInfoService.getLastedOrgInfo(AuthenticationHelper.getCurrentUser(true).getEmp().getCompany().getObjId(), true);
			// Sets the looked-up OrgInfo on the same current-user object that the check above
			// reads.
			AuthenticationHelper.getCurrentUser(true).setOrgInfo(orgInfo);
		}
		Map<String, Object> model = new HashMap<String, Object>();
		// success is a Boolean here, while the failure handlers send failure as a string.
		model.put("success", true);
		// Null when the session holds no defaultLoginUrl attribute.
		model.put("result", request.getSession().getAttribute("defaultLoginUrl"));
		return new ModelAndView("jsonView", model);
	}

	@RequestMapping(params = "method=accounLockError")
	public ModelAndView accounLockError() throws Exception {
		Map<String, String> model = new HashMap<String, String>();
		model.put("failure", "true");
		model.put("result", messageSource.getMessage("srplatform.auth.user.account_login_lock"));
		return new ModelAndView("jsonView", model);
	}
	
	@RequestMapping(params = "method=accounExpiredError")
	public ModelAndView accounExpiredError() throws Exception {
		Map<String, String> model = new HashMap<String, String>();
		model.put("failure", "true");
		model.put("result", messageSource.getMessage("srplatform.auth.user.account_expired"));
		return new ModelAndView("jsonView", model);
	}

	@RequestMapping(params = "method=randError")
	public ModelAndView randError() throws Exception {
		Map<String, String> model = new HashMap<String, String>();
		model.put("failure", "true");
		model.put("result", messageSource.getMessage("srplatform.auth.user.login_rand_error"));
		return new ModelAndView("jsonView", model);
	}

	@RequestMapping(params = "method=maxLoginError")
	public ModelAndView maxLoginError() throws Exception {
		Map<String, String> model = new HashMap<String, String>();
		model.put("failure", "true");
		model.put("result", messageSource.getMessage("srplatform.auth.user.many_login_error"));
		return new ModelAndView("jsonView", model);
	}

	@RequestMapping(params = "method=noAuthError")
	public ModelAndView noAuthError() throws Exception {
		Map<String, String> model = new HashMap<String, String>();
		model.put("failure", "true");
		model.put("result", messageSource.getMessage("srplatform.auth.noAuth"));
		return new ModelAndView("jsonView", model);
	}
	
	/**
	 * Uses a different key from maxLoginError, only_login_one rather than many_login_error, so the
	 * client shows a distinct message for each case.
	 */
	@RequestMapping(params = "method=tooManyUserError")
	public ModelAndView tooManyUserError() throws Exception {
		Map<String, String> model = new HashMap<String, String>();
		model.put("failure", "true");
		model.put("result", messageSource.getMessage("srplatform.auth.user.only_login_one"));
		return new ModelAndView("jsonView", model);
	}
	
	@Deprecated
	@RequestMapping(params = "method=loginSuccess")
	public ModelAndView loginSuccess() throws Exception {
		return null;
	}
	
	/**
	 * 显示密码修改界面
	 */
	@RequestMapping(params = "method=changeUserPwd")
	public ModelAndView changeUserPwd() throws Exception{
		// The model is empty, so the password form receives no data from this handler.
		Map<String, String> model = new HashMap<String, String>();
		return new ModelAndView("changePwdView",model);
	}

}
