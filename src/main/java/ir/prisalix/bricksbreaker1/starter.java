/*
 * Runs as the app's starter service: it builds the process-wide BA runtime once, turns Android
 * service callbacks into B4A events, and hosts process-level event handlers. The nested receiver
 * wraps any broadcast intent and starts this service. HTTP job results in _jobdone fill the shared
 * game variables and can open the leaderboard socket. The socket's connect event sets up the async
 * streams, and the leaderboard callbacks save scores and request synchronization. The static
 * handlers reach shared state through mostCurrent, so they depend on onCreate having run first.
 */
package ir.prisalix.bricksbreaker1;

import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

// Service attributed to module: starter
public class starter extends  android.app.Service{
	public static class starter_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
            BA.LogInfo("** Receiver (starter) OnReceive **");
			// The received intent is nested under the b4a_internal_intent extra rather than
			// forwarded as is, so the service start can recover the original broadcast.
			android.content.Intent in = new android.content.Intent(context, starter.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
            ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, true, BA.class);
		}

	}
    /**
     * Reassigned on every onCreate; each static handler below reads the shared modules through it.
     */
    static starter mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
    //BA.applicationContext is available as a global variable once this service has been created. 
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // processBA survives service re-creation within the same process, so the runtime setup,
        // process globals and sub table are built only once per process.
        if (processBA == null) {
		processBA = new BA(this, null, null, "ir.prisalix.bricksbreaker1", "ir.prisalix.bricksbreaker1.starter");
		if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "SHELL", false);
		}
		try {

   			 	// Process globals are initialized by reflectively calling initializeProcessGlobals
   			 	// on the package's main class; any failure is rethrown unchecked and aborts
   			 	// creation.
   			 	Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
			
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
        // Fills processBA.htSubs from this class's methods, which handleStart later searches for
        // service_start.
        processBA.loadHtSubs(this.getClass());
        ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "ir.prisalix.bricksbreaker1.starter", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (starter) Create ***");
        processBA.raiseEvent(null, "service_create");
        processBA.runHook("oncreate", this, null);
        ServiceHelper.StarterHelper.runWaitForLayouts();
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// The legacy start callback delegates with zero flags and start id, so both entry points
		// share one path.
		onStartCommand(intent, 0, 0);
    }
   @Override
   public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
   		// When the helper returns true, the start runs through the runnable passed to it;
   		// otherwise the start is queued behind pending layouts, and the queued runnable raises
   		// service_create again before handling the start.
   		if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
			public void run() {
                handleStart(intent);
			}}))
			;
		else {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (starter) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY tells Android not to re-create the service after the process is killed
		// unless new start intents are pending.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        processBA.raiseEvent(null, "service_taskremoved");
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (starter) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// An IntentWrapper is built only when the service_start sub declares a parameter; a
    		// parameterless sub is raised with no arguments.
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
	
	@Override
	public void onDestroy() {
        super.onDestroy();
        // Only logs; the service_destroy sub is not raised from here.
        BA.LogInfo("** Service (starter) Destroy (ignored)**");
    }

	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}
public static Class<?> getObject() {
		return starter.class;
	}
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.samples.httputils2.httputils2service _httputilsservice = null;
public ir.prisalix.bricksbreaker1.main _main = null;
public ir.prisalix.bricksbreaker1.selectlevel _selectlevel = null;
public ir.prisalix.bricksbreaker1.shop _shop = null;
public ir.prisalix.bricksbreaker1.game _game = null;
public ir.prisalix.bricksbreaker1.g _appglobals = null;
public ir.prisalix.bricksbreaker1.lb_act _lb_act = null;
/**
 * Returns False after queuing a crash report and True otherwise. The report is "error
 * number@stack trace", so 12 and "x" give "12@x".
 */
public static boolean  _application_error(anywheresoftware.b4a.objects.B4AException _e,String _stacktrace) throws Exception{
// This flag is set by _jobdone from field 5 of the Init_Variable reply.
if (mostCurrent._appglobals._gamevars._crashreportenabled) { 
mostCurrent._appglobals._sendcrashreport(processBA,BA.NumberToString(mostCurrent._game._gameerrornum)+"@"+_stacktrace);
if (true) return anywheresoftware.b4a.keywords.Common.False;
 }else {
if (true) return anywheresoftware.b4a.keywords.Common.True;
 };
return false;
}
public static String  _astreams_newdata(byte[] _buffer) throws Exception{
mostCurrent._appglobals._gamevars._leaderboard._astreams_newdata_(_buffer);
return "";
}
public static String  _jobdone(anywheresoftware.b4a.samples.httputils2.httpjob _job) throws Exception{
// Stopping the service here does not end this call; the current job is still processed and
// released below.
if (mostCurrent._appglobals._kill_starter_service) { 
anywheresoftware.b4a.keywords.Common.StopService(processBA,starter.getObject());
 };
anywheresoftware.b4a.keywords.Common.LogImpl("717039362","JobName = "+_job._jobname+", Success = "+BA.ObjectToString(_job._success),0);
mostCurrent._appglobals._lastjobsuccess = _job._success;
// A failed Init_Variable never reaches the connect step below, so the _callbackobject gets
// _AfterConnect with False here instead.
if (anywheresoftware.b4a.keywords.Common.Not(_job._success) && _job._jobname.equals("Init_Variable")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,mostCurrent._appglobals._gamevars._leaderboard._callbackobject,mostCurrent._appglobals._gamevars._leaderboard._eventprefix+"_AfterConnect",anywheresoftware.b4a.keywords.Common.False);
 };
if (_job._success) { 
// Job names map to cases 0 to 3 in the listed order; any other name matches no case and falls
// through to the single release at the end.
switch (BA.switchObjectToInt(_job._jobname,"EventJob","Init_Variable","Get_CountryCode","SendCrash")) {
case 0: {
// A blank EventJob reply returns early, so the job is released here instead of at the bottom.
if (_job._getstring().trim().equals("")) { 
if (mostCurrent._appglobals._debugmode) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Error 123"),anywheresoftware.b4a.keywords.Common.True);
 };
_job._release();
if (true) return "";
 };
 break; }
case 1: {
// The reply is comma-separated: field 0 equal to 1 flags an app refresh, fields 1 to 4 fill the
// four _advtype slots, field 5 decides crash reporting, and field 7 is the server address. A reply
// with fewer than eight fields throws an index error, which the catch logs while keeping any
// fields already applied.
anywheresoftware.b4a.keywords.Common.LogImpl("717039380","Init_Variable: "+_job._getstring(),0);
try {
String[] _s = new String[(int) (0)];
java.util.Arrays.fill(_s,"");
_s = anywheresoftware.b4a.keywords.Common.Regex.Split(",",_job._getstring());
if ((_s[(int) (0)]).equals("1")) { 
mostCurrent._appglobals._gamevars._needtorefreshapp = anywheresoftware.b4a.keywords.Common.True;};
if (anywheresoftware.b4a.keywords.Common.IsNumber(_s[(int) (1)])) { 
// Numeric text is parsed as a double and truncated, so "3.9" stores 3; non-numeric fields leave
// the slot unchanged.
mostCurrent._appglobals._gamevars._advtype[(int) (0)] = (int) (Double.parseDouble(_s[(int) (1)]));};
if (anywheresoftware.b4a.keywords.Common.IsNumber(_s[(int) (2)])) { 
mostCurrent._appglobals._gamevars._advtype[(int) (1)] = (int) (Double.parseDouble(_s[(int) (2)]));};
if (anywheresoftware.b4a.keywords.Common.IsNumber(_s[(int) (3)])) { 
mostCurrent._appglobals._gamevars._advtype[(int) (2)] = (int) (Double.parseDouble(_s[(int) (3)]));};
if (anywheresoftware.b4a.keywords.Common.IsNumber(_s[(int) (4)])) { 
mostCurrent._appglobals._gamevars._advtype[(int) (3)] = (int) (Double.parseDouble(_s[(int) (4)]));};
// a non-numeric value counts as 0
if (anywheresoftware.b4a.keywords.Common.Floor((anywheresoftware.b4a.keywords.Common.IsNumber(_s[(int) (5)]) ? (int) (Double.parseDouble(_s[(int) (5)])) : 0)/(double)10)>0) { 
// Crash reporting is enabled when the value divided by 10 floors above zero, so 15 gives 1 and
// enables it, while 9 gives 0 and disables it.
mostCurrent._appglobals._gamevars._crashreportenabled = anywheresoftware.b4a.keywords.Common.True;
 }else {
mostCurrent._appglobals._gamevars._crashreportenabled = anywheresoftware.b4a.keywords.Common.False;
 };
// The _serverport is always 8888, and a connect with a 10000 ms timeout is tried only when the
// _serveraddress is not empty.
mostCurrent._appglobals._gamevars._leaderboard._connect(_s[(int) (7)].trim(),(int) (8888));
if (mostCurrent._appglobals._gamevars._leaderboard._serveraddress.equals("") == false) { 
mostCurrent._appglobals._gamevars._leaderboard._socket.Connect(processBA,mostCurrent._appglobals._gamevars._leaderboard._serveraddress,mostCurrent._appglobals._gamevars._leaderboard._serverport,(int) (10000));
 };
} catch (Exception e) {
processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("717039400",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
}
 break; }
case 2: {
// The lookup is skipped when a country code is already known, unless that code is the
// two-backslash value, which is treated as unset.
if (mostCurrent._appglobals._gamevars._countrycode.equals("") == false && mostCurrent._appglobals._gamevars._countrycode.equals("\\\\") == false) { 
_job._release();
if (true) return "";
 };
String _str = _job._getstring();
int _p = 0;
int _offset = 0;
// Each offset is the key's length plus three for the closing quote, colon and opening quote, so it
// lands on the value's first letter. For example, in "countryCode":"US" the key starts at index 1,
// and 1 + 14 = 15 is the position of U.
_p = _str.indexOf("countryCode");
_offset = (int) (14);
if (_p==-1) { 
_p = _str.indexOf("country_code");
_offset = (int) (15);
 };
if (_p==-1) { 
_p = _str.indexOf("cc");
_offset = (int) (5);
 };
if (_p==-1) { 
_p = _str.indexOf("country");
_offset = (int) (10);
 };
if (_p==-1) { 
_job._release();
if (true) return "";};
// Exactly two characters are taken and upper-cased, then saved as a setting so a later run skips
// the lookup.
mostCurrent._appglobals._gamevars._countrycode = _str.substring((int) (_p+_offset),(int) (_p+_offset+2)).toUpperCase();
anywheresoftware.b4a.keywords.Common.LogImpl("717039427","CountryCode: "+mostCurrent._appglobals._gamevars._countrycode,0);
if (mostCurrent._appglobals._debugmode) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._appglobals._gamevars._countrycode),anywheresoftware.b4a.keywords.Common.False);
 };
mostCurrent._appglobals._gamevars._savesetting("CountryCode",mostCurrent._appglobals._gamevars._countrycode);
 break; }
case 3: {
anywheresoftware.b4a.keywords.Common.LogImpl("717039432","Crash has been Sent.",0);
// A successful SendCrash job ends the app once the report has been delivered.
anywheresoftware.b4a.keywords.Common.ExitApplication();
 break; }
}
;
 }else {
// On failure only the error is logged or shown, and the job is still released below.
anywheresoftware.b4a.keywords.Common.LogImpl("717039436","Error: "+_job._errormessage,0);
if (mostCurrent._appglobals._debugmode) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Error: "+_job._errormessage),anywheresoftware.b4a.keywords.Common.True);
 };
 };
_job._release();
return "";
}
public static String  _leaderboard1_afterconnect(boolean _isconnected) throws Exception{
return "";
}
public static String  _leaderboard1_afterlogin(int _returncode,boolean _savescores) throws Exception{
// Return code 2 closes the socket; code 1 is the only one that saves data and starts
// synchronization.
if (_returncode==2) { 
anywheresoftware.b4a.keywords.Common.LogImpl("717301505","Cannot Connect to Leaderboard server because it is old version.",0);
mostCurrent._appglobals._gamevars._leaderboard._socket.Close();
 };
if (_returncode==1) { 
if (_savescores) { 
mostCurrent._appglobals._gamevars._scores.Put((Object)("AvatarID"),(Object)(mostCurrent._appglobals._gamevars._leaderboard._avatarid));
mostCurrent._appglobals._gamevars._scores.Put((Object)("UserName"),(Object)(mostCurrent._appglobals._gamevars._leaderboard._username));
// The avatar and user name are written into the scores map before it is persisted as Scores.map in
// internal storage, so the stored file carries the login identity.
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Scores.map",(anywheresoftware.b4a.objects.collections.Map)(mostCurrent._appglobals._gamevars._scores));
 };
mostCurrent._appglobals._set_leaderboard_vars(processBA);
// The synchronization request names this service's class as the target of its result.
mostCurrent._appglobals._gamevars._leaderboard._synchronize_request(ir.prisalix.bricksbreaker1.starter.getObject());
 };
return "";
}
public static String  _leaderboard1_aftersynch(boolean _success,int _synchpoints) throws Exception{
if (_synchpoints==1) { 
// The synchronization flags are persisted only when _synchpoints is exactly 1; the success flag is
// not checked.
mostCurrent._appglobals._gamevars._savescore("SynchPoints",mostCurrent._appglobals._gamevars._leaderboard._synchflags);
 };
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
public static String  _service_create() throws Exception{
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
if (mostCurrent._appglobals._kill_starter_service) { 
 };
return "";
}
public static String  _service_taskremoved() throws Exception{
return "";
}
public static String  _socket1_connected(boolean _isconnected) throws Exception{
if (_isconnected) { 
// The streams are initialized only after a successful connect, using the AStreams prefix, so
// incoming bytes arrive in _astreams_newdata, which passes them on to the leaderboard.
mostCurrent._appglobals._gamevars._leaderboard._streams.Initialize(processBA,mostCurrent._appglobals._gamevars._leaderboard._socket.getInputStream(),mostCurrent._appglobals._gamevars._leaderboard._socket.getOutputStream(),"AStreams");
 };
// The leaderboard is told the connect result in both cases, including failure, after the streams
// are ready.
mostCurrent._appglobals._gamevars._leaderboard._socket1_connected_(_isconnected);
return "";
}
}
