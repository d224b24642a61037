package cn.teltanex.bisdk.model;

import org.json.JSONObject;

/** Stand-in for the statistics SDK's reply model: the envelope's code, message and data. */
public class ApiResponse {
    private int code;
    private String msg;
    private JSONObject data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public JSONObject getData() { return data; }
    public void setData(JSONObject data) { this.data = data; }
}
