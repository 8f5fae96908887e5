/*
 * Feeds JSON route answers straight to IndoorRouteRequest.OnResponseDataParse and reads the
 * results from a recording callback. The callback runs before the parse returns, so its fields can
 * be checked at once. The tests cover a full answer with a bad geometry entry, an answer with no
 * route, and two answers in a row on one request.
 */
package com.autonavi.indoor2d.sdk.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.autonavi.indoor2d.sdk.model.RoutePathData;
import com.autonavi.indoor2d.sdk.model.RoutePathFloor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndoorRouteRequestTest {

    /**
     * Keeps only the last error and data it received; error stays null if no error was reported.
     */
    private static class Recorder implements IndoorRouteCallBack {
        Integer error;
        RoutePathData data;

        @Override
        public void onRetRouteErrorCode(int errorCode) {
            error = errorCode;
        }

        @Override
        public void onFinishParseRouteData(RoutePathData routePathData) {
            data = routePathData;
        }
    }

    @Test
    public void parsesFloorSegmentsOfTheRouteAnswer() throws Exception {
        IndoorRouteRequest request = new IndoorRouteRequest("GET");
        Recorder recorder = new Recorder();
        request.setRouteCallBack(recorder);

        // Route 0 has two floor segments: the first has three geometry entries, one of which is
        // the string "bad", and the second has no geometry.
        JSONObject answer = new JSONObject("{\"route\":[{\"status\":\"0\",\"buildingId\":\"B1\",\"distance\":42,"
                + "\"path\":{\"naviInfoList\":[{\"floor\":\"1\",\"fn\":\"F1\",\"segDistance\":30,"
                + "\"geometry\":[{\"x\":120.1,\"y\":30.2},\"bad\",{\"x\":120.2,\"y\":30.3}]},"
                + "{\"floor\":\"2\",\"fn\":\"F2\",\"segDistance\":12}]}}]}");
        request.OnResponseDataParse(answer);

        assertNull(recorder.error);
        assertEquals("0", recorder.data.mResponseStatus);
        assertEquals("B1", recorder.data.mBuildingId);
        assertEquals(42, recorder.data.mDistance);
        assertEquals(2, recorder.data.mFullPath.size());
        RoutePathFloor first = recorder.data.mFullPath.get(0);
        assertEquals("F1", first.mFloorName);
        // the non-object geometry entry is skipped
        assertEquals(2, first.mPathPointLst.size());
        // The second point kept is the third entry, because "bad" was dropped.
        assertEquals(120.2, first.mPathPointLst.get(1).x, 1e-9);
    }

    @Test
    public void answerWithoutRouteReportsParseError() throws Exception {
        IndoorRouteRequest request = new IndoorRouteRequest("GET");
        Recorder recorder = new Recorder();
        request.setRouteCallBack(recorder);

        // An empty object has no route; the return value and the callback's error are the same
        // code.
        int code = request.OnResponseDataParse(new JSONObject("{}"));

        assertEquals(IndoorErrorCode.CLIENT_ERR_PARSE, code);
        assertEquals(Integer.valueOf(IndoorErrorCode.CLIENT_ERR_PARSE), recorder.error);
        // Data is still delivered alongside the error, with an empty floor list.
        assertEquals(0, recorder.data.mFullPath.size());
    }

    @Test
    public void aSecondAnswerReplacesTheFirstRoute() throws Exception {
        IndoorRouteRequest request = new IndoorRouteRequest("GET");
        Recorder recorder = new Recorder();
        request.setRouteCallBack(recorder);

        // The first answer has two floors, and the second answer on the same request has one.
        request.OnResponseDataParse(new JSONObject("{\"route\":[{\"status\":\"0\",\"buildingId\":\"B1\","
                + "\"path\":{\"naviInfoList\":[{\"fn\":\"F1\"},{\"fn\":\"F2\"}]}}]}"));
        request.OnResponseDataParse(new JSONObject("{\"route\":[{\"status\":\"0\",\"buildingId\":\"B1\","
                + "\"path\":{\"naviInfoList\":[{\"fn\":\"F3\"}]}}]}"));

        // The floors from the first answer are gone, so the second parse replaces the list rather
        // than appending to it.
        assertEquals(1, recorder.data.mFullPath.size());
        assertEquals("F3", recorder.data.mFullPath.get(0).mFloorName);
    }
}
