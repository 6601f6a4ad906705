package com.welvavex.android.mic.data;

/**
 * Plain data holder for one image field; the content is the image location string, kept in
 * sImgURI.
 */
public class MICImageView 
{
	private int nID;				//ID of this control
	private String sImgURI;				//Image location
	private int nWidth;				//Width of imageview
	private int nHeight;			//Height of imageview
	private boolean bRequired;		//Required value for imageview (represents fields should binded with data)
	private String sTag;			//Unique tag Name
	private boolean bIsValueCtrl;   //is value control
	private String sValue;			//captured image position's valu
	
	/*
	 * Init members
	 */
	public MICImageView()
	{
		setID(0);
		// setContent writes sImgURI, so the image location starts out as an empty string.
		setContent("");
		setWidth(0);
		setHeight(0);
		setRequired(false);
		setTag("");
		setAsValueCtrl(false);
		// The value is a separate string from the image location and is set independently of it.
		setValue("");
	}

	/*
	 * Get control ID
	 * Default is 0
	 */
	public int getID()
	{
		return nID;
	}
	
	/*
	 * Set control ID
	 * Default is 0
	 */
	public void setID(int nID)
	{
		this.nID = nID;
	}
	
	/*
	 * Get content 
	 * Default is empty
	 */
	public String getContent()
	{
		return sImgURI;
	}
	
	/*
	 * Set content 
	 * Default is empty
	 */
	public void setContent(String sImgURI)
	{
		this.sImgURI = sImgURI;
	}
	
	/*
	 * Get control width
	 * Default is 0
	 */
	public int getWidth()
	{
		return nWidth;
	}
	
	/*
	 * Set control width
	 * Default is 0
	 */
	public void setWidth(int nWidth)
	{
		this.nWidth = nWidth;
	}
	
	/*
	 * Get control height
	 * Default is 0
	 */
	public int getHeight()
	{
		return nHeight;
	}
	
	/*
	 * Set control height
	 * Default is 0
	 */
	public void setHeight(int nHeight)
	{
		this.nHeight = nHeight;
	}
	
	/*
	 * Get control is mandatory one
	 * Default is false
	 */
	public boolean getRequired()
	{
		return bRequired;
	}
	
	/*
	 * Set control is mandatory
	 * Default is false
	 */
	public void setRequired(boolean bRequired)
	{
		this.bRequired = bRequired;
	}
	
	/*
	 * Get control tag
	 * Default is empty
	 */
	public String getTag()
	{
		return sTag;
	}
	
	/*
	 * Set control tag for identification
	 * Default is empty
	 */
	public void setTag(String sTag)
	{
		this.sTag = sTag;
	}
	
	/*
	 * Control has controlled value
	 * Default is false
	 */
	public boolean isValueCtrl()
	{
		return bIsValueCtrl;
	}
	
	/*
	 * Set value control
	 * Default is false
	 */
	public void setAsValueCtrl(boolean bIsValueCtrl)
	{
		this.bIsValueCtrl = bIsValueCtrl;
	}
	
	/*
	 * Get data value
	 * Default is empty
	 */
	public String getValue()
	{
		return sValue;
	}
	
	/*
	 * Set data value
	 * Default is empty
	 */
	public void setValue(String sValue)
	{
		this.sValue = sValue;
	}
}
