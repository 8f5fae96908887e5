/*
 * Turns the data that opens a chat page into a ParserResult, delivered on the main thread.
 * parse(Activity) and parse(Fragment) gather an extras bundle and a URI query bundle and pass both
 * to parse(Bundle, Bundle). On subscription, that method packs them with the identifier and intent
 * URI into one bundle, turns it into a ChatIntentContext through ParseParamTransformer, runs the
 * shared parse nodes, and builds the result in WriteIntentTransformer. The node list is static, so
 * one setParseNodes call changes every parse assembled after it.
 */
package com.taobao.message.chat.page.chat.chatparser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.taobao.message.chat.util.UriUtil;
import com.taobao.message.container.common.custom.appfrm.MainThreadScheduler;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.MessageLog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 打开聊天页，解析intent内容
 */

public class ChatIntentParser {

    private final String TAG = "ChatIntentParser";

    private Activity mActivity;

    private Fragment mFragment;

    private Intent mIntent;

    private String mIdentifier;

    private Map<String, Object> mContextMap;

    /**
     * Shared by all parser instances. Order matters because each node receives the context as the
     * previous node left it.
     */
    private static List<ObservableTransformer<ChatIntentContext, ChatIntentContext>> parseNodes = new ArrayList<>();

    static {
        // Runs first because CreateCCodeTransformer dereferences the context's conversation with
        // no null check.
        parseNodes.add(new LoadConversationTransformer());
        parseNodes.add(new CreateCCodeTransformer());
        parseNodes.add(new CompatTransformer());
    }

    /**
     * Returns a copy, so editing the returned list does not change the chain until it is passed
     * back through setParseNodes.
     */
    public static List<ObservableTransformer<ChatIntentContext, ChatIntentContext>> getParseNodes() {
        return new ArrayList<>(parseNodes);
    }

    /**
     * A null argument is ignored. Any other list is stored by reference, so later edits to the
     * caller's list change the chain too.
     */
    public static void setParseNodes(List<ObservableTransformer<ChatIntentContext, ChatIntentContext>> parseNodes) {
        if (null != parseNodes) {
            ChatIntentParser.parseNodes = parseNodes;
        }
    }

    public ChatIntentParser(String identifier, Map<String, Object> contextMap) {
        this.mIdentifier = identifier;
        this.mContextMap = contextMap;
    }

    public Observable<ParserResult> parse(Fragment fragment) {
        this.mFragment = fragment;
        // A fragment has no intent URI, so an empty bundle stands in for the query parameters. The
        // arguments bundle may be null.
        return parse(fragment.getArguments(), new Bundle());
    }

    public Observable<ParserResult> parse(Activity activity) {
        mActivity = activity;
        mIntent = activity.getIntent();
        Bundle extBundle;
        try {
            // Both extras are taken off the activity's own intent before the extras are read, so
            // they never reach the parsed bundle and stay removed afterwards.
            mIntent.removeExtra("messageId");
            mIntent.removeExtra("clientId");
            extBundle = mIntent.getExtras();
        } catch (IllegalArgumentException e) {
            MessageLog.e(TAG, e.toString());
            // Failure is reported as an error stream instead of being thrown to the caller.
            return Observable.error(e);
        }
        Bundle uriBundle = UriUtil.getQueryParameterFromUri(mIntent.getData());
        return parse(extBundle, uriBundle);
    }

    public Observable<ParserResult> parse(Bundle extBundle, Bundle uriBundle) {
        // Taken when parse is called, not when the stream is subscribed, and passed to
        // WriteIntentTransformer.
        long startTimeStamp = System.currentTimeMillis();
        return Observable.fromCallable(new Callable<Bundle>() {
            @Override
            public Bundle call() throws Exception {
                Bundle inputBundle = new Bundle();
                inputBundle.putBundle("ext", extBundle);
                inputBundle.putBundle("url", uriBundle);
                inputBundle.putString("identifier", mIdentifier);
                // no intent when parsing from a fragment
                inputBundle.putParcelable("uri", mIntent != null ? mIntent.getData() : null);
                return inputBundle;
            }
        }).compose(new ParseParamTransformer(mContextMap)).compose(new ExtraTransformer())
                .compose(new WriteIntentTransformer(mIntent, mFragment, startTimeStamp))
                .first(new ParserResult(-112, new Bundle(), new HashMap<>(0))).observeOn(MainThreadScheduler.create()).toObservable();
    }


    private static class ExtraTransformer implements ObservableTransformer<ChatIntentContext, ChatIntentContext> {

        @Override
        public ObservableSource<ChatIntentContext> apply(Observable<ChatIntentContext> upstream) {
            // compose calls apply while parse assembles the stream, so the static list is read
            // then. A setParseNodes call made after parse returns does not affect that stream.
            if (!CollectionUtil.isEmpty(parseNodes)) {
                for (ObservableTransformer<ChatIntentContext, ChatIntentContext> transformer : parseNodes) {
                    upstream = upstream.compose(transformer);
                }
            }
            return upstream;
        }
    }


}
