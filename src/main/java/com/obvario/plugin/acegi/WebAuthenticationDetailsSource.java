package com.obvario.plugin.acegi;

/**
 * 生成认证明细: 用 setClazz 设定的类(构造参数为 HttpServletRequest)包装请求
 */
public class WebAuthenticationDetailsSource extends org.springframework.security.ui.WebAuthenticationDetailsSource {

}
