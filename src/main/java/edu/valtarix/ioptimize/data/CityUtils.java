package edu.valtarix.ioptimize.data;

public final class CityUtils {

    /**
     * Maps only four cities to a telephone area code. Any other city gets the string "null", not a
     * null reference. A null city throws NullPointerException.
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

        // Callers must compare with the text "null". A check for a null reference will not catch
        // this.
        return "null";
    }

    /**
     * Exact, case-sensitive lookup on the Chinese name. "北京市" does not match "北京". It covers
     * cities, provinces and one grouping entry, and anything else returns "nodata". Note that this
     * fallback differs from the "null" used by toAreaCode.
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
            // 陕西 is spelled "shannxi" so that it stays distinct from 山西 "shanxi" below.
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


        return "nodata";

    }

}
