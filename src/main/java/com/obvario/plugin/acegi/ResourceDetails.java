package com.obvario.plugin.acegi;

import java.io.Serializable;

/**
 * 资源明细类
 */
public interface ResourceDetails extends Serializable {
  /**
   * 获取资源的唯一标识
   * @return String
   */
  String getObjId();

  /**
   * 获取资源的名字
   * @return String
   */
  String getName();

  /**
   * 获取资源的字符串值 URL资源, 组件资源或功能资源 
   * @return String
   */
  String getResString();

  /**
   * 获取资源的类型
   * @return String
   */
  String getResType();
}
