/*
 * Caches a payment row's label and icon views, kept as the row's tag.
 */
package com.galbevan.jl3d.view;

import android.widget.ImageView;
import android.widget.TextView;

class PayMethodHolder {
    TextView label;
    ImageView icon;
}
