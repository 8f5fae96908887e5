/* Stand-in for the image binder SDK (android.taobao.imagebinder.*): loads with the Phenix stand-in. See README. */
package android.taobao.imagebinder;

public class ImagePoolBinder {
}
