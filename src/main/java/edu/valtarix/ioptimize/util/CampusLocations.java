/*
 * Fixed campus coordinates for the map: a numbered chain of route points tracing a path around the
 * campus, named landmark points that mostly coincide with points on that chain, and a method that
 * wraps the landmarks, with Chinese display names, into NamedLocation markers. Everything is
 * static. The coordinate fields are final LatLng values, but the marker list is one shared
 * ArrayList that getCampusMarkers rebuilds in place on every call.
 */
package edu.valtarix.ioptimize.util;

import com.amap.api.maps.model.LatLng;

import edu.valtarix.ioptimize.data.NamedLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * 有关于校园的公用数据
 * 
 */
public final class CampusLocations {

    /**
     * routePoint00 through routePoint68 run in sequence, and the comment above each one repeats
     * its latitude and longitude. The numbering skips 01. routePoint00 has the same coordinates as
     * westGate. routePoint68 repeats routePoint03's coordinates (39.999900, 116.318866), so the
     * chain returns to the swimming pool point it passed near the start.
     */
    public static final LatLng routePoint00 = new LatLng(39.999867, 116.316033);
    // latitude: 39.999775; longitude:116.316270;
    public static final LatLng routePoint02 = new LatLng(39.999775, 116.316270);
    // latitude: 39.999900; longitude:116.318866;
    public static final LatLng routePoint03 = new LatLng(39.999900, 116.318866);
    // latitude: 40.000046; longitude:116.321858; // 熊知行楼
    public static final LatLng routePoint04 = new LatLng(40.000046, 116.321858);

    // latitude: 39.997457; longitude:116.322019;
    public static final LatLng routePoint05 = new LatLng(39.997457, 116.322019);
    // latitude: 39.997543; longitude:116.323178;
    public static final LatLng routePoint06 = new LatLng(39.997543, 116.323178);
    // latitude: 39.997654; longitude:116.323972; // 校班车问询处
    public static final LatLng routePoint07 = new LatLng(39.997654, 116.323972);
    // latitude: 39.998086; longitude:116.327169; // 南9
    public static final LatLng routePoint08 = new LatLng(39.998086, 116.327169);
    // latitude: 39.998141; longitude:116.328363;
    public static final LatLng routePoint09 = new LatLng(39.998141, 116.328363);
    // latitude: 39.997400; longitude:116.328472;
    public static final LatLng routePoint10 = new LatLng(39.997400, 116.328472);
    // latitude: 39.997453; longitude:116.330752;
    public static final LatLng routePoint11 = new LatLng(39.997453, 116.330752);
    // latitude: 39.997560; longitude:116.331780;
    public static final LatLng routePoint12 = new LatLng(39.997560, 116.331780);
    // latitude: 39.997562; longitude:116.332670;
    public static final LatLng routePoint13 = new LatLng(39.997562, 116.332670);
    // latitude: 39.997609; longitude:116.333123;
    public static final LatLng routePoint14 = new LatLng(39.997609, 116.333123);
    // latitude: 39.997661; longitude:116.334397;
    public static final LatLng routePoint15 = new LatLng(39.997661, 116.334397);
    // latitude: 39.997689; longitude:116.335149;
    public static final LatLng routePoint16 = new LatLng(39.997689, 116.335149);
    // latitude: 39.997878; longitude:116.335371;
    public static final LatLng routePoint17 = new LatLng(39.997878, 116.335371);
    // latitude: 39.998034; longitude:116.335377;
    public static final LatLng routePoint18 = new LatLng(39.998034, 116.335377);
    // latitude: 40.00026; longitude:116.335267; // 美院
    public static final LatLng routePoint19 = new LatLng(40.00026, 116.335267);
    // latitude: 40.001375; longitude:116.335208;
    public static final LatLng routePoint20 = new LatLng(40.001375, 116.335208);

    // latitude: 40.001373; longitude:116.334395; // 东主楼
    public static final LatLng routePoint21 = new LatLng(40.001373, 116.334395);
    // latitude: 40.003753; longitude:116.334330; // 体育馆
    public static final LatLng routePoint22 = new LatLng(40.003753, 116.334330);

    // latitude: 40.004272; longitude:116.334279;
    public static final LatLng routePoint23 = new LatLng(40.004272, 116.334279);
    // latitude: 40.006348; longitude:116.334223;
    public static final LatLng routePoint24 = new LatLng(40.006348, 116.334223);
    // latitude: 40.006760; longitude:116.334183;
    public static final LatLng routePoint25 = new LatLng(40.006760, 116.334183);
    // latitude: 40.007533; longitude:116.334100;
    public static final LatLng routePoint26 = new LatLng(40.007533, 116.334100);
    // latitude: 40.007654; longitude:116.334073;
    public static final LatLng routePoint27 = new LatLng(40.007654, 116.334073);

    // latitude: 40.007954; longitude:116.333915;
    public static final LatLng routePoint28 = new LatLng(40.007954, 116.333915);
    // latitude: 40.008129; longitude:116.333874;
    public static final LatLng routePoint29 = new LatLng(40.008129, 116.333874);

    // latitude: 40.009238; longitude:116.333775;
    public static final LatLng routePoint30 = new LatLng(40.009238, 116.333775);
    // latitude: 40.009366; longitude:116.333762;
    public static final LatLng routePoint31 = new LatLng(40.009366, 116.333762);

    // latitude: 40.009552; longitude:116.333700;
    public static final LatLng routePoint32 = new LatLng(40.009552, 116.333700);
    // latitude: 40.012159; longitude:116.330755;
    public static final LatLng routePoint33 = new LatLng(40.012159, 116.330755);
    // latitude: 40.012235; longitude:116.330731; // 紫荆13
    public static final LatLng routePoint34 = new LatLng(40.012235, 116.330731);
    // latitude: 40.012889; longitude:116.331109;
    public static final LatLng routePoint35 = new LatLng(40.012889, 116.331109);
    // latitude: 40.012967; longitude:116.331082;
    public static final LatLng routePoint36 = new LatLng(40.012967, 116.331082);
    // latitude: 40.013026; longitude:116.330811;
    public static final LatLng routePoint37 = new LatLng(40.013026, 116.330811);

    // latitude: 40.012852; longitude:116.327204;
    public static final LatLng routePoint38 = new LatLng(40.012852, 116.327204);
    // latitude: 40.012881; longitude:116.327086;
    public static final LatLng routePoint39 = new LatLng(40.012881, 116.327086);

    // latitude: 40.012129; longitude:116.326595;
    public static final LatLng routePoint40 = new LatLng(40.012129, 116.326595);

    // latitude: 40.012003; longitude:116.326632; // 紫荆7
    public static final LatLng routePoint41 = new LatLng(40.012003, 116.326632);
    // latitude: 40.010629; longitude:116.325144;
    public static final LatLng routePoint42 = new LatLng(40.010629, 116.325144);

    // latitude: 40.010502; longitude:116.325045;
    public static final LatLng routePoint43 = new LatLng(40.010502, 116.325045);

    // latitude: 40.010471; longitude:116.324342;
    public static final LatLng routePoint44 = new LatLng(40.010471, 116.324342);

    // latitude: 40.010405; longitude:116.323867;
    public static final LatLng routePoint45 = new LatLng(40.010405, 116.323867);

    // latitude: 40.007190; longitude:116.323889;
    public static final LatLng routePoint46 = new LatLng(40.007190, 116.323889);

    // latitude: 40.006004; longitude:116.323953; // 图书馆
    public static final LatLng routePoint47 = new LatLng(40.006004, 116.323953);

    // latitude: 40.005813; longitude:116.320512;
    public static final LatLng routePoint48 = new LatLng(40.005813, 116.320512);
    // latitude: 40.005684; longitude:116.318530;
    public static final LatLng routePoint49 = new LatLng(40.005684, 116.318530);

    // latitude: 40.005684; longitude:116.318406;
    public static final LatLng routePoint50 = new LatLng(40.005684, 116.318406);
    // latitude: 40.004671; longitude:116.318454;
    public static final LatLng routePoint51 = new LatLng(40.004671, 116.318454);
    // latitude: 40.003523; longitude:116.318583;
    public static final LatLng routePoint52 = new LatLng(40.003523, 116.318583);
    // latitude: 40.003410; longitude:116.318602;
    public static final LatLng routePoint53 = new LatLng(40.003410, 116.318602);
    // latitude: 40.003342; longitude:116.318631;
    public static final LatLng routePoint54 = new LatLng(40.003342, 116.318631);
    // latitude: 40.003167; longitude:116.318741;
    public static final LatLng routePoint55 = new LatLng(40.003167, 116.318741);
    // latitude: 40.003056; longitude:116.318782;
    public static final LatLng routePoint56 = new LatLng(40.003056, 116.318782);
    // latitude: 40.002937; longitude:116.318800;
    public static final LatLng routePoint57 = new LatLng(40.002937, 116.318800);
    // latitude: 40.002584; longitude:116.318830;
    public static final LatLng routePoint58 = new LatLng(40.002584, 116.318830);
    // latitude: 40.002514; longitude:116.318822;
    public static final LatLng routePoint59 = new LatLng(40.002514, 116.318822);
    // latitude: 40.002325; longitude:116.318672;
    public static final LatLng routePoint60 = new LatLng(40.002325, 116.318672);
    // latitude: 40.002177; longitude:116.318642; // 近春园
    public static final LatLng routePoint61 = new LatLng(40.002177, 116.318642);

    // latitude: 40.001145; longitude:116.318460;
    public static final LatLng routePoint62 = new LatLng(40.001145, 116.318460);
    // latitude: 40.001012; longitude:116.318454;
    public static final LatLng routePoint63 = new LatLng(40.001012, 116.318454);
    // latitude: 40.000868; longitude:116.318465;
    public static final LatLng routePoint64 = new LatLng(40.000868, 116.318465);
    // latitude: 40.000303; longitude:116.318800;
    public static final LatLng routePoint65 = new LatLng(40.000303, 116.318800);
    // latitude: 40.000229; longitude:116.318835;
    public static final LatLng routePoint66 = new LatLng(40.000229, 116.318835);
    // latitude: 40.000134; longitude:116.318851;
    public static final LatLng routePoint67 = new LatLng(40.000134, 116.318851);
    // latitude: 39.999900; longitude:116.318866; // 游泳池
    public static final LatLng routePoint68 = new LatLng(39.999900, 116.318866);
    // 重要位置定义

    public static final LatLng westGate = new LatLng(39.999867, 116.316033);
    /**
     * Same point as routePoint03 and routePoint68, since 39.9999 equals 39.999900.
     */
    public static final LatLng swimmingPoolGate = new LatLng(39.9999, 116.318866);
    /**
     * Equals routePoint10, which comes two points after building9 (routePoint08) along the chain.
     */
    public static final LatLng southGate = new LatLng(39.9974,116.328472);
    /**
     * Equals routePoint08 and is shown under the label 南9 in the markers.
     */
    public static final LatLng building9 = new LatLng(39.998086, 116.327169);
    /**
     * Equals routePoint30 on the northern stretch of the chain.
     */
    public static final LatLng northeastGate = new LatLng(40.009238, 116.333775);
    /**
     * Equals routePoint45, the last point before the chain turns south toward the library.
     */
    public static final LatLng northGate = new LatLng(40.010405, 116.323867);
    /**
     * Equals routePoint50. routePoint49 shares its latitude 40.005684 but lies at 116.318530, so
     * the two are distinct points.
     */
    public static final LatLng northwestGate = new LatLng(40.005684, 116.318406);
    /**
     * Lies 0.000002 below routePoint61 in both latitude and longitude (40.002177, 116.318642), so
     * it equals no route point, unlike the other landmarks.
     */
    public static final LatLng jinchunGarden = new LatLng(40.002175, 116.318640);
    /**
     * Equals routePoint13 on the southern edge of the chain.
     */
    public static final LatLng eastGate = new LatLng(39.997562, 116.332670);
    /**
     * Equals routePoint22, right after eastMainBuilding at routePoint21.
     */
    public static final LatLng gymnasium = new LatLng(40.003753, 116.334330);
    /**
     * Equals routePoint21.
     */
    public static final LatLng eastMainBuilding = new LatLng(40.001373, 116.334395);
    /**
     * Equals routePoint19, since 40.000260 and 40.00026 are the same value.
     */
    public static final LatLng artMuseum = new LatLng(40.000260, 116.335267);
    /**
     * Equals routePoint07.
     */
    public static final LatLng inquiryDesk = new LatLng(39.997654, 116.323972);
    /**
     * Equals routePoint04, the point right after the swimming pool on the chain.
     */
    public static final LatLng xiongzhixingBuilding= new LatLng(40.000046, 116.321858);
    /**
     * Equals routePoint34.
     */
    public static final LatLng zijing13=new LatLng(40.012235, 116.330731);
    /**
     * Equals routePoint41.
     */
    public static final LatLng zijing7=new LatLng(40.012003, 116.326632);
    /**
     * Equals routePoint47.
     */
    public static final LatLng library=new LatLng(40.006004, 116.323953);
    
    
    
    
    /**
     * One list is shared by every caller. getCampusMarkers clears and refills this same object and
     * returns it, so a list obtained earlier changes contents whenever the method runs again. Its
     * entries are NamedLocation objects.
     */
    public static List markers = new ArrayList();
    /**
     * 获取校园地图上的标记点
     * @return
     */
    public static List getCampusMarkers(){
        // Clearing first keeps the list at 19 entries after any number of calls instead of growing
        // by 19 on each one.
        markers.clear();
        // The list starts and ends with the west gate and has the swimming pool second and
        // second-to-last, so 19 entries cover 17 distinct places. The order follows the route
        // chain, except that the inquiry desk (routePoint07) comes before the Xiongzhixing
        // building (routePoint04).
        markers.add(new NamedLocation("清华西门", westGate));
        markers.add(new NamedLocation("西湖游泳池", swimmingPoolGate));
        markers.add(new NamedLocation("问询接待处", inquiryDesk));
        markers.add(new NamedLocation("熊知行楼", xiongzhixingBuilding));
        markers.add(new NamedLocation("南9", building9));
        markers.add(new NamedLocation("清华南门", southGate));
        markers.add(new NamedLocation("清华东门", eastGate));
        markers.add(new NamedLocation("美院", artMuseum));
        markers.add(new NamedLocation("东主楼",eastMainBuilding));
        markers.add(new NamedLocation("综体", gymnasium));
        markers.add(new NamedLocation("清华东北门", northeastGate));
        markers.add(new NamedLocation("紫荆13", zijing13));
        markers.add(new NamedLocation("紫荆7", zijing7));
        markers.add(new NamedLocation("清华北门", northGate));
        markers.add(new NamedLocation("图书馆", library));
        markers.add(new NamedLocation("清华西北门", northwestGate));
        markers.add(new NamedLocation("近春园", jinchunGarden));
        markers.add(new NamedLocation("西湖游泳池", swimmingPoolGate));
        markers.add(new NamedLocation("清华西门", westGate));
        return markers;
    }
}
