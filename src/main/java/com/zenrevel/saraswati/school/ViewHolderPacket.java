/*
 * Looks up the three views of a group_item row once at construction, so a caller can keep them and
 * skip repeated findViewById calls.
 */
package com.zenrevel.saraswati.school;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

// Views of one assignment detail row (R.layout.group_item).
public class ViewHolderPacket {
    ImageView assign_home;
    TextView child_date, child_desc;

    public ViewHolderPacket(View v) {
        assign_home = (ImageView) v.findViewById(R.id.assign_home);
        child_date = (TextView) v.findViewById(R.id.child_date);
        child_desc = (TextView) v.findViewById(R.id.child_desc);
    }
}
