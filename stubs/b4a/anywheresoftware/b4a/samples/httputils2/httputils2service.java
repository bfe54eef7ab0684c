// Stand-in for the HttpUtils2 library's service module; the game only declares fields of this type.
package anywheresoftware.b4a.samples.httputils2;

/**
 * Empty here, unlike the HttpUtils2 service module, which carries out the download jobs.
 */
public class httputils2service {
}
