/* Stand-in for the message kit (com.taobao.tao.messagekit.*): no server; nothing arrives unless a test delivers it. See README. */
package com.taobao.tao.messagekit.base;

import com.taobao.tao.messagekit.core.model.Package;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Routes pushed messages to subsystems. Without a push channel nothing arrives unless a test calls
 * {@link #deliver(Package)}.
 */
public final class MsgRouter {
    /** The stream of packages coming down. */
    public static final class DownStream {
        private final Subject<Package, Package> subject = new SerializedSubject<>(PublishSubject.<Package>create());

        public Observable<Package> getObservable() {
            return subject;
        }

        void push(Package pack) {
            subject.onNext(pack);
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

    /** For tests: a package arrives and goes to the subscribers of the down stream. */
    public static void deliver(Package pack) {
        INSTANCE.downStream.push(pack);
    }
}
