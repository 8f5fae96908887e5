/*
 * Static factory entry points for a capture and editing session. They create projects,
 * composition, camera and drawable objects, a fastjson parser config for documents, and session
 * bootstraps. The camera and bootstrap paths share two helpers. createSessionDescription fills a
 * variable map with session, device and identity data. createConfigurationFactory returns a
 * function that wraps the configuration sources in an XPathPolicyFilter bound to such a map. The
 * static sConfiguration field supplies the configuration source whenever a caller passes none, and
 * the engine module is set up when the class loads.
 */
package com.taobao.taopai.business.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.parser.ParserConfig;
import com.ta.utdid2.device.UTUtdid;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.camera.CameraUtil;
import com.taobao.taopai.engine.EngineModule;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.tixel.android.drawable.DefaultDocumentDrawable;
import com.taobao.tixel.android.graphics.DefaultTypefaceResolver;
import com.taobao.tixel.android.graphics.TypefaceResolver;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.android.drawable.DocumentDrawable;
import com.taobao.tixel.api.font.FontRegistrar;
import com.taobao.tixel.api.function.Consumer;
import com.taobao.tixel.api.function.Function;
import com.taobao.tixel.api.stage.compat.CompositionClient;
import com.taobao.tixel.configuration.android.ConfigurationSupport;
import com.taobao.tixel.configuration.filter.XPathPolicyFilter;
import com.taobao.tixel.configuration.source.PropertiesConfigurationSource;
import com.taobao.tixel.dom.animation.TimingFunction;
import com.taobao.tixel.dom.graphics.Drawing2D;
import com.taobao.tixel.dom.impl.Elements;
import com.taobao.tixel.dom.impl.graphics.AbstractDrawing2D;
import com.taobao.tixel.dom.nle.impl.AbstractTrack;
import com.taobao.tixel.dom.nle.impl.DefaultTimeRangeTimeEdit;
import com.taobao.tixel.dom.nle.impl.DefaultTixelDocument;
import com.taobao.tixel.dom.text.TextTransform;
import com.taobao.tixel.dom.v1.TimeRangeTimeEdit;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.variable.ColorVariable;
import com.taobao.tixel.dom.variable.ObjectVariable;
import com.taobao.tixel.nle.DefaultProject;
import com.taobao.tixel.nle.TypedObjectDeserializer;
import com.taobao.tixel.nle.TypedStringToObjectDeserializer;
import com.taobao.tixel.session.SessionConfigurationSource;
import com.taobao.tixel.stage.android.DefaultCompositionClient;
import com.taobao.tixel.tracking.android.CameraReportSupport;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class Sessions {
	static {
		EngineModule.initializeNoThrow();
	}

	/**
	 * Not guarded here, so whatever EngineModule.initialize throws reaches the caller.
	 */
	public static void initialize() {
		EngineModule.initialize();
	}

	public static Project newProject() {
		// Projects made here are DefaultProject instances, which fillSessionData requires.
		return new DefaultProject(null);
	}

	public static CompositionClient newCompositionClient(Context context) {
		// Font lookups for compositions go through a DefaultTypefaceResolver that reports to the
		// shared tracker.
		TypefaceResolver resolver = new DefaultTypefaceResolver(context, Trackers.TRACKER);
		return new DefaultCompositionClient(resolver);
	}

	/**
	 * The shorter overloads default the callback to null and withYuv and withHighResolution to
	 * false, all ending in the four-argument version.
	 */
	public static CameraClient newCameraClient(Context context) {
		return newCameraClient(context, null, false);
	}

	public static CameraClient newCameraClient(Context context, boolean withYuv) {
		return newCameraClient(context, null, withYuv);
	}

	public static CameraClient newCameraClient(Context context, CameraClient.Callback callback) {
		return newCameraClient(context, callback, false);
	}

	public static CameraClient newCameraClient(Context context, CameraClient.Callback callback, boolean withYuv) {
		return newCameraClient(context, callback, withYuv, false);
	}

	/**
	 * Builds the camera on a handler for the main looper. The policy set comes from CameraUtil,
	 * which reads a configuration resolved against a session description built with a null intent,
	 * together with the YUV and high-resolution flags.
	 */
	public static CameraClient newCameraClient(Context context, CameraClient.Callback callback, boolean withYuv, boolean withHighResolution) {
		Handler handler = new Handler(Looper.getMainLooper());
		Tracker tracker = Trackers.TRACKER;
		// Passed to the camera constructor; when invoked it reports the camera's active
		// characteristic set to the tracker.
		Consumer<CameraClient> callback2 = (camera) -> {
			CameraReportSupport.sendCameraReport(context, tracker, camera.getActiveCameraCharacteristicSet());
		};
		Map<String, Object> map = createSessionDescription(context, null, tracker);
		// A fresh factory with the default source, either sConfiguration or the fallback, is
		// applied once here.
		Function<Map<String, Object>, SessionConfiguration> configFactory = createConfigurationFactory(context, null);
		int policySet = CameraUtil.getCameraPolicySet(configFactory.apply(map), withYuv, withHighResolution);
		CameraClient camera = new com.taobao.taopai.camera.CameraClient(context, handler, policySet, callback2);
		// The caller's callback may be null; it is set after construction and is separate from the
		// reporting consumer above.
		camera.setCallback(callback);
		return camera;
	}

	@Deprecated
	public static DocumentDrawable newDocumentDrawable() {
		return new DefaultDocumentDrawable();
	}

	public static DocumentDrawable newDocumentDrawable(Context context) {
		return new DefaultDocumentDrawable();
	}

	/**
	 * fontRegistrar is cast to TypefaceResolver, so a non-null argument must implement that
	 * interface; null is passed straight to setTypefaceResolver.
	 */
	public static DocumentDrawable newDocumentDrawable(Context context, @Nullable FontRegistrar fontRegistrar) {
		DefaultDocumentDrawable drawable = new DefaultDocumentDrawable();
		drawable.setTypefaceResolver((TypefaceResolver) fontRegistrar);
		return drawable;
	}

	/**
	 * Builds a fastjson configuration for document JSON. Track and Drawing2D are deserialized
	 * through their abstract base types, and values typed as TimingFunction, ColorVariable,
	 * ObjectVariable or TextTransform are parsed from strings by the matching Elements parser.
	 * Both deserializers register on the same new ParserConfig.
	 */
	public static ParserConfig newParserConfig() {
		Map<Class<?>, Class<?>> mixinResolutionMap = new HashMap<>(3);
		mixinResolutionMap.put(Track.class, AbstractTrack.class);
		mixinResolutionMap.put(Drawing2D.class, AbstractDrawing2D.class);

		TypedObjectDeserializer deserializer = new TypedObjectDeserializer(mixinResolutionMap);

		Map<Class<?>, Function<String, ?>> stringMap = new HashMap<>(4);
		stringMap.put(TimingFunction.class, Elements::parseAnimationTimingFunction);
		stringMap.put(ColorVariable.class, Elements::parseColorValue);
		stringMap.put(ObjectVariable.class, Elements::parseStringValue);
		stringMap.put(TextTransform.class, Elements::parseTextTransform);
		TypedStringToObjectDeserializer deserializer2 = new TypedStringToObjectDeserializer(stringMap);

		ParserConfig config = new ParserConfig();
		deserializer.apply(config);
		deserializer2.apply(config);
		return config;
	}

	@Deprecated
	public static TixelDocument newDocument() {
		return new DefaultTixelDocument(null);
	}

	/**
	 * Only TimeRangeTimeEdit is supported; any other class, including null, yields null.
	 */
	public static <T> T newInstance(Class<T> clazz) {
		T result = null;
		if (TimeRangeTimeEdit.class == clazz) {
			result = (T) new DefaultTimeRangeTimeEdit();
		}
		return result;
	}

	/**
	 * The project must be a DefaultProject, such as one from newProject, or the cast fails.
	 */
	public static void fillSessionData(Intent intent, Project project) {
		((DefaultProject)project).fillSessionData(intent);
	}

	/**
	 * Read by createConfigurationFactory whenever no source is passed. It is captured when a
	 * factory is created, so later assignments do not affect factories already returned.
	 */
	public static SessionConfigurationSource sConfiguration;

	private static final String DEFAULT_PROPERTIES_PATH = "tixel/default.properties";

	public static SessionBootstrap bootstrap(@NonNull Context context, @NonNull Intent intent, @Nullable Bundle savedInstanceState) {
		return bootstrap(context, intent, savedInstanceState, null);
	}

	/**
	 * Uses the activity's own intent.
	 */
	public static SessionBootstrap bootstrap(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
		return bootstrap(activity, activity.getIntent(), savedInstanceState);
	}

	public static SessionBootstrap bootstrap(@NonNull Context context, @NonNull Intent intent, @Nullable Bundle savedInstanceState, @Nullable SessionConfigurationSource configurationSource) {
		return bootstrap(context, intent, savedInstanceState, configurationSource, null);
	}

	/**
	 * A null tracker falls back to the shared Trackers.TRACKER, which also receives errors from
	 * building the session description. A null configuration source falls back as in
	 * createConfigurationFactory.
	 */
	public static SessionBootstrap bootstrap(@NonNull Context context, @NonNull Intent intent, @Nullable Bundle savedInstanceState, @Nullable SessionConfigurationSource configurationSource, @Nullable Tracker tracker__) {
		final Tracker tracker = tracker__ != null ? tracker__ : Trackers.TRACKER;

		Function<Map<String, Object>, SessionConfiguration> configFactory = createConfigurationFactory(context, configurationSource);
		Map<String, Object> sessionDescription = createSessionDescription(context, intent, tracker);

		return new DefaultSessionBootstrap(context, intent, savedInstanceState, sessionDescription, configFactory, tracker);
	}

	/**
	 * The primary source is the given one, else sConfiguration, else a new OrangeSourceBase, and
	 * it is paired with the bundled properties file. Each call of the returned function builds a
	 * new XPathPolicyFilter over these two sources, in that order, with the given map as its
	 * variable set, so one factory can serve several session descriptions.
	 */
	public static Function<Map<String, Object>, SessionConfiguration> createConfigurationFactory(
		Context context,
		@Nullable SessionConfigurationSource configSource)
	{
		if (null == configSource) {
			configSource = sConfiguration;
		}

		final SessionConfigurationSource source = configSource;
		Function<String, String> source0 = source != null ? source::getString : new OrangeSourceBase();
		Function<String, String> source1 = createLocalConfigurationSource(context);
		Function<String, String>[] configSources = new Function[]{source0, source1};
		return (map) -> {
			XPathPolicyFilter filter = XPathPolicyFilter.create(configSources);
			filter.setVariableSet(map);
			return new SessionConfiguration(filter);
		};
	}

	/**
	 * Starts reading the bundled properties asset on AsyncTask's thread pool at once and returns a
	 * source backed by the FutureTask. task::get blocks each lookup until loading finishes, and a
	 * failure to open or read the asset is kept in the task and rethrown from get as an
	 * ExecutionException.
	 */
	private static Function<String, String> createLocalConfigurationSource(Context context) {
		final AssetManager assetManager = context.getAssets();
		Callable<Properties> propertiesLoader = () -> {
			Properties properties = new Properties();
			try (InputStream inputStream = assetManager.open(DEFAULT_PROPERTIES_PATH)) {
				properties.load(inputStream);
			}
			return properties;
		};
		FutureTask<Properties> task = new FutureTask<>(propertiesLoader);
		AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
		return new PropertiesConfigurationSource(task::get);
	}

	/**
	 * The intent may be null, as on the camera path.
	 */
	public static Map<String, Object> createSessionDescription(Context context, @Nullable Intent intent, Tracker tracker) {
		Map<String, Object> map = new HashMap<>();

		// The two steps are guarded separately so a failure in the session or device fields does
		// not stop the device identity from being added. Each error goes to the tracker, and the
		// partly filled map is still returned.
		try {
			ConfigurationSupport.fillSessionDescription(map, intent);
			ConfigurationSupport.fillDeviceDescription(map);
		} catch (Throwable exception) {
			tracker.sendError(exception);
		}

		try {
			String identifier = UTUtdid.instance(context).getValue();
			ConfigurationSupport.fillDeviceIdentity(map, identifier);
		} catch (Throwable exception) {
			tracker.sendError(exception);
		}

		return map;
	}
}
