package com.obvario.core.tree;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 树节点的显示属性.
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TreeProperty {

	/** 树的标题 */
	String title() default "";

	/** 作为节点文本的属性名 */
	String text() default "name";

	/** 节点类型标记 */
	String tip() default "";

	/** 顶层节点图标 */
	String topIcon() default "";

	/** 节点图标 */
	String nodeIcon() default "";

	/** 保存节点自身图标的属性名 */
	String nodeIconExtend() default "";
}
