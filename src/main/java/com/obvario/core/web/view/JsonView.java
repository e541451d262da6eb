/*
 * Renders a Spring model as JSON by first turning each model value into plain Maps, Lists and
 * scalars, then writing the result with Jackson. convert walks beans through their getters and
 * carries a dotted path, which is matched against INCLUDED_PROPERTIES and EXCLUDES, along with a
 * depth counter and the objects on the current path. Hibernate proxies and lazy collections are
 * loaded only when their path is included. A value that should not appear comes back as the SKIP
 * marker, and its caller drops it.
 */
package com.obvario.core.web.view;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.codehaus.jackson.JsonEncoding;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.ObjectMapper;
import org.hibernate.Hibernate;
import org.hibernate.collection.PersistentCollection;
import org.hibernate.proxy.HibernateProxy;
import org.hibernate.proxy.LazyInitializer;
import org.springframework.beans.BeanUtils;
import org.springframework.validation.BindingResult;
import org.springframework.web.servlet.view.AbstractView;

/**
 * 把模型输出为 JSON.
 * <p>
 * 模型键 {@link #INCLUDED_PROPERTIES}(String[]) 列出要加载的延迟关联的属性路径, 模型键 {@link #EXCLUDES}(String[]) 列出不输出的属性路径;
 * 路径从模型中每个值(列表中每个元素)算起, 如 "parent.parent". 这两个键本身不输出.
 * 未加载的多对一关联只输出 {"objId": id}, 未加载的集合不输出; 已在当前路径上出现过的对象不再输出, 以免父子关联无限递归.
 */
public class JsonView extends AbstractView {

	/** 要加载的延迟关联 */
	public static final String INCLUDED_PROPERTIES = "includedProperties";

	/** 不输出的属性 */
	public static final String EXCLUDES = "excludes";

	public static final String DEFAULT_CONTENT_TYPE = "application/json;charset=UTF-8";

	public static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/** 最大嵌套层数 */
	private static final int MAX_DEPTH = 8;

	/** 不输出的值 */
	private static final Object SKIP = new Object();

	private final ObjectMapper objectMapper = new ObjectMapper();

	public JsonView() {
		setContentType(DEFAULT_CONTENT_TYPE);
	}

	@Override
	protected void renderMergedOutputModel(Map<String, Object> model, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		Set<String> included = toSet(model.get(INCLUDED_PROPERTIES));
		Set<String> excludes = toSet(model.get(EXCLUDES));
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> entry : model.entrySet()) {
			String key = entry.getKey();
			// BindingResult entries that Spring adds under its key prefix, and the two control
			// keys, are never written.
			if (key.startsWith(BindingResult.MODEL_KEY_PREFIX) || INCLUDED_PROPERTIES.equals(key)
					|| EXCLUDES.equals(key)) {
				continue;
			}
			// Each model value starts at the empty path and depth 0, so paths are relative to it,
			// e.g. "parent" for an entity's parent property.
			Object value = convert(entry.getValue(), "", included, excludes,
					new IdentityHashMap<Object, Object>(), 0);
			if (value != SKIP) {
				result.put(key, value);
			}
		}
		response.setContentType(getContentType());
		// Output is written in UTF-8, matching the charset in the default content type.
		JsonGenerator generator = objectMapper.getJsonFactory().createJsonGenerator(response.getOutputStream(),
				JsonEncoding.UTF8);
		objectMapper.writeValue(generator, result);
	}

	private Object convert(Object value, String path, Set<String> included, Set<String> excludes,
			IdentityHashMap<Object, Object> ancestors, int depth) {
		if (value == null) {
			return null;
		}
		if (value instanceof HibernateProxy) {
			LazyInitializer initializer = ((HibernateProxy) value).getHibernateLazyInitializer();
			// An uninitialized proxy is loaded only when its path is included and loading
			// succeeds; otherwise only its id is sent, as {"objId": id}.
			if (initializer.isUninitialized() && !(included.contains(path) && initialize(value))) {
				Map<String, Object> idOnly = new LinkedHashMap<String, Object>();
				idOnly.put("objId", initializer.getIdentifier());
				return idOnly;
			}
			value = initializer.getImplementation();
		}
		if (value instanceof PersistentCollection && !Hibernate.isInitialized(value)
				&& !(included.contains(path) && initialize(value))) {
			// An unloaded collection outside the included paths is left out entirely rather than
			// sent as empty.
			return SKIP;
		}
		if (value instanceof String || value instanceof Number || value instanceof Boolean) {
			return value;
		}
		if (value instanceof Enum) {
			return ((Enum) value).name();
		}
		if (value instanceof Class) {
			return ((Class) value).getName();
		}
		if (value instanceof Date) {
			return new SimpleDateFormat(DATE_PATTERN).format((Date) value);
		}
		if (value instanceof Calendar) {
			return new SimpleDateFormat(DATE_PATTERN).format(((Calendar) value).getTime());
		}
		if (value.getClass().isArray() && value.getClass().getComponentType().isPrimitive()) {
			// Primitive arrays go to Jackson unchanged, so a byte[] is written as a base64 string.
			return value;
		}
		boolean container = value instanceof Map || value instanceof Collection || value.getClass().isArray();
		String className = value.getClass().getName();
		if (!container && (className.startsWith("java.") || className.startsWith("javax."))) {
			// Other JDK types, such as Locale or URL, are sent as their toString text.
			return value.toString();
		}
		// SKIP drops the value; ancestors holds only the objects on the current path and is
		// cleared in finally, so one object can still appear in sibling branches, e.g. two rows
		// sharing one department.
		if (depth >= MAX_DEPTH || ancestors.containsKey(value)) {
			return SKIP;
		}
		ancestors.put(value, value);
		try {
			if (value instanceof Map) {
				Map<String, Object> map = new LinkedHashMap<String, Object>();
				for (Iterator it = ((Map) value).entrySet().iterator(); it.hasNext();) {
					Map.Entry entry = (Map.Entry) it.next();
					String key = String.valueOf(entry.getKey());
					String childPath = childPath(path, key);
					if (excludes.contains(childPath)) {
						continue;
					}
					Object v = convert(entry.getValue(), childPath, included, excludes, ancestors, depth + 1);
					if (v != SKIP) {
						map.put(key, v);
					}
				}
				return map;
			}
			if (value instanceof Collection || value.getClass().isArray()) {
				Collection elements = value instanceof Collection ? (Collection) value : Arrays
						.asList((Object[]) value);
				List<Object> list = new ArrayList<Object>(elements.size());
				for (Object element : elements) {
					// Elements keep the collection's own path, so excluding "children.name"
					// removes name from every child.
					Object v = convert(element, path, included, excludes, ancestors, depth + 1);
					if (v != SKIP) {
						list.add(v);
					}
				}
				return list;
			}
			Map<String, Object> bean = new LinkedHashMap<String, Object>();
			for (PropertyDescriptor descriptor : BeanUtils.getPropertyDescriptors(value.getClass())) {
				Method readMethod = descriptor.getReadMethod();
				String childPath = childPath(path, descriptor.getName());
				// Write-only properties and getClass are skipped, and an excluded path is skipped
				// before its getter runs, so its lazy loading is never triggered.
				if (readMethod == null || "class".equals(descriptor.getName()) || excludes.contains(childPath)) {
					continue;
				}
				Object propertyValue;
				try {
					if (!readMethod.isAccessible()) {
						// Lets public getters declared on non-public classes be invoked
						// reflectively.
						readMethod.setAccessible(true);
					}
					propertyValue = readMethod.invoke(value);
				} catch (Exception e) {
					// 取值失败(如未加载的关联)的属性不输出
					continue;
				}
				Object v = convert(propertyValue, childPath, included, excludes, ancestors, depth + 1);
				if (v != SKIP) {
					bean.put(descriptor.getName(), v);
				}
			}
			return bean;
		} finally {
			ancestors.remove(value);
		}
	}

	private boolean initialize(Object proxy) {
		try {
			Hibernate.initialize(proxy);
			return true;
		} catch (Exception e) {
			// A failed load is logged at debug level, and the caller then falls back to the
			// id-only form or to omission.
			logger.debug("Could not initialize lazy association", e);
			return false;
		}
	}

	private static String childPath(String path, String name) {
		// E.g. path "" and name "parent" give "parent"; path "parent" and name "parent" give
		// "parent.parent".
		return "".equals(path) ? name : path + "." + name;
	}

	private static Set<String> toSet(Object value) {
		// Anything other than a String[] gives an empty set; entries are split on commas but not
		// trimmed, so "a, b" yields " b".
		if (value instanceof String[]) {
			Set<String> set = new HashSet<String>();
			for (String s : (String[]) value) {
				// 一项可列出多个以逗号分隔的属性路径, 如 "parent,resource"
				set.addAll(Arrays.asList(s.split(",")));
			}
			return set;
		}
		return Collections.emptySet();
	}
}
