/*
 * Runs the game screen as a B4A activity. Android lifecycle, key and menu callbacks become named
 * events such as activity_create, activity_resume and activity_pause. The shared processBA
 * dispatches them to the static underscore subs at the bottom. onCreate installs a BALayout, and
 * WaitForLayout polls until that layout has a size. afterFirstLayout then builds activityBA and
 * _activity, runs the process globals and the module globals, and raises activity_create and then
 * activity_resume. mostCurrent marks the live instance, and every deferred runnable checks it, so
 * work posted for a paused or replaced instance is dropped.
 */
package ir.prisalix.bricksbreaker1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class game extends Activity implements B4AActivity{
	/**
	 * The instance that last ran onCreate or onResume. onPause sets it to null, so null means no
	 * game screen is in the foreground. The static subs reach all views through it.
	 */
	public static game mostCurrent;
	/**
	 * Static and shared with WaitForLayout. Every onCreate resets it to false, so a new instance
	 * waits for its own layout instead of reusing an earlier one's flag.
	 */
	static boolean afterFirstLayout;
	/**
	 * Stays true until the first activity_create of this process has been raised. It is passed as
	 * that event's first-time argument and then cleared for good.
	 */
	static boolean isFirst = true;
	BALayout layout;
	/**
	 * Process-wide event dispatcher. It is built once by the first onCreate and reused by every
	 * later instance, so it outlives activity recreation.
	 */
	public static BA processBA;
	/**
	 * Per-instance BA bound to this activity and its layout. It stays null until afterFirstLayout
	 * runs, and onResume uses that null to tell creation apart from a real resume.
	 */
	BA activityBA;
    ActivityWrapper _activity;
	java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Weak link to a paused instance that was not finishing. The next onCreate finishes that
     * instance, so two game screens do not stay alive.
     */
    public static WeakReference<Activity> previousOne;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// The first creation builds processBA; a later one finishes the instance left by onPause.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "ir.prisalix.bricksbreaker1", "ir.prisalix.bricksbreaker1.game");
			// Loads this class's subs by name, so raiseEvent can later find _activity_create and
			// the other subs.
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        // The display density goes to BALayout, so sizes given in dip scale to the screen.
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			// The p != this check keeps the new instance from finishing itself.
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (game).");
				p.finish();
			}
		}
        // Paused until afterFirstLayout marks it resumed.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		if (!includeTitle) {
        	// requestFeature has to run before setContentView below, or Android rejects it.
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        if (fullScreen) {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        
		// Clears the link to the old activity BA until afterFirstLayout stores a fresh one.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // WaitForLayout is scheduled here only when startFromActivity returns true. Otherwise this
        // method leaves wl with that helper call.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout || mostCurrent == null)
				return;
            // Polls every 5 ms until the layout has been measured.
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
			// Fixes the layout params to the measured pixel size, for example 1080 by 1920, before
			// any view is added.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // Stops work for an instance that has stopped being current.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "ir.prisalix.bricksbreaker1", "ir.prisalix.bricksbreaker1.game");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Under shell mode, SHELL is raised on the first creation only, and CREATE hands over the
        // BA objects before _activity is reinitialized.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "ir.prisalix.bricksbreaker1.game", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals, then the activity globals, then activity_create.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (game) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);		
		isFirst = false;
		// activity_create can lead to another instance becoming current. In that case no resume is
		// raised here.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (game) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				// Reflection keeps this call loadable on APIs below 11, where
				// invalidateOptionsMenu does not exist. The call rebuilds the menu so it includes
				// items added during create.
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
	/**
	 * Collects menu items added during activity_create. onCreateOptionsMenu later turns them into
	 * real menu entries.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled only when activity_actionbarhomeclick exists. Reflection
            // avoids a hard link to ActionBar on old APIs.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
		} 
        // A hook that returns true takes over the menu completely, and the collected items are
        // skipped.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// Returning false means no menu is shown.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
                    e.printStackTrace();
				}
			}
			// Event names are lower-cased with BA.cul. For example, an item named Save raises
			// save_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // The action-bar home button is routed to its own event and consumed.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The event is raised only when the sub exists, which saves a dispatch on every focus
       // change.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(MenuItem item) {
			// The item's title is passed as the event sender.
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return game.class;
	}
    /**
     * Looked up on the first key press and then cached per instance. Null means the lookup has not
     * been done yet.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hook that returns true consumes the key before any sub runs.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            // From API 18 Back is consumed at once and activity_keypress runs from a posted runnable.
            if (keyCode == KeyEvent.KEYCODE_BACK &&
		android.os.Build.VERSION.SDK_INT >= 18) {
	            // The runnable calls runDirectly later, so the sub's result no longer decides
	            // whether this Back press is consumed.
	            HandleKeyDelayed hk = new HandleKeyDelayed();
	            hk.kc = keyCode;
	            BA.handler.post(hk);
	            return true;
            }
            else {
				// Below API 18, or for any other key, the sub runs now and its result decides
				// whether the key is consumed.
				if (new HandleKeyDelayed().runDirectly(keyCode))
			    	return true;
            }
		}
		return super.onKeyDown(keyCode, event);
	}
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		/**
		 * True or null from activity_keypress consumes the key; false on Back finishes the activity.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
            // Returning false lets onKeyDown fall through to the default handling.
            return false;
		}
		
	}
	@Override 
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// Uses the same rule as activity_keypress: null or true consumes the key.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
                return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// setIntent makes getIntent return the new intent instead of the one that started the
		// activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // No activity_pause before afterFirstLayout has run.
        if (_activity == null)
            return;
        // A replaced instance that is pausing raises no event.
        if (this != mostCurrent)
			return;
		// Open message boxes are dismissed before activity_pause is raised.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (game) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        // From here on, WaitForLayout and ResumeMessage drop their work until onResume sets
        // mostCurrent again.
        mostCurrent = null;
        // Remembered only when not finishing, so the next onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Any destroyed instance clears this link, so onCreate has nothing left to finish.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        // Set before the posted ResumeMessage runs, so that message can compare instances when it
        // runs.
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);        
	}
    /**
     * Raises activity_resume only if the same instance is still current when it runs.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			// Drops the message if the activity paused again, or another instance took over,
			// before it ran.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (game) Resume **");
		    if (mostCurrent != null)
		        processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        // The hook receives only the two codes. The result intent goes to processBA alone.
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // One event per permission; 0 is PERMISSION_GRANTED.
        for (int i = 0;i < permissions.length;i++) {
            // For example, grantResults {0, -1} raises two events, the first with True and the
            // second with False.
            Object[] res = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, res);
        }
            
    }

/**
 * These are static, so the values persist across game instances, including the one restart_level
 * starts.
 */
public static int _gamemode = 0;
public static int _levelno = 0;
public static int _gameerrornum = 0;
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbltitle = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnleaderboard = null;
/**
 * _globals creates this anew for every instance, before activity_create runs.
 */
public ir.prisalix.bricksbreaker1.pauseform _pauseform = null;
public anywheresoftware.b4a.samples.httputils2.httputils2service _httpservice = null;
public ir.prisalix.bricksbreaker1.main _main = null;
public ir.prisalix.bricksbreaker1.selectlevel _selectlevel = null;
public ir.prisalix.bricksbreaker1.lb_act _lb_act = null;
public ir.prisalix.bricksbreaker1.shop _shop = null;
public ir.prisalix.bricksbreaker1.g _appglobals = null;
public ir.prisalix.bricksbreaker1.starter _starter = null;

public static void initializeProcessGlobals() {
             try {
                // main's initializeProcessGlobals runs every module's process globals once.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
            } catch (Exception e) {
                // Any reflection failure is rethrown unchecked, so creation fails rather than
                // running with process globals that were never set.
                throw new RuntimeException(e);
            }
        
       
}
public static String  _activity_create(boolean _firsttime) throws Exception{
// gamevars is initialized the first time it is needed here, bound to this activity.
if (mostCurrent._appglobals._gamevars.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._appglobals._gamevars._initialize(processBA,mostCurrent._activity);};
mostCurrent._activity.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (25),(int) (65),(int) (114)));
mostCurrent._lbltitle.Initialize(mostCurrent.activityBA,"");
mostCurrent._lbltitle.setTypeface((android.graphics.Typeface)(mostCurrent._appglobals._gamevars._mainfont.getObject()));
mostCurrent._lbltitle.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._lbltitle.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
// Title text is three times the shared font-size unit.
mostCurrent._lbltitle.setTextSize((float) ((3)*mostCurrent._appglobals._gamevars._fontsize));
// The title names the mode: "Level " + number, "100 Balls" or "Classic Game".
switch (BA.switchObjectToInt(_gamemode,(int) (0),(int) (1),(int) (2))) {
case 0: {
// For example, with levelno 7 the title is strings[0] followed by "7".
mostCurrent._lbltitle.setText(BA.ObjectToCharSequence(mostCurrent._appglobals._gamevars._strings[(int) (0)]+BA.NumberToString(_levelno)));
 break; }
case 1: {
mostCurrent._lbltitle.setText(BA.ObjectToCharSequence(mostCurrent._appglobals._gamevars._strings[(int) (43)]));
 break; }
case 2: {
mostCurrent._lbltitle.setText(BA.ObjectToCharSequence(mostCurrent._appglobals._gamevars._strings[(int) (44)]));
 break; }
}
;
// The title is full width, 15%x tall and placed 5%x from the top. All values are percent of the
// screen width, so on a 1080 px wide screen it is 162 px tall at y 54.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._lbltitle.getObject()),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (5),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (15),mostCurrent.activityBA));
// The leaderboard image below the title opens the leaderboard screen; it keeps the image's 423:93 ratio.
mostCurrent._btnleaderboard.Initialize(mostCurrent.activityBA,"btnLeaderboard");
mostCurrent._btnleaderboard.SetBackgroundImageNew((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"img_leaderboard.png").getObject()));
// On a 1080 px wide screen the button is 540 px wide, with height (int)(93*540/423.0) = 118, and
// its left edge is at 270.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._btnleaderboard.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (25),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (22),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA),(int) ((93*anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA))/(double)423));
// The pause overlay calls the PauseForm subs below on this module; it stays hidden until Back.
mostCurrent._pauseform._initialize(mostCurrent.activityBA,getObject(),"PauseForm");
mostCurrent._pauseform._getbasepanel().setVisible(anywheresoftware.b4a.keywords.Common.False);
// Added last, so when shown it covers the whole screen on top of the title and the button.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._pauseform._getbasepanel().getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
return "";
}
/**
 * Back shows the pause overlay and keeps the screen; other keys get the default handling.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) { 
mostCurrent._pauseform._showpanel();
if (true) return anywheresoftware.b4a.keywords.Common.True;
 };
return anywheresoftware.b4a.keywords.Common.False;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
public static String  _btnleaderboard_click() throws Exception{
// The leaderboard activity is started through processBA, and this game screen stays below it.
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._lb_act.getObject()));
return "";
}
/**
 * Called by the pauseform after it saved the sound setting.
 */
public static String  _btnsound_click() throws Exception{
return "";
}
public static String  _globals() throws Exception{
// Runs before activity_create for every instance, so each screen builds fresh view wrappers.
mostCurrent._lbltitle = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._btnleaderboard = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._pauseform = new ir.prisalix.bricksbreaker1.pauseform();
return "";
}
/**
 * Back to the level screen, which is still below this one.
 */
public static String  _goto_mainmenu() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * gamemode 0 is a level (levelno its number), 1 "100 Balls", 2 classic; levelno is -1 outside
 * level mode. gameerrornum goes into the starter's crash report.
 */
public static String  _process_globals() throws Exception{
_gamemode = (int) (0);
_levelno = (int) (-1);
_gameerrornum = (int) (0);
return "";
}
/**
 * Starts a new game screen with the same mode and level in place of this one.
 */
public static String  _restart_level() throws Exception{
// The new instance finds processBA already set and the static mode and level unchanged, so it
// rebuilds the same title.
mostCurrent._activity.Finish();
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(getObject()));
return "";
}
/**
 * The pauseform has already hidden itself.
 */
public static String  _resume_game() throws Exception{
return "";
}
}
