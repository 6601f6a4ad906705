package com.welvavex.android.mic.data;

import java.util.ArrayList;

/**
 * Same parallel-list scheme as MICLinearLayout, with no background or orientation.
 */
public class MICRelativeLayout
{
	private int nID;					//ID of this layout
	private int nWidth;					//Width of the layout
	private int nHeight;				//Height of the layout
	private int nControlsCount;         //Count of the relative layout controls
	private ArrayList<MICTemplateFieldsUIType> arrControlTypes;	//Contains array of impelemnted layout fields ui type
	private ArrayList<Object> arrControls;              //Contains array of controls in layout
	private String sTag;                //unique tagname within this layout
	
	/*
	 * Init members
	 */
	public MICRelativeLayout()
	{
		setID(0);
		setWidth(0);
		setHeight(0);
		setControlsCount(0);
		setTag("");
		arrControlTypes= new ArrayList<MICTemplateFieldsUIType>();
		arrControls = new ArrayList<Object>();
	}

	/*
	 * Layout id
	 * Default is 0
	 */
	public int getID()
	{
		return nID;
	}
	
	/*
	 * Set layout id
	 * Default is 0
	 */
	public void setID(int nID)
	{
		this.nID = nID;
	}
	
	/*
	 * Get current layout width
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
	 * Get current layout controls count
	 * Default is 0
	 */
	public int getControlsCount()
	{
		return nControlsCount;
	}
	
	/*
	 * Set layout count value
	 * Default is 0
	 */
	public void setControlsCount(int nCount)
	{
		// Overwrites the count without touching the lists, so the two can fall out of step.
		this.nControlsCount = nCount;
	}
		
	/*
	 * Get layout Tag Name
	 * Default is empty
	 */
	public String getTag()
	{
		return sTag;
	}
	
	/*
	 * Set control tag value
	 * Default is empty
	 */
	public void setTag(String sTagName)
	{
		this.sTag = sTagName;
	}
	
	/*
	 * Add control to current layout
	 */
	public void addControlToLayout(MICTemplateFieldsUIType mCtrlType, Object mCtrl)
	{
		arrControlTypes.add(mCtrlType);
		arrControls.add(mCtrl);
		nControlsCount++;
	}
	
	/*
	 * Get control types objects for this sublayout
	 */
	public ArrayList<MICTemplateFieldsUIType> getControlTypes()
	{
		// Returns the live list; changes made by callers affect this layout.
		return arrControlTypes;
	}
	
	/*
	 * Get contols objects for this sublayout
	 */
	public ArrayList<Object> getControls()
	{
		return arrControls;
	}
}
