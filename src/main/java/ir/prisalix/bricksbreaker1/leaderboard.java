/*
 * Implements a client for a leaderboard server, using a binary protocol in which every message is
 * a type byte, a one-byte payload length and then the payload. The caller initializes the object
 * with an event prefix, a callback object and an app id, and calls connect to validate and store
 * the server address. When the socket reports a successful connection, a login is sent. Incoming
 * messages go to astreams_newdata, which dispatches on the type byte to parsers for login,
 * name/avatar change, synch and leaderboard replies. Each parser updates shared state (user name,
 * avatar id, synch flags, leaderboard list) and then calls the callback object's sub named by the
 * prefix plus an After suffix.
 */
package ir.prisalix.bricksbreaker1;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class leaderboard extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so it is shared by every instance; it is filled from the first instance's class scan
     * and then reused.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the BA only once per instance, and loads the sub table only once per class. It then
     * runs class_globals, through reflection in shell mode and through raiseEvent2 otherwise, so
     * every field is reset before _initialize stores its arguments.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ir.prisalix.bricksbreaker1.leaderboard");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba))
			   this.getClass().getMethod("_class_globals", leaderboard.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.SocketWrapper _socket = null;
public anywheresoftware.b4a.randomaccessfile.AsyncStreams _streams = null;
public String _serveraddress = "";
public int _serverport = 0;
public String _username = "";
public int _avatarid = 0;
/**
 * Holds one character per registered field, in the same order as _fieldcodes; "1" marks a value
 * waiting to be sent, and a server confirmation overwrites it with "0".
 */
public String _synchflags = "";
/**
 * Field code of the most recent leaderboard reply, read from byte 2 as a signed byte.
 */
public int _lb_fieldcode = 0;
/**
 * Rebuilt from scratch on each leaderboard reply.
 */
public anywheresoftware.b4a.objects.collections.List _leaderboardelements = null;
public Object _callbackobject = null;
public String _eventprefix = "";
/**
 * Parallel to _fieldvalues: the same index in both lists refers to one field.
 */
public anywheresoftware.b4a.objects.collections.List _fieldcodes = null;
public anywheresoftware.b4a.objects.collections.List _fieldvalues = null;
public int _lb_appid = 0;
public anywheresoftware.b4a.samples.httputils2.httputils2service _httpservice = null;
public ir.prisalix.bricksbreaker1.main _main = null;
public ir.prisalix.bricksbreaker1.selectlevel _selectlevel = null;
public ir.prisalix.bricksbreaker1.shop _shop = null;
public ir.prisalix.bricksbreaker1.game _game = null;
public ir.prisalix.bricksbreaker1.g _apphelper = null;
public ir.prisalix.bricksbreaker1.starter _starter = null;
public ir.prisalix.bricksbreaker1.lb_act _lb_act = null;

/**
 * One parsed leaderboard row.
 */
public static class _lb_element{
public boolean IsInitialized;
public int Position;
public int Point;
public String Country;
public int AvatarID;
public String UserName;
public void Initialize() {
IsInitialized = true;
Position = 0;
Point = 0;
Country = "";
AvatarID = 0;
UserName = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Appends the code with a starting value of 0, keeping both lists the same length; _synchflags is
 * not extended here, so the caller must add a matching flag character before synchronizing.
 */
public String  _add_field(int _fieldcode) throws Exception{
_fieldcodes.Add((Object)(_fieldcode));
_fieldvalues.Add((Object)(0));
return "";
}
/**
 * Messages shorter than two bytes carry no length and are dropped. switchObjectToInt maps types 2,
 * 4, 6 and 8 to cases 0 to 3, and any other type matches no case and is ignored.
 */
public String  _astreams_newdata_(byte[] _buffer) throws Exception{
if (_buffer.length<2) { 
return "";}
__c.LogImpl("716056322","I Got DataType "+BA.NumberToString(_buffer[(int) (0)]),0);
// The first byte of every message is its data type
switch (BA.switchObjectToInt(_buffer[(int) (0)],(byte) (0x2),(byte) (0x4),(byte) (0x6),(byte) (0x8))) {
case 0: {
_get_login_respond(_buffer);
 break; }
case 1: {
_get_changeusernameavatar_respond(_buffer);
 break; }
case 2: {
_get_synch_respond(_buffer);
 break; }
case 3: {
_get_leaderboard(_buffer);
 break; }
}
;
return "";
}
/**
 * The payload is the avatar id followed by the UTF-8 name; for example, avatar 5 with name "Al" is
 * sent as type 3: [3, 3, 5, 65, 108].
 */
public String  _changeusernameavatar(int _avatarid,String _username) throws Exception{
anywheresoftware.b4a.objects.collections.List _mybuffer = null;
_mybuffer = new anywheresoftware.b4a.objects.collections.List();
// The leading space reserves the first byte, which is then replaced by the avatar id
_mybuffer.Initialize2(__c.ArrayToList((" "+_username).getBytes("UTF8")));
_mybuffer.Set((int) (0),(Object)(_avatarid));
_send_message((byte) (3),_mybuffer);
return "";
}
public String  _class_globals() throws Exception{
_socket = new anywheresoftware.b4a.objects.SocketWrapper();
_streams = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
_serveraddress = "";
_serverport = 0;
_username = "";
_avatarid = 0;
_synchflags = "";
_lb_fieldcode = 0;
_leaderboardelements = new anywheresoftware.b4a.objects.collections.List();
_callbackobject = new Object();
_eventprefix = "";
_fieldcodes = new anywheresoftware.b4a.objects.collections.List();
_fieldvalues = new anywheresoftware.b4a.objects.collections.List();
_lb_appid = 0;
return "";
}
/**
 * Returns false if either the socket is not connected or the helper reports no network.
 */
public boolean  _isconnected() throws Exception{
if (_socket.getConnected()==__c.False || _apphelper._isnetworkconnected(getActivityBA())==__c.False) { 
return __c.False;}
return __c.True;
}
/**
 * The index must be an existing field position; synchronize_request sends the value as two bytes.
 */
public String  _field_val(int _index,int _fieldvalue) throws Exception{
_fieldvalues.Set(_index,(Object)(_fieldvalue));
return "";
}
public int  _getfieldcount() throws Exception{
return _fieldcodes.getSize();
}
/**
 * Byte 1 counts the return value, the avatar and the name, so the name is byte1-2 bytes starting
 * at byte 4. For example, [4, 6, 1, 7, a, b, c, d] passes the check (4+6-2 = 8 ≤ 8) and gives
 * avatar 7 and the name "abcd". The callback receives the raw return byte whether or not the
 * change succeeded.
 */
public String  _get_changeusernameavatar_respond(byte[] _buffer) throws Exception{
String _newusername = "";
int _newavatarid = 0;
_newusername = "";
_newavatarid = 0;
if (_buffer.length<4 || _unsignedbyte(_buffer[(int) (1)])<2 || 4+_unsignedbyte(_buffer[(int) (1)])-2>_buffer.length) { 
__c.LogImpl("716187392","Invalid Change UserName Respond.",0);
return "";}
__c.LogImpl("716187393","Change UserName Respond. RetVal: "+BA.NumberToString(_buffer[(int) (2)]),0);
_newavatarid = _unsignedbyte(_buffer[(int) (3)]);
_newusername = __c.BytesToString(_buffer,(int) (4),(int) (_unsignedbyte(_buffer[(int) (1)])-2),"UTF8");
// Return values 1 and 2 mean success
if (_buffer[(int) (2)]==1 || _buffer[(int) (2)]==2) { 
_avatarid = _newavatarid;
_username = _newusername;
 };
__c.CallSubNew2(ba,_callbackobject,_eventprefix+"_AfterChangeUserNameAvatar",(Object)(_buffer[(int) (2)]));
return "";
}
public int  _get_fieldcode(int _index) throws Exception{
return (int)(BA.ObjectToNumber(_fieldcodes.Get(_index)));
}
/**
 * Performs no bounds check, so callers must ensure startpoint+numbytes fits the buffer. Negative
 * bytes are shifted up by 256 so that each byte counts as 0 to 255; for example, 0x01 0x2C gives
 * 1*256 + 44 = 300.
 */
public int  _get_int(byte[] _buffer,int _startpoint,int _numbytes) throws Exception{
int[] _intbyte = null;
int _returnedint = 0;
int _i = 0;
_intbyte = new int[_numbytes];
;
_returnedint = 0;
// Big-endian unsigned integer
{
final int step6 = 1;
final int limit6 = _numbytes-1;
_i = (int) (0) ;
for (;_i <= limit6 ;_i = _i + step6 ) {
_intbyte[_i] = _buffer[(int) (_i+_startpoint)];
if (_intbyte[_i] < 0) {
_intbyte[_i] += 256;
}
_returnedint = (int) (_returnedint+(_intbyte[_i]*__c.Power(256,_numbytes-1-_i)));
 }
};
return _returnedint;
}
/**
 * Parsing stops at whichever comes first: the declared payload end (byte 1 + 2) or the real buffer
 * end.
 */
public String  _get_leaderboard(byte[] _buffer) throws Exception{
int _tcount = 0;
int _end = 0;
_lb_element _element = null;
_tcount = 0;
if (_buffer.length<3) { 
__c.LogImpl("716318470","Invalid LeaderBoard Data.",0);
return "";}
_lb_fieldcode = (int) (_buffer[(int) (2)]);
_tcount = (int) (3);
_end = java.lang.Math.min(_unsignedbyte(_buffer[(int) (1)])+2,_buffer.length);
_leaderboardelements.Initialize();
// Each entry: position (2), point (2), country (2), avatar id (1), name length (1), name
while ((_tcount<_end)) {
// Rejects an entry unless both its fixed 8-byte header and the name that follows it fit before
// _end; the name length sits at offset 7 of the entry.
if (_tcount+8>_end || _tcount+8+_unsignedbyte(_buffer[_tcount+7])>_end) { 
__c.LogImpl("716318471","Incomplete LeaderBoard Entry.",0);
break;}
_element = new _lb_element();
_element.Position = _get_int(_buffer,_tcount,(int) (2));
_tcount = (int) (_tcount+2);
_element.Point = _get_int(_buffer,_tcount,(int) (2));
_tcount = (int) (_tcount+2);
_element.Country = __c.BytesToString(_buffer,_tcount,(int) (2),"ASCII");
_tcount = (int) (_tcount+2);
_element.AvatarID = _unsignedbyte(_buffer[_tcount]);
_tcount = (int) (_tcount+1);
_element.UserName = __c.BytesToString(_buffer,_tcount+1,_unsignedbyte(_buffer[_tcount]),"UTF8");
// Skips the length byte and the name itself, landing on the next entry.
_tcount = (int) (_unsignedbyte(_buffer[_tcount])+_tcount+1);
__c.LogImpl("716318480","Position:"+BA.NumberToString(_element.Position)+" - Point:"+BA.NumberToString(_element.Point)+" - Country:"+_element.Country+" - UserName:"+_element.UserName+" - FieldCode:"+BA.NumberToString(_lb_fieldcode),0);
_leaderboardelements.Add((Object)(_element));
 }
;
// The callback fires even when a truncated entry stopped the loop early, and the list then holds
// only the entries parsed before that point.
__c.CallSubNew(ba,_callbackobject,_eventprefix+"_AfterGetLeaderBoard");
return "";
}
/**
 * Status byte 2 equal to 1 means success, with the avatar at byte 3, the name length at byte 4 and
 * the name from byte 5. Any other status is passed to the callback together with false.
 */
public String  _get_login_respond(byte[] _buffer) throws Exception{
boolean _returnvalue = false;
String _newusername = "";
int _newavatarid = 0;
_returnvalue = false;
_newusername = "";
_newavatarid = 0;
if (_buffer.length<3 || (_buffer[(int) (2)]==1 && (_buffer.length<5 || 5+_unsignedbyte(_buffer[(int) (4)])>_buffer.length))) { 
__c.LogImpl("716121866","Invalid Login Respond.",0);
return "";}
if (_buffer[(int) (2)]==1) { 
_newavatarid = _unsignedbyte(_buffer[(int) (3)]);
_newusername = __c.BytesToString(_buffer,(int) (5),_unsignedbyte(_buffer[(int) (4)]),"UTF8");
// The result tells whether the server changed the user name or avatar
if ((_username.equals(_newusername)==__c.False)) { 
_username = _newusername;
_returnvalue = __c.True;
 };
if ((_avatarid!=_newavatarid)) { 
_avatarid = _newavatarid;
_returnvalue = __c.True;
 };
__c.LogImpl("716121869","Succesful Login: UserName = "+_username,0);
__c.CallSubNew3(ba,_callbackobject,_eventprefix+"_AfterLogin",(Object)(1),(Object)(_returnvalue));
 }else {
__c.LogImpl("716121872","Login Failed.",0);
__c.CallSubNew3(ba,_callbackobject,_eventprefix+"_AfterLogin",(Object)(_buffer[(int) (2)]),(Object)(__c.False));
 };
return "";
}
/**
 * Byte 1 is the count of confirmed field codes, which occupy bytes 2 to count+1. The guard
 * requires count+1 < length, so that the last code index is inside the buffer.
 */
public String  _get_synch_respond(byte[] _buffer) throws Exception{
int _fcount = 0;
byte _fcode = 0;
int _i = 0;
int _findex = 0;
_fcount = 0;
_fcode = 0;
_fcount = _buffer[(int) (1)];
if (_fcount+1>=_buffer.length) { 
__c.LogImpl("716252930","Invalid Synch Respond.",0);
return "";}
{
final int step2 = 1;
final int limit2 = _fcount;
_i = (int) (1) ;
for (;_i <= limit2 ;_i = _i + step2 ) {
_fcode = _buffer[(int) (_i+1)];
// Clear the synch flag of the confirmed field
_findex = _fieldcodes.IndexOf((Object)((int) _fcode));
// Codes that are not registered, or that have no flag character, are skipped without failing the
// reply.
if (_findex<0 || _findex>=_synchflags.length()) { 
continue;}
_synchflags = _apphelper._replaceat(getActivityBA(),_synchflags,"0",_findex);
__c.LogImpl("716252935","Field Code '"+BA.NumberToString(_fcode)+"' Synchronised",0);
 }
};
// Reports success once every listed code has been handled.
__c.CallSubNew3(ba,_callbackobject,_eventprefix+"_AfterSynch",(Object)(__c.True),(Object)(1));
return "";
}
/**
 * Must be called before any other method, because the field lists are only initialized here;
 * _synchflags is left as class_globals set it.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,String _eventname,Object _callback,int _app_id) throws Exception{
innerInitialize(_ba);
_eventprefix = _eventname;
_callbackobject = _callback;
_lb_appid = _app_id;
_username = "";
_fieldcodes.Initialize();
_fieldvalues.Initialize();
return "";
}
/**
 * For an invalid address the stored address is cleared and the socket is left uninitialized; only
 * a valid address stores the port.
 */
public String  _connect(String _address,int _port) throws Exception{
_serveraddress = _address;
if (_isvalidaddress()==__c.False) { 
_serveraddress = "";
 }else {
_serverport = _port;
_socket.Initialize("Socket1");
 };
return "";
}
public boolean  _isvalidaddress() throws Exception{
String[] _sarray = null;
int _i = 0;
int _d = 0;
_serveraddress = _serveraddress.trim();
if ((_serveraddress).equals("") || (_serveraddress).equals("0.0.0.0")) { 
return __c.False;}
_sarray = new String[(int) (0)];
java.util.Arrays.fill(_sarray,"");
_i = 0;
_d = 0;
_sarray = __c.Regex.Split(",",_serveraddress.replace(".",","));
// Must be four dotted parts, each a number between 0 and 255
if (_sarray.length!=4) { 
return __c.False;}
{
final int step8 = 1;
final int limit8 = (int) (4);
_i = (int) (1) ;
for (;_i <= limit8 ;_i = _i + step8 ) {
if (__c.IsNumber(_sarray[(int) (_i-1)])==__c.False) { 
return __c.False;}
_d = (int)(Double.parseDouble(_sarray[(int) (_i-1)]));
if (_d<0 || _d>255) { 
return __c.False;}
 }
};
return __c.True;
}
/**
 * Sends type 7 with the field code as its single payload byte; the server answers with type 8,
 * which is handled by get_leaderboard.
 */
public String  _requestleaderboard(byte _fieldcode) throws Exception{
anywheresoftware.b4a.objects.collections.List _mybuffer = null;
_mybuffer = new anywheresoftware.b4a.objects.collections.List();
_mybuffer.Initialize2(__c.ArrayToList(new byte[]{_fieldcode}));
_send_message((byte) (7),_mybuffer);
return "";
}
/**
 * Payload: app id, version code, app store, two country characters, identity type, identity
 * length, then the identity bytes. For example, device id "abc" produces [app, ver, store, c0, c1,
 * 2, 3, 97, 98, 99].
 */
public String  _sendlogin() throws Exception{
String _deviceid = "";
anywheresoftware.b4a.objects.collections.List _mybuffer = null;
_mybuffer = new anywheresoftware.b4a.objects.collections.List();
_deviceid = "";
_deviceid = _apphelper._getdeviceid(getActivityBA());
// Truncated to 20 characters, so that its length fits the single length byte.
if (_deviceid.length()>20) { 
_deviceid = _deviceid.substring((int) (0),(int) (20));};
_mybuffer.Initialize();
// App id, version code and _appstore are each sent as a single byte.
_mybuffer.Add((Object)(_lb_appid));
_mybuffer.Add((Object)(__c.Application.getVersionCode()));
_mybuffer.Add((Object)(_apphelper._gamevars._appstore));
// A country code shorter than two characters is replaced with a two-character placeholder, and
// that replacement is written back to the shared game vars.
if (_apphelper._gamevars._countrycode.length()<2) { 
_apphelper._gamevars._countrycode = "\\\\";};
_mybuffer.Add((Object)(__c.Asc(_apphelper._gamevars._countrycode.charAt((int) (0)))));
_mybuffer.Add((Object)(__c.Asc(_apphelper._gamevars._countrycode.charAt((int) (1)))));
// Identify by device id (type 2) when available, otherwise by user name (type 1)
if ((_deviceid).equals("") == false) { 
_mybuffer.Add((Object)(2));
_mybuffer.Add((Object)(_deviceid.length()));
_mybuffer.AddAll(__c.ArrayToList(_deviceid.getBytes("ASCII")));
 }else {
_mybuffer.Add((Object)(1));
_mybuffer.Add((Object)(_username.getBytes("UTF8").length));
_mybuffer.AddAll(__c.ArrayToList(_username.getBytes("UTF8")));
 };
_send_message((byte) (1),_mybuffer);
return "";
}
/**
 * Sends type 255 with an empty payload, which produces the two-byte message [-1, 0].
 */
public String  _senddisconnect() throws Exception{
anywheresoftware.b4a.objects.collections.List _mybuffer = null;
_mybuffer = new anywheresoftware.b4a.objects.collections.List();
_mybuffer.Initialize();
_send_message((byte) (255),_mybuffer);
return "";
}
/**
 * Each list element is converted to a number and cast to a byte, which keeps its low eight bits,
 * so ints from 0 to 255 come out as their unsigned byte; the size is stored the same way.
 */
public String  _send_message(byte _datatype,anywheresoftware.b4a.objects.collections.List _message) throws Exception{
byte[] _buffer = null;
int _i = 0;
// Layout: data type, payload length, payload bytes
_buffer = new byte[(int) (_message.getSize()+2)];
;
_buffer[(int) (0)] = _datatype;
_buffer[(int) (1)] = (byte) (_message.getSize());
{
final int step4 = 1;
final int limit4 = _message.getSize();
_i = (int) (1) ;
for (;_i <= limit4 ;_i = _i + step4 ) {
_buffer[(int) (_i+1)] = (byte) (BA.ObjectToNumber(_message.Get((int) (_i-1))));}
};
_streams.Write(_buffer);
__c.LogImpl("716384009","I Send DataType "+BA.NumberToString(_datatype),0);
return "";
}
/**
 * Redirects all later After... callbacks to the new object.
 */
public String  _set_callbackobject(Object _newobject) throws Exception{
_callbackobject = _newobject;
return "";
}
/**
 * AfterConnect is raised first, so the callback learns the outcome before the login reply (type 2)
 * can arrive.
 */
public String  _socket1_connected_(boolean _successful) throws Exception{
__c.CallSubNew2(ba,_callbackobject,_eventprefix+"_AfterConnect",(Object)(_successful));
if (_successful) { 
__c.ToastMessageShow(BA.ObjectToCharSequence("Connected to the LeaderBoard Server."),__c.False);
__c.LogImpl("715990789","Connected to the LeaderBoard Server.",0);
_sendlogin();
 }else {
__c.LogImpl("715990794","Error in LeaderBoard Socket Connection",0);
if (__c.LastException(getActivityBA()).IsInitialized()) { 
__c.LogImpl("715990795",__c.LastException(getActivityBA()).getMessage(),0);};
 };
return "";
}
/**
 * Requires the values, the codes and the flag string all to have the same length; on a mismatch
 * AfterSynch(False, 0) is raised, and when no field is flagged AfterSynch(True, 0) is raised.
 */
public String  _synchronize_request(Object _callback) throws Exception{
anywheresoftware.b4a.objects.collections.List _mybuffer = null;
int _i = 0;
_callbackobject = _callback;
if (_fieldvalues.getSize()!=_fieldcodes.getSize() || _synchflags.length()!=_fieldcodes.getSize()) { 
__c.LogImpl("716646147","Error: FieldVal and FieldCodes array and SynchPoints must have same size, Synchronise failed",0);
__c.CallSubNew3(ba,_callbackobject,_eventprefix+"_AfterSynch",(Object)(__c.False),(Object)(0));
 }else {
_mybuffer = new anywheresoftware.b4a.objects.collections.List();
_mybuffer.Initialize();
{
final int step5 = 1;
final int limit5 = (int) (_fieldcodes.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit5 ;_i = _i + step5 ) {
// Fields flagged with "1" are sent as code, high byte, low byte
if (_synchflags.charAt(_i)==BA.ObjectToChar("1")) { 
_mybuffer.Add(_fieldcodes.Get(_i));
_mybuffer.Add((Object)(__c.Floor((double)(BA.ObjectToNumber(_fieldvalues.Get(_i)))/(double)256)));
_mybuffer.Add((Object)(((int)(BA.ObjectToNumber(_fieldvalues.Get(_i)))%256)));
 };
 }
};
if (_mybuffer.getSize()==0) { 
__c.LogImpl("716646164","There is nothing to Synchronise.",0);
__c.CallSubNew3(ba,_callbackobject,_eventprefix+"_AfterSynch",(Object)(__c.True),(Object)(0));
 }else {
// The server's type 6 reply goes to get_synch_respond, which clears the confirmed flags.
_send_message((byte) (5),_mybuffer);
 };
 };
return "";
}
/**
 * Converts a signed byte to its 0–255 value; for example, -1 becomes 255.
 */
public int  _unsignedbyte(byte _b) throws Exception{
int _i = _b;
return _i < 0 ? _i + 256 : _i;
}
/**
 * Stores the sender, then reports SubNotFound for every method name, so no sub is dispatched
 * through this path.
 */
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
