-- Seed data: the administrator (login admin / admin), its company and employee, the roles, the protected
-- resources (one per controller URL, matched exactly against the servlet path), menus, desktop gadgets,
-- organization rules and the enum rows that EnumService reads from the dictionary.
-- /LoginController.do is not a resource: its failure handlers must stay reachable before login.

SET NAMES utf8mb4;

-- organization and employee of the administrator
INSERT INTO AUTH_ORGNIZATION (ORG_ID, ORG_TYPE, ORG_NAME, ORG_PARENT_ID, ORG_PATH, ORG_LEVEL, ORG_IS_LEAF, ORG_STATUS, ORG_SORT, ORG_SHORT_SPELL_NAME, CREATE_TIME)
VALUES ('o-company', '1', '系统管理单位', NULL, 'o-company', 1, '1', '1', 1, 'XTGLDW', NOW());
INSERT INTO AUTH_ORG_EMPLOYEE (EMP_ID, EMP_NAME, EMP_SHORT_SPELL_NAME, EMP_EMAIL, EMP_COMPANY_ID, EMP_SORT, EMP_CREATED_DATE, CREATE_TIME)
VALUES ('e-admin', '系统管理员', 'XTGLY', 'admin@localhost', 'o-company', 1, CURDATE(), NOW());

-- administrator: password admin as lower-case hex SHA-1; enabled, not locked, not expired
INSERT INTO AUTH_USER (USR_ID, USR_NAME, USR_PASSWORD, USR_IS_LOCKED, USR_STATUS, USR_IS_ADMIN, USR_CHANGEPWD, USR_IS_EXPIRED, USR_PWD_IS_EXPIRED,
	USR_IS_USE_IPCHECK, USR_EMAIL, USR_CREATED_DATE, USR_SORT, EMP_ID, CREATE_TIME)
VALUES ('u-admin', 'admin', 'd033e22ae348aeb5660fc2140aec35850c4da997', '0', '1', '2', '0', '0', '0',
	'0', 'admin@localhost', CURDATE(), 1, 'e-admin', NOW());

-- roles: the administrator's role, and the default role that every new user gets (type 2 = system role)
INSERT INTO AUTH_ROLE (ROL_ID, ROL_CH_NAME, ROL_EN_NAME, ROL_TYPE, ROL_STATUS, ROL_MEMO, ORG_ID, ROL_SORT, ROL_IS_DEFAULT, CREATE_TIME) VALUES
('r-admin', '系统管理员', 'ROLE_ADMIN', '2', '1', '拥有全部资源', NULL, 1, '0', NOW()),
('r-default', '普通用户', 'ROLE_USER', '2', '1', '新用户的默认角色', NULL, 2, '1', NOW());
INSERT INTO AUTH_USER_ROLE (USR_ID, ROL_ID) VALUES ('u-admin', 'r-admin');

-- resources: one URL resource per controller, all top-level leaves
INSERT INTO AUTH_RESOURCE (RES_ID, RES_NAME, RES_URL, RES_TYPE, RES_PARENT_ID, RES_PATH, RES_LEVEL, RES_IS_LEAF, RES_SORT, SYS_FLAG, RES_IS_LOG, RES_IS_SYS, CREATE_TIME) VALUES
('res-user', '用户管理', '/UserController.do', 'url', NULL, 'res-user', 1, '1', 1, NULL, '0', '0', NOW()),
('res-organization', '组织机构', '/OrganizationController.do', 'url', NULL, 'res-organization', 1, '1', 2, NULL, '0', '0', NOW()),
('res-company', '公司管理', '/CompanyController.do', 'url', NULL, 'res-company', 1, '1', 3, NULL, '0', '0', NOW()),
('res-department', '部门管理', '/DepartmentController.do', 'url', NULL, 'res-department', 1, '1', 4, NULL, '0', '0', NOW()),
('res-post', '岗位管理', '/PostController.do', 'url', NULL, 'res-post', 1, '1', 5, NULL, '0', '0', NOW()),
('res-employee', '人员管理', '/EmployeeController.do', 'url', NULL, 'res-employee', 1, '1', 6, NULL, '0', '0', NOW()),
('res-orgrule', '组织机构规则', '/OrganizationRuleController.do', 'url', NULL, 'res-orgrule', 1, '1', 7, NULL, '0', '0', NOW()),
('res-orgdetail', '机构注册信息', '/OrgDetailController.do', 'url', NULL, 'res-orgdetail', 1, '1', 8, NULL, '0', '0', NOW()),
('res-role', '角色管理', '/RoleController.do', 'url', NULL, 'res-role', 1, '1', 9, NULL, '0', '0', NOW()),
('res-resource', '资源管理', '/ResourceController.do', 'url', NULL, 'res-resource', 1, '1', 10, NULL, '0', '0', NOW()),
('res-menu', '菜单管理', '/MenuController.do', 'url', NULL, 'res-menu', 1, '1', 11, NULL, '0', '0', NOW()),
('res-gadget', '桌面组件', '/GadgetController.do', 'url', NULL, 'res-gadget', 1, '1', 12, NULL, '0', '0', NOW()),
('res-usergadget', '我的桌面组件', '/UserDeskTopGadgetController.do', 'url', NULL, 'res-usergadget', 1, '1', 13, NULL, '0', '0', NOW()),
('res-usermenu', '用户菜单', '/UserMenuController.do', 'url', NULL, 'res-usermenu', 1, '1', 14, NULL, '0', '0', NOW()),
('res-mydesktop', '我的桌面', '/MyDesktopController.do', 'url', NULL, 'res-mydesktop', 1, '1', 15, NULL, '0', '0', NOW()),
('res-analysis', '登录统计', '/AnalysisController.do', 'url', NULL, 'res-analysis', 1, '1', 16, NULL, '0', '0', NOW()),
('res-attachment', '附件', '/AttachmentController.do', 'url', NULL, 'res-attachment', 1, '1', 17, NULL, '0', '0', NOW()),
('res-export', '用户导出', '/ExportController.do', 'url', NULL, 'res-export', 1, '1', 18, NULL, '0', '0', NOW()),
('res-outexcel', '导出Excel', '/OutExcelController.do', 'url', NULL, 'res-outexcel', 1, '1', 19, NULL, '0', '0', NOW()),
('res-outpicexcel', '模板导出Excel', '/OutPicExcelController.do', 'url', NULL, 'res-outpicexcel', 1, '1', 20, NULL, '0', '0', NOW()),
('res-sysinfo', '系统设置', '/SysInfoConfigController.do', 'url', NULL, 'res-sysinfo', 1, '1', 21, NULL, '0', '0', NOW()),
('res-schedulerjob', '定时任务', '/SchedulerJobController.do', 'url', NULL, 'res-schedulerjob', 1, '1', 22, NULL, '0', '0', NOW()),
('res-onlineuser', '在线用户', '/OnlineUserController.do', 'url', NULL, 'res-onlineuser', 1, '1', 23, NULL, '0', '0', NOW()),
('res-loginlogs', '登录日志', '/LoginLogsController.do', 'url', NULL, 'res-loginlogs', 1, '1', 24, NULL, '0', '0', NOW()),
('res-operlogs', '操作日志', '/OperLogsController.do', 'url', NULL, 'res-operlogs', 1, '1', 25, NULL, '0', '0', NOW()),
('res-syslogs', '系统日志', '/SysLogsController.do', 'url', NULL, 'res-syslogs', 1, '1', 26, NULL, '0', '0', NOW()),
('res-district', '行政区划', '/DistrictController.do', 'url', NULL, 'res-district', 1, '1', 27, NULL, '0', '0', NOW()),
('res-dictionary', '数据字典', '/DictionaryController.do', 'url', NULL, 'res-dictionary', 1, '1', 28, NULL, '0', '0', NOW()),
('res-dictionarytype', '字典类型', '/DictionaryTypeController.do', 'url', NULL, 'res-dictionarytype', 1, '1', 29, NULL, '0', '0', NOW()),
('res-sqlexporter', '配置数据导出', '/SqlExporterController.do', 'url', NULL, 'res-sqlexporter', 1, '1', 30, NULL, '0', '0', NOW()),
('res-cassystem', '单点登录系统', '/CasSystemController.do', 'url', NULL, 'res-cassystem', 1, '1', 31, NULL, '0', '0', NOW()),
('res-casuser', '单点登录用户', '/CasUserController.do', 'url', NULL, 'res-casuser', 1, '1', 32, NULL, '0', '0', NOW()),
('res-casmapping', '单点登录用户映射', '/CasMappingController.do', 'url', NULL, 'res-casmapping', 1, '1', 33, NULL, '0', '0', NOW()),
('res-autocomplete', '自动补全', '/AutoCompleteController.do', 'url', NULL, 'res-autocomplete', 1, '1', 34, NULL, '0', '0', NOW()),
('res-backfill', '回填选择', '/BackfillController.do', 'url', NULL, 'res-backfill', 1, '1', 35, NULL, '0', '0', NOW()),
('res-drag', '树节点拖动', '/DragController.do', 'url', NULL, 'res-drag', 1, '1', 36, NULL, '0', '0', NOW()),
('res-sort', '树节点排序', '/SortController.do', 'url', NULL, 'res-sort', 1, '1', 37, NULL, '0', '0', NOW()),
('res-unique', '唯一性校验', '/UniqueController.do', 'url', NULL, 'res-unique', 1, '1', 38, NULL, '0', '0', NOW()),
('res-excelexport', '列表导出Excel', '/ExcelExportController.do', 'url', NULL, 'res-excelexport', 1, '1', 39, NULL, '0', '0', NOW()),
('res-fileupload', '文件上传', '/FileUploadController.do', 'url', NULL, 'res-fileupload', 1, '1', 40, NULL, '0', '0', NOW()),
('res-gadget-analysis', '登录统计', '/AnalysisController.do?method=loginAnalysis', 'GADGET', NULL, 'res-gadget-analysis', 1, '1', 41, NULL, '0', '0', NOW()),
('res-gadget-loginlogs', '我的登录日志', '/LoginLogsController.do?method=toMyselfOnceList', 'GADGET', NULL, 'res-gadget-loginlogs', 1, '1', 42, NULL, '0', '0', NOW());

-- the administrator's role holds every resource; the default role holds the self-service ones
INSERT INTO AUTH_ROLE_RESOURCE (ROL_ID, RES_ID, ISCHECKED, CREATE_TIME) VALUES
('r-admin', 'res-user', '1', NOW()),
('r-admin', 'res-organization', '1', NOW()),
('r-admin', 'res-company', '1', NOW()),
('r-admin', 'res-department', '1', NOW()),
('r-admin', 'res-post', '1', NOW()),
('r-admin', 'res-employee', '1', NOW()),
('r-admin', 'res-orgrule', '1', NOW()),
('r-admin', 'res-orgdetail', '1', NOW()),
('r-admin', 'res-role', '1', NOW()),
('r-admin', 'res-resource', '1', NOW()),
('r-admin', 'res-menu', '1', NOW()),
('r-admin', 'res-gadget', '1', NOW()),
('r-admin', 'res-usergadget', '1', NOW()),
('r-admin', 'res-usermenu', '1', NOW()),
('r-admin', 'res-mydesktop', '1', NOW()),
('r-admin', 'res-analysis', '1', NOW()),
('r-admin', 'res-attachment', '1', NOW()),
('r-admin', 'res-export', '1', NOW()),
('r-admin', 'res-outexcel', '1', NOW()),
('r-admin', 'res-outpicexcel', '1', NOW()),
('r-admin', 'res-sysinfo', '1', NOW()),
('r-admin', 'res-schedulerjob', '1', NOW()),
('r-admin', 'res-onlineuser', '1', NOW()),
('r-admin', 'res-loginlogs', '1', NOW()),
('r-admin', 'res-operlogs', '1', NOW()),
('r-admin', 'res-syslogs', '1', NOW()),
('r-admin', 'res-district', '1', NOW()),
('r-admin', 'res-dictionary', '1', NOW()),
('r-admin', 'res-dictionarytype', '1', NOW()),
('r-admin', 'res-sqlexporter', '1', NOW()),
('r-admin', 'res-cassystem', '1', NOW()),
('r-admin', 'res-casuser', '1', NOW()),
('r-admin', 'res-casmapping', '1', NOW()),
('r-admin', 'res-autocomplete', '1', NOW()),
('r-admin', 'res-backfill', '1', NOW()),
('r-admin', 'res-drag', '1', NOW()),
('r-admin', 'res-sort', '1', NOW()),
('r-admin', 'res-unique', '1', NOW()),
('r-admin', 'res-excelexport', '1', NOW()),
('r-admin', 'res-fileupload', '1', NOW()),
('r-admin', 'res-gadget-analysis', '1', NOW()),
('r-admin', 'res-gadget-loginlogs', '1', NOW());
INSERT INTO AUTH_ROLE_RESOURCE (ROL_ID, RES_ID, ISCHECKED, CREATE_TIME) VALUES
('r-default', 'res-user', '1', NOW()),
('r-default', 'res-usermenu', '1', NOW()),
('r-default', 'res-mydesktop', '1', NOW()),
('r-default', 'res-usergadget', '1', NOW()),
('r-default', 'res-gadget', '1', NOW()),
('r-default', 'res-analysis', '1', NOW()),
('r-default', 'res-loginlogs', '1', NOW()),
('r-default', 'res-attachment', '1', NOW()),
('r-default', 'res-autocomplete', '1', NOW()),
('r-default', 'res-backfill', '1', NOW()),
('r-default', 'res-unique', '1', NOW()),
('r-default', 'res-gadget-analysis', '1', NOW()),
('r-default', 'res-gadget-loginlogs', '1', NOW());

-- desktop gadgets whose ids UserDeskTopGadgetController.initUserDeskTopGadget names
INSERT INTO AUTH_GADGET (GAD_ID, GAD_NAME, RES_ID, CREATE_TIME) VALUES
('4028e4e726f35f200126f36f9ed70002', '登录统计', 'res-gadget-analysis', NOW()),
('4028e4e726f4fe750126f50161ac0002', '我的登录日志', 'res-gadget-loginlogs', NOW());

-- menus: one top menu per group, one child menu per main screen; a menu shows when its resource is granted
INSERT INTO AUTH_MENU (MNU_ID, MNU_NAME, MNU_SHOWFLAG, MNU_IS_DEFAULT, MNU_ICON, RES_ID, MNU_PARENT_ID, MNU_PATH, MNU_LEVEL, MNU_IS_LEAF, MNU_SORT, CREATE_TIME) VALUES
('mnu-my', '我的桌面', '1', '0', NULL, 'res-mydesktop', NULL, 'mnu-my', 1, '0', 1, NOW()),
('mnu-mydesktop', '我的桌面', '1', '0', NULL, 'res-mydesktop', 'mnu-my', 'mnu-my#mnu-mydesktop', 2, '1', 1, NOW()),
('mnu-sys', '系统管理', '1', '0', NULL, 'res-user', NULL, 'mnu-sys', 1, '0', 2, NOW()),
('mnu-user', '用户管理', '1', '0', NULL, 'res-user', 'mnu-sys', 'mnu-sys#mnu-user', 2, '1', 1, NOW()),
('mnu-organization', '组织机构', '1', '0', NULL, 'res-organization', 'mnu-sys', 'mnu-sys#mnu-organization', 2, '1', 2, NOW()),
('mnu-employee', '人员管理', '1', '0', NULL, 'res-employee', 'mnu-sys', 'mnu-sys#mnu-employee', 2, '1', 3, NOW()),
('mnu-orgrule', '组织机构规则', '1', '0', NULL, 'res-orgrule', 'mnu-sys', 'mnu-sys#mnu-orgrule', 2, '1', 4, NOW()),
('mnu-role', '角色管理', '1', '0', NULL, 'res-role', 'mnu-sys', 'mnu-sys#mnu-role', 2, '1', 5, NOW()),
('mnu-resource', '资源管理', '1', '0', NULL, 'res-resource', 'mnu-sys', 'mnu-sys#mnu-resource', 2, '1', 6, NOW()),
('mnu-menu', '菜单管理', '1', '0', NULL, 'res-menu', 'mnu-sys', 'mnu-sys#mnu-menu', 2, '1', 7, NOW()),
('mnu-sysinfo', '系统设置', '1', '0', NULL, 'res-sysinfo', 'mnu-sys', 'mnu-sys#mnu-sysinfo', 2, '1', 8, NOW()),
('mnu-schedulerjob', '定时任务', '1', '0', NULL, 'res-schedulerjob', 'mnu-sys', 'mnu-sys#mnu-schedulerjob', 2, '1', 9, NOW()),
('mnu-log', '日志管理', '1', '0', NULL, 'res-onlineuser', NULL, 'mnu-log', 1, '0', 3, NOW()),
('mnu-onlineuser', '在线用户', '1', '0', NULL, 'res-onlineuser', 'mnu-log', 'mnu-log#mnu-onlineuser', 2, '1', 1, NOW()),
('mnu-loginlogs', '登录日志', '1', '0', NULL, 'res-loginlogs', 'mnu-log', 'mnu-log#mnu-loginlogs', 2, '1', 2, NOW()),
('mnu-operlogs', '操作日志', '1', '0', NULL, 'res-operlogs', 'mnu-log', 'mnu-log#mnu-operlogs', 2, '1', 3, NOW()),
('mnu-syslogs', '系统日志', '1', '0', NULL, 'res-syslogs', 'mnu-log', 'mnu-log#mnu-syslogs', 2, '1', 4, NOW()),
('mnu-base', '基础数据', '1', '0', NULL, 'res-district', NULL, 'mnu-base', 1, '0', 4, NOW()),
('mnu-district', '行政区划', '1', '0', NULL, 'res-district', 'mnu-base', 'mnu-base#mnu-district', 2, '1', 1, NOW()),
('mnu-dictionary', '数据字典', '1', '0', NULL, 'res-dictionary', 'mnu-base', 'mnu-base#mnu-dictionary', 2, '1', 2, NOW()),
('mnu-dictionarytype', '字典类型', '1', '0', NULL, 'res-dictionarytype', 'mnu-base', 'mnu-base#mnu-dictionarytype', 2, '1', 3, NOW()),
('mnu-sqlexporter', '配置数据导出', '1', '0', NULL, 'res-sqlexporter', 'mnu-base', 'mnu-base#mnu-sqlexporter', 2, '1', 4, NOW()),
('mnu-cas', '单点登录', '1', '0', NULL, 'res-cassystem', NULL, 'mnu-cas', 1, '0', 5, NOW()),
('mnu-cassystem', '单点登录系统', '1', '0', NULL, 'res-cassystem', 'mnu-cas', 'mnu-cas#mnu-cassystem', 2, '1', 1, NOW()),
('mnu-casuser', '单点登录用户', '1', '0', NULL, 'res-casuser', 'mnu-cas', 'mnu-cas#mnu-casuser', 2, '1', 2, NOW()),
('mnu-casmapping', '单点登录用户映射', '1', '0', NULL, 'res-casmapping', 'mnu-cas', 'mnu-cas#mnu-casmapping', 2, '1', 3, NOW());

-- organization rules: a company may hold companies and departments, a department departments and posts
INSERT INTO AUTH_ORG_RULE (RULE_ID, RULE_SOURCE, RULE_TARGET, CREATE_TIME) VALUES
('rule-1-1', '1', '1', NOW()),
('rule-1-2', '1', '2', NOW()),
('rule-2-2', '2', '2', NOW()),
('rule-2-3', '2', '3', NOW());

-- enums: a dictionary type per enum name (groupName), a dictionary row per value (DIC_VALUE -> DIC_DESC)
INSERT INTO BASE_DICTIONARY_TYPE (DIC_TYPE_ID, DIC_GROUP_NAME, CREATE_TIME) VALUES
('dt-01', 'srplatform.auth.usrIsAdmin', NOW()),
('dt-02', 'srplatform.auth.lock', NOW()),
('dt-03', 'srplatform.auth.usertype', NOW()),
('dt-04', 'srplatform.auth.role.type', NOW()),
('dt-05', 'srplatform.auth.role.status', NOW()),
('dt-06', 'srplatform.auth.menu.showFlag', NOW()),
('dt-07', 'srplatform.auth.menu.isDefault', NOW()),
('dt-08', 'srplatform.auth.resource.type', NOW()),
('dt-09', 'srplatform.auth.resource.isLog', NOW()),
('dt-10', 'srplatform.auth.resource.isSys', NOW()),
('dt-11', 'srplatform.auth.orgnization.type', NOW()),
('dt-12', 'srplatform.baseData.dictionary.dicUseCache', NOW()),
('dt-13', 'attBizType', NOW());
INSERT INTO BASE_DICTIONARY (DIC_ID, DIC_TYPE_ID, DIC_VALUE, DIC_DESC, DIC_MEMO, DIC_USE_CACHE, CREATE_TIME) VALUES
('d-01-01', 'dt-01', '0', '普通用户', NULL, '1', NOW()),
('d-01-02', 'dt-01', '1', '单位管理员', NULL, '1', NOW()),
('d-01-03', 'dt-01', '2', '系统管理员', NULL, '1', NOW()),
('d-02-01', 'dt-02', '0', '正常', NULL, '1', NOW()),
('d-02-02', 'dt-02', '1', '锁定', NULL, '1', NOW()),
('d-03-01', 'dt-03', '0', '普通用户', NULL, '1', NOW()),
('d-03-02', 'dt-03', '1', '单位管理员', NULL, '1', NOW()),
('d-03-03', 'dt-03', '2', '系统管理员', NULL, '1', NOW()),
('d-04-01', 'dt-04', '0', '普通角色', NULL, '1', NOW()),
('d-04-02', 'dt-04', '1', '负责人角色', NULL, '1', NOW()),
('d-04-03', 'dt-04', '2', '系统角色', NULL, '1', NOW()),
('d-04-04', 'dt-04', '3', '机构角色', NULL, '1', NOW()),
('d-05-01', 'dt-05', '0', '停用', NULL, '1', NOW()),
('d-05-02', 'dt-05', '1', '启用', NULL, '1', NOW()),
('d-06-01', 'dt-06', '0', '隐藏', NULL, '1', NOW()),
('d-06-02', 'dt-06', '1', '显示', NULL, '1', NOW()),
('d-07-01', 'dt-07', '0', '否', NULL, '1', NOW()),
('d-07-02', 'dt-07', '1', '是', NULL, '1', NOW()),
('d-08-01', 'dt-08', '3', '组件资源', NULL, '1', NOW()),
('d-08-02', 'dt-08', 'GADGET', '桌面组件', NULL, '1', NOW()),
('d-08-03', 'dt-08', 'method', '功能资源', NULL, '1', NOW()),
('d-08-04', 'dt-08', 'url', 'URL资源', NULL, '1', NOW()),
('d-09-01', 'dt-09', '0', '否', NULL, '1', NOW()),
('d-09-02', 'dt-09', '1', '是', NULL, '1', NOW()),
('d-10-01', 'dt-10', '0', '否', NULL, '1', NOW()),
('d-10-02', 'dt-10', '1', '是', NULL, '1', NOW()),
('d-11-01', 'dt-11', '1', '公司', NULL, '1', NOW()),
('d-11-02', 'dt-11', '2', '部门', NULL, '1', NOW()),
('d-11-03', 'dt-11', '3', '岗位', NULL, '1', NOW()),
('d-12-01', 'dt-12', '0', '否', NULL, '1', NOW()),
('d-12-02', 'dt-12', '1', '是', NULL, '1', NOW()),
('d-13-01', 'dt-13', 'PROJECT', '项目', NULL, '1', NOW()),
('d-13-02', 'dt-13', 'TASKPLAN', '任务计划', NULL, '1', NOW());
