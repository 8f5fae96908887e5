/*
 * Returns a batch of Favorite entries as an array, with a count held as a string; the two are set
 * separately, so the count need not equal favs.length.
 */
package com.cyrarex.kakalib.api.beans;

import com.taobao.verify.Verifier;

public class FavoriteResult extends BaseResult{
	private static final long serialVersionUID = -2148030858120121418L;
	String count;
	Favorite[] favs;
	public FavoriteResult() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public Favorite[] getFavs() {
		return favs;
	}
	public void setFavs(Favorite[] favs) {
		this.favs = favs;
	}
}
