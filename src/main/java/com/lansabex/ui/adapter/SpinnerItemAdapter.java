/*
 * Supplies spinner entries from SpinnerItem objects. The closed spinner keeps ArrayAdapter's own
 * view. Each drop-down row is built from the platform's simple drop-down layout, showing the
 * item's text in size 13 black type.
 */
package com.lansabex.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lansabex.model.SpinnerItem;

import java.util.List;

public class SpinnerItemAdapter extends ArrayAdapter<SpinnerItem> {  
    
    private Context context;  
    private List<SpinnerItem> items;  

    public SpinnerItemAdapter(Context context, int textViewResourceId, List<SpinnerItem> objects) {  
        super(context, textViewResourceId, objects);  
        this.context = context;  
        this.items = objects;  
    }  

    @Override  
    public View getDropDownView(int position, View convertView, ViewGroup parent) {  
        if (convertView == null) {  
            LayoutInflater inflater = LayoutInflater.from(context);  
            // Inflated against the parent without attaching, so the row gets the parent's layout
            // parameters; recycled rows skip this step.
            convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);  
        }  

        TextView textView = (TextView) convertView.findViewById(android.R.id.text1);  
        textView.setText(items.get(position).getText());  
        // The single-argument setTextSize takes scaled pixels, so the size follows the user's font
        // setting.
        textView.setTextSize(13);
        textView.setTextColor(Color.BLACK); 

        return convertView;  
    }  

}
