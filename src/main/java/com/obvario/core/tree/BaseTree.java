package com.obvario.core.tree;

/**
 * 树形领域模型的标记接口.
 * <p>
 * 实现此接口的领域对象可以由树服务生成 dhtmlxTree 的 XML.
 */
public interface BaseTree {

}
