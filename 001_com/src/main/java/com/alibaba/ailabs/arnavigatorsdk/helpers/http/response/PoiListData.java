/*
 * Payload of a POI list response that keeps its data as raw fastjson JSON and offers a static
 * parser. convertJsonObjToPoiScene reads the "semantization" object and builds nested maps keyed
 * by building id, then floor key, then entry id, with each leaf a RoomDescriptionBean filled by
 * convertJsonObjToRoom. An entry that has a "floor" field is treated as a single record; any other
 * entry is treated as a group of rooms. The class keeps its own command field, shadowing the
 * inherited one through overridden accessors.
 */
package com.alibaba.ailabs.arnavigatorsdk.helpers.http.response;

import com.alibaba.ailabs.arnavigatorsdk.bean.RoomDescriptionBean;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

public class PoiListData extends BaseResponseData {
    private String status_message;
    private int status_code;
    private String command;
    /**
     * Kept unparsed; nothing in this class converts it automatically, so a PoiScene exists only
     * when convertJsonObjToPoiScene is called.
     */
    private JSONObject data;

    /**
     * Returns null for null content and also for any exception raised while walking it, for
     * example when "semantization" is absent and its keySet call fails; the stack trace is printed
     * and no partial result is returned.
     */
    public static PoiScene convertJsonObjToPoiScene(JSONObject content) {
        if(content == null) {
            return null;
        }
        try {
            JSONObject sematization = content.getJSONObject("semantization");

            PoiScene poiScene = new PoiScene();
            HashMap<String, HashMap<String, HashMap<String, RoomDescriptionBean>>> semantizationBean = new HashMap<>(16);
            Iterator<String> buildingIterator = sematization.keySet().iterator();

            while (buildingIterator.hasNext()) {
                String buildingId = buildingIterator.next();
                //整合每个楼栋下面的每个floor下的所有room数据
                HashMap<String, HashMap<String, RoomDescriptionBean>> floorRoomMap = new HashMap<>(16);

                JSONObject buildingJsonObj = sematization.getJSONObject(buildingId);
                Iterator<String> floorIterator = buildingJsonObj.keySet().iterator();
                while (floorIterator.hasNext()) {
                    String floor = floorIterator.next();
                    JSONObject floorJsonObj = buildingJsonObj.getJSONObject(floor);

                    //如果是floor
                    if(jsonContainsKey(floorJsonObj,"floor")) {
                        RoomDescriptionBean room = convertJsonObjToRoom(floorJsonObj);
                        String floorKey = room.getFloor() + "f";
                        // Looked up first, so several records with the same floor number, or a
                        // room group already stored under the same key, share a single map.
                        HashMap<String, RoomDescriptionBean> federalRoomHashMap = floorRoomMap.get(floorKey);
                        if(federalRoomHashMap == null) {
                            federalRoomHashMap = new HashMap<>(16);
                            floorRoomMap.put(floorKey,federalRoomHashMap);
                        }

                        federalRoomHashMap.put(floor,room);
                    }
                    //否则必为room
                    else {
                        // Each child of the entry is parsed as a room and filed under the entry's
                        // own key: key "2f" with children "r1" and "r2" gives floorRoomMap["2f"] =
                        // {r1, r2}.
                        Iterator<String> roomIterator = floorJsonObj.keySet().iterator();

                        HashMap<String, RoomDescriptionBean> roomHashMap = floorRoomMap.get(floor);
                        if(roomHashMap == null) {
                            roomHashMap = new HashMap<>(16);
                        }
                        while (roomIterator.hasNext()) {
                            String roomId = roomIterator.next();
                            RoomDescriptionBean room = convertJsonObjToRoom(floorJsonObj.getJSONObject(roomId));
                            roomHashMap.put(roomId,room);
                        }

                        // Rooms are added to any map already under this key, including one filled
                        // above from floor-number entries such as "3f".
                        floorRoomMap.put(floor,roomHashMap);
                    }
                }
                semantizationBean.put(buildingId,floorRoomMap);
            }

            poiScene.setSemantization(semantizationBean);
            return poiScene;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies name, id, type and floor; getIntValue yields 0 when "floor" is absent. Position is
     * set only when a "position" array exists, and its length follows that array, so [1, 2, 0]
     * gives a three-element double array.
     */
    private static RoomDescriptionBean convertJsonObjToRoom(JSONObject roomDataObj) {
        RoomDescriptionBean roomDescription = new RoomDescriptionBean();
        roomDescription.setName(roomDataObj.getString("name"));
        roomDescription.setId(roomDataObj.getString("id"));
        roomDescription.setType(roomDataObj.getString("type"));
        roomDescription.setFloor(roomDataObj.getIntValue("floor"));
        JSONArray positionJsonArr = roomDataObj.getJSONArray("position");

        if(positionJsonArr != null) {
            int positionLength = positionJsonArr.size();
            double[] position = new double[positionLength];
            for (int i = 0; i < positionLength; i++){
                position[i] = positionJsonArr.getDoubleValue(i);
            }
            roomDescription.setPosition(position);
        }
        return roomDescription;
    }

    /**
     * Walks the key set comparing with equals, so matching is exact and case-sensitive and an
     * empty object gives false; a null object throws, which the caller's catch turns into a null
     * result.
     */
    private static boolean jsonContainsKey(JSONObject floorJsonObj, String needKey) {
        Iterator<String> floorKeyIterator = floorJsonObj.keySet().iterator();
        while (floorKeyIterator.hasNext()) {
            String floorKey = floorKeyIterator.next();
            if(floorKey.equals(needKey)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads this class's own command field, so values set through these overrides never reach the
     * inherited field in BaseResponseData.
     */
    @Override
    public String getCommand() {
        return command;
    }

    public JSONObject getData() {
        return data;
    }

    public int getStatus_code() {
        return status_code;
    }

    public String getStatus_message() {
        return status_message;
    }

    @Override
    public void setCommand(String command) {
        this.command = command;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public void setStatus_message(String status_message) {
        this.status_message = status_message;
    }

    @Override
    public String toString() {
        return "PoiListData{" +
                "status_message='" + status_message + '\'' +
                ", status_code=" + status_code +
                ", command='" + command + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Holds the result of convertJsonObjToPoiScene; the map is stored and returned by reference.
     */
    public static class PoiScene {

        private HashMap<String, HashMap<String, HashMap<String, RoomDescriptionBean>>> semantization;

        public HashMap<String, HashMap<String, HashMap<String, RoomDescriptionBean>>> getSemantization() {
            return semantization;
        }

        public void setSemantization(HashMap<String, HashMap<String, HashMap<String, RoomDescriptionBean>>> semantization) {
            this.semantization = semantization;
        }
    }
}
