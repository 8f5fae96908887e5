/*
 * The view framework calls use with a command and its props: the props' location and pageType and
 * the command's args (as strings) go to ResourceManager twice, once for the current models and
 * once for the stream of later pushes. Both results are dispatched as ACTION_UPDATE and merged by
 * updateOriginalData, and both subscriptions stay in one container until dispose. subscribe does
 * nothing.
 */
package com.taobao.message.x.decoration.operationarea.dojo;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.inner2.Command;
import com.taobao.message.lab.comfrm.inner2.Source;
import com.taobao.message.x.decoration.operationarea.model.ResourceModel;
import com.taobao.message.x.decoration.shot.manager.ResourceManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The operation-area resources of a page as a source of the view framework: a command's props name
 * the location and page type; the models ResourceManager gives for them (and those pushed later)
 * reach the view as {@link #ACTION_UPDATE} actions, which are merged into the data by location.
 */
public class ResourceSource implements Source<Map<String, ResourceModel>> {

    /**
     * The one action name that both dispatch paths use and that updateOriginalData accepts; any
     * other action leaves the data as it was.
     */
    public static final String ACTION_UPDATE = "updateResource";

    private static final String TAG = "ResourceSource";

    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void subscribe(ActionDispatcher actionDispatcher) {
    }

    @Override
    public void use(Command command, Map<String, Object> props, final ActionDispatcher actionDispatcher) {
        // Without props, location and pageType stay null and are still passed to ResourceManager.
        final String location = props == null ? null : (String) props.get("location");
        String pageType = props == null ? null : (String) props.get("pageType");
        Map<String, String> context = new HashMap<>();
        if (command != null) {
            for (Map.Entry<String, Object> arg : command.getArgs().entrySet()) {
                // String.valueOf turns each value into text, so 3 becomes "3" and a null value
                // becomes "null".
                context.put(arg.getKey(), String.valueOf(arg.getValue()));
            }
        }
        disposables.add(ResourceManager.getInstance()
                .getAsync(Collections.singletonList(location), pageType, context, null, null)
                .subscribe(models -> actionDispatcher.dispatch(new Action.Build(ACTION_UPDATE).data(models).build()),
                        e -> MessageLog.e(TAG, "resource of " + location + ": " + e)));
        // Each push is a pair of a location and its model, wrapped as a one-entry map so the merge
        // puts it under that location.
        disposables.add(ResourceManager.getInstance().subscribe(location, pageType, context)
                .subscribe(pushed -> actionDispatcher.dispatch(new Action.Build(ACTION_UPDATE)
                                .data(Collections.singletonMap(pushed.first, pushed.second)).build()),
                        e -> MessageLog.e(TAG, "pushed resource of " + location + ": " + e)));
    }

    @Override
    @SuppressWarnings("unchecked")
    public Map<String, ResourceModel> updateOriginalData(Action action, Map<String, ResourceModel> data) {
        if (action == null || !ACTION_UPDATE.equals(action.getName()) || !(action.getData() instanceof Map)) {
            return data;
        }
        // The old map is copied, not changed, and a later entry wins: {a: A1} merged with {a: A2,
        // b: B} gives {a: A2, b: B}.
        Map<String, ResourceModel> merged = data == null ? new HashMap<>() : new HashMap<>(data);
        merged.putAll((Map<String, ResourceModel>) action.getData());
        return merged;
    }

    @Override
    public void dispose() {
        // Ends the fetch and the push stream of every earlier use call; the container can still
        // take new ones.
        disposables.clear();
    }
}
