package com.welvavex.android.mic.data;

import java.util.ArrayList;

/**
 * Plain data holder for a list field; the items are untyped objects whose type the caller decides.
 */
public class MICListView 
{
	private int nID;			//ID of this control
	private ArrayList<Object> sListItems;	//Content(Items) of the listview
	private int nWidth;			//Width of listview
	private int nHeight;		//Height of listview
	private boolean bRequired;	//Required value for listview (represents fields should binded with data)
	private String sTag;        //Unique tag Name
	private boolean bIsValueCtrl;    //is value control
	private String sValue;		// values
	
	/*
	 * Init members
	 */
	public MICListView()
	{
		setID(0);
		// Starts with an empty list, not null, so getContent can be iterated right after
		// construction.
		setContent(new ArrayList<Object>());
		setWidth(0);
		setHeight(0);
		setRequired(false);
		setTag("");
		setAsValueCtrl(false);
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
	 * Set Control ID
	 * Default is 0
	 */
	public void setID(int nID)
	{
		this.nID = nID;
	}
	
	/*
	 * Get listview content items
	 * Default is empty
	 */
	public ArrayList<Object> getContent()
	{
		// Returns the stored list itself, so a caller that edits it changes this control's items.
		return sListItems;
	}
	
	/*
	 * Set listview content items
	 * Default is empty
	 */
	public void setContent(ArrayList<Object> sListContent)
	{
		this.sListItems = sListContent;
	}
	
	/*
	 * Get listview width value
	 * Default is 0
	 */
	public int getWidth()
	{
		return nWidth;
	}
	
	/*
	 * Set listview width value
	 * Default is 0
	 */
	public void setWidth(int nWidth)
	{
		this.nWidth = nWidth;
	}
	
	/*
	 * Get listview height value
	 * Default is 0
	 */
	public int getHeight()
	{
		return nHeight;
	}
	
	/*
	 * Set listview height value
	 * Default is 0
	 */
	public void setHeight(int nHeight)
	{
		this.nHeight = nHeight;
	}
	
	/*
	 * Get required control
	 * Default is false
	 */
	public boolean getRequired()
	{
		return bRequired;
	}
	
	/*
	 * Set required control 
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
	public void setTag(String sTagName)
	{
		this.sTag = sTagName;
	}
	
	/*
	 * Is value control
	 * Default is false
	 */
	public boolean isValueCtrl()
	{
		return bIsValueCtrl;
	}
	
	/*
	 * Set Value Control
	 * Default is false
	 */
	public void setAsValueCtrl(boolean bIsValueCtrl)
	{
		this.bIsValueCtrl = bIsValueCtrl;
	}
	
	/*
	 * Get control value
	 * Default is empty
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
}
