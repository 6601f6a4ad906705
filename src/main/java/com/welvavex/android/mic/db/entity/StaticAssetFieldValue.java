/*
 * Holds one field value row as plain mutable properties: an empty constructor, a full constructor
 * setting all five fields in declaration order, and a getter and setter for each field, with no
 * checks, so any field may be null.
 */
package com.welvavex.android.mic.db.entity;

/**
 * Entity for one static (name and value) field of an asset, linked to an Asset by the string AssetId.
 */
public class StaticAssetFieldValue {

	/**
	 * The numeric id is kept apart from the string ids and stays null after the empty constructor
	 * until setId is called.
	 */
	private Long id;
	private String AssetId;
	private String FieldId;
	private String FieldName;
	private String Value;

	public StaticAssetFieldValue() {
	}

	public StaticAssetFieldValue(Long id, String AssetId, String FieldId, String FieldName, String Value) {
		this.id = id;
		this.AssetId = AssetId;
		this.FieldId = FieldId;
		this.FieldName = FieldName;
		this.Value = Value;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getAssetId() {
		return AssetId;
	}

	public void setAssetId(String AssetId) {
		this.AssetId = AssetId;
	}

	public String getFieldId() {
		return FieldId;
	}

	public void setFieldId(String FieldId) {
		this.FieldId = FieldId;
	}

	public String getFieldName() {
		return FieldName;
	}

	public void setFieldName(String FieldName) {
		this.FieldName = FieldName;
	}

	public String getValue() {
		return Value;
	}

	public void setValue(String Value) {
		this.Value = Value;
	}

}
