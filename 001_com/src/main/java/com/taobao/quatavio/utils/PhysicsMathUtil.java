/*
 * Holds uniform-acceleration formulas and a background loop that moves a list of objects as
 * Sprite3D instances. test() stops any running loop, wraps each object, and starts a thread that
 * calls move() on every sprite about every 20 ms until clear() sets the stop flag or the renderer
 * stops running.
 */
package com.taobao.quatavio.utils;

import android.util.Log;

import com.taobao.quatavio.ui.NormalArRender;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.rajawali3d.Object3D;

/**
 * 
 * 物理数学公式工具类
 */
public class PhysicsMathUtil {



	/**
	 * 根据初速度、结束速度、时间计算加速度
	 */
	public static float calculateAccelerated(float startSpeed,float endSpeed,float time){
		// a = (v - v0) / t; for example v0 = 15, v = 0, t = 30 gives -0.5. A zero time yields
		// infinity or NaN under float rules.
		float a = (endSpeed - startSpeed) / time;
		return a;
	}

	/**
	 * 根据初速度、加速度、运动时间计算结束速度
	 */
	public static float calculateEndspeed(float startSpeed,float accelerated,float time){
		float v = (accelerated * time) + startSpeed;
		return v;
	}

	/**
	 * 根据起始速度、结束速度、运动时间计算匀加（减）速运动的位移
	 */
	public static float calculateDistance(float starSpeed,float endSpeed,float time){
		float s = ((starSpeed + endSpeed) * time) / 2;
		return s;
	}

	/**
	 * 根据位移、初速度、运动时间，计算结束速度
	 */
	public static float calculateEndspeedByDistance(float disatnce,float startSpeed,float time){
		// Inverse of calculateDistance: v = 2s/t - v0, so s = 225, v0 = 15, t = 30 gives 0.
		float v = ((disatnce / time) * 2) - startSpeed;
		return v;
	}

	private static CalculateTask task;
	public static void test(List<Object3D> object3DList){
		clear();
		task = new CalculateTask(object3DList);
		new Thread(task).start();
	}

	public static void clear(){
		if(task != null){
			task.stopped = true;
			task.spriteList.clear();
			task = null;
		}
	}
	static class CalculateTask implements Runnable{

		/**
		 * Copy-on-write, so clear() from another thread cannot break the loop's iteration, which
		 * walks a snapshot.
		 */
		private List<Sprite3D> spriteList = new CopyOnWriteArrayList<Sprite3D>();

		/**
		 * Volatile so the worker thread sees clear() setting it.
		 */
		private volatile boolean stopped;

		private CalculateTask(List<Object3D> object3DList){
			Log.i("load index","load index: game start");
			for (Object3D object3D : object3DList) {
				Sprite3D sprite3D = new Sprite3D(object3D);
				spriteList.add(sprite3D);
			}

		}

		@Override
		public void run() {
			while(!stopped && NormalArRender.isRun()){

				for (Sprite3D sprite3D : spriteList) {
					sprite3D.move();
				}

				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		}


	}

}
