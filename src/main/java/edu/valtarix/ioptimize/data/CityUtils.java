/*
 * Static lookups keyed by city and province names written in Chinese. It holds the hot-city list
 * and the province list, a telephone area code for a handful of cities, and a pinyin key for every
 * hot city and every row head of PROVINCES. Every lookup uses exact String.equals, so input must
 * match the listed characters exactly, and a null argument throws NullPointerException at the
 * first comparison.
 */
package edu.valtarix.ioptimize.data;

public final class CityUtils {

    /** The cities toPinyin knows, in its order: the hot-city list. */
    public final static String[] HOT_CITIES = { "北京", "上海", "重庆", "广州", "深圳", "长沙", "成都", "武汉", "杭州", "大连", "西安", "厦门", "三亚" };

    /** The provinces toPinyin knows, in its order, each with its cities (its capital and the hot cities in it). */
    public final static String[][] PROVINCES = {
            { "直辖市与特区", "北京", "上海", "天津", "重庆", "香港", "澳门" }, { "安徽", "合肥" }, { "福建", "福州", "厦门" },
            { "甘肃", "兰州" }, { "广东", "广州", "深圳" }, { "广西", "南宁" }, { "贵州", "贵阳" }, { "海南", "海口", "三亚" },
            { "河北", "石家庄" }, { "黑龙江", "哈尔滨" }, { "河南", "郑州" }, { "湖北", "武汉" }, { "湖南", "长沙" }, { "江苏", "南京" },
            { "江西", "南昌" }, { "吉林", "长春" }, { "辽宁", "沈阳", "大连" }, { "内蒙古", "呼和浩特" }, { "宁夏", "银川" }, { "青海", "西宁" },
            { "陕西", "西安" }, { "山东", "济南" }, { "山西", "太原" }, { "四川", "成都" }, { "新疆", "乌鲁木齐" }, { "西藏", "拉萨" },
            { "云南", "昆明" }, { "浙江", "杭州" } };

    /**
     * Only 北京, 上海, 成都 and 长沙 have codes; for example 长沙 gives "0731". Every other name, including
     * the other hot cities, gets the four-letter text "null" rather than a null reference, so
     * callers must compare against that text.
     */
    public final static String toAreaCode(String city) {
        if (city.equals("北京")) {
            return "010";
        } else if (city.equals("上海")) {
            return "021";
        } else if (city.equals("成都")) {
            return "028";
        } else if (city.equals("长沙")) {
            return "0731";
        }

        return "null";
    }

    /**
     * Covers the 13 hot cities and the 28 row heads of PROVINCES. The first row head, 直辖市与特区, is a
     * group name rather than a province. Cities that appear only inside a province row, such as 天津
     * or 合肥, fall through to "nodata".
     */
    public final static String toPinyin(String city) {

        if (city.equals("北京")) {
            return "beijing";
        } else if (city.equals("上海")) {
            return "shanghai";
        } else if (city.equals("重庆")) {
            return "chongqing";
        } else if (city.equals("广州")) {
            return "guangzhou";
        } else if (city.equals("深圳")) {
            return "shenzhen";
        } else if (city.equals("长沙")) {
            return "changsha";
        } else if (city.equals("成都")) {
            return "chengdu";
        } else if (city.equals("武汉")) {
            return "wuhan";
        } else if (city.equals("杭州")) {
            return "hangzhou";
        } else if (city.equals("大连")) {
            return "dalian";
        } else if (city.equals("西安")) {
            // The key has no separator between syllables: 西安 gives "xian".
            return "xian";
        } else if (city.equals("厦门")) {
            return "xiamen";
        } else if (city.equals("三亚")) {
            return "sanya";
        } else if (city.equals("直辖市与特区")) {
            return "zhixiashiyutequ";
        } else if (city.equals("安徽")) {
            return "anhui";
        } else if (city.equals("福建")) {
            return "fujian";
        } else if (city.equals("甘肃")) {
            return "gansu";
        } else if (city.equals("广东")) {
            return "guangdong";
        } else if (city.equals("广西")) {
            return "guangxi";
        } else if (city.equals("贵州")) {
            return "guizhou";
        } else if (city.equals("海南")) {
            return "hainan";
        } else if (city.equals("河北")) {
            return "hebei";
        } else if (city.equals("黑龙江")) {
            return "heilongjiang";
        } else if (city.equals("河南")) {
            return "henan";
        } else if (city.equals("湖北")) {
            return "hubei";
        } else if (city.equals("湖南")) {
            return "hunan";
        } else if (city.equals("江苏")) {
            return "jiangsu";
        } else if (city.equals("江西")) {
            return "jiangxi";
        } else if (city.equals("吉林")) {
            return "jilin";
        } else if (city.equals("辽宁")) {
            return "liaoning";
        } else if (city.equals("内蒙古")) {
            return "neimenggu";
        } else if (city.equals("宁夏")) {
            return "ningxia";
        } else if (city.equals("青海")) {
            return "qinghai";
        } else if (city.equals("陕西")) {
            return "shannxi";
        } else if (city.equals("山东")) {
            return "shandong";
        } else if (city.equals("山西")) {
            return "shanxi";
        } else if (city.equals("四川")) {
            return "sichuan";
        } else if (city.equals("新疆")) {
            return "xinjiang";
        } else if (city.equals("西藏")) {
            return "xizang";
        } else if (city.equals("云南")) {
            return "yunnan";
        } else if (city.equals("浙江")) {
            return "zhejiang";
        }


        // Any name not matched above, such as 天津, ends here.
        return "nodata";

    }

}
