/*
 * Builds a pause dialog entirely in code and forwards most button actions to whichever module
 * created it. A semi-transparent full-screen base panel holds a form panel with icon buttons for
 * about and sound and four wide text buttons, plus a close button overlapping the form's corner.
 * Clicks go from each button's event name to the matching _..._click method, which either works on
 * shared settings in g._gamevars or calls a named sub on callbackModule. _initialize must run
 * before _showpanel or _getbasepanel, since it creates the views and stores the callback.
 */
package ir.prisalix.bricksbreaker1;

import android.graphics.Bitmap;
import android.view.View;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.samples.httputils2.httputils2service;

import java.lang.reflect.Method;
import java.util.HashMap;

public class pauseform extends B4AClass.ImplB4AClass implements BA.SubDelegator{

    /**
     * Sub table filled once by reflection on the first instance and then reused by every later
     * instance.
     */
    static private HashMap<String, Method> htSubs;
	public Common __c = null;
    public String eventName = "";
    public Object callbackModule = null;
    
	public PanelWrapper basePanel = null;
	public PanelWrapper formPanel = null;
	public ButtonWrapper soundButton = null;
	public ButtonWrapper aboutButton = null;
	public ButtonWrapper shareButton = null;
	public ButtonWrapper menuButton = null;
	public ButtonWrapper restartButton = null;
	public ButtonWrapper continueButton = null;
	public ButtonWrapper closeButton = null;
	public httputils2service httpService = null;
	public main mainModule = null;
	public selectlevel selectLevelModule = null;
	public shop shopModule = null;
	public game gameModule = null;
	public g appGlobals = null;
	public starter starterModule = null;
	public lb_act _lb_act = null;
    
	/**
	 * Sets up the BA context only on the first call, then allocates the view wrappers through
	 * _class_globals, by reflection in shell mode and by a raised event otherwise.
	 */
	private void innerInitialize(BA _ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(_ba, this, htSubs, "ir.prisalix.bricksbreaker1.pauseform");
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
        }
        if (BA.isShellModeRuntimeCheck(this.ba))
            this.getClass().getMethod("_class_globals", pauseform.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
		}public String  _btnabout_click() throws Exception{
String _rate = "";
String _ask = "";
int _x = 0;
// Lines are joined with Chr(10), a newline, so the message reads as separate paragraphs.
_ask = g._gamevars._strings[(int) (12)]+BA.ObjectToString(__c.Chr((int) (10)))+g._gamevars._strings[(int) (14)];
// the negative (rate) button and the extra text are only offered from the sixth time on
if (g._gamevars._totalruns>=6) { 
_rate = g._gamevars._strings[(int) (20)];
_ask = _ask+BA.ObjectToString(__c.Chr((int) (10)))+g._gamevars._strings[(int) (13)];
// _x shifts the logged value so the server can tell whether the longer dialog was shown; for
// example, positive gives 1 for early runs and 11 from the sixth run on.
_x = (int) (10);
 }else {
_x = (int) (0);
 };
_ask = _ask+BA.ObjectToString(__c.Chr((int) (10)))+BA.ObjectToString(__c.Chr((int) (10)))+"Jane Doe (2019)"+BA.ObjectToString(__c.Chr((int) (10)))+"info@studio.example";
// Msgbox2 is modal, so _result is known before the branches below run; dismissing the dialog in
// any other way falls through to the final else.
int _result = __c.Msgbox2(BA.ObjectToCharSequence(_ask),BA.ObjectToCharSequence(__c.Application.getLabelName()),g._gamevars._strings[(int) (21)],g._gamevars._strings[(int) (22)],_rate,(Bitmap)(__c.Null),ba);
if (_result==__c.DialogResponse.POSITIVE) { 
g._add_event_server(ba,-8,_x+1);
g._sendfeedback(ba);
 }else if(_result==__c.DialogResponse.NEGATIVE) { 
// The rate choice is logged as a fixed 2 regardless of _x, because that button exists only when _x
// is 10.
g._add_event_server(ba,-8,2);
g._openstorepage(ba,g._gamevars._appstore,__c.Application.getPackageName(),1);
 }else {
g._add_event_server(ba,-8,_x+3);
 };
return "";
}
public String  _btncontinue_click() throws Exception{
// The panel is hidden before Resume_Game runs; the close button reaches this same path.
basePanel.setVisible(__c.False);
__c.CallSubNew(ba,callbackModule,"Resume_Game");
return "";
}
public String  _btnmenu_click() throws Exception{
// Unlike continue and restart, this leaves the panel visible and leaves its visibility to the
// callback.
__c.CallSubNew(ba,callbackModule,"Goto_MainMenu");
return "";
}
public String  _btnrestart_click() throws Exception{
// An empty middle label leaves only confirm and cancel; only a positive answer hides the panel and
// restarts.
if (__c.Msgbox2(BA.ObjectToCharSequence(g._gamevars._strings[(int) (67)]),BA.ObjectToCharSequence(__c.Application.getLabelName()),g._gamevars._strings[(int) (7)],"",g._gamevars._strings[(int) (8)],(Bitmap)(__c.Null),ba)==__c.DialogResponse.POSITIVE) { 
basePanel.setVisible(__c.False);
__c.CallSubNew(ba,callbackModule,"Restart_Level");
 };
return "";
}
public String  _btnshare_click() throws Exception{
g._share_application(ba,(int) (1));
return "";
}
public String  _btnsound_click() throws Exception{
String _image = "";
// 1 - x toggles between 0 and 1, for example 1 becomes 0, which shows img_btn_sound1; it stays in
// that range only if the stored value started there.
g._gamevars._sound = (int) (1-g._gamevars._sound);
_image = BA.ObjectToString((g._gamevars._sound==1 ? (Object)("img_btn_sound2.webp") : (Object)("img_btn_sound1.webp")));
soundButton.SetBackgroundImageNew((Bitmap)(__c.LoadBitmap(__c.File.getDirAssets(),_image).getObject()));
g._gamevars._savesetting("Sound",g._gamevars._sound);
// The setting is saved first, so the callback already sees the new value when it runs.
__c.CallSubNew(ba,callbackModule,"btnSound_Click");
return "";
}
public String  _class_globals() throws Exception{
basePanel = new PanelWrapper();
formPanel = new PanelWrapper();
soundButton = new ButtonWrapper();
aboutButton = new ButtonWrapper();
shareButton = new ButtonWrapper();
menuButton = new ButtonWrapper();
restartButton = new ButtonWrapper();
continueButton = new ButtonWrapper();
closeButton = new ButtonWrapper();
// Placeholder only; _initialize replaces it with the real callback.
callbackModule = new Object();
eventName = "";
return "";
}
public PanelWrapper  _getbasepanel() throws Exception{
return basePanel;
}
public String  _initialize(BA _ba,Object _callback,String _eventname) throws Exception{
innerInitialize(_ba);
CanvasWrapper.BitmapWrapper _bw = null;
eventName = _eventname;
callbackModule = _callback;
basePanel.Initialize(ba,"pnlBase");
basePanel.setColor(__c.Colors.ARGB((int) (180),(int) (30),(int) (40),(int) (50)));
basePanel.setElevation((float) (__c.DipToCurrent((int) (10))));
formPanel.Initialize(ba,"pnlForm");
formPanel.setColor(-12556424);
// Form is 70%x wide and 75%x tall at left 15%x, with its bottom 8%x above the screen bottom; on a
// 1000x2000 px screen the top is 2000 - 80 - 750 = 1170.
basePanel.AddView((View)(formPanel.getObject()),__c.PerXToCurrent((float) (15),ba),__c.PerYToCurrent((float) (100),ba)-__c.PerXToCurrent((float) (8),ba)-__c.PerXToCurrent((float) (75),ba),__c.PerXToCurrent((float) (70),ba),__c.PerXToCurrent((float) (75),ba));
aboutButton.Initialize(ba,"btnAbout");
aboutButton.SetBackgroundImageNew((Bitmap)(__c.LoadBitmap(__c.File.getDirAssets(),"img_btn_About.webp").getObject()));
// Positions inside the form are relative to the form, and all of them use %x so the layout scales
// with screen width.
formPanel.AddView((View)(aboutButton.getObject()),__c.PerXToCurrent((float) (14),ba),__c.PerXToCurrent((float) (3),ba),__c.PerXToCurrent((float) (11),ba),__c.PerXToCurrent((float) (11),ba));
soundButton.Initialize(ba,"btnSound");
String _image = BA.ObjectToString((g._gamevars._sound==1 ? (Object)("img_btn_sound2.webp") : (Object)("img_btn_sound1.webp")));
soundButton.SetBackgroundImageNew((Bitmap)(__c.LoadBitmap(__c.File.getDirAssets(),_image).getObject()));
formPanel.AddView((View)(soundButton.getObject()),__c.PerXToCurrent((float) (45),ba),__c.PerXToCurrent((float) (3),ba),__c.PerXToCurrent((float) (11),ba),__c.PerXToCurrent((float) (11),ba));
_bw = new CanvasWrapper.BitmapWrapper();
// One bitmap is loaded and reused as the background of all four wide buttons, replacing the empty
// wrapper just created.
_bw = __c.LoadBitmap(__c.File.getDirAssets(),"img_longbutton.webp");
shareButton.Initialize(ba,"btnShare");
shareButton.setText(BA.ObjectToCharSequence(g._gamevars._strings[(int) (63)]));
shareButton.setTextColor(__c.Colors.White);
shareButton.setTextSize((float) (1.5*g._gamevars._fontsize));
shareButton.SetBackgroundImageNew((Bitmap)(_bw.getObject()));
// Wide buttons sit at left 10%x with width 50%x, leaving 10%x on each side of the 70%x form; tops
// step by 14%x, so each 13%x button has a 1%x gap.
formPanel.AddView((View)(shareButton.getObject()),__c.PerXToCurrent((float) (10),ba),__c.PerXToCurrent((float) (15),ba),__c.PerXToCurrent((float) (50),ba),__c.PerXToCurrent((float) (13),ba));
menuButton.Initialize(ba,"btnMenu");
menuButton.setText(BA.ObjectToCharSequence(g._gamevars._strings[(int) (64)]));
menuButton.setTextColor(__c.Colors.White);
menuButton.setTextSize((float) (1.5*g._gamevars._fontsize));
menuButton.SetBackgroundImageNew((Bitmap)(_bw.getObject()));
formPanel.AddView((View)(menuButton.getObject()),__c.PerXToCurrent((float) (10),ba),__c.PerXToCurrent((float) (29),ba),__c.PerXToCurrent((float) (50),ba),__c.PerXToCurrent((float) (13),ba));
restartButton.Initialize(ba,"btnRestart");
restartButton.setText(BA.ObjectToCharSequence(g._gamevars._strings[(int) (65)]));
restartButton.setTextColor(__c.Colors.White);
restartButton.setTextSize((float) (1.5*g._gamevars._fontsize));
restartButton.SetBackgroundImageNew((Bitmap)(_bw.getObject()));
formPanel.AddView((View)(restartButton.getObject()),__c.PerXToCurrent((float) (10),ba),__c.PerXToCurrent((float) (43),ba),__c.PerXToCurrent((float) (50),ba),__c.PerXToCurrent((float) (13),ba));
continueButton.Initialize(ba,"btnContinue");
continueButton.setText(BA.ObjectToCharSequence(g._gamevars._strings[(int) (66)]));
continueButton.setTextColor(__c.Colors.White);
continueButton.setTextSize((float) (1.5*g._gamevars._fontsize));
continueButton.SetBackgroundImageNew((Bitmap)(_bw.getObject()));
formPanel.AddView((View)(continueButton.getObject()),__c.PerXToCurrent((float) (10),ba),__c.PerXToCurrent((float) (57),ba),__c.PerXToCurrent((float) (50),ba),__c.PerXToCurrent((float) (13),ba));
// the close button raises the same event as the continue button
closeButton.Initialize(ba,"btnContinue");
closeButton.SetBackgroundImageNew((Bitmap)(__c.LoadBitmap(__c.File.getDirAssets(),"img_btn_close.webp").getObject()));
// Placed on the base panel so it can stick out past the form: with the example above it sits at x
// = 150 + 700 - 70 = 780, y = 1170 - 30 = 1140, 100 px square.
basePanel.AddView((View)(closeButton.getObject()),formPanel.getLeft()+formPanel.getWidth()-__c.PerXToCurrent((float) (7),ba),formPanel.getTop()-__c.PerXToCurrent((float) (3),ba),__c.PerXToCurrent((float) (10),ba),__c.PerXToCurrent((float) (10),ba));
return "";
}
/**
 * Does nothing, so a tap on the dimmed backdrop outside the form neither closes the dialog nor
 * resumes the game.
 */
public String  _pnlbase_click() throws Exception{
return "";
}
public String  _showpanel() throws Exception{
// Only changes visibility; the views were built once in _initialize and are reused on every pause.
basePanel.setVisible(__c.True);
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// Only the sound click is dispatched directly here; any other name yields SubNotFound.
return BA.fastSubCompare(sub, "BTNSOUND_CLICK") ? _btnsound_click() : BA.SubDelegator.SubNotFound;
}
}
