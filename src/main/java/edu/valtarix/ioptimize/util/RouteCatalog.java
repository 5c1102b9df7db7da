/*
 * Builds a new list holding the single bus route the app knows, keyed qinghua, with its display
 * name and slogan.
 */
package edu.valtarix.ioptimize.util;

import edu.valtarix.ioptimize.data.BusRoute;

import java.util.ArrayList;
import java.util.List;

public final class RouteCatalog {
    /**
     * 获取所有的路线定义信息
     * @return
     */
    public static List getRoutes() {
        List routes=new ArrayList();
        
        routes.add(new BusRoute("qinghua", "清华大学校车", "清华校车 实时监控 尽在掌中"));
        
        return routes;
    }
}
