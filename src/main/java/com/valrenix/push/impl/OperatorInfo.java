/*
 * Carries mobile-operator details for one PushSettings owner and renders the set ones as a
 * query-string fragment. Each emitted parameter starts with "&", so the text can be appended
 * directly after another parameter string.
 */
package com.valrenix.push.impl;

final class OperatorInfo
{
	private String operatorCode;
	
	private String operatorCountry;
	
	private String operatorMcc;
	
	private String operatorMnc;
	
	private String operatorName;

	final PushSettings owner;

	private OperatorInfo(PushSettings owner)
	{
		this.owner = owner;
	}

	// Package-level entry point to the private constructor
	OperatorInfo(PushSettings owner, byte unused)
	{
		this(owner);
	}
	
	@Override
	public final String toString()
	{
		// Fields that are null or empty are skipped, so with nothing set the result is "". With
		// only operatorCountry set to "GR" the result is "&operator_country=GR". Values are
		// appended without URL encoding.
		StringBuffer sb = new StringBuffer();
		if (this.operatorCountry != null && this.operatorCountry.length() > 0)
			sb.append("&operator_country=" + this.operatorCountry);
		if (this.operatorName != null && this.operatorName.length() > 0)
			sb.append("&operator_name=" + this.operatorName);
		if (this.operatorCode != null && this.operatorCode.length() > 0)
			sb.append("&operator_code=" + this.operatorCode);
		if (this.operatorMcc != null && this.operatorMcc.length() > 0)
			sb.append("&operator_mcc=" + this.operatorMcc);
		if (this.operatorMnc != null && this.operatorMnc.length() > 0)
			sb.append("&operator_mnc=" + this.operatorMnc);
		return sb.toString();
	}
}
