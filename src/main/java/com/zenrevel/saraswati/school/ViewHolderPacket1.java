/*
 * Looks up the icon, topic and group views of a child_item row once, so a caller can hold them for
 * the row and reuse them when it is rebound.
 */
package com.zenrevel.saraswati.school;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

// Views of one assignment heading row (R.layout.child_item).
public class ViewHolderPacket1 {
    ImageView home_assign;
    TextView home_topic, group;

    public ViewHolderPacket1(View v) {
        home_assign = (ImageView) v.findViewById(R.id.home_assign);
        home_topic = (TextView) v.findViewById(R.id.home_topic);
        group = (TextView) v.findViewById(R.id.group);
    }
}
