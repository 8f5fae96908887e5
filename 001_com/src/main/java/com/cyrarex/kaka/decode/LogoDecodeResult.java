/*
 * Serializable holder that pairs a content string with a ScanFeatureResult; both fields start null
 * and change only through the setters.
 */
package com.cyrarex.kaka.decode;

import com.taobao.verify.Verifier;

import java.io.Serializable;

public class LogoDecodeResult implements Serializable
{

	/**
	 * A fixed version id keeps serialized instances readable across builds while the field layout
	 * stays compatible.
	 */
	private static final long serialVersionUID = 3572121435334657337L;
	private String content;
	private ScanFeatureResult featureResult;

	public LogoDecodeResult()
	{
		if (Boolean.FALSE)
		{
			String.valueOf(Verifier.class);
		}
	}

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public ScanFeatureResult getFeatureResult()
	{
		return featureResult;
	}

	public void setFeatureResult(ScanFeatureResult featureResult)
	{
		this.featureResult = featureResult;
	}

}
