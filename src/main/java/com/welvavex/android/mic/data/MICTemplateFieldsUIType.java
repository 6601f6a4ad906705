/*
 * Names each template control kind, stored beside every control added to a layout.
 */
package com.welvavex.android.mic.data;

public enum MICTemplateFieldsUIType 
{
	kScrollView,
	kLinearLayout,
	kRelativelayout,
	kTextView,
	kEditText,
	kButton,
	kSpinner,
	kListView,
	kImageView,
	kCalendar,
	kdivider
}
