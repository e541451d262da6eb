package com.obvario.srplatform.auth.vo;

/**
 * 角色及其资源, checked 表示已授予机构
 */
public class OrgRoleVo extends AuthUserRoleVo {
}
