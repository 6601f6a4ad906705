/*
 * Holds one selectable option for an asset field: a nullable Long id, the option's name and its
 * own string id, plus an AssetFieldId string; it has only constructors, getters and setters, so
 * values pass through unchanged, null included.
 */
package com.welvavex.android.mic.db.entity;

public class AssetFieldOption {

	private Long id;
	private String OptionName;
	private String FieldOptionId;
	private String AssetFieldId;

	public AssetFieldOption() {}

	public AssetFieldOption(Long id) {
		this.id = id;
	}

	public AssetFieldOption(Long id, String OptionName, String FieldOptionId, String AssetFieldId) {
		this.id = id;
		this.OptionName = OptionName;
		this.FieldOptionId = FieldOptionId;
		this.AssetFieldId = AssetFieldId;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getOptionName() {
		return OptionName;
	}

	public void setOptionName(String OptionName) {
		this.OptionName = OptionName;
	}

	public String getFieldOptionId() {
		return FieldOptionId;
	}

	public void setFieldOptionId(String FieldOptionId) {
		this.FieldOptionId = FieldOptionId;
	}

	public String getAssetFieldId() {
		return AssetFieldId;
	}

	public void setAssetFieldId(String AssetFieldId) {
		this.AssetFieldId = AssetFieldId;
	}

}
