/*
 * Accumulates ML Kit text results over many frames and turns them into stable text lines.
 * appendText filters each frame's lines by language, confidence and length for the current mode,
 * and counts the pass. appendLines then groups the lines in lineGroupMap, by exact text in text
 * recognition and by JaroWinklerDistance otherwise. getLines keeps the lines of average length in
 * each group, merges them symbol by symbol, and builds one ScanActionEntity per group. useOcr
 * gates mixed-mode use on the pass count and on the user, mall and store lists; clear() resets the
 * accumulated state.
 */
package com.quanoto.android.miaojie_scan_bundle.mlscan.utils;

import android.text.TextUtils;

import com.google.mlkit.vision.text.Text;
import com.quanoto.android.abilityidl.ability.UserAccountUser;
import com.quanoto.android.abilityidl.abilitynative.MegaUser;
import com.quanoto.android.miaojie_scan_bundle.mlscan.model.ScanActionEntity;
import com.quanoto.android.miaojie_scan_bundle.mlscan.textdistance.JaroWinklerDistance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @detail 条形码+OCR数据处理器
 */
public class OcrOptUtils {

    /**
     * Each key is the text of the first line that opened a group, and the value holds every line
     * later grouped with it.
     */
    private Map<String,List<Text.Line>> lineGroupMap = new HashMap<>();
    /**
     * Overwritten at the start of every appendText call: 0.0 in text recognition and 0.8 in the
     * other modes.
     */
    private float mConfidence = 0.8F;

    /**
     * OCR处理次数超过该值后才使用OCR识别的结果
     */
    private int ocrProcessCount = 15;
    /**
     * 已经进行OCR处理的次数
     */
    private int textProcessCount = 0; //已经进行OCR处理的次数

    /**
     * The constructor sets the mall and store whitelists to "all", so the whitelist part of useOcr
     * is met.
     */
    private  String OCR_WHITE_USER = "";
    private  String OCR_WHITE_MALL = "";
    private  String OCR_WHITE_STORE = "";
    private  String OCR_BLACK_USER = "";
    private  String OCR_BLACK_MALL = "";
    private  String OCR_BLACK_STORE = "";

    /**
     * Used in getLines: an "o" or "O" symbol with confidence below this value is written as the
     * digit 0.
     */
    private float ocrOptOPercent = 0.65F;//字符O的置信度低于此值时按数字0处理

    private RecognitionType recognitionType = RecognitionType.MIX_SCAN;

    public OcrOptUtils(RecognitionType type){
        try {
            recognitionType = type;
            mConfidence = 0.8F;
            // Replaces the field default of 15, so mixed mode needs more than 20 appendText passes
            // before useOcr can return true.
            ocrProcessCount = 20;
            OCR_WHITE_USER = "";
            OCR_WHITE_MALL = "all";
            OCR_WHITE_STORE = "all";
            OCR_BLACK_USER = "";
            OCR_BLACK_MALL = "";
            OCR_BLACK_STORE = "";
            ocrOptOPercent = 0.65F;
        }catch (Exception e){
            e.printStackTrace();
        }
        // Read once; its tbUserId feeds the user whitelist and blacklist checks.
        accountUser = (UserAccountUser) MegaUser.createInstance().getUser().getData();
    }

    /**
     * A mode change applies to filtering and grouping from the next appendText call, while
     * existing groups stay until clear().
     */
    public void setRecognitionType(RecognitionType type){
        recognitionType = type;
    }

    public RecognitionType getRecognitionType(){
        return recognitionType;
    }

    UserAccountUser accountUser;

    public void appendText(Text text){
        //find line list
        if(recognitionType==RecognitionType.TEXT_RECOGNITION){
            mConfidence=0.0F;
        }else{
            mConfidence=0.8F;
        }
        // Counted before filtering, so a frame whose lines are all rejected still moves useOcr
        // toward its threshold.
        textProcessCount++;
        List<Text.TextBlock> blockList = text.getTextBlocks();
        List<Text.Line> lineList  = new ArrayList<>();
        for (int j = 0,l=blockList.size();j<l;j++){
            Text.TextBlock block = blockList.get(j);
            if(block!=null){
                List<Text.Line> blockLineList= block.getLines();
                for (Text.Line line: blockLineList){
                    String valueOfText =line.getText();
                    // Text recognition accepts en, zh or am lines with any positive confidence and
                    // non-empty text. A line containing "ÿ" is always rejected.
                    if(recognitionType==RecognitionType.TEXT_RECOGNITION){
                        //文字识别时OCR的识别规则
                        boolean isInfoLine = (TextUtils.equals("en",line.getRecognizedLanguage()) ||
                                TextUtils.equals("zh",line.getRecognizedLanguage()) ||
                                TextUtils.equals("am",line.getRecognizedLanguage()))
                                && line.getConfidence()> mConfidence && valueOfText.length()>0 && !valueOfText.contains("ÿ");
                        if(isInfoLine){
                            lineList.add(line);
                        }
                    }else{
                        //混合识别时OCR的识别规则
                        boolean isInfoLine = (TextUtils.equals("en",line.getRecognizedLanguage())) && line.getConfidence()> mConfidence && valueOfText.length()>8 && !valueOfText.contains("ÿ");
                        // Mixed mode needs English, confidence above 0.8, and at least 9
                        // characters, since the length must exceed 8.
                        if(isInfoLine){
                            lineList.add(line);
                        }
                    }
                }
            }
        }
        // With no accepted line, the groups are left untouched.
        if(lineList.isEmpty()){
            return;
        }
        appendLines(lineList);
    }

    /**
     * 将行内容数组按照行分组
     * @param lineList lineList
     */
    private void appendLines(List<Text.Line> lineList){
        try{
            // This is a live view of the map's keys, so after the first put it is no longer empty
            // for the following lines of the same call.
            Set<String> lineKeys = lineGroupMap.keySet();
            for (Text.Line tmpLine : lineList){
                if(lineKeys.isEmpty()){
                    List<Text.Line> itemList = new ArrayList<>();
                    itemList.add(tmpLine);
                    lineGroupMap.put(tmpLine.getText(),itemList);
                    continue;
                }
                //获取可以与此行匹配的key
                Map<String,List<Text.Line>> tmpMap = new HashMap<>();
                // tmpMap only ever holds this line under its own text, whatever the number of
                // keys, and is merged only when no key matched.
                boolean matched = false;
                for (String tmpKey : lineKeys){
                    // A line that matches several keys is added to each of those groups, not only
                    // to the first one.
                    if((recognitionType==RecognitionType.TEXT_RECOGNITION && !TextUtils.isEmpty(tmpKey) && tmpKey.equals(tmpLine.getText()))|| (
                            recognitionType!=RecognitionType.TEXT_RECOGNITION &&
                                    new JaroWinklerDistance().apply(tmpLine.getText(),tmpKey)<0.1)){
                        //明确为同一行，因为相似度比较高
                        matched = true;
                        List<Text.Line> itemList = lineGroupMap.get(tmpKey); //通过key，找到对应的行集合
                        if(itemList==null){
                            itemList= new ArrayList<>();
                            itemList.add(tmpLine);
                            lineGroupMap.put(tmpKey,itemList);
                        }else{
                            itemList.add(tmpLine);
                        }
                    }else{
                        // new empty map
                        List<Text.Line> tmpList = new ArrayList<>();
                        tmpList.add(tmpLine);
                        tmpMap.put(tmpLine.getText(),tmpList);
                    }
                }
                // An unmatched line opens a new group keyed by its own text.
                if(!matched){
                    lineGroupMap.putAll(tmpMap);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 是否使用OCR识别的结果
     * @return boolean
     */
    public boolean useOcr(){
        // In text recognition the gate always passes, whatever the pass count or lists.
        if(recognitionType == RecognitionType.TEXT_RECOGNITION){
            // 如果是文字识别直接返回true即可
            return true;
        }
        try{
            // Requires at least one group, more passes than ocrProcessCount, no blacklist hit, and
            // at least one whitelist hit. An exception yields false.
            return lineGroupMap.size()>0 && textProcessCount>ocrProcessCount &&  !ocrBlackMall() && !ocrBlackStore() && !ocrBlackUser() &&
                    (ocrWhiteMall() || ocrWhiteStore() || ocrWhiteUser());
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }


    /**
     * The first loop trims lineGroupMap in place, so the removed lines are gone for later calls
     * until clear().
     */
    public List<ScanActionEntity> getLines(){
        List<ScanActionEntity> textLineList = new ArrayList<>();
        try{
            //开始按照条码长度计算平均值
            for (List<Text.Line> elementList : lineGroupMap.values()){
                int totalLength = 0;
                int avgLength;
                for (Text.Line line : elementList){
                    String textValue = line.getText();
                    totalLength+=textValue.length();
                }
                // Rounds half up. For example, lengths 10, 10 and 11 give 31/3 = 10.33, which
                // rounds to 10, so the 11-character line is dropped. Lengths 9 and 12 give 11,
                // which removes both lines.
                avgLength = Math.round(totalLength * 1.0F / elementList.size());
                Iterator<Text.Line> iterator = elementList.iterator();
                while (iterator.hasNext()){
                    Text.Line tmp = iterator.next();
                    String textValue = tmp.getText();
                    if(textValue.length()!=avgLength){
                        iterator.remove();
                    }
                }
            }
            // get the element list
            for (List<Text.Line> tmpList : lineGroupMap.values()){
                List<Text.Symbol> tmpSymbolList = new ArrayList<>();
                StringBuilder tmpText = new StringBuilder();
                // A group emptied by the length filter yields no entity.
                if(tmpList.size()==0){
                    continue;
                }
                // The last line supplies the bounding box reported for the group.
                Text.Line tmpLine  = tmpList.get(tmpList.size()-1);
                // The first line's symbols are the starting candidates for each position.
                for (Text.Element tmpElement : tmpList.get(0).getElements()){
                    tmpSymbolList.addAll(tmpElement.getSymbols());
                }
                for (Text.Line line : tmpList){
                    int index = 0;
                    for (Text.Element element : line.getElements()){
                        List<Text.Symbol> symbolList = element.getSymbols();
                        for (int i=0;i<symbolList.size();i++,index++){
                            Text.Symbol tmpSymbol = symbolList.get(i);
                            // The position index runs across all elements of the line, so each
                            // slot ends up with the most confident symbol seen at that position
                            // over the group.
                            if(tmpSymbol.getConfidence()> tmpSymbolList.get(index).getConfidence()){
                                tmpSymbolList.remove(index);
                                tmpSymbolList.add(index,tmpSymbol);
                            }
                        }
                    }
                }
                for (Text.Symbol symbol : tmpSymbolList){
                    // For example, an "O" at 0.5 becomes "0", while one at 0.7 is kept as "O".
                    if(symbol.getConfidence()<ocrOptOPercent && (TextUtils.equals(symbol.getText(),"o") || TextUtils.equals(symbol.getText(),"O"))){
                        tmpText.append("0");
                    }else{
                        tmpText.append(symbol.getText());
                    }
                }
                // Each entity is tagged with the source "ocr".
                ScanActionEntity tmpActionEntity = new ScanActionEntity(tmpLine.getBoundingBox(),optLineText(tmpText.toString()),"ocr");
                textLineList.add(tmpActionEntity);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Only text recognition sorts the lines top to bottom by box top; other modes keep the
        // HashMap iteration order.
        if(recognitionType==RecognitionType.TEXT_RECOGNITION && textLineList.size()>0) {
            //识别的行排序
            Collections.sort(textLineList, (o1, o2) -> {
                if (o1.getBoundingBox().top > o2.getBoundingBox().top) {
                    return 1;
                } else if (o1.getBoundingBox().top < o2.getBoundingBox().top) {
                    return -1;
                } else {
                    return 0;
                }
            });
        }
        return textLineList;
    }

    /**
     * 去除首尾空白以及文字中的引号
     * @param text txt
     * @return String
     */
    private String optLineText(String text){
        if(text==null){
            return null;
        }else{
            // For example, the input  "AB'12"  becomes AB12.
            return text.trim().replace("\"","").replace("'","");
        }
    }


    public boolean ocrWhiteUser(){
        // Without a user the value is empty, so this check passes only when the list is "all".
        return ocrWhite(OCR_WHITE_USER,accountUser!=null?String.valueOf(accountUser.tbUserId):"");
    }

    public boolean ocrWhiteMall(){
        // The mall and store checks pass an empty value, so only an "all" list makes them true.
        return ocrWhite(OCR_WHITE_MALL,"");
    }

    public boolean ocrWhiteStore(){
        return ocrWhite(OCR_WHITE_STORE,"");
    }

    public boolean ocrBlackUser() {
        return ocrBlack(OCR_BLACK_USER,String.valueOf(accountUser!=null?accountUser.tbUserId:""));
    }

    public boolean ocrBlackMall()  {
        // With an empty value ocrBlack returns false, so the mall and store blacklists never
        // block.
        return ocrBlack(OCR_BLACK_MALL,"");
    }

    public boolean ocrBlackStore() {
        return ocrBlack(OCR_BLACK_STORE,"");
    }

    public static boolean ocrWhite(String ocrWhitArray,String value) {
        // "all" admits every value, including an empty one.
        if(TextUtils.equals(ocrWhitArray,"all")){
            return true;
        }else if(TextUtils.isEmpty(ocrWhitArray) || TextUtils.isEmpty(value)){
            return false;
        }else{
            // Membership is a substring test on the raw list. For example, the list "123,456"
            // admits "23".
            return ocrWhitArray.contains(value);
        }
    }

    /**
     * 是否OCR黑名单
     *
     * @return boolean
     */
    public static boolean ocrBlack(String ocrBlackArray,String value) {
        // Unlike ocrWhite, there is no "all" shortcut, and an empty list or value never blocks.
        if(TextUtils.isEmpty(ocrBlackArray) || TextUtils.isEmpty(value)){
            return false;
        }else{
            return ocrBlackArray.contains(value);
        }
    }

    /**
     * The mode and the confidence threshold are kept; only the pass count and the groups reset.
     */
    public void clear(){
        textProcessCount = 0;
        lineGroupMap.clear();
    }
}
