/*
 * Holds one attachment record: an image path, comments, a field id string and a report field value
 * id, as a plain serializable object with no database session or relation loading.
 */
package com.welvavex.android.mic.db.entity;

import java.io.Serializable;

public class Attachment implements Serializable{
	/**
	 * Serialized copies deserialize only against a class with this same value, so changing it
	 * breaks reading earlier serialized attachments.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Boxed Long, so it may be null; the single-argument constructor sets only this field.
	 */
	private Long id;
	private String ImagePath;
	private String Comments;
	private String FieldId;
	private Long ReportFieldValueId;

	public Attachment() {
	}

	public Attachment(Long id) {
		this.id = id;
	}

	public Attachment(Long id, String ImagePath, String Comments,
			String FieldId, Long ReportFieldValueId) {
		this.id = id;
		this.ImagePath = ImagePath;
		this.Comments = Comments;
		this.FieldId = FieldId;
		this.ReportFieldValueId = ReportFieldValueId;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getImagePath() {
		return ImagePath;
	}

	public void setImagePath(String ImagePath) {
		this.ImagePath = ImagePath;
	}

	public String getComments() {
		return Comments;
	}

	public void setComments(String Comments) {
		this.Comments = Comments;
	}

	public String getFieldId() {
		return FieldId;
	}

	public void setFieldId(String FieldId) {
		this.FieldId = FieldId;
	}

	public Long getReportFieldValueId() {
		return ReportFieldValueId;
	}

	public void setReportFieldValueId(Long ReportFieldValueId) {
		this.ReportFieldValueId = ReportFieldValueId;
	}

}
