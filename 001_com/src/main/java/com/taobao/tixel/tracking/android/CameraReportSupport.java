/*
 * Builds camera capability reports and sends them through DeviceReportSupport, which resends a
 * report only when its stored marker changes. sendCameraReport picks one of two paths. The first
 * turns one camera's Camera1 characteristics and its flattened parameter string into a report. The
 * second enumerates every camera through CameraManager and flattens each Camera2 characteristics
 * key. Flattening turns framework value types such as Rect, Size, Range, Rational and
 * StreamConfigurationMap into plain arrays and maps for the fastjson serializer, and report
 * creation runs inside the background task that DeviceReportSupport starts.
 */
package com.taobao.tixel.tracking.android;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.BlackLevelPattern;
import android.hardware.camera2.params.ColorSpaceTransform;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.media.MediaCodec;
import android.media.MediaRecorder;
import android.os.Build;
import android.renderscript.Allocation;
import android.text.TextUtils;
import android.util.Range;
import android.util.Rational;
import android.util.Size;
import android.util.SizeF;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.camera.v1.CameraCharacteristics1;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.tixel.android.camera.CameraCharacteristicSet;
import com.taobao.tixel.api.function.Function;
import com.taobao.tixel.function.IntFunction;
import com.taobao.tixel.tracking.model.android.Camera1Report;
import com.taobao.tixel.tracking.model.android.camera2.Camera2Report;
import com.taobao.tixel.tracking.model.android.camera2.CameraCharacteristicsReport;
import com.taobao.tixel.tracking.model.android.camera2.StreamConfigurationMapReport;
import com.taobao.tixel.util.ArraySupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CameraReportSupport
{


    static Camera1Report createCamera1Report(CameraCharacteristics1 characteristics)
    {
        Camera1Report report = new Camera1Report();

        // basic
        report.id = characteristics.id;
        report.lensFacing = characteristics.lensFacing;
        report.canDisableShutterSound = characteristics.canDisableShutterSound;
        report.sensorOrientation = characteristics.sensorOrientation;

        // The semicolon-separated parameter string becomes a key/value map; see unflatten.
        report.parameters = unflatten(characteristics.flattened);

        return report;
    }

    /**
     * Each listed camera gets one entry, in list order. If reading its characteristics fails, the
     * entry keeps only its id and the loop continues with the next camera.
     */
    static Camera2Report createCamera2Report(Context context) throws Exception
    {
        Camera2Report ret = new Camera2Report();

        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        String[] cameraIdList = manager.getCameraIdList();

        if (null != cameraIdList) {
            CameraCharacteristicsReport[] reports = new CameraCharacteristicsReport[cameraIdList.length];
            for (int deviceIndex = 0; deviceIndex < reports.length; ++deviceIndex) {
                String cameraId = cameraIdList[deviceIndex];
                CameraCharacteristicsReport report = new CameraCharacteristicsReport();
                report.id = cameraId;

                try {
                    CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
                    flatten(report, characteristics);
                } catch (Exception exception) {
                }

                reports[deviceIndex] = report;
            }
            ret.cameraList = reports;
        }


        return ret;
    }

    /**
     * Writes the characteristics as one flat array alternating key name and value, for example
     * [name1, value1, name2, value2]. Values of the listed framework types are replaced by their
     * array or map form. Any other value, including primitives and primitive arrays, is stored as
     * returned. A key whose read or conversion throws is left out entirely, name included, so the
     * pairs stay aligned.
     */
    static void flatten(CameraCharacteristicsReport report, CameraCharacteristics characteristics) throws Exception
    {
        ArrayList<Object> properties = new ArrayList<>();
        for (CameraCharacteristics.Key<?> key : characteristics.getKeys()) {
            Object object;
            try {
                object = characteristics.get(key);

                if (object instanceof StreamConfigurationMap) {
                    object = flattenStreamConfigurationMap((StreamConfigurationMap) object);
                } else if (object instanceof RectF) {
                    object = flattenRectF((RectF) object);
                } else if (object instanceof Rect) {
                    object = flattenRect((Rect) object);
                } else if (object instanceof Rect[]) {
                    object = flattenRectArray((Rect[]) object);
                } else if (object instanceof Rational) {
                    object = flattenRational((Rational) object);
                } else if (object instanceof Size) {
                    object = flattenSize((Size) object);
                } else if (object instanceof Size[]) {
                    object = flattenSizeArray((Size[]) object);
                } else if (object instanceof SizeF) {
                    object = flatten((SizeF) object);
                } else if (object instanceof Range) {
                    object = flattenRange((Range<?>) object);
                } else if (object instanceof Range[]) {
                    object = flattenRangeArray((Range<?>[]) object);
                } else if (object instanceof BlackLevelPattern) {
                    object = flattenBlackLevelPattern((BlackLevelPattern) object);
                } else if (object instanceof ColorSpaceTransform) {
                    object = flattenColorSpaceTransform((ColorSpaceTransform) object);
                }
            } catch (Exception e) {
                // skip values that fail to read or flatten
                continue;
            }

            properties.add(key.getName());
            properties.add(object);
        }

        report.characteristics = properties.toArray();

        // Physical camera ids exist only from API 28; on older devices the field stays unset.
        if (28 <= Build.VERSION.SDK_INT) {
            report.physicalCameraIds = toArray(characteristics.getPhysicalCameraIds());
        }
    }

    /**
     * Reads the 2x2 offset pattern with getOffsetForIndex(column, row) in row-major order: index 0
     * is column 0 row 0, 1 is column 1 row 0, 2 is column 0 row 1, and 3 is column 1 row 1.
     */
    private static int[] flattenBlackLevelPattern(BlackLevelPattern blackLevelPattern)
    {
        int[] level = new int[4];
        level[0] = blackLevelPattern.getOffsetForIndex(0, 0);
        level[1] = blackLevelPattern.getOffsetForIndex(1, 0);
        level[2] = blackLevelPattern.getOffsetForIndex(0, 1);
        level[3] = blackLevelPattern.getOffsetForIndex(1, 1);
        return level;
    }

    /**
     * Produces nine [numerator, denominator] pairs in row-major order, because getElement takes
     * the column first and then the row; for example, the element in row 1, column 2 lands at
     * index 1*3+2 = 5.
     */
    private static int[][] flattenColorSpaceTransform(ColorSpaceTransform colorSpaceTransform)
    {
        int[][] m = new int[9][];
        for (int i = 0; i < 3; ++i) {
            for (int j = 0; j < 3; ++j) {
                m[i * 3 + j] = flattenRational(colorSpaceTransform.getElement(j, i));
            }
        }
        return m;
    }

    /**
     * The bounds stay as boxed objects, so the range's element type decides how they serialize.
     */
    private static Object[] flattenRange(Range<?> range)
    {
        return new Object[]{range.getLower(), range.getUpper()};
    }

    /**
     * Null in gives null out. Each range becomes [lower, upper], so an array of two ranges yields
     * an array of two pairs.
     */
    @Nullable
    private static Object[][] flattenRangeArray(@Nullable Range<?>[] ranges)
    {
        if (null == ranges) {
            return null;
        }
        Object[][] out = new Object[ranges.length][];
        for (int i = 0; i < out.length; ++i) {
            out[i] = flattenRange(ranges[i]);
        }
        return out;
    }

    /**
     * A rational such as 1/3 becomes [1, 3]; the fraction is not evaluated, so the exact value is
     * kept.
     */
    private static int[] flattenRational(Rational rational)
    {
        return new int[]{rational.getNumerator(), rational.getDenominator()};
    }

    /**
     * The order is left, top, right, bottom, which are edges rather than width and height.
     */
    private static int[] flattenRect(Rect rect)
    {
        return new int[]{rect.left, rect.top, rect.right, rect.bottom};
    }

    @Nullable
    private static int[][] flattenRectArray(@Nullable Rect[] rects)
    {
        if (null == rects) {
            return null;
        }
        int[][] out = new int[rects.length][];
        ArraySupport.toArray(rects, out, CameraReportSupport::flattenRect);
        return out;
    }

    private static float[] flattenRectF(RectF rectF)
    {
        return new float[]{rectF.left, rectF.top, rectF.right, rectF.bottom};
    }

    private static int[] flattenSize(Size size)
    {
        return new int[]{size.getWidth(), size.getHeight()};
    }

    @Nullable
    private static int[][] flattenSizeArray(@Nullable Size[] sizes)
    {
        if (null == sizes) {
            return null;
        }
        int[][] out = new int[sizes.length][];
        ArraySupport.toArray(sizes, out, CameraReportSupport::flattenSize);
        return out;
    }

    /**
     * Collects the output formats and, for each, its output sizes; the sizes for six consumer
     * classes, keyed by class name; and the high-speed video sizes and fps ranges. From API 23 it
     * adds high-resolution sizes, input formats, input sizes and the output formats valid for each
     * input. A format or class for which the map returns null is left out of that map.
     */
    static StreamConfigurationMapReport flattenStreamConfigurationMap(StreamConfigurationMap map)
    {
        StreamConfigurationMapReport ret = new StreamConfigurationMapReport();
        {

            ret.outputFormats = map.getOutputFormats();
            // The keys are the integer format codes returned by getOutputFormats.
            ret.formatToOutputSizes = CameraReportSupport.toMap(ret.outputFormats, map::getOutputSizes, CameraReportSupport::flattenSizeArray);

            ret.surfaceOutputSizes = toMap(
              new Class[]{ImageReader.class, MediaCodec.class, MediaRecorder.class, SurfaceHolder.class, SurfaceTexture.class, Allocation.class},
              map::getOutputSizes,
              Class::getName,
              CameraReportSupport::flattenSizeArray);

            ret.highSpeedVideoFpsRanges = flattenRangeArray(map.getHighSpeedVideoFpsRanges());
            ret.highSpeedVideoSizes = flattenSizeArray(map.getHighSpeedVideoSizes());
            if (23 <= Build.VERSION.SDK_INT) {
                ret.formatHighResolutionOutputSizes = toMap(ret.outputFormats, map::getHighResolutionOutputSizes, CameraReportSupport::flattenSizeArray);
                ret.inputFormats = map.getInputFormats();
                ret.formatInputSizes = toMap(ret.inputFormats, map::getInputSizes, CameraReportSupport::flattenSizeArray);
                // The identity transformer keeps each int[] of valid output formats unchanged.
                ret.formatValidOutputFormatsForInput = toMap(ret.inputFormats, map::getValidOutputFormatsForInput, formats -> formats);
            }
        }
        return ret;
    }

    /**
     * The key includes the camera id, so each camera's report is stored and resent separately.
     */
    private static void sendCamera1Report(Context context, Tracker tracker, CameraCharacteristicSet cameraCharacteristicSet)
    {
        CameraCharacteristics1 camera1 = (CameraCharacteristics1) cameraCharacteristicSet;
        DeviceReportSupport.sendReportIfChangedAsync(context, tracker, "CAMERA1_" + camera1.id, () -> JSON.toJSONString(createCamera1Report(camera1)));
    }


    /**
     * One key covers all cameras, and the digest defaults to the build's incremental version.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void sendCamera2Report(Context context, Tracker tracker)
    {
        DeviceReportSupport.sendReportIfChangedAsync(context, tracker,
          "CAMERA2",
          () -> JSON.toJSONString(createCamera2Report(context)));
    }

    /**
     * Dispatches on the integer the set returns for key 2: 1 sends a Camera1 report for this
     * camera, 2 sends one Camera2 report for all cameras, and any other value sends nothing.
     */
    public static void sendCameraReport(Context context, Tracker tracker, CameraCharacteristicSet cameraCharacteristicSet)
    {
        switch (cameraCharacteristicSet.getInteger(2)) {
            case 1:
                sendCamera1Report(context, tracker, cameraCharacteristicSet);
                break;
            case 2:
                sendCamera2Report(context, tracker);
                break;
        }
    }

    /**
     * A null set gives a null array rather than an empty one.
     */
    private static String[] toArray(@Nullable Set<String> strings)
    {
        return null != strings ? strings.toArray(new String[0]) : null;
    }

    /**
     * The keys are the input ints themselves. An input whose mapper result is null is skipped, so
     * formats [a, b] where b has no sizes give a one-entry map. Duplicate inputs collapse to one
     * entry, and a null input returns null, not an empty map.
     */
    @Nullable
    private static <IV, OV> Map<Integer, OV> toMap(@Nullable int[] input, @NonNull IntFunction<IV> mapper, @NonNull Function<IV, OV> transformer)
    {
        if (null == input) {
            return null;
        }
        HashMap<Integer, OV> output = new HashMap<>(input.length);
        for (int index : input) {
            IV i = mapper.apply(index);
            if (null != i) {
                OV o = transformer.apply(i);
                output.put(index, o);
            }
        }
        return output;
    }


    /**
     * Splits on ';' and then at the first '=' only, so "a=1;b=x=y" gives a→1 and b→x=y. Items
     * without '=' are dropped, and a repeated key keeps its last value.
     */
    private static Map<String, String> unflatten(@Nullable String parameters)
    {
        HashMap<String, String> properties = new HashMap<>(128);
        TextUtils.StringSplitter splitter = new TextUtils.SimpleStringSplitter(';');
        splitter.setString(parameters);
        for (String item : splitter) {
            int index = item.indexOf('=');
            if (index == -1) {
                continue;
            }
            String key = item.substring(0, index);
            String value = item.substring(index + 1);
            properties.put(key, value);
        }
        return properties;
    }

    /**
     * Works like the int overload, but the map key comes from keySelector while mapper and
     * keySelector both receive the original element. This is how sizes get keyed by class name.
     */
    @Nullable
    private static <IIV, IV, OIV, OV> Map<OIV, OV> toMap(@Nullable IIV[] input,
                                                         @NonNull Function<IIV, IV> mapper, @NonNull Function<IIV, OIV> keySelector, @NonNull Function<IV, OV> transformer)
    {
        if (null == input) {
            return null;
        }
        HashMap<OIV, OV> output = new HashMap<>(input.length);
        for (IIV index : input) {
            IV i = mapper.apply(index);
            if (null != i) {
                OV o = transformer.apply(i);
                output.put(keySelector.apply(index), o);
            }
        }
        return output;
    }

    /**
     * Kept as floats because SizeF holds fractional values.
     */
    private static float[] flatten(SizeF sizeF)
    {
        return new float[]{sizeF.getWidth(), sizeF.getHeight()};
    }
}
