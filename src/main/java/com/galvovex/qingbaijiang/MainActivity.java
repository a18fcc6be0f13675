/*
 * Starts the app on the subscribe list. onCreate builds a Column from the configured subscribe
 * column id and name. It passes that Column as the serialized "column" argument of a
 * SubListFragmentK, which it adds over the whole content area.
 */
package com.galvovex.qingbaijiang;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.galvovex.qingbaijiang.bean.Column;
import com.galvovex.qingbaijiang.subscribe.ui.SubListFragmentK;

/**
 * The launcher: shows the subscribe home tab for the subscribe column set in config.xml.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs only on a fresh start. After recreation the fragment manager restores the
        // fragment itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Column column = new Column();
            column.columnId = getResources().getInteger(R.integer.subscribe_column_id);
            column.columnName = getString(R.string.subscribe);
            Bundle bundle = new Bundle();
            bundle.putSerializable("column", column);
            SubListFragmentK fragment = new SubListFragmentK();
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
