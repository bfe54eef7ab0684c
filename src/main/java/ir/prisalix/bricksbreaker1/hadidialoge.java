/*
 * Builds a modal text-input dialog entirely in code. _initialize creates a dimming panel that
 * holds a form with a title, a message, an edit box, and OK and Cancel buttons. _show then adds
 * that panel to an activity. Either button calls _close, which removes the panel and calls
 * <event>_Closed on the caller. innerInitialize must run first, and _initialize calls it; it sets
 * up this object's BA and reruns class_globals, so each _initialize starts from fresh view
 * wrappers.
 */
package ir.prisalix.bricksbreaker1;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class hadidialoge extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static. The first instance fills it, and later instances pass it into their BA and skip
     * loadHtSubs.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // ba is built only once per object. Repeated _initialize calls reuse it but still rerun
        // class_globals.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ir.prisalix.bricksbreaker1.hadidialoge");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Under shell mode, class_globals is invoked by reflection with a null argument. Otherwise
        // it is raised as an event.
        if (BA.isShellModeRuntimeCheck(ba))
			   this.getClass().getMethod("_class_globals", hadidialoge.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * The module or object that receives the Closed event. _initialize sets it after class_globals has
 * reset it.
 */
public Object _callback = null;
public String _eventname = "";
public boolean _passwordmode = false;
public anywheresoftware.b4a.objects.PanelWrapper _pnlbase = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlform = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbltitle = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblmessage = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtinput = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnok = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btncancel = null;
public anywheresoftware.b4a.samples.httputils2.httputils2service _httpservice = null;
public ir.prisalix.bricksbreaker1.main _main = null;
public ir.prisalix.bricksbreaker1.selectlevel _selectlevel = null;
public ir.prisalix.bricksbreaker1.shop _shop = null;
public ir.prisalix.bricksbreaker1.game _game = null;
public ir.prisalix.bricksbreaker1.g _appglobals = null;
public ir.prisalix.bricksbreaker1.starter _starter = null;
public ir.prisalix.bricksbreaker1.lb_act _lb_act = null;
public String  _btncancel_click() throws Exception{
// Cancel reports cancelled as True, and the typed text is still passed along.
_close(__c.True);
return "";
}
public String  _btnok_click() throws Exception{
_close(__c.False);
return "";
}
public String  _class_globals() throws Exception{
_callback = new Object();
_eventname = "";
_passwordmode = false;
_pnlbase = new anywheresoftware.b4a.objects.PanelWrapper();
_pnlform = new anywheresoftware.b4a.objects.PanelWrapper();
_lbltitle = new anywheresoftware.b4a.objects.LabelWrapper();
_lblmessage = new anywheresoftware.b4a.objects.LabelWrapper();
_txtinput = new anywheresoftware.b4a.objects.EditTextWrapper();
_btnok = new anywheresoftware.b4a.objects.ButtonWrapper();
_btncancel = new anywheresoftware.b4a.objects.ButtonWrapper();
return "";
}
/**
 * Removes the dialog and raises <eventName>_Closed(cancelled, text) on the callback.
 */
public String  _close(boolean _cancelled) throws Exception{
_pnlbase.RemoveView();
// Two arguments are passed. For example, event dlg with OK and the text abc raises
// dlg_Closed(False, "abc").
__c.CallSubNew3(ba,_callback,_eventname+"_Closed",(Object)(_cancelled),(Object)(_txtinput.getText()));
return "";
}
/**
 * Builds the dialog: a dimming panel over the whole activity holding a form with the title, the
 * message, a text box with the default text, and OK / Cancel. _show adds it to an activity.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _callbackmodule,String _event,String _title,String _message,String _defaulttext,boolean _flag) throws Exception{
// Must come first: it resets _callback, _eventname and the views, which the lines below then set.
innerInitialize(_ba);
_callback = _callbackmodule;
_eventname = _event;
// Taken to mean a hidden (password) entry; lb_act passes False. Kept only.
_passwordmode = _flag;
// The "pnlBase" event swallows taps outside the form.
_pnlbase.Initialize(ba,"pnlBase");
// An alpha of 180 out of 255 dims the activity behind while leaving it partly visible.
_pnlbase.setColor(__c.Colors.ARGB((int) (180),(int) (30),(int) (40),(int) (50)));
_pnlform.Initialize(ba,"");
_pnlform.setColor(((int)-12556424));
// The form is 80%x wide and 58%x tall, centred on the screen.
_pnlbase.AddView((android.view.View)(_pnlform.getObject()),__c.PerXToCurrent((float) (10),ba),(int) (__c.PerYToCurrent((float) (50),ba)-__c.PerXToCurrent((float) (29),ba)),__c.PerXToCurrent((float) (80),ba),__c.PerXToCurrent((float) (58),ba));
_lbltitle.Initialize(ba,"");
_lbltitle.setText(BA.ObjectToCharSequence(_title));
_lbltitle.setTextColor(__c.Colors.White);
_lbltitle.setTextSize((float) ((2.5)*_appglobals._gamevars._fontsize));
_lbltitle.setGravity(__c.Gravity.CENTER);
// Sizes inside the form are in %x, so the title, message, box and buttons keep their proportions
// across screen widths.
_pnlform.AddView((android.view.View)(_lbltitle.getObject()),__c.PerXToCurrent((float) (3),ba),__c.PerXToCurrent((float) (2),ba),__c.PerXToCurrent((float) (74),ba),__c.PerXToCurrent((float) (9),ba));
_lblmessage.Initialize(ba,"");
_lblmessage.setText(BA.ObjectToCharSequence(_message));
_lblmessage.setTextColor(__c.Colors.White);
_lblmessage.setTextSize((float) ((2)*_appglobals._gamevars._fontsize));
_lblmessage.setGravity(__c.Gravity.CENTER);
_pnlform.AddView((android.view.View)(_lblmessage.getObject()),__c.PerXToCurrent((float) (3),ba),__c.PerXToCurrent((float) (11),ba),__c.PerXToCurrent((float) (74),ba),__c.PerXToCurrent((float) (12),ba));
_txtinput.Initialize(ba,"");
_txtinput.setText(BA.ObjectToCharSequence(_defaulttext));
_txtinput.setTextColor(__c.Colors.White);
_txtinput.setColor(__c.Colors.RGB((int) (140),(int) (0),(int) (0)));
_txtinput.setTextSize((float) ((2.5)*_appglobals._gamevars._fontsize));
_txtinput.setGravity(__c.Gravity.CENTER);
_pnlform.AddView((android.view.View)(_txtinput.getObject()),__c.PerXToCurrent((float) (3),ba),__c.PerXToCurrent((float) (25),ba),__c.PerXToCurrent((float) (74),ba),__c.PerXToCurrent((float) (13),ba));
_btnok.Initialize(ba,"btnOK");
_btnok.setText(BA.ObjectToCharSequence("OK"));
// OK and Cancel share the row at 42%x, each 35%x wide. Cancel starts at 42%x, leaving a 4%x gap
// after OK ends at 38%x.
_pnlform.AddView((android.view.View)(_btnok.getObject()),__c.PerXToCurrent((float) (3),ba),__c.PerXToCurrent((float) (42),ba),__c.PerXToCurrent((float) (35),ba),__c.PerXToCurrent((float) (13),ba));
_btncancel.Initialize(ba,"btnCancel");
_btncancel.setText(BA.ObjectToCharSequence("Cancel"));
_pnlform.AddView((android.view.View)(_btncancel.getObject()),__c.PerXToCurrent((float) (42),ba),__c.PerXToCurrent((float) (42),ba),__c.PerXToCurrent((float) (35),ba),__c.PerXToCurrent((float) (13),ba));
return "";
}
public String  _pnlbase_click() throws Exception{
return "";
}
/**
 * Puts the dialog over the whole activity.
 */
public String  _show(anywheresoftware.b4a.objects.ActivityWrapper _activity) throws Exception{
// Depends on _initialize having created _pnlbase. The panel covers 100%x by 100%y of the activity.
_activity.AddView((android.view.View)(_pnlbase.getObject()),(int) (0),(int) (0),__c.PerXToCurrent((float) (100),ba),__c.PerYToCurrent((float) (100),ba));
return "";
}
/**
 * Records the sender for the call and answers SubNotFound for every sub name.
 */
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
