/*
 * JPA entity for an uploaded file's record in AUTH_ATTACHMENT: where the file is stored, its
 * names, size and type, who uploaded it, and the ids it is attached to. Dynamic insert and update
 * make Hibernate write only non-null columns on insert and only changed columns on update, so
 * unset fields keep their database defaults.
 */
package com.obvario.srplatform.auth.domain;

import com.obvario.core.model.GpcBaseObject;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.BatchSize;
import org.hibernate.annotations.GenericGenerator;

/**
 * 附件
 */
@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@org.hibernate.annotations.Entity(dynamicUpdate = true, dynamicInsert = true)
@Table(name = "AUTH_ATTACHMENT")
public class Attachment implements GpcBaseObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Primary key that Hibernate's uuid.hex generator assigns on save, as 32 hex chars within the
	 * 36-char column. It stays null until the entity is saved.
	 */
	@Id
	@Column(name = "ATT_ID", length = 36)
	@GeneratedValue(generator = "paymentableGenerator")
	@GenericGenerator(name = "paymentableGenerator", strategy = "uuid.hex")
	private String objId;

	/** 所属业务对象的关联id */
	@Column(name = "ATT_RELATION_ID", length = 36)
	private String relationId;

	/**
	 * Boxed Boolean, so null means not set, which differs from false. It is stored in a one-char
	 * column.
	 */
	@Column(name = "ATT_IS_USED", length = 1)
	private Boolean isUsed;

	/**
	 * Storage path of up to 500 chars, kept apart from fileName and viewName.
	 */
	@Column(name = "ATT_PATH", length = 500)
	private String path;

	/** 保存的文件名 */
	@Column(name = "ATT_FILE_NAME", length = 100)
	private String fileName;

	/** 显示的文件名 */
	@Column(name = "ATT_VIEW_NAME", length = 255)
	private String viewName;

	/**
	 * Keeps date and time of day, as TIMESTAMP.
	 */
	@Column(name = "ATT_UPLOAD_TIME")
	@Temporal(TemporalType.TIMESTAMP)
	private Date uploadTime;

	/**
	 * Boxed Long, so the size can be null when unknown.
	 */
	@Column(name = "ATT_FILE_SIZE")
	private Long fileSize;

	/**
	 * Free-text type of up to 100 chars. Nothing here checks it against the file's content.
	 */
	@Column(name = "ATT_FILE_TYPE", length = 100)
	private String fileType;

	/**
	 * The uploader is loaded lazily, on first access. BatchSize lets Hibernate fetch the creators
	 * of up to 20 attachments in one query.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@BatchSize(size = 20)
	@JoinColumn(name = "ATT_CREATOR")
	private User creator;

	/**
	 * This and the two fields below are plain id or type columns, not mapped relations, so the
	 * database does not check that the targets exist.
	 */
	@Column(name = "ATT_ITEM_ID", length = 36)
	private String itemId;

	/**
	 * Business object id of up to 36 chars. It is used together with attBizType.
	 */
	@Column(name = "ATT_BIZ_ID", length = 36)
	private String attBizId;

	/**
	 * Business type of up to 20 chars, which tells what kind of object attBizId refers to.
	 */
	@Column(name = "ATT_BIZ_TYPE", length = 20)
	private String attBizType;

	/**
	 * Record creation time as a full TIMESTAMP, kept separately from uploadTime.
	 */
	@Column(name = "CREATE_TIME")
	@Temporal(TemporalType.TIMESTAMP)
	private Date createTime;

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public String getRelationId() {
		return relationId;
	}

	public void setRelationId(String relationId) {
		this.relationId = relationId;
	}

	public Boolean getIsUsed() {
		return isUsed;
	}

	public void setIsUsed(Boolean isUsed) {
		this.isUsed = isUsed;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getViewName() {
		return viewName;
	}

	public void setViewName(String viewName) {
		this.viewName = viewName;
	}

	public Date getUploadTime() {
		return uploadTime;
	}

	public void setUploadTime(Date uploadTime) {
		this.uploadTime = uploadTime;
	}

	public Long getFileSize() {
		return fileSize;
	}

	public void setFileSize(Long fileSize) {
		this.fileSize = fileSize;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public User getCreator() {
		return creator;
	}

	public void setCreator(User creator) {
		this.creator = creator;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getAttBizId() {
		return attBizId;
	}

	public void setAttBizId(String attBizId) {
		this.attBizId = attBizId;
	}

	public String getAttBizType() {
		return attBizType;
	}

	public void setAttBizType(String attBizType) {
		this.attBizType = attBizType;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
