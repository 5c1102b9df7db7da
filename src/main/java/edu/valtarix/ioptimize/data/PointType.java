/*
 * Kinds of map point. toIndex and fromIndex convert to and from the int codes 0-7 that MapPoint's
 * int-typed constructors and update use. The codes follow declaration order, so
 * fromIndex(toIndex(t)) returns t for every constant.
 */
package edu.valtarix.ioptimize.data;

public enum PointType {
    PointTypeNormal, PointTypeBusstation, PointTypeSubwaystation, PointTypeBusline,
    PointTypeSubwayline, PointTypeLocalPOI, PointTypeRemotePOI, PointTypeRecommendPOI;

    /**
     * PointTypeNormal has no case of its own and falls through to the final return 0; a null type
     * throws NullPointerException at the switch.
     */
    public final static int toIndex(PointType type) {
        switch (type) {
            case PointTypeBusstation:
                return 1;
            case PointTypeSubwaystation:
                return 2;
            case PointTypeBusline:
                return 3;
            case PointTypeSubwayline:
                return 4;
            case PointTypeLocalPOI:
                return 5;
            case PointTypeRemotePOI:
                return 6;
            case PointTypeRecommendPOI:
                return 7;
        }

        return 0;
    }

    /**
     * Any index outside 0-7, such as -1 or 8, returns null rather than a default type.
     */
    public final static PointType fromIndex(int index) {
        switch (index) {
            case 0:
                return PointTypeNormal;
            case 1:
                return PointTypeBusstation;
            case 2:
                return PointTypeSubwaystation;
            case 3:
                return PointTypeBusline;
            case 4:
                return PointTypeSubwayline;
            case 5:
                return PointTypeLocalPOI;
            case 6:
                return PointTypeRemotePOI;
            case 7:
                return PointTypeRecommendPOI;
        }

        return null;
    }
}
