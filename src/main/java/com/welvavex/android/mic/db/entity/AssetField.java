/*
 * Plain data holder for one asset field definition, with a Long id and string columns for the
 * field's name, type, format, limits, flags, ordering and the section it belongs to. It has no DAO
 * link and no behaviour beyond getters and setters, so values are stored and returned exactly as
 * given, null included.
 */
package com.welvavex.android.mic.db.entity;

public class AssetField {

	/**
	 * Nullable Long; the no-argument constructor leaves it null along with every other field.
	 */
	private Long id;
	private String FieldName;
	private String OptionHeader;
	/**
	 * Listable, Reportable, Required and Searchable are stored as strings, not booleans, so
	 * whatever text is supplied is kept unchanged and callers must interpret it.
	 */
	private String Listable;
	private String Reportable;
	private String Required;
	private String Searchable;
	private String Validations;
	/**
	 * Order, Min, Max and SectionOrder are strings as well, so sorting or comparing them as text
	 * differs from numeric order, for example "10" sorts before "9".
	 */
	private String Order;
	private String FieldType;
	private String Format;
	private String Min;
	private String Max;
	private String DateCreated;
	private String LastUpdated;
	/**
	 * AssetFieldId is a string identifier separate from the Long id; the two are set independently
	 * and nothing here keeps them in step.
	 */
	private String AssetFieldId;
	private String SectionId;
	private String SectionName;
	private String SectionOrder;

	public AssetField() {}

	public AssetField(Long id) {
		this.id = id;
	}

	/**
	 * Assigns each parameter to the field of the same name with no validation or copying, so
	 * parameter order must match the declaration order exactly.
	 */
	public AssetField(Long id, String FieldName, String OptionHeader, String Listable, String Reportable,
			String Required, String Searchable, String Validations, String Order, String FieldType, String Format,
			String Min, String Max, String DateCreated, String LastUpdated, String AssetFieldId,
			String SectionId, String SectionName, String SectionOrder) {
		this.id = id;
		this.FieldName = FieldName;
		this.OptionHeader = OptionHeader;
		this.Listable = Listable;
		this.Reportable = Reportable;
		this.Required = Required;
		this.Searchable = Searchable;
		this.Validations = Validations;
		this.Order = Order;
		this.FieldType = FieldType;
		this.Format = Format;
		this.Min = Min;
		this.Max = Max;
		this.DateCreated = DateCreated;
		this.LastUpdated = LastUpdated;
		this.AssetFieldId = AssetFieldId;
		this.SectionId = SectionId;
		this.SectionName = SectionName;
		this.SectionOrder = SectionOrder;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getFieldName() {
		return FieldName;
	}

	public void setFieldName(String FieldName) {
		this.FieldName = FieldName;
	}

	public String getOptionHeader() {
		return OptionHeader;
	}

	public void setOptionHeader(String OptionHeader) {
		this.OptionHeader = OptionHeader;
	}

	public String getListable() {
		return Listable;
	}

	public void setListable(String Listable) {
		this.Listable = Listable;
	}

	public String getReportable() {
		return Reportable;
	}

	public void setReportable(String Reportable) {
		this.Reportable = Reportable;
	}

	public String getRequired() {
		return Required;
	}

	public void setRequired(String Required) {
		this.Required = Required;
	}

	public String getSearchable() {
		return Searchable;
	}

	public void setSearchable(String Searchable) {
		this.Searchable = Searchable;
	}

	public String getValidations() {
		return Validations;
	}

	public void setValidations(String Validations) {
		this.Validations = Validations;
	}

	public String getOrder() {
		return Order;
	}

	public void setOrder(String Order) {
		this.Order = Order;
	}

	public String getFieldType() {
		return FieldType;
	}

	public void setFieldType(String FieldType) {
		this.FieldType = FieldType;
	}

	public String getFormat() {
		return Format;
	}

	public void setFormat(String Format) {
		this.Format = Format;
	}

	public String getMin() {
		return Min;
	}

	public void setMin(String Min) {
		this.Min = Min;
	}

	public String getMax() {
		return Max;
	}

	public void setMax(String Max) {
		this.Max = Max;
	}

	public String getDateCreated() {
		return DateCreated;
	}

	public void setDateCreated(String DateCreated) {
		this.DateCreated = DateCreated;
	}

	public String getLastUpdated() {
		return LastUpdated;
	}

	public void setLastUpdated(String LastUpdated) {
		this.LastUpdated = LastUpdated;
	}

	public String getAssetFieldId() {
		return AssetFieldId;
	}

	public void setAssetFieldId(String AssetFieldId) {
		this.AssetFieldId = AssetFieldId;
	}

	public String getSectionId() {
		return SectionId;
	}

	public void setSectionId(String SectionId) {
		this.SectionId = SectionId;
	}

	public String getSectionName() {
		return SectionName;
	}

	public void setSectionName(String SectionName) {
		this.SectionName = SectionName;
	}

	public String getSectionOrder() {
		return SectionOrder;
	}

	public void setSectionOrder(String SectionOrder) {
		this.SectionOrder = SectionOrder;
	}

}
