/*
 * Base for CRUD controllers bound to one entity type T, with the handler chosen by the method
 * request parameter. The constructor resolves T from the subclass, and setApplicationContext then
 * picks the entity's own service or a generic one; list, export, get, save and remove all go
 * through baseGenericService. List and export share one pipeline: QueryWebUtils builds a query
 * from the request, onFind narrows it, queryColumns sets the projection, and the rows become Maps
 * through HqlResultConvertUtils. Subclasses adjust output through referenceData, getEnumColumns,
 * getExcludes and createCommand.
 */
package com.obvario.core.web.controller;

import com.obvario.core.context.FrameMessageResource;
import com.obvario.core.dao.hibernate.query.QueryObject;
import com.obvario.core.dao.hibernate.query.QueryProjections;
import com.obvario.core.dao.hibernate.query.QueryWebUtils;
import com.obvario.core.service.BaseGenericService;
import com.obvario.core.service.DHtmlTreeService;
import com.obvario.core.tree.BaseTree;
import com.obvario.core.tree.DHtmlTree;
import com.obvario.core.utils.ContextUtils;
import com.obvario.core.utils.DateUtil;
import com.obvario.core.utils.HqlResultConvertUtils;
import com.obvario.core.utils.Page;
import com.obvario.core.web.view.JsonView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.map.ListOrderedMap;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.propertyeditors.CustomDateEditor;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.GenericTypeResolver;
import org.springframework.util.Assert;
import org.springframework.util.ClassUtils;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.support.SessionStatus;
import org.springframework.web.servlet.ModelAndView;

/**
 * 注解控制器的基类.
 * <p>
 * 子类以类上的 @RequestMapping("/XxxController.do") 映射, 处理方法由请求参数 method 选择. 基类提供的处理方法:
 * <ul>
 * <li>无 method 参数(或未匹配): {@link #init(HttpServletRequest)}, 视图 &lt;实体名&gt;ListView;</li>
 * <li>method=list: 分页查询, jsonView {"total": n, "rows": [...]};</li>
 * <li>method=get: 按 objId 取实体(无 objId 时新建), jsonView {"&lt;实体名&gt;": {...}}, 实体同时放入模型, 供 @SessionAttributes 使用;</li>
 * <li>method=save: 保存实体, jsonView {"result": 消息, "&lt;实体名&gt;": {...}};</li>
 * <li>method=remove: 按 objId(可多个, 或以逗号分隔)删除, jsonView {"result": 消息};</li>
 * <li>method=getTree: 树形实体的 dhtmlxTree XML, stringView.</li>
 * </ul>
 * 分页参数: page(从 1 开始的页号)与 rows(每页行数). 查询列: 参数 queryColumns(逗号分隔的属性路径), 有此参数时每行是以列名为键的 Map.
 */
public abstract class AnnotationMultiController<T> implements ApplicationContextAware {

	/** 没有自身 service 的实体所用的通用 service(prototype, 构造参数为实体类) */
	public static final String GENERIC_SERVICE = "baseGenericServiceImpl";

	/** 默认每页行数 */
	public static final int DEFAULT_PAGE_SIZE = 10;

	/**
	 * Named after the runtime subclass, so log output shows the concrete controller.
	 */
	protected final Log logger = LogFactory.getLog(getClass());

	@Autowired
	@Qualifier("frameMessageResource")
	protected FrameMessageResource messageSource;

	/** 实体自身的 service(按命名约定), 没有时为通用 service */
	protected BaseGenericService<T> baseGenericService;

	@Autowired(required = false)
	protected DHtmlTreeService dHtmlTreeService;

	/**
	 * Null when the subclass does not bind T to a concrete class; getEntityName then falls back to
	 * the controller's class name.
	 */
	protected Class<T> persistClass;

	public AnnotationMultiController() {
		// Reads the type argument the concrete subclass gives, e.g. UserController extends
		// AnnotationMultiController<User> yields User.
		persistClass = (Class<T>) GenericTypeResolver.resolveTypeArgument(getClass(), AnnotationMultiController.class);
	}

	/**
	 * 按命名约定取实体的 service.
	 */
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		// Runs once during bean setup, before any handler; until it runs, baseGenericService is
		// null.
		Object service = null;
		if (persistClass != null) {
			String serviceKey = ContextUtils.getServiceKey(persistClass);
			// The entity's own service is used only if a bean with the conventional name exists
			// and is a BaseGenericService; anything else falls through to the generic one.
			if (applicationContext.containsBean(serviceKey)) {
				service = applicationContext.getBean(serviceKey);
			}
		}
		if (!(service instanceof BaseGenericService)) {
			service = applicationContext.getBean(GENERIC_SERVICE, new Object[] { persistClass });
		}
		baseGenericService = (BaseGenericService<T>) service;
	}

	public Class<T> getPersistClass() {
		return persistClass;
	}

	/**
	 * 新建一个实体对象.
	 */
	protected Object createCommand() throws Exception {
		// Needs a public no-argument constructor on the entity; get uses it for new records and
		// getTree uses it as the node type.
		return persistClass.newInstance();
	}

	/**
	 * 表单与列表页面的参考数据.
	 */
	protected Map referenceData(HttpServletRequest request) {
		return new HashMap();
	}

	/**
	 * 由请求参数 page(从 1 开始)与 rows 生成空的分页对象.
	 */
	protected Page<T> prePage(HttpServletRequest request) {
		// Missing or non-numeric values fall back to the defaults, and values below 1 are replaced
		// too; e.g. page=3&rows=20 gives offset (3-1)*20 = 40.
		int page = parseInt(request.getParameter("page"), 1);
		int rows = parseInt(request.getParameter("rows"), DEFAULT_PAGE_SIZE);
		if (page < 1) {
			page = 1;
		}
		if (rows < 1) {
			rows = DEFAULT_PAGE_SIZE;
		}
		// The product is computed in long; the total stays 0 and the data stays empty for the
		// service to fill.
		return new Page<T>((long) (page - 1) * rows, 0L, rows, new ArrayList<T>());
	}

	/**
	 * 把分页数据放入模型: total 为总行数, rows 为本页数据; 再放入 getExcludes() 供 jsonView 使用.
	 */
	protected void endPage(Map model, Page page, HttpServletRequest request) {
		model.put("total", page.getTotalSize());
		// A null data list is sent as an empty array, so clients always get a rows array.
		model.put("rows", page.getData() == null ? new ArrayList() : page.getData());
		putExcludes(model);
	}

	/**
	 * 请求参数 queryColumns 不为空时, 把它设为查询列(保留已有的排序设置).
	 */
	protected void initQueryColums(HttpServletRequest request, QueryObject query) {
		String queryColumns = makeQueryColumns(request);
		// Without queryColumns, the query keeps its default selection and the rows stay entities.
		if (queryColumns == null || "".equals(queryColumns)) {
			return;
		}
		if (query.getQueryProjections() == null) {
			query.setQueryProjections(new QueryProjections());
		}
		// Replaces any earlier projection columns, e.g. "name,dept.name" selects those two paths
		// in that order.
		query.getQueryProjections().setProperty(queryColumns.split(","));
	}

	/**
	 * 请求参数 queryColumns(去掉空白), 没有时为 null.
	 */
	protected String makeQueryColumns(HttpServletRequest request) {
		String queryColumns = request.getParameter("queryColumns");
		// All whitespace is stripped, so "name, code" becomes "name,code" and the split yields
		// clean column names.
		return queryColumns == null ? null : queryColumns.replaceAll("\\s", "");
	}

	protected String getStrParam(HttpServletRequest request, String name, String defaultValue) {
		String value = request.getParameter(name);
		return value == null ? defaultValue : value;
	}

	/**
	 * 查询列到枚举名的映射, 列表数据按它转换枚举值.
	 */
	protected Map<String, String> getEnumColumns() {
		// Override to map a column to an enum name; each mapped column, e.g. status, then also
		// gets a status_value entry holding the description.
		return new HashMap<String, String>();
	}

	/**
	 * jsonView 不输出的属性路径.
	 */
	protected String[] getExcludes() {
		// Subclasses return paths such as "parent.children"; putExcludes adds them unless the
		// model already holds excludes.
		return new String[0];
	}

	/**
	 * 由请求参数 id(默认 "0")、action、isOpen、listTree 生成树参数.
	 */
	protected DHtmlTree createDHtmlTree(HttpServletRequest request) throws Exception {
		DHtmlTree dHtmlTree = new DHtmlTree();
		dHtmlTree.setId(getStrParam(request, "id", "0"));
		dHtmlTree.setAction(getStrParam(request, "action", ""));
		dHtmlTree.setIsOpen(getStrParam(request, "isOpen", ""));
		dHtmlTree.setListTree(getStrParam(request, "listTree", "false"));
		return dHtmlTree;
	}

	/**
	 * 列表查询前附加条件.
	 */
	protected QueryObject onFind(QueryObject query, HttpServletRequest request) throws Exception {
		// Hook for subclasses to return this query or a new one with extra conditions; it runs
		// before projections are applied, in both onList and getExcelDate.
		return query;
	}

	/**
	 * 分页查询: 请求参数生成的查询, 经 onFind 附加条件, 按 queryColumns 取列, 按 page/rows 分页.
	 */
	public Page<T> onList(HttpServletRequest request) throws Exception {
		QueryObject query = QueryWebUtils.getQuery(request, getPersistClass());
		// Conditions are added first, then projections, and paging is computed from the request
		// last.
		query = onFind(query, request);
		initQueryColums(request, query);
		Page<T> page = prePage(request);
		// The service returns a new Page with the total and the data; only start and pageSize come
		// from prePage.
		Page<T> pageData = baseGenericService.findByQuery(query, true, page.getStart(), page.getPageSize());
		String queryColumns = makeQueryColumns(request);
		if (queryColumns != null && !"".equals(queryColumns)) {
			// Projected rows are Object[] or single values; they become Maps keyed by column, with
			// null shown as "" and a _value description added for each enum column.
			pageData.setData(HqlResultConvertUtils.hqlResultConvert(pageData.getData(), queryColumns.split(","),
					new Map[] { getEnumColumns() }));
		}
		return pageData;
	}

	/**
	 * 导出数据: 与 onList 相同的查询, 不分页; 有 queryColumns 时每行是按列顺序的 ListOrderedMap. 结果存入以请求参数 listKey 命名的 request 属性.
	 */
	public void getExcelDate(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryObject query = QueryWebUtils.getQuery(request, getPersistClass());
		query = onFind(query, request);
		initQueryColums(request, query);
		// No paging here, so the whole result is loaded at once.
		List data = baseGenericService.findByQuery(query);
		String queryColumns = makeQueryColumns(request);
		if (queryColumns != null && !"".equals(queryColumns)) {
			String[] columns = queryColumns.split(",");
			List rows = new ArrayList();
			for (Iterator it = HqlResultConvertUtils.hqlResultConvert(data, columns,
					new Map[] { getEnumColumns() }).iterator(); it.hasNext();) {
				Map map = (Map) it.next();
				// ListOrderedMap keeps the columns in queryColumns order; only the listed columns
				// are copied, so the _value entries are dropped.
				ListOrderedMap row = new ListOrderedMap();
				for (String column : columns) {
					row.put(column, map.get(column));
				}
				rows.add(row);
			}
			data = rows;
		}
		request.setAttribute(request.getParameter("listKey"), data);
	}

	/**
	 * 表单中的日期(yyyy-MM-dd, 可为空)绑定为 Date.
	 */
	@InitBinder
	public void initDateBinder(WebDataBinder binder) {
		// With allowEmpty set to true, a blank field binds as null instead of failing.
		binder.registerCustomEditor(Date.class, new CustomDateEditor(new SimpleDateFormat(DateUtil.DEFAULT_PATTERN), true));
	}

	/**
	 * 默认页面: &lt;实体名&gt;ListView, 模型为 referenceData.
	 */
	@RequestMapping
	public ModelAndView init(HttpServletRequest request) throws Exception {
		// With entity class Role, the view name is "roleListView".
		return new ModelAndView(getEntityName() + "ListView", referenceData(request));
	}

	/**
	 * 分页列表(JSON): {"total": n, "rows": [...]}.
	 */
	@RequestMapping(params = "method=list")
	public ModelAndView list(HttpServletRequest request) throws Exception {
		Map<String, Object> model = new HashMap<String, Object>();
		endPage(model, onList(request), request);
		return new ModelAndView("jsonView", model);
	}

	/**
	 * 按 objId 取实体, objId 为空或不存在时新建; 实体以 &lt;实体名&gt; 为键放入模型(@SessionAttributes 的控制器由此把实体存入会话).
	 */
	@RequestMapping(params = "method=get")
	public ModelAndView get(@RequestParam(value = "objId", required = false) String objId,
			HttpServletRequest request) throws Exception {
		Object object = null;
		if (objId != null && !"".equals(objId)) {
			// A non-empty id that the service cannot find also leads to a fresh instance.
			object = baseGenericService.get(objId);
		}
		if (object == null) {
			object = createCommand();
		}
		Map model = new HashMap();
		// Reference data goes in first, so the entity key overrides a reference entry of the same
		// name.
		model.putAll(referenceData(request));
		model.put(getEntityName(), object);
		putExcludes(model);
		return new ModelAndView("jsonView", model);
	}

	/**
	 * 保存实体(执行 service 的保存前后处理), 结束会话中的实体.
	 */
	@RequestMapping(params = "method=save")
	public ModelAndView save(T object, HttpServletRequest request, SessionStatus status) throws Exception {
		// object is bound from request parameters; the instance returned by the service is the one
		// rendered.
		object = baseGenericService.save(object);
		// Ends the session attributes for this controller, so the bound entity is not reused by
		// later requests.
		status.setComplete();
		Map model = new HashMap();
		model.put("result", messageSource.getMessage("srplatform.auth.success"));
		model.put(getEntityName(), object);
		putExcludes(model);
		return new ModelAndView("jsonView", model);
	}

	/**
	 * 按 objId(可重复, 或以逗号分隔)删除实体(执行 service 的删除前后处理).
	 */
	@RequestMapping(params = "method=remove")
	public ModelAndView remove(@RequestParam(value = "objId", required = false) String[] objId,
			HttpServletRequest request) throws Exception {
		if (objId != null) {
			for (String ids : objId) {
				// objId=1,2&objId=3 removes ids "1", "2" and "3" in that order; with no objId
				// nothing is removed, yet success is still returned.
				for (String id : ids.split(",")) {
					baseGenericService.remove(id.trim());
				}
			}
		}
		Map model = new HashMap();
		model.put("result", messageSource.getMessage("srplatform.auth.success"));
		return new ModelAndView("jsonView", model);
	}

	/**
	 * 树形实体的 dhtmlxTree XML(stringView): 树参数见 createDHtmlTree, 查询条件见 QueryWebUtils.
	 */
	@RequestMapping(params = "method=getTree")
	public ModelAndView getTree(HttpServletRequest request) throws Exception {
		Object object = createCommand();
		// Throws IllegalArgumentException with this message when the entity does not implement
		// BaseTree.
		Assert.isTrue(object instanceof BaseTree, "当前领域模型对象未实现BaseTree");
		QueryObject query = QueryWebUtils.getQuery(request, getPersistClass());
		Map<String, String> model = new HashMap<String, String>();
		// dHtmlTreeService is injected only when such a bean exists, so this handler needs one in
		// the context.
		model.put("string", dHtmlTreeService.getTree((BaseTree) object, query, createDHtmlTree(request),
				new List[] { null }));
		return new ModelAndView("stringView", model);
	}

	/**
	 * 实体名: 首字母小写的实体类名; 没有实体类时为控制器类名.
	 */
	private String getEntityName() {
		// getShortNameAsProperty lowercases the first letter of the short class name, e.g.
		// UserInfo gives "userInfo".
		return ClassUtils.getShortNameAsProperty(persistClass != null ? persistClass : getClass());
	}

	private void putExcludes(Map model) {
		// Excludes already put by a subclass or a handler take precedence over getExcludes.
		if (!model.containsKey(JsonView.EXCLUDES)) {
			model.put(JsonView.EXCLUDES, getExcludes());
		}
	}

	private static int parseInt(String value, int defaultValue) {
		try {
			// Input is trimmed before parsing, so " 5 " gives 5, while "abc" or blank input gives
			// the default.
			return value == null || "".equals(value) ? defaultValue : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
