/*
 * Adapter for the settings list that builds three rows from parallel string and drawable arrays.
 * Row 0 gets a layout with a theme switch and the other rows get a plain item layout. Row 0 saves
 * the dark-theme choice and recreates the host activity. The other rows forward their position to
 * the ItemHelper and turn any exception into a toast. The remove-ad row is hidden once
 * UserPreferences reports ads disabled.
 */
package eyes.careyou.gvesel4ak;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.ItemHolder>{

    private final ItemHelper helper;
    private final AppCompatActivity activity;
    SettingsAdapter(ItemHelper helper , AppCompatActivity activity){
        this.helper = helper;
        this.activity = activity;
    }

    /**
     * settingsNames and images are indexed by the same position, and getItemCount uses
     * settingsNames.length. Both arrays must therefore keep the same length and order.
     */
    private final int[] settingsNames =
            {
                  R.string.dark_theme,
                  R.string.settings_like,
                  R.string.remove_ad
            };

    private final int[] images =
            {
             R.drawable.ic_moon,
             R.drawable.settings_star_ico,
             R.drawable.ic_block
            };


    @Override
    public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        if(viewType == 0)
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_theme, viewGroup, false);
        else
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item, viewGroup, false);

        return new ItemHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 selects list_item_theme in onCreateViewHolder, so that layout must contain
        // settings_switch as well as the text and image ids read below.
        if(position == 0)
            return 0;
        else
            return 1;
    }

    @Override
    public void onBindViewHolder(ItemHolder itemHolder, int position) {
        Context context = itemHolder.itemView.getContext();

        UserPreferences preferences = new UserPreferences(context);

        // GONE hides the view, but the row keeps its adapter position, so positions 0 to 2 still
        // map to the same entries.
        if(preferences.adIsDisabled() && position == 2){
            itemHolder.itemView.setVisibility(View.GONE);
        }

        TextView text = itemHolder.itemView.findViewById(R.id.settings_text);
        ImageView image = itemHolder.itemView.findViewById(R.id.settings_img1);
        text.setText(settingsNames[position]);
        image.setImageResource(images[position]);

        if(position == 0){
            UserPreferences userPrefs = new UserPreferences(context);
            SwitchCompat switcher = itemHolder.itemView.findViewById(R.id.settings_switch);
            // The stored state is applied before the listener is attached, so binding does not
            // trigger a save and recreate.
            switcher.setChecked(userPrefs.getTheme());
            itemHolder.itemView.setOnClickListener(v -> switcher.setChecked(!switcher.isChecked()));

            switcher.setOnCheckedChangeListener((buttonView, isChecked) -> {
                userPrefs.setTheme(isChecked);
                if(isChecked)
                    activity.setTheme(R.style.SettingsActivityThemeDark);
                else
                    activity.setTheme(R.style.SettingsActivityTheme);
                // For SettingsActivity, recreate reruns onCreate, whose initTheme rereads the flag
                // just saved.
                activity.recreate();
            });
        }
        else {
            itemHolder.itemView.setOnClickListener(view -> {
                try {
                    // position is captured at bind time; for SettingsActivity it is the index its
                    // click method switches on.
                    helper.click(position);
                }catch (Exception e){
                    Toast.makeText(context, "Try later", Toast.LENGTH_LONG).show();
                }

            });
        }

    }

    @Override
    public int getItemCount() {
        return settingsNames.length;
    }

    static class ItemHolder extends RecyclerView.ViewHolder{

        public ItemHolder(View itemView) {
            super(itemView);
        }
    }
}
