/*
 * Named unit of work; an ordinary task stays registered while run returns true.
 */
package com.quanoto.android.reproduce;

import android.content.Context;

public interface IMJSceneReproduceTask {
	
	boolean run(Context context);
	String getTaskName();
	<T> void setParams(T params);
	
}
