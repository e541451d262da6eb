/*
 * Looks up Attachment records by attBizId alone or by attBizId together with itemId, using HQL
 * with positional parameters through the raw inherited findByHql. Values are bound in array order,
 * so the array must follow the order of the ? placeholders.
 */
package com.obvario.srplatform.auth.service.impl;

import com.obvario.core.service.impl.BaseGenericServiceImpl;
import com.obvario.srplatform.auth.domain.Attachment;
import com.obvario.srplatform.auth.service.ExtAttachmentService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ExtAttachmentServiceImpl extends BaseGenericServiceImpl implements ExtAttachmentService {
	public List<Attachment> getAttachmentsByAttBizIdAndItemId(String attBizId, String itemId) {
		return findByHql("from Attachment where attBizId = ? and itemId = ?", new Object[] { attBizId, itemId });
	}

	public List<Attachment> getAttachmentsByAttBizId(String attBizId) {
		return findByHql("from Attachment where attBizId = ?", new Object[] { attBizId });
	}
}
