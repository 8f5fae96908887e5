/* Stand-in for the Haotian privacy-compliance SDK (com.baidu.haotian.compliance.* parts not in the tree): keeps the policy state and what it is given; no engine plugin or server is on board. */
package com.baidu.haotian.compliance.shell.model;

import org.json.JSONException;
import org.json.JSONObject;

/** One compliance record of five fields, stored as JSON with keys "0".."4". */
public class ComplianceRecord {
    public String first;
    public String second;
    public String third;
    public String fourth;
    public String fifth;

    public static String serialize(ComplianceRecord record) {
        JSONObject json = new JSONObject();
        try {
            json.put("0", record.first);
            json.put("1", record.second);
            json.put("2", record.third);
            json.put("3", record.fourth);
            json.put("4", record.fifth);
        } catch (JSONException e) {
            return "{}";
        }
        return json.toString();
    }
}
