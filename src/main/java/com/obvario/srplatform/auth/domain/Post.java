/*
 * Organization subtype stored with discriminator value "3" that adds no columns and only fixes its
 * tree icon.
 */
package com.obvario.srplatform.auth.domain;

import com.obvario.core.tree.TreeProperty;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

/**
 * 岗位bean
 */
@Entity
@DiscriminatorValue("3")
@org.hibernate.annotations.Entity(dynamicUpdate = true, dynamicInsert = true)
@TreeProperty(topIcon = "iconClient.gif",
nodeIcon = "iconClient.gif",
title = "组织机构",
text = "name",
tip = "orgnization",
nodeIconExtend = "icon")

public class Post extends Organization {
	private static final long serialVersionUID = 1L;

	/**
	 * Every post node gets this icon, the same file the tree annotation names.
	 */
	@Override
	public String getIcon() {
		return "iconClient.gif";
	}
}
