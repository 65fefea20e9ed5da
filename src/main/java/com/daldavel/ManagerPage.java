/*
 * Sends player and device details to a game server once, then keeps what the server returns for
 * later display and for native code. InformationSendForManagerPage builds a JSON object,
 * Base64-encodes it, posts it, decodes the reply and sets the notice and reward statics and flags.
 * ShowManagerNotice and ShowManagerReward later consume those flags on the UI thread. All state is
 * static, and setActivity must be called on the getInstance object before these methods, since
 * they use activity directly.
 */
package com.daldavel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.daldavel.towerdefense.normal.freefull.google.cn.android.common.MainActivity;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ManagerPage {
	/**
	 * Notice text and link come from a result-100 reply; noticeUrl is read by NoticeClickListener.
	 */
	static String noticeComment = null;
	static String noticeUrl = null;
	static String rewardComment = null;
	
	static MainActivity activity = null;
	private static ManagerPage	managerPage = new ManagerPage();
	private static boolean noticeFlag = false;
	private static boolean rewardFlag = false;
	/**
	 * Set only after a reply is parsed, so a failed attempt (no network, bad encoding, an
	 * exception) lets the next call try again.
	 */
	private static boolean managerFlag = false;
	/**
	 * Running sum of the "diamond" values of all presents received; the shown code only adds to
	 * it.
	 */
	static int diamondAmount = 0;
	private static String EncodingString;
	private static String DecodingString;
	
	/**
	 * Codes passed as the first argument of nativeManagerPageCB; NoticeClickListener sends
	 * Notice_Url_Ok.
	 */
	static final int	Reward_Popup_Show	= 1;
	static final int	Notice_Popup_Show	= 2;
	static final int	Reward_Ok			= 3;
	static final int	Notice_Url_Ok		= 4;
	static final int	Notice_Close		= 5;
		
	/**
	 * The server address can be overridden by the managerpage.url system property.
	 */
	private static String url = System.getProperty("managerpage.url", "http://gameserver.example/game/td/gsa_td.c2s");
	
	public void setActivity(MainActivity _activity) {
		activity = _activity;
		
	}
	public static ManagerPage getInstance() {
		return managerPage;
	}
	
	
	@SuppressLint("ParserError")
	public static void InformationSendForManagerPage(byte[] hubID, byte[] Lang, byte[] market, byte[] email, long hubUID, int StageCounter, int CurrentDiamond, int TotalPurchaseDiamond, int TotalUseDiamond, int[] confirmKey) {
		if(!managerFlag) {
			String HubID;
			String LangCode;
			String Market;
			String Email;
			try {
		
				HubID = new String(hubID,"UTF-8");
				LangCode = new String(Lang,"UTF-8");
				Market = new String(market,"UTF-8");
				Email = new String(email,"UTF-8");
			} 
			catch (Exception e) {
			e.printStackTrace();
			// A failed conversion ends the call with managerFlag still false.
			return;
			}
				
				JSONObject jObject = new JSONObject();
				
				ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE); 
				
				
					   
				NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo(); 
				// Without an active connection nothing is sent.
				if ( networkInfo != null && networkInfo.isConnected() ) 
				{
					try {
						
						// A hubUID of zero or below is sent as -1.
						if(hubUID > 0) {
							jObject.put("hubuid",hubUID);
						}
						else {
							jObject.put("hubuid",-1);
						}
						jObject.put("hubid",HubID);
						jObject.put("market",Market);
						jObject.put("osversion",Build.VERSION.RELEASE);
						jObject.put("email",Email);
						jObject.put("apptype","Free");
						jObject.put("ostype","Andriod");
						
						WifiManager wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE); 
						// The Wi-Fi enabled state is saved, Wi-Fi is switched on to read the MAC
						// address from the connection info, and the saved state is then restored.
						boolean wifistate = wifiManager.isWifiEnabled();
						
						if ( !wifiManager.isWifiEnabled() )
						{ 
							wifiManager.setWifiEnabled(true);
						}
						
						WifiInfo wifiInfo = wifiManager.getConnectionInfo(); 
						String MacAddress = wifiInfo.getMacAddress();
						
						wifiManager.setWifiEnabled(wifistate);
						jObject.put("macaddress",MacAddress);
						jObject.put("package",activity.getPackageName());
						jObject.put("version", activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
						jObject.put("device", Build.MODEL);
						jObject.put("lang", LangCode);
						jObject.put("stagecounter", StageCounter);
						jObject.put("currentdiamond", CurrentDiamond);
						jObject.put("totalpurchasediamond", TotalPurchaseDiamond);
						jObject.put("totalusediamond", TotalUseDiamond);
						
						
							
						 /*confirm key 추가*/
						JSONArray jConfirmKeys = new JSONArray();
						
						// Reads exactly the first ten keys, so confirmKey must hold at least ten
						// entries; a shorter array throws inside the try and the call ends without
						// setting managerFlag. Only positive keys go into the array.
						for(int loop = 0;loop < 10;loop++)
						{
							System.out.println("jiwoo - send confirmkey = "+confirmKey[loop]);
							if(confirmKey[loop] > 0)
							{
								jConfirmKeys.put(confirmKey[loop]);
							}
						}
						jObject.put("confirmkey", jConfirmKeys);
						
						// The request body is the Base64 of the JSON text, and the reply is
						// decoded the same way back to JSON text.
						EncodingString = Base64.encode(jObject.toString());
						
			        	HttpClient client = new DefaultHttpClient();   
			            HttpPost httpPost = new HttpPost(url);
			            
			                    
			            StringEntity entity;
			            entity = new StringEntity(EncodingString, "UTF-8");
			            
			           
			            httpPost.setEntity(entity);
			                                    
			            HttpResponse response = client.execute(httpPost);
			 
			            HttpEntity getEntity = response.getEntity();
			            
			            String ResponseStr = EntityUtils.toString(getEntity, "UTF-8");
			           
			            DecodingString = new String(Base64.decode(ResponseStr),"UTF-8");
			            
			           // An empty decoded reply is logged as an error and leaves the flags
			           // unchanged.
			           if(DecodingString.compareTo("") != 0)
			           {
			        	    final JSONObject jObjectR = new JSONObject(DecodingString);
			        	    System.out.print(jObjectR);
			        	    System.out.println("jiwoo -- result = "+jObjectR.getInt("result"));
			        	    
			        	    // Result 200 is only logged; result 100 carries a notice, which is
			        	    // flagged for display unless its text is the string "null".
			        	    if(jObjectR.getInt("result") == 200)
			        	    {
			        	    	System.out.println("jiwoo -- resultmsg = "+jObjectR.getString("resultmsg"));
			        	    }
			        	    else if(jObjectR.getInt("result") == 100)
			        	    {								
			        	    			noticeComment = jObjectR.getString("notice");
			        	    			noticeUrl = jObjectR.getString("url");						
			        	    	System.out.println("jiwoo -- notice = "+noticeComment);
			        	    	System.out.println("jiwoo -- url = "+noticeUrl);
			        	    	if(noticeComment.compareTo("null") != 0)
			        	    	{
			        	    		noticeFlag = true;
			        	    		
			        	    	}
			        	    }
			        	    
			        	    /*confirm key 초기화*/
			        	    for(int loop = 0;loop < confirmKey.length;loop++)
							{
								// Every parsed reply clears all keys before any returned presents
								// are written in.
								confirmKey[loop] = 0;
							}
			        	    
			        	    if(jObjectR.optJSONArray("present_list") != null)
			        	    {
			        	    	 JSONArray jPresentArray = jObjectR.optJSONArray("present_list");
			        	    	 if(jPresentArray != null)
			        	    	 {
			        	    		 
				        	    	 // At most confirmKey.length presents are applied; each adds
				        	    	 // its diamonds and stores its confirm key at the same index,
				        	    	 // and the last one's description becomes rewardComment. With
				        	    	 // three presents, slots 0 to 2 get keys and the rest stay 0.
				        	    	 int presentCount = Math.min(jPresentArray.length(), confirmKey.length);
				        	    	 for(int loop = 0;loop < presentCount;loop++)
				        	    	 {
				        	    		 JSONObject jPresent = jPresentArray.getJSONObject(loop);
				        	    		 diamondAmount += jPresent.getInt("diamond");
				        	    		 confirmKey[loop] = jPresent.getInt("confirmkey");
				        	    		 if(loop == presentCount-1)
				        	    		 {
				        	    			 rewardComment = jPresent.getString("description");
				        	    		 }
				        	    	 }
				        	    	 
				        	    	 // An empty present_list leaves rewardFlag false.
				        	    	 rewardFlag = presentCount > 0;
			        	    	 }
			        	    		
								
			        	    }
			        	    
			        	    // Native code receives the updated keys before the call is marked
			        	    // done.
			        	    nativeConfirmKeyStore(confirmKey);
			        	    managerFlag = true;
			        }
			        else
			        {
			        	 System.out.println("Respon Error");
			        }	 
					} catch (Exception e) {
						e.printStackTrace();
					}
					                   
				}
				
			 
		}
	}
	
	public static int ShowManagerNotice() {
		// Returns 0 when a pending notice was posted to the UI thread and cleared, 1 when none was
		// pending.
		if(noticeFlag)
		{
	    	activity.runOnUiThread(new ManagerPage1());

	    	noticeFlag = false;
	    	return 0;
	   
		}
		return 1;
	}
	
	
	public static int ShowManagerReward() {
		// Same pattern as the notice: 0 after posting ManagerPage2 and clearing the flag, 1
		// otherwise.
		if(rewardFlag)
		{
		   	activity.runOnUiThread(new ManagerPage2());
		   	rewardFlag = false;
		   	return 0;
		}
		return 1;
			
	}
	
	static native void nativeManagerPageCB(int reward_flag, String comment, String url, int diamond_amount); 
	private static native void nativeConfirmKeyStore(int[] value);
	
}
