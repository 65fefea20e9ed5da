/*
 * Both hooks do nothing by default, so a subclass overrides only those it needs.
 */
package com.daldavel.module;

/**
 * Lifecycle hooks that the activity drives from its onPause and onResume; a module overrides
 * the ones it needs.
 */
public abstract class AppStateAdapter {
	public void onActivityPaused() {
	}

	public void onActivityResumed() {
	}
}
