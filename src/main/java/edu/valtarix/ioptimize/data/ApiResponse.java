/*
 * Holds the outcome of one server request: an int code that starts at -2, a message, a parsed
 * JsonNode result and an optional extras map. Success is judged only from the result, not from the
 * code or the message.
 */
package edu.valtarix.ioptimize.data;

import edu.valtarix.ioptimize.util.JsonNode;
import java.util.HashMap;
import java.util.Map;

public final class ApiResponse {
    private int code = -2;
    private String message = "";
    private JsonNode result;

    /**
     * Built-in texts keyed by the code as a string: -2 means network access failed, -3 means the
     * server reply could not be parsed, 0 means the request succeeded.
     */
    private Map codeMessages = new HashMap();
    Map extras;

    public ApiResponse() {
        codeMessages.put("-2", "访问网络失败");
        codeMessages.put("-3", "服务器消息解析失败");
        codeMessages.put("0", "请求成功");
    }

    public final int getCode() {
        return code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setResult(JsonNode result) {
        this.result = result;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setExtras(Map extras) {
        this.extras = extras;
    }

    public final JsonNode getResult() {
        return result;
    }

    /**
     * A null result, or a result that does not report itself parsed, gives false whatever the code
     * says.
     */
    public final boolean isSuccess() {
        if (result != null && result.isParsed())
            return true;
        else
            return false;
    }


}
