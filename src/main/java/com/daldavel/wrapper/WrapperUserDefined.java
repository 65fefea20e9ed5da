/*
 * Connects native game code to Android dialogs, intents, audio queries and text rasterizing, and
 * reports user choices back through native callbacks. Its static methods take byte arrays from
 * native code, decode them to strings, and post UI work onto the activity's UI thread. setActivity
 * and setGLSurfaceView must be called on the shared instance first, because nearly every method
 * reads the static activity, view or renderer they set. Asset names are parsed lazily into a
 * sorted name tree that answers atlas path lookups by child index. MakeTextImage word-wraps text
 * onto one reused bitmap and passes its pixels and power-of-two size to native code.
 */
package com.daldavel.wrapper;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldavel.hub.R;
import com.daldavel.towerdefense.normal.freefull.google.cn.android.common.MainActivity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.StringTokenizer;

public class WrapperUserDefined
{
	/**
	 * Shared by every static method; assigned through setActivity on the singleton, so any call
	 * made before that dereferences null.
	 */
	static MainActivity activity          = null;
    /**
     * Used only by callIAPResultCB, to run native callbacks on the GL thread; set together with
     * the renderer by setGLSurfaceView.
     */
    private static GLSurfaceView wrapperView; 
    private static WrapperRenderer wrapperRenderer;
	/**
	 * Holds the most recent spinner only: a second ShowProgressDialog overwrites the reference, so
	 * KillProgressDialog can dismiss only the latest one.
	 */
	private static ProgressDialog progressDialog = null;	
	
	// Text image rendering state
	private static int TEX_WIDTH                 = 2048;
	/**
	 * Fixed size of the scratch bitmap and pixel buffer that MakeTextImage draws into and reads
	 * from.
	 */
	private static int TEX_HEIGHT                = 1024;
	/**
	 * Allocated once along with the bitmap and reused on every call, so native code receives the
	 * same array each time.
	 */
	private static int[]  pixelBuffer            = null;     
	private static Bitmap bitmap    			 = null;
	private static Canvas canvas    			 = null;
    private static Paint paint      			 = null;
	
	// Root of the virtual atlas tree built from the asset names
	private static VirtualFile virRoot = null;
	
	/**
	 * VirtualFile is a non-static inner class, so this instance serves as the outer object when
	 * tree nodes are created.
	 */
	private static WrapperUserDefined wrapperUserDefined = new WrapperUserDefined();	
	
	/**
	 * Decodes with the activity's TextEncodingType rather than UTF-8; a decoding failure is
	 * printed and no dialog appears.
	 */
	public static void ShowProgressDialog(final byte[] _str) { try{
        final String str = new String(_str, activity.TextEncodingType);

        // Dialogs must be built on the UI thread, so construction is posted there instead of
        // running on the native caller's thread.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage(str);
                progressDialog.setIndeterminate(true);           
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();
            }});
    }catch(Exception e){ e.printStackTrace(); }}

    /**
     * The null check covers the case where no spinner was ever shown; dismiss leaves the reference
     * in place.
     */
    public static void KillProgressDialog() { try{
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if(progressDialog != null) progressDialog.dismiss(); 
            }});
    } catch(Exception e) { e.printStackTrace(); }}
	
	/**
	 * Decoding happens inside the runnable, and a failure returns before any dialog is built; the
	 * null OK listener just closes the dialog.
	 */
	public static void popupMsgBox(final byte[] str) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				String message;
				try { message = new String(str, "UTF-8"); }
				catch(Exception e) { e.printStackTrace(); return; }
				new AlertDialog.Builder(activity)
				.setTitle("Alert")
				.setMessage(message)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton("OK", null).create().show();
			}
		});
	}
	/**
	 * Same alert as popupMsgBox, except that pressing OK calls nativeSmsAgreed.
	 */
	public static void popupMsgBoxForAgreement(final byte[] str) {
	    activity.runOnUiThread(new Runnable() {
	        public void run() {
	            String message;
	            try { message = new String(str, "UTF-8"); }
	            catch(Exception e) { e.printStackTrace(); return; }
	            new AlertDialog.Builder(activity)
	            .setTitle("Alert")
	            .setMessage(message)
	            .setIcon(android.R.drawable.ic_dialog_alert)
	            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                    nativeSmsAgreed();
	                }
	            })
	            .create().show();
	        }
	    });
	}   
   
	/**
	 * The dialog cannot be cancelled, so the user must press one of its two buttons: confirm calls
	 * nativePurchaseProduct with the item ID, while cancel reports state 3 with error code 3
	 * through nativeIAPResultCB. Both callbacks run on the UI thread, not through callIAPResultCB.
	 */
	public static void OZPaymentAgree(final byte[] itemID, final byte[] itemPrice) {
        final String ItemPrice, ItemID;
        try {
            ItemPrice= new String(itemPrice, "UTF-8");
            ItemID = new String(itemID, "UTF-8");
        }catch(Exception e){
            e.printStackTrace();
            return;
        }     
        
        final LinearLayout PopupLayout1 = (LinearLayout)View.inflate(activity, R.layout.ozinapppopup, null);
        final LinearLayout PopupLayout2= (LinearLayout)View.inflate(activity, R.layout.ozinapppopup2, null);
        
        // Appends a fixed suffix character to the decoded price before it goes into both text
        // views.
        String sprice = ItemPrice + "\uc758";
        TextView tv = PopupLayout1.findViewById(R.id.ozpopupprice);
        TextView tv2 = PopupLayout2.findViewById(R.id.ozpopupprice2);
        tv.setText(sprice);
        tv2.setText(sprice);

        activity.runOnUiThread(new Runnable() {
        	   public void run() {
    			AlertDialog.Builder purchaseDialog = new AlertDialog.Builder(activity);
    			purchaseDialog.setTitle("TOWER DEFENSE EX")
    			.setCancelable(false)
    			.setMessage("\uce90\uc2dc \uc544\uc774\ud15c \uad6c\ub9e4 \uc2dc \ud574\ub2f9 \uae08\uc561\ub9cc\ud07c\uc758 \uc815\ubcf4\uc774\uc6a9\ub8cc\uc640 \uc57d\uac04\uc758 \ud1b5\ud654\ub8cc\uac00 \ubc1c\uc0dd\ud569\ub2c8\ub2e4.\n\ub610\ud55c \uce90\uc2dc \uc544\uc774\ud15c \uad6c\ub9e4\ub85c \uc778\ud55c \uc11c\ubc84 \uc811\uc18d \uc2dc, \ud574\ub2f9 \ud734\ub300\ud3f0 \ubc88\ud638\ub294 \uacfc\uae08\uae30\ub85d\uc744 \uc704\ud574 \ucef4\ud22c\uc2a4 \uc11c\ubc84\uc5d0 \uc800\uc7a5\ub429\ub2c8\ub2e4.\n* \uad6c\ub9e4 \uc9c4\ud589 \uc911\uc5d0\ub294 \uac8c\uc784\uc744 \uc885\ub8cc\ud558\uc9c0 \ub9c8\uc138\uc694.\n*\uce90\uc2dc\ud615 \uc544\uc774\ud15c\uc740 \uad6c\ub9e4\ud6c4 7\uc77c\uc774\ub0b4\uc758 \ubbf8\uc0ac\uc6a9\ubd84\uc5d0 \ub300\ud558\uc5ec \uccad\uc57d\ucca0\ud68c\uac00 \uac00\ub2a5\ud558\uba70, \ub2e8\ud488\ud615 \uc544\uc774\ud15c\uc740 \uccad\uc57d\ucca0\ud68c\uac00 \uc81c\ud55c\ub429\ub2c8\ub2e4.")
    			.setPositiveButton("\ud655\uc778",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        nativePurchaseProduct(ItemID);
                    }
                })
                .setNegativeButton("\ucde8\uc18c",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        nativeIAPResultCB(3, 0, ItemID,  0, 3);
                    }
                });
    			purchaseDialog.create();
    			purchaseDialog.show();
        	   }
        });
 }

	/**
	 * Delegates the agreement UI to MGAgreementDialog. Agreeing reports state 2 with error code 0,
	 * and closing reports state 3 with code 3, the same codes as the cancel path of
	 * OZPaymentAgree. The ID passed to each callback is the one the listener receives.
	 */
	public static void PaymentAgree(final byte[] itemID, final byte[] itemPrice) {
        final String ItemPrice, ItemID;
        try {
            ItemPrice= new String(itemPrice, "UTF-8");
            ItemID = new String(itemID, "UTF-8");
        }catch(Exception e){
            e.printStackTrace();
            return;
        }     
      
        activity.runOnUiThread(new Runnable() {
        	public void run() {
    			String strCaller = "";
    			
    			MGAgreementDialog dialog = new MGAgreementDialog ();
    			dialog.show (
    					activity, 
    					ItemPrice, 
    					ItemID, 
    					new AgreementDialogListener () {

							@Override
							public void onAgree(String strID) {
								nativeIAPResultCB(2, 0, strID, 0, 0);
							}

							@Override
							public void onClose(String strID) {
								nativeIAPResultCB(3, 0, strID, 0, 3);
							}

							@Override
							public String getCaller() {
								return null;
							}

							@Override
							public void onScreenShotComplete(boolean isSave, String strFileName) {
							}}, strCaller);
    		}});    		
 }     
		
	/**
	 * Opens the decoded URL through ACTION_VIEW. FLAG_ACTIVITY_NEW_TASK starts the target in its
	 * own task.
	 */
	public static void Review(final byte[] _url) {
        final String url;
        try {
            url = new String(_url, "UTF-8");
        }catch(Exception e){ e.printStackTrace(); return; }
		
		Intent marketintent = new Intent (Intent.ACTION_VIEW, Uri.parse(url)); 
		marketintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity( marketintent );		
	}

    /**
     * Queued on the GL thread so the native callback runs where the renderer runs, after
     * UpdateCurTime has refreshed the renderer's time.
     */
    public static void callIAPResultCB(final int inAppState, final int itemNumber, final String itemID, final int errorValue, final int errorCode){
        wrapperView.queueEvent(new Runnable() {
            public void run() {
            	wrapperRenderer.UpdateCurTime();
                nativeIAPResultCB(inAppState, itemNumber,  itemID, errorValue, errorCode);
            }
        });
    }
    private static native void nativeIAPListCB(int inAppState, int itemCount, int errorCode, Object[] itemIds, Object[] itemInfos);
    private static native void nativeIAPResultCB(int inAppState, int itemNumber, String itemID,  int errorValue, int errorCode);

	public static WrapperUserDefined getInstance() {
	    return wrapperUserDefined;
	}
	
	/**
	 * OK calls nativeDownloadChecked; Cancel only closes the dialog, so native code gets no call
	 * in that case.
	 */
	public static void DownloadCheckDialog(){
		activity.runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(activity)
				.setMessage("Download the game data now?")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						nativeDownloadChecked();
					}
				})
				.setNegativeButton("Cancel", null).create().show();
			}
		});
	}
	
	/**
	 * As in DownloadCheckDialog, only OK reaches native code, here through nativeSmsAgreed.
	 */
	public static void SmsAskDialog(){
		activity.runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(activity)
				.setMessage("Agree to pay by SMS?")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						nativeSmsAgreed();
					}
				})
				.setNegativeButton("Cancel", null).create().show();
			}
		});
	}
	
	/**
	 * Starts a new thread that hands addr unchanged to nativeThreadStart; the Thread object is not
	 * kept, so it is never joined here.
	 */
	public static void RunThread(final int addr) {
        Thread thread=new Thread(new Runnable() {
            public void run() { nativeThreadStart(addr); }
        });
        thread.start();
	}
    /**
     * An instance method that writes static state; call it on getInstance() before any static
     * method that uses activity.
     */
    public void setActivity(MainActivity _activity) {
    	activity=_activity;
    }
    public void setGLSurfaceView(GLSurfaceView _wrapperView, WrapperRenderer _wrapperRenderer) {
    	wrapperView = _wrapperView;
    	wrapperRenderer = _wrapperRenderer;
    }
	
	/**
	 * isMusicActive reports music from any app, not only this game; this method reads
	 * MainActivity.mainactivity rather than the activity field.
	 */
	public static boolean IsOtherSound(){
	    AudioManager audioManager = (AudioManager)MainActivity.mainactivity.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);   
	    
	    return audioManager.isMusicActive();
	}
	   
	/**
	 * Sends a broadcast asking for a pause; any effect depends on whatever receiver handles that
	 * action.
	 */
	public static void StopOtherSound(){
		Context context = MainActivity.mainactivity.getApplicationContext();
		Intent i = new Intent("com.android.music.musicservicecommand");
		i.putExtra("command", "pause");
		context.sendBroadcast(i);
	}
	
	// Builds the virtual atlas tree from the asset names, split on '^'.
	public static void SetTreeOfAtlas() {
		// Each asset name loses its last four characters, is split on '^', and each token descends
		// one level, creating a node only when missing. For example, "ui^menu^btn.png" and
		// "ui^menu^bg.png" share the nodes ui and menu, which then holds btn and bg. Node paths
		// join the tokens with '/', as in "ui/menu/btn".
		virRoot = wrapperUserDefined.new VirtualFile(null, null);
		AssetManager mgr = WrapperData.getInstance().getAssetManager();
		String[] nameList = null;
		try {
			nameList = mgr.list(WrapperData.GAME_ASSETS_PATH);
		}
		catch(IOException e) {
			e.printStackTrace();
		}
		
		for(int i = 0; i < nameList.length; i++) {
			// Assumes each asset name ends in a four-character extension such as ".png".
			String fullName = nameList[i].substring(0, nameList[i].length() - 4);
			StringTokenizer token = new StringTokenizer(fullName, "^");

			VirtualFile nowFolder = virRoot; 
			while(token.hasMoreTokens()) {
				String name = token.nextToken();
				nowFolder = nowFolder.addFile(name);
			}
		}
		// Sorting makes child indices follow name order, which the index-based lookups below rely
		// on.
		virRoot.sort();
	}
	
	// Full path of the first atlas under basePath/dirIdx1/dirIdx2, without the extension.
	public static Object GetPathOfAtlasWithoutExt(byte[] _basePathStr, int dirIdx1, int dirIdx2) {
		// Builds the tree on first use.
		if(virRoot == null) SetTreeOfAtlas();
	    String basePathStr = null;
	    try { basePathStr = new String(_basePathStr, "UTF-8"); }
	    catch (UnsupportedEncodingException e) { }

	    String s = "";
	    VirtualFile file;
	    
	    try {
	    	// A segment missing in find returns null, and the next getChild throws
	    	// NullPointerException, which is caught and turned into an empty string. Picks child
	    	// dirIdx1, then its child dirIdx2, then that node's first child.
	    	file = virRoot.find(basePathStr).getChild(dirIdx1).getChild(dirIdx2).getChild(0);
	    }catch(NullPointerException e) { return s; }

	    // Removes the last four characters of the node's '/'-joined path.
	    s = file.path.substring(0, file.path.length() - 4);
	    return s;
	}
	
	public static Object GetPathOfNthAtlasInDirWithoutExt(byte[] _basePathStr, byte[] _dirNameStr, int atlasIdx) {
		if(virRoot == null) SetTreeOfAtlas();
	    String basePathStr = null, dirNameStr = null;
	    try { basePathStr = new String(_basePathStr, "UTF-8"); dirNameStr = new String(_dirNameStr, "UTF-8"); }
	    catch (UnsupportedEncodingException e) { }

	    String s = "";
	    VirtualFile file;
	    
	    try {
	        // Takes the child at index atlasIdx * 2 of the named directory in sorted order; for
	        // example, atlasIdx 1 selects index 2.
	        file = virRoot.find(basePathStr + "/" + dirNameStr).getChild(atlasIdx * 2);
	    }catch(NullPointerException e) { return s; }

	    s = file.path.substring(0, file.path.length() - 4);
	    return s;    		
	}
	
	public static boolean IsPlaying(int id){
		return (SoundManager.getInstance().GetCurrentState(id) == 0); // state 0 means playing
	}
    
    /**
     * The URL comes from a string resource; no NEW_TASK flag is set because the intent is started
     * from the activity itself.
     */
    public static void GotoMoreGames(){
        String DALDAVEL_URI = activity.getResources().getString(R.string.DaldaVel_URL);

        Intent marketintent = new Intent (Intent.ACTION_VIEW, Uri.parse(DALDAVEL_URI)); 
        activity.startActivity( marketintent );      
    }
    
    public static void YOUR_CUSTOM_FUNCTION() {
    	System.out.println("THIS IS YOUR_CUSTOM_FUNCTION()!!!!!!");
    }
    
    /**
     * A node of the name tree: path is the parent's path plus "/" plus name, and the root has both
     * set to null. Children keep insertion order until sort is called.
     */
    protected class VirtualFile implements Comparable<VirtualFile>{
		private static final String SYMBOL = "/";
    	protected String name;
    	protected String path;
    	
    	private ArrayList<VirtualFile> child;
    	
    	public VirtualFile(String path, String name) {
    		this.name = name;
    		// Because the root's path is null, its direct children get their bare name as their
    		// path.
    		if(path != null) this.path = path + SYMBOL + name;
    		else this.path = name;
    		
    		child = new ArrayList<VirtualFile>();
    	}
    	
    	// Adds a child with the given name, or returns the existing one.
    	public VirtualFile addFile(String virFileName) {
        	// A linear search by name, so a repeated name reuses its existing node instead of
        	// adding a duplicate.
        	for(int i = 0; i < child.size(); i++) {
        		if(child.get(i).name.equals(virFileName)) 
        			return child.get(i);
        	}
        	
        	VirtualFile virFile = new VirtualFile(path, virFileName);
        	child.add(virFile);
        	return virFile;
    	}
    	
    	public VirtualFile getChild(int i) {
    		return child.get(i);
    	}
    	
    	// Looks up a descendant by a '/'-separated path.
    	public VirtualFile find(String path) {
    		// Callers must pass a non-empty path, because nextToken throws when the string has no
    		// tokens. For example, find("ui/menu") at the root matches child "ui" on the first
    		// segment and calls find("menu") on it, where the child named "menu" equals the whole
    		// remaining path. The loop returns on the first child that satisfies either test.
    		StringTokenizer token = new StringTokenizer(path, "/");
    		String nowName = token.nextToken();
    		
    		for(int i = 0; i < child.size(); i++) {
    			if(child.get(i).name.equals(path))
    				return child.get(i);
    	
    			else if(child.get(i).name.equals(nowName))
    				return child.get(i).find(path.substring(nowName.length() + 1));
    		}
    		
    		return null;
    	}
    	
    	// Sorts the children by name, recursively.
    	public void sort() {
    		// Collections.sort uses compareTo, which is String order on names, so uppercase sorts
    		// before lowercase; recursion orders every level.
    		Collections.sort(child);
    		for(int i = 0; i < child.size(); i++) {
    			child.get(i).sort();
    		}
    	}
		@Override
		public int compareTo(VirtualFile another) {
			return this.name.compareTo(another.name);
		}
		
		@Override
		public String toString() {
			return name;
		}
    }
    
    // True for Latin-script characters, except '-'.
    public static boolean isLatin(Character _nCurletter)
    {
        // The ranges are the Basic Latin through Latin Extended-B, Latin Extended Additional,
        // Latin Extended-C and Latin Extended-D blocks, so digits, punctuation and controls below
        // 0x0250 also count as Latin.
        int nCurletter = _nCurletter;
        boolean latin = true;
         
        if('-' == _nCurletter) latin = false;
        else if ((nCurletter >= 0x0000 && nCurletter <= 0x024F) || (nCurletter >= 0x1E00 && nCurletter <= 0x1EFF) || (nCurletter >= 0x2C60 && nCurletter <= 0x2C7F) || (nCurletter >= 0xA720 && nCurletter <= 0xA7FF)) ;
        else  latin = false;
        
        return latin;
    }       
    
    
    /**
     * Returns the measured text width in the high 16 bits and height in the low 16 bits, or 0 if
     * decoding fails. The pixels themselves go to native code through the setters.
     */
    public static int MakeTextImage(final byte[] _str, int rectWidth, final int align, int fontSize, int bCenterImg)
    {
        final String text;
        // The first line starts 2 pixels below the top of the bitmap.
        int nPosX=0, nPosY=2;
         
        try { text = new String(_str, "UTF-8"); }
        catch (Exception e) { e.printStackTrace(); return 0; }
        String textWithoutTabs = text.replaceAll("\t", "");
        int nLength = textWithoutTabs.length(),nInd=0,nBreakInd,nBreakIndTmp,nWidthTmp;
        CharSequence strSeq = textWithoutTabs.subSequence(0, nLength);

        int texWidth = 0, texHeight = 0;
        
        // Lazy one-time setup with white, anti-aliased sans-serif text; later calls change only
        // the size and alignment of this shared paint.
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(TEX_WIDTH, TEX_HEIGHT, Bitmap.Config.ARGB_8888);
            pixelBuffer = new int[TEX_WIDTH * TEX_HEIGHT];
            canvas = new Canvas(bitmap);
            canvas.setDensity(DisplayMetrics.DENSITY_DEFAULT);
            
            paint = new Paint();
            Typeface typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
            paint.setTypeface(typeface);
            paint.setARGB(255, 255, 255,255);
            paint.setAntiAlias(true);
            paint.setLinearText(false);
        }
        
        int nRetVal;
      
        paint.setTextSize(fontSize);
        // nPosX is the anchor for drawText: the left edge, middle or right edge of rectWidth. Any
        // other align value leaves nPosX at 0 and keeps the paint's previous alignment.
        switch(align)
        {
        case 0: nPosX = 0; paint.setTextAlign(Paint.Align.LEFT); break;
        case 1: nPosX = rectWidth/2; paint.setTextAlign(Paint.Align.CENTER); break;
        case 2: nPosX = rectWidth; paint.setTextAlign(Paint.Align.RIGHT); break;
        }
        
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // top is negative, so baseline is the distance from the line's top to its baseline. The
        // parity step keeps each line's advance even; for example, top -30, ascent -28 and descent
        // 7 give baseline 30 and linegap 7, and since 37 is odd the gap becomes 8, so each line
        // advances 38 pixels.
        int baseline = -fm.top;
        int linegap = ((fm.top - fm.ascent) + (fm.descent + 2));
        if((baseline + linegap) % 2 != 0) linegap += 1;
        while(nInd < nLength)
        {
             nPosY += baseline;
            
             // breakText returns how many characters from nInd fit within rectWidth.
             nBreakInd = paint.breakText(strSeq, nInd, nLength, true, rectWidth, null);
             // Step back so a Latin word is not split across lines
             if(nBreakInd > 1 && nInd + nBreakInd < nLength)
             {
                 while(nBreakInd>1 && isLatin(strSeq.charAt(nInd+nBreakInd)) && !Character.isWhitespace(strSeq.charAt(nInd+nBreakInd))) nBreakInd--; 
             }
             // A whitespace character at the break is counted into this line, so the next line
             // does not begin with it.
             if(nInd+nBreakInd<nLength && Character.isWhitespace(strSeq.charAt(nInd+nBreakInd))) nBreakInd++;
             // End the line at '\n'; the newline is consumed but not drawn
             nBreakIndTmp = 0;
             while(nBreakIndTmp<nBreakInd)
             {
                 if('\n' == strSeq.charAt(nInd+nBreakIndTmp)) break;
                 nBreakIndTmp++;
             }
             // For example, "Hi\nthere" with nBreakInd 8 finds the newline at offset 2, draws "Hi"
             // and advances nInd by 3.
             if(nBreakIndTmp < nBreakInd) nBreakInd = nBreakIndTmp+1;
             else nBreakIndTmp = nBreakInd;
             // The text is drawn with the baseline raised by descent minus 1 from the pen
             // position.
             canvas.drawText(strSeq, nInd, nInd+nBreakIndTmp, nPosX, nPosY-fm.descent+1, paint);
             
             // texWidth ends as the widest drawn line.
             nWidthTmp = (int)paint.measureText(strSeq, nInd, nInd+nBreakIndTmp);
             if(texWidth < nWidthTmp) texWidth = nWidthTmp;
             nInd += nBreakInd;
             nPosY += linegap;
             
             // After the loop, texHeight is the pen position below the last line, including its
             // gap.
             texHeight = nPosY;
        }

        if(texWidth > rectWidth) texWidth = rectWidth;
        // For example, width 300 and height 76 pack to (300 << 16) | 76 = 19660876.
        nRetVal = ((texWidth & 0x0ffff) << 16) | (texHeight & 0x0ffff);
         
        int offsetWidth = 0;
        // When bCenterImg is 0, the read window starts at the text's left edge, so the copied
        // pixels begin with the text itself. Otherwise the window starts at column 0 and keeps the
        // text's alignment within rectWidth.
        if(bCenterImg == 0)
        {
            switch(align)
            {
            case 0: offsetWidth = 0; break;
            case 1: offsetWidth = (rectWidth - texWidth)/2; break;
            case 2: offsetWidth = rectWidth - texWidth; break;
            }    
        }
         
        
        // Both sides round up to powers of two: rectWidth 300 becomes 512 and height 76 becomes
        // 128. The return value keeps the unrounded measurements.
        texWidth = rectWidth;
        int i;
        for(i=1;i<texWidth;i*=2);
        texWidth = i;
        for(i=1;i<texHeight;i*=2);
        texHeight = i;

        // Copies a texWidth × texHeight block starting at (offsetWidth, 0) with stride texWidth,
        // then clears the canvas so the next call starts from empty pixels.
        bitmap.getPixels(pixelBuffer, 0, texWidth, offsetWidth, 0, texWidth, texHeight);
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
 
        // Hands native code the buffer, then the rounded width and height that describe the image
        // in it.
        nativeSetTextImageBuffer(pixelBuffer);
        nativeSetTextImageWidth(texWidth);
        nativeSetTextImageHeight(texHeight);
        return nRetVal;
    }
	public static native void nativeDownloadChecked();
	public static native void nativeSmsAgreed();
	static native void nativePurchaseProduct(String id);    
	static native void nativePurchaseProductCancel(String id); 
	private static native void nativeSetTextImageWidth(int width);
	private static native void nativeSetTextImageHeight(int height);
	private static native void nativeSetTextImageBuffer(int[] buffer);
	private static native void nativeThreadStart(int addr);
}
