/*
 * Runs the app for the tests: start launches MainActivity, click presses a dialog button, and
 * await polls the record of native calls until enough have arrived.
 */
package tests;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.daldavel.towerdefense.normal.freefull.google.cn.android.common.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.nativegame.NativeGame;

/** Starts the game as the program does, and reads what reached the native game's stand-in. */
public class Game {
	public static MainActivity start() {
		// Cleared first, so each start sees only its own calls.
		NativeGame.calls.clear();
		// setup runs the activity through create, start and resume.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Clicks a button of the dialog shown last and lets the UI thread run its listener. */
	public static AlertDialog click(int button) {
		// Runs the posted work first, so a dialog that was posted from a Runnable is showing.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		// Runs the listener's posted work before the caller checks the results.
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	/** The native game's calls of that name, once there are at least count of them. */
	public static List<NativeGame.Call> await(String name, int count) {
		// 500 tries of 10 ms allow about five seconds for calls made on other threads.
		for(int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			List<NativeGame.Call> found = new ArrayList<NativeGame.Call>();
			// Matches are kept in arrival order, so get(0) is the earliest call of that name.
			for(NativeGame.Call call : NativeGame.calls) if(call.name.equals(name)) found.add(call);
			if(found.size() >= count) return found;
			try { Thread.sleep(10); } catch(InterruptedException e) { throw new RuntimeException(e); }
		}
		fail("native game got no " + count + " x " + name + ": " + NativeGame.calls);
		// Never reached, because fail throws.
		return null;
	}
}
