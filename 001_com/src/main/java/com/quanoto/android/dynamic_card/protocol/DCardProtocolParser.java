package com.quanoto.android.dynamic_card.protocol;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/** Parser and static verifier for DCard protocol descriptors and IM messages. */
public final class DCardProtocolParser {
  private static final int MAX_DESCRIPTOR_BYTES = 262_144;
  private static final int MAX_TEXT_LENGTH = 2_048;
  private static final int MAX_NODE_COUNT = 80;
  private static final int MAX_NODE_DEPTH = 12;
  private static final int MAX_REPEAT_NESTING = 2;
  private static final int MAX_REPEAT_COLUMNS = 10;
  private static final int MAX_REPEAT_ITEMS = 50;
  private static final int MAX_CONTAINER_LINES = 20;
  private static final int MAX_MANIFEST_BYTES = 262_144;
  private static final int MAX_RESOURCE_GROUPS = 200;

  private static final Set<String> DESCRIPTOR_FIELDS =
      set("template", "compatibility", "trackBaseParams", "root");
  private static final Set<String> DESCRIPTOR_TEMPLATE_FIELDS =
      set("type", "id", "version", "displayName", "fromVersion", "parentTemplate");
  private static final Set<String> MESSAGE_TEMPLATE_FIELDS = set("id", "version");
  private static final Set<String> PARENT_TEMPLATE_FIELDS = set("id", "version");
  private static final Set<String> COMPATIBILITY_FIELDS = set("supportSDK");
  private static final Set<String> PLATFORM_FIELDS = set("android", "ios", "ohos");
  private static final Set<String> SDK_RANGE_FIELDS = set("min", "max");
  private static final Set<String> CUSTOM_DATA_FIELDS = set("template", "bizData");
  private static final Set<String> MANIFEST_ROOT_FIELDS = set("manifest", "resources");
  private static final Set<String> MANIFEST_IDENTITY_FIELDS =
      set("id", "version", "resourceBaseUrl");
  private static final Set<String> RESOURCE_GROUP_FIELDS = set("type", "id", "release", "snapshot");
  private static final Set<String> RESOURCE_FIELDS = set("version", "url");

  private static final Set<String> STYLE_FIELDS =
      set(
          "padding",
          "paddingTop",
          "paddingRight",
          "paddingBottom",
          "paddingLeft",
          "spacing",
          "width",
          "height",
          "minWidth",
          "maxWidth",
          "minHeight",
          "maxHeight",
          "aspectRatio",
          "flex",
          "backgroundColor",
          "cornerRadius",
          "border",
          "fontSize",
          "fontWeight",
          "textColor",
          "textAlignment",
          "maxLines",
          "contentMode",
          "alignment",
          "distribution",
          "visible");
  private static final Set<String> BOUNDS_FIELDS = set("min", "max");
  private static final Set<String> BORDER_FIELDS = set("width", "color");
  private static final Set<String> SEPARATOR_FIELDS = set("width", "color");
  private static final Set<String> EVENT_FIELDS = set("tap", "appear");
  private static final Set<String> TAP_FIELDS = set("action", "tracking", "cardTapExtra");
  private static final Set<String> APPEAR_FIELDS = set("action", "tracking", "cardAppearExtra");
  private static final Set<String> ACTION_FIELDS = set("type", "ability", "api", "enable", "params");
  private static final Set<String> TRACKING_FIELDS =
      set("eventName", "pageName", "spm", "enable", "params");
  private static final Set<String> TRACKING_EXTRA_FIELDS = set("params");
  private static final Set<String> TRACK_BASE_PARAMS_FIELDS = set("common", "show", "tap");
  private static final Set<String> ABILITY_VALUE_FIELDS =
      set("source", "ability", "api", "params", "resultPath", "default");
  private static final Set<String> ALIGNMENTS = set("start", "center", "end", "stretch");
  private static final Set<String> DISTRIBUTIONS = set("start", "center", "end", "spaceBetween");
  private static final Set<String> FONT_WEIGHTS = set("regular", "normal", "medium", "semibold", "bold");
  private static final Set<String> TEXT_ALIGNMENTS = set("left", "center", "right");
  private static final Set<String> CONTENT_MODES =
      set("scaleToFill", "scaleAspectFit", "scaleAspectFill", "center");
  private static final Set<String> AXES = set("vertical", "horizontal");

  private static final Pattern COLOR =
      Pattern.compile("#(?:[0-9A-Fa-f]{3}|[0-9A-Fa-f]{4}|[0-9A-Fa-f]{6}|[0-9A-Fa-f]{8})");
  private static final Pattern TEMPLATE_VERSION =
      Pattern.compile("[1-9][0-9]{0,8}-(?:release|snapshot-[1-9][0-9]{0,8})");
  private static final Pattern ECHO_TEMPLATE_VERSION =
      Pattern.compile("[1-9][0-9]{0,8}-(?:release|snapshot-[1-9][0-9]{0,8})-echo-[1-9][0-9]{0,2}");

  private DCardProtocolParser() {}

  public static DCardDescriptor parseDescriptor(String json) throws DCardProtocolException {
    if (json == null) {
      throw new DCardProtocolException("$", "descriptor JSON must not be null");
    }
    if (json.getBytes(java.nio.charset.StandardCharsets.UTF_8).length > MAX_DESCRIPTOR_BYTES) {
      throw new DCardProtocolException("$", "descriptor exceeds the 256 KiB UTF-8 limit");
    }
    return parseDescriptorDocument(json);
  }

  private static DCardDescriptor parseDescriptorDocument(String json) throws DCardProtocolException {
    JsonObject original = requireObject(ProtocolJson.parse(json, "$"), "$", "descriptor");
    JsonObject root = DCardDescriptorMerger.normalizeDescriptor(original);
    rejectUnknown(root, DESCRIPTOR_FIELDS, "$");
    DCardTemplate template = parseTemplate(requireObject(require(root, "template", "$"), "$.template", "template"), true, "$.template");
    DCardCompatibility compatibility = parseCompatibility(requireObject(require(root, "compatibility", "$"), "$.compatibility", "compatibility"), "$.compatibility");
    if (root.has("trackBaseParams")) {
      validateTrackBaseParams(requireObject(root.get("trackBaseParams"), "$.trackBaseParams", "trackBaseParams"), "$.trackBaseParams");
    }
    NodeState state = new NodeState();
    DCardNode node = parseNode(requireObject(require(root, "root", "$"), "$.root", "root node"), "$.root", 1, 0, state);
    JsonObject canonical = ProtocolJson.copyObject(root);
    canonical.getAsJsonObject("template").remove("fromVersion");
    JsonObject sourceOriginal = ProtocolJson.copyObject(original);
    JsonObject sourceTemplate = sourceOriginal.has("template") && sourceOriginal.get("template").isJsonObject()
        ? sourceOriginal.getAsJsonObject("template")
        : null;
    if (sourceTemplate != null) {
      sourceTemplate.remove("fromVersion");
      sourceTemplate.remove("fromVersion@append");
      sourceTemplate.remove("fromVersion@override");
    }
    return new DCardDescriptor(template, compatibility, node, state.count, canonical, sourceOriginal);
  }

  public static DCardDescriptor parseDescriptor(byte[] utf8Json) throws DCardProtocolException {
    if (utf8Json == null) {
      throw new DCardProtocolException("$", "descriptor bytes must not be null");
    }
    if (utf8Json.length > MAX_DESCRIPTOR_BYTES) {
      throw new DCardProtocolException("$", "descriptor exceeds the 256 KiB UTF-8 limit");
    }
    return parseDescriptorDocument(ProtocolJson.decodeUtf8(utf8Json, "$"));
  }

  public static DCardResourceManifest parseResourceManifest(
      String json, DCardResourceManifest.Channel runtimeChannel) throws DCardProtocolException {
    if (json == null) {
      throw new DCardProtocolException("$", "manifest JSON must not be null");
    }
    if (runtimeChannel == null) {
      throw new DCardProtocolException("$", "manifest channel must not be null");
    }
    if (json.getBytes(java.nio.charset.StandardCharsets.UTF_8).length > MAX_MANIFEST_BYTES) {
      throw new DCardProtocolException("$", "manifest exceeds the 256 KiB UTF-8 limit");
    }
    JsonObject root = requireObject(ProtocolJson.parse(json, "$"), "$", "manifest");
    rejectUnknown(root, MANIFEST_ROOT_FIELDS, "$");
    JsonObject manifest =
        requireObject(require(root, "manifest", "$"), "$.manifest", "manifest identity");
    rejectUnknown(manifest, MANIFEST_IDENTITY_FIELDS, "$.manifest");
    if (!"dcard_manifest"
        .equals(requireString(require(manifest, "id", "$.manifest"), "$.manifest.id", false))) {
      throw new DCardProtocolException("$.manifest.id", "manifest id must be dcard_manifest");
    }
    String manifestVersion =
        requireString(require(manifest, "version", "$.manifest"), "$.manifest.version", false);
    validateTemplateVersion(manifestVersion, "$.manifest.version");
    String resourceBaseUrl = null;
    if (manifest.has("resourceBaseUrl")) {
      resourceBaseUrl =
          requireString(manifest.get("resourceBaseUrl"), "$.manifest.resourceBaseUrl", false);
      validateResourceBaseUrl(resourceBaseUrl, "$.manifest.resourceBaseUrl");
      while (resourceBaseUrl.endsWith("/")) {
        resourceBaseUrl = resourceBaseUrl.substring(0, resourceBaseUrl.length() - 1);
      }
    }
    JsonArray resourceGroups =
        requireArray(require(root, "resources", "$"), "$.resources", "resource groups");
    if (resourceGroups.size() > MAX_RESOURCE_GROUPS) {
      throw new DCardProtocolException(
          "$.resources", "resource groups exceed the maximum of " + MAX_RESOURCE_GROUPS);
    }
    ArrayList<DCardResourceManifest.Resource> resources = new ArrayList<>();
    Set<String> groupKeys = new HashSet<>();
    for (int groupIndex = 0; groupIndex < resourceGroups.size(); groupIndex++) {
      String groupPath = "$.resources[" + groupIndex + "]";
      JsonObject group =
          requireObject(resourceGroups.get(groupIndex), groupPath, "resource group");
      rejectUnknown(group, RESOURCE_GROUP_FIELDS, groupPath);
      String type =
          requireEnum(require(group, "type", groupPath), groupPath + ".type", set("dcard"));
      String id = requireString(require(group, "id", groupPath), groupPath + ".id", false);
      validateStaticString(id, groupPath + ".id");
      validateTextLength(id, groupPath + ".id");
      if (!groupKeys.add(type + "\u0000" + id)) {
        throw new DCardProtocolException(groupPath, "resource type/id group must be unique");
      }
      parseResourceChannel(group, "release", DCardResourceManifest.Channel.RELEASE,
          runtimeChannel, type, id, groupPath, resourceBaseUrl, resources);
      parseResourceChannel(group, "snapshot", DCardResourceManifest.Channel.SNAPSHOT,
          runtimeChannel, type, id, groupPath, resourceBaseUrl, resources);
    }
    return new DCardResourceManifest(manifestVersion, resourceBaseUrl, runtimeChannel, resources);
  }

  public static DCardResourceManifest parseResourceManifest(
      byte[] utf8Json, DCardResourceManifest.Channel runtimeChannel)
      throws DCardProtocolException {
    if (utf8Json == null) {
      throw new DCardProtocolException("$", "manifest bytes must not be null");
    }
    if (utf8Json.length > MAX_MANIFEST_BYTES) {
      throw new DCardProtocolException("$", "manifest exceeds the 256 KiB UTF-8 limit");
    }
    return parseResourceManifest(ProtocolJson.decodeUtf8(utf8Json, "$"), runtimeChannel);
  }

  private static void parseResourceChannel(
      JsonObject group,
      String fieldName,
      DCardResourceManifest.Channel groupChannel,
      DCardResourceManifest.Channel runtimeChannel,
      String type,
      String id,
      String groupPath,
      String resourceBaseUrl,
      List<DCardResourceManifest.Resource> resources)
      throws DCardProtocolException {
    if (!group.has(fieldName)) {
      return;
    }
    String path = groupPath + "." + fieldName;
    JsonArray array = requireArray(group.get(fieldName), path, fieldName + " resources");
    if (groupChannel != runtimeChannel && array.size() > 0) {
      throw new DCardProtocolException(
          path,
          "manifest may contain resources only for its "
              + runtimeChannel.name().toLowerCase(java.util.Locale.US)
              + " channel");
    }
    Set<String> versions = new HashSet<>();
    for (int resourceIndex = 0; resourceIndex < array.size(); resourceIndex++) {
      String resourcePath = path + "[" + resourceIndex + "]";
      JsonObject resource = requireObject(array.get(resourceIndex), resourcePath, "resource");
      rejectUnknown(resource, RESOURCE_FIELDS, resourcePath);
      String version =
          requireString(require(resource, "version", resourcePath), resourcePath + ".version", false);
      validateTemplateVersion(version, resourcePath + ".version");
      if (version.endsWith("-release")
          != (groupChannel == DCardResourceManifest.Channel.RELEASE)) {
        throw new DCardProtocolException(
            resourcePath + ".version", "resource version does not match the " + fieldName + " channel");
      }
      if (!versions.add(version)) {
        throw new DCardProtocolException(
            resourcePath + ".version", "resource version must be unique within its group");
      }
      String url;
      if (resource.has("url")) {
        url = requireString(resource.get("url"), resourcePath + ".url", false);
      } else if (resourceBaseUrl != null) {
        url = resourceBaseUrl + "/" + type + "/" + id + "/" + version + ".json";
      } else {
        throw new DCardProtocolException(
            resourcePath + ".url", "url is required when manifest.resourceBaseUrl is absent");
      }
      validateResourceUrl(url, resourcePath + ".url");
      if (resources.size() >= MAX_RESOURCE_GROUPS) {
        throw new DCardProtocolException(
            "$.resources", "resource versions exceed the maximum of " + MAX_RESOURCE_GROUPS);
      }
      resources.add(new DCardResourceManifest.Resource(type, id, version, url));
    }
  }

  private static void validateResourceUrl(String url, String path) throws DCardProtocolException {
    if (url.length() > MAX_TEXT_LENGTH) {
      throw new DCardProtocolException(path, "URL exceeds 2048 characters");
    }
    try {
      java.net.URI resourceUri = new java.net.URI(url);
      if (!"https".equalsIgnoreCase(resourceUri.getScheme())
          || resourceUri.getHost() == null
          || resourceUri.getHost().length() == 0
          || resourceUri.getUserInfo() != null
          || resourceUri.getFragment() != null) {
        throw new DCardProtocolException(
            path, "resource URL must be HTTPS with a host and no credentials or fragment");
      }
    } catch (java.net.URISyntaxException exception) {
      throw new DCardProtocolException(path, "invalid resource URL", exception);
    }
  }

  private static void validateResourceBaseUrl(String url, String path)
      throws DCardProtocolException {
    validateResourceUrl(url, path);
    try {
      if (new java.net.URI(url).getQuery() != null) {
        throw new DCardProtocolException(path, "resourceBaseUrl must not contain a query string");
      }
    } catch (java.net.URISyntaxException exception) {
      throw new DCardProtocolException(path, "invalid resourceBaseUrl", exception);
    }
  }

  public static DCardMessage parseMessage(String imMessageJson) throws DCardProtocolException {
    JsonObject root = requireObject(ProtocolJson.parse(imMessageJson, "$"), "$", "IM message");
    int elemType = requireInteger(require(root, "elemType", "$"), "$.elemType", 0);
    JsonObject cloud = requireObject(require(root, "cloudCustomData", "$"), "$.cloudCustomData", "cloudCustomData");
    JsonObject customElem = requireObject(require(root, "customElem", "$"), "$.customElem", "customElem");
    JsonObject data = requireObject(require(customElem, "data", "$.customElem"), "$.customElem.data", "customElem.data");
    return parseMessageObjects(cloud, data, elemType, "$.cloudCustomData", "$.customElem.data");
  }

  public static DCardMessage parseMessage(
      byte[] cloudCustomDataUtf8, byte[] customElemDataUtf8, int elemType)
      throws DCardProtocolException {
    return parseMessage(
        ProtocolJson.decodeUtf8(cloudCustomDataUtf8, "$.cloudCustomData"),
        ProtocolJson.decodeUtf8(customElemDataUtf8, "$.customElem.data"),
        elemType);
  }

  public static DCardMessage parseMessage(
      String cloudCustomDataJson, byte[] customElemDataUtf8, int elemType)
      throws DCardProtocolException {
    return parseMessage(
        cloudCustomDataJson,
        ProtocolJson.decodeUtf8(customElemDataUtf8, "$.customElem.data"),
        elemType);
  }

  public static DCardMessage parseMessage(
      String cloudCustomDataJson, String customElemDataJson, int elemType)
      throws DCardProtocolException {
    JsonObject cloud =
        requireObject(
            ProtocolJson.parse(cloudCustomDataJson, "$.cloudCustomData"),
            "$.cloudCustomData",
            "cloudCustomData");
    JsonObject data =
        requireObject(
            ProtocolJson.parse(customElemDataJson, "$.customElem.data"),
            "$.customElem.data",
            "customElem.data");
    return parseMessageObjects(cloud, data, elemType,
        "$.cloudCustomData", "$.customElem.data");
  }

  private static DCardMessage parseMessageObjects(
      JsonObject cloud, JsonObject data, int elemType,
      String cloudPath, String dataPath)
      throws DCardProtocolException {
    if (elemType != 2) {
      throw new DCardProtocolException("$.elemType", "DCard elemType must be 2");
    }
    String businessId = requireString(require(cloud, "businessID", cloudPath),
        cloudPath + ".businessID", false);
    if (!"im_dynamic_card".equals(businessId)) {
      throw new DCardProtocolException(
          cloudPath + ".businessID", "DCard businessID must be im_dynamic_card");
    }
    String sendType = optionalSendType(cloud, cloudPath);
    rejectUnknown(data, CUSTOM_DATA_FIELDS, dataPath);
    DCardTemplate template = parseTemplate(requireObject(require(data, "template", dataPath),
        dataPath + ".template", "message template"), false, dataPath + ".template");
    JsonObject bizData = requireObject(require(data, "bizData", dataPath), dataPath + ".bizData", "bizData");
    JsonObject cloudCustomData = new JsonObject();
    cloudCustomData.addProperty("businessID", businessId);
    if (sendType != null) {
      cloudCustomData.addProperty("sendType", sendType);
    }
    JsonObject customElem = new JsonObject();
    customElem.add("data", ProtocolJson.copy(data));
    JsonObject rawMessage = new JsonObject();
    rawMessage.add("cloudCustomData", cloudCustomData);
    rawMessage.addProperty("elemType", elemType);
    rawMessage.add("customElem", customElem);
    return new DCardMessage(
        businessId,
        elemType,
        sendType,
        template,
        bizData,
        rawMessage);
  }

  private static DCardTemplate parseTemplate(
      JsonObject object, boolean descriptorContext, String path) throws DCardProtocolException {
    rejectUnknown(object, descriptorContext ? DESCRIPTOR_TEMPLATE_FIELDS : MESSAGE_TEMPLATE_FIELDS, path);
    String id = requireString(require(object, "id", path), path + ".id", false);
    validateStaticString(id, path + ".id");
    if (id.length() > MAX_TEXT_LENGTH) {
      throw new DCardProtocolException(path + ".id", "template id is too long");
    }
    String version;
    String type = null;
    String displayName = null;
    DCardParentTemplate parentTemplate = null;
    if (descriptorContext) {
      version = requireString(require(object, "version", path), path + ".version", false);
      validateDescriptorVersion(version, path + ".version");
    } else {
      version = parseMessageTemplateVersion(object, path);
    }
    if (descriptorContext) {
      type = requireString(require(object, "type", path), path + ".type", false);
      if (!"dcard".equals(type)) {
        throw new DCardProtocolException(path + ".type", "descriptor template type must be dcard");
      }
      displayName = requireString(require(object, "displayName", path), path + ".displayName", false);
      validateStaticString(displayName, path + ".displayName");
      validateTextLength(displayName, path + ".displayName");
      if (object.has("fromVersion")) {
        String value = requireString(object.get("fromVersion"), path + ".fromVersion", false);
        validateTemplateVersion(value, path + ".fromVersion");
        if (version.equals(value)) {
          throw new DCardProtocolException(path + ".fromVersion", "fromVersion must not reference the descriptor version itself");
        }
      }
      if (object.has("parentTemplate")) {
        JsonObject parent = requireObject(object.get("parentTemplate"), path + ".parentTemplate", "parentTemplate");
        parentTemplate = parseParentTemplate(parent, path + ".parentTemplate");
      }
    }
    return new DCardTemplate(type, id, version, displayName, parentTemplate);
  }

  private static DCardParentTemplate parseParentTemplate(JsonObject object, String path)
      throws DCardProtocolException {
    rejectUnknown(object, PARENT_TEMPLATE_FIELDS, path);
    String id = requireString(require(object, "id", path), path + ".id", false);
    validateStaticString(id, path + ".id");
    validateTextLength(id, path + ".id");
    String version = parseMessageTemplateVersion(object, path);
    return new DCardParentTemplate(id, version);
  }

  private static void validateTrackBaseParams(JsonObject params, String path)
      throws DCardProtocolException {
    rejectUnknown(params, TRACK_BASE_PARAMS_FIELDS, path);
    for (String field : TRACK_BASE_PARAMS_FIELDS) {
      if (params.has(field)) {
        validateParams(requireObject(params.get(field), path + "." + field, field),
            path + "." + field, true, true);
      }
    }
  }

  private static void validateTemplateVersion(String version, String path) throws DCardProtocolException {
    if (!TEMPLATE_VERSION.matcher(version).matches()) {
      throw new DCardProtocolException(
          path,
          "template version must be N-release or N-snapshot-M using 1 to 9 digit"
              + " positive integers without leading zeros");
    }
  }

  private static void validateDescriptorVersion(String version, String path)
      throws DCardProtocolException {
    if (!TEMPLATE_VERSION.matcher(version).matches()
        && !ECHO_TEMPLATE_VERSION.matcher(version).matches()) {
      throw new DCardProtocolException(
          path,
          "template version must be N-release, N-snapshot-M, or a local"
              + " baseVersion-echo-N identity");
    }
  }

  private static DCardCompatibility parseCompatibility(JsonObject compatibility, String path) throws DCardProtocolException {
    rejectUnknown(compatibility, COMPATIBILITY_FIELDS, path);
    JsonObject supportSDK = null;
    if (compatibility.has("supportSDK")) {
      supportSDK = requireObject(compatibility.get("supportSDK"), path + ".supportSDK", "supportSDK");
      rejectUnknown(supportSDK, PLATFORM_FIELDS, path + ".supportSDK");
    }
    Map<String, DCardCompatibility.SDKRange> ranges = new LinkedHashMap<>();
    for (String platform : new String[] {"android", "ios", "ohos"}) {
      String platformPath = path + ".supportSDK." + platform;
      JsonObject range = supportSDK != null && supportSDK.has(platform)
          ? requireObject(supportSDK.get(platform), platformPath, "SDK range")
          : null;
      if (range != null) {
        rejectUnknown(range, SDK_RANGE_FIELDS, platformPath);
      }
      String minimum = range != null && range.has("min")
          ? requireString(range.get("min"), platformPath + ".min", false)
          : "1.0.0";
      String maximum = range != null && range.has("max")
          ? requireString(range.get("max"), platformPath + ".max", false)
          : null;
      DCardSemanticVersion min = DCardSemanticVersion.parse(minimum, platformPath + ".min");
      DCardSemanticVersion max = maximum == null
          ? null
          : DCardSemanticVersion.parse(maximum, platformPath + ".max");
      if (max != null && max.compareTo(min) < 0) {
        throw new DCardProtocolException(platformPath + ".max", "maximum SDK version must not be lower than minimum SDK version");
      }
      ranges.put(platform, new DCardCompatibility.SDKRange(min, max));
    }
    return new DCardCompatibility(ranges);
  }

  private static DCardNode parseNode(
      JsonObject node, String path, int depth, int repeatDepth, NodeState state)
      throws DCardProtocolException {
    if (depth > MAX_NODE_DEPTH) {
      throw new DCardProtocolException(path, "node tree exceeds the maximum depth of " + MAX_NODE_DEPTH);
    }
    state.count++;
    if (state.count > MAX_NODE_COUNT) {
      throw new DCardProtocolException(path, "descriptor exceeds the maximum of " + MAX_NODE_COUNT + " nodes");
    }
    String id = requireString(require(node, "id", path), path + ".id", false);
    validateStaticString(id, path + ".id");
    if (!state.ids.add(id)) {
      throw new DCardProtocolException(path + ".id", "node id must be unique: " + id);
    }
    String type = requireString(require(node, "type", path), path + ".type", false);
    validateStaticString(type, path + ".type");
    // Each node type accepts its own set of fields.
    Set<String> allowedFields;
    if ("container".equals(type)) {
      allowedFields = set("id", "type", "style", "events", "children");
    } else if ("stack".equals(type)) {
      allowedFields = set("id", "type", "style", "events", "axis", "children");
    } else if ("overlay".equals(type)) {
      allowedFields = set("id", "type", "style", "events", "children");
    } else if ("text".equals(type)) {
      allowedFields = set("id", "type", "style", "events", "text");
    } else if ("image".equals(type)) {
      allowedFields = set("id", "type", "style", "events", "source");
    } else if ("button".equals(type)) {
      allowedFields = set("id", "type", "style", "events", "title");
    } else if ("divider".equals(type)) {
      allowedFields = set("id", "type", "style", "events");
    } else if ("spacer".equals(type)) {
      allowedFields = set("id", "type", "style", "events", "size");
    } else if ("repeat".equals(type)) {
      allowedFields = set("id", "type", "style", "events", "items", "axis", "columns", "maxItems", "separator", "template");
    } else {
      throw new DCardProtocolException(path + ".type", "unsupported DCard node type: " + type);
    }
    rejectUnknown(node, allowedFields, path);

    VisibleValue visible = VisibleValue.ABSENT;
    JsonObject style = null;
    if (node.has("style")) {
      style = requireObject(node.get("style"), path + ".style", "style");
      visible = validateStyle(style, path + ".style");
    }
    JsonObject events = null;
    if (node.has("events")) {
      events = requireObject(node.get("events"), path + ".events", "events");
      validateEvents(events, path + ".events");
    }

    List<DCardNode> children = Collections.emptyList();
    String axis = null;
    String text = null;
    Binding textBinding = null;
    String source = null;
    Binding sourceBinding = null;
    String title = null;
    Binding titleBinding = null;
    BigDecimal spacerSize = null;
    Binding itemsBinding = null;
    DCardNode template = null;
    Integer columns = null;
    Integer maxItems = null;
    JsonObject separator = null;
    if ("container".equals(type)) {
      JsonArray array = requireArray(require(node, "children", path), path + ".children", "container children");
      if (array.size() != 1) {
        throw new DCardProtocolException(path + ".children", "container must contain exactly one child");
      }
      children = parseChildren(array, path + ".children", depth, repeatDepth, state);
    } else if ("stack".equals(type)) {
      axis = requireEnum(require(node, "axis", path), path + ".axis", AXES);
      children = parseChildren(requireArray(require(node, "children", path), path + ".children", "stack children"), path + ".children", depth, repeatDepth, state);
    } else if ("overlay".equals(type)) {
      JsonArray array = requireArray(require(node, "children", path), path + ".children", "overlay children");
      requireNonEmpty(array, path + ".children", "overlay");
      children = parseChildren(array, path + ".children", depth, repeatDepth, state);
    } else if ("text".equals(type)) {
      text = requireString(require(node, "text", path), path + ".text", true);
      validateTextLength(text, path + ".text");
      textBinding = Binding.parseOrNull(text, path + ".text");
      validateRenderBinding(textBinding, path + ".text");
    } else if ("image".equals(type)) {
      source = requireString(require(node, "source", path), path + ".source", false);
      if (source.length() > MAX_TEXT_LENGTH) {
        throw new DCardProtocolException(path + ".source", "URL exceeds 2048 characters");
      }
      sourceBinding = Binding.parseOrNull(source, path + ".source");
      validateRenderBinding(sourceBinding, path + ".source");
      if (sourceBinding == null
          && !source.startsWith("https://")
          && !source.startsWith("http://")
          && !source.startsWith("system://")) {
        throw new DCardProtocolException(
            path + ".source", "image source must use system://, http://, or https://");
      }
    } else if ("button".equals(type)) {
      title = requireString(require(node, "title", path), path + ".title", true);
      validateTextLength(title, path + ".title");
      titleBinding = Binding.parseOrNull(title, path + ".title");
      validateRenderBinding(titleBinding, path + ".title");
    } else if ("spacer".equals(type)) {
      spacerSize = requireNonNegativeNumber(require(node, "size", path), path + ".size", false);
    } else if ("repeat".equals(type)) {
      if (repeatDepth >= MAX_REPEAT_NESTING) {
        throw new DCardProtocolException(path, "repeat nesting exceeds " + MAX_REPEAT_NESTING + " levels");
      }
      axis = node.has("axis") ? requireEnum(node.get("axis"), path + ".axis", AXES) : "vertical";
      if (node.has("columns")) {
        columns = requireInteger(node.get("columns"), path + ".columns", 1);
        if (columns > MAX_REPEAT_COLUMNS) {
          throw new DCardProtocolException(
              path + ".columns", "columns must be between 1 and " + MAX_REPEAT_COLUMNS);
        }
        if (!"horizontal".equals(axis)) {
          throw new DCardProtocolException(
              path + ".columns", "columns is supported only by a horizontal repeat");
        }
      }
      if (node.has("maxItems")) {
        maxItems = requireInteger(node.get("maxItems"), path + ".maxItems", 1);
        if (maxItems > MAX_REPEAT_ITEMS) {
          throw new DCardProtocolException(
              path + ".maxItems", "maxItems must be between 1 and " + MAX_REPEAT_ITEMS);
        }
      }
      if (node.has("separator")) {
        separator =
            requireObject(node.get("separator"), path + ".separator", "repeat separator");
        rejectUnknown(separator, SEPARATOR_FIELDS, path + ".separator");
        requireNonNegativeNumber(
            require(separator, "width", path + ".separator"),
            path + ".separator.width",
            true);
        validateColor(
            requireString(
                require(separator, "color", path + ".separator"),
                path + ".separator.color",
                false),
            path + ".separator.color");
      }
      itemsBinding = Binding.parse(requireString(require(node, "items", path), path + ".items", false), path + ".items");
      if (itemsBinding.usesScope(Binding.Scope.TEMPLATE)) {
        throw new DCardProtocolException(path + ".items", "repeat.items cannot read the template namespace");
      }
      template = parseNode(requireObject(require(node, "template", path), path + ".template", "repeat item template"), path + ".template", depth + 1, repeatDepth + 1, state);
    }

    return new DCardNode(
        id,
        type,
        style,
        events,
        children,
        axis,
        text,
        textBinding,
        source,
        sourceBinding,
        title,
        titleBinding,
        spacerSize,
        itemsBinding,
        template,
        columns,
        maxItems,
        separator,
        visible.binding,
        visible.literal,
        node);
  }

  private static String parseMessageTemplateVersion(JsonObject template, String path)
      throws DCardProtocolException {
    if (!template.has("version")
        || template.get("version") == null
        || template.get("version").isJsonNull()) {
      return null;
    }
    String version = requireString(template.get("version"), path + ".version", true);
    if (!version.isEmpty() && !"@{latest}".equals(version)) {
      validateDescriptorVersion(version, path + ".version");
    }
    return version;
  }

  private static String optionalSendType(JsonObject cloudCustomData, String path)
      throws DCardProtocolException {
    if (!cloudCustomData.has("sendType")
        || cloudCustomData.get("sendType") == null
        || cloudCustomData.get("sendType").isJsonNull()) {
      return null;
    }
    JsonElement value = cloudCustomData.get("sendType");
    if (!value.isJsonPrimitive()) {
      throw new DCardProtocolException(path + ".sendType", "sendType must be a string or integer");
    }
    JsonPrimitive primitive = value.getAsJsonPrimitive();
    if (primitive.isString()) {
      return primitive.getAsString();
    }
    if (!primitive.isNumber()) {
      throw new DCardProtocolException(path + ".sendType", "sendType must be a string or integer");
    }
    BigDecimal number;
    try {
      number = primitive.getAsBigDecimal();
    } catch (NumberFormatException exception) {
      throw new DCardProtocolException(path + ".sendType", "sendType must be an integer");
    }
    BigDecimal stripped = number.stripTrailingZeros();
    if (stripped.scale() > 0) {
      throw new DCardProtocolException(path + ".sendType", "sendType must be an integer");
    }
    if ((long) stripped.precision() - stripped.scale() > MAX_TEXT_LENGTH) {
      throw new DCardProtocolException(path + ".sendType", "sendType exceeds 2048 digits");
    }
    return number.toBigIntegerExact().toString();
  }

  private static List<DCardNode> parseChildren(
      JsonArray values, String path, int depth, int repeatDepth, NodeState state)
      throws DCardProtocolException {
    List<DCardNode> nodes = new ArrayList<>(values.size());
    for (int index = 0; index < values.size(); index++) {
      String childPath = path + "[" + index + "]";
      nodes.add(parseNode(
          requireObject(values.get(index), childPath, "node"),
          childPath,
          depth + 1,
          repeatDepth,
          state));
    }
    return nodes;
  }

  private static VisibleValue validateStyle(JsonObject style, String path) throws DCardProtocolException {
    rejectUnknown(style, STYLE_FIELDS, path);
    for (String field : new String[] {
        "padding", "paddingTop", "paddingRight", "paddingBottom", "paddingLeft", "spacing",
        "minWidth", "maxWidth", "minHeight", "maxHeight", "cornerRadius", "fontSize", "flex"}) {
      if (style.has(field)) {
        requireNonNegativeNumber(style.get(field), path + "." + field, false);
      }
    }
    if (style.has("aspectRatio")) {
      requireNonNegativeNumber(style.get("aspectRatio"), path + ".aspectRatio", true);
    }
    validateDimensionAndAliases(style, "width", "minWidth", "maxWidth", path);
    validateDimensionAndAliases(style, "height", "minHeight", "maxHeight", path);
    if (style.has("border")) {
      JsonObject border = requireObject(style.get("border"), path + ".border", "border");
      rejectUnknown(border, BORDER_FIELDS, path + ".border");
      if (border.entrySet().isEmpty()) {
        throw new DCardProtocolException(path + ".border", "border must not be empty");
      }
      if (border.has("width")) {
        requireNonNegativeNumber(border.get("width"), path + ".border.width", false);
      }
      if (border.has("color")) {
        validateColor(requireString(border.get("color"), path + ".border.color", false), path + ".border.color");
      }
    }
    validateOptionalColor(style, "backgroundColor", path);
    validateOptionalColor(style, "textColor", path);
    validateOptionalEnum(style, "fontWeight", path, FONT_WEIGHTS);
    validateOptionalEnum(style, "textAlignment", path, TEXT_ALIGNMENTS);
    validateOptionalEnum(style, "contentMode", path, CONTENT_MODES);
    validateOptionalEnum(style, "alignment", path, ALIGNMENTS);
    validateOptionalEnum(style, "distribution", path, DISTRIBUTIONS);
    if (style.has("maxLines")) {
      int lines = requireInteger(style.get("maxLines"), path + ".maxLines", 1);
      if (lines > MAX_CONTAINER_LINES) {
        throw new DCardProtocolException(
            path + ".maxLines", "maxLines must be between 1 and " + MAX_CONTAINER_LINES);
      }
    }
    if (!style.has("visible")) {
      return VisibleValue.ABSENT;
    }
    JsonElement visible = style.get("visible");
    if (visible != null
        && visible.isJsonPrimitive()
        && visible.getAsJsonPrimitive().isBoolean()) {
      return new VisibleValue(null, visible.getAsBoolean());
    }
    Binding binding = Binding.parse(requireString(visible, path + ".visible", false), path + ".visible");
    validateRenderBinding(binding, path + ".visible");
    return new VisibleValue(binding, null);
  }

  private static DimensionValues validateDimension(JsonElement value, String path)
      throws DCardProtocolException {
    if (isNumber(value)) {
      BigDecimal exact = requireNonNegativeNumber(value, path, false);
      return new DimensionValues(exact, exact, true);
    }
    JsonObject bounds = requireObject(value, path, "dimension bounds");
    rejectUnknown(bounds, BOUNDS_FIELDS, path);
    if (!bounds.has("min") && !bounds.has("max")) {
      throw new DCardProtocolException(path, "dimension bounds require min or max");
    }
    BigDecimal minimum = bounds.has("min") ? requireNonNegativeNumber(bounds.get("min"), path + ".min", false) : null;
    BigDecimal maximum = bounds.has("max") ? requireNonNegativeNumber(bounds.get("max"), path + ".max", false) : null;
    if (minimum != null && maximum != null && maximum.compareTo(minimum) < 0) {
      throw new DCardProtocolException(path + ".max", "maximum must not be lower than minimum");
    }
    return new DimensionValues(minimum, maximum, false);
  }

  private static void validateDimensionAndAliases(
      JsonObject style, String field, String minField, String maxField, String path)
      throws DCardProtocolException {
    DimensionValues dimension = style.has(field)
        ? validateDimension(style.get(field), path + "." + field)
        : new DimensionValues(null, null, false);
    boolean legacyBounds = style.has(minField) || style.has(maxField);
    if (dimension.exact && legacyBounds) {
      throw new DCardProtocolException(
          path + "." + field,
          "an exact numeric dimension cannot be combined with " + minField + " or " + maxField);
    }
    BigDecimal legacyMinimum = style.has(minField)
        ? requireNonNegativeNumber(style.get(minField), path + "." + minField, false)
        : null;
    BigDecimal legacyMaximum = style.has(maxField)
        ? requireNonNegativeNumber(style.get(maxField), path + "." + maxField, false)
        : null;
    BigDecimal minimum = maximum(dimension.min, legacyMinimum);
    BigDecimal maximum = minimum(dimension.max, legacyMaximum);
    if (minimum != null && maximum != null && maximum.compareTo(minimum) < 0) {
      throw new DCardProtocolException(
          path + "." + maxField, "combined dimension maximum must not be lower than its minimum");
    }
  }

  private static BigDecimal maximum(BigDecimal first, BigDecimal second) {
    if (first == null) {
      return second;
    }
    if (second == null) {
      return first;
    }
    return first.compareTo(second) < 0 ? second : first;
  }

  private static BigDecimal minimum(BigDecimal first, BigDecimal second) {
    if (first == null) {
      return second;
    }
    if (second == null) {
      return first;
    }
    return first.compareTo(second) > 0 ? second : first;
  }

  private static void validateEvents(JsonObject events, String path) throws DCardProtocolException {
    rejectUnknown(events, EVENT_FIELDS, path);
    if (events.entrySet().isEmpty()) {
      throw new DCardProtocolException(path, "events must not be empty");
    }
    if (events.has("tap")) {
      JsonObject tap = requireObject(events.get("tap"), path + ".tap", "tap event");
      rejectUnknown(tap, TAP_FIELDS, path + ".tap");
      if (!tap.has("action") && !tap.has("tracking") && !tap.has("cardTapExtra")) {
        throw new DCardProtocolException(path + ".tap", "tap must contain action, tracking, or cardTapExtra");
      }
      if (tap.has("action")) {
        validateAction(requireObject(tap.get("action"), path + ".tap.action", "action"), path + ".tap.action");
      }
      if (tap.has("tracking")) {
        validateTracking(requireObject(tap.get("tracking"), path + ".tap.tracking", "tracking"), path + ".tap.tracking");
      }
      if (tap.has("cardTapExtra")) {
        validateTrackingExtra(
            requireObject(tap.get("cardTapExtra"), path + ".tap.cardTapExtra", "card tap extra"),
            path + ".tap.cardTapExtra");
      }
    }
    if (events.has("appear")) {
      JsonObject appear = requireObject(events.get("appear"), path + ".appear", "appear event");
      rejectUnknown(appear, APPEAR_FIELDS, path + ".appear");
      if (!appear.has("action") && !appear.has("tracking") && !appear.has("cardAppearExtra")) {
        throw new DCardProtocolException(path + ".appear", "appear must contain action, tracking, or cardAppearExtra");
      }
      if (appear.has("action")) {
        validateAction(requireObject(appear.get("action"), path + ".appear.action", "action"), path + ".appear.action");
      }
      if (appear.has("tracking")) {
        validateTracking(requireObject(appear.get("tracking"), path + ".appear.tracking", "tracking"), path + ".appear.tracking");
      }
      if (appear.has("cardAppearExtra")) {
        validateTrackingExtra(
            requireObject(appear.get("cardAppearExtra"), path + ".appear.cardAppearExtra", "card appear extra"),
            path + ".appear.cardAppearExtra");
      }
    }
  }

  private static void validateTrackingExtra(JsonObject extra, String path)
      throws DCardProtocolException {
    rejectUnknown(extra, TRACKING_EXTRA_FIELDS, path);
    if (extra.has("params")) {
      validateParams(
          requireObject(extra.get("params"), path + ".params", "tracking extra params"),
          path + ".params",
          true,
          true);
    }
  }

  private static void validateAction(JsonObject action, String path) throws DCardProtocolException {
    rejectUnknown(action, ACTION_FIELDS, path);
    String type = requireString(require(action, "type", path), path + ".type", false);
    validateStaticString(type, path + ".type");
    if (!"ability".equals(type)) {
      throw new DCardProtocolException(path + ".type", "action type must be ability");
    }
    validateRequiredStaticString(action, "ability", path);
    validateRequiredStaticString(action, "api", path);
    if (action.has("enable")) {
      validateEventEnable(action.get("enable"), path + ".enable", "action");
    }
    if (action.has("params")) {
      validateParams(requireObject(action.get("params"), path + ".params", "action params"), path + ".params", false);
    }
  }

  private static void validateTracking(JsonObject tracking, String path) throws DCardProtocolException {
    rejectUnknown(tracking, TRACKING_FIELDS, path);
    validateRequiredStaticString(tracking, "eventName", path);
    validateOptionalStaticString(tracking, "pageName", path);
    validateOptionalStaticString(tracking, "spm", path);
    if (tracking.has("enable")) {
      validateEventEnable(tracking.get("enable"), path + ".enable", "tracking");
    }
    if (tracking.has("params")) {
      validateParams(
          requireObject(tracking.get("params"), path + ".params", "tracking params"),
          path + ".params",
          true,
          true);
    }
  }

  private static void validateEventEnable(JsonElement enable, String path, String field)
      throws DCardProtocolException {
    if (enable == null || enable.isJsonNull()) {
      throw new DCardProtocolException(
          path, field + " enable must be a boolean or boolean expression");
    }
    if (enable.isJsonPrimitive() && enable.getAsJsonPrimitive().isBoolean()) {
      return;
    }
    if (enable.isJsonPrimitive() && enable.getAsJsonPrimitive().isString()) {
      Binding binding = Binding.parse(enable.getAsString(), path);
      if (binding == null) {
        throw new DCardProtocolException(
            path, field + " enable string must be an expression binding");
      }
      validateRenderBinding(binding, path);
      if (binding.usesScope(Binding.Scope.STATE)) {
        throw new DCardProtocolException(
            path, "state expressions are not allowed in " + field + ".enable");
      }
      return;
    }
    throw new DCardProtocolException(
        path, field + " enable must be a boolean or boolean expression");
  }

  private static void validateParams(JsonObject params, String path, boolean allowAbilityValue)
      throws DCardProtocolException {
    validateParams(params, path, allowAbilityValue, false);
  }

  private static void validateParams(
      JsonObject params,
      String path,
      boolean allowAbilityValue,
      boolean allowTemplate)
      throws DCardProtocolException {
    for (Map.Entry<String, JsonElement> entry : params.entrySet()) {
      validateParamValue(
          entry.getValue(),
          ProtocolJson.memberPath(path, entry.getKey()),
          entry.getKey(),
          allowAbilityValue,
          allowTemplate);
    }
  }

  private static void validateParamValue(
      JsonElement value, String path, String key, boolean allowAbilityValue)
      throws DCardProtocolException {
    validateParamValue(value, path, key, allowAbilityValue, false);
  }

  private static void validateParamValue(
      JsonElement value,
      String path,
      String key,
      boolean allowAbilityValue,
      boolean allowTemplate)
      throws DCardProtocolException {
    if (value == null || value.isJsonNull()) {
      return;
    }
    if (value.isJsonPrimitive() && !value.getAsJsonPrimitive().isString()) {
      return;
    }
    if (value.isJsonPrimitive()) {
      String text = value.getAsString();
      Binding binding = Binding.parseOrNull(text, path);
      if (binding != null && binding.usesScope(Binding.Scope.STATE)) {
        throw new DCardProtocolException(
            path, "state expressions are not allowed in action.params or tracking.params");
      }
      if (binding != null
          && binding.usesScope(Binding.Scope.TEMPLATE)
          && (!allowTemplate || !binding.hasValidTemplateReferences())) {
        throw new DCardProtocolException(
            path, "template expressions may read only template.id or template.version in tracking parameters");
      }
      if (binding == null) {
        validateTextLength(text, path);
        if (isUrlKey(key) && text.length() > MAX_TEXT_LENGTH) {
          throw new DCardProtocolException(path, "URL exceeds 2048 characters");
        }
      }
      return;
    }
    if (value.isJsonArray()) {
      JsonArray array = value.getAsJsonArray();
      for (int index = 0; index < array.size(); index++) {
        validateParamValue(
            array.get(index),
            path + "[" + index + "]",
            key,
            allowAbilityValue,
            allowTemplate);
      }
      return;
    }
    JsonObject nested = value.getAsJsonObject();
    if (isAbilityValue(nested)) {
      if (!allowAbilityValue) {
        throw new DCardProtocolException(path, "ability result values are supported only in tracking.params");
      }
      validateAbilityValue(nested, path, allowTemplate);
      return;
    }
    for (Map.Entry<String, JsonElement> entry : nested.entrySet()) {
      validateParamValue(
          entry.getValue(),
          ProtocolJson.memberPath(path, entry.getKey()),
          entry.getKey(),
          allowAbilityValue,
          allowTemplate);
    }
  }

  private static boolean isAbilityValue(JsonObject value) {
    JsonElement source = value.get("source");
    return source != null
        && source.isJsonPrimitive()
        && source.getAsJsonPrimitive().isString()
        && "ability".equals(source.getAsString());
  }

  private static void validateAbilityValue(JsonObject value, String path, boolean allowTemplate)
      throws DCardProtocolException {
    rejectUnknown(value, ABILITY_VALUE_FIELDS, path);
    if (!"ability".equals(requireString(require(value, "source", path), path + ".source", false))) {
      throw new DCardProtocolException(path + ".source", "source must be ability");
    }
    validateRequiredStaticString(value, "ability", path);
    validateRequiredStaticString(value, "api", path);
    if (value.has("params")) {
      validateParams(
          requireObject(value.get("params"), path + ".params", "ability params"),
          path + ".params",
          false,
          allowTemplate);
    }
    validateOptionalStaticString(value, "resultPath", path);
    if (value.has("default")) {
      validateParamValue(value.get("default"), path + ".default", "default", false, allowTemplate);
    }
  }

  private static void validateRequiredStaticString(JsonObject parent, String field, String path)
      throws DCardProtocolException {
    String value = requireString(require(parent, field, path), path + "." + field, false);
    validateStaticString(value, path + "." + field);
    validateTextLength(value, path + "." + field);
  }

  private static void validateOptionalStaticString(JsonObject parent, String field, String path)
      throws DCardProtocolException {
    if (!parent.has(field)) {
      return;
    }
    String value = requireString(parent.get(field), path + "." + field, false);
    validateStaticString(value, path + "." + field);
    validateTextLength(value, path + "." + field);
  }

  private static void validateOptionalColor(JsonObject parent, String field, String path) throws DCardProtocolException {
    if (parent.has(field)) {
      validateColor(requireString(parent.get(field), path + "." + field, false), path + "." + field);
    }
  }

  private static void validateColor(String value, String path) throws DCardProtocolException {
    validateStaticString(value, path);
    if (!COLOR.matcher(value).matches()) {
      throw new DCardProtocolException(path, "color must be #RGB, #RGBA, #RRGGBB, or #RRGGBBAA");
    }
  }

  private static void validateOptionalEnum(JsonObject parent, String field, String path, Set<String> allowed) throws DCardProtocolException {
    if (parent.has(field)) {
      requireEnum(parent.get(field), path + "." + field, allowed);
    }
  }

  private static String requireEnum(JsonElement value, String path, Set<String> allowed) throws DCardProtocolException {
    String result = requireString(value, path, false);
    validateStaticString(result, path);
    if (!allowed.contains(result)) {
      throw new DCardProtocolException(path, "unsupported value: " + result);
    }
    return result;
  }

  private static void validateStaticString(String value, String path) throws DCardProtocolException {
    if (value.indexOf("@{") >= 0) {
      throw new DCardProtocolException(path, "bindings are not allowed in this static field");
    }
  }

  private static void validateRenderBinding(Binding binding, String path)
      throws DCardProtocolException {
    if (binding != null && binding.usesScope(Binding.Scope.TEMPLATE)) {
      throw new DCardProtocolException(
          path, "template namespace is available only to tracking params");
    }
  }

  private static void validateTextLength(String value, String path) throws DCardProtocolException {
    if (value.length() > MAX_TEXT_LENGTH) {
      throw new DCardProtocolException(path, "text exceeds 2048 characters");
    }
  }

  private static boolean isUrlKey(String key) {
    return key != null && key.toLowerCase(java.util.Locale.US).contains("url");
  }

  private static BigDecimal requireNonNegativeNumber(JsonElement value, String path, boolean requirePositive)
      throws DCardProtocolException {
    if (!isNumber(value)) {
      throw new DCardProtocolException(path, "expected a JSON number");
    }
    BigDecimal number;
    try {
      number = new BigDecimal(value.getAsString());
    } catch (NumberFormatException exception) {
      throw new DCardProtocolException(path, "invalid number", exception);
    }
    double doubleValue = number.doubleValue();
    float floatValue = number.floatValue();
    if (Double.isInfinite(doubleValue)
        || Double.isNaN(doubleValue)
        || Float.isInfinite(floatValue)
        || Float.isNaN(floatValue)) {
      throw new DCardProtocolException(path, "number is outside the finite float renderer range");
    }
    int compared = number.compareTo(BigDecimal.ZERO);
    if (compared < 0 || (requirePositive && compared == 0)) {
      throw new DCardProtocolException(
          path, requirePositive ? "number must be greater than zero" : "number must not be negative");
    }
    return number;
  }

  private static int requireInteger(JsonElement value, String path, int minimum) throws DCardProtocolException {
    if (!isNumber(value)) {
      throw new DCardProtocolException(path, "expected an integer JSON number");
    }
    try {
      BigDecimal number = new BigDecimal(value.getAsString());
      int intValue = number.intValueExact();
      if (intValue < minimum) {
        throw new DCardProtocolException(path, "integer must be at least " + minimum);
      }
      return intValue;
    } catch (ArithmeticException exception) {
      throw new DCardProtocolException(path, "expected a 32-bit integer", exception);
    } catch (NumberFormatException exception) {
      throw new DCardProtocolException(path, "expected an integer", exception);
    }
  }

  private static boolean isNumber(JsonElement value) {
    return value != null && value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber();
  }

  private static JsonElement require(JsonObject object, String field, String path) throws DCardProtocolException {
    JsonElement value = object.get(field);
    if (value == null || value.isJsonNull()) {
      throw new DCardProtocolException(path + "." + field, "required field is missing or null");
    }
    return value;
  }

  private static JsonObject requireObject(JsonElement value, String path, String name) throws DCardProtocolException {
    if (value == null || !value.isJsonObject()) {
      throw new DCardProtocolException(path, name + " must be a JSON object");
    }
    return value.getAsJsonObject();
  }

  private static JsonArray requireArray(JsonElement value, String path, String name) throws DCardProtocolException {
    if (value == null || !value.isJsonArray()) {
      throw new DCardProtocolException(path, name + " must be a JSON array");
    }
    return value.getAsJsonArray();
  }

  private static String requireString(JsonElement value, String path, boolean allowEmpty) throws DCardProtocolException {
    if (value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isString()) {
      throw new DCardProtocolException(path, "expected a JSON string");
    }
    String result = value.getAsString();
    if (!allowEmpty && result.length() == 0) {
      throw new DCardProtocolException(path, "string must not be empty");
    }
    return result;
  }

  private static void requireNonEmpty(JsonArray array, String path, String name) throws DCardProtocolException {
    if (array.size() == 0) {
      throw new DCardProtocolException(path, name + " must contain at least one child");
    }
  }

  private static void rejectUnknown(JsonObject object, Set<String> allowed, String path) throws DCardProtocolException {
    for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
      if (!allowed.contains(entry.getKey())) {
        throw new DCardProtocolException(ProtocolJson.memberPath(path, entry.getKey()), "unknown protocol field");
      }
    }
  }

  private static Set<String> set(String... values) {
    HashSet<String> result = new HashSet<>();
    Collections.addAll(result, values);
    return Collections.unmodifiableSet(result);
  }

  private static final class NodeState {
    private int count;
    private final Set<String> ids = new HashSet<>();
  }

  private static final class VisibleValue {
    private static final VisibleValue ABSENT = new VisibleValue(null, null);
    private final Binding binding;
    private final Boolean literal;

    private VisibleValue(Binding binding, Boolean literal) {
      this.binding = binding;
      this.literal = literal;
    }
  }

  private static final class DimensionValues {
    private final BigDecimal min;
    private final BigDecimal max;
    private final boolean exact;

    private DimensionValues(BigDecimal min, BigDecimal max, boolean exact) {
      this.min = min;
      this.max = max;
      this.exact = exact;
    }
  }
}
