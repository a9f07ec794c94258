// Stand-in for the TwoWayGridView library, which no registry serves: a plain grid that shows its
// adapter's views in the columns that its layout gives.
package com.jess.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class TwoWayGridView extends GridView {

    public TwoWayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
