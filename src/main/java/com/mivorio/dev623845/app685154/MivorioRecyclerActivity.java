/*
 * Each name in the activity_000_classes array is a class name relative to the package. The adapter
 * turns each name into a component, shows that component's manifest label, and starts it on a tap.
 * Subclasses can supply another list by overriding getActivityNames, and an empty array gives an
 * empty grid.
 */
package com.mivorio.dev623845.app685154;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A grid of the app's screens, one tile each with the screen's label; a tap starts that screen.
 */
public class MivorioRecyclerActivity extends AppCompatActivity {

    protected String[] getActivityNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard);
        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 2));
        recyclerView.setAdapter(new TileAdapter(getActivityNames()));
    }

    private final class TileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final String[] names;

        TileAdapter(String[] names) {
            this.names = names;
        }

        @Override
        public int getItemCount() {
            return names.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView tile = new TextView(parent.getContext());
            tile.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (120 * getResources().getDisplayMetrics().density)));
            tile.setGravity(Gravity.CENTER);
            tile.setTextSize(20);
            tile.setBackgroundColor(0xFFE3F2FD);
            // An empty anonymous holder is enough, since the tile view is all a cell needs.
            return new RecyclerView.ViewHolder(tile) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // A name such as "Gallery107969" becomes the component <package>.Gallery107969.
            final ComponentName component = new ComponentName(MivorioRecyclerActivity.this, getPackageName() + '.' + names[position]);
            TextView tile = (TextView) holder.itemView;
            try {
                PackageManager pm = getPackageManager();
                // loadLabel gives the activity's manifest label, or the application's label if the
                // activity has none.
                tile.setText(pm.getActivityInfo(component, 0).loadLabel(pm));
            } catch (PackageManager.NameNotFoundException e) {
                // A name with no matching activity still gets a tile, labelled with the raw name.
                tile.setText(names[position]);
            }
            tile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The component is captured on each bind, so a recycled tile starts the screen
                    // for its current position.
                    startActivity(new Intent().setComponent(component));
                }
            });
        }
    }
}
