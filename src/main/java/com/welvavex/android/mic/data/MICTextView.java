package com.welvavex.android.mic.data;

/**
 * Plain data holder for a label or text field; the content field is the caption, kept in sLabel.
 */
public class MICTextView 
{
	private int nID;			//ID of this control
	private String sInputType;		//Input type of the textfield
	private String sLabel;		//Caption of the Textview
	private int nWidth;			//Width of textview
	private int nHeight;		//Height of textview
	private boolean bRequired;	//Required value for textview (represents fields should binded with data)
	private String sTag;        //Unique tag Name
	private boolean bIsValueCtrl;    //is value control
	private String sValue;		//text value
	private int nStyle;         //Font style
	private float fTextSize;    //FontSize
	
	/*
	 * Init members
	 */
	public MICTextView()
	{
		// Stored as the enum name, the same convention MICEditText uses.
		setInputType(MICTextViewInputType.kSingleLineText.name());
		setID(0);
		setContent("");
		setWidth(0);
		setHeight(0);
		setRequired(false);
		setTag("");
		setAsValueCtrl(false);
		setValue("");
		// Style 0 is the default and is stored as given.
		setStyle(0);
		// The default size is 15, not 8 as for buttons.
		setFontSize(15);
	}

	/*
	 * Get input type
	 * Default kSingleLineText
	 */
	public String getInputType()
	{
		return sInputType;
	}
	
	/*
	 * Set input type
	 * Default kSingleLineText
	 */
	public void setInputType(String eInputType)
	{
		this.sInputType = eInputType;
	}
	
	/*
	 * Control id
	 * Default is 0
	 */
	public int getID()
	{
		return nID;
	}
	
	/*
	 * Set control id
	 * Default is 0
	 */
	public void setID(int nID)
	{
		this.nID = nID;
	}
	
	/*
	 * Text content
	 * Default is empty
	 */
	public String getContent()
	{
		return sLabel;
	}
	
	/*
	 * Set text content
	 * Default is empty
	 */
	public void setContent(String sLabel)
	{
		this.sLabel = sLabel;
	}
	
	/*
	 * Get control width value
	 * Default is 0
	 */
	public int getWidth()
	{
		return nWidth;
	}
	
	/*
	 * Set control width value
	 * Default is 0
	 */
	public void setWidth(int nWidth)
	{
		this.nWidth = nWidth;
	}
	
	/*
	 * Get control height value
	 * Default is 0
	 */
	public int getHeight()
	{
		return nHeight;
	}
	
	/*
	 * Set control height value
	 * Default is 0
	 */
	public void setHeight(int nHeight)
	{
		this.nHeight = nHeight;
	}
	
	/*
	 * Get control is required
	 * Default is false
	 */
	public boolean getRequired()
	{
		return bRequired;
	}
	
	/*
	 * Set control as required
	 * Default is false
	 */
	public void setRequired(boolean bRequired)
	{
		this.bRequired = bRequired;
	}
	
	/*
	 * Get control tag value
	 * Default is empty
	 */
	public String getTag()
	{
		return sTag;
	}
	
	/*
	 * Set control tag
	 * Default is empty
	 */
	public void setTag(String sTag)
	{
		this.sTag = sTag;
	}
	
	/*
	 * Control is the value control
	 * Default is false
	 */
	public boolean isValueCtrl()
	{
		return bIsValueCtrl;
	}
	
	/*
	 * Set the value control
	 * Default is false
	 */
	public void setAsValueCtrl(boolean bIsValueCtrl)
	{
		this.bIsValueCtrl = bIsValueCtrl;
	}
	
	/*
	 * Get control value
	 * Defalt is empty
	 */
	public String getValue()
	{
		return sValue;
	}
	
	/*
	 * Set control value
	 * Default is empty
	 */
	public void setValue(String sValue)
	{
		this.sValue = sValue;
	}
	
	/*
	 * Font style
	 * Default is 0
	 */
	public int getStyle()
	{
		return nStyle;
	}
	
	/**
	 * Stored as given, with no range check.
	 */
	public void setStyle(int nStyle)
	{
		this.nStyle = nStyle;
	}
	
	/*
	 * Get control font size
	 * Default is 15
	 */
	public float getFontSize()
	{
		return fTextSize;
	}
	
	/*
	 * Set control font size
	 * Default is 15
	 */
	public void setFontSize(float fTextSize)
	{
		this.fTextSize = fTextSize;
	}
}
