package edu.valtarix.ioptimize.maputils;

import android.view.View;

final class RouteTabClickListener implements View.OnClickListener {

    final RouteInformation routeInfo;

    RouteTabClickListener(RouteInformation info) {
        this.routeInfo = info;
    }

    @Override
    public final void onClick(View v) {
        // the view id holds the segment index (id / 100) and the item kind (id % 100)
        int tag = v.getId();
        // Id 302 gives segment 3, kind 2; only kind 2 on a collapsed segment expands it.
        int index = tag / 100;
        int ruleMark = tag % 100;
        boolean ruleExpanded = tag == 10000;
        // Read for segment rows only: the arrival row's index (100) is no position in
        // segmentExpanded.
        boolean isExpandedSeg = ruleExpanded || (Boolean) routeInfo.segmentExpanded.get(index);
        if (!ruleExpanded && ruleMark == 2 && !isExpandedSeg) {
            routeInfo.segmentExpanded.set(index, true);
            routeInfo.routeContainer.removeAllViews();
            routeInfo.needsRebuild = false;
            routeInfo.buildStepViews();
        }
    }


}
