/*
 * Times the frames: each draw passes the milliseconds since the previous draw to the native
 * renderer, and each size change passes the new size.
 */
package com.daldavel.wrapper;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Hands each frame to the native game with the milliseconds since the last one.
 */
public class WrapperRenderer implements GLSurfaceView.Renderer {
	/**
	 * Set at construction, but reset when the surface is created.
	 */
	private long curTime = SystemClock.uptimeMillis();

	// Restarts the frame clock from now, so time spent outside the game loop is not counted.
	public void UpdateCurTime() {
		curTime = SystemClock.uptimeMillis();
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Resetting here keeps the wait for the GL surface out of the first frame's time.
		UpdateCurTime();
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		nativeResize(width, height);
	}

	public void onDrawFrame(GL10 gl) {
		long now = SystemClock.uptimeMillis();
		// If the last frame was at 1000 and this one is at 1016, the native game gets 16.
		long elapsed = now - curTime;
		curTime = now;
		nativeRender(elapsed);
	}

	private static native void nativeResize(int width, int height);
	private static native void nativeRender(long elapsedMillis);
}
