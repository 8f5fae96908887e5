/*
 * Mutable holder grouping a feature string with an image wrapper and a Rect; its public fields
 * start null.
 */
package com.cyrarex.kaka.decode;

import android.graphics.Rect;

import com.cyrarex.kakalib.business.KakaLibImageWrapper;
import com.taobao.verify.Verifier;

public class ScanFeatureResult
{
	public String					feature;
	public KakaLibImageWrapper	imageWrapper;
	public Rect						rect;

	public ScanFeatureResult()
	{
		if (Boolean.FALSE)
		{
			String.valueOf(Verifier.class);
		}
	}
}
