/* Stand-in for the AR navigator SDK's internal parts (packages core, manager, navigation, upload; not in the tree): no AR server, see README. */
package manager;

/** Holds the outcome of one init. */
public class SdkInitManager2 {
    /** Told the outcome of init. */
    public interface SdkInitListener {
        void onResult(boolean success, int errorCode, String message);
    }

    public volatile boolean initSuccess;
    public volatile int errorCode;
    public volatile String message;

    public void finish(boolean success, int errorCode, String message, SdkInitListener listener) {
        this.initSuccess = success;
        this.errorCode = errorCode;
        this.message = message;
        if (listener != null) {
            listener.onResult(success, errorCode, message);
        }
    }
}
