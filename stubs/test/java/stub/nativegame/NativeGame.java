// Stand-in for the native game (the C++ core that is not in this repo). Robolectric hands it, through
// the shadows below, every call of the Java classes' `native` methods; it records each call with
// its arguments and thread, and keeps the modules that nativeSnsInitilize and tapjoyInitialize
// hand it, as the native game does.
package stub.nativegame;

import com.daldavel.ManagerPage;
import com.daldavel.sns.SnsManager;
import com.daldavel.tapjoy.TapjoyManager;
import com.daldavel.wrapper.WrapperRenderer;
import com.daldavel.wrapper.WrapperUserDefined;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Each shadow method turns a call into a Call that is appended to the static calls list; the list
 * is copy-on-write, so calls from any thread can be added while a reader iterates over it. Only
 * the Sns and Tapjoy shadows publish their real manager, through volatile fields that any thread
 * then sees. Nothing here clears these static fields, so recorded calls and managers carry over
 * from one use to the next.
 */
public class NativeGame {
	public static final List<Call> calls = new CopyOnWriteArrayList<Call>();
	public static volatile SnsManager snsManager;
	public static volatile TapjoyManager tapjoyManager;

	public static class Call {
		public final String name;
		public final Object[] args;
		public final String thread = Thread.currentThread().getName();

		Call(String name, Object[] args) {
			this.name = name;
			this.args = args;
		}

		@Override
		public String toString() {
			return name + Arrays.deepToString(args) + " on " + thread;
		}
	}

	static void record(String name, Object... args) {
		calls.add(new Call(name, args));
	}

	@Implements(value = WrapperUserDefined.class, isInAndroidSdk = false)
	public static class Wrapper {
		@Implementation protected static void nativeIAPListCB(int inAppState, int itemCount, int errorCode, Object[] itemIds, Object[] itemInfos) { record("nativeIAPListCB", inAppState, itemCount, errorCode, itemIds, itemInfos); }
		@Implementation protected static void nativeIAPResultCB(int inAppState, int itemNumber, String itemID, int errorValue, int errorCode) { record("nativeIAPResultCB", inAppState, itemNumber, itemID, errorValue, errorCode); }
		@Implementation protected static void nativeDownloadChecked() { record("nativeDownloadChecked"); }
		@Implementation protected static void nativeSmsAgreed() { record("nativeSmsAgreed"); }
		@Implementation protected static void nativePurchaseProduct(String id) { record("nativePurchaseProduct", id); }
		@Implementation protected static void nativePurchaseProductCancel(String id) { record("nativePurchaseProductCancel", id); }
		@Implementation protected static void nativeSetTextImageWidth(int width) { record("nativeSetTextImageWidth", width); }
		@Implementation protected static void nativeSetTextImageHeight(int height) { record("nativeSetTextImageHeight", height); }
		@Implementation protected static void nativeSetTextImageBuffer(int[] buffer) { record("nativeSetTextImageBuffer", (Object) buffer); }
		@Implementation protected static void nativeThreadStart(int addr) { record("nativeThreadStart", addr); }
	}

	@Implements(value = WrapperRenderer.class, isInAndroidSdk = false)
	public static class Renderer {
		@Implementation protected static void nativeResize(int width, int height) { record("nativeResize", width, height); }
		@Implementation protected static void nativeRender(long elapsedMillis) { record("nativeRender", elapsedMillis); }
	}

	@Implements(value = ManagerPage.class, isInAndroidSdk = false)
	public static class Manager {
		@Implementation protected static void nativeManagerPageCB(int reward_flag, String comment, String url, int diamond_amount) { record("nativeManagerPageCB", reward_flag, comment, url, diamond_amount); }
		@Implementation protected static void nativeConfirmKeyStore(int[] value) { record("nativeConfirmKeyStore", (Object) value.clone()); }
	}

	@Implements(value = SnsManager.class, isInAndroidSdk = false)
	public static class Sns {
		@RealObject SnsManager real;
		@Implementation protected void nativeSnsInitilize() { snsManager = real; record("nativeSnsInitilize", real); }
		@Implementation protected void nativeSnsCB(int type, int result, byte[] data) { record("nativeSnsCB", type, result, data); }
		@Implementation protected void nativeFBsetFriendList(Object friendList_obj, int friendList_obj_size) { record("nativeFBsetFriendList", friendList_obj, friendList_obj_size); }
		@Implementation protected void nativeFBsetUserName(byte[] fuid) { record("nativeFBsetUserName", (Object) fuid); }
	}

	@Implements(value = TapjoyManager.class, isInAndroidSdk = false)
	public static class Tapjoy {
		@RealObject TapjoyManager real;
		@Implementation protected void tapjoyInitialize() { tapjoyManager = real; record("tapjoyInitialize", real); }
		@Implementation protected void tapjoyResult(int callbackType) { record("tapjoyResult", callbackType); }
	}
}
