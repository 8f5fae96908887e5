/*
 * Handles three view-tree dump requests asynchronously: each one stores the session and posts a
 * named MicroEventBus event carrying the dump type and the JSON-RPC request id. The pack handler
 * writes those two values into the Intent, and the unpack handler reads them back from it.
 * reportThatTreeHasDumped takes a request id and a tree, and replies on the stored session with
 * either the converted tree or an error object, keyed to that id. All three requests share the
 * single session field, so a reply goes to whichever session made the latest request.
 */
package com.taobao.android.dinamicx.devtools.modules;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.dinamicx.devtools.MicroEventBus;
import com.taobao.android.dinamicx.devtools.jsonrpc.JsonRpcRequest;
import com.taobao.android.dinamicx.devtools.jsonrpc.JsonRpcResponse;
import com.taobao.android.dinamicx.devtools.jsonrpc.mapping.ObjectMapper;
import com.taobao.android.dinamicx.devtools.jsonrpc.mapping.annotation.JsonProperty;
import com.taobao.android.dinamicx.devtools.jsonrpc.protocol.DevtoolsDomain;
import com.taobao.android.dinamicx.devtools.jsonrpc.protocol.DevtoolsMethod;
import com.taobao.android.dinamicx.devtools.websocket.SimpleSession;

import java.util.List;

import org.json.JSONObject;

public class Hierarchy
    implements DevtoolsDomain {

  /**
   * Intent extra keys shared by the pack and unpack handlers; changing a key on one side without
   * the other would lose the value.
   */
  private static final String REQ_ID = "req_id";
  private static final String DUMP_TYPE = "dump_type";
  private ObjectMapper mObjectMapper = new ObjectMapper();
  private SimpleSession mSessionHolder;
  private final HierarchyEventPackHandler mHierarchyEventPackHandler = new HierarchyEventPackHandler();
  public static final String EVENT_DUMP_EXPANDED_TREE = "dump_expanded_tree";
  public static final String EVENT_DUMP_FLATTEN_TREE = "dump_flatten_tree";
  public static final String EVENT_DUMP_NATIVE_TREE = "dump_native_tree";

  /**
   * The event name is also stored as the dump type, so the receiving side can tell the dump kind
   * from either one.
   */
  private void remoteCall(@NonNull Context context, @NonNull String name, long reqId) {
    final MicroEventBus.MicroEvent<Hierarchy.HierarchyEvent> microEvent = new MicroEventBus.MicroEvent<>();
    microEvent.event = new HierarchyEvent();
    microEvent.name = name;
    microEvent.event.dumpType = name;
    microEvent.event.reqId = reqId;
    MicroEventBus.sendMicroEvent(context, microEvent, mHierarchyEventPackHandler);
  }

  /**
   * Nothing is returned here; the reply for request.id is sent later through
   * reportThatTreeHasDumped.
   */
  @DevtoolsMethod(asyncMethod = true)
  public void dumpExpandedTree(@NonNull final Context context,
      @NonNull final SimpleSession holder,
      @NonNull final JsonRpcRequest request) {
    mSessionHolder = holder;
    remoteCall(context, EVENT_DUMP_EXPANDED_TREE, request.id);
  }

  @DevtoolsMethod(asyncMethod = true)
  public void dumpFlattenTree(@NonNull final Context context,
      @NonNull final SimpleSession holder,
      @NonNull final JsonRpcRequest request) {
    mSessionHolder = holder;
    remoteCall(context, EVENT_DUMP_FLATTEN_TREE, request.id);
  }

  @DevtoolsMethod(asyncMethod = true)
  public void dumpNativeTree(@NonNull final Context context,
      @NonNull final SimpleSession holder,
      @NonNull final JsonRpcRequest request) {
    mSessionHolder = holder;
    remoteCall(context, EVENT_DUMP_NATIVE_TREE, request.id);
  }

  /**
   * Does nothing until a dump request has stored a session. A null root produces an error response
   * with message "dump failed!" instead of a result, still carrying reqId.
   */
  public void reportThatTreeHasDumped(long reqId, @Nullable HierarchyInfo
      root) {
    if (null != mSessionHolder) {
      final JsonRpcResponse response = new JsonRpcResponse();
      response.id = reqId;
      if (null != root) {
        response.result = mObjectMapper.convertValue(root, JSONObject.class);
      } else {
        response.error = new JSONObject();
        try {
          response.error.put("message", "dump failed!");
        } catch (Throwable e) {
        }
      }

      final JSONObject json = mObjectMapper.convertValue(response, JSONObject.class);
      mSessionHolder.sendText(json.toString());
    }
  }

  /**
   * Tree node for a dump reply: key, label and attrs are required, and children is optional and
   * holds nested nodes of the same type.
   */
  public static final class HierarchyInfo {

    @JsonProperty(required = true)
    public int key;

    @JsonProperty(required = true)
    public String label;

    @JsonProperty(required = true)
    public JSONObject attrs;

    @JsonProperty
    public List<HierarchyInfo> children;
  }

  public static final class HierarchyEvent {

    public String dumpType;
    public long reqId;
  }

  /**
   * Rebuilds an event from an Intent for any of the three dump names and returns null for other
   * names; reqId falls back to -1 when the extra is absent.
   */
  public static class HierarchyEventUnPackHandler
      implements MicroEventBus.EventUnPackHandler<HierarchyEvent> {

    @Override
    public MicroEventBus.MicroEvent<HierarchyEvent> unpack(@NonNull String event, @NonNull Intent intent) {
      switch (event) {
        case EVENT_DUMP_EXPANDED_TREE:
        case EVENT_DUMP_FLATTEN_TREE:
        case EVENT_DUMP_NATIVE_TREE:
          final MicroEventBus.MicroEvent<HierarchyEvent> microEvent = new MicroEventBus.MicroEvent<>();
          microEvent.event = new HierarchyEvent();
          microEvent.event.dumpType = intent.getStringExtra(DUMP_TYPE);
          microEvent.event.reqId = intent.getLongExtra(REQ_ID, -1);
          return microEvent;
        default:
          // ignored
          return null;
      }
    }
  }

  /**
   * Writes the dump type and request id into the Intent only for the three dump names; any other
   * name leaves the Intent untouched.
   */
  private static final class HierarchyEventPackHandler implements MicroEventBus.EventPackHandler<HierarchyEvent> {

    @Override
    public void pack(@NonNull MicroEventBus.MicroEvent<HierarchyEvent> microEvent, @NonNull
        Intent intent) {
      final String name = microEvent.name;
      final Hierarchy.HierarchyEvent event = microEvent.event;
      switch (name) {
        case EVENT_DUMP_EXPANDED_TREE:
        case EVENT_DUMP_FLATTEN_TREE:
        case EVENT_DUMP_NATIVE_TREE:
          intent.putExtra(DUMP_TYPE, event.dumpType);
          intent.putExtra(REQ_ID, event.reqId);
          break;
        default:
      }
    }

  }

}
