/*
 * Calls WrapperUserDefined's static entry points under Robolectric and checks their effects on the
 * Android side and the native calls that NativeGame records. Setup starts the game and waits for
 * tapjoyInitialize before clearing the record, so each test sees only its own calls. Text and
 * paths go in as UTF-8 bytes, and dialogs are answered through Game.click.
 */
package tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import com.daldavel.towerdefense.normal.freefull.google.cn.android.common.MainActivity;
import com.daldavel.wrapper.SoundManager;
import com.daldavel.wrapper.WrapperUserDefined;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import stub.nativegame.NativeGame;

@RunWith(RobolectricTestRunner.class)
public class WrapperUserDefinedTest {
	private MainActivity activity;

	@Before
	public void start() {
		activity = Game.start();
		Game.await("tapjoyInitialize", 1);
		NativeGame.calls.clear();
	}

	private static byte[] utf8(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}

	private static Object[] last(String name) {
		List<NativeGame.Call> calls = Game.await(name, 1);
		// This is the newest call of that name, for tests that have made several.
		return calls.get(calls.size() - 1).args;
	}

	@Test
	public void progressDialogShowsTheTextInTheActivitysEncodingUntilKilled() throws Exception {
		// The bytes are EUC-KR, so the expected message shows that the wrapper decodes with that
		// charset here.
		WrapperUserDefined.ShowProgressDialog("\ub85c\ub529".getBytes("EUC-KR"));
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("\ub85c\ub529", shadowOf(dialog).getMessage().toString());
		WrapperUserDefined.KillProgressDialog();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void messageBoxesShowTheTextAndTheAgreementCallsNative() {
		WrapperUserDefined.popupMsgBox(utf8("hello"));
		// The box appears only after the main looper runs its queued work.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog shown = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Alert", shown.getTitle().toString());
		assertEquals("hello", shown.getMessage().toString());

		WrapperUserDefined.popupMsgBoxForAgreement(utf8("agree?"));
		Game.click(AlertDialog.BUTTON_POSITIVE);
		Game.await("nativeSmsAgreed", 1);
	}

	@Test
	public void askingDialogsCallNativeOnlyWhenThePlayerAgrees() {
		WrapperUserDefined.DownloadCheckDialog();
		Game.click(AlertDialog.BUTTON_NEGATIVE);
		WrapperUserDefined.SmsAskDialog();
		Game.click(AlertDialog.BUTTON_NEGATIVE);
		// Declining either question must send nothing to the native game.
		assertTrue(NativeGame.calls.isEmpty());

		WrapperUserDefined.DownloadCheckDialog();
		Game.click(AlertDialog.BUTTON_POSITIVE);
		Game.await("nativeDownloadChecked", 1);
		WrapperUserDefined.SmsAskDialog();
		Game.click(AlertDialog.BUTTON_POSITIVE);
		Game.await("nativeSmsAgreed", 1);
	}

	@Test
	public void ozPaymentBuysOnConfirmAndReportsACancel() {
		WrapperUserDefined.OZPaymentAgree(utf8("gem_10"), utf8("1000"));
		Game.click(AlertDialog.BUTTON_POSITIVE);
		assertEquals("gem_10", last("nativePurchaseProduct")[0]);

		WrapperUserDefined.OZPaymentAgree(utf8("gem_10"), utf8("1000"));
		Game.click(AlertDialog.BUTTON_NEGATIVE);
		// The arguments come in the order inAppState, itemNumber, itemID, errorValue, errorCode,
		// so a declined payment reports state 3 with error code 3.
		assertEquals("[3, 0, gem_10, 0, 3]", Arrays.toString(last("nativeIAPResultCB")));
	}

	@Test
	public void paymentAgreementShowsPriceAndItemAndReportsTheAnswer() {
		WrapperUserDefined.PaymentAgree(utf8("gem_20"), utf8("2000"));
		AlertDialog dialog = Game.click(AlertDialog.BUTTON_POSITIVE);
		assertEquals("gem_20", shadowOf(dialog).getTitle().toString());
		assertEquals("2000", shadowOf(dialog).getMessage().toString());
		// Agreeing reports state 2 with error code 0 through nativeIAPResultCB, where
		// OZPaymentAgree calls nativePurchaseProduct instead.
		assertEquals("[2, 0, gem_20, 0, 0]", Arrays.toString(last("nativeIAPResultCB")));

		WrapperUserDefined.PaymentAgree(utf8("gem_20"), utf8("2000"));
		Game.click(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("[3, 0, gem_20, 0, 3]", Arrays.toString(Game.await("nativeIAPResultCB", 2).get(1).args));
	}

	@Test
	public void reviewAndMoreGamesOpenTheirUrls() {
		WrapperUserDefined.Review(utf8("market://details?id=com.daldavel.hub"));
		Intent review = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, review.getAction());
		assertEquals("market://details?id=com.daldavel.hub", review.getDataString());

		WrapperUserDefined.GotoMoreGames();
		// GotoMoreGames takes no argument, so its search URL is fixed.
		assertEquals("market://search?q=pub:DaldaVel", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void iapResultReachesNativeOnTheGlThread() {
		WrapperUserDefined.callIAPResultCB(1, 2, "gem_30", 0, 0);
		NativeGame.Call call = Game.await("nativeIAPResultCB", 1).get(0);
		assertEquals("[1, 2, gem_30, 0, 0]", Arrays.toString(call.args));
		// Although it is called from the test thread, the callback must reach the GL thread with
		// its arguments unchanged.
		assertTrue(call.thread, call.thread.startsWith("GLThread"));
	}

	@Test
	public void runThreadStartsTheNativeThreadOnANewThread() {
		WrapperUserDefined.RunThread(1234);
		NativeGame.Call call = Game.await("nativeThreadStart", 1).get(0);
		assertEquals(1234, call.args[0]);
		// The native thread body must run on a thread other than the caller's.
		assertNotEquals(Thread.currentThread().getName(), call.thread);
	}

	@Test
	public void otherSoundIsSeenAndAskedToPause() {
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		assertFalse(WrapperUserDefined.IsOtherSound());
		// IsOtherSound reports whether another app's music is playing.
		shadowOf(audio).setIsMusicActive(true);
		assertTrue(WrapperUserDefined.IsOtherSound());

		WrapperUserDefined.StopOtherSound();
		List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
		// This takes the newest broadcast, since others may have been sent before.
		Intent pause = sent.get(sent.size() - 1);
		assertEquals("com.android.music.musicservicecommand", pause.getAction());
		assertEquals("pause", pause.getStringExtra("command"));
	}

	@Test
	public void atlasLookupsFollowTheAssetNames() {
		// The expected paths follow the test assets: an unknown folder under ui, or a top folder
		// with no atlas, gives an empty string.
		assertEquals("ui/btn/big/atlas0", WrapperUserDefined.GetPathOfAtlasWithoutExt(utf8("ui"), 0, 0));
		assertEquals("ui/icon/atlas1", WrapperUserDefined.GetPathOfNthAtlasInDirWithoutExt(utf8("ui"), utf8("icon"), 1));
		assertEquals("", WrapperUserDefined.GetPathOfNthAtlasInDirWithoutExt(utf8("ui"), utf8("none"), 0));
		assertEquals("", WrapperUserDefined.GetPathOfAtlasWithoutExt(utf8("sound"), 0, 0));
	}

	@Test
	public void isPlayingFollowsTheSoundManager() {
		// Robolectric's MediaPlayer needs media info for a source before it can prepare; this
		// provider gives every source 1000 ms.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		SoundManager.getInstance().Play(7, utf8("click.ogg.mp3"), false);
		assertTrue(WrapperUserDefined.IsPlaying(7));
		assertFalse(WrapperUserDefined.IsPlaying(8));
		SoundManager.getInstance().Stop(7);
		assertFalse(WrapperUserDefined.IsPlaying(7));
	}

	@Test
	public void textImageWrapsTheTextAndHandsNativeAPowerOfTwoImage() {
		int oneLine = WrapperUserDefined.MakeTextImage(utf8("tower"), 100, 0, 20, 1);
		int wrapped = WrapperUserDefined.MakeTextImage(utf8("tower defense tower defense"), 100, 0, 20, 1);
		// The return value packs the width into the high 16 bits and the height into the low 16.
		// One line's height is taken as the single-line image's height less 2, so a 22-pixel image
		// means 20-pixel lines.
		int lineHeight = (oneLine & 0xffff) - 2;
		int height = wrapped & 0xffff;
		assertTrue((oneLine >> 16) > 0 && (wrapped >> 16) <= 100);
		// Wrapped at width 100, the long text must take at least three lines, and its height must
		// be whole lines plus the same 2.
		assertTrue(height > 2 * lineHeight && (height - 2) % lineHeight == 0);

		assertEquals(128, last("nativeSetTextImageWidth")[0]);
		// The native side gets the next power of two. A width of at most 100 gives 128, and a
		// height of 70 gives highestOneBit(69) * 2 = 128, while a height of 64 stays 64.
		assertEquals(Integer.highestOneBit(height - 1) * 2, last("nativeSetTextImageHeight")[0]);
		int lit = 0;
		for(int pixel : (int[]) last("nativeSetTextImageBuffer")[0]) if(pixel != 0) lit++;
		// At least one pixel must be drawn, so the buffer is not blank.
		assertTrue(lit > 0);

		WrapperUserDefined.MakeTextImage(utf8("tower"), 1100, 0, 20, 1);
		// Widths above 1024 go to 2048, so 1100 rounds up.
		assertEquals(2048, last("nativeSetTextImageWidth")[0]);
	}

	@Test
	public void customFunctionPrintsItsLine() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		// System.out is restored in finally so that a throwing call cannot leave later tests
		// printing into the buffer.
		try { WrapperUserDefined.YOUR_CUSTOM_FUNCTION(); } finally { System.setOut(out); }
		assertEquals("THIS IS YOUR_CUSTOM_FUNCTION()!!!!!!", printed.toString().trim());
	}
}
