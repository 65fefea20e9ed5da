/*
 * Starts the game: onCreate shows a GL view driven by WrapperRenderer, registers the activity with
 * the wrapper singletons, then builds the SNS and Tapjoy modules. onPause and onResume pass the
 * lifecycle to the view first and then to each module.
 */
package com.daldavel.towerdefense.normal.freefull.google.cn.android.common;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import com.daldavel.ManagerPage;
import com.daldavel.sns.SnsManager;
import com.daldavel.tapjoy.TapjoyManager;
import com.daldavel.wrapper.WrapperRenderer;
import com.daldavel.wrapper.WrapperUserDefined;

/**
 * The start: the game's GL view, with the Java modules that the native game calls.
 */
public class MainActivity extends Activity {
	/**
	 * Null until the first onCreate; WrapperData reads it to reach the assets.
	 */
	public static MainActivity mainactivity = null;
	// The charset of the text that the native game hands ShowProgressDialog.
	public String TextEncodingType = "EUC-KR";

	private GLSurfaceView glView;
	private SnsManager snsManager;
	private TapjoyManager tapjoyManager;

	static {
		// Loaded in the static initializer, so the native methods are bound before any instance or
		// renderer runs.
		System.loadLibrary("game");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before anything else here, since the calls that follow may reach the assets
		// through it.
		mainactivity = this;

		glView = new GLSurfaceView(this);
		WrapperRenderer renderer = new WrapperRenderer();
		glView.setRenderer(renderer);
		setContentView(glView);

		// The wrapper and ManagerPage singletons get the activity and the view before the modules
		// are built.
		WrapperUserDefined.getInstance().setActivity(this);
		WrapperUserDefined.getInstance().setGLSurfaceView(glView, renderer);
		ManagerPage.getInstance().setActivity(this);

		// Their native init calls hand the modules to the native game.
		snsManager = new SnsManager(this, glView);
		tapjoyManager = new TapjoyManager(this, glView);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The GL view pauses before the modules are told; onResume keeps the same order.
		glView.onPause();
		snsManager.onActivityPaused();
		tapjoyManager.onActivityPaused();
	}

	@Override
	protected void onResume() {
		super.onResume();
		glView.onResume();
		snsManager.onActivityResumed();
		tapjoyManager.onActivityResumed();
	}
}
