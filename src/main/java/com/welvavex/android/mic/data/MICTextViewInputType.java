/*
 * Lists text input kinds; text controls store a constant's name() string, defaulting to
 * kSingleLineText.
 */
package com.welvavex.android.mic.data;

public enum MICTextViewInputType
{
	kSingleLineText,
	kMultiLineText,
	kURIText,
	kPersonNameText,
	kPasswordText,
	kEmailAddressText,
	kNumberText,
	kPhoneNoText,
	kDateText,
	kTimeText,
	kDecimalText
}
