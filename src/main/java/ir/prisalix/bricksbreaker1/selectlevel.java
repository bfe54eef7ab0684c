/*
 * Builds and runs a level-select screen: a top panel with a banner image and a row of mode, share,
 * free-gem and shop buttons, a scrolling grid of numbered level buttons, and a bottom panel of
 * seven banner images that open store pages. The Android lifecycle methods hand control to
 * processBA, which raises the static underscore subs by lowercase name, so "activity_create" runs
 * _activity_create and a view with event name "btnLevel" runs _btnlevel_click. Every static sub
 * reaches views through the shared static mostCurrent instance. The subs must run in order:
 * _globals first creates the wrappers, then _activity_create adds the views, then _activity_resume
 * styles the level buttons from saved scores and requests a rewarded video through _adplus1. A
 * 5-second timer keeps the banners bouncing.
 */
package ir.prisalix.bricksbreaker1;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.samples.httputils2.httputils2service;

import flm.b4a.animationplus.AnimationPlusWrapper;
import flm.b4a.animationplus.AnimationSet;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class selectlevel extends Activity implements B4AActivity{
    /**
     * Set to false in onCreate and to true by WaitForLayout once the layout has a width, so
     * afterFirstLayout runs only once for each creation.
     */
    static boolean afterFirstLayout;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * The instance that every static sub acts on. onCreate and onResume set it and onPause clears
     * it. ResumeMessage and WaitForLayout drop their work when it no longer matches.
     */
    public static selectlevel mostCurrent;
    /**
     * Kept only when an instance pauses without finishing. The next onCreate finishes that
     * instance if it is a different one, and onDestroy clears the reference.
     */
    public static WeakReference<Activity> previousOne;
	/**
	 * Created by the first onCreate in the process and kept by later instances. It raises events
	 * by their lowercase sub name.
	 */
	public static BA processBA;
    /**
     * True only for the first activity_create in the process. It reaches _activity_create as
     * _firsttime and is cleared right after that event.
     */
    static boolean isFirst = true;
	private static boolean processGlobalsRun = false;
    /**
     * Created once in _process_globals. Each _activity_create starts it with a 5000 ms interval,
     * and every tick runs _timadv_tick.
     */
    public static Timer _timadv = null;
    /**
     * The number of level buttons with a saved score, counted during the current styling pass. The
     * next playable level is _openedcount + 1, so the count must grow in button order.
     */
    public static int _openedcount = 0;
    /**
     * True only after the free-gem button asked for a video that was not ready. It lets the
     * failure handler show messages only for a request the user made.
     */
    public static boolean _rewardrequested = false;
    ActivityWrapper _activity;
    BA activityBA;
	BALayout layout;
    ArrayList<B4AMenuItem> menuItems;
    /**
     * Caches subExists("activity_keypress"), which is looked up on the first key press.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
    public PanelWrapper _toppanel = null;
    public PanelWrapper _bottompanel = null;
    public ScrollViewWrapper _levelscroll = null;
    /**
     * Holds the native Button objects in level order 1..N. _activity_resume depends on this order
     * when it counts opened levels.
     */
    public List _levelbuttons = null;
    public ButtonWrapper _btnfreegem = null;
    /**
     * Five slots: 0 to 3 hold the star images and 4 holds the lock image. _stylelevelbutton picks
     * the slot from the saved star count.
     */
    public CanvasWrapper.BitmapWrapper[] _starbitmaps = null;
    /**
     * Seven banner views. The index of a banner here is the case number in _imgbanner_click and
     * the animation order in _timadv_tick.
     */
    public ImageViewWrapper[] _bannerviews = null;
    public LabelWrapper _moregameslabel = null;
    public adplus _adplus1 = null;
    public httputils2service _httputils2service = null;
    public main _main = null;
    public shop _shop = null;
    public game _game = null;
    public g _g = null;
    public starter _starter = null;
    public lb_act _lb_act = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // The first instance in the process creates processBA and loads this class's subs. A later
        // instance finishes an earlier paused instance instead, so only one stays alive.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "ir.prisalix.bricksbreaker1", "ir.prisalix.bricksbreaker1.selectlevel");
            processBA.loadHtSubs(this.getClass());
            BALayout.setDeviceScale(this.getApplicationContext().getResources().getDisplayMetrics().density);
        }
        else if (previousOne != null) {
            Activity p = previousOne.get();
            if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (selectlevel).");
                p.finish();
            }
        }
        // Stays paused until afterFirstLayout or a ResumeMessage clears the flag.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // no title bar, full screen
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Clears the shared activity BA so nothing targets the old activity until afterFirstLayout
        // sets the new one.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        // Layout polling starts 5 ms later, but only when startFromActivity returns true.
        WaitForLayout waitForLayout = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(processBA, waitForLayout, false))
            BA.handler.postDelayed(waitForLayout, 5);
    }

    public static Class<?> getObject() {
		return selectlevel.class;
	}
	/**
	 * runDirectly raises activity_keypress. A null or true result consumes the key. A false result
	 * on Back finishes the activity. Any other key goes back to the default handling.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
        }
		
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
			}
			else if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
			return false;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
        return true;
	if (onKeySubExist == null)
		onKeySubExist = processBA.subExists("activity_keypress");
	if (onKeySubExist) {
		// On API 18 and later, Back is posted to the handler and reported as handled at once. The
		// keypress sub, which can open a modal dialog in _activity_keypress, then runs after
		// onKeyDown has returned. Other keys run inline.
		if (keyCode == KeyEvent.KEYCODE_BACK &&
				Build.VERSION.SDK_INT >= 18) {
			HandleKeyDelayed hk = new HandleKeyDelayed();
			hk.kc = keyCode;
			BA.handler.post(hk);
			return true;
		}
		if (new HandleKeyDelayed().runDirectly(keyCode))
			return true;
	}
	return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
    if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
        return true;
	if (onKeyUpSubExist == null)
		onKeyUpSubExist = processBA.subExists("activity_keyup");
	if (onKeyUpSubExist) {
		// Same rule as for key down: a null or true result from activity_keyup consumes the key.
		Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
		if (res == null || res)
            return true;
    }
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        if (_activity == null)
             return;
        // An instance that a newer one has replaced skips the pause event.
        if (this != mostCurrent)
			return;
		Msgbox.dismiss(true);
        BA.LogInfo("** Activity (selectlevel) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        // isFinishing() is passed as UserClosed to _activity_pause.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // The instance is kept only while it is not finishing, so that a new instance can finish
        // it later.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
    }

	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }
    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
            ResumeMessage rm = new ResumeMessage(mostCurrent);
            BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
    }

	 @Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }
    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
    }
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[])null);
            return;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * Keeps a weak reference and runs only while the activity it was made for is still
     * mostCurrent, so a message posted by a replaced instance does nothing.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (selectlevel) Resume **");
		    if (mostCurrent != null)
                processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }

	/**
	 * Binds a new activity BA to the layout and runs the process globals of main, then _globals,
	 * then activity_create, then activity_resume. The second mostCurrent check stops the resume if
	 * this instance stopped being current during activity_create.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "ir.prisalix.bricksbreaker1", "ir.prisalix.bricksbreaker1.selectlevel");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // View ids start again from 0 for each new layout.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
                processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "ir.prisalix.bricksbreaker1.selectlevel", processBA, activityBA, _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Calls initializeProcessGlobals on the package's main class by reflection. Any failure is
        // rethrown as a RuntimeException.
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (selectlevel) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (selectlevel) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
/**
 * Polls every 5 ms while the layout width is still 0. It then copies the measured size into the
 * layout params and calls afterFirstLayout on the current instance, once only.
 */
static class WaitForLayout implements Runnable {

	public void run() {
		if (afterFirstLayout)
			return;
		if (mostCurrent == null)
			return;
        
		if (mostCurrent.layout.getWidth() == 0) {
			BA.handler.postDelayed(this, 5);
			return;
		}
		mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
		mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
		afterFirstLayout = true;
		mostCurrent.afterFirstLayout();
	}
}

	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	/**
	 * The menu comes from the items added through addMenuItem. Each item gets a listener that
	 * raises "<eventname>_click". The method returns false when there are no items.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // Enables the action bar home button through reflection, and only when a home-click
            // sub exists.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
        if (menuItems == null)
            return false;
        for (final B4AMenuItem bmi : menuItems) {
            MenuItem mi = menu.add(bmi.title);
            if (bmi.drawable != null)
                mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
			            MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The event name is lowercased with BA.cul so that it matches the lowercase sub names.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 @Override
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
@Override
protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
    private final String eventName;
    public B4AMenuItemsClickListener(String eventName) {
        this.eventName = eventName;
    }
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
        return true;
    }
}
    @Override
	 public void onRequestPermissionsResult(int requestCode,
	     String[] permissions, int[] grantResults) {
      for (int i = 0;i < permissions.length;i++) {
		  // 0 in grantResults is Android's PERMISSION_GRANTED, so the boolean is true for a
		  // granted permission. One event is raised for each permission.
		  Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
		  processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
	  }
      
  }

/**
 * Lays out the screen in %x units, so every size scales with the screen width. It relies on
 * _globals having created all the wrappers first. Level buttons get their images and tags later in
 * _activity_resume, not here.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
int _bannerheight = 0;
int _buttonbandheight = 0;
int _bottomheight = 0;
ImageViewWrapper _imgbannerbb = null;
ButtonWrapper _btnclassic = null;
ButtonWrapper _btn100balls = null;
ButtonWrapper _btnshare = null;
ButtonWrapper _btnmoregames = null;
ButtonWrapper _btnshop = null;
int _levbuttonsize = 0;
int _x = 0;
int _y = 0;
// The shared game variables are initialized only when they are not initialized yet.
if (!mostCurrent._g._gamevars.IsInitialized()) { 
mostCurrent._g._gamevars._initialize(processBA,mostCurrent._activity);}
// The banner keeps a 1024:180 aspect ratio. On a 1080 px wide screen it is 1080*180/1024 = 189 px,
// the button band is 151 px, and the top panel is 340 px.
_bannerheight = (int) (Common.PerXToCurrent((float) (100),mostCurrent.activityBA)*180/1024.0);
_buttonbandheight = Common.PerXToCurrent((float) (14),mostCurrent.activityBA);
_bottomheight = Common.PerXToCurrent((float) (22),mostCurrent.activityBA);
mostCurrent._toppanel.Initialize(mostCurrent.activityBA,"");
mostCurrent._toppanel.setColor(-12556424);
// The row of top buttons sits at _bannerheight + 2%x and is 11%x tall, inside the 14%x band under the
// banner, so the panel always holds that band.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._toppanel.getObject()),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),_buttonbandheight+_bannerheight);
mostCurrent._bottompanel.Initialize(mostCurrent.activityBA,"");
mostCurrent._bottompanel.setColor(-12556424);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._bottompanel.getObject()),(int) (0),(int) (Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-_bottomheight),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),_bottomheight);
_imgbannerbb = new ImageViewWrapper();
_imgbannerbb.Initialize(mostCurrent.activityBA,"imgBannerBB");
_imgbannerbb.setGravity(Gravity.FILL);
_imgbannerbb.SetBackgroundImageNew((Bitmap)(Common.LoadBitmap(File.getDirAssets(),"img_bannerbb.png").getObject()));
mostCurrent._toppanel.AddView((android.view.View)(_imgbannerbb.getObject()),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),_bannerheight);
// The inner height fits ceil(N/5) rows of 95%x/5, plus 4%x. With 100 levels on 1080 px this is
// 20*205.2 + 43 = 4147 px.
mostCurrent._levelscroll.Initialize(mostCurrent.activityBA,(int) (Common.Ceil(mostCurrent._g._gamevars._number_of_levels/5.0)*(Common.PerXToCurrent((float) (95),mostCurrent.activityBA)/5.0)+Common.PerXToCurrent((float) (4),mostCurrent.activityBA)));
mostCurrent._levelscroll.getPanel().setColor(-15122062);
// The scroll view starts below the top panel and is 100%y minus the top panel height.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._levelscroll.getObject()),(int) (0),mostCurrent._toppanel.getHeight(),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-mostCurrent._toppanel.getHeight()-mostCurrent._bottompanel.getHeight()*0);
mostCurrent._starbitmaps[(int) (0)].Initialize(File.getDirAssets(),"img_0Star.webp");
mostCurrent._starbitmaps[(int) (1)].Initialize(File.getDirAssets(),"img_1Star.webp");
mostCurrent._starbitmaps[(int) (2)].Initialize(File.getDirAssets(),"img_2Star.webp");
mostCurrent._starbitmaps[(int) (3)].Initialize(File.getDirAssets(),"img_3Star.webp");
mostCurrent._starbitmaps[(int) (4)].Initialize(File.getDirAssets(),"img_Lock.webp");
// Each level button is 85%x/5 square, which is 183 px on 1080 px. The 95%x/5 pitch of 205 px
// leaves a gap of about 22 px.
_levbuttonsize = (int) (Common.PerXToCurrent((float) (85),mostCurrent.activityBA)/5.0);
mostCurrent._levelbuttons.Initialize();
final int limit = mostCurrent._g._gamevars._number_of_levels;
// Creates buttons 1..N, each showing its number. The text is later used as the score key and as
// the level number.
for (int _i = 1; _i <= limit; _i++) {
ButtonWrapper _btnlevel = new ButtonWrapper();
_btnlevel.Initialize(mostCurrent.activityBA,"btnLevel");
_btnlevel.setText(BA.ObjectToCharSequence(_i));
// This negative top padding is replaced by the bottom padding that _stylelevelbutton sets.
_btnlevel.setPadding(new int[]{(int) (0),(int) (-Common.DipToCurrent((int) (15))),(int) (0),(int) (0)});
// five buttons per row
_x = (int) ((_i-1)%5);
_y = (int) (Common.Floor((_i-1)/5.0));
// Example with i = 7 on 1080 px: x = 1 and y = 1, so left = top = 205.2 + 40 = 245 px, in the
// second row and second column.
int _left = (int) (_x*Common.PerXToCurrent((float) (95),mostCurrent.activityBA)/5.0+Common.PerXToCurrent((float) (3.75),mostCurrent.activityBA));
int _top = (int) (Common.PerXToCurrent((float) (95),mostCurrent.activityBA)*_y/5.0+Common.PerXToCurrent((float) (3.75),mostCurrent.activityBA));
mostCurrent._levelbuttons.Add((Object)(_btnlevel.getObject()));
mostCurrent._levelscroll.getPanel().AddView((android.view.View)(_btnlevel.getObject()),_left,_top,_levbuttonsize,_levbuttonsize);
}
_btnclassic = new ButtonWrapper();
_btnclassic.Initialize(mostCurrent.activityBA,"btnClassic");
_btnclassic.SetBackgroundImageNew((Bitmap)(Common.LoadBitmap(File.getDirAssets(),"img_btn_Classic.webp").getObject()));
// The top-row buttons sit at 2, 19, 36, 53, 70 and 87 %x, 17%x apart and 11%x wide. The last one
// ends at 98%x.
mostCurrent._toppanel.AddView((android.view.View)(_btnclassic.getObject()),Common.PerXToCurrent((float) (2),mostCurrent.activityBA),(int) (Common.PerXToCurrent((float) (2),mostCurrent.activityBA)+_bannerheight),Common.PerXToCurrent((float) (11),mostCurrent.activityBA),Common.PerXToCurrent((float) (11),mostCurrent.activityBA));
_btn100balls = new ButtonWrapper();
_btn100balls.Initialize(mostCurrent.activityBA,"btn100Balls");
_btn100balls.SetBackgroundImageNew((Bitmap)(Common.LoadBitmap(File.getDirAssets(),"img_btn_100Balls.webp").getObject()));
mostCurrent._toppanel.AddView((android.view.View)(_btn100balls.getObject()),Common.PerXToCurrent((float) (19),mostCurrent.activityBA),(int) (Common.PerXToCurrent((float) (2),mostCurrent.activityBA)+_bannerheight),Common.PerXToCurrent((float) (11),mostCurrent.activityBA),Common.PerXToCurrent((float) (11),mostCurrent.activityBA));
_btnshare = new ButtonWrapper();
_btnshare.Initialize(mostCurrent.activityBA,"btnShare");
_btnshare.SetBackgroundImageNew((Bitmap)(Common.LoadBitmap(File.getDirAssets(),"img_btn_share.webp").getObject()));
mostCurrent._toppanel.AddView((android.view.View)(_btnshare.getObject()),Common.PerXToCurrent((float) (36),mostCurrent.activityBA),(int) (Common.PerXToCurrent((float) (2),mostCurrent.activityBA)+_bannerheight),Common.PerXToCurrent((float) (11),mostCurrent.activityBA),Common.PerXToCurrent((float) (11),mostCurrent.activityBA));
_btnmoregames = new ButtonWrapper();
_btnmoregames.Initialize(mostCurrent.activityBA,"btnMoreGames");
_btnmoregames.SetBackgroundImageNew((Bitmap)(Common.LoadBitmap(File.getDirAssets(),"img_btn_MoreGames.webp").getObject()));
mostCurrent._toppanel.AddView((android.view.View)(_btnmoregames.getObject()),Common.PerXToCurrent((float) (53),mostCurrent.activityBA),(int) (Common.PerXToCurrent((float) (2),mostCurrent.activityBA)+_bannerheight),Common.PerXToCurrent((float) (11),mostCurrent.activityBA),Common.PerXToCurrent((float) (11),mostCurrent.activityBA));
mostCurrent._btnfreegem.Initialize(mostCurrent.activityBA,"btnFreeGem");
// Status 0 gives the default free-gem image until the ad events report a status.
_setfreegemimage((int) (0));
mostCurrent._toppanel.AddView((android.view.View)(mostCurrent._btnfreegem.getObject()),Common.PerXToCurrent((float) (70),mostCurrent.activityBA),(int) (Common.PerXToCurrent((float) (2),mostCurrent.activityBA)+_bannerheight),Common.PerXToCurrent((float) (11),mostCurrent.activityBA),Common.PerXToCurrent((float) (11),mostCurrent.activityBA));
_btnshop = new ButtonWrapper();
_btnshop.Initialize(mostCurrent.activityBA,"btnShop");
_btnshop.SetBackgroundImageNew((Bitmap)(Common.LoadBitmap(File.getDirAssets(),"img_btn_Shop.webp").getObject()));
// The shop button is added only when videos are shown.
if (mostCurrent._g._gamevars._video_show) { 
mostCurrent._toppanel.AddView((android.view.View)(_btnshop.getObject()),Common.PerXToCurrent((float) (87),mostCurrent.activityBA),(int) (Common.PerXToCurrent((float) (2),mostCurrent.activityBA)+_bannerheight),Common.PerXToCurrent((float) (11),mostCurrent.activityBA),Common.PerXToCurrent((float) (11),mostCurrent.activityBA));}
// The label is created only when _appstore is 11. _timadv_tick checks IsInitialized before
// animating it.
if (mostCurrent._g._gamevars._appstore==11) { 
mostCurrent._moregameslabel.Initialize(mostCurrent.activityBA,"");
mostCurrent._moregameslabel.setText(BA.ObjectToCharSequence("More Games"));
mostCurrent._moregameslabel.setTypeface((android.graphics.Typeface)(mostCurrent._g._gamevars._mainfont.getObject()));
mostCurrent._moregameslabel.setTextColor(Colors.RGB((int) (160),(int) (160),(int) (160)));
mostCurrent._moregameslabel.setTextSize((float) (1.4*mostCurrent._g._gamevars._fontsize));
mostCurrent._bottompanel.AddView((android.view.View)(mostCurrent._moregameslabel.getObject()),Common.PerXToCurrent((float) (1),mostCurrent.activityBA),Common.PerXToCurrent((float) (1.7),mostCurrent.activityBA),Common.PerXToCurrent((float) (98),mostCurrent.activityBA),Common.PerXToCurrent((float) (7),mostCurrent.activityBA));}
// The banners sit at 8%x down and are 14%x square, so they end exactly at the 22%x bottom of the
// panel. On 1080 px, banner 6 starts at 6*153 + 3 = 921 px.
for (int _i = 0; _i <= 6; _i++) {
mostCurrent._bannerviews[_i].Initialize(mostCurrent.activityBA,"imgBanner");
mostCurrent._bannerviews[_i].setGravity(Gravity.FILL);
mostCurrent._bannerviews[_i].setBitmap((Bitmap)(Common.LoadBitmap(File.getDirAssets(),"img_Banner"+BA.NumberToString(_i+1)+".png").getObject()));
mostCurrent._bottompanel.AddView((android.view.View)(mostCurrent._bannerviews[_i].getObject()),Common.PerXToCurrent((float) (14.2),mostCurrent.activityBA)*_i+Common.PerXToCurrent((float) (0.3),mostCurrent.activityBA),Common.PerXToCurrent((float) (8),mostCurrent.activityBA),Common.PerXToCurrent((float) (14),mostCurrent.activityBA),Common.PerXToCurrent((float) (14),mostCurrent.activityBA));
// All banners are hidden while _appstore is 3 and _before_market_checking is set.
if (mostCurrent._g._gamevars._appstore==3 && mostCurrent._g._gamevars._before_market_checking) { 
mostCurrent._bannerviews[_i].setVisible(false);
 }
}
_timadv.Initialize(processBA,"timAdv",(long) (5000));
_timadv.setEnabled(true);
return "";
}
/**
 * On Back it shows a two-button dialog, with strings[7] as the positive answer and strings[8] as
 * the negative one. A negative answer returns true, so HandleKeyDelayed consumes the key. Any
 * other answer returns false, and Back finishes the activity.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==KeyCodes.KEYCODE_BACK) { 
int _result = Common.Msgbox2(BA.ObjectToCharSequence(mostCurrent._g._gamevars._strings[(int) (25)]),BA.ObjectToCharSequence(""),mostCurrent._g._gamevars._strings[(int) (7)],"",mostCurrent._g._gamevars._strings[(int) (8)],(Bitmap)(Common.Null),mostCurrent.activityBA);
if (_result==DialogResponse.NEGATIVE) {
return true;
 }
}
return false;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// _close_main_module is set only when the pause comes from the activity finishing.
if (_userclosed) { 
mostCurrent._g._close_main_module = true;}
return "";
}
/**
 * Restyles every level button on each resume, so newly saved scores appear. It recounts the total
 * stars and opened levels from scratch, then starts a fresh silent video request.
 */
public static String  _activity_resume() throws Exception{
ButtonWrapper _btn = null;
List group;
int groupLen;
_openedcount = 0;
mostCurrent._g._gamevars._totalstarcount = (int) (0);
_btn = new ButtonWrapper();
group = mostCurrent._levelbuttons;
groupLen = group.getSize();
for (int index = 0; index < groupLen; index++) {
// One wrapper is reused for all buttons by swapping the Button it points to.
_btn.setObject((Button)(group.Get(index)));
_stylelevelbutton(_btn);
}
// Shows a toast only when the opened count differs from _total_open_level and _showerrors is set.
if (_openedcount!=mostCurrent._g._gamevars._total_open_level && mostCurrent._g._showerrors) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("initial error 87"),true);
 }
// Reinitialized on each resume with this class as the event target. The prefix "AdPlus1" routes
// its events to the _adplus1_* subs below.
mostCurrent._adplus1._initialize(mostCurrent.activityBA,getObject(),"AdPlus1");
mostCurrent._adplus1._request_videoreward(false,"");
_rewardrequested = false;
return "";
}
public static String  _adplus1_rewardedvideoclosed() throws Exception{
// After a video closes, it silently requests the next one and refreshes the button image.
mostCurrent._adplus1._request_videoreward(false,"");
_setfreegemimage(mostCurrent._adplus1._rewarded_status);
_rewardrequested = false;
return "";
}
public static String  _adplus1_rewardedvideodone() throws Exception{
// The message is built before the gems are added, so it already shows the new total. For example,
// 10 gems with a gift of 5 shows 15, and 15 is saved under "GemNo".
Common.Msgbox(BA.ObjectToCharSequence(mostCurrent._g._gamevars._strings[(int) (33)]+BA.NumberToString(mostCurrent._g._gamevars._gemno+mostCurrent._g._gemno_videogift)),BA.ObjectToCharSequence(""),mostCurrent.activityBA);
mostCurrent._g._gamevars._gemno = (int) (mostCurrent._g._gamevars._gemno+mostCurrent._g._gemno_videogift);
mostCurrent._g._gamevars._savescore("GemNo",mostCurrent._g._gamevars._gemno);
return "";
}
public static String  _adplus1_rewardedvideofailedtoreceived(String _errorcode) throws Exception{
// Messages appear only for a request the user made. The error codes are compared as text. "2"
// shows strings[31]. "3" shows a fixed message when the country code is "IR" and _rewarded_sdk_id
// is 9, and strings[30] otherwise. Any other code shows strings[29]. The image is refreshed in
// every case.
if (_rewardrequested) { 
if ((_errorcode).equals(BA.NumberToString(2))) { 
Common.Msgbox(BA.ObjectToCharSequence(mostCurrent._g._gamevars._strings[(int) (31)]),BA.ObjectToCharSequence(""),mostCurrent.activityBA);}
if ((_errorcode).equals(BA.NumberToString(3))) { 
if ((mostCurrent._g._gamevars._countrycode).equals("IR") && mostCurrent._adplus1._rewarded_sdk_id==9) { 
Common.Msgbox(BA.ObjectToCharSequence("\u0628\u0631\u0627\u06cc \u0645\u0634\u0627\u0647\u062f\u0647 \u0648\u06cc\u062f\u0626\u0648 \u0644\u0637\u0641\u0627 \u0627\u0632 \u0641\u06cc\u0644\u062a\u0631\u0634\u06a9\u0646 \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u06a9\u0646\u06cc\u062f."),BA.ObjectToCharSequence(""),mostCurrent.activityBA);
 }else {
Common.Msgbox(BA.ObjectToCharSequence(mostCurrent._g._gamevars._strings[(int) (30)]),BA.ObjectToCharSequence(""),mostCurrent.activityBA);}}
if ((_errorcode).equals(BA.NumberToString(3)) == false && (_errorcode).equals(BA.NumberToString(2)) == false) { 
Common.Msgbox(BA.ObjectToCharSequence(mostCurrent._g._gamevars._strings[(int) (29)]),BA.ObjectToCharSequence(""),mostCurrent.activityBA);}
 }
_setfreegemimage(mostCurrent._adplus1._rewarded_status);
return "";
}
public static String  _adplus1_rewardedvideoreceived() throws Exception{
_setfreegemimage(mostCurrent._adplus1._rewarded_status);
return "";
}
public static String  _btn100balls_click() throws Exception{
// The mode buttons set _gamemode 1 here and 2 for classic, with _levelno -1. Level buttons use
// mode 0 with a real level number.
mostCurrent._game._gamemode = (int) (1);
mostCurrent._game._levelno = (int) (-1);
Common.StartActivity(processBA,(Object)(mostCurrent._game.getObject()));
return "";
}
public static String  _btnclassic_click() throws Exception{
mostCurrent._game._gamemode = (int) (2);
mostCurrent._game._levelno = (int) (-1);
Common.StartActivity(processBA,(Object)(mostCurrent._game.getObject()));
return "";
}
public static String  _btnfreegem_click() throws Exception{
// Without a network it shows strings[31] but still goes on to log the tap and try the video.
if (!mostCurrent._g._isnetworkconnected(mostCurrent.activityBA)) { 
Common.Msgbox(BA.ObjectToCharSequence(mostCurrent._g._gamevars._strings[(int) (31)]),BA.ObjectToCharSequence("Free Gem"),mostCurrent.activityBA);}
// Logs event -5 with the current status. Status 2, the status that shows the ready image, plays
// the video. A status of 0 or less requests one with a message. Any other status is only logged.
mostCurrent._g._add_event_server(mostCurrent.activityBA,(int) (-5),mostCurrent._adplus1._rewarded_status);
if (mostCurrent._adplus1._rewarded_status==2) { 
mostCurrent._adplus1._show_rewardedvideo();
 }else if(mostCurrent._adplus1._rewarded_status<=0) {
mostCurrent._adplus1._request_videoreward(true,mostCurrent._g._gamevars._strings[(int) (34)]);
_rewardrequested = true;
 }
return "";
}
public static String  _btnlevel_click() throws Exception{
ButtonWrapper _btn = null;
int _selected = 0;
_btn = new ButtonWrapper();
_btn.setObject((Button)(Common.Sender(mostCurrent.activityBA)));
// locked levels carry tag 0
if ((_btn.getTag()).equals((Object)(0))) { 
return "";}
// When an app refresh is needed, a positive answer logs -10/1, opens the store page and returns
// without starting the level. A negative answer logs -10/2 and goes on to start the level.
if (mostCurrent._g._gamevars._needtorefreshapp) { 
_selected = Common.Msgbox2(BA.ObjectToCharSequence(mostCurrent._g._gamevars._strings[(int) (28)]),BA.ObjectToCharSequence("New Update"),mostCurrent._g._gamevars._strings[(int) (22)],"",mostCurrent._g._gamevars._strings[(int) (23)],(Bitmap)(Common.Null),mostCurrent.activityBA);
if (_selected==DialogResponse.POSITIVE) { 
mostCurrent._g._add_event_server(mostCurrent.activityBA,(int) (-10),(int) (1));
mostCurrent._g._openstorepage(mostCurrent.activityBA,mostCurrent._g._gamevars._appstore,B4AApplication.getPackageName(),(int) (0));
return "";
 }else {
mostCurrent._g._add_event_server(mostCurrent.activityBA,(int) (-10),(int) (2));
 }
 }
mostCurrent._game._gamemode = (int) (0);
// The button text "7" parses to 7.0, which is cast to level 7.
mostCurrent._game._levelno = (int) (Double.parseDouble(_btn.getText()));
Common.StartActivity(processBA,(Object)(mostCurrent._game.getObject()));
return "";
}
public static String  _btnmoregames_click() throws Exception{
mostCurrent._g._openstorepage(mostCurrent.activityBA,mostCurrent._g._gamevars._appstore,B4AApplication.getPackageName(),(int) (2));
mostCurrent._g._add_event_server(mostCurrent.activityBA,(int) (-2),(int) (0));
return "";
}
public static String  _btnshare_click() throws Exception{
mostCurrent._g._share_application(mostCurrent.activityBA,(int) (0));
return "";
}
public static String  _btnshop_click() throws Exception{
Common.StartActivity(processBA,(Object)(mostCurrent._shop.getObject()));
return "";
}
/**
 * Creates fresh wrappers for each activity creation. The array sizes 5 and 7 match the fixed index
 * ranges used in _activity_create and _timadv_tick.
 */
public static String  _globals() throws Exception{
mostCurrent._toppanel = new PanelWrapper();
mostCurrent._bottompanel = new PanelWrapper();
mostCurrent._levelscroll = new ScrollViewWrapper();
mostCurrent._levelbuttons = new List();
mostCurrent._btnfreegem = new ButtonWrapper();
mostCurrent._starbitmaps = new CanvasWrapper.BitmapWrapper[(int) (5)];
{
int d0 = mostCurrent._starbitmaps.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._starbitmaps[i0] = new CanvasWrapper.BitmapWrapper();
}
}
_openedcount = 0;
mostCurrent._bannerviews = new ImageViewWrapper[(int) (7)];
{
int d0 = mostCurrent._bannerviews.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._bannerviews[i0] = new ImageViewWrapper();
}
}
mostCurrent._moregameslabel = new LabelWrapper();
mostCurrent._adplus1 = new adplus();
_rewardrequested = false;
return "";
}
/**
 * Opens the store page for the tapped banner and logs event -1 with that banner's own code.
 * switchObjectToInt returns the sender's index among the seven banners, and -1 falls to the
 * default branch, which does nothing.
 */
public static String  _imgbanner_click() throws Exception{
int _storeid = 0;
String _pname = "";
_storeid = mostCurrent._g._gamevars._appstore;
// fall back to store 1 when the selected store app is not installed
if (_storeid!=11 && _storeid!=1) { 
// Example: store 5 without its app installed becomes store 1. Case 0 then takes its else branch,
// because 1 is neither 11 nor 5.
if (!mostCurrent._g._appstore_installed(mostCurrent.activityBA,_storeid)) {
_storeid = 1;
 }
 }
switch (BA.switchObjectToInt(Common.Sender(mostCurrent.activityBA),(Object)(mostCurrent._bannerviews[(int) (0)].getObject()),(Object)(mostCurrent._bannerviews[(int) (1)].getObject()),(Object)(mostCurrent._bannerviews[(int) (2)].getObject()),(Object)(mostCurrent._bannerviews[(int) (3)].getObject()),(Object)(mostCurrent._bannerviews[(int) (4)].getObject()),(Object)(mostCurrent._bannerviews[(int) (5)].getObject()),(Object)(mostCurrent._bannerviews[(int) (6)].getObject()))) {
case 0: {
if (_storeid==11 || _storeid==5) { 
_pname = "ir.prisalix.mench";}
else {
_pname = "Prisalix.Mench";}
mostCurrent._g._openstorepage(mostCurrent.activityBA,_storeid,_pname,(int) (0));
mostCurrent._g._add_event_server(mostCurrent.activityBA,(int) (-1),(int) (1));
 break; }
case 1: {
if (_storeid==11) { 
_pname = "ir.Prisalix.Bulldozer";}
else {
_pname = "Prisalix.Bulldozer";}
mostCurrent._g._openstorepage(mostCurrent.activityBA,_storeid,_pname,(int) (0));
mostCurrent._g._add_event_server(mostCurrent.activityBA,(int) (-1),(int) (2));
 break; }
case 2: {
if (_storeid==11) { 
_pname = "ir.Prisalix.Snake_Ladder";}
else {
_pname = "Prisalix.Snake_Ladder";}
mostCurrent._g._openstorepage(mostCurrent.activityBA,_storeid,_pname,(int) (0));
mostCurrent._g._add_event_server(mostCurrent.activityBA,(int) (-1),(int) (3));
 break; }
case 3: {
if (_storeid==11) { 
_pname = "ir.Prisalix.Dots_Boxes";}
else {
_pname = "Prisalix.Dots_Boxes";}
mostCurrent._g._openstorepage(mostCurrent.activityBA,_storeid,_pname,(int) (0));
mostCurrent._g._add_event_server(mostCurrent.activityBA,(int) (-1),(int) (4));
 break; }
case 4: {
mostCurrent._g._openstorepage(mostCurrent.activityBA,_storeid,"ir.prisalix.connect",(int) (0));
mostCurrent._g._add_event_server(mostCurrent.activityBA,(int) (-1),(int) (6));
 break; }
case 5: {
mostCurrent._g._openstorepage(mostCurrent.activityBA,_storeid,"ir.prisalix.fourinarow",(int) (0));
mostCurrent._g._add_event_server(mostCurrent.activityBA,(int) (-1),(int) (7));
 break; }
case 6: {
mostCurrent._g._openstorepage(mostCurrent.activityBA,_storeid,"ir.prisalix.backgammon",(int) (0));
mostCurrent._g._add_event_server(mostCurrent.activityBA,(int) (-1),(int) (8));
 break; }
default:
 break;
}
return "";
}
/**
 * A long press on the top banner shows a toast with the run count, opened levels, store id, the
 * four _advtype values joined with dots, and the country code.
 */
public static String  _imgbannerbb_longclick() throws Exception{
String _s = "TotalRun: "+BA.NumberToString(mostCurrent._g._gamevars._totalruns)+" - TotalOpenLevel: "+BA.NumberToString(mostCurrent._g._gamevars._total_open_level)+" - AppStore: "+BA.NumberToString(mostCurrent._g._gamevars._appstore)+" - AdvType: "+BA.NumberToString(mostCurrent._g._gamevars._advtype[(int) (0)])+"."+BA.NumberToString(mostCurrent._g._gamevars._advtype[(int) (1)])+"."+BA.NumberToString(mostCurrent._g._gamevars._advtype[(int) (2)])+"."+BA.NumberToString(mostCurrent._g._gamevars._advtype[(int) (3)])+" - CC: "+mostCurrent._g._gamevars._countrycode;
Common.ToastMessageShow(BA.ObjectToCharSequence(_s),false);
return "";
}
/**
 * Runs once per process, so the timer object outlives activity instances.
 */
public static String  _process_globals() throws Exception{
_timadv = new Timer();
return "";
}
/**
 * Only status 2 gives the FreeGem1 image. Every other status, including negative ones, gives
 * FreeGem0.
 */
public static String  _setfreegemimage(int _status) throws Exception{
String _img = "";
switch (_status) {
case 2: {
_img = "img_btn_FreeGem1.webp";
 break; }
default: {
_img = "img_btn_FreeGem0.webp";
 break; }
}
mostCurrent._btnfreegem.SetBackgroundImageNew((Bitmap)(Common.LoadBitmap(File.getDirAssets(),_img).getObject()));
return "";
}
/**
 * Must be called in level order, with _openedcount reset first. Example: scores for S1 and S2
 * only. Buttons 1 and 2 get their star images and _openedcount becomes 2. Button 3 matches 2 + 1
 * and becomes playable with 0 stars. Buttons 4 onward are locked. A saved score for a later level
 * still opens that button and adds to the count.
 */
public static String  _stylelevelbutton(ButtonWrapper _mbutton) throws Exception{
int _star_no = 0;
if (mostCurrent._g._gamevars._scores.ContainsKey((Object)("S"+_mbutton.getText()))) { 
// The saved star count is used directly as the _starbitmaps index, so 0 to 3 pick a star image.
_star_no = (int) (BA.ObjectToNumber(mostCurrent._g._gamevars._scores.Get((Object)("S"+_mbutton.getText()))));
mostCurrent._g._gamevars._totalstarcount = (int) (mostCurrent._g._gamevars._totalstarcount+_star_no);
_mbutton.setTextSize((float) (mostCurrent._g._gamevars._fontsize*2));
_mbutton.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
_mbutton.setTextColor(Colors.White);
_mbutton.SetBackgroundImageNew((Bitmap)(mostCurrent._starbitmaps[_star_no].getObject()));
// Tag 1 marks the button as playable for _btnlevel_click. Tag 0 makes the click return early.
_mbutton.setTag((Object)(1));
_openedcount = (int) (_openedcount+1);
 }else if(_mbutton.getText().equals(BA.NumberToString(_openedcount+1))) { 
// next playable level, not yet completed
_mbutton.setTextSize((float) (mostCurrent._g._gamevars._fontsize*2));
_mbutton.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
_mbutton.setTextColor(Colors.White);
_mbutton.SetBackgroundImageNew((Bitmap)(mostCurrent._starbitmaps[(int) (0)].getObject()));
_mbutton.setTag((Object)(1));
 }else {
_mbutton.setTextSize((float) (1*mostCurrent._g._gamevars._fontsize));
_mbutton.setTextColor(Colors.DarkGray);
_mbutton.SetBackgroundImageNew((Bitmap)(mostCurrent._starbitmaps[(int) (4)].getObject()));
_mbutton.setTag((Object)(0));
 }
// Bottom padding of 6%x replaces the negative top padding set in _activity_create, for every
// button state.
_mbutton.setPadding(new int[]{(int) (0),(int) (0),(int) (0),(int) (Common.PerXToCurrent((float) (6),mostCurrent.activityBA))});
return "";
}
/**
 * Each banner moves up 4%x starting at i*100 ms and back down starting at i*100 + 400 ms, inside a
 * set with a duration of 1200 ms. Banner 0 starts at 0 ms and banner 6 at 600 ms, so the bounce
 * ripples left to right.
 */
public static String  _timadv_tick() throws Exception{
AnimationPlusWrapper _anim = null;
AnimationPlusWrapper _anim2 = null;
AnimationSet _anim3 = null;
_anim = new AnimationPlusWrapper();
_anim2 = new AnimationPlusWrapper();
_anim3 = new AnimationSet();
// bounce the banners one after another
for (int _i = 0; _i <= 6; _i++) {
// The two animation wrappers and the set are reinitialized on every pass before being started on
// the next banner.
_anim.InitializeTranslate(mostCurrent.activityBA,"",(float) (0),(float) (0),(float) (0),(float) (-Common.PerXToCurrent((float) (4),mostCurrent.activityBA)));
_anim.setPersistAfter(true);
_anim2.InitializeTranslate(mostCurrent.activityBA,"",(float) (0),(float) (0),(float) (0),(float) (Common.PerXToCurrent((float) (4),mostCurrent.activityBA)));
_anim2.setPersistAfter(true);
_anim.setStartOffset((int) (_i*100+0));
_anim2.setStartOffset((int) (_i*100+400));
_anim3.Initialize(true);
_anim3.SetInterpolator(2);
_anim3.AddAnimation(_anim);
_anim3.AddAnimation(_anim2);
_anim3.setDuration((long) (1200));
_anim3.Start((android.view.View)(mostCurrent._bannerviews[_i].getObject()));
// The "More Games" label bounces together with banner 0, and only when _activity_create
// initialized it.
if (_i==0 && mostCurrent._moregameslabel.IsInitialized()) { 
_anim3.Start((android.view.View)(mostCurrent._moregameslabel.getObject()));}
}
return "";
}
}
