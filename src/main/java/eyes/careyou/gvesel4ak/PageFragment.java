/*
 * Builds pager pages whose text is picked from a string array by the position passed in through
 * the fragment arguments.
 */
package eyes.careyou.gvesel4ak;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * One page of the onboarding pager: the text for its position and a picture.
 */
public class PageFragment extends Fragment {

    static final String ARG_POSITION = "position";

    /**
     * The position travels in the arguments bundle, so a page that the system recreates can still
     * find its text.
     */
    static PageFragment newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        PageFragment fragment = new PageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_fragment, container, false);
        TextView text = view.findViewById(R.id.page_text);
        // The position must lie within the pages array, or this lookup throws.
        text.setText(getResources().getStringArray(R.array.pages)[requireArguments().getInt(ARG_POSITION)]);
        return view;
    }
}
