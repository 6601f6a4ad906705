/*
 * Stores one value recorded for an asset field: a nullable Long id, the value text, the field and
 * value ids, and the AssetId string linking it to an asset. Only constructors, getters and setters
 * are present, so values pass through unchanged, null included.
 */
package com.welvavex.android.mic.db.entity;

public class AssetFieldValue {

	private Long id;
	private String FieldValue;
	private String FieldId;
	private String FieldValueId;
	/**
	 * Holds the owning asset's id as given; changing it does not alter a list already cached on an
	 * Asset.
	 */
	private String AssetId;

	public AssetFieldValue() {}

	public AssetFieldValue(Long id) {
		this.id = id;
	}

	public AssetFieldValue(Long id, String FieldValue, String FieldId, String FieldValueId, String AssetId) {
		this.id = id;
		this.FieldValue = FieldValue;
		this.FieldId = FieldId;
		this.FieldValueId = FieldValueId;
		this.AssetId = AssetId;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getFieldValue() {
		return FieldValue;
	}

	public void setFieldValue(String FieldValue) {
		this.FieldValue = FieldValue;
	}

	public String getFieldId() {
		return FieldId;
	}

	public void setFieldId(String FieldId) {
		this.FieldId = FieldId;
	}

	public String getFieldValueId() {
		return FieldValueId;
	}

	public void setFieldValueId(String FieldValueId) {
		this.FieldValueId = FieldValueId;
	}

	public String getAssetId() {
		return AssetId;
	}

	public void setAssetId(String AssetId) {
		this.AssetId = AssetId;
	}

}
