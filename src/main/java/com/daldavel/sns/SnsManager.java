package com.daldavel.sns;

import android.app.Activity;
import android.opengl.GLSurfaceView;

import com.daldavel.fbmanager.FacebookManager;
import com.daldavel.fbmanager.FacebookTemplete;
import com.daldavel.module.AppStateAdapter;
import com.daldavel.module.Modulable;
import com.daldavel.module.util.Logger;
import com.daldavel.module.util.LoggerGroup;

import java.util.HashSet;

/**
 * This is Facebook SNS Manager Module.<br/>
 * {@link SnsManager} forwards the Facebook operations to {@link FacebookManager}.
 */

 public class SnsManager extends AppStateAdapter implements Modulable, Constants, FacebookTemplete, SnsManagerCallback{
	protected final Logger logger;
	protected String TextEncodingType = "EUC-KR";
	public final int CS_SNS_GROUP_ALL_FRIENDS = 0;
	public final int CS_SNS_GROUP_APP_FRIENDS = 1;
	private boolean isNative = true;
	/**
	 * Every FB call is forwarded to this; it is set only by the constructors that take an
	 * activity.
	 */
	FacebookManager mFBManager;
	protected Activity activity;
	protected GLSurfaceView glView;
	protected HashSet<String> AppFriendList = new HashSet<String>();
	protected SnsProperty snsProperty = new SnsProperty();
	protected SnsFriendInfo snsUserInfo;
	protected SnsFriendInfo snsFriendInfo;
	
	/**
	 * Creates an {@link SnsManager} without logger, activity or Facebook manager.
	 */
	public SnsManager(){
		// No logger and no Facebook manager are set here, so the FB methods and setLog need one of
		// the other constructors.
		logger = null;
	}
	
	/**
	 * {@link SnsManager} initialize.<br/>
	 * initialize value for native
	 * @param _activity	UI Activity
	 * @param _glView	UI GLSurfaceView
	 */
	public SnsManager(Activity _activity, GLSurfaceView _glView){
		logger = LoggerGroup.createLogger(Constants.TAG, _activity);
		this.activity = _activity;
		this.glView = _glView;
		isNative = true;
		
		// A null callback sets up the same native mode as the three-argument constructor with a
		// null callback.
		mFBManager = new FacebookManager(null, "game", activity, this);
		
		try{ 
			// Native init is queued to run on the GL thread. If queueing throws, for instance a
			// NullPointerException when glView is null, it runs at once on the calling thread.
			glView.queueEvent(new Runnable(){
				public void run(){
					nativeSnsInitilize();
				}
			});
		}
		catch(Exception e){
			nativeSnsInitilize();
		}
	}
	
	/**
 	 * {@link SnsManager} initialize.<br/>
	 * Without a callback the results go to native code.
	 * @param _activity	UI Activity
	 * @param _glView	UI GLSurfaceView
	 * @param snsCallback Sns Manager Callback for Java, or null for native
	 */
	public SnsManager(Activity _activity, GLSurfaceView _glView, SnsManagerNotifier snsCallback){
		logger = LoggerGroup.createLogger(Constants.TAG, _activity);
		this.activity = _activity;
		this.glView = _glView;
		if (snsCallback == null)
			isNative = true;
		else
			isNative = false;
		
		mFBManager = new FacebookManager(snsCallback, "game", activity, this);
		
		// Only native mode gets a native init; Java callers receive results through snsCallback.
		if ( isNative == true ){
			class SnsNativeInitialize implements Runnable{
				public void run(){
					nativeSnsInitilize();
				}
			}
			
			try{ 
				glView.queueEvent(new SnsNativeInitialize());
			}
			catch(Exception e){
				// Same fallback as the two-argument constructor: run the init directly when
				// queueing fails.
				nativeSnsInitilize();
			}
		}
	}
	
	/**
	 * Toggle value for log of this module.
	 * @param isLog true is showing, false is hiding
	 */
	public void setLog(boolean isLog){
		// Goes through setLogged so both entry points switch the same logger.
		this.setLogged(isLog);
	}
	
	/**
	 * Init value for using facebook function.
	 * @param AppID Facebook ID for communicate with facebook
	 * @param APIKey Facebook API Key for communicate with facebook
	 * @param AppSecret Facebook secret key for communicate with facebook
	 */
	public void FBInitializeEx(String AppID, String APIKey, String AppSecret){
		mFBManager.FBInitializeEx(AppID, APIKey, AppSecret);
	}
	
	/**
	 * Check is login to facebook
	 * @return true value is used for communication with facebook sdk
	 */
	public boolean FBIsConnected(){
		return mFBManager.FBIsConnected();
	}
	
	/**
	 * Show facebook login page.
	 */
	public void FBLogin(){
		logger.d(Constants.TAG, "FBLogin()");
		mFBManager.FBLogin();
	}
	
	/**
	 * Log out of facebook.
	 */
	public void FBLogout(){
		logger.d(Constants.TAG, "FBLogout()");
		mFBManager.FBLogout();
	}
	
	public void FBUninitialize(){
		logger.d(Constants.TAG, "FBUninitialize()");
		mFBManager.FBUninitialize();
	}

	public void FBSetTextEncoding(int encoding){
		logger.d(Constants.TAG,"FBSetTextEncoding : " + encoding);
		mFBManager.FBSetTextEncoding(encoding);
	}
	
	public void FBSetProperty(Object[] _snsProperty){
		logger.d(Constants.TAG, "FBSetProperty(Object[] _snsProperty)");
		mFBManager.FBSetProperty(_snsProperty);
	}
	
	public void FBPostMessage(){
		logger.d(Constants.TAG, "FBPostMessage()");
		mFBManager.FBPostMessage();
	}
	
	public void FBPostMessageToFriend(final String fuid){
		logger.d(Constants.TAG, "FBPostMessageToFriend(final String fuid)");
		mFBManager.FBPostMessageToFriend(fuid);
	}
	
	public void FBPostMessageToFriend(SnsProperty snsProperty, final String fuid){
		logger.d(Constants.TAG, "FBPostMessageToFriend(SnsProperty snsProperty, final String fuid)");
		mFBManager.FBPostMessageToFriend(snsProperty, fuid);
	}
	
	public void FBMakeFriendList(int snsFriendsGroup){
		logger.d(Constants.TAG, "FBMakeFriendList("+snsFriendsGroup+")");
		mFBManager.FBMakeFriendList(snsFriendsGroup);
	}
	
	/**
	 * The title arrives as raw bytes from native code.
	 */
	public void FBLikeFanPage(byte[] likeTitle, String likeImgURL, String likeFanURL, String likeAppID ){
		logger.d(Constants.TAG, "FBLikeFanPage() from C");
		mFBManager.FBLikeFanPage(likeTitle, likeImgURL, likeFanURL, likeAppID);
		
	}
	 
	public void FBLikeFanPage(String likeTitle, String likeImgURL, String likeFanURL, String likeAppID ){
		logger.d(Constants.TAG, "FBLikeFanPage() - "+likeTitle+", "+likeImgURL+", "+likeFanURL+", "+likeAppID);
		mFBManager.FBLikeFanPage(likeTitle, likeImgURL, likeFanURL, likeAppID);
	}
	
	public void FBMakeUserInfo(){
		logger.d(Constants.TAG, "FBMakeUserInfo()");
		mFBManager.FBMakeUserInfo();
	}
	
	//Native type call function
	public native void nativeSnsInitilize();
	public native void nativeSnsCB(int type, int result, byte[] data);
	public native void nativeFBsetFriendList(Object friendList_obj, int friendList_obj_size);
	public native void nativeFBsetUserName(byte[] fuid);

	@Override
	public String getName() {
		return TAG;
	}
	
	@Override
	public String getVersion() {
		return Version;
	}
	
	@Override
	public void setLogged(boolean logged) {
		logger.setLogged(logged);
	}
	@Override
	public void setAppIdForIdentity(String appid) {
	}
	@Override
	public void destroy() {
	}
	@Override
	public String[] getPermission() {
		return PERMISSION;
	}
}
