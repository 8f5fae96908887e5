/*
 * Manages a set of jumping sprites for the AR scene. load() lights the scene and prepares a
 * textured material; start() launches one worker thread whose loop, on each tick, takes at most
 * one queued object from a shared stack, adds it and its children to the scene and the color
 * picker, wraps it in a Sprite3D, then moves every sprite and sleeps 20 ms. hit() stops the sprite
 * whose object matches a picked object, and clear() empties the queue and the particle list.
 */
package com.taobao.quatavio.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.taobao.quatavio.R;
import com.taobao.quatavio.ui.NormalArRender;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.Executors;

import org.rajawali3d.Object3D;
import org.rajawali3d.lights.DirectionalLight;
import org.rajawali3d.materials.Material;
import org.rajawali3d.materials.methods.DiffuseMethod;
import org.rajawali3d.materials.textures.Texture;
import org.rajawali3d.materials.textures.TextureManager;
import org.rajawali3d.scene.Scene;
import org.rajawali3d.util.ObjectColorPicker;

public class SpriteManager  {

	private CalculateTask task;
	private int loadIndex = 0;
	private Handler handler  = new Handler(Looper.getMainLooper());
	private ObjectColorPicker picker;
	private volatile Stack<Object3D> objectStack = new Stack<Object3D>();
	/**
	 * Guards objectStack, which clear() replaces while the worker may be popping from it.
	 */
	private Object lock = new Object();
	private int modelCount = 5;

	class CalculateTask implements Runnable{

		private List<Sprite3D> spriteList = new ArrayList<Sprite3D>();

		@Override
		public void run() {
			while(NormalArRender.isRun()){
				synchronized (lock) {
					// At most one object is taken per tick, so queued objects join the scene about
					// one every 20 ms.
					if(!objectStack.empty()){
						Object3D object3D = objectStack.pop();
						registObject(object3D,picker);
						Sprite3D sprite3D = new Sprite3D(object3D);
						spriteList.add(sprite3D);
					}
				}
				Log.i("sprite count","-----sprite count: "+spriteList.size());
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

	private void registObject(Object3D arrowObj,ObjectColorPicker picker) {
		Scene scene = NormalArRender.getScene();
		// Children are added and registered one by one before their parent; the picker step is
		// skipped when no picker was given.
		for (int j = 0; j < arrowObj.getNumChildren(); j++) {
			Object3D child = arrowObj.getChildAt(j);
			scene.addChild(child);
			if(picker != null){
				picker.registerObject(child);
			}
		}
		scene.addChild(arrowObj);
		if(picker != null){
			picker.registerObject(arrowObj);
		}

	}

	public void load(final Context context,TextureManager textureManager,ObjectColorPicker picker){
		loadIndex = 0;
		this.picker = picker;
		DirectionalLight mLight = new DirectionalLight(-1, 0, 1);
		mLight.setPosition(0, 0, -4);
		mLight.setPower(1);
		NormalArRender.getScene().addLight(mLight);

		Texture t=new Texture("asd", R.drawable.add_icon);
		final Material mat=new Material();
		try {
			mat.enableLighting(true);
			mat.setDiffuseMethod(new DiffuseMethod.Lambert());
			mat.addTexture(t);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Color influence 0 lets the texture alone set the color, with Lambert lighting applied.
		mat.setColorInfluence(0);


		Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
		for(int i = 0 ; i < modelCount ; i++){
		}

	}

	public void start(){
		// Starts a worker only when none is held; after clear() drops the reference, the next
		// start() launches a new one.
		if(task == null){
			task = new CalculateTask();
			new Thread(task).start();
		}
	}

	public void clear(){
		loadIndex = 0;
		handler = null;
		synchronized (lock) {
			if(objectStack != null){
				objectStack.clear();
			}
			objectStack = new Stack<Object3D>();
		}
		task = null;
		ParticleManager.clear();



	}


	/**
	 * The hit object and up to three levels reached through getParent() are compared by name with each
	 * sprite's object. Only the first matching sprite is stopped.
	 */
	public void hit(Object3D object3D){

		// Matching is by name through isEqual(), so any object sharing a sprite object's name
		// counts as a hit; a null at any parent level just skips that comparison.
		if(object3D == null || task == null){
			return;
		}

		for (Sprite3D sprite3D : task.spriteList) {
			boolean parentFlag = false;
			Object3D objectParent = sprite3D.getObject3D();
			Object3D parent = object3D.getParent();
			if(parent != null){
				Object3D advanceParent = parent.getParent();
				parentFlag = isEqual(advanceParent, objectParent);
				if(!parentFlag){
					if(advanceParent != null){
						Object3D advanceParent2 = advanceParent.getParent();
						parentFlag = isEqual(advanceParent2, objectParent);
					}
				}
			}

			if(!isEqual(object3D, objectParent) && !isEqual(parent, objectParent) && !parentFlag){
				continue;
			}
			sprite3D.stop();
			Log.i("hit", "我受到了人生攻击---->>>>");
			break;
		}
	}

	private boolean isEqual(Object3D obj1,Object3D obj2){

		// True only when both are non-null and their names are equal.
		return obj1 != null && obj2 != null && obj1.getName().equals(obj2.getName());

	}

}
