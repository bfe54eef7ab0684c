/*
 * Static helper module shared by the game's screens. It holds global state: the _gamevars settings
 * object, the gem bitmap, the gift amounts and several flags. It sends fire-and-forget HTTP posts
 * for events, crash reports and start-up values, and each job reports completion to the starter
 * module under its own job name. It also opens store, share and feedback screens and draws small
 * UI pieces. Call order matters: _process_globals must run first, _get_device_info should run
 * before _add_event_server so the id and operator fields are filled, and _calc_textsizecalibrator
 * must run before _gem_no.
 */
package ir.prisalix.bricksbreaker1;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.SocketWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.drawable.GradientDrawable;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.PackageManagerWrapper;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.samples.httputils2.httpjob;
import anywheresoftware.b4a.samples.httputils2.httputils2service;
import anywheresoftware.b4j.object.JavaObject;

import java.util.Arrays;

/**
 * Used only through static members, so callers pass their own BA context into every method instead
 * of relying on an instance.
 */
public class g {
    /**
     * A single instance is created eagerly. The instance fields below are not set anywhere in this
     * class.
     */
    private static g mostCurrent = new g();
    public static variables _gamevars = null;
    public static boolean _debugmode = false;
    public static boolean _close_main_module = false;
    public static boolean _kill_starter_service = false;
    public static boolean _showerrors = false;
    public static boolean _lastjobsuccess = false;
    public static CanvasWrapper.BitmapWrapper _gembitmap = null;
    /**
     * The interstitial counters are only reset to zero here; nothing else in this class reads or
     * changes them.
     */
    public static long _interstitial_last_time = 0L;
    public static int _interstitial_no = 0;
    public static int _gemno_30stargift = 0;
    public static int _gemno_videogift = 0;
    public Common __c = null;
    public httputils2service _httpservice = null;
    public main _mainmodule = null;
    public selectlevel _selectlevelmodule = null;
    public shop _shopmodule = null;
    public game _gamemodule = null;
    public starter _starter = null;
    public lb_act _lb_act = null;

    /**
     * Calling this always throws, so this module cannot be handed out as an object.
     */
    public static Object getObject() {
        throw new RuntimeException("Code module does not support this method.");
    }

    /**
     * Posts one analytics event made of two codes plus device and settings values. The method
     * returns "" at once and the server reply arrives later through the starter module.
     */
    public static String _add_event_server(BA _ba, int _ec1, int _ec2) throws Exception {
        httpjob _job1 = new httpjob();
        String _parameters = "";
        // Each job uses the process-level BA when there is one, so the callback does not depend on
        // the calling activity staying alive.
        _job1._initialize(_ba.processBA == null ? _ba : _ba.processBA, "EventJob", starter.getObject());
        // Example: EC1 -7 and EC2 1 give "ID=...&EC1=-7&EC2=1&AC=...". _deviceid and _operatorname
        // come from _get_device_info and are joined in without escaping.
        _parameters = "ID=" + _gamevars._deviceid + "&EC1=" + BA.NumberToString(_ec1) + "&EC2=" + BA.NumberToString(_ec2)
                + "&AC=" + BA.NumberToString(_gamevars._versioncode) + "&AV=" + BA.NumberToString(_gamevars._sdkversion)
                + "&OP=" + _gamevars._operatorname + "&Sc=" + BA.NumberToString(0) + "&Mu="
                + BA.NumberToString(_gamevars._music) + "&So=" + BA.NumberToString(_gamevars._sound)
                + "&AS=" + BA.NumberToString(_gamevars._appstore);
        // A failure while starting the post is stored as the last exception and logged. It does
        // not propagate, so callers never see network errors.
        try {
            _job1._poststring("http://www.studio.example/Game/BricksBreaker/getdata.aspx?" + _parameters, "");
        } catch (Exception e) {
            (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
            Common.LogImpl("714483465", BA.ObjectToString(Common.LastException(_ba)), 0);
        }
        // The parameter string is logged whether or not the post started.
        Common.LogImpl("714483467", _parameters, 0);
        return "";
    }

    /**
     * Returns true only when the package manager yields a launch intent for the package. An
     * installed package with no launch intent therefore counts as not installed.
     */
    public static boolean _application_installed(BA _ba, String _package) throws Exception {
        PackageManagerWrapper _pm = new PackageManagerWrapper();
        IntentWrapper _srvint = new IntentWrapper();
        // The new IntentWrapper created above is discarded and replaced by the result of this
        // lookup.
        _srvint = _pm.GetApplicationIntent(_package);
        return _srvint.IsInitialized();
    }

    /**
     * Maps a numeric store id (1 to 5 or 11) to that store client's package name and checks
     * whether it can be launched.
     */
    public static boolean _appstore_installed(BA _ba, int _appstoreid) throws Exception {
        String _packagename = "";
        switch (_appstoreid) {
            case 1:
                _packagename = "com.farsitel.bazaar";
                break;
            case 2:
                _packagename = "ir.mservices.market";
                break;
            case 3:
                _packagename = "net.jhoobin.jhub";
                break;
            case 4:
                _packagename = "ir.tgbs.android.iranapp";
                break;
            case 5:
                _packagename = "com.ada.market";
                break;
            case 11:
                _packagename = "com.android.vending";
                break;
            default:
                break;
        }
        return _application_installed(_ba, _packagename);
    }

    /**
     * Converts a signed Java byte to its unsigned value in 0..255. Example: -1 becomes 256 + -1 =
     * 255, and 100 stays 100.
     */
    public static int _asciibyte_to_int(BA _ba, byte _b) throws Exception {
        int _i = _b;
        if (_i < 0) {
            _i = 256 + _i;
        }
        return _i;
    }

    // Combines a little-endian byte pair into an unsigned 16-bit value.
    public static int _asciiint_to_int(BA _ba, byte _lobyte, byte _hibyte) throws Exception {
        // Example: lobyte 16 and hibyte -1 give 255 * 256 + 16 = 65296.
        return _asciibyte_to_int(_ba, _hibyte) * 256 + _asciibyte_to_int(_ba, _lobyte);
    }

    /**
     * Runs a two-step rating dialog. Each outcome sends event -7 with a distinct second code: 1
     * rate, 2 feedback, 3 feedback declined, 4 first dialog dismissed, 5 rating declined at the
     * second step.
     */
    public static String _askforrating(BA _ba) throws Exception {
        int _act = 0;
        int _2nd = 0;
        // Chr(10) puts the two text lines on separate rows. The three buttons map to positive,
        // cancel and negative responses in that order.
        _act = Common.Msgbox2(BA.ObjectToCharSequence(_gamevars._strings[12] + BA.ObjectToString(Common.Chr(10))
                + _gamevars._strings[37]), BA.ObjectToCharSequence(_gamevars._strings[11]), _gamevars._strings[7],
                _gamevars._strings[9], _gamevars._strings[8], (Bitmap) Common.Null, _ba);
        // Only a final confirmation to rate or any choice in the negative branch sets
        // _dontaskrating. Declining at the second step or dismissing the first dialog leaves it
        // unchanged, so the prompt can appear again.
        if (_act == DialogResponse.POSITIVE) {
            _2nd = Common.Msgbox2(BA.ObjectToCharSequence(_gamevars._strings[13]),
                    BA.ObjectToCharSequence(_gamevars._strings[11]), _gamevars._strings[20], "Cancel", "",
                    (Bitmap) Common.Null, _ba);
            if (_2nd == DialogResponse.POSITIVE) {
                _add_event_server(_ba, -7, 1);
                // State 1 asks _openstorepage for the store's rating or comment screen for this
                // app's own package.
                _openstorepage(_ba, _gamevars._appstore, B4AApplication.getPackageName(), 1);
                _gamevars._dontaskrating = 1;
            } else {
                _add_event_server(_ba, -7, 5);
            }
        } else if (_act == DialogResponse.NEGATIVE) {
            _2nd = Common.Msgbox2(BA.ObjectToCharSequence(_gamevars._strings[14]),
                    BA.ObjectToCharSequence(_gamevars._strings[11]), _gamevars._strings[15], "", "Cancel",
                    (Bitmap) Common.Null, _ba);
            if (_2nd == DialogResponse.POSITIVE) {
                _add_event_server(_ba, -7, 2);
                _sendfeedback(_ba);
            } else {
                _add_event_server(_ba, -7, 3);
            }
            // The negative branch always stops further prompts, whether or not feedback was sent.
            _gamevars._dontaskrating = 1;
        } else {
            _add_event_server(_ba, -7, 4);
        }
        // Saving happens only when the flag is 1, so an unchanged flag is not written back.
        if (_gamevars._dontaskrating == 1) {
            _gamevars._savesetting("DontAsk5Star", _gamevars._dontaskrating);
        }
        return "";
    }

    /**
     * Returns the text size at which "0123456789" spans 10% of the activity height. Text width
     * grows linearly with size, so one measurement at size 100 is enough.
     */
    public static float _calc_textsizecalibrator(BA _ba, ActivityWrapper _act) throws Exception {
        CanvasWrapper _canvas1 = new CanvasWrapper();
        float _standardtextsize = 0f;
        _canvas1.Initialize(_act.getObject());
        // Example: a 1000 px tall activity gives 100 px. If the digits measure 500 px wide at size
        // 100, the result is 100 * 100 / 500 = 20.
        _standardtextsize = (float) (Common.PerYToCurrent(10.0F, _ba)
                * (100.0 / _canvas1.MeasureStringWidth("0123456789", TypefaceWrapper.DEFAULT_BOLD, 100.0F)));
        // Side effect: _textscale becomes a scale factor from the glyph height of "012" at size
        // 100. _gem_no multiplies it by 35 for its text, so this method must run before _gem_no.
        // Example: a 72 px height gives about 1.11.
        _gamevars._textscale = (float) (0.8
                * (100.0 / _canvas1.MeasureStringHeight("012", TypefaceWrapper.DEFAULT, 100.0F)));
        // The canvas is only needed for measuring, so the reference is dropped before returning.
        _canvas1 = (CanvasWrapper) Common.Null;
        return _standardtextsize;
    }

    /**
     * Adds up the byte values of the string's ASCII encoding. Example: "AB" gives 65 + 66 = 131,
     * and an empty string gives 0.
     */
    public static long _asciichecksum(BA _ba, String _data) throws Exception {
        long _sum = 0L;
        byte[] _b = _data.getBytes("ASCII");
        int _i = 0;
        {
            final int step5 = 1;
            final int limit5 = _b.length - 1;
            // Counting loop from 0 to length - 1 with step 1. The step > 0 and step < 0 tests
            // allow for a negative step, but here the step is fixed at 1.
            for (_i = 0; (step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5); _i = _i + step5) {
                _sum = _sum + _b[_i];
            }
        }
        return _sum;
    }

    /**
     * Opens a feedback channel in a new activity. The intent is built by one of three branches and
     * then started once at the end.
     */
    public static String _sendfeedback(BA _ba) throws Exception {
        PackageManagerWrapper _pm = null;
        IntentWrapper _i = new IntentWrapper();
        JavaObject _jo = null;
        // _language 1 opens a messaging link and any other _language opens an e-mail chooser.
        if (_gamevars._language == 1) {
            _pm = new PackageManagerWrapper();
            // The launch-intent lookup only serves as an installed check. When it succeeds, the
            // intent is re-initialized as a VIEW of the link and pinned to that package with
            // setPackage.
            _i = _pm.GetApplicationIntent("com.hanista.mobogram");
            if (_i.IsInitialized()) {
                _i.Initialize("android.intent.action.VIEW", "http://telegram.me/GameStudio");
                _jo = new JavaObject();
                _jo.setObject(_i.getObject());
                _jo.RunMethod("setPackage", new Object[]{"com.hanista.mobogram"});
            } else {
                // When that client is missing, a custom-scheme link is used so that whichever
                // installed app handles the scheme can open it.
                _i.Initialize("android.intent.action.VIEW", "tg://resolve?domain=GameStudio");
            }
        } else {
            _i.Initialize("android.intent.action.SENDTO", "mailto:support@studio.example");
            // Label and version code are joined with no separator. Example: label "X" and version
            // 12 give the subject "X12 'Suggestion'".
            _i.PutExtra("android.intent.extra.SUBJECT",
                    B4AApplication.getLabelName() + BA.NumberToString(B4AApplication.getVersionCode()) + " 'Suggestion'");
            _i.PutExtra("android.intent.extra.TEXT",
                    "Hi, I have some suggestions that I believe would greatly improve " + B4AApplication.getLabelName());
            // Wrapping in a chooser lets the user pick the mail app instead of having one chosen
            // automatically.
            _i.WrapAsIntentChooser("Send E-mail");
        }
        Common.StartActivity(_ba.processBA != null ? _ba.processBA : _ba, _i.getObject());
        return "";
    }

    /**
     * Builds a badge bitmap 50 px high and _width px wide. The gem image sits on the left, a bar
     * with a rounded right end is filled with the colour passed as _costsize, and _num is drawn
     * centred in white.
     */
    public static CanvasWrapper.BitmapWrapper _gem_no(BA _ba, int _num, int _width, int _costsize) throws Exception {
        CanvasWrapper.BitmapWrapper _bmp = new CanvasWrapper.BitmapWrapper();
        CanvasWrapper _canvas = new CanvasWrapper();
        CanvasWrapper.RectWrapper _r = new CanvasWrapper.RectWrapper();
        // The gem bitmap loads once and is reused. _gembitmap must already have been created by
        // _process_globals.
        if (!_gembitmap.IsInitialized()) {
            _gembitmap = Common.LoadBitmap(File.getDirAssets(), "img_Gem.webp");
        }
        // The bitmap is mutable so the canvas below can draw into it.
        _bmp.InitializeMutable(_width, 50);
        _canvas.Initialize2(_bmp.getObject());
        // Circle of radius 25 centred 25 px from the right edge, which gives the bar its rounded
        // right end.
        _canvas.DrawCircle((float) (_bmp.getWidth() - 50 / 2.0), (float) (50 / 2.0), (float) (50 / 2.0), _costsize, true,
                0.0F);
        // The bar runs from x = 32 to _width - 25, so it starts under the gem and meets the
        // circle's centre. Example: _width 200 gives a bar from 32 to 175.
        _r.Initialize((int) (65 / 2.0), 0, (int) (_width - 50 / 2.0), 50);
        _canvas.DrawRect(_r.getObject(), _costsize, true, 0.0F);
        // The gem is scaled into the 65 x 50 box at the left. A null source rect draws the whole
        // image.
        _r.Initialize(0, 0, 65, 50);
        _canvas.DrawBitmap(_gembitmap.getObject(), (Rect) Common.Null, _r.getObject());
        // The text is centred between the gem and the circle centre, with its baseline at y 37.
        // Example: _width 200 gives x = 65 + (200 - 65 - 25) / 2 = 120.
        _canvas.DrawText(_ba, BA.NumberToString(_num), (float) (65 + (_width - 65 - 50 / 2.0) / 2.0), 37.0F,
                TypefaceWrapper.DEFAULT, _gamevars._textscale * 35.0F, Colors.White,
                BA.getEnumFromString(Paint.Align.class, "CENTER"));
        _canvas = (CanvasWrapper) Common.Null;
        return _bmp;
    }

    /**
     * Starts two posts to external JSON endpoints and returns at once. Both jobs carry the same
     * name, so the starter module receives two completions it cannot tell apart by name alone.
     */
    public static String _get_countrycode(BA _ba) throws Exception {
        httpjob _job1 = new httpjob();
        httpjob _job2 = new httpjob();
        _job1._initialize(_ba.processBA == null ? _ba : _ba.processBA, "Get_CountryCode", starter.getObject());
        _job1._poststring("http://ip-api.com/json", "");
        _job2._initialize(_ba.processBA != null ? _ba.processBA : _ba, "Get_CountryCode", starter.getObject());
        _job2._poststring("https://api.ip.sb/geoip", "");
        return "";
    }

    /**
     * Fills the device fields of _gamevars that _add_event_server sends: id, version code, SDK
     * level and network operator name.
     */
    public static String _get_device_info(BA _ba) throws Exception {
        Phone _p = new Phone();
        _gamevars._deviceid = _getdeviceid(_ba);
        // The id is cut to 20 characters to keep the query parameter short.
        if (_gamevars._deviceid.length() > 20) {
            _gamevars._deviceid = _gamevars._deviceid.substring(0, 20);
        }
        _gamevars._versioncode = B4AApplication.getVersionCode();
        _gamevars._sdkversion = _p.getSdkVersion();
        // Spaces, '&' and '=' become '-' because the operator name is concatenated into a query string.
        _gamevars._operatorname = _p.GetNetworkOperatorName().trim().replace(" ", "-").replace("&", "-")
                .replace("=", "-");
        // Example: " My Net&Co " is trimmed and becomes "My-Net-Co" (9 characters), so it is kept
        // whole. Anything longer than 10 is cut to its first 10 characters.
        if (_gamevars._operatorname.length() > 10) {
            _gamevars._operatorname = _gamevars._operatorname.substring(0, 10);
        }
        return "";
    }

    public static String _get_init_variable(BA _ba) throws Exception {
        httpjob _job1 = new httpjob();
        String _parameters = "";
        _job1._initialize(_ba.processBA != null ? _ba.processBA : _ba, "Init_Variable", starter.getObject());
        _parameters = "AppID=" + BA.NumberToString(_gamevars._appid) + "&AppVer="
                + BA.NumberToString(B4AApplication.getVersionCode()) + "&AppStoreID="
                + BA.NumberToString(_gamevars._appstore);
        _job1._poststring("http://www.studio.example/Game/Report/InitVariable.aspx?" + _parameters, "");
        Common.LogImpl("714549000", _parameters, 0);
        return "";
    }

    // Before API 9 a random id is kept in internal storage; later the build serial, or ANDROID_ID when it is unknown.
    public static String _getdeviceid(BA _ba) throws Exception {
        Reflection _r = new Reflection();
        Object _serial = null;
        int _deviceid = 0;
        Phone _p = null;
        // SDK_INT is read through reflection and compared numerically to 9.
        if (9 <= (int) BA.ObjectToNumber(_r.GetStaticField("android.os.Build$VERSION", "SDK_INT"))) {
            _p = new Phone();
            _serial = _r.GetStaticField("android.os.Build", "SERIAL");
            // The comparison is case-insensitive, so "UNKNOWN" also falls back to the settings
            // value.
            if (BA.ObjectToString(_serial).toLowerCase().equals("unknown")) {
                return _p.GetSettings("android_id");
            } else {
                return BA.ObjectToString(_serial);
            }
        } else {
            // The first call on old devices creates the file. Every later call reads the same
            // stored value back, so the id stays the same across runs.
            if (!File.Exists(File.getDirInternal(), "__id")) {
                // Common.Rnd's upper bound is exclusive, so the value is a positive int in the
                // given range.
                _deviceid = Common.Rnd(0x10000000, 0x7fffffff);
                File.WriteString(File.getDirInternal(), "__id", BA.NumberToString(_deviceid));
                return BA.NumberToString(_deviceid);
            }
            return File.ReadString(File.getDirInternal(), "__id");
        }
    }

    /**
     * Returns a radial gradient from a lighter to a darker blue, meant as a tap background.
     * _radius is passed to setGradientRadius.
     */
    public static GradientDrawable _gettappingbackgroundround(BA _ba, float _radius) throws Exception {
        GradientDrawable _g = new GradientDrawable();
        Reflection _r = null;
        // TOP_BOTTOM gives the colour order; after the switch to radial, the first colour sits at
        // the centre.
        _g.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class, "TOP_BOTTOM"),
                new int[]{Colors.RGB(40, 90, 150), Colors.RGB(17, 46, 74)});
        _r = new Reflection();
        _r.Target = _g.getObject();
        // The radius set next only takes effect for a radial gradient.
        _r.RunMethod2("setGradientType", BA.NumberToString(android.graphics.drawable.GradientDrawable.RADIAL_GRADIENT),
                "java.lang.int");
        // Reflection's RunMethod2 takes the argument as a string together with its Java type name,
        // which is why the numbers are converted to text here.
        _r.RunMethod2("setGradientRadius", BA.NumberToString(_radius), "java.lang.float");
        return _g;
    }

    // Online means a non-loopback address plus either a connected data link or a non-loopback Wi-Fi address.
    public static boolean _isnetworkconnected(BA _ba) throws Exception {
        Phone _phone = new Phone();
        SocketWrapper.ServerSocketWrapper _server = new SocketWrapper.ServerSocketWrapper();
        boolean _networkconnected = false;
        try {
            // The server socket is created only to query the device's IP addresses.
            _server.Initialize(_ba.processBA == null ? _ba : _ba.processBA, 0, "");
            // GetDataState is compared case-insensitively against "CONNECTED".
            if (_server.GetMyIP().equals("127.0.0.1") || (Common.Not(_phone.GetDataState().equalsIgnoreCase("CONNECTED"))
                    && _server.GetMyWifiIP().equals("127.0.0.1"))) {
                _networkconnected = false;
            } else {
                _networkconnected = true;
            }
            _server.Close();
        } catch (Exception e) {
            (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
        }
        // Any exception leaves the result at its initial false, so errors count as offline.
        return _networkconnected;
    }

    /**
     * Opens a store page for _packagename. _state 0 shows the app details, 1 the rating or comment
     * screen, and 2 the developer's catalogue. Store ids 6 and 8 ignore _state.
     */
    public static String _openstorepage(BA _ba, int _appstoreid, String _packagename, int _state) throws Exception {
        Phone.PhoneIntents _pi = null;
        IntentWrapper _i = null;
        JavaObject _jo = null;
        try {
            _pi = new Phone.PhoneIntents();
            // Store ids without a case here fall through to default and open nothing.
            switch (_appstoreid) {
                case 1: {
                    // The three _state checks are separate ifs, but each state matches at most one
                    // of them. A state outside 0..2 opens nothing for stores 1 to 5.
                    if (_state == 0) {
                        _i = new IntentWrapper();
                        _i.Initialize("android.intent.action.VIEW", "bazaar://details?id=" + _packagename);
                        _jo = new JavaObject();
                        _jo.setObject(_i.getObject());
                        _jo.RunMethod("setPackage", new Object[]{"com.farsitel.bazaar"});
                        Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA, _i.getObject());
                    }
                    if (_state == 1) {
                        _i = new IntentWrapper();
                        _i.Initialize(_i.ACTION_EDIT, "bazaar://details?id=" + _packagename);
                        Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA, _i.getObject());
                    }
                    // The developer page for store 2 is built from _packagename, not from a fixed
                    // developer id.
                    if (_state == 2) {
                        Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA,
                                _pi.OpenBrowser("bazaar://collection?slug=by_author&aid=DEVELOPER_ID"));
                    }
                    break;
                }
                case 2: {
                    if (_state == 0) {
                        // For store 2, state 0 depends on _needtorefreshapp: true opens the
                        // details page, false opens the download link.
                        if (_gamevars._needtorefreshapp) {
                            Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA,
                                    _pi.OpenBrowser("myket://details?id=" + _packagename));
                        } else {
                            Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA,
                                    _pi.OpenBrowser("myket://download/#Intent;scheme=comment;package="
                                            + _packagename + ";end"));
                        }
                    }
                    if (_state == 1) {
                        Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA,
                                _pi.OpenBrowser("myket://comment/#Intent;scheme=comment;package="
                                        + _packagename + ";end"));
                    }
                    if (_state == 2) {
                        Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA,
                                _pi.OpenBrowser("myket://developer/" + _packagename));
                    }
                    break;
                }
                case 3: {
                    if (_state == 0) {
                        Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA,
                                _pi.OpenBrowser("jhoobin://search?q=" + _packagename));
                    }
                    if (_state == 1) {
                        Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA,
                                _pi.OpenBrowser("jhoobin://comment?q=" + _packagename));
                    }
                    if (_state == 2) {
                        Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA,
                                _pi.OpenBrowser("jhoobin://collection?type=GAME&id=DEVELOPER_ID"));
                    }
                    break;
                }
                case 4: {
                    if (_state == 0) {
                        Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA,
                                _pi.OpenBrowser("iranapps://app/" + _packagename));
                    }
                    if (_state == 1) {
                        Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA,
                                _pi.OpenBrowser("iranapps://app/" + _packagename + "?a=comment&r=5"));
                    }
                    if (_state == 2) {
                        Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA,
                                _pi.OpenBrowser("iranapps://user/GameStudio"));
                    }
                    break;
                }
                case 5: {
                    if (_state == 0) {
                        Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA,
                                _pi.OpenBrowser("cando://appdetails?id=" + _packagename));
                    }
                    if (_state == 1) {
                        Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA,
                                _pi.OpenBrowser("cando://reviews?id=" + _packagename));
                    }
                    if (_state == 2) {
                        Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA,
                                _pi.OpenBrowser("cando://publisher?id=DEVELOPER_ID"));
                    }
                    break;
                }
                case 6: {
                    Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA,
                            _pi.OpenBrowser("market://rate?id=" + _packagename));
                    break;
                }
                case 8: {
                    Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA,
                            _pi.OpenBrowser("amzn://apps/android?p=" + _packagename));
                    break;
                }
                // Store 11 builds a single VIEW intent pinned to the store client's package. The
                // URI is chosen from _state: 2 searches by publisher, and 0 or 1 show details.
                case 11: {
                    _i = new IntentWrapper();
                    _i.Initialize("android.intent.action.VIEW", _state == 2 ? "market://search?q=pub:GameStudio"
                            : _state == 0 || _state == 1 ? "market://details?id=" + _packagename : "");
                    _jo = new JavaObject();
                    _jo.setObject(_i.getObject());
                    _jo.RunMethod("setPackage", new Object[]{"com.android.vending"});
                    Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA, _i.getObject());
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
            // Fallback when starting the store app throws: a toast with string 27 is shown, then
            // the same kind of page is opened as an https link in a browser.
            Common.ToastMessageShow(BA.ObjectToCharSequence(_gamevars._strings[27]), true);
            // Store ids 1 and 3 share the same fallback address. Ids with no case here get only
            // the toast.
            switch (_appstoreid) {
                case 1:
                case 3:
                    Common.StartActivity(_ba.processBA != null ? _ba.processBA : _ba,
                            Phone.PhoneIntents.OpenBrowser("https://cafebazaar.ir/app/" + _packagename));
                    break;
                case 2:
                    Common.StartActivity(_ba.processBA != null ? _ba.processBA : _ba,
                            Phone.PhoneIntents.OpenBrowser("https://www.myket.ir/app/" + _packagename));
                    break;
                case 4:
                    Common.StartActivity(_ba.processBA != null ? _ba.processBA : _ba,
                            Phone.PhoneIntents.OpenBrowser("https://iranapps.ir/app/" + _packagename));
                    break;
                case 5:
                    Common.StartActivity(_ba.processBA != null ? _ba.processBA : _ba,
                            Phone.PhoneIntents.OpenBrowser("http://cando.asr24.com/app.jsp?package=" + _packagename));
                    break;
                case 6:
                    Common.StartActivity(_ba.processBA != null ? _ba.processBA : _ba,
                            Phone.PhoneIntents.OpenBrowser("http://avvalmarket.ir/apps/" + _packagename));
                    break;
                case 8:
                    Common.StartActivity(_ba.processBA != null ? _ba.processBA : _ba,
                            Phone.PhoneIntents.OpenBrowser("https://www.amazon.com/gp/mas/dl/android?p=" + _packagename));
                    break;
                case 11:
                    Common.StartActivity(_ba.processBA != null ? _ba.processBA : _ba,
                            Phone.PhoneIntents.OpenBrowser("https://play.google.com/store/apps/details?id=" + _packagename));
                    break;
                default:
                    break;
            }
        }
        return "";
    }

    // Busy-waits for the given number of milliseconds, at most 1200.
    public static String _busywait(BA _ba, long _ms) throws Exception {
        // Example: 5000 is clamped to 1200. The wait keeps the calling thread fully busy and
        // processes no events meanwhile.
        if (_ms > 1200L) {
            _ms = 1200L;
        }
        long _now = DateTime.getNow();
        // The loop ends only once the clock passes _now + _ms, so the wait lasts at least _ms.
        do {
        } while (DateTime.getNow() <= _now + _ms);
        return "";
    }

    /**
     * Must run before any other method here. _gamevars and _gembitmap are null until then. It
     * also sets the gift amounts (70 and 10).
     */
    public static String _process_globals() throws Exception {
        _gamevars = new variables();
        _debugmode = false;
        _close_main_module = false;
        _kill_starter_service = false;
        _showerrors = false;
        _lastjobsuccess = false;
        // The wrapper is created without an image, so the first _gem_no call loads the asset
        // lazily.
        _gembitmap = new CanvasWrapper.BitmapWrapper();
        _interstitial_last_time = 0L;
        _interstitial_no = 0;
        _gemno_30stargift = 70;
        _gemno_videogift = 10;
        return "";
    }

    /**
     * Overwrites characters starting at _index with _repstring and keeps the total length.
     * Example: ("hello", "XY", 1) gives "h" + "XY" + "lo" = "hXYlo". _index + _repstring.length()
     * must not exceed the input length, or substring throws.
     */
    public static String _replaceat(BA _ba, String _inputstring, String _repstring, int _index) throws Exception {
        return _inputstring.substring(0, _index) + _repstring + _inputstring.substring(_index + _repstring.length());
    }

    /**
     * Concatenates the input _repeatcount times. Example: ("ab", 3) gives "ababab". A count of 0
     * or less gives "".
     */
    public static String _repeatstring(BA _ba, String _inputstring, int _repeatcount) throws Exception {
        String _outputstring = "";
        int _i = 0;
        {
            final int step6 = 1;
            final int limit6 = _repeatcount;
            for (_i = 1; (step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6); _i = _i + step6) {
                _outputstring = _outputstring + _inputstring;
            }
        }
        return _outputstring;
    }

    /**
     * Shortens a stack trace to its first line plus the first app frame, then posts it with device
     * details to the crash log endpoint.
     */
    public static String _sendcrashreport(BA _ba, String _st) throws Exception {
        String[] _mystack = null;
        int _i = 0;
        String _trace1 = "";
        httpjob _job1 = null;
        Phone _p = null;
        String _deviceid = "";
        String _deviceinfos = "";
        int _appbuild = 0;
        int _dever = 0;
        String _parameters = "";
        Common.LogImpl("715138817", "Sending Crash StackTrace", 0);
        try {
            _mystack = new String[0];
            Arrays.fill(_mystack, "");
            // The trace is split on newline characters, and element 0 holds the exception line.
            _mystack = Regex.Split(BA.ObjectToString(Common.Chr(10)), _st);
            // Example: "java.lang.X: msg\n\tat my.pkg.A.b(A.java:5)" gives "java.lang.X: msg__at
            // my.pkg.A.b(A.java:5)" after the loop.
            _trace1 = _mystack[0].trim();
            {
                final int step7 = 1;
                final int limit7 = _mystack.length - 1;
                for (_i = 1; (step7 > 0 && _i <= limit7) || (step7 < 0 && _i >= limit7); _i = _i + step7) {
                    // Keep only the first stack line that belongs to this app.
                    if (_mystack[_i].lastIndexOf(B4AApplication.getPackageName()) > 0) {
                        _trace1 = _trace1 + "__" + _mystack[_i].trim();
                        break;
                    }
                }
            }
            _job1 = new httpjob();
            _job1._initialize(_ba.processBA == null ? _ba : _ba.processBA, "SendCrash", starter.getObject());
            _p = new Phone();
            _deviceid = _getdeviceid(_ba);
            // Device id and model string are cut to 20 and 30 characters to keep the query short.
            if (_deviceid.length() > 20) {
                _deviceid = _deviceid.substring(0, 20);
            }
            _appbuild = B4AApplication.getVersionCode();
            _dever = _p.getSdkVersion();
            _deviceinfos = _p.getManufacturer() + "-" + _p.getModel();
            if (_deviceinfos.length() > 30) {
                _deviceinfos = _deviceinfos.substring(0, 30);
            }
            _parameters = "ID=" + _deviceid + "&DM=" + _deviceinfos + "&AI=" + BA.NumberToString(_gamevars._appid)
                    + "&VC=" + BA.NumberToString(_appbuild) + "&AV=" + BA.NumberToString(_dever) + "&AS="
                    + BA.NumberToString(_gamevars._appstore) + "&ST=" + _trace1;
            // Spaces become '-' and double quotes become '!' before the string goes into the URL.
            // Other characters are sent unchanged.
            _parameters = _parameters.replace(" ", "-").replace("\"", "!");
            Common.LogImpl("715138845", "Crash Details: " + _parameters, 0);
            _job1._poststring("http://www.studio.example/Android/CrashLog/getdata.aspx?" + _parameters, "");
            return "";
        } catch (Exception e) {
            (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
            Common.LogImpl("715138848", BA.ObjectToString(Common.LastException(_ba)), 0);
            // Any failure while building or sending the report ends the application after logging.
            Common.ExitApplication();
        }
        return "";
    }

    /**
     * Copies the three level counters into leaderboard fields 0, 1 and 2, in that order.
     */
    public static String _set_leaderboard_vars(BA _ba) throws Exception {
        _gamevars._leaderboard._field_val(0, _gamevars._total_open_level);
        _gamevars._leaderboard._field_val(1, _gamevars._monthly_open_level);
        _gamevars._leaderboard._field_val(2, _gamevars._weekly_open_level);
        return "";
    }

    /**
     * Shares a text message with a store link for this app through a chooser, then logs event -13
     * with _mode.
     */
    public static String _share_application(BA _ba, int _mode) throws Exception {
        String _link = "";
        IntentWrapper _sh = null;
        int _store = _gamevars._appstore;
        // Stores other than Google Play share the Bazaar link until the market check has run.
        switch (_store != 11 && !_gamevars._before_market_checking ? 1 : _store) {
            // Example: store 2 with _before_market_checking true shares the id-2 link. With it
            // false the switch value is 1, which has no case and falls to default. Store ids
            // without a case, such as 5, also use default.
            case 2:
                _link = "http://myket.ir/app/" + B4AApplication.getPackageName();
                break;
            case 3:
                _link = "http://www.charkhoneh.com/content/APP_CONTENT_ID";
                break;
            case 4:
                _link = "http://iranapps.ir/app/" + B4AApplication.getPackageName();
                break;
            case 6:
                _link = "http://www.avvalmarket.ir/frontpage/apps/" + B4AApplication.getPackageName();
                break;
            case 11:
                _link = "http://play.google.com/store/apps/details?id=" + B4AApplication.getPackageName();
                break;
            default:
                _link = "http://cafebazaar.ir/app/" + B4AApplication.getPackageName();
                break;
        }
        // A SEND intent of type text/plain carries string 36 and the link on separate lines.
        // String 16 is the chooser title.
        _sh = new IntentWrapper();
        _sh.Initialize("android.intent.action.SEND", "");
        _sh.SetType("text/plain");
        _sh.PutExtra("android.intent.extra.TEXT",
                _gamevars._strings[36] + BA.ObjectToString(Common.Chr(10)) + _link);
        _sh.WrapAsIntentChooser(_gamevars._strings[16]);
        Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA, _sh.getObject());
        // The event is posted after the chooser is started, so it is logged even if the user
        // cancels sharing.
        _add_event_server(_ba, -13, _mode);
        return "";
    }
}
