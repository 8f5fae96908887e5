/*
 * Holds GLSL ES source for one vertex shader and three fragment shaders, and compiles and links
 * them into GL programs. createProgram calls loadShader once per stage, then attaches both shaders
 * and links them. Each failure path logs through LWLog, deletes the object that failed and returns
 * 0, so callers must treat 0 as no program. These calls need a current OpenGL ES 2.0 context on
 * the calling thread.
 */
package com.taobao.quatavio.photo.imagefilter.opengl;

import android.annotation.TargetApi;
import android.opengl.GLES20;

import com.taobao.quatavio.photo.imagefilter.log.LWLog;

public abstract class ShaderUtils {
	private static final String TAG = "SelrovelOpenGLShaderUtils";

	/**
	 * Passes the vertex position through unchanged and forwards the xy of the texture coordinate
	 * as textureCoordinate, the varying that each fragment shader here declares.
	 */
	public static final String	VERTEX_SHADER_STRING			= ""
																			+ "attribute vec4 position;"
																			+ "attribute vec4 inputTextureCoordinate;"
																			+ "varying vec2 textureCoordinate;"
	
																			+ "void main()"
																			+ "{"
																			+ "\tgl_Position = position;"
																			+ "\ttextureCoordinate = inputTextureCoordinate.xy;"
																			+ "}";

	/**
	 * Samples the input texture with no change.
	 */
	public static final String	SRC_IMAGE_SHADER_STRING			= "" 
																			+ "varying highp vec2 textureCoordinate;"
	
																			+ "uniform sampler2D inputImageTexture;"
	
																			+ "void main()"
																			+ "{" 
																			+ "\tgl_FragColor = texture2D(inputImageTexture, textureCoordinate);" 
																			+ "}";

	/**
	 * First darkens toward the edges, then remaps each channel through toneCurveTexture. The
	 * channel value serves as the x coordinate on row 0, and the same channel of that sample is
	 * kept, so the texture works as a per-channel lookup table. The vignette uses d, the distance
	 * from the centre (0.5, 0.5). With start 0.3 and end 0.7, a pixel at distance 0.5 gets a
	 * factor of 1 - smoothstep = 0.5. Pixels closer than 0.3 keep full brightness and pixels past
	 * 0.7 turn black.
	 */
	public static final String	PROCESS_IMAGE_SHADER_STRING		= "" 
																			+ "varying highp vec2 textureCoordinate;"
	
																			+ "uniform sampler2D inputImageTexture;"
																			+ "uniform sampler2D toneCurveTexture;"
	
																			+ "uniform lowp float vignetteStart;"
																			+ "uniform lowp float vignetteEnd;"
	
																			+ "void main()"
																			+ "{"
																			+ "\tlowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);"
																			+ "\tlowp vec4 outputColor  = textureColor;"
	
																			+ "\tlowp float d \t\t   = distance(textureCoordinate, vec2(0.5,0.5));"
																			+ "\tlowp vec3 rgb          = textureColor.rgb;"
																			+ "\td = 1.0 - smoothstep(vignetteStart, vignetteEnd, d);"
																			+ "\trgb *= d;"
																			+ "\toutputColor.rgb = rgb;"
	
																			+ "\tlowp float redCurveValue   = texture2D(toneCurveTexture, vec2(outputColor.r, 0.0)).r;"
																			+ "\tlowp float greenCurveValue = texture2D(toneCurveTexture, vec2(outputColor.g, 0.0)).g;"
																			+ "\tlowp float blueCurveValue  = texture2D(toneCurveTexture, vec2(outputColor.b, 0.0)).b;"
																			+ "\toutputColor                = vec4(redCurveValue, greenCurveValue, blueCurveValue,outputColor.a);"
																			+ "\tgl_FragColor = outputColor;"
																			+ "}";

	/**
	 * Applies the same vignette, then forces alpha to 1.0 and multiplies the colour by
	 * colorMatrix. In GLSL a vec4 on the left is a row vector, so each output channel is its dot
	 * product with one column of the matrix.
	 */
	public static final String	BW_SHADER_STRING						= ""
																			+ "varying highp vec2 textureCoordinate;"
	
																			+ "uniform sampler2D inputImageTexture;"
																			+ "uniform lowp float vignetteStart;"
																			+ "uniform lowp float vignetteEnd;"
	
																			+ "uniform lowp mat4  colorMatrix;"
	
																			+ "void main()"
																			+ "{"
																			+ "\tlowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);"
																			+ "\tlowp vec4 outputColor;"
	
																			+ "\tlowp float           d = distance(textureCoordinate, vec2(0.5,0.5));"
																			+ "\tlowp vec3 rgb          = textureColor.rgb;"
																			+ "\td = 1.0 - smoothstep(vignetteStart, vignetteEnd, d);"
	
																			+ "\trgb  *= d;"
																			+ "\toutputColor  = vec4(rgb.r, rgb.g, rgb.b,1.0)*colorMatrix;"
	
																			+ "\tgl_FragColor = outputColor;"
																			+ "}";

	@TargetApi(8)
	public static int loadShader(int shaderType, String source) {
		// glCreateShader returns 0 when it fails, and that 0 is passed straight back to the
		// caller.
		int shader = GLES20.glCreateShader(shaderType);
		if (shader != 0) {
			GLES20.glShaderSource(shader, source);
			GLES20.glCompileShader(shader);
			int[] compiled = new int[1];
			GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
			// A status of zero means the compile failed. The info log is read before deleting,
			// because it is no longer available once the shader is deleted.
			if (compiled[0] == 0) {
				LWLog.e(TAG, "Could not compile shader " + shaderType + ":");
				LWLog.e(TAG, GLES20.glGetShaderInfoLog(shader));
				GLES20.glDeleteShader(shader);
				shader = 0;
			}
		}
		return shader;
	}

	@TargetApi(8)
	public static int createProgram(String vertexSource, String fragmentSource) {
		int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
		if (vertexShader == 0) {
			return 0;
		}
		int pixelShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
		if (pixelShader == 0) {
			// Deletes the already compiled vertex shader, which this failure path would otherwise
			// leave behind.
			GLES20.glDeleteShader(vertexShader);
			return 0;
		}

		int program = GLES20.glCreateProgram();
		if (program != 0) {
			GLES20.glAttachShader(program, vertexShader);
			OpenGLUtils.checkGlError(TAG, "glAttachShader");
			GLES20.glAttachShader(program, pixelShader);
			OpenGLUtils.checkGlError(TAG, "glAttachShader");
			GLES20.glLinkProgram(program);
			int[] linkStatus = new int[1];
			GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
			// On link failure the program is deleted and 0 is returned, the same way the shader
			// failure paths report errors.
			if (linkStatus[0] != GLES20.GL_TRUE) {
				LWLog.e(TAG, "Could not link program: ");
				LWLog.e(TAG, GLES20.glGetProgramInfoLog(program));
				GLES20.glDeleteProgram(program);
				program = 0;
			}
		}

		return program;
	}
}
