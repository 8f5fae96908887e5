/*
 * Collects ML Kit text-recognition results over repeated frames and turns them into
 * ScanActionEntity results. Each appendText call filters lines by language, confidence and length.
 * appendLines then groups them in lineGroupMap with earlier lines, by exact text or by
 * Jaro-Winkler similarity. getLines keeps the lines of each group that have its rounded average
 * length, merges them symbol by symbol using the highest-confidence symbol at each position, and
 * cleans the text. useOcr decides from the call counter, the groups and the config-driven black
 * and white lists whether OCR should be used, and clear resets the counter and groups.
 */
package com.taobao.quatavio.mlscan.utils;

import android.text.TextUtils;

import com.google.mlkit.vision.text.Text;
import com.quanoto.android.runtime.utils.StringUtil;
import com.taobao.shoppingstreets.mlscan.model.ScanActionEntity;
import com.quanoto.android.miaojie_scan_bundle.mlscan.textdistance.JaroWinklerDistance;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OcrOptUtils {
    /**
     * Groups of recognised lines, each keyed by the text of the line that opened it; appendLines
     * fills it, getLines prunes it in place and clear empties it.
     */
    private Map<String, List< Text.Line>> lineGroupMap = new HashMap<>();
    // OCR识别准确率
    private float mConfidence = 0.8f;
    // 识别多少次之后才开始启用ocr
    private int ocrProcessCount = 15;
    // 识别的次数
    private int textProcessCount = 0;

    // OCR 白名单分别对应允许用户，允许商场和允许店铺
    private String OCR_WHITE_USER = "";
    private String OCR_WHITE_MALL = "";
    private String OCR_WHITE_STORE = "";

    // OCR 黑名单分别对应不允许用户，不允许商场和不允许店铺
    private String OCR_BLACK_USER = "";
    private String OCR_BLACK_MALL = "";
    private String OCR_BLACK_STORE = "";

    // 字符 o/O 的置信度低于该值时替换为 0
    private float ocrOptOPercent = 0.65f;

    private RecognitionType recognitionType = RecognitionType.MIX_SCAN;

    /**
     * Loads thresholds and lists from the remote config. A parse failure jumps to the catch, so
     * fields read before it keep their config values and the rest keep their initializers.
     */
    public OcrOptUtils(RecognitionType recognitionType) {
        try {
            this.recognitionType = recognitionType;
            mConfidence = Float.parseFloat(OrangeConfigUtil.getConfig("ML_SCAN_OCR_CONFIDENCE", "0.8"));
            ocrProcessCount = Integer.parseInt(OrangeConfigUtil.getConfig("ML_SCAN_OCR_PROCESS_COUNT", "20"));
            OCR_WHITE_USER = OrangeConfigUtil.getConfig("SCAN_OCR_WHITE_USER", "");
            OCR_WHITE_MALL = OrangeConfigUtil.getConfig("SCAN_OCR_WHITE_MALL", "all");
            OCR_WHITE_STORE = OrangeConfigUtil.getConfig("SCAN_OCR_WHITE_STORE", "all");

            OCR_BLACK_USER = OrangeConfigUtil.getConfig("SCAN_OCR_BLACK_USER", "");
            OCR_BLACK_MALL = OrangeConfigUtil.getConfig("SCAN_OCR_BLACK_MALL", "");
            OCR_BLACK_STORE = OrangeConfigUtil.getConfig("SCAN_OCR_BLACK_STORE", "");

            ocrOptOPercent = Float.parseFloat(OrangeConfigUtil.getConfig("OCR_OPT_O_PERCENT", "0.65"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares each new line with every existing key. In TEXT_RECOGNITION mode a match needs
     * equal, non-blank text; in other modes it needs a Jaro-Winkler distance under 0.1. One line
     * may join several groups at once.
     */
    private void appendLines(List< Text.Line> newLines) {
        try {
            // keys is a live view of lineGroupMap, so once the first line is stored, the map no
            // longer counts as empty for the lines after it.
            Set<String> keys = lineGroupMap.keySet();
            for (Text.Line line : newLines) {
                if (keys.isEmpty()) {
                    //第一次保存识别结果，直接新建一个list，并保存到map中
                    List< Text.Line> value = new ArrayList<>();
                    value.add(line);
                    lineGroupMap.put(line.getText(), value);
                    continue;
                }

                Map<String, List< Text.Line>> newLineGroupMap = new HashMap<>();
                boolean matched = false;

                // 否则需要遍历已有的key，
                // 如果某key值和当前结果足够相似，就保存到list中；
                // 否则重新新建一个键值对
                for (String key : keys) {
                    if (recognitionType == RecognitionType.TEXT_RECOGNITION && !StringUtil.isBlank(key) && key.equals(line.getText())
                            || recognitionType != RecognitionType.TEXT_RECOGNITION && new JaroWinklerDistance().apply(line.getText(), key) < 0.1) {
                        matched = true;
                        List<Text.Line> value = lineGroupMap.get(key);
                        if (value == null) {
                            value = new ArrayList<>();
                            value.add(line);
                            lineGroupMap.put(key, value);
                        } else {
                            value.add(line);
                        }
                    } else {
                        // Every key that does not match writes an entry under this same line text,
                        // so newLineGroupMap ends up with at most one entry for the line.
                        List<Text.Line> value = new ArrayList<>();
                        value.add(line);
                        newLineGroupMap.put(line.getText(), value);
                    }
                }
                // A line that joined a group opens no new one.
                if (!matched) {
                    lineGroupMap.putAll(newLineGroupMap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Membership is a substring test on the raw config string, so id "12" counts as listed in
     * "123,456". An empty list or empty id never blocks.
     */
    public static boolean ocrBlack(String config, String id) {

        if (TextUtils.isEmpty(config) || TextUtils.isEmpty(id)) {
            return false;
        } else {
            return config.contains(id);
        }
    }


    /**
     * The literal value "all" admits any id, even an empty one. Otherwise this is the same
     * substring test as ocrBlack, and an empty list or id admits nothing.
     */
    public static boolean ocrWhite(String config, String id) {
        if (TextUtils.equals(config, "all")) {
            return true;
        }

        if (TextUtils.isEmpty(config) || TextUtils.isEmpty(id)) {
            return false;
        } else {
            return config.contains(id);
        }
    }

    /**
     * 优化最终的ocr文字
     */
    private String optLineText(String confidence) {
        // Trims surrounding whitespace and then removes every double and single quote, so a string
        // such as AB'12 becomes AB12; null is returned unchanged.
        if (confidence == null) {
            return null;
        }

        confidence = confidence.trim();
        //替换引号
        confidence = confidence.replace("\"", "").replace("'", "");
        return confidence;
    }

    /**
     * Re-reads the confidence threshold on each call, so a config change takes effect from the
     * next frame; the two branches differ only in their fallback default, 0.0 or 0.8.
     */
    public void appendText(Text text) {
        // 对于文字识别，识别准确率默认不做限制
        if (recognitionType == RecognitionType.TEXT_RECOGNITION) {
             mConfidence = Float.parseFloat(OrangeConfigUtil.getConfig("ML_SCAN_OCR_CONFIDENCE", "0.0"));
        } else {
            mConfidence = Float.parseFloat(OrangeConfigUtil.getConfig("ML_SCAN_OCR_CONFIDENCE", "0.8"));
        }

        // Counted before any filtering, so frames that add no line still move useOcr toward its
        // ocrProcessCount threshold.
        textProcessCount++;

        List<Text.TextBlock> textBlocks = text.getTextBlocks();
        List< Text.Line> newLines = new ArrayList<>();

        //分析 ocr 识别结果
        for (int i = 0; i < textBlocks.size(); i++) {
            Text.TextBlock block = textBlocks.get(i);
            if (block == null) {
                continue;
            }

            for (Text.Line line : block.getLines()) {
                String lineText = line.getText();
                // 对于文字识别不需要长度限制
                if (recognitionType == RecognitionType.TEXT_RECOGNITION) {
                    // Text recognition accepts lines recognised as en, zh or am, whose confidence
                    // is strictly above mConfidence and whose text is non-empty.
                    if (TextUtils.equals("en", line.getRecognizedLanguage()) || TextUtils.equals("zh", line.getRecognizedLanguage()) || TextUtils.equals("am", line.getRecognizedLanguage())) {
                        // 丢弃低质量的OCR结果
                        if (line.getConfidence() > mConfidence && lineText.length() > 0) {
                            // Lines containing the character ÿ are dropped in both modes.
                            if (!lineText.contains("ÿ")) {
                                newLines.add(line);
                            }
                        }
                    }
                } else {
                    // Other modes accept only en lines longer than 8 characters. For example, a
                    // 9-character line passes only if its confidence is strictly greater than
                    // mConfidence.
                    if (TextUtils.equals("en", line.getRecognizedLanguage())) {
                        // 丢弃低质量的OCR结果
                        if (line.getConfidence() > mConfidence && lineText.length() > 8) {
                            if (!lineText.contains("ÿ")) {
                                newLines.add(line);
                            }
                        }
                    }
                }

            }
        }
        // A frame with no accepted line leaves the groups untouched, although it was already
        // counted.
        if (newLines.isEmpty()) {
            return;
        }

        appendLines(newLines);
    }

    /**
     * recognitionType and the loaded config values are kept, so the same instance can be reused
     * for a new session.
     */
    public void clear() {
        textProcessCount = 0;
        lineGroupMap.clear();
    }

    /**
     * 获取最终的ocr结果
     */
    public List<ScanActionEntity> getLines() {
        List<ScanActionEntity> list = new ArrayList<>();

        try {
            Collection<List< Text.Line>> values1 = lineGroupMap.values();
            for (List< Text.Line> list1 : values1) {
                int sum = 0;
                for (Text.Line line : list1) {
                    sum += line.getText().length();
                }
                // Lengths 10, 10 and 11 give 31/3, which rounds to 10, so the two 10-character
                // lines are kept. Lengths 9 and 12 give 10.5, which rounds to 11, so the group is
                // emptied and skipped below.
                int averageLength = Math.round(sum * 1.0f / list1.size());

                for (Iterator<Text.Line> iterator = list1.iterator(); iterator.hasNext(); ) {
                    Text.Line line = iterator.next();
                    if (line.getText().length() != averageLength) {
                        iterator.remove();
                    }
                }
            }

            Collection<List< Text.Line>> values = lineGroupMap.values();
            for (List< Text.Line> lineList : values) {
                List<Text.Element> elements;
                List<Text.Symbol> symbols = new ArrayList<>();
                if (lineList.size() == 0) {
                    continue;
                }

                // The bounding box reported for the group is taken from its last surviving line.
                Text.Line lastLine = lineList.get(lineList.size() - 1);

                // Starts from the first line's symbols and, for each position across all lines in
                // the group, keeps whichever symbol has the higher confidence. index runs across
                // element boundaries, so positions are counted over the whole line.
                elements = lineList.get(0).getElements();
                for (Text.Element element : elements) {
                    symbols.addAll(element.getSymbols());
                }

                for (Text.Line line : lineList) {
                    int index = 0;
                    for (Text.Element element : line.getElements()) {
                        List<Text.Symbol> currSymbols = element.getSymbols();
                        for (int i = 0; i < currSymbols.size(); i++, index++) {
                            Text.Symbol currSymbol = currSymbols.get(i);
                            Text.Symbol symbol = symbols.get(index);
                            if (currSymbol.getConfidence() > symbol.getConfidence()) {
                                symbols.remove(index);
                                symbols.add(index, currSymbol);
                            }
                        }
                    }
                }

                // Symbol 级别的优化
                StringBuilder builder = new StringBuilder();
                // Uses the configured ocrOptOPercent; with 0.65, an O at confidence 0.6 becomes 0
                // while one at 0.7 stays O.
                for (Text.Symbol symbol : symbols) {
                    // 低置信度的 o/O 替换为 0
                    if (symbol.getConfidence() < ocrOptOPercent && (TextUtils.equals(symbol.getText(), "o") || TextUtils.equals(symbol.getText(), "O"))) {
                        builder.append("0");
                    } else {
                        builder.append(symbol.getText());
                    }
                }
                // Each non-empty group yields one entity tagged "ocr", in the map's iteration
                // order.
                list.add(new ScanActionEntity(lastLine.getBoundingBox(), optLineText(builder.toString()), "ocr"));
            }
        } catch (Exception e) {
            // An exception ends the loop, and the entities built before it are still returned.
            e.printStackTrace();
        }

        // 根据 y 坐标轴从小到大排序；对于文字识别独立逻辑
        if (recognitionType == RecognitionType.TEXT_RECOGNITION && CommonUtil.isNotEmpty(list)) {
            // Sorts by ascending top edge of the box; entities with equal tops keep their relative
            // order because Collections.sort is stable.
            Collections.sort(list, new Comparator<ScanActionEntity>() {
                @Override
                public int compare(ScanActionEntity o1, ScanActionEntity o2) {
                    if (o1.getBoundingBox().top > o2.getBoundingBox().top) {
                        return 1;
                    }
                    if (o1.getBoundingBox().top < o2.getBoundingBox().top ) {
                        return -1;
                    }
                    return 0;
                }
            });
        }

        return list;
    }

    public RecognitionType getRecognitionType() {
        return recognitionType;
    }

    public boolean ocrBlackMall() {
        return ocrBlack(OCR_BLACK_MALL, PersonalModel.getInstance().getMallId());
    }

    /**
     * Store and user ids are turned into strings with String.valueOf before the substring test;
     * the mall id is passed as it is.
     */
    public boolean ocrBlackStore() {
        return ocrBlack(OCR_BLACK_STORE, String.valueOf(PersonalModel.getInstance().getStoreId()));
    }

    public boolean ocrBlackUser() {
        return ocrBlack(OCR_BLACK_USER, String.valueOf(PersonalModel.getInstance().getTbUserId()));
    }

    public boolean ocrWhiteMall() {
        return ocrWhite(OCR_WHITE_MALL, PersonalModel.getInstance().getMallId());
    }

    public boolean ocrWhiteStore() {
        return ocrWhite(OCR_WHITE_STORE, String.valueOf(PersonalModel.getInstance().getStoreId()));
    }

    public boolean ocrWhiteUser() {
        return ocrWhite(OCR_WHITE_USER, String.valueOf(PersonalModel.getInstance().getTbUserId()));
    }

    public void setRecognitionType(RecognitionType recognitionType) {
        this.recognitionType = recognitionType;
    }

    /**
     * 判断是否需要启用OCR
     */
    public boolean useOcr() {
        // 对于文字识别，直接启用 ocr
        if (recognitionType == RecognitionType.TEXT_RECOGNITION) {
            return true;
        }
        // Outside text recognition, OCR needs at least one group and more than ocrProcessCount
        // appendText calls. Then any blacklist hit vetoes it and any whitelist hit enables it;
        // with ocrProcessCount 20, the 21st call is the first that can pass.
        try {
            if (lineGroupMap.size() > 0 && textProcessCount > ocrProcessCount) {

                if (ocrBlackMall() || ocrBlackStore() || ocrBlackUser()) {
                    return false;
                }

                return ocrWhiteMall() || ocrWhiteStore() || ocrWhiteUser();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when those preconditions fail or a list check throws.
        return false;
    }
}
