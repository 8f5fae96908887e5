/* Stand-in for the message kit (com.taobao.tao.messagekit.*): no server; nothing arrives. See README. */
package com.taobao.tao.messagekit.base;

import com.taobao.tao.messagekit.core.model.Package;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Routes pushed messages to subsystems. Without a push channel nothing arrives.
 */
public final class MsgRouter {
    /** The stream of packages coming down. */
    public static final class DownStream {
        private final Subject<Package, Package> subject = new SerializedSubject<>(PublishSubject.<Package>create());

        public Observable<Package> getObservable() {
            return subject;
        }
    }

    private static final MsgRouter INSTANCE = new MsgRouter();

    private final DownStream downStream = new DownStream();

    public static MsgRouter getInstance() {
        return INSTANCE;
    }

    public DownStream getDownStream() {
        return downStream;
    }
}
