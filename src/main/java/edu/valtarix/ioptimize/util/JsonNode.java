/*
 * Parses a JSON object string into a tree of nodes that can be looked up by field name. The public
 * constructor parses the top-level object and sets parsed only on success. Object-valued fields
 * become child nodes, array-valued fields become nodes whose list holds one node per element, and
 * string or integer fields are stored directly. getChild, getFieldValues and asStringMap read
 * those stored children and turn scalars into strings. Booleans, doubles, longs and JSON nulls are
 * not kept.
 */
package edu.valtarix.ioptimize.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 将json串解析成可以用tag查询的形式
 * 
 */
public class JsonNode {
    
    private JSONArray array;
    
    private JSONObject json;
    
    /**
     * Maps each kept field name to a String, an Integer or a child JsonNode.
     */
    private HashMap children = new HashMap();
    
    /**
     * Filled only by the array constructor, and stays empty for object nodes.
     */
    private ArrayList list = new ArrayList();
    
    /**
     * Only the public constructor sets this. Nested nodes built through the private constructors
     * always report false.
     */
    private boolean parsed = false;
    
    public JsonNode(String input) {
        // Null or empty input leaves a node with no children and no JSON, so toJsonString returns
        // "".
        if (!TextUtils.isEmpty(input)) {
            try {
                JSONObject jsonObject = new JSONObject(input);
                parseObject(jsonObject);
                parsed = true;
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    private JsonNode(JSONArray array) {
        this.array = array;
        try {
            // getJSONObject throws on a non-object element, and the empty catch ends the loop
            // there. For example, [{"a":1}, 5, {"b":2}] keeps only the first element in list.
            for (int i = 0; i < array.length(); i++) {
                JSONObject child = array.getJSONObject(i);
                
                list.add(new JsonNode(child));
            }
        }
        catch (Exception e) {
        }
    }
    
    private JsonNode(JSONObject json) {
        parseObject(json);
    }
    
    private void parseObject(JSONObject json) {
        this.json = json;
        try {
            
            for (Iterator it = json.keys(); it.hasNext();) {
                
                String key = it.next().toString();
                Object value = json.opt(key);
                // The class is compared exactly, so a value parsed as Long (3000000000) or Double
                // (1.5) matches no branch and is dropped.
                Class type = value.getClass();
                if (type == String.class) {
                    String strValue = json.getString(key);
                    children.put(key, strValue);
                }
                else if (type == Integer.class) {
                    int intValue = json.getInt(key);
                    children.put(key, intValue);
                }
                else if (type == JSONObject.class) {
                    JsonNode child = new JsonNode((JSONObject) value);
                    children.put(key, child);
                }
                else if (type == JSONArray.class) {
                    JSONArray lines = json.getJSONArray(key);
                    JsonNode child = new JsonNode(lines);
                    children.put(key, child);
                }
            }
        }
        catch (Exception e) {
            
        }
    }
    
    /**
     * 获取某一属性所对应的子属性
     * 
     * @param key
     * @return
     */
    public final JsonNode getChild(String key) {
        Object obj = children.get(key);
        // Returns null both for a missing key and for a key holding a string or number.
        if (obj != null && obj.getClass() == JsonNode.class) {
            return (JsonNode) obj;
        }
        return null;
    }
    
    /**
     * Returns null when key is not a nested object or array. Otherwise it returns a map with only
     * the requested fields that hold strings or integers. For example, fields {"id","name"}
     * against {"id":7,"flag":true} gives {"id":"7"}. An array child has no children, so it yields
     * an empty map.
     */
    public final Map getFieldValues(String key, String[] fields) {
        Map strMap = null;
        JsonNode child = getChild(key);
        if (child != null) {
            strMap = new HashMap();
            for (int i = 0; i < fields.length; i++) {
                Object val = child.children.get(fields[i]);
                if (val != null && (
                        val.getClass() == Integer.class
                        || val.getClass() == String.class)) {
                    strMap.put(fields[i], val.toString());
                }
            }
        }
        return strMap;
    }
    
    /**
     * json串是否解析成功
     * 
     * @return
     */
    public final boolean isParsed() {
        return parsed;
    }
    
    /**
     * 将未能解析为实体的部分生成map返回，map中属性值均为string
     * 
     * @return
     */
    public final Map asStringMap() {
        // Nested object and array nodes are skipped, so only top-level scalars appear, with
        // integers converted by toString.
        Map strMap = new HashMap();
        Set props = children.keySet();
        Iterator itor = props.iterator();
        while (itor.hasNext()) {
            String key = (String) itor.next();
            Object val = children.get(key);
            if (val.getClass() == Integer.class
                    || val.getClass() == String.class) {
                strMap.put(key, val.toString());
            }
        }
        return strMap;
    }
    
    /**
     * @return the list
     */
    public final ArrayList getList() {
        // Returns the node's own list, not a copy, so changes by the caller show up in this node.
        return list;
    }
    /**
     * 获得原始字符串
     * @return
     */
    public final String toJsonString() {
        // An array node returns its array text. An object node returns the object it parsed. Input
        // that failed to parse never set json and gives "".
        if(array!=null) {
            return array.toString();
        }else if(json!=null) {
            return json.toString();
        }else {
            return "";
        }
    }
}
