package com.obvario.core.utils;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * JSON 工具（Jackson 1.9）
 */
public class JsonUtils {

	private static final ObjectMapper MAPPER = new ObjectMapper().configure(
			DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	/**
	 * JSON 转换为 Bean（包括嵌套的 Bean）；JSON 中 Bean 没有的属性被忽略
	 */
	public static Object json2Bean(String json, Class clazz) throws Exception {
		return MAPPER.readValue(json, clazz);
	}

	/**
	 * 请求参数中的 JSON 文本（参数已由容器解码，原样返回）
	 */
	public static String getJSONString(String json) {
		return json;
	}
}
