/*
 * Holds the game's shared state and saves it as two key-value maps in internal storage: settings
 * in Setting.txt and progress in Scores.map. innerInitialize resets every field through
 * _class_globals. _initialize then sets up the leaderboard, calls _load_setting and then
 * _load_scores, and fills the level and ball counts. _load_setting picks the language and calls
 * _load_language, which fills the _strings table and the fonts. Reads go through _getsetting and
 * _getscore, which write a missing key's default back to disk, so each file ends up holding every
 * key that has ever been read.
 */
package ir.prisalix.bricksbreaker1;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class variables  extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so the reflected sub table is built for the first instance only and reused by every
     * later one.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the BA wrapper only once per instance. It then runs _class_globals, through
     * reflection in shell mode or as a raised event otherwise. As a result, every call resets all
     * public fields to their defaults.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ir.prisalix.bricksbreaker1.variables");
        if (htSubs == null) {
            ba.loadHtSubs(this.getClass());
            htSubs = ba.htSubs;
        }
        
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", variables.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
        public anywheresoftware.b4a.keywords.Common __c = null;
        public int _appid = 0;
        /**
         * Mirror of Setting.txt; _savesetting rewrites the whole file from it.
         */
        public anywheresoftware.b4a.objects.collections.Map _settings = null;
        /**
         * Mirror of Scores.map; _savescore and the period resets in _load_scores rewrite the whole
         * file from it.
         */
        public anywheresoftware.b4a.objects.collections.Map _scores = null;
        public int _music = 0;
        public int _sound = 0;
        public String _countrycode = "";
        /**
         * 0 selects the first string table and font pair in _load_language; any other value
         * selects the second.
         */
        public int _language = 0;
        /**
         * Indexed UI text, filled by _load_language; the size of 68 comes from _class_globals.
         */
        public String[] _strings = null;
        public int _totalruns = 0;
        public int _dontaskrating = 0;
        public int _number_of_levels = 0;
        public anywheresoftware.b4a.keywords.constants.TypefaceWrapper _mainfont = null;
        public anywheresoftware.b4a.keywords.constants.TypefaceWrapper _boldfont = null;
        public boolean _needtorefreshapp = false;
        public int[] _advtype = null;
        public boolean _before_market_checking = false;
        public String _deviceid = "";
        public String _operatorname = "";
        public int _versioncode = 0;
        public int _sdkversion = 0;
        public int _appstore = 0;
        public float _fontsize = 0f;
        public float _textscale = 0f;
        public boolean _crashreportenabled = false;
        public int _gemno = 0;
        public int _totalstarcount = 0;
        public int _giftprogress = 0;
        public int[] _wizardno = null;
        public int[] _wizardhint = null;
        /**
         * Five per-mode ball counts, filled in _initialize.
         */
        public int[] _ballcounts = null;
        public int _total_open_level = 0;
        public int _monthly_open_level = 0;
        public int _weekly_open_level = 0;
        public int _record_mode1 = 0;
        public int _record_mode2 = 0;
        public ir.prisalix.bricksbreaker1.leaderboard _leaderboard = null;
        /**
         * Set only at the end of the guarded block in _initialize, so it stays false if that block
         * is skipped.
         */
        public boolean _initialized = false;
        public boolean _purchased_noads = false;
        public boolean _video_show = false;
        public anywheresoftware.b4a.samples.httputils2.httputils2service _httpservice = null;
        public ir.prisalix.bricksbreaker1.main _main = null;
        public ir.prisalix.bricksbreaker1.selectlevel _selectlevel = null;
        public ir.prisalix.bricksbreaker1.shop _shop = null;
        public ir.prisalix.bricksbreaker1.game _game = null;
        public ir.prisalix.bricksbreaker1.g _utils = null;
        public ir.prisalix.bricksbreaker1.starter _starter = null;
        public ir.prisalix.bricksbreaker1.lb_act _lb_act = null;

/**
 * Restores every field to its default and allocates fresh maps, arrays and wrappers. Any loaded
 * data is discarded, so this must run before loading, not after it.
 */
public String  _class_globals() throws Exception{
_appid = (int)(9);
_settings = new anywheresoftware.b4a.objects.collections.Map();
_scores = new anywheresoftware.b4a.objects.collections.Map();
_music = (int)(0);
_sound = (int)(0);
_countrycode = "";
_language = (int)(0);
_strings = new String[(int)(68)];
// Every slot starts as an empty string, so a slot that _load_language does not assign keeps that
// value instead of null.
java.util.Arrays.fill(_strings,"");
_totalruns = (int)(0);
_dontaskrating = (int)(0);
_number_of_levels = (int)(0);
_mainfont = new anywheresoftware.b4a.keywords.constants.TypefaceWrapper();
_boldfont = new anywheresoftware.b4a.keywords.constants.TypefaceWrapper();
_needtorefreshapp = false;
_advtype = new int[(int)(4)];
_before_market_checking = false;
_deviceid = "";
_operatorname = "";
_versioncode = (int)(0);
_sdkversion = (int)(0);
// This default is what _load_setting tests when no Language key is stored yet.
_appstore = (int)(11);
_fontsize = 0f;
_textscale = 0f;
_crashreportenabled = false;
_gemno = (int)(0);
_totalstarcount = (int)(0);
_giftprogress = (int)(0);
_wizardno = new int[(int)(5)];
_wizardhint = new int[(int)(5)];
_ballcounts = new int[(int)(5)];
_total_open_level = (int)(0);
_monthly_open_level = (int)(0);
_weekly_open_level = (int)(0);
_record_mode1 = (int)(0);
_record_mode2 = (int)(0);
_leaderboard = new ir.prisalix.bricksbreaker1.leaderboard();
_initialized = false;
_purchased_noads = false;
_video_show = false;
return "";
}
/**
 * Returns the stored value when the key exists. Otherwise it stores _default through _savesetting,
 * which writes Setting.txt at once, and returns _default. Example: the first
 * _getsetting("TotalRun", 0) returns 0 and leaves TotalRun=0 on disk.
 */
public Object  _getsetting(String _key,Object _default) throws Exception{
if (_settings.ContainsKey((Object)(_key))) { 
if (true) return _settings.Get((Object)(_key));}
else {
_savesetting(_key,_default);
 };
if (true) return _default;
return null;
}
/**
 * Works like _getsetting, but against _scores and Scores.map, so a missing key costs one full file
 * write.
 */
public Object  _getscore(String _key,Object _default) throws Exception{
if (_scores.ContainsKey((Object)(_key))) { 
if (true) return _scores.Get((Object)(_key));}
else {
_savescore(_key,_default);
 };
if (true) return _default;
return null;
}
/**
 * innerInitialize runs first, so all fields are at their defaults before anything is loaded.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.ActivityWrapper _activity) throws Exception{
innerInitialize(_ba);
long _checksum = 0L;
// the rest of the setup only runs when the package name checksum matches
_checksum = ir.prisalix.bricksbreaker1.g._asciichecksum(getActivityBA(),__c.Application.getPackageName());
// When neither value matches, the method returns with every field as _class_globals left it.
// _initialized stays false, nothing is read from disk, and _strings keeps only empty strings.
if (_checksum==2518L || _checksum==2567L) { 
_fontsize = ir.prisalix.bricksbreaker1.g._calc_textsizecalibrator(getActivityBA(),_activity);
// The leaderboard must be initialised before _load_scores, which writes its sync flags, user name
// and avatar id.
_leaderboard._initialize(ba,"LeaderBoard1",_starter.getObject(),_utils._gamevars._appid);
_leaderboard._add_field((int)(1));
_leaderboard._add_field((int)(2));
_leaderboard._add_field((int)(3));
// These two calls run before _load_setting and _load_scores. Anything they store in _settings or
// _scores is replaced when those methods read the files.
_utils._get_device_info(getActivityBA());
_utils._get_init_variable(getActivityBA());
// Settings load before scores, so the language and strings are ready first. _load_scores also
// reuses _getscore, which depends on _scores being initialised.
_load_setting();
_load_scores();
_number_of_levels = (int)(400);
// The fixed counts are set after loading, so stored data never overrides them.
_ballcounts[(int)(0)] = (int)(140);
_ballcounts[(int)(1)] = (int)(120);
_ballcounts[(int)(2)] = (int)(100);
_ballcounts[(int)(3)] = (int)(100);
_ballcounts[(int)(4)] = (int)(80);
_initialized = __c.True;
// Must come before the DateParse on the next line, so that its literal is read as month/day/year.
__c.DateTime.setDateFormat("MM/dd/yyyy");
// Compares epoch milliseconds: the flag is set only while the current time is earlier than the
// parsed instant. Otherwise it keeps its false default.
if (__c.DateTime.getNow()<__c.DateTime.DateParse("07/05/2019")) { 
_before_market_checking = __c.True;
 };
 };
return "";
}
/**
 * Fills _strings and the two fonts from the current _language. Call it again after _language
 * changes.
 */
public String  _load_language() throws Exception{
if (_language==0) { 
_strings[(int)(0)] = "Level ";
_strings[(int)(1)] = "Next Level";
_strings[(int)(2)] = "Share";
_strings[(int)(3)] = "Level complete!";
_strings[(int)(4)] = "Level Fail";
_strings[(int)(5)] = "Repead";
_strings[(int)(6)] = "PREVIEW";
_strings[(int)(7)] = "Yes";
_strings[(int)(8)] = "No";
_strings[(int)(9)] = "Ask again later";
_strings[(int)(10)] = "This package is will available in next update.";
_strings[(int)(11)] = "Feedback";
_strings[(int)(12)] = "'Bricks Breaker' is free game. I developed and published this game to make you happy.";
_strings[(int)(13)] = "If you like it, please support me by giving a 5 star rating and left a positive comment. Thanks!";
_strings[(int)(14)] = "If you have any comments or suggestions please let me know";
_strings[(int)(15)] = "Email";
_strings[(int)(16)] = "Share the 'Bricks Breaker' with your friends";
_strings[(int)(17)] = "Error in loading level!";
_strings[(int)(18)] = "I just solved this level of 'Bricks Breaker' game with ";
_strings[(int)(19)] = " Stars. Think you can beat my score?";
_strings[(int)(20)] = "5 Star";
_strings[(int)(21)] = "feedback";
_strings[(int)(22)] = "OK";
_strings[(int)(23)] = "later";
_strings[(int)(25)] = "Are you sure you want to exit?";
_strings[(int)(26)] = "Share your score with your friends";
_strings[(int)(27)] = "The Market is not installed yet.";
_strings[(int)(28)] = "You Have Old Version of the Game, Do You Want to Download New Version?";
_strings[(int)(29)] = "There is a problem in loading Video, Please try later.";
_strings[(int)(30)] = "Sorry, there is no video just now, Please try later.";
_strings[(int)(31)] = "There is a problem in loading Video, Please check your connection to internet.";
_strings[(int)(32)] = "you didnot watch the movie completly.";
// The gem count is joined into the text at call time, so a later change to _gemno_videogift shows
// up only after this method runs again.
_strings[(int)(33)] = "You have got "+__c.SmartStringFormatter("",(Object)(_utils._gemno_videogift))+" GEMs.\nTotal GEM: ";
_strings[(int)(34)] = "Wait for loading video";
_strings[(int)(35)] = "All scores and levels will be reset. are you sure?";
// Built from the installed application's label at call time.
_strings[(int)(36)] = "Play '"+__c.Application.getLabelName()+"'";
_strings[(int)(37)] = "Do you like it?";
_strings[(int)(38)] = "Please leave feedback if you have any suggestions or questions!";
_strings[(int)(39)] = "There is problem in server connection";
_strings[(int)(40)] = "There is problem in internet connection";
_strings[(int)(41)] = "Error: Too Long Name";
_strings[(int)(42)] = "Error: Duplicate Name";
_strings[(int)(43)] = "100 Balls";
_strings[(int)(44)] = "Classic Game";
_strings[(int)(45)] = "HELP";
_strings[(int)(46)] = "Name";
_strings[(int)(47)] = "Please Enter Your Name";
_strings[(int)(48)] = "Name must be more than 3 letter";
_strings[(int)(49)] = "Remove 3 lines";
_strings[(int)(50)] = "The number on visible bricks will be reduced to 50%.";
_strings[(int)(51)] = "All bricks will move one row up and upper row will break completly.";
_strings[(int)(52)] = "You will get 30 extra balls in next shoot.";
_strings[(int)(53)] = "Five random bricks will break.";
_strings[(int)(54)] = "SHOP";
_strings[(int)(55)] = "purchase is not possible";
_strings[(int)(56)] = "Purchase Fail";
_strings[(int)(57)] = "Previous purchase was not from this device";
_strings[(int)(58)] = "is not login to bazaar";
_strings[(int)(59)] = "Problem in initialize in-App billing";
_strings[(int)(60)] = "Successful Purchase";
_strings[(int)(61)] = " Gems have been added";
_strings[(int)(62)] = "Score: ";
_strings[(int)(63)] = "Share";
_strings[(int)(64)] = "Main Menu";
_strings[(int)(65)] = "Restart";
_strings[(int)(66)] = "Continue";
_strings[(int)(67)] = "Do you want to forfeit and restart the game?";
 }else {
// Same indices as the first branch, so callers can use a slot number without checking the
// language.
_strings[(int)(0)] = "مرحله ";
_strings[(int)(1)] = "مرحله بعد";
_strings[(int)(2)] = "به دوستات نشون بده";
_strings[(int)(3)] = "ایول! این مرحله رو بردی";
_strings[(int)(4)] = "این مرحله رو باختی";
_strings[(int)(5)] = "تکرار مرحله";
_strings[(int)(6)] = "پیش نمایش";
_strings[(int)(7)] = "بله";
_strings[(int)(8)] = "نخیر";
_strings[(int)(9)] = "بعدا بپرس";
_strings[(int)(10)] = "این بسته در بروز رسانی بعدی قابل استفاده خواهد شد";
_strings[(int)(11)] = "نظرسنجی";
_strings[(int)(12)] = "این بازی رو نوشتم و بصورت رایگان در اختیار شما قرار دادم تا لحظات خوشی رو براتون بسازم.";
_strings[(int)(13)] = "اگه این بازی و دوست داری لطفا تو قسمت نظرها با 5 تا ستاره، دلگرم و ستاره بارونم کن. ممنون";
_strings[(int)(14)] = "اگر نظر یا پیشنهادی دارید خوشحال میشم از طریق ارتباط مستقیم با من درمیون بگذارید.";
_strings[(int)(15)] = "تلگرام";
_strings[(int)(16)] = "بازی 'آجر شکن' رو واسه دوستات بفرست";
_strings[(int)(17)] = "خطا در بارگذاری مرحله!";
_strings[(int)(18)] = "من این مرحله رو با ";
_strings[(int)(19)] = " ستاره تموم کردم. تو با چند ستاره میتونی تموم کنی؟ ";
_strings[(int)(20)] = "پنچ ستاره";
_strings[(int)(21)] = "ارتباط مستقیم";
_strings[(int)(22)] = "باشه";
_strings[(int)(23)] = "بعدا ایشالا";
_strings[(int)(25)] = "خروج از بازی";
_strings[(int)(26)] = "این مرحله از بازی رو واسه دوستات هم بفرست";
_strings[(int)(27)] = "مارکت مورد نظر نصب نمی باشد.";
_strings[(int)(28)] = "نسخه جدید بازی اومده، بهتره که بروزرسانی کنی";
_strings[(int)(29)] = "در بازکردن فیلم مشکلی وجود دارد، لطفا بعدا دوباره امتحان کن";
_strings[(int)(30)] = "متاسفانه الان فیلم تبلیغاتی وجود نداره، لطفا بعدا دوباره امتحان کن";
_strings[(int)(31)] = "در بازکردن فیلم مشکلی وجود دارد، لطفا اتصالت به اینترنت رو کنترل کن";
_strings[(int)(32)] = "فیلم تبلیغاتی رو کامل ندیدی";
_strings[(int)(33)] = __c.SmartStringFormatter("",(Object)(_utils._gemno_videogift))+" تا الماس جایزه گرفتی"+"\n"+"مجموع الماسهای شما: ";
_strings[(int)(34)] = "لطفا چند لحظه صبر کنید";
_strings[(int)(35)] = "کل امتیازات و نتایج مراحل حذف خواهد شد. آیا مطمین هستید؟";
_strings[(int)(36)] = "'"+__c.Application.getLabelName()+"' بازی کنید";
_strings[(int)(37)] = "این بازی رو دوست دارید؟";
_strings[(int)(38)] = ".اگر نظر یا پیشنهادی دارید خوشحال میشم از طریق ارتباط مستقیم با من درمیون بگذارید";
_strings[(int)(39)] = "مشکل در اتصال به سرور";
_strings[(int)(40)] = "مشکل در اتصال به اینترنت";
_strings[(int)(41)] = "نام طولانی است";
_strings[(int)(42)] = "نام تکراری است";
_strings[(int)(43)] = "بازی یکصد توپ";
_strings[(int)(44)] = "بازی کلاسیک";
_strings[(int)(45)] = "راهنمایی";
_strings[(int)(46)] = "نام";
_strings[(int)(47)] = "لطفا نام خود رو وارد کنید";
_strings[(int)(48)] = "نام می بایست بیشتر از 3 حرف باشد";
_strings[(int)(49)] = "حذف 3 ردیف";
_strings[(int)(50)] = "با این دکمه اعداد آجرها نصف میشوند";
_strings[(int)(51)] = "با این دکمه آجرها یک ردیف بالا میروند و بالاترین ردیف بطور کامل می شکند  ";
_strings[(int)(52)] = "با این دکمه 30 توپ به شلیک بعدی اضافه میشود";
_strings[(int)(53)] = "با این دکمه پنج آجر می شکند";
_strings[(int)(54)] = "فروشگاه";
// Chr(10) puts a line break between the two sentences of this message.
_strings[(int)(55)] = "خرید امکان پذیر نیست."+BA.ObjectToString(__c.Chr((int)(10)))+"اگر کافه بازار رو نصب نکردید، لطفا اخربن نسخه اونرو نصب کنید.";
_strings[(int)(56)] = "خرید انجام نشد.";
_strings[(int)(57)] = "خرید قبلی شما مربوط به این گوشی شما نبوده";
_strings[(int)(58)] = "is not login to bazaar";
_strings[(int)(59)] = "مشکل در اجرای برنامه بازار، امکان خرید نیست. "+BA.ObjectToString(__c.Chr((int)(10)))+"اگر کافه بازار رو نصب نکردید، لطفا اخربن نسخه اونرو نصب کنید";
_strings[(int)(60)] = "خرید با موفقیت انجام شد";
_strings[(int)(61)] = " عدد الماس اضافه شد";
_strings[(int)(62)] = "امتیاز: ";
_strings[(int)(63)] = "اشتراک";
_strings[(int)(64)] = "منوی اصلی";
_strings[(int)(65)] = "مرحله از نو";
_strings[(int)(66)] = "ادامه مرحله";
_strings[(int)(67)] = "آیا مایلید این مرحله رو از اول بازی کنید؟";
 };
if (_language==0) { 
// The first table pairs an asset font with the platform's default bold face.
_mainfont.setObject(__c.Typeface.LoadFromAssets("mikado_medium.otf"));
_boldfont.setObject(__c.Typeface.DEFAULT_BOLD);
 }else {
_mainfont.setObject(__c.Typeface.LoadFromAssets("bkoodb.ttf"));
// Both fields now refer to the same wrapper object, so a later setObject on either one changes
// both fonts.
_boldfont = _mainfont;
 };
return "";
}
/**
 * Reads Scores.map, or starts an empty map when the file is absent. It then copies the stored
 * values into fields, using a default for each missing key, and resets the monthly and weekly
 * counters when their period has changed.
 */
public String  _load_scores() throws Exception{
int _monthindex = 0;
int _weekindex = 0;
long _now = 0L;
int _currentmonth = 0;
int _currentweek = 0;
try { 
if (__c.File.Exists(__c.File.getDirInternal(),"Scores.map")) { 
_scores = __c.File.ReadMap(__c.File.getDirInternal(),"Scores.map");
 }else {
_scores.Initialize();
 };
// The default is built from the string "0" and the count 3. Like every default here, it is written
// to Scores.map on first read.
_leaderboard._synchflags = BA.ObjectToString(_getscore("SynchPoints",ir.prisalix.bricksbreaker1.g._repeatstring(getActivityBA(),"0",(int)(3))));
_leaderboard._username = BA.ObjectToString(_getscore("UserName","NoName"));
_leaderboard._avatarid = (int)(BA.ObjectToNumber(_getscore("AvatarID",(int)(0))));
_gemno = (int)(BA.ObjectToNumber(_getscore("GemNo",(int)(0))));
_giftprogress = (int)(BA.ObjectToNumber(_getscore("GiftProgress",(int)(0))));
// Each of the five entries defaults to 3 on first run.
_wizardno[(int)(0)] = (int)(BA.ObjectToNumber(_getscore("WizardNo0",(int)(3))));
_wizardno[(int)(1)] = (int)(BA.ObjectToNumber(_getscore("WizardNo1",(int)(3))));
_wizardno[(int)(2)] = (int)(BA.ObjectToNumber(_getscore("WizardNo2",(int)(3))));
_wizardno[(int)(3)] = (int)(BA.ObjectToNumber(_getscore("WizardNo3",(int)(3))));
_wizardno[(int)(4)] = (int)(BA.ObjectToNumber(_getscore("WizardNo4",(int)(3))));
// Only indices 1 to 4 are loaded, so index 0 keeps the 0 from array creation.
_wizardhint[(int)(1)] = (int)(BA.ObjectToNumber(_getscore("WizardHint1",(int)(3))));
_wizardhint[(int)(2)] = (int)(BA.ObjectToNumber(_getscore("WizardHint2",(int)(3))));
_wizardhint[(int)(3)] = (int)(BA.ObjectToNumber(_getscore("WizardHint3",(int)(3))));
_wizardhint[(int)(4)] = (int)(BA.ObjectToNumber(_getscore("WizardHint4",(int)(3))));
_total_open_level = (int)(BA.ObjectToNumber(_getscore("Total_Open_Level",(int)(0))));
_monthly_open_level = (int)(BA.ObjectToNumber(_getscore("Monthly_Open_Level",(int)(0))));
_weekly_open_level = (int)(BA.ObjectToNumber(_getscore("Weekly_Open_Level",(int)(0))));
_record_mode1 = (int)(BA.ObjectToNumber(_getscore("Record_Mode1",(int)(0))));
_record_mode2 = (int)(BA.ObjectToNumber(_getscore("Record_Mode2",(int)(0))));
_monthindex = 0;
_weekindex = 0;
_monthindex = (int)(BA.ObjectToNumber(_getscore("Month_index",(int)(0))));
_weekindex = (int)(BA.ObjectToNumber(_getscore("Week_index",(int)(0))));
_currentmonth = 0;
_currentweek = 0;
_now = __c.DateTime.getNow();
// months counted from the year 2000
_currentmonth = (int)((__c.DateTime.GetYear(_now)-2000)*12+__c.DateTime.GetMonth(_now));
// whole weeks elapsed since the reference date
_currentweek = (int)(__c.Floor((_now-__c.DateTime.DateParse("01/04/2000"))/(double)(86400000L*7)));
// On first run the stored index is the default 0, so unless the computed value is also 0, the
// counter is reset and the current month is saved at once.
if (_monthindex!=_currentmonth) { 
_monthly_open_level = (int)(0);
_scores.Put((Object)("Monthly_Open_Level"),(Object)(0));
_scores.Put((Object)("Month_index"),(Object)(_currentmonth));
__c.File.WriteMap(__c.File.getDirInternal(),"Scores.map",_scores);
 };
// Handled separately from the month check, so both can reset and each one writes the file on its
// own.
if (_weekindex!=_currentweek) { 
_weekly_open_level = (int)(0);
_scores.Put((Object)("Weekly_Open_Level"),(Object)(0));
_scores.Put((Object)("Week_index"),(Object)(_currentweek));
__c.File.WriteMap(__c.File.getDirInternal(),"Scores.map",_scores);
 };
 } 
       catch (Exception e) {
			ba.setLastException(e);
__c.LogImpl("72424887",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA())),0);
 };
return "";
}
/**
 * Reads Setting.txt, or starts an empty map. It then resolves the country and language, builds the
 * strings, and counts this run.
 */
public String  _load_setting() throws Exception{
try { 
if (__c.File.Exists(__c.File.getDirInternal(),"Setting.txt")) { 
_settings = __c.File.ReadMap(__c.File.getDirInternal(),"Setting.txt");
 }else {
_settings.Initialize();
 };
_countrycode = BA.ObjectToString(_getsetting("CountryCode",(Object)("")));
// A country lookup is attempted only when the stored code is empty or only spaces. The value
// tested on the next lines is still the one read here.
if (_countrycode.trim().equals("")) { 
_utils._get_countrycode(getActivityBA());};
// The fallback applies only when no "Language" key is stored: an _appstore of 11 or 8 gives 0,
// anything else gives 1. With the 11 set in _class_globals, a first run starts at 0, and that
// fallback is written to the file.
_language = (int)(BA.ObjectToNumber(_getsetting("Language",(Object)(((_appstore==11 || _appstore==8) ? 0 : 1)))));
// The IR code forces the second language. This override is not saved, so the stored Language value
// stays as it was.
if (_countrycode.equals("IR")) { 
_language = (int)(1);};
// Must follow the language decision, since it reads _language.
_load_language();
_dontaskrating = (int)(BA.ObjectToNumber(_getsetting("DontAsk5Star",(int)(0))));
_purchased_noads = BA.ObjectToBoolean(_getsetting("NoAds",(Object)(__c.False)));
_totalruns = (int)(BA.ObjectToNumber(_getsetting("TotalRun",(int)(0))));
// Each call adds one run and saves it at once. Example: a stored 4 becomes 5 in both the field and
// the file.
_totalruns = (int)(_totalruns+1);
_savesetting("TotalRun",(Object)(_totalruns));
 } 
       catch (Exception e) {
			ba.setLastException(e);
__c.LogImpl("72359318",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA())),0);
 };
return "";
}
/**
 * Updates the in-memory map and then rewrites the entire file synchronously. The map must already
 * be initialised, which _class_globals and _load_setting ensure.
 */
public String  _savesetting(String _key,Object _value) throws Exception{
_settings.Put((Object)(_key),_value);
__c.File.WriteMap(__c.File.getDirInternal(),"Setting.txt",_settings);
return "";
}
public String  _savescore(String _key,Object _value) throws Exception{
_scores.Put((Object)(_key),_value);
__c.File.WriteMap(__c.File.getDirInternal(),"Scores.map",_scores);
return "";
}
/**
 * Records the sender, then always reports SubNotFound, so no call is handled through this
 * delegator.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
