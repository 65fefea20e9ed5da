package com.daldavel.tapjoy;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Handler;

import com.daldavel.module.AppStateAdapter;
import com.daldavel.module.Modulable;
import com.daldavel.module.util.Logger;
import com.daldavel.module.util.LoggerGroup;
import com.tapjoy.TapjoyAwardPointsNotifier;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyEarnedPointsNotifier;
import com.tapjoy.TapjoyFeaturedAppNotifier;
import com.tapjoy.TapjoyFeaturedAppObject;
import com.tapjoy.TapjoyLog;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;
import com.tapjoy.TapjoyVideoNotifier;

/**
 * Single receiver for every Tapjoy SDK notifier. Each SDK result becomes a numeric code, sent
 * either to native code on the GL thread or to the Java notifier on the UI thread.
 */
public class TapjoyManager extends AppStateAdapter implements Modulable, Constants,  TapjoyManagerCallback, TapjoyNotifier, TapjoyFeaturedAppNotifier, TapjoySpendPointsNotifier, TapjoyAwardPointsNotifier, TapjoyEarnedPointsNotifier, TapjoyVideoNotifier{
    
	private final String LOG_TAG = "TapjoyManager";
    private final Logger logger;
	private TapjoyManagerNotifier     	tapjoyManagerNotifier;
	
	private TapjoyNotifier              tapjoyNotifier;
	private TapjoyFeaturedAppNotifier	tapjoyFeaturedAppNotifier;
	private TapjoySpendPointsNotifier	tapjoySpendPointsNotifier;
	private TapjoyAwardPointsNotifier	tapjoyAwardPointsNotifier;
	private TapjoyEarnedPointsNotifier 	tapjoyEarnedPointsNotifier;
	private TapjoyVideoNotifier 	    tapjoyVideoNotifier;
	
	/**
	 * Set when an offer list or featured app is requested; resume turns it into one code-5 event
	 * and clears it.
	 */
	private boolean						isRequestTapjoy 	= false;
	private boolean						isVideoEnable		= true;
	
    private Activity					activity 			= null;
    private GLSurfaceView 				glView 				= null;
    private String        				appID        		= "";
    private String        				secretKey    		= "";
    private String        				actionID     		= "";
    
	private String		currency_name		= null;
	/**
	 * mUpdateResults reads callback_msg and point_total when it runs, not when it is posted.
	 */
	private int			callback_msg		= 0;
	private int			point_total			= 0;
	private boolean		earnedPoints        = false;
    
    private boolean isNative = true;
    /**
     * Created on the UI thread by createHandler; null until that runnable has run, and posting
     * before then throws.
     */
    private Handler mHandler = null;
    
   /**
    * This method is constructor of this class
    * @param _activity		Current activity
    * @param _glView		OpenGL View
    * @param _tapjoyManagerNotifier		An interface object which usable in java language to receive a callback from java, or null for native callbacks
    */
    public TapjoyManager(Activity _activity, GLSurfaceView _glView, TapjoyManagerNotifier _tapjoyManagerNotifier) {    	
        
        this.activity 				= _activity;
        this.glView					= _glView;
        this.tapjoyManagerNotifier	= _tapjoyManagerNotifier;
        
        //This is native or java
        if(tapjoyManagerNotifier == null){
        	isNative = true;
        	tapjoyInitialize();
        }
        else{
        	isNative = false;		
        }
        setNotifier(tapjoyManagerNotifier);
        
        createHandler();
        // The logger is assigned last, so nothing above may log.
        this.logger = LoggerGroup.createLogger(Constants.TAG, this.activity);
    }
    
    public TapjoyManager(Activity _activity, GLSurfaceView _glView) {
    	activity = _activity;
    	glView = _glView;
    	isNative = true;
    	tapjoyInitialize();
    	// tapjoyManagerNotifier is still null here, so null is stored; this constructor relies on
    	// native callbacks.
    	setNotifier(tapjoyManagerNotifier);
    	createHandler();
    	this.logger = LoggerGroup.createLogger(Constants.TAG, this.activity);
    }
    
    public TapjoyManager(Activity _activity) {
    	activity = _activity;
    	glView = null;
    	// Java mode starts with no notifier, so mUpdateResults only logs until setNotifier is
    	// called with one.
    	isNative = false;
    	setNotifier(tapjoyManagerNotifier);
    	createHandler();
    	this.logger = LoggerGroup.createLogger(Constants.TAG, this.activity);
    }
    
    /**
     * A Handler binds to the Looper of the thread that creates it, so it is built on the UI
     * thread. runOnUiThread runs it at once when already on that thread, otherwise later.
     */
    private void createHandler() {
      	// create UI handler
    	activity.runOnUiThread(new Runnable() {
    		public void run() {
    	        mHandler = new Handler();
    		}
    	});
    }
    
    public void setNotifier(TapjoyManagerNotifier _tapjoyManagerNotifier){
    	this.tapjoyManagerNotifier	= _tapjoyManagerNotifier;
    	
        // All SDK listener fields point at this object, so every SDK result goes through the
        // handlers below.
        tapjoyNotifier              = this;
    	tapjoySpendPointsNotifier  	= this;
    	tapjoyAwardPointsNotifier 	= this;
    	tapjoyFeaturedAppNotifier  	= this;
    	tapjoyEarnedPointsNotifier 	= this;
    	tapjoyVideoNotifier 	    = this;
    }
    
    public void setLog(boolean state) {
		this.setLogged(state);
    }
    
	/**
	 * This method sets the user ID that was tracked during a particular action.
	 * @param userID		Unique ID of the user
	 */
    public void setUserID(String userID) {
    	logger.i(Constants.TAG, "setUserID : " + userID);
    	TapjoyConnect.getTapjoyConnectInstance().setUserID(userID);
    }
    
	/**
	 * This method tracks the action that is needed during a user action.
	 * @param _actionID		An action ID
	 */
    public void setActionID(String _actionID){
    	logger.i(Constants.TAG, "setActionID : " + _actionID);
    	actionID = _actionID;
    	TapjoyConnect.getTapjoyConnectInstance().actionComplete(actionID);
    }
    
    public void setVideo(boolean isEnable){
    	isVideoEnable = isEnable;
    }
    
    /**
     * set appID, secretKey 
     */
    public void setConnectInfo(String _appID, String _secretKey){
    	logger.i(Constants.TAG, "setConnectInfo()");    	
    	appID     = _appID;
        secretKey = _secretKey;
    }
    
    /**
     * This method is connecting to the tapjoy server.
     */
    public void tapjoyConnect() {
    	// Uses appID and secretKey from setConnectInfo, which must be called first; otherwise both
    	// are empty strings.
    	TapjoyConnect.requestTapjoyConnect(activity.getApplicationContext(), appID, secretKey);
    	// Video ads are set up only here, so setVideo must come before tapjoyConnect.
    	if(this.isVideoEnable == true){
    		TapjoyConnect.getTapjoyConnectInstance().initVideoAd(this.tapjoyVideoNotifier);
    	}
    }    
    
    /**
     * This method is called when initialize client paid app.
     */
    public void enablePaidApp(){
    	logger.i(Constants.TAG, "enablePaidApp");
    	// Uses the action ID from setActionID; it is empty if that was never called.
    	TapjoyConnect.getTapjoyConnectInstance().enablePaidAppWithActionID(actionID);
    }
    
    /**
     * This method is call the Offer List
     */
    public void showOffers(){
    	logger.i(Constants.TAG, "showOffers()");
    	isRequestTapjoy = true;
    	TapjoyConnect.getTapjoyConnectInstance().showOffers();
    }

    /**
     * This method is call the Offer List with currencyID
     * 
     * @param currencyID		The ID of the currency
     * @param enableCurrencySelector		Whether or not to show the virtual currency selector dialog
     */
    public void showOffersWithCurrencyID(String currencyID, boolean enableCurrencySelector) {
    	logger.i(Constants.TAG, "showOffersWithCurrencyID()" + " - currencyID : " + currencyID + ", enableCurrencySelector : " + enableCurrencySelector);
    	isRequestTapjoy = true;
    	TapjoyConnect.getTapjoyConnectInstance().showOffersWithCurrencyID(currencyID, enableCurrencySelector);
    }

    /**
     * This method is called when shows the Featured App Offer page screen for an application.
     */
    public void getFeaturedApp(){
    	logger.i(Constants.TAG, "getFeaturedApp()");
    	isRequestTapjoy = true;
    	TapjoyConnect.getTapjoyConnectInstance().getFeaturedApp(this.tapjoyFeaturedAppNotifier);        
    }
    
    /**
     * This method is used to receive the virtual currency balance for the current user. (callback)
     */
    public void getPoints(){
    	logger.i(Constants.TAG, "getPoints()");
    	TapjoyConnect.getTapjoyConnectInstance().getTapPoints(this.tapjoyNotifier);
    }
    
    /**
     * This method is used to notify the Tapjoy server that the user would like to spend virtual currency.
     * 
     * @param pnt		The points to subtract from user's point total
     */
    public void spendPoints(int pnt) {
    	logger.i(Constants.TAG, "spendPoints()");
    	TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(pnt, this.tapjoySpendPointsNotifier);
    }
    
    /**
     * This method is used to notify the Tapjoy server that the user would like to an award virtual currency.  
     * 
     * @param pnt		The additional points to add to user's point total
     */
    public void awardPoints(int pnt){
    	logger.i(Constants.TAG, "awardPoints()");
    	TapjoyConnect.getTapjoyConnectInstance().awardTapPoints(pnt, this.tapjoyAwardPointsNotifier);
    }
    
    /**
     * This method registers the callback for when the number of points in user's virtual currency account changes.  (callback)
     */
    public void setEarnedPointsNotifier(){
    	logger.i(Constants.TAG, "setEarnedPointsNotifier()");
    	TapjoyConnect.getTapjoyConnectInstance().setEarnedPointsNotifier(tapjoyEarnedPointsNotifier);
    }
    
    public native void tapjoyInitialize();
	public native void tapjoyResult(final int callbackType);

	/**
	 * Codes: 1 points read or earned, 2 featured app shown, 3 points spent, 4 points awarded,
	 * 5 back from a requested screen; -1 to -4 mean that request failed. Native mode sends the
	 * code, then for codes 1 to 4 the total times 100: 12 points send 1, then 1200. Totals above
	 * 21474836 wrap when multiplied.
	 */
	private void tapjoyCallback(int callbackMsg, int pointTotal) {
		if(isNative == true){
			tapjoyCallBackForC(callbackMsg);
			if(callbackMsg >= 0 && callbackMsg != 5){
				tapjoyCallBackForC(pointTotal*100);
			}				
		}
		else{
			tapjoyCallBackForJava(callbackMsg, pointTotal);
		}
	}    
	/**
	 * pointTotal is not used; mUpdateResults reads point_total instead. Callers pass that field,
	 * except resume, which passes 0 while the field keeps the last total.
	 */
	private void tapjoyCallBackForJava(int callbackMsg, int pointTotal) {
		logger.i(Constants.TAG, "tapjoyCallBackForJava()");
		callback_msg = callbackMsg;
		mHandler.post(mUpdateResults);
	}
	
    /**
     * Runs on the UI thread through mHandler. If two results arrive before it runs, both posts
     * report the latest values.
     */
    final Runnable mUpdateResults = new Runnable() {
    	public void run() {
    		logger.i(Constants.TAG, "mUpdateResults() : " + point_total);
    		if(tapjoyManagerNotifier != null){
    			tapjoyManagerNotifier.onTapjoyResultInUi(callback_msg, point_total);
    		}
    		else{
    			logger.i(Constants.TAG, "tapjoyManagerNotifier != null");
    		}
    	}
    };
    
	private void tapjoyCallBackForC(final int callbackType) {
		// With no GL view the native result is dropped.
		if(glView != null){
	        glView.queueEvent(new Runnable() {
	        	public void run() {
	        		tapjoyResult(callbackType);
	        	}
	        });
		}
	}	
	
	/**
     * Call this method when tapjoy app pauses from OS.
     * It only logs when a Tapjoy screen was requested.
     */
    public void pause(){
    	if(isRequestTapjoy == true){
    		logger.i(Constants.TAG, "pause()");
    	}
    }    
    
    /**
     * Call this method when tapjoy app resume from OS.
     * It will call event from java to C, or call event from java to java.
     */
    public void resume(){
    	// Sends code 5 once per request, so a later resume without a new request sends nothing.
    	if(isRequestTapjoy == true){
    		this.tapjoyCallback(5, 0);
    		isRequestTapjoy = false;
    	}
    }

	public void getUpdatePoints(String currencyName, int pointTotal) {
		logger.i(Constants.TAG, "getUpdatePoints - currencyName: " + currencyName + ", pointTotal : " + pointTotal);
		this.currency_name = currencyName;
		this.point_total = pointTotal;
		// earnedPoints is set only by earnedTapPoints and cleared only here; nothing else reads
		// it.
		if(earnedPoints == true){
			earnedPoints = false;
		}
		this.tapjoyCallback(1, this.point_total);
	}

	public void getUpdatePointsFailed(String error) {
		logger.i(Constants.TAG, "getTapPoints error: " + error);
		// Failure codes carry the last known total, since point_total is left unchanged.
		this.tapjoyCallback(-1, this.point_total);
    }
	  
    public void getSpendPointsResponse(String currencyName, int pointTotal) {
		logger.i(Constants.TAG, "getSpendPointsResponse - currencyName: " + currencyName + ", pointTotal : " + pointTotal);
		this.point_total = pointTotal;
		this.tapjoyCallback(3, this.point_total);
	}

	public void getSpendPointsResponseFailed(String error) {
		logger.i(Constants.TAG, "spendTapPoints error: " + error);
		this.tapjoyCallback(-3, this.point_total);
	}

	public void getAwardPointsResponse(String currencyName, int pointTotal) {
		logger.i(Constants.TAG, "getAwardPointsResponse - currencyName: " + currencyName + ", pointTotal : " + pointTotal);
		this.point_total = pointTotal;
		this.tapjoyCallback(4, this.point_total);
    }

    public void getAwardPointsResponseFailed(String error) {
		logger.i(Constants.TAG, "getAwardPointsResponseFailed error: " + error);
		this.tapjoyCallback(-4, this.point_total);
	}
    
	/**
	 * Reports code 1 with the total that the earned amount raised.
	 */
	public void earnedTapPoints(int amount) {
		logger.i(Constants.TAG, "earnedTapPoints : " + amount);
		earnedPoints = true;
		this.point_total += amount;
		this.tapjoyCallback(1, this.point_total);
	}
	
	public void getFeaturedAppResponse(TapjoyFeaturedAppObject featuredAppObject){
		logger.i(Constants.TAG, "Displaying Featured App..");
		// The full-screen ad is shown before code 2 is reported.
		TapjoyConnect.getTapjoyConnectInstance().showFeaturedAppFullScreenAd();
		this.tapjoyCallback(2, this.point_total);
	}
	
	public void getFeaturedAppResponseFailed(String error) {
		logger.i(Constants.TAG, "No Featured App to display: " + error);
		this.tapjoyCallback(-2, this.point_total);
	}
    
	/**
	 * Video events are only logged and produce no result code.
	 */
	public void videoReady() {
		logger.i(Constants.TAG, "videoReady()");
	}
 
	public void videoError(int statusCode) {
		logger.i(Constants.TAG, "videoError() statusCode : " + statusCode);
	}

	public void videoComplete() {
		logger.i(Constants.TAG, "videoComplete()");
	}
	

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
		// Switches the SDK's own logging together with this module's logger.
		TapjoyLog.enableLogging(logged);
		logger.setLogged(logged);
		
		if(logged) {
			logger.i(Constants.TAG, "Enable Logging");
			logger.i(Constants.TAG, Constants.TAG + " module version : v" + getVersion());		
		}	
		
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
	
	/**
	 * The AppStateAdapter lifecycle hooks drive pause and resume.
	 */
	@Override
	public void onActivityPaused() {
		this.pause();
	}

	@Override
	public void onActivityResumed() {
		this.resume();
	}	
}
