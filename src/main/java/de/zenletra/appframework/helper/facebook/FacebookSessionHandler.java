package de.zenletra.appframework.helper.facebook;

import com.facebook.Session;
import com.facebook.SessionState;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class enables you to globally listen to the open and closing of facebook session. When using the register and unregister methods you don't need worry about double added Callbacks.
 * Please note: This class overwrites the behaviour of StatusCallback and bundle all existent and future callbacks.
 *
 */
public class FacebookSessionHandler implements Session.StatusCallback {
    /**
     * Holds weak references, so being listed here does not keep a handler alive. Cleared entries
     * are not pruned from the list.
     */
    private static ArrayList<WeakReference<FacebookSessionHandler>> sCallbackList = new ArrayList<WeakReference<FacebookSessionHandler>>();
    /**
     * Per-instance edge flag. open fires only on a change from not opened to opened, and close
     * only on a change from opened to closed.
     */
    private boolean wasOpened=false;
    
    @Override
    public synchronized void call(Session session, SessionState state, Exception exception){
        // Handlers are copied out under the class lock and called outside it. A handler may then
        // register or unregister during the call without a ConcurrentModificationException.
        ArrayList<FacebookSessionHandler> callList=new ArrayList<FacebookSessionHandler>();
        if (session.isClosed() && wasOpened){
            synchronized (FacebookSessionHandler.class) {
                for (WeakReference<FacebookSessionHandler> callback : sCallbackList){
                    callList.add(callback.get());
                }
            }
            for (FacebookSessionHandler callback : callList){
                if (callback != null) { // collected handlers leave a cleared reference
                    callback.close(session, state, exception);
                }
            }
            // Registered handlers are notified before this one.
            close(session, state, exception);
        } else if (session.isOpened() && !wasOpened){
            synchronized (FacebookSessionHandler.class) {
                for (WeakReference<FacebookSessionHandler> callback : sCallbackList){
                    callList.add(callback.get());
                }
            }
            for (FacebookSessionHandler callback : callList){
                if (callback != null) {
                    callback.open(session, state, exception);
                }
            }
            open(session, state, exception);
        }
        // Updated after every call, including state changes that fire nothing.
        wasOpened = session.isOpened();
    }
    /**
     * This method is called when a session was opened.
     */
    public void open(Session session, SessionState state, Exception exception){
        //Override in sub classes
    }
    /**
     * This method is called when a session is closed after it was opened.
     */
    public void close(Session session, SessionState state, Exception exception){
        //Override in sub classes
    }
    /**
     * Register a callback to shutdown or user reopening events
     * @param callback
     */
    public static synchronized void registerCallback(FacebookSessionHandler callback){
        // Duplicates are checked by identity, so registering the same handler twice keeps a single
        // entry.
        for (WeakReference<FacebookSessionHandler> reference : sCallbackList) {
            if (reference.get() == callback) {
                return;
            }
        }
        sCallbackList.add(new WeakReference<FacebookSessionHandler>(callback));
    }
    
    public void unregister() {
        synchronized (FacebookSessionHandler.class) { // the list's lock, as in registerCallback
            Iterator<WeakReference<FacebookSessionHandler>> iterator = sCallbackList.iterator();
            while (iterator.hasNext()) {
                // Removes every entry that refers to this handler.
                if (iterator.next().get() == this) {
                    iterator.remove();
                }
            }
        }
    }
    
}
