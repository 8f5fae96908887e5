package com.cyrarex.kakalib.business;

import android.graphics.Point;

import com.cyrarex.kaka.decode.DecodeResult;

/**
 * 预览管理
 *
 */
public interface KakaLibPreviewController {
	/**
	 * 重新开启预览模式
	 */
	public boolean restartPreviewMode();
	
	/**
	 * 重新开启预览模式，且获取一帧图像进行解码处理
	 */
	public boolean restartPreviewModeAndRequestOneFrame();
	
	/**
	 * 停止获取相机帧
	 */
	public boolean stopCameraFrame();
	
	/**
	 * 请求一帧图像
	 */
	public boolean requestCameraFrame();
	
	
	/**
	 * 播放锁定动画
	 */
	public boolean playLockAnim(DecodeResult decodeResult);
	
	/**
	 * 播放成功声音
	 */
	public boolean playScanSuccessSound();
	
	/** 调用相机预览方法 */
	public boolean invokeCameraPreviewMethod();
	/**
	 * 获取预览大小
	 */
	public Point getPreviewSize();
}
