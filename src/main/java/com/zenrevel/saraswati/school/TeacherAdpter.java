/*
 * Adapter that fills teacher_row views, pairing each name in data with the entry at the same index
 * of the static Teacher_1.subject list.
 */
package com.zenrevel.saraswati.school;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Subject teacher rows: the name from the list passed in (Teacher_1.teacher_name), the subject
 * from Teacher_1.subject at the same position.
 */
public class TeacherAdpter extends BaseAdapter {

    public Context context;
    private LayoutInflater vi;
    ArrayList<String> data = new ArrayList<String>();

    public TeacherAdpter(Context context, ArrayList<String> data) {
        this.context = context;
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh row is inflated; a recycled convertView already has both text views.
        if (convertView == null) {
            convertView = vi.inflate(R.layout.teacher_row, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.teacher_name);
        TextView sub = (TextView) convertView.findViewById(R.id.teacher_subject);
        try {
            name.setText(data.get(position));
            // The subject is read by the row's position, so it matches the name only while
            // Teacher_1.subject keeps the same order as data. If that list is shorter, the
            // IndexOutOfBoundsException is caught below and the subject view is left as it was.
            sub.setText(Teacher_1.subject.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
