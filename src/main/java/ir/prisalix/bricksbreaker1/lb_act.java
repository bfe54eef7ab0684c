/*
 * Runs the leaderboard screen of the game on the B4A runtime. The Activity lifecycle methods hand
 * work to a process-wide BA (processBA), which raises named events handled by the static
 * underscore methods below. Creation waits until the root layout has a measured width, then builds
 * activityBA and runs globals, activity_create and activity_resume in that order. The static
 * mostCurrent points at the live instance, and every UI method reads its views through it, so
 * those methods need a created, unpaused instance. The leaderboard1_ handlers form a chain: login
 * leads to synchronize, then to a click on the first type button, then to a leaderboard request,
 * and finally to drawing one box per entry on the scroll panel's canvas.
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

/**
 * One Activity instance per screen appearance. The static fields outlive instances, so a recreated
 * activity finds the process BA and the flags already set.
 */
public class lb_act extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared to null in onPause. WaitForLayout, ResumeMessage
	 * and afterFirstLayout compare against it to ignore stale instances.
	 */
	public static lb_act mostCurrent;
	/**
	 * Reset to false by each onCreate and set to true once WaitForLayout sees a measured layout,
	 * which stops the polling.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create of the process has run. It reaches the handler as
	 * its first-time argument and is then cleared.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Built once per process by the first onCreate. It holds the application context and the sub
	 * table from loadHtSubs, and every event of this screen is raised through it.
	 */
	public static BA processBA;
	/**
	 * Stays null until afterFirstLayout runs. onResume uses that null to tell a finished creation
	 * from one still waiting for layout.
	 */
	BA activityBA;
    ActivityWrapper _activity;
	java.util.ArrayList<B4AMenuItem> menuItems;
	/**
	 * Read once in onCreate, before setContentView, to choose the window flags.
	 */
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that was paused without finishing. The next onCreate finishes
     * it so that only one instance stays alive, and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// Only the first creation in the process builds processBA. Later creations take the else
		// branch and finish any leftover paused instance instead.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "ir.prisalix.bricksbreaker1", "ir.prisalix.bricksbreaker1.lb_act");
			processBA.loadHtSubs(this.getClass());
	        // The display density is stored globally so BALayout can scale dip values for every
	        // later layout.
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			// The p != this test keeps a re-created object from finishing itself when the weak
			// reference still points at it.
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (lb_act).");
				p.finish();
			}
		}
        // The activity counts as paused until afterFirstLayout clears the flag just before it
        // raises activity_resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// requestFeature must run before setContentView, or Android throws, so this step cannot
		// move below the content setup.
		if (!includeTitle) {
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        if (fullScreen) {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        
		// Drops the shared reference to the old activityBA. The shared process BA then holds none
		// until afterFirstLayout registers the new one.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Cleared so that the new WaitForLayout polls for this instance rather than returning at
		// once.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // wl is handed to the starter helper. Only when that call returns true is the poll posted
        // here, after 5 ms.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls on BA.handler every 5 ms until the root layout has a non-zero width, then runs
	 * afterFirstLayout once. For example, a first run that reads width 0 reposts itself, and a
	 * later run that reads 1080 pins the size and proceeds.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			// Stops when creation already finished, or when onPause has nulled mostCurrent in
			// between.
			if (afterFirstLayout || mostCurrent == null)
				return;
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
			// Pins the layout params to the measured pixel size, so the root keeps that size from
			// then on.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Order matters: activityBA, the view wrapper, process globals, then _globals, then
	 * activity_create. _globals allocates the wrappers that _activity_create calls Initialize on,
	 * so swapping the two would leave those fields null.
	 */
	private void afterFirstLayout() {
        // A newer instance may have become current while the poll waited, and then this one must
        // not build UI.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "ir.prisalix.bricksbreaker1", "ir.prisalix.bricksbreaker1.lb_act");
        
        // The shared process BA keeps only a weak reference, so it does not hold this activity
        // alive after it is destroyed.
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Restarts view id numbering for the views this activity is about to create.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "ir.prisalix.bricksbreaker1.lb_act", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Runs main's process globals by reflection. Any failure is rethrown as a
        // RuntimeException, which aborts creation.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (lb_act) Create, isFirst = " + isFirst + " **");
        // Raises the event that reaches _activity_create, passing isFirst as its first-time flag.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);		
		isFirst = false;
		// Checked again because onPause, or a newer instance, may have replaced mostCurrent while
		// activity_create ran. In that case resume is not raised here.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (lb_act) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and above the options menu is rebuilt by reflection, so items added during
        // create appear. A failure is only printed.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
	/**
	 * Creates the list lazily and keeps insertion order. Duplicate items are added again, and
	 * onCreateOptionsMenu turns each entry into a menu entry.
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
            // The action bar home button is enabled only when an activity_actionbarhomeclick sub
            // exists. This is done by reflection so older API levels still load the class.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
		} 
        // A hook that returns true takes over the menu completely, and the items below are
        // skipped.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// With no added items it returns false, and Android then shows no menu.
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
			// The event name is lowercased with BA.cul. The listener raises that name plus
			// "_click", with the item title as the sender.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // The home button raises activity_actionbarhomeclick and consumes the selection. All other
    // items go to the default handling.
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
    // Always returns true, so the menu is shown whatever the hook does.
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
       // The event is raised only if the sub exists, which avoids dispatching to a missing handler
       // on every focus change.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    /**
     * Returns the class object. It is passed as the callback target to the leaderboard and to the
     * hadidialoge dialog.
     */
    public static Class<?> getObject() {
		return lb_act.class;
	}
    /**
     * Tri-state cache: null means subExists has not been asked yet. After the first key event the
     * answer is kept for this instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hook returning true consumes the key before any event is raised.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            // On API 18 and above the back key is always consumed here and handled later on
            // BA.handler, outside the key dispatch. runDirectly may then finish the activity.
            if (keyCode == KeyEvent.KEYCODE_BACK &&
		android.os.Build.VERSION.SDK_INT >= 18) {
	            HandleKeyDelayed hk = new HandleKeyDelayed();
	            hk.kc = keyCode;
	            BA.handler.post(hk);
	            return true;
            }
            else {
				// Other keys run inline. If the handler does not consume the key, it falls through
				// to the default Activity handling.
				if (new HandleKeyDelayed().runDirectly(keyCode))
			    	return true;
            }
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * kc is set before posting, because run has no other way to learn the key code.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		/**
		 * A result of null or true consumes the key. False with the back key finishes the activity
		 * and still reports it handled, and false with any other key returns false. For example,
		 * activity_keypress returning False for KEYCODE_BACK leads to finish() and true.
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
            return false;
		}
		
	}
	@Override 
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The same pattern as onKeyDown, but there is no back-key special case and no delayed
        // path.
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			// Null is treated like true, so a handler with no return value still consumes the key.
			if (res == null || res == true)
                return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls return it rather than the one that
		// started the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // A null _activity means afterFirstLayout never ran, so there is nothing to pause and no
        // event is raised.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		// Closes any open message box before the pause event, so no dialog is left on a paused
		// activity.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (lb_act) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        // From here on, WaitForLayout, ResumeMessage and the handlers see no current instance.
        mostCurrent = null;
        // Only an instance that is not finishing is remembered, so the next onCreate can finish
        // it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// The reference is cleared on every destroy, even when it pointed at a different instance.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        // mostCurrent must be set before the ResumeMessage is posted, because that message
        // compares itself against it.
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// activity_resume is posted rather than raised inline, and it is dropped if another
        	// instance became current before it runs.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);        
	}
    /**
     * Holds the activity weakly. run returns without effect unless that same activity is still
     * mostCurrent.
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
            BA.LogInfo("** Activity (lb_act) Resume **");
		    if (mostCurrent != null)
		        processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		// The result goes to processBA first. The hook then receives only the request and result
		// codes, without the data intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the globals event, which reaches _globals and allocates this screen's wrapper fields.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * Raises one activity_permissionresult event per permission, carrying the name and whether its
     * result is 0 (PERMISSION_GRANTED). Empty arrays raise nothing.
     */
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] res = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, res);
        }
            
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtusername = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbltitle = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imgavatar = null;
public anywheresoftware.b4a.objects.HorizontalScrollViewWrapper _hsvtypes = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnltop = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _svleaderboard = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlallavatar = null;
/**
 * The bitmap fields are allocated in _globals and filled in _activity_create. draw_userbox and the
 * two tile cutters read them.
 */
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmpcup1 = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmpcup2 = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmplamppoint = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmpavatar = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmpcc = null;
/**
 * Holds the raw Button views in field order. aftersynch clicks entry 0, and btntype_click2
 * recolours every entry.
 */
public anywheresoftware.b4a.objects.collections.List _typebuttons = null;
/**
 * The lines of img_LB_CC.txt. A country's index in this list selects its tile in the flag sheet.
 */
public anywheresoftware.b4a.objects.collections.List _flagnames = null;
/**
 * Bound to the scroll view's inner panel by aftergetleaderboard. draw_userbox paints every entry
 * through it.
 */
public anywheresoftware.b4a.objects.drawable.CanvasWrapper _cn = null;
public anywheresoftware.b4a.samples.httputils2.httputils2service _httpservice = null;
public ir.prisalix.bricksbreaker1.main _main = null;
public ir.prisalix.bricksbreaker1.selectlevel _selectlevel = null;
public ir.prisalix.bricksbreaker1.shop _shop = null;
public ir.prisalix.bricksbreaker1.game _game = null;
public ir.prisalix.bricksbreaker1.g _appglobals = null;
public ir.prisalix.bricksbreaker1.starter _starter = null;

/**
 * Calls initializeProcessGlobals on the package's main class by reflection. Any exception is
 * wrapped in a RuntimeException.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        
       
}
/**
 * Builds the whole screen in code: the type-button strip, the header panel with name, avatar and
 * avatar picker, the title image, and the scroll view that is later filled with entry boxes.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
int _typebutton_w = 0;
int _i = 0;
anywheresoftware.b4a.objects.ButtonWrapper _btn = null;
anywheresoftware.b4a.objects.ImageViewWrapper _imgtitle = null;
// The shared game variables are initialized only when nothing has done so yet, so a second
// creation reuses them.
if (mostCurrent._appglobals._gamevars.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._appglobals._gamevars._initialize(processBA,mostCurrent._activity);};
// Registers this activity's class as the target of the leaderboard's callbacks.
mostCurrent._appglobals._gamevars._leaderboard._set_callbackobject(lb_act.getObject());
mostCurrent._activity.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (190),(int) (190),(int) (190)));
mostCurrent._bmpcup1 = anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"img_LB_cup1.png");
mostCurrent._bmpcup2 = anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"img_LB_cup2.png");
mostCurrent._bmplamppoint = anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"img_Lamp_Point.png");
// Initialize is called on wrappers that _globals allocated, so _globals must already have run.
mostCurrent._bmpavatar.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"img_LB_avatar.png");
mostCurrent._bmpcc.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"img_LB_CC.png");
mostCurrent._flagnames = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"img_LB_CC.txt");
// Button width is 98%x divided by the field count, with a floor of 25%x. On a 1000 px wide screen,
// 3 fields give 980/3 = 326, and 5 fields give 196, which is raised to 250.
_typebutton_w = (int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (98),mostCurrent.activityBA)/(double)mostCurrent._appglobals._gamevars._leaderboard._getfieldcount());
if (_typebutton_w<anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (25),mostCurrent.activityBA)) { 
_typebutton_w = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (25),mostCurrent.activityBA);};
// The inner width of the horizontal scroll view is count times button width. For example 5 * 250 =
// 1250 px exceeds the 980 px view, so the strip scrolls.
mostCurrent._hsvtypes.Initialize(mostCurrent.activityBA,(int) (mostCurrent._appglobals._gamevars._leaderboard._getfieldcount()*_typebutton_w),"");
mostCurrent._pnltop.Initialize(mostCurrent.activityBA,"");
// The tag False marks the header as collapsed. _imgavatar_click reads this tag to decide which way
// to toggle.
mostCurrent._pnltop.setTag((Object)(anywheresoftware.b4a.keywords.Common.False));
// A small initial inner height. aftergetleaderboard resizes the panel once entries arrive.
mostCurrent._svleaderboard.Initialize(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA));
// All positions, vertical ones included, are in PerX units, so the strip sits at 15%x from the top
// and is 13%x tall whatever the screen height.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._hsvtypes.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (1),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (15),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (98),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (13),mostCurrent.activityBA));
// The list starts at 41%x and runs to the bottom: its height is 100%y minus 42%x.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._svleaderboard.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (1),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (41),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (98),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (42),mostCurrent.activityBA));
// The header is added after the scroll view, so it draws on top of the list when it expands
// downward over it.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._pnltop.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (1),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (28),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (98),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (13),mostCurrent.activityBA));
// Matches the inner panel width to the scroll view, because draw_userbox positions everything from
// that width.
mostCurrent._svleaderboard.getPanel().setWidth(mostCurrent._svleaderboard.getWidth());
mostCurrent._hsvtypes.getPanel().setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (242),(int) (194),(int) (71)));
mostCurrent._pnltop.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (175),(int) (16),(int) (37)));
mostCurrent._svleaderboard.setColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._typebuttons.Initialize();
{
final int step10 = 1;
// The loop runs i from 1 to the field count. Button i goes at x = (i-1) * width and is tagged with
// field code i-1.
final int limit10 = mostCurrent._appglobals._gamevars._leaderboard._getfieldcount();
_i = (int) (1) ;
for (;(step10 > 0 && _i <= limit10) || (step10 < 0 && _i >= limit10) ;_i = _i + step10) {
_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
_btn.Initialize(mostCurrent.activityBA,"btnType");
mostCurrent._typebuttons.Add((Object)(_btn.getObject()));
_btn.setTag((Object)(mostCurrent._appglobals._gamevars._leaderboard._get_fieldcode((int) (_i-1))));
_btn.setColor(anywheresoftware.b4a.keywords.Common.Colors.Gray);
_btn.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
_btn.setTypeface((android.graphics.Typeface)(mostCurrent._appglobals._gamevars._boldfont.getObject()));
// Only the first three buttons get a label; any further button keeps an empty text.
if (_i==1) { 
_btn.setText(BA.ObjectToCharSequence("General"));};
if (_i==2) { 
_btn.setText(BA.ObjectToCharSequence("Monthly"));};
if (_i==3) { 
_btn.setText(BA.ObjectToCharSequence("Weekly"));};
mostCurrent._hsvtypes.getPanel().AddView((android.view.View)(_btn.getObject()),(int) ((_i-1)*_typebutton_w),(int) (0),_typebutton_w,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (11),mostCurrent.activityBA));
 }
};
_imgtitle = new anywheresoftware.b4a.objects.ImageViewWrapper();
_imgtitle.Initialize(mostCurrent.activityBA,"");
_imgtitle.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.FILL);
_imgtitle.SetBackgroundImageNew((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"img_leaderboard.png").getObject()));
// The title image is 50%x wide, and its height keeps a 423:93 width-to-height proportion. At 500
// px wide that gives 93*500/423 = 109 px.
mostCurrent._activity.AddView((android.view.View)(_imgtitle.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (25),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (2),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA),(int) ((93*anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA))/(double)423));
mostCurrent._lbltitle.Initialize(mostCurrent.activityBA,"");
mostCurrent._lbltitle.setTypeface((android.graphics.Typeface)(mostCurrent._appglobals._gamevars._mainfont.getObject()));
mostCurrent._lbltitle.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._lbltitle.setText(BA.ObjectToCharSequence(mostCurrent._appglobals._gamevars._strings[(int) (46)]));
mostCurrent._lbltitle.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL | anywheresoftware.b4a.keywords.Common.Gravity.RIGHT);
mostCurrent._lbltitle.setTextSize((float) ((2.3)*mostCurrent._appglobals._gamevars._fontsize));
mostCurrent._pnltop.AddView((android.view.View)(mostCurrent._lbltitle.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (1),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (2),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (17),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),mostCurrent.activityBA));
// The event prefix txtUserName makes pressing Enter reach _txtusername_enterpressed.
mostCurrent._txtusername.Initialize(mostCurrent.activityBA,"txtUserName");
mostCurrent._txtusername.setText(BA.ObjectToCharSequence(mostCurrent._appglobals._gamevars._leaderboard._username));
mostCurrent._txtusername.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._txtusername.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (140),(int) (0),(int) (0)));
mostCurrent._txtusername.setTextSize((float) ((2.5)*mostCurrent._appglobals._gamevars._fontsize));
mostCurrent._txtusername.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
mostCurrent._pnltop.AddView((android.view.View)(mostCurrent._txtusername.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (20),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (2),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (35),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),mostCurrent.activityBA));
mostCurrent._imgavatar.Initialize(mostCurrent.activityBA,"imgAvatar");
mostCurrent._imgavatar.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.FILL);
mostCurrent._imgavatar.SetBackgroundImageNew((android.graphics.Bitmap)(_getavatarbitmap(mostCurrent._appglobals._gamevars._leaderboard._avatarid).getObject()));
// The tag keeps the chosen avatar id. _txtusername_enterpressed reads it when sending a name
// change.
mostCurrent._imgavatar.setTag((Object)(mostCurrent._appglobals._gamevars._leaderboard._avatarid));
mostCurrent._pnltop.AddView((android.view.View)(mostCurrent._imgavatar.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (85),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (0.5),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA));
mostCurrent._pnlallavatar.Initialize(mostCurrent.activityBA,"pnlAllAvatar");
// The picker sits at 13%x inside a header that is 13%x tall. The header clips it, so it stays
// hidden until _expand_pnltop grows the header.
mostCurrent._pnltop.AddView((android.view.View)(mostCurrent._pnlallavatar.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (5),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (13),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (90),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (90),mostCurrent.activityBA));
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * When the leaderboard is connected, this resumes the login flow as a successful login without
 * saving scores. Otherwise it shows a modal retry box whose text depends on _lastjobsuccess. Try
 * Again re-registers the callback and restarts initialization, and any other answer finishes the
 * activity. _leaderboard1_afterconnect also calls it after a failed connect.
 */
public static String  _activity_resume() throws Exception{
String _msg = "";
if (mostCurrent._appglobals._gamevars._leaderboard._isconnected()==anywheresoftware.b4a.keywords.Common.True) { 
_leaderboard1_afterlogin((int) (1),anywheresoftware.b4a.keywords.Common.False);
 }else {
_msg = mostCurrent._appglobals._gamevars._strings[(int) (40)];
if (mostCurrent._appglobals._lastjobsuccess==anywheresoftware.b4a.keywords.Common.True) { 
_msg = mostCurrent._appglobals._gamevars._strings[(int) (39)];};
if (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence(_msg),BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Application.getLabelName()),"Try Again","Cancel","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
mostCurrent._appglobals._gamevars._leaderboard._set_callbackobject(lb_act.getObject());
mostCurrent._appglobals._get_init_variable(mostCurrent.activityBA);
 }else {
mostCurrent._activity.Finish();
 };
 };
return "";
}
/**
 * Cuts one 80x80 tile out of the avatar sheet into a new bitmap. For example, id 19 gives col 3
 * and row 2, so the source rectangle is (240,160)-(320,240).
 */
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _getavatarbitmap(int _avatarid) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper _cv = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _src = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _dst = null;
int _col = 0;
int _row = 0;
_bmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bmp.InitializeMutable((int) (80),(int) (80));
_cv = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_cv.Initialize2((android.graphics.Bitmap)(_bmp.getObject()));
_src = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
_dst = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
// avatar sheet: 80x80 tiles, 8 per row
_col = (int) (_avatarid%8);
_row = (int) (anywheresoftware.b4a.keywords.Common.Floor(_avatarid/(double)8));
_src.Initialize((int) (_col*80),(int) (_row*80),(int) ((_col+1)*80),(int) ((_row+1)*80));
_dst.Initialize((int) (0),(int) (0),(int) (80),(int) (80));
_cv.DrawBitmap((android.graphics.Bitmap)(mostCurrent._bmpavatar.getObject()),(android.graphics.Rect)(_src.getObject()),(android.graphics.Rect)(_dst.getObject()));
return _bmp;
}
public static String  _btntype_click() throws Exception{
// Wraps the Sender view as a ButtonWrapper so the click logic can also be driven from code.
_btntype_click2((anywheresoftware.b4a.objects.ButtonWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA))));
return "";
}
/**
 * Shows a cancelable progress dialog, greys out every type button, highlights the given one, and
 * requests that board. _leaderboard1_aftergetleaderboard hides the dialog.
 */
public static String  _btntype_click2(anywheresoftware.b4a.objects.ButtonWrapper _btn) throws Exception{
anywheresoftware.b4a.objects.ButtonWrapper _b = null;
anywheresoftware.b4a.BA.IterableList group2;
int index2;
int groupLen2;
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Please Wait to Get Leaders"),anywheresoftware.b4a.keywords.Common.True);
_b = new anywheresoftware.b4a.objects.ButtonWrapper();
group2 = mostCurrent._typebuttons;
index2 = 0;
groupLen2 = group2.getSize();
while (index2 < groupLen2) {
_b.setObject((android.widget.Button)(group2.Get(index2)));
_b.setColor(anywheresoftware.b4a.keywords.Common.Colors.Gray);
_b.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
if (_b.equals(_btn)) { 
_b.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (242),(int) (194),(int) (71)));
_b.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
 };
index2++;
 }
// The tag holds the field code set in _activity_create and is narrowed to a byte for the request.
mostCurrent._appglobals._gamevars._leaderboard._requestleaderboard((byte) (int) BA.ObjectToNumber(_btn.getTag()));
return "";
}
/**
 * Cuts the flag tile for a country out of the flag sheet. An unknown name falls back to tile 0.
 * For example, index 45 gives col 5 and row 2, so the source is (220,60)-(264,90).
 */
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _getflagbitmap(String _country) throws Exception{
int _index = 0;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper _cv = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _src = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _dst = null;
int _col = 0;
int _row = 0;
// The lookup lowercases the country, so entries in the list must be lowercase to be found.
_index = mostCurrent._flagnames.IndexOf((Object)(_country.toLowerCase()));
if (_index==-1) { 
_index = (int) (0);};
_bmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bmp.InitializeMutable((int) (44),(int) (30));
_cv = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_cv.Initialize2((android.graphics.Bitmap)(_bmp.getObject()));
_src = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
_dst = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
// flag sheet: 44x30 tiles, 20 per row
_col = (int) (_index%20);
_row = (int) (anywheresoftware.b4a.keywords.Common.Floor(_index/(double)20));
_src.Initialize((int) (_col*44),(int) (_row*30),(int) ((_col+1)*44),(int) ((_row+1)*30));
_dst.Initialize((int) (0),(int) (0),(int) (44),(int) (30));
_cv.DrawBitmap((android.graphics.Bitmap)(mostCurrent._bmpcc.getObject()),(android.graphics.Rect)(_src.getObject()),(android.graphics.Rect)(_dst.getObject()));
return _bmp;
}
/**
 * Reached from the hadidialoge created with prefix Di. A non-cancelled, non-empty answer becomes
 * the new user name and goes through the same checks as pressing Enter.
 */
public static String  _di_closed(boolean _cancelled,String _msg) throws Exception{
if (_cancelled==anywheresoftware.b4a.keywords.Common.False && _msg.equals("")==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._txtusername.setText(BA.ObjectToCharSequence(_msg));
_txtusername_enterpressed();
 };
return "";
}
/**
 * Paints one leaderboard entry as a pill shape on _cn: avatar, name, country and flag on the left,
 * points and a rank cup on the right. With a 1000 px width, h = 170 and dis = 12, so list row 3
 * gets top = 2*182 + 20 = 384.
 */
public static String  _draw_userbox(int _currentposition,int _position,String _username,int _avatarid,int _point,String _country) throws Exception{
int _h = 0;
int _dis = 0;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _r = null;
int _top = 0;
int _color = 0;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp = null;
_h = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (17),mostCurrent.activityBA);
_dis = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (1.2),mostCurrent.activityBA);
_top = (int) ((_currentposition-1)*(_h+_dis)+anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (2),mostCurrent.activityBA));
// A row whose rank differs from its list position is pushed down by 10%x. aftergetleaderboard
// reserves that extra 10%x in the panel height.
if (_currentposition!=_position) { 
_top = (int) (_top+anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),mostCurrent.activityBA));
 };
_r = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
_color = anywheresoftware.b4a.keywords.Common.Colors.DarkGray;
// The player's own row first gets a red stroked outline, 3 dip wide, and then a different fill
// colour.
if (_username.equals(mostCurrent._appglobals._gamevars._leaderboard._username)) { 
mostCurrent._cn.DrawCircle((float) (_dis+_h/(double)2),(float) (_top+_h/(double)2),(float) (_h/(double)2),anywheresoftware.b4a.keywords.Common.Colors.Red,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (3)));
mostCurrent._cn.DrawCircle((float) (mostCurrent._svleaderboard.getWidth()-_dis-_h/(double)2),(float) (_top+_h/(double)2),(float) (_h/(double)2),anywheresoftware.b4a.keywords.Common.Colors.Red,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (3)));
_r.Initialize((int) (_dis+_h/(double)2),_top,(int) (mostCurrent._svleaderboard.getWidth()-_dis-_h/(double)2),(int) (_top+_h));
mostCurrent._cn.DrawRect((android.graphics.Rect)(_r.getObject()),anywheresoftware.b4a.keywords.Common.Colors.Red,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (3)));
_color = -8054907;
 };
// Two filled circles at the ends plus a rectangle between their centres form the rounded bar.
mostCurrent._cn.DrawCircle((float) (_dis+_h/(double)2),(float) (_top+_h/(double)2),(float) (_h/(double)2),_color,anywheresoftware.b4a.keywords.Common.True,(float) (0));
mostCurrent._cn.DrawCircle((float) (mostCurrent._svleaderboard.getWidth()-_dis-_h/(double)2),(float) (_top+_h/(double)2),(float) (_h/(double)2),_color,anywheresoftware.b4a.keywords.Common.True,(float) (0));
_r.Initialize((int) (_dis+_h/(double)2),_top,(int) (mostCurrent._svleaderboard.getWidth()-_dis-_h/(double)2),(int) (_top+_h));
mostCurrent._cn.DrawRect((android.graphics.Rect)(_r.getObject()),_color,anywheresoftware.b4a.keywords.Common.True,(float) (0));
// The avatar fills the left circle, inset by dis on each side.
_r.Initialize((int) (_dis*2),(int) (_top+_dis),(int) (_dis*2+_h-(_dis)*2),(int) (_top+_dis+_h-(_dis)*2));
mostCurrent._cn.DrawBitmap((android.graphics.Bitmap)(_getavatarbitmap(_avatarid).getObject()),(android.graphics.Rect)(anywheresoftware.b4a.keywords.Common.Null),(android.graphics.Rect)(_r.getObject()));
mostCurrent._cn.DrawText(mostCurrent.activityBA,_username,(float) (_h+2*anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (1),mostCurrent.activityBA)),(float) (_top+_h/(double)2+_dis),(android.graphics.Typeface)(mostCurrent._appglobals._gamevars._mainfont.getObject()),(float) ((3)*mostCurrent._appglobals._gamevars._fontsize),anywheresoftware.b4a.keywords.Common.Colors.White,BA.getEnumFromString(android.graphics.Paint.Align.class,"LEFT"));
mostCurrent._cn.DrawText(mostCurrent.activityBA,_country,(float) (_h*1.1),(float) (_top+_h/(double)2+anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (7),mostCurrent.activityBA)),(android.graphics.Typeface)(mostCurrent._appglobals._gamevars._mainfont.getObject()),(float) ((2.1)*mostCurrent._appglobals._gamevars._fontsize),anywheresoftware.b4a.keywords.Common.Colors.LightGray,BA.getEnumFromString(android.graphics.Paint.Align.class,"LEFT"));
// The flag box is 7%x wide and 0.6 of that tall, close to the 44:30 tile shape.
_r.Initialize((int) (_h*1.5),(int) (_top+_h*0.65),(int) (_h*1.5+anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (7),mostCurrent.activityBA)),(int) (_top+_h*0.65+anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (7),mostCurrent.activityBA)*0.6));
mostCurrent._cn.DrawBitmap((android.graphics.Bitmap)(_getflagbitmap(_country).getObject()),(android.graphics.Rect)(anywheresoftware.b4a.keywords.Common.Null),(android.graphics.Rect)(_r.getObject()));
// The point icon is a 0.6h square centred 1.5h from the right edge. The points text is
// right-aligned just left of it.
_r.Initialize((int) (mostCurrent._svleaderboard.getWidth()-1.5*_h-_h*0.3),(int) (_top+_h/(double)2-_h*0.3),(int) (mostCurrent._svleaderboard.getWidth()-1.5*_h+_h*0.3),(int) (_top+_h/(double)2+_h*0.3));
mostCurrent._cn.DrawBitmap((android.graphics.Bitmap)(mostCurrent._bmplamppoint.getObject()),(android.graphics.Rect)(anywheresoftware.b4a.keywords.Common.Null),(android.graphics.Rect)(_r.getObject()));
mostCurrent._cn.DrawText(mostCurrent.activityBA,BA.NumberToString(_point),(float) (_r.getLeft()-_dis),(float) (_top+_h/(double)2+_dis),(android.graphics.Typeface)(mostCurrent._appglobals._gamevars._boldfont.getObject()),(float) ((2.8)*mostCurrent._appglobals._gamevars._fontsize),anywheresoftware.b4a.keywords.Common.Colors.White,BA.getEnumFromString(android.graphics.Paint.Align.class,"RIGHT"));
_bmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bmp = mostCurrent._bmpcup1;
// Ranks 1 to 3 use the first cup image, and any higher rank uses the second.
if (_position>3) { 
_bmp = mostCurrent._bmpcup2;};
_r.Initialize((int) (mostCurrent._svleaderboard.getWidth()-_h),(int) (_top+_dis),(int) (mostCurrent._svleaderboard.getWidth()-_dis*2),(int) (_top+_h-_dis));
mostCurrent._cn.DrawBitmap((android.graphics.Bitmap)(_bmp.getObject()),(android.graphics.Rect)(anywheresoftware.b4a.keywords.Common.Null),(android.graphics.Rect)(_r.getObject()));
mostCurrent._cn.DrawText(mostCurrent.activityBA,BA.NumberToString(_position),(float) (mostCurrent._svleaderboard.getWidth()-_h/(double)2-_dis),(float) (_top+_h/(double)2),(android.graphics.Typeface)(mostCurrent._appglobals._gamevars._boldfont.getObject()),(float) ((2.3)*mostCurrent._appglobals._gamevars._fontsize),anywheresoftware.b4a.keywords.Common.Colors.White,BA.getEnumFromString(android.graphics.Paint.Align.class,"CENTER"));
return "";
}
/**
 * Expanding paints the whole avatar sheet scaled into the picker, grows the header by the picker
 * height and tags it True. Collapsing shrinks it by the same amount and tags it False, so callers
 * must alternate the two.
 */
public static String  _expand_pnltop(boolean _expand) throws Exception{
// This local canvas shadows the _cn field, so the list canvas is left untouched.
anywheresoftware.b4a.objects.drawable.CanvasWrapper _cn = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _r = null;
if (_expand==anywheresoftware.b4a.keywords.Common.True) { 
_cn = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_cn.Initialize((android.view.View)(mostCurrent._pnlallavatar.getObject()));
_r = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
_r.Initialize((int) (0),(int) (0),mostCurrent._pnlallavatar.getWidth(),mostCurrent._pnlallavatar.getHeight());
_cn.DrawBitmap((android.graphics.Bitmap)(mostCurrent._bmpavatar.getObject()),(android.graphics.Rect)(anywheresoftware.b4a.keywords.Common.Null),(android.graphics.Rect)(_r.getObject()));
mostCurrent._pnltop.setHeight(mostCurrent._pnltop.getHeight()+mostCurrent._pnlallavatar.getHeight());
mostCurrent._pnltop.setTag((Object)(anywheresoftware.b4a.keywords.Common.True));
 }else {
mostCurrent._pnltop.setHeight(mostCurrent._pnltop.getHeight()-mostCurrent._pnlallavatar.getHeight());
mostCurrent._pnltop.setTag((Object)(anywheresoftware.b4a.keywords.Common.False));
 };
return "";
}
/**
 * Allocates every wrapper field. It runs before _activity_create, which only initializes these
 * objects.
 */
public static String  _globals() throws Exception{
mostCurrent._txtusername = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._lbltitle = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._imgavatar = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._hsvtypes = new anywheresoftware.b4a.objects.HorizontalScrollViewWrapper();
mostCurrent._pnltop = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._svleaderboard = new anywheresoftware.b4a.objects.ScrollViewWrapper();
mostCurrent._pnlallavatar = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._bmpcup1 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
mostCurrent._bmpcup2 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
mostCurrent._bmplamppoint = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
mostCurrent._bmpavatar = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
mostCurrent._bmpcc = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
mostCurrent._typebuttons = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._flagnames = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._cn = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
return "";
}
public static String  _imgavatar_click() throws Exception{
// Toggles using the header tag: True collapses and False expands.
_expand_pnltop(anywheresoftware.b4a.keywords.Common.Not(BA.ObjectToBoolean(mostCurrent._pnltop.getTag())));
return "";
}
/**
 * Results 3 and 4 show their own messages. Any result other than 1 restores the name box to the
 * leaderboard's current name. The progress dialog is hidden for every result.
 */
public static String  _leaderboard1_afterchangeusernameavatar(int _result) throws Exception{
if (_result==3) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(mostCurrent._appglobals._gamevars._strings[(int) (41)]),BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Application.getLabelName()),mostCurrent.activityBA);};
if (_result==4) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(mostCurrent._appglobals._gamevars._strings[(int) (42)]),BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Application.getLabelName()),mostCurrent.activityBA);};
if (_result!=1) { 
mostCurrent._txtusername.setText(BA.ObjectToCharSequence(mostCurrent._appglobals._gamevars._leaderboard._username));};
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
return "";
}
/**
 * Only a failed connect is handled: it reruns _activity_resume, which shows the retry box.
 */
public static String  _leaderboard1_afterconnect(boolean _isconnected) throws Exception{
if (_isconnected==anywheresoftware.b4a.keywords.Common.False) { 
_activity_resume();
 };
return "";
}
/**
 * Sizes the list panel to n*18.2%x + 2%x + 10%x, where 18.2 matches h+dis in _draw_userbox. For
 * example, 10 entries at 1000 px give 1820+20+100 = 1940 px. It then binds _cn to the panel and
 * draws entries with list positions 1 to n.
 */
public static String  _leaderboard1_aftergetleaderboard() throws Exception{
int _counter = 0;
leaderboard._lb_element _item = null;
anywheresoftware.b4a.BA.IterableList group3;
int index3;
int groupLen3;
mostCurrent._svleaderboard.getPanel().setHeight((int) (mostCurrent._appglobals._gamevars._leaderboard._leaderboardelements.getSize()*anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (18.2),mostCurrent.activityBA)+anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (2),mostCurrent.activityBA)+anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),mostCurrent.activityBA)));
mostCurrent._svleaderboard.getPanel().setColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._cn.Initialize((android.view.View)(mostCurrent._svleaderboard.getPanel().getObject()));
_counter = (int) (0);
group3 = mostCurrent._appglobals._gamevars._leaderboard._leaderboardelements;
index3 = 0;
groupLen3 = group3.getSize();
while (index3 < groupLen3) {
_item = (leaderboard._lb_element)(group3.Get(index3));
_counter = (int) (_counter+1);
_draw_userbox(_counter,_item.Position,_item.UserName,_item.AvatarID,_item.Point,_item.Country);
index3++;
 }
// Invalidates so the canvas drawing on the panel becomes visible.
mostCurrent._activity.Invalidate();
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
return "";
}
/**
 * Result 2 closes the socket and finishes the activity. Result 1 optionally saves the server's
 * name and avatar, prompts for a new name when it starts with User, then shows progress and starts
 * a sync. Any other result does nothing.
 */
public static String  _leaderboard1_afterlogin(int _result,boolean _savescores) throws Exception{
ir.prisalix.bricksbreaker1.hadidialoge _di = null;
if (_result==2) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Old Version, Please Update the game."),BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Application.getLabelName()),mostCurrent.activityBA);
mostCurrent._appglobals._gamevars._leaderboard._socket.Close();
mostCurrent._activity.Finish();
 };
if (_result==1) { 
if (_savescores==anywheresoftware.b4a.keywords.Common.True) { 
// When the server gave another name or avatar, both are saved to Scores.map in internal storage.
mostCurrent._appglobals._gamevars._scores.Put((Object)("AvatarID"),(Object)(mostCurrent._appglobals._gamevars._leaderboard._avatarid));
mostCurrent._appglobals._gamevars._scores.Put((Object)("UserName"),(Object)(mostCurrent._appglobals._gamevars._leaderboard._username));
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Scores.map",mostCurrent._appglobals._gamevars._scores);
mostCurrent._imgavatar.SetBackgroundImageNew((android.graphics.Bitmap)(_getavatarbitmap(mostCurrent._appglobals._gamevars._leaderboard._avatarid).getObject()));
mostCurrent._txtusername.setText(BA.ObjectToCharSequence(mostCurrent._appglobals._gamevars._leaderboard._username));
 };
// The length check comes first because substring(0,4) would throw on a name shorter than 4
// characters.
if (mostCurrent._appglobals._gamevars._leaderboard._username.length()>=4) { 
if (mostCurrent._appglobals._gamevars._leaderboard._username.substring((int) (0),(int) (4)).equals("User")) { 
_di = new ir.prisalix.bricksbreaker1.hadidialoge();
// The dialog's event prefix Di routes its close event to _di_closed.
_di._initialize(mostCurrent.activityBA,getObject(),"Di",anywheresoftware.b4a.keywords.Common.Application.getLabelName(),mostCurrent._appglobals._gamevars._strings[(int) (47)],"",anywheresoftware.b4a.keywords.Common.False);
_di._show(mostCurrent._activity);
 };
 };
// This progress dialog stays up until _leaderboard1_aftersynch hides it.
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Please Wait For Synchronizing Records ..."),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._appglobals._set_leaderboard_vars(mostCurrent.activityBA);
mostCurrent._appglobals._gamevars._leaderboard._synchronize_request(lb_act.getObject());
 };
return "";
}
/**
 * Hides the sync progress and saves the sync flags when points changed. On success it clicks the
 * first type button, which needs at least one field, to load that board.
 */
public static String  _leaderboard1_aftersynch(boolean _success,int _changedpoints) throws Exception{
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
if (_changedpoints==1) { 
mostCurrent._appglobals._gamevars._savescore("SynchPoints",mostCurrent._appglobals._gamevars._leaderboard._synchflags);
 };
if (_success==anywheresoftware.b4a.keywords.Common.True) { 
_btntype_click2((anywheresoftware.b4a.objects.ButtonWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(mostCurrent._typebuttons.Get((int) (0)))));
 };
return "";
}
/**
 * Maps a tap on the scaled avatar sheet to a tile id. For example, in an 800x800 picker, x=250 and
 * y=430 give floor(2000/800) = 2 and floor(3440/800) = 4, so id = 2 + 4*8 = 34.
 */
public static String  _pnlallavatar_touch(int _action,float _x,float _y) throws Exception{
int _avatarid = 0;
// Only ACTION_UP picks an avatar, so a touch picks at most one.
if (_action==android.view.MotionEvent.ACTION_UP) { 
// the avatar sheet is an 8x8 grid
_avatarid = (int) (anywheresoftware.b4a.keywords.Common.Floor((8*_x)/(double)mostCurrent._pnlallavatar.getWidth())+anywheresoftware.b4a.keywords.Common.Floor((8*_y)/(double)mostCurrent._pnlallavatar.getHeight())*8);
anywheresoftware.b4a.keywords.Common.LogImpl("718087939","AvatarID: "+BA.NumberToString(_avatarid),0);
mostCurrent._imgavatar.SetBackgroundImageNew((android.graphics.Bitmap)(_getavatarbitmap(_avatarid).getObject()));
// The tag is updated at once, so a name change sent later carries the newly picked avatar.
mostCurrent._imgavatar.setTag((Object)(_avatarid));
// Collapsing runs on every pick, including a pick of the same avatar.
_expand_pnltop(anywheresoftware.b4a.keywords.Common.False);
// The server is asked only when the id differs. The progress dialog is hidden in
// _leaderboard1_afterchangeusernameavatar.
if (_avatarid!=mostCurrent._appglobals._gamevars._leaderboard._avatarid) { 
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Please wait for changing avatar..."));
mostCurrent._appglobals._gamevars._leaderboard._changeusernameavatar(_avatarid,mostCurrent._txtusername.getText().trim());
 };
 };
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Trims the name and cuts it to 10 characters, then rejects names shorter than 4. For example, "
 * PlayerNameLong " becomes "PlayerName". A valid name is sent only when it differs from the
 * current one.
 */
public static String  _txtusername_enterpressed() throws Exception{
String _un = "";
mostCurrent._txtusername.setText(BA.ObjectToCharSequence(mostCurrent._txtusername.getText().trim()));
if (mostCurrent._txtusername.getText().length()>10) { 
mostCurrent._txtusername.setText(BA.ObjectToCharSequence(mostCurrent._txtusername.getText().substring((int) (0),(int) (10))));};
if (mostCurrent._txtusername.getText().length()<4) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(mostCurrent._appglobals._gamevars._strings[(int) (48)]),BA.ObjectToCharSequence(""),mostCurrent.activityBA);
 }else {
_un = mostCurrent._txtusername.getText();
if (_un.equals("")==anywheresoftware.b4a.keywords.Common.False && _un.equals(mostCurrent._appglobals._gamevars._leaderboard._username)==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Please wait for changing username..."));
// The avatar id comes from the image tag, which _activity_create or a picker touch set.
mostCurrent._appglobals._gamevars._leaderboard._changeusernameavatar((int) (BA.ObjectToNumber(mostCurrent._imgavatar.getTag())),_un);
 };
 };
return "";
}
}
