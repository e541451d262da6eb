package com.obvario.core.service;

/**
 * 服务的标记接口
 */
public interface BaseService {
}
