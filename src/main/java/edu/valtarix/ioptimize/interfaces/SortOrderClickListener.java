/*
 * Opens RouteList's sort-order dialog with three fixed labels. " √" is added to the label matching
 * sortMethod; SortOrderItemListener handles a pick and DialogCancelListener handles Cancel.
 */
package edu.valtarix.ioptimize.interfaces;

import android.app.AlertDialog;
import android.view.View;

final class SortOrderClickListener implements View.OnClickListener {
	final RouteList routeList;

  SortOrderClickListener(RouteList routeList) {
    this.routeList = routeList;
  }

  public final void onClick(View arg0) {
    String s1 = "按推荐";
    String s2 = "换乘少";
    String s3 = "站数少";
    // sortMethod 1 and 2 mark the first two labels; any other value, not just 3, marks the third.
    if (routeList.sortMethod == 1) {
      s1 = new StringBuilder(String.valueOf(s1)).append(" √").toString();
    } else if (routeList.sortMethod == 2) {
      s2 = new StringBuilder(String.valueOf(s2)).append(" √").toString();
    } else {
      s3 = new StringBuilder(String.valueOf(s3)).append(" √").toString();
    }

    String[] orderToChoose = { s1, s2, s3 };

    new AlertDialog.Builder(routeList).setTitle("排序方式").setItems(orderToChoose, new SortOrderItemListener(this)).setNegativeButton("取消", new DialogCancelListener(this)).create().show();
  }
}
