/*
 * Manages AdMob banner, medium-rectangle banner, interstitial and rewarded video ads on behalf of
 * one caller object. _initialize stores the target object and event prefix, chooses SDK branch 9
 * and the ad unit ids. The request and show methods then load or display ads. The ad wrappers
 * raise events into the _adbanner_, _adbannerbig_, _adinterstitial_ and _adrewardedvideo_
 * handlers, which update the matching status field and forward a renamed event such as
 * prefix_InterstitialReceived to the target. Interstitial pacing relies on the last-shown time
 * kept in _g, plus a two-minute timer that retries a failed load while auto-reload is on.
 * _initialize must run before any request or show call, because ba, the SDK ids and the unit ids
 * are set there.
 */
package ir.prisalix.bricksbreaker1;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class adplus extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so every instance shares one sub table; the first instance to initialize loads it by
     * reflection and later instances reuse it.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // The BA is built only on the first call, so a second _initialize reuses it and does not
        // rebuild it.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ir.prisalix.bricksbreaker1.adplus");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Both branches run _class_globals, so every call to _initialize resets all fields to
        // their defaults and creates fresh ad wrappers and timer. Any loaded ad and its status are
        // discarded.
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", ir.prisalix.bricksbreaker1.adplus.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public String _eventprefix = "";
public Object _eventtarget = null;
public boolean _autoreload = false;
public int _banner_sdk_id = 0;
public int _interstitial_sdk_id = 0;
public int _rewarded_sdk_id = 0;
/**
 * The status fields share one coding: 0 is idle or consumed, 1 means a request is in flight (set
 * only for interstitials), 2 means loaded and -1 means the last load failed.
 */
public int _banner_status = 0;
public int _bigbanner_status = 0;
public int _interstitial_status = 0;
public int _rewarded_status = 0;
public String _banner_unitid = "";
public String _banner_unitid2 = "";
public String _interstitial_unitid = "";
public String _rewarded_unitid = "";
public anywheresoftware.b4a.admobwrapper.AdViewWrapper _bannerad = null;
public anywheresoftware.b4a.admobwrapper.AdViewWrapper.InterstitialAdWrapper _interstitialad = null;
public anywheresoftware.b4a.admobwrapper.AdViewWrapper.RewardedVideoAdWrapper _rewardedad = null;
/**
 * Read by _rewardedreceived, so a rewarded video requested with showOnLoad true is shown as soon
 * as it arrives.
 */
public boolean _showrewardonload = false;
public String _progressmessage = "";
/**
 * One-shot retry timer. It is enabled only by _interstitialfailed and disables itself on its first
 * tick.
 */
public anywheresoftware.b4a.objects.Timer _nextinterstitialtimer = null;
public anywheresoftware.b4a.samples.httputils2.httputils2service _httpservice = null;
public ir.prisalix.bricksbreaker1.main _main = null;
public ir.prisalix.bricksbreaker1.selectlevel _selectlevel = null;
public ir.prisalix.bricksbreaker1.shop _shop = null;
public ir.prisalix.bricksbreaker1.game _game = null;
public ir.prisalix.bricksbreaker1.g _g = null;
public ir.prisalix.bricksbreaker1.starter _starter = null;
public ir.prisalix.bricksbreaker1.lb_act _lb_act = null;
public String  _adbanner_adscreendismissed() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("711534337","Google BannerAd: screen dismissed",0);
return "";
}
public String  _adbanner_failedtoreceivead(String _error) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("711468801","Google BannerAd failed: "+_error,0);
_bannerfailed();
return "";
}
public String  _adbanner_receivead() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("711403265","Google BannerAd received",0);
_bannerreceived();
return "";
}
public String  _adbannerbig_adscreendismissed() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("711730945","Google Big BannerAd: screen dismissed",0);
return "";
}
public String  _adbannerbig_failedtoreceivead(String _error) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("711665409","Google Big BannerAd failed: "+_error,0);
_bigbannerfailed();
return "";
}
public String  _adbannerbig_receivead() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("711599873","Google Big BannerAd received",0);
_bigbannerreceived();
return "";
}
public String  _adinterstitial_adclosed() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("712451841","Google Interstitial Closed",0);
_interstitialclosed();
return "";
}
public String  _adinterstitial_adfailedtoload(String _error) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("712386305","Google Interstitial FailedToLoad, Error Code: "+_error,0);
_interstitialfailed(_error);
return "";
}
public String  _adinterstitial_adloaded() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("712320769","Google Interstitial Ad Received.",0);
_interstitialloaded();
return "";
}
/**
 * Alias event name, routed through the same path as AdFailedToLoad so that both names log and
 * update status identically.
 */
public String  _adinterstitial_failedtoreceivead(String _error) throws Exception{
_adinterstitial_adfailedtoload(_error);
return "";
}
/**
 * Alias of AdLoaded, so that either event name marks the interstitial as ready.
 */
public String  _adinterstitial_receivead() throws Exception{
_adinterstitial_adloaded();
return "";
}
public String  _adrewardedvideo_adclosed() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("713107201","Google Rewarded Video Ad Closed",0);
_rewardedclosed();
return "";
}
public String  _adrewardedvideo_failedtoreceivead(String _error) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("712976129","Google Rewarded Video Ad Failed To Receive (Error Code): "+_error,0);
_rewardedfailed(_error);
return "";
}
public String  _adrewardedvideo_receivead() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("712910593","Google Rewarded Video Ad Received.",0);
_rewardedreceived();
return "";
}
/**
 * The reward amount is not passed on; the target's prefix_RewardedVideoDone sub is called with no
 * arguments.
 */
public String  _adrewardedvideo_rewarded(Object _totalamount) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("713041666","Google Rewarded Video Ad, You are rewarded!!!",0);
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,_eventtarget,_eventprefix+"_RewardedVideoDone");
return "";
}
public String  _bannerfailed() throws Exception{
_banner_status = (int) (-1);
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,_eventtarget,_eventprefix+"_BannerFailedToReceived");
return "";
}
public String  _bannerreceived() throws Exception{
_banner_status = (int) (2);
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,_eventtarget,_eventprefix+"_BannerReceiveAd");
return "";
}
public String  _bigbannerfailed() throws Exception{
_bigbanner_status = (int) (-1);
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,_eventtarget,_eventprefix+"_BigBannerFailedToReceived");
return "";
}
public String  _bigbannerreceived() throws Exception{
_bigbanner_status = (int) (2);
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,_eventtarget,_eventprefix+"_BigBannerReceiveAd");
return "";
}
public String  _class_globals() throws Exception{
_eventprefix = "";
_eventtarget = new Object();
_autoreload = anywheresoftware.b4a.keywords.Common.True;
_banner_sdk_id = (int) (0);
_interstitial_sdk_id = (int) (0);
_rewarded_sdk_id = (int) (0);
_banner_status = (int) (0);
_bigbanner_status = (int) (0);
_interstitial_status = (int) (0);
_rewarded_status = (int) (0);
_banner_unitid = "";
_banner_unitid2 = "";
_interstitial_unitid = "";
_rewarded_unitid = "";
_bannerad = new anywheresoftware.b4a.admobwrapper.AdViewWrapper();
_interstitialad = new anywheresoftware.b4a.admobwrapper.AdViewWrapper.InterstitialAdWrapper();
_rewardedad = new anywheresoftware.b4a.admobwrapper.AdViewWrapper.RewardedVideoAdWrapper();
_showrewardonload = false;
_progressmessage = "";
_nextinterstitialtimer = new anywheresoftware.b4a.objects.Timer();
return "";
}
/**
 * Marks the banner as received without raising prefix_BannerReceiveAd to the target, unlike
 * _bannerreceived.
 */
public String  _ha1_onadavailable() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("711796481","Ha1_onAdAvailable",0);
_banner_status = (int) (2);
return "";
}
public String  _ha1_onerror() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("711862017","Ha1_onError",0);
_bannerfailed();
return "";
}
public String  _ha1_onpicreceived() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("711927553","Ha1_onPicReceived",0);
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _target,String _prefix) throws Exception{
innerInitialize(_ba);
_eventprefix = _prefix;
_eventtarget = _target;
// Seeding the shared timestamp with the current time when it is still 0 means the first
// interstitial must also wait the full delay passed to _show_interstitial.
if (_g._interstitial_last_time==0) 
{_g._interstitial_last_time = anywheresoftware.b4a.keywords.Common.DateTime.getNow();};
// The timer is only initialized when auto-reload is on. The interval is 120000 ms, which is two
// minutes between a failed load and the retry.
if (_autoreload) {
_nextinterstitialtimer.Initialize(ba,"timNextInterstitial",(long) (120000L));};
// 9 selects the only case handled by each switch below; any other id makes the request and show
// methods do nothing with the SDK.
_banner_sdk_id = (int) (9);
_interstitial_sdk_id = (int) (9);
_rewarded_sdk_id = (int) (9);
_banner_unitid = "ca-app-pub-0000000000000000/0000000001";
_banner_unitid2 = "ca-app-pub-0000000000000000/0000000002";
_interstitial_unitid = "ca-app-pub-0000000000000000/0000000003";
_rewarded_unitid = "ca-app-pub-0000000000000000/0000000004";
return "";
}
public String  _interstitialclosed() throws Exception{
// The next interstitial is requested before the target is told that this one closed.
if (_autoreload) {
_request_interstitial();};
// With id 9 the target's sub is called directly. The id 3 branch checks that the sub exists and
// queues the call instead.
if (_interstitial_sdk_id!=3) {
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,_eventtarget,_eventprefix+"_InterstitialClosed");
}else {
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_eventtarget,_eventprefix+"_InterstitialClosed")) {
anywheresoftware.b4a.keywords.Common.CallSubDelayed(ba,_eventtarget,_eventprefix+"_InterstitialClosed");
};
};
return "";
}
public String  _interstitialfailed(String _error) throws Exception{
_interstitial_status = (int) (-1);
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,_eventtarget,_eventprefix+"_InterstitialFailedToReceived",(Object)(_error));
// Starts the retry timer; its tick calls _request_interstitial again.
if (_autoreload) {
_nextinterstitialtimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);};
return "";
}
public String  _interstitialloaded() throws Exception{
_interstitial_status = (int) (2);
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,_eventtarget,_eventprefix+"_InterstitialReceived");
return "";
}
/**
 * Returns 1 when a load is already in flight and nothing is started; otherwise it returns 0 after
 * starting a load and leaving the status at 1.
 */
public int  _request_interstitial() throws Exception{
// Status 1 guards against overlapping loads. It stays at 1 until the loaded or failed event sets 2
// or -1.
if (_interstitial_status==1) {
anywheresoftware.b4a.keywords.Common.LogImpl("712255233","Interstitial request aborted, Another Request is loading.",0);
if (true) return (int) (1);
};
_interstitial_status = (int) (0);
switch (_interstitial_sdk_id) {
case 9: {
_interstitialad.Initialize(ba,"AdInterstitial",_interstitial_unitid);
_interstitialad.LoadAd();
 break; }
}
;
_interstitial_status = (int) (1);
if (true) return (int) (0);
return 0;
}
public String  _request_videoreward(boolean _showonload,String _message) throws Exception{
// Stored for the received and failed handlers, which decide from these values whether to show the
// ad and hide the progress dialog.
_showrewardonload = _showonload;
_progressmessage = _message;
switch (_rewarded_sdk_id) {
case 9: {
_rewardedad.Initialize(ba,"AdRewardedVideo");
_rewardedad.LoadAd(_rewarded_unitid);
 break; }
}
;
// An empty message means no progress dialog is shown, and the later handlers skip hiding it.
if ((_progressmessage).equals("") == false) {
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(ba,BA.ObjectToCharSequence(_progressmessage));};
return "";
}
public String  _rewardedclosed() throws Exception{
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_eventtarget,_eventprefix+"_RewardedVideoClosed")) {
anywheresoftware.b4a.keywords.Common.CallSubDelayed(ba,_eventtarget,_eventprefix+"_RewardedVideoClosed");
};
return "";
}
public String  _rewardedfailed(String _error) throws Exception{
_rewarded_status = (int) (-1);
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,_eventtarget,_eventprefix+"_RewardedVideoFailedToReceived",(Object)(_error));
if ((_progressmessage).equals("") == false) {
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();};
return "";
}
public String  _rewardedreceived() throws Exception{
_rewarded_status = (int) (2);
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,_eventtarget,_eventprefix+"_RewardedVideoReceived");
// Calls _show_rewardedvideo only after the target has already received
// prefix_RewardedVideoReceived.
if (_showrewardonload) {
_show_rewardedvideo();};
if ((_progressmessage).equals("") == false) {
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();};
return "";
}
/**
 * Adds a smart banner at the top-left of the activity, spanning 100% of the screen width, with the
 * height given by the caller in pixels.
 */
public String  _show_banner(anywheresoftware.b4a.objects.ActivityWrapper _ac,int _height) throws Exception{
switch (_banner_sdk_id) {
case 9: {
_bannerad.Initialize2(ba,"AdBanner",_banner_unitid,_bannerad.SIZE_SMART_BANNER);
_ac.AddView((android.view.View)(_bannerad.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),ba),_height);
_bannerad.LoadAd();
 break; }
}
;
return "";
}
public String  _show_bigbanner(anywheresoftware.b4a.objects.PanelWrapper _p) throws Exception{
switch (_banner_sdk_id) {
case 9: {
_bannerad.Initialize2(ba,"AdBannerBig",_banner_unitid2,_bannerad.SIZE_IAB_MRECT);
// The medium-rectangle banner fills the panel width and is 250 dip tall.
_p.AddView((android.view.View)(_bannerad.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),ba),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (250)));
_bannerad.LoadAd();
 break; }
}
;
return "";
}
/**
 * Returns 0 when shown, -2 when the ad is loaded but too little time has passed, and -1 when no
 * interstitial is loaded. For example, if the last one was shown 45000 ms ago and the delay is 60,
 * then 45.0 < 60 and the result is -2.
 */
public int  _show_interstitial(int _delay) throws Exception{
if (_interstitial_status==2) {
// _delay is the minimum number of seconds since the last shown interstitial
if ((anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_g._interstitial_last_time)/(double)1000.0>=_delay) {
switch (_interstitial_sdk_id) {
case 9: {
if (_interstitialad.getReady()) {
_interstitialad.Show();};
 break; }
}
;
// Updates the shared time and counter in _g, which restarts the delay window for every caller.
_g._interstitial_last_time = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
_g._interstitial_no++;
// Resets the status to 0, so a second call returns -1 until a new load completes.
_interstitial_status = (int) (0);
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,_eventtarget,_eventprefix+"_InterstitialShowed");
if (true) return (int) (0);
}else {
if (true) return (int) (-2);
};
}else {
anywheresoftware.b4a.keywords.Common.LogImpl("712517377","Try to show interstitial, but not exist!",0);
if (true) return (int) (-1);
};
return 0;
}
public String  _show_rewardedvideo() throws Exception{
switch (_rewarded_sdk_id) {
case 9: {
if (_rewardedad.getReady()) {
_rewardedad.Show();};
 break; }
}
;
// Resets the status so the shown video is treated as consumed.
_rewarded_status = (int) (0);
return "";
}
public String  _timnextinterstitial_tick() throws Exception{
if (_autoreload) {
_request_interstitial();};
// Disabled after one tick; the next retry only happens after another load failure.
_nextinterstitialtimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
  @Override
  public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Records the sender and reports every sub as not handled here.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
