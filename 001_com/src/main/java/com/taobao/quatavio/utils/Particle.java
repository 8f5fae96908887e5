/*
 * Plays a frame-by-frame sprite animation on a screen quad in the render scene. initTextures must
 * run first, because it fills a static array of 80 textures that all particles share and initQuard
 * reads its first entry. After initQuard adds the quad, each play() call shows the next frame
 * until the last one, then removes the quad so isPlayOver() turns true.
 */
package com.taobao.quatavio.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.taobao.quatavio.ui.NormalArRender;

import org.rajawali3d.materials.Material;
import org.rajawali3d.materials.textures.ATexture;
import org.rajawali3d.materials.textures.Texture;
import org.rajawali3d.materials.textures.TextureManager;
import org.rajawali3d.primitives.ScreenQuad;
import org.rajawali3d.scene.Scene;

public class Particle{

	/**
	 * Shared by every Particle; index i-1 holds frame i.
	 */
	private static ATexture[] textures;
	private Material material;
	private ScreenQuad quad;
	private int frameCount;
	private static final int NUM_TEXTURES = 80;
	private boolean isPlayOver = false;
	public static void initTextures(Context context,TextureManager textureManager){
		if(textures == null){
			// Allocated once and reused on later calls; each call overwrites all 80 entries.
			textures = new ATexture[NUM_TEXTURES];
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inInputShareable = true;
		for (int i=1; i<=NUM_TEXTURES; i++) {
			int id;
			// Frame numbers below 10 get a leading zero, so the names run m01 to m09, then m10 to
			// m80.
			if(i<10){
				id = context.getResources().getIdentifier("m0"+i, "drawable","com.taobao.quatavio");
			}else{
				id = context.getResources().getIdentifier("m"+i, "drawable","com.taobao.quatavio");
			}
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id , options);
			ATexture texture = new Texture("bm"+i, bitmap);
			texture.setMipmap(false);
			texture.shouldRecycle(true);
			// Stores the instance returned by the texture manager rather than the local one.
			textures[i - 1] = textureManager.addTexture(texture);
		}

	}



	public void initQuard(float x,float y,float z){
		Scene scene = NormalArRender.getScene();
		frameCount = 0;
        quad = new ScreenQuad();
        quad.setX(x);
        quad.setY(y);
        quad.setZ(z);
        quad.setScale(0.1f);
        scene.addChild(quad);

        material = new Material();
        quad.setMaterial(material);
        try {
            material.addTexture(textures[0]);
            // Color influence 0 lets the texture alone decide the quad's color.
            material.setColorInfluence(0);
        } catch (ATexture.TextureException e) {
            e.printStackTrace();
        }
	}

	/**
	 * Each call swaps the current frame for the next. Once the last frame (index 79) is showing,
	 * the next call hands the quad to the scene's removeChild() and sets isPlayOver.
	 */
	public void play(){
		if(frameCount < NUM_TEXTURES - 1){
			material.getTextureList().remove(textures[frameCount]);
			++frameCount;
			material.getTextureList().add(textures[frameCount]);
		}else{
			//play over and remove form the scene
			NormalArRender.getScene().removeChild(quad);
			isPlayOver = true;
		}
	}

	public boolean isPlayOver(){

		return isPlayOver;
	}



}
